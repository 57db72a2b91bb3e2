package oracle.eftlink.paybylink.handler;

import manito.eft.interfaces.EPSCore;
import manito.eft.interfaces.EPSOriginalTransaction;
import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.factory.MessageProcessorFactory;
import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.util.GeneralUtils;

/**
 * The CheckoutActionHandler provides the implementation to handle check-out PaymentLinks service actions
 *
 *
 *
 */
public class CheckoutActionHandler<P, Q> extends BaseActionHandler<P, Q> implements AdyenCheckoutActionHandler<P, Q> {

   public CheckoutActionHandler(EPSCore core,
         P request) {
      // The constructor runs init, so the whole action has already executed by the time the object
      // is constructed. The outcome is read through getResult.
      super(core,
            request);

      // initiate the action handler
      init();
   }

   /**
    * Handles the actions for check-out service operations
    *
    * @throws ValidationException
    */
   @Override
   public void handleAction() throws ValidationException {
      if (request instanceof EPSRequest) {
         EPSRequest epsRequest = (EPSRequest) request;
         // Only action qualifier 6 is accepted. The reversal built in BaseActionHandler uses the
         // same qualifier, so it re-enters this method.
         if (epsRequest.getActionQualifier() != 6) {
            // handle requests of unsupported type
            throw new ValidationException(getClass().getSimpleName(),
                  "handleAction()",
                  ValidationException.E_UNSUPPORTED_OPERATION,
                  GeneralUtils.getTextReplaceParams(ValidationException.EM_UNSUPPORTED_OPERATION,
                        "A general request is not supported for this core. Specify PaymentByLink action qualifier"));
         }

         // ensure that the response marks the transaction as CNP
         if (result instanceof EPSResult) {
            ((EPSResult)result).setCustomerNotPresent(true);
         }

         // handle the followup actions
         switch (epsRequest.getAction()) {
            // Actions 1 and 5 both create a payment link.
            case 1:
            case 5:
               handlePaymentLinksAction(epsRequest);
               break;

            // Refunds go through the PSP reference processor, which flips the result back to
            // customer present.
            case 2:
               handlePaymentsPaymentPspReferenceRefunds(epsRequest);
               break;

            case 3:
               // this can only be a void/expire the PBL on request if the correct values are passed
               EPSOriginalTransaction originalTransaction;
               // Action 3 is only allowed to expire a link. The original transaction must exist
               // and be flagged customer-not-present.
               if ((originalTransaction = epsRequest.getOriginalTransaction()) == null
                     || !originalTransaction.isCustomerNotPresent()) {
                  throw new ValidationException(getClass().getSimpleName(),
                        "handleAction()",
                        ValidationException.E_UNSUPPORTED_OPERATION,
                        GeneralUtils.getTextReplaceParams(ValidationException.EM_UNSUPPORTED_OPERATION,
                              "Reversals are not supported for Pay by Link Checkout API transactions. If a link expiry is required, ensure that CardHolderPresent=false is supplied in the OriginalTransaction of this PaymentReversal request"));
               }
               handlePaymentLinksLinkIdAction(epsRequest);
               break;

            // Action 35 reaches the link-id processor directly, without the original transaction
            // check.
            case 35:
               handlePaymentLinksLinkIdAction(epsRequest);
               break;

            default:
               // handle requests of unsupported type
               throw new ValidationException(getClass().getSimpleName(),
                     "handleAction()",
                     ValidationException.E_UNSUPPORTED_OPERATION,
                     GeneralUtils.getTextReplaceParams(ValidationException.EM_UNSUPPORTED_OPERATION,
                           "eps request action id: " + epsRequest.getAction()));
         }
      } else {
         // handle the request with base path
         super.handleAction();
      }
   }

   /**
    * Handles the communications timeout condition for the service action by displaying a
    * card reader message until the transaction is completed (approved/declined) or cancelled
    * by the cashier
    *
    * @throws ValidationException Throws a validation exception when cashier decline or if unable to show card reader message
    */
   @Override
   protected void processCommsTimeout() throws ValidationException {
      // Option index 0 is the default. Return values -1 and 1 re-run the current processor to
      // check for completion. Any other value declines the transaction as cancelled.
      int retryOrDecline = ((PosHandler) core.getPosHandler()).getOperatorConfirmation("TXT_NO_RESPONSE",
            new String[] {"TXT_RETRY", "TXT_DECLINE"}, 0);

      // retry if requested by cashier/operator
      if ((retryOrDecline == -1 || retryOrDecline == 1)) {
         // keep checking for completion of the transaction
         core.getMessageHandler().getCurrentMessageProcessor().handle().finaliseResponse();

      } else {
         LOG.info(getClass().getSimpleName() + ".processCommsTimeout: Cashier declined or device request was unsuccessful");
         throw new ValidationException(getClass().getSimpleName(), "processCommsTimeout()", ValidationException.E_TRANSACTION_CANCELLED, ValidationException.EM_TRANSACTION_CANCELLED);
      }
   }

   /**
    * Handles the PaymentLinks service action
    *
    * @param epsRequest The original request
    *
    * @throws ValidationException
    */
   protected void handlePaymentLinksAction(EPSRequest epsRequest) throws ValidationException {
      // Argument order core, handler, request, result must match the processor constructor. The
      // processor writes into the shared result object.
      core.getMessageProcessorFactory().newMessageProcessorInstance(MessageProcessorFactory.CheckoutMessage.PAYMENT_LINKS,
            core,
            this,
            epsRequest,
            result)
            .handle().finaliseResponse();
   }

   /**
    * Handles the PaymentLinks linkId action
    *
    * @param epsRequest The original request
    *
    * @throws ValidationException
    */
   protected void handlePaymentLinksLinkIdAction(EPSRequest epsRequest) throws ValidationException {
      core.getMessageProcessorFactory().newMessageProcessorInstance(MessageProcessorFactory.CheckoutMessage.PAYMENT_LINKS_LINK_ID,
            core,
            this,
            epsRequest,
            result)
            .handle().finaliseResponse();
   }

   /**
    * Handles the PaymentsPaymentPspReferenceRefunds service action
    *
    * @param epsRequest The original request
    *
    * @throws ValidationException
    */
   protected void handlePaymentsPaymentPspReferenceRefunds(EPSRequest epsRequest) throws ValidationException {
      // ensure that the response marks the transaction as CP
      ((EPSResult)result).setCustomerNotPresent(false);
      // Clears the customer-not-present flag set in handleAction, so refunds are reported as
      // customer present.
      core.getMessageProcessorFactory().newMessageProcessorInstance(MessageProcessorFactory.CheckoutMessage.PAYMENTS_PAYMENTPSPREFERENCE_REFUNDS,
            core,
            this,
            epsRequest,
            result)
            .handle().finaliseResponse();
   }
}
