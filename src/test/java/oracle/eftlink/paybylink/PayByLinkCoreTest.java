/*
 * Checks that PayByLinkCore.init refuses to start, with the preflight message on the display, when
 * a required setting is blank or wrong, or when the host settings do not set up multiple cores. It
 * also checks that authorise sends each request to the checkout or the terminal handler by
 * customer presence. The refused helper edits the shared paybylink.properties in the working
 * directory, so it restores the shipped value afterwards. StandIns.start must run before any edit,
 * because it copies that file in.
 */
package oracle.eftlink.paybylink;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

import manito.eft.interfaces.EPSOriginalTransaction;
import manito.eft.interfaces.EPSProperties;
import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

/**
 * PayByLinkCore: the preflight checks of init and the routing of requests to the checkout or
 * terminal handler.
 */
class PayByLinkCoreTest {

   /**
    * Every setting that init's preflight checks. Blanking any one alone must stop the start. The
    * terminal settings among them count only while a terminal endpoint is set.
    */
   private static final String[] REQUIRED = {"adyen.merchant.account", "adyen.paybylink.apikey", "adyen.paybylink.apikey.iv", "keystore",
         "merchant.reference", "adyen.paybylink.cnp.endpoint", "adyen.paybylink.cp.key.identifier", "adyen.paybylink.cp.key.passphrase.iv",
         "adyen.paybylink.cp.key.version", "adyen.paybylink.cp.sale.id", "adyen.paybylink.cp.POI.id", "adyen.paybylink.cp.protocol.version",
         "adyen.paybylink.cp.adyen.crypto.version"};

   /** @return whether the start was refused with the preflight message on the display, with the setting changed */
   private static boolean refused(String key, String value) throws Exception {
      // The first call copies the shipped settings and writes the encrypted values; later calls
      // return at once.
      StandIns.start();
      EPSProperties file = new EPSProperties();
      // The shipped file is read before the change so that the finally block can put this key's
      // value back for the other tests.
      file.load(Files.newInputStream(Paths.get("paybylink.properties")));
      StandIns.setting(key, value);
      StandIns.Host host = new StandIns.Host();
      try {
         // StandIns.core throws a RuntimeException when init refuses, so reaching this return
         // means the changed settings were accepted.
         StandIns.core(host);
         return false;
      } catch (RuntimeException e) {
         // A RuntimeException counts as a refusal only if the preflight message was displayed;
         // checked exceptions are not caught and fail the test.
         return host.shown.contains("Pay by Link core preflight checks failed. Please contact the helpdesk.");
      } finally {
         // Restores the shipped value, or an empty value if the shipped file lacks the key.
         StandIns.setting(key, file.getProperty(key, ""));
      }
   }

   @Test
   void preflightRefusesMissingOrUndecryptableSettings() throws Exception {
      for (String key : REQUIRED) {
         // The key is passed as the assertion message, so a failure names the setting that did not
         // stop the start.
         assertTrue(refused(key, ""), key);
      }
      // A value that is present but is not the one the key tool wrote is refused as well, both for
      // the encrypted key and for the passphrase IV.
      assertTrue(refused("adyen.paybylink.apikey", "AAAAAAAAAAAAAAAAAAAAAAAA"));
      assertTrue(refused("adyen.paybylink.cp.key.passphrase.iv", "AAAAAAAAAAAAAAAA"));
   }

   @Test
   void preflightNeedsTerminalSettingsOnlyWithTerminalEndpoint() throws Exception {
      StandIns.start();
      // With the terminal endpoint blank, a blank terminal key identifier must no longer block the
      // start.
      StandIns.setting("adyen.paybylink.cp.endpoint", "");
      try {
         assertFalse(refused("adyen.paybylink.cp.key.identifier", ""));
      } finally {
         // refused restores only the key it changed, so both endpoints are pointed back at the
         // local service here.
         StandIns.endpoints();
      }
   }

   @Test
   void preflightNeedsMultipleCoresMode() throws Exception {
      StandIns.start();
      StandIns.Host host = new StandIns.Host();
      EPSProperties single = new EPSProperties();
      // These host settings lack what StandIns.core loads from host.properties, so init must
      // refuse whether or not EPSCore0 names this core.
      single.setProperty("EPSCore0", PayByLinkCore.class.getName());
      single.setProperty("NumEPSCores", "2");
      assertThrows(RuntimeException.class, () -> new PayByLinkCore().init(host, new String[0], single));
      // Each refusal displays exactly one message, so the count goes from 1 to 2 across the two
      // attempts.
      assertEquals(1, host.shown.size());
      single.remove("EPSCore0");
      assertThrows(RuntimeException.class, () -> new PayByLinkCore().init(host, new String[0], single));
      assertEquals(2, host.shown.size());
   }

   /**
    * Calls authorise on a core that was never initialised. The result's customer-not-present flag
    * shows which handler answered.
    */
   private static EPSResult route(int action, boolean customerNotPresent, EPSOriginalTransaction original) {
      EPSRequest request = new EPSRequest(action);
      request.setActionQualifier(6);
      request.setCustomerNotPresent(customerNotPresent);
      request.setOriginalTransaction(original);
      return new PayByLinkCore().authorise(request);
   }

   private static EPSOriginalTransaction original(boolean customerNotPresent) {
      EPSOriginalTransaction original = new EPSOriginalTransaction();
      original.setCustomerNotPresent(customerNotPresent);
      return original;
   }

   @Test
   void routesByCustomerPresence() {
      // the checkout handler marks its results customer-not-present, the terminal handler does not
      for (int action : new int[] {1, 5}) {
         assertTrue(route(action, true, null).isCustomerNotPresent());
         assertFalse(route(action, false, null).isCustomerNotPresent());
      }
      // Action 3 follows the original transaction's flag, not the request's. Here the request says
      // present and the original says not present, so checkout answers.
      assertTrue(route(3, false, original(true)).isCustomerNotPresent());
      assertFalse(route(3, true, original(false)).isCustomerNotPresent());
      assertFalse(route(101, false, null).isCustomerNotPresent());
      // Action 101 without a customer present fails with error code 8 instead of going to
      // checkout.
      assertEquals(8, route(101, true, null).getErrorCode());

      // Action 3 with no original transaction fails with error code 0.
      EPSResult noOriginal = route(3, true, null);
      assertFalse(noOriginal.isSuccessful());
      assertEquals(0, noOriginal.getErrorCode());
   }
}
