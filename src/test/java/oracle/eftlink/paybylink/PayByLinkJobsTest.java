/*
 * Runs whole jobs by feeding command scripts to StandIns.host, which starts a fresh host over the
 * working-directory settings and returns everything it printed. The assertions then search that
 * text. Links and payments live in the payment service that StandIns starts once, so a later
 * script can use ids taken with value from an earlier output. Outputs are split on "result: ", so
 * index 1 holds the first request's result.
 */
package oracle.eftlink.paybylink;

import static oracle.eftlink.paybylink.StandIns.host;
import static oracle.eftlink.paybylink.StandIns.open;
import static oracle.eftlink.paybylink.StandIns.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The pay-by-link jobs (J1-J5, J10, J11) through PayByLinkCore as the host stand-in drives it,
 * against the payment service stand-in.
 */
class PayByLinkJobsTest {

   /**
    * Creates a 12.50 EUR link with reference ORDER-1. J3 to J5 read the link id and url from its
    * output.
    */
   private static final String CREATE = "request action=1 amount=12.50 currency=EUR reference=ORDER-1 description=Blue_shoes\n";

   @Test
   void j1StartRefusedWithoutMerchantAccount() throws Exception {
      // A normal start is proven first, so the later refusal can only come from the blank merchant
      // account.
      assertTrue(host("").contains("host: started PayByLinkCore"));
      StandIns.setting("adyen.merchant.account", "");
      try {
         String output = host("");
         assertTrue(output.contains("display: Pay by Link core preflight checks failed"), output);
         assertTrue(output.contains("host: core refused to start"), output);
      } finally {
         // Puts back the merchant account that the payment service was started with, so later
         // tests can start.
         StandIns.setting("adyen.merchant.account", "OurMerchantAccount");
      }
   }

   @Test
   void j2CreateLink() throws Exception {
      // Three requests run in one script: a good create, action 5 whose linkamount 4.00 differs
      // from its amount 3, and action 1 with qualifier 0.
      String output = host(CREATE + "request action=5 amount=3 currency=EUR linkamount=4.00\nrequest action=1 amount=3 currency=EUR qualifier=0\n");
      String[] results = output.split("result: ");
      assertTrue(results[1].startsWith("successful=true errorCode=0"), output);
      assertTrue(results[1].contains("amount: 12.50 EUR"), output);
      // The link line must show an id, a url on the local service's /payByLink path ending in that
      // id, the active status and the reference.
      assertTrue(results[1].matches("(?s).*link: id=PL\\w+ url=http://localhost:\\d+/payByLink/PL\\w+ status=active expiresAt=\\S+ reference=ORDER-1.*"), output);
      // The mismatched link amount fails with error code 11.
      assertTrue(results[2].startsWith("successful=false errorCode=11"), output);
      assertTrue(results[3].startsWith("successful=false errorCode=8 message=Unsupported operation"), output);
   }

   @Test
   void j3LinkStatus() throws Exception {
      String created = host(CREATE);
      // Action 35 asks for a link's status by its id.
      String status = "request action=35 link=" + value(created, "id=") + "\n";
      assertTrue(host(status).contains("status=active"));
      // Opening the url pays the link as a shopper would, so the next status query reports
      // completed.
      String page = open(value(created, "url="));
      String output = host(status + "request action=35\n");
      assertTrue(output.contains("status=completed"), output);
      // The payment page must show the reference that the status query reports.
      assertTrue(page.contains(value(output, "reference: ")), page);
      // The second action 35 names no link and fails for missing data.
      assertTrue(output.contains("successful=false errorCode=8 message=Mandatory data missing"), output);
   }

   @Test
   void j4ExpireLink() throws Exception {
      String id = value(host(CREATE), "id=");
      String output = host("request action=3 original=cnp origlink=" + id + "\nrequest action=35 link=" + id + "\n");
      // Both the expiry result and the following status query report expired. Splitting on the
      // text and subtracting one counts its occurrences.
      assertEquals(2, output.split("status=expired").length - 1, output);
   }

   @Test
   void j5Refund() throws Exception {
      String created = host(CREATE);
      open(value(created, "url="));
      // The payment reference comes from the completed link's status answer.
      String psp = value(host("request action=35 link=" + value(created, "id=") + "\n"), "reference: ");
      String refund = "request action=2 original=cnp origref=" + psp + " currency=EUR amount=";
      // On the 12.50 payment, a 5.00 refund succeeds and a further 7.51 must fail, since 5.00 +
      // 7.51 = 12.51 exceeds 12.50. A third refund with no original fails for missing data.
      String output = host(refund + "5.00\n" + refund + "7.51\nrequest action=2 amount=1 currency=EUR\n");
      String[] results = output.split("result: ");
      assertTrue(results[1].startsWith("successful=true") && results[1].contains("amount: 5.00 EUR"), output);
      // A refund gets its own reference, not the payment's.
      assertTrue(!value(results[1], "reference: ").equals(psp), output);
      assertTrue(results[2].startsWith("successful=false"), output);
      assertTrue(results[3].startsWith("successful=false errorCode=8 message=Mandatory data missing"), output);
   }

   @Test
   void j10MaintenanceMenu() throws Exception {
      // Opens the maintenance menu, picks 1 for Link tools, then 2 to go back.
      String output = host("menu\n1\n2\n");
      assertTrue(output.matches("(?s).*operator: EftLink .*PayByLinkCore.*1\\) Link tools\\s+2\\) Cancel.*operator: Link tools\\s+1\\) Reconciliation\\s+2\\) Back.*"), output);
   }

   @Test
   void j11HostCalls() throws Exception {
      // Logon and logoff succeed while reconciliation fails. caps prints the capability line, and
      // shutdown ends the script.
      String output = host("logon\nlogoff\nrecon\ncaps\nshutdown\n");
      String[] results = output.split("result: ");
      assertTrue(results[1].startsWith("successful=true") && results[2].startsWith("successful=true") && results[3].startsWith("successful=false"), output);
      assertTrue(output.contains("capabilities: reversal=true manualPAN=false cancellation=true loyalty=false"), output);
   }
}
