/*
 * Checks BaseActionHandler.handleException through Failing, a handler whose constructor calls
 * init, so that its action has run and its result is final once it is built. One test maps each
 * ValidationException code to a result error code. The other throws after an approved answer: the
 * same handler then runs one reversal, and that reversal's outcome decides the final result.
 */
package oracle.eftlink.paybylink.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import manito.eft.common.properties.Text;
import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.PayByLinkCore;
import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.checkout.messageprocessor.PaymentLinksMessageProcessor;

/**
 * BaseActionHandler.handleException: the mapping of failure codes to result error codes, and an
 * approved answer with validation errors, which is reversed.
 */
class BaseActionHandlerTest {

   /** Fails its action with a code; with approved, after an approved answer that has a reference; its reversal succeeds or not. */
   static class Failing extends BaseActionHandler<EPSRequest, EPSResult> {
      /**
       * The failure code that handleAction throws.
       */
      final int code;
      /**
       * Whether an approved answer with a reference is registered before the throw.
       */
      final boolean approved;
      /**
       * Whether the reversal run by handleException succeeds.
       */
      final boolean reversalSucceeds;
      /**
       * Counts the reversal runs, which come back through handleAction with action 3.
       */
      int reversals;

      Failing(int code, boolean approved, boolean reversalSucceeds) {
         super(new PayByLinkCore(), new EPSRequest(1));
         this.code = code;
         this.approved = approved;
         this.reversalSucceeds = reversalSucceeds;
         // Qualifier 6 matches the routed requests in PayByLinkCoreTest.
         request.setActionQualifier(6);
         // init runs only after the fields are set; called earlier, the action would see their
         // default values.
         init();
      }

      @Override
      public void handleAction() throws ValidationException {
         // A reversal returns without throwing, so handleException sees its outcome through the
         // result.
         if (request.getAction() == 3) {
            reversals++;
            result.setSuccessful(reversalSucceeds);
            return;
         }
         if (approved) {
            PaymentLinksMessageProcessor processor = new PaymentLinksMessageProcessor(core, this, request, result);
            // An answer carrying pspReference PSP-1 makes the failure follow an approved payment.
            processor.getAdyenResponse().setData("{\"pspReference\":\"PSP-1\"}", false);
            core.getMessageHandler().setCurrentMessageProcessor(processor);
         }
         throw new ValidationException("Failing", "handleAction()", code, "failed");
      }

      @Override
      protected void processCommsTimeout() {
      }
   }

   @Test
   void mapsFailureCodes() {
      // Each pair is {failure code, result error code}; for example, code 4 becomes error 11 and
      // code 1 becomes 0.
      int[][] mapping = {{1, 0}, {2, 2}, {3, 8}, {4, 11}, {5, 8}, {6, 6}, {7, 10}, {12, 10}};
      for (int[] codes : mapping) {
         EPSResult result = new Failing(codes[0], false, false).getResult();
         assertFalse(result.isSuccessful());
         assertEquals(codes[1], result.getErrorCode(), "code " + codes[0]);
      }
   }

   @Test
   void approvedWithValidationErrorsIsReversed() {
      // Code 4 after approval with a successful reversal leaves the result failed with error code
      // 6 and the reversed message.
      Failing reversed = new Failing(4, true, true);
      assertEquals(1, reversed.reversals);
      assertFalse(reversed.getResult().isSuccessful());
      assertEquals(6, reversed.getResult().getErrorCode());
      assertEquals(Text.translate("TXT_TRANSACTION_REVERSED_VALIDATION_ERROR"), reversed.getResult().getOperatorMessage());

      // When the reversal fails, the payment stands: the result is successful, keeps PSP-1 and
      // says it was approved with errors.
      Failing notReversed = new Failing(4, true, false);
      assertEquals(1, notReversed.reversals);
      assertTrue(notReversed.getResult().isSuccessful());
      assertEquals("PSP-1", notReversed.getResult().getAcquirerTransactionReference());
      assertEquals(Text.translate("TXT_TRANSACTION_APPROVED_WITH_ERRORS"), notReversed.getResult().getOperatorMessage());
   }
}
