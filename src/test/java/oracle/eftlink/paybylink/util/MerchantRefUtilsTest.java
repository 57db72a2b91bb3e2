/*
 * Checks how MerchantRefUtils builds a reference from the format setting for one fixed request. A
 * valid format is filled in from the request's store, transaction number and timestamp, and an
 * invalid one gives the static reference.
 */
package oracle.eftlink.paybylink.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;

import org.junit.jupiter.api.Test;

import manito.eft.interfaces.EPSProperties;
import manito.eft.interfaces.EPSRequest;

import oracle.eftlink.paybylink.StandIns;

/**
 * MerchantRefUtils: a valid dynamic format builds the reference, an invalid one falls back to the
 * static reference.
 */
class MerchantRefUtilsTest {

   /**
    * MerchantRefUtils is initialised again before each build, so each call sees only the format it
    * is given, with SHOP as the static reference.
    */
   private static String reference(String format) throws Exception {
      EPSProperties settings = new EPSProperties();
      settings.setProperty("merchant.reference", "SHOP");
      settings.setProperty("merchant.reference.format", format);
      MerchantRefUtils.init(settings);
      EPSRequest request = new EPSRequest(1);
      request.setStoreID("12");
      request.setFullTransactionNumber("345");
      request.setTimestamp(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-12-17 10:11:12"));
      return MerchantRefUtils.getMerchantReferenceNo(new StandIns.Host(), request);
   }

   @Test
   void validFormatBuildsReference() throws Exception {
      // R becomes SHOP, SSS becomes the store ID padded to three digits (12 gives 012), TTTTT
      // becomes the transaction number padded to five digits (345 gives 00345), and hhmmss becomes
      // the time. The last nn only has to be two digits, and nnnn in the next format four.
      assertTrue(reference("R-SSS-WWW-YYYYMMDD-hhmmss-TTTTT-nn").matches("SHOP-012-007-20261217-101112-00345-\\d\\d"));
      assertTrue(reference("YYMMDD.nnnn").matches("261217\\.\\d{4}"));
   }

   @Test
   void invalidFormatFallsBackToStaticReference() throws Exception {
      // Each of these formats must be rejected, so the call returns the static reference SHOP: one
      // holds a space, one a run of eleven S, and one the letter Q.
      for (String format : new String[] {"SSS R", "SSSSSSSSSSS", "SSS-Q"}) {
         assertEquals("SHOP", reference(format), format);
      }
   }
}
