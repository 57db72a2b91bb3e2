/*
 * Terminal payments, refunds, reversals and status queries run through host scripts.
 * StandIns.terminal sets the card wait to force time-outs and aborts. The card wait and the
 * working-directory settings are shared by all tests, so each change is undone in a finally block.
 */
package oracle.eftlink.paybylink;

import static oracle.eftlink.paybylink.StandIns.host;
import static oracle.eftlink.paybylink.StandIns.setting;
import static oracle.eftlink.paybylink.StandIns.value;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PipedReader;
import java.io.PipedWriter;
import java.net.ServerSocket;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

/**
 * The terminal jobs (J6-J9) through PayByLinkCore as the host stand-in drives it, against the
 * terminal stand-in.
 */
class TerminalJobsTest {

   /**
    * cnp=false marks the customer as present, so the terminal handler takes the payment.
    */
   private static final String PAY = "request action=1 cnp=false amount=7.25 currency=EUR\n";

   @Test
   void j6PaymentWithReceiptsRefundedThroughCheckout() throws Exception {
      String output = host(PAY);
      // Both receipt copies are printed before the result line. The reference has 16 digits and
      // the approval code 6.
      assertTrue(output.matches("(?s).*receipt: MERCHANT COPY.*receipt: TOTAL EUR 7.25.*result: successful=true errorCode=0.*"), output);
      assertTrue(output.matches("(?s).*amount: 7.25 EUR\\s+reference: \\d{16}\\s+card: mc approval=\\d{6}.*text: CARDHOLDER COPY.*"), output);
      // A partial refund of 2.00 against the terminal payment's reference.
      String refund = host("request action=2 original=cp origref=" + value(output, "reference: ") + " amount=2.00 currency=EUR\n");
      assertTrue(refund.contains("result: successful=true"), refund);
   }

   @Test
   void j7ReversalOnce() throws Exception {
      String reverse = "request action=3 original=cp origref=" + value(host(PAY), "reference: ") + "\n";
      // The same reversal runs twice in one script. The first returns the full 7.25, and the
      // second for the same payment must fail.
      String[] results = host(reverse + reverse).split("result: ");
      assertTrue(results[1].startsWith("successful=true") && results[1].contains("amount: 7.25"), results[1]);
      assertTrue(results[2].startsWith("successful=false"), results[2]);
   }

   @Test
   void j8TransactionStatus() throws Exception {
      String output = host(PAY + "request action=101 cnp=false\n");
      String[] results = output.split("result: ");
      // Action 101 reports on the last payment, so its reference must equal the payment's.
      assertTrue(results[2].startsWith("successful=true") && value(results[2], "reference: ").equals(value(results[1], "reference: ")), output);

      // a timed-out terminal payment turns into status requests until the payment is answered
      setting("adyen.paybylink.cp.response.timeout.seconds", "1");
      // The card wait of 2.5 s outlasts the 1 s response time-out, so the payment is answered only
      // after the time-out.
      StandIns.terminal.setCardWaitMillis(2500);
      try {
         assertTrue(host(PAY).matches("(?s).*result: successful=true.*amount: 7.25 EUR.*"));
      } finally {
         // Restores the 300 ms wait and 60 s time-out that the other tests expect.
         StandIns.terminal.setCardWaitMillis(300);
         setting("adyen.paybylink.cp.response.timeout.seconds", "60");
      }

      // a timed-out checkout request asks the operator to retry or decline
      try (ServerSocket silent = new ServerSocket(0)) {
         // The socket is bound but never answers, so the checkout request times out after 1 s.
         setting("adyen.paybylink.cnp.endpoint", "http://localhost:" + silent.getLocalPort());
         setting("adyen.paybylink.cnp.response.timeout.seconds", "1");
         // The line "2" answers the retry prompt with Decline, which ends the request with error
         // code 6.
         output = host("request action=1 amount=1 currency=EUR\n2\n");
      } finally {
         // Points both endpoints back at the local service.
         StandIns.endpoints();
         setting("adyen.paybylink.cnp.response.timeout.seconds", "30");
      }
      assertTrue(output.matches("(?s).*operator: No response.*1\\) Retry\\s+2\\) Decline.*result: successful=false errorCode=6.*"), output);
   }

   @Test
   void j9AbortWhilePaymentWaits() throws Exception {
      // A 20 s card wait keeps the payment pending long enough for the abort to arrive.
      StandIns.terminal.setCardWaitMillis(20000);
      try {
         // typed while the payment waits at the terminal, and at once, before the payment is sent
         for (long wait : new long[] {3000, 0}) {
            PipedWriter typed = new PipedWriter();
            // The pipe lets the test type into the host while the host reads it on another thread,
            // until the pipe is closed.
            PipedReader input = new PipedReader(typed);
            CompletableFuture<String> output = CompletableFuture.supplyAsync(() -> {
               try {
                  return host(input);
               } catch (Exception e) {
                  throw new IllegalStateException(e);
               }
            });
            typed.write(PAY);
            typed.flush();
            // 3000 ms lets the payment reach the terminal first; 0 sends the abort before the
            // payment goes out.
            Thread.sleep(wait);
            typed.write("abort\n");
            // Closing the pipe ends the script, so the host returns its output.
            typed.close();
            // get() waits for the host to finish. An aborted payment must fail with error code 6.
            assertTrue(output.get().contains("result: successful=false errorCode=6"), output.get());
         }
      } finally {
         StandIns.terminal.setCardWaitMillis(300);
      }
   }
}
