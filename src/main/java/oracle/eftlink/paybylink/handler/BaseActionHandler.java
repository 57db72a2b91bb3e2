package oracle.eftlink.paybylink.handler;

import manito.eft.common.Utils;
import manito.eft.common.log.EPSLogger;
import manito.eft.common.properties.Text;
import manito.eft.interfaces.DeviceRequest;
import manito.eft.interfaces.DeviceResponse;
import manito.eft.interfaces.EPSCore;
import manito.eft.interfaces.EPSOriginalTransaction;
import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.PayByLinkCore;
import oracle.eftlink.paybylink.message.AdyenResponse;
import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;
import oracle.eftlink.paybylink.util.GeneralUtils;

/**
 * BaseActionHandler is the abstract base class implementation of the AdyenActionHandler interface. This base class must be
 * implemented by all terminal service methods and provides the basis by which requests are handled to the EFT device via the
 * EpsCore, and relevant responses and errors are returned
 *
 *
 *
 */
public abstract class BaseActionHandler<P, Q> implements AdyenActionHandler<P, Q> {

   protected static final EPSLogger LOG = EPSLogger.getEPSLogger(BaseActionHandler.class);

   protected PayByLinkCore core;
   protected P request;
   protected Q result;

   /**
    * Constructor for the base Adyen service handler
    *
    * @param core The core service
    * @param request The service request to process in this base handler
    */
   public BaseActionHandler(EPSCore core,
         P request) {
      // The core must be a PayByLinkCore, otherwise construction fails with a ClassCastException.
      this.core = (PayByLinkCore) core;
      this.request = request;
   }

   /**
    * Start the action handler
    */
   @Override
   public void init() {
      try {
         // initialise the result message type according to the request type
         if (request instanceof DeviceRequest) {
            // The result type follows the request type: DeviceRequest gets DeviceResponse, and
            // anything else gets EPSResult. The casts in handleException depend on this pairing.
            result = (Q) new DeviceResponse(false);
         } else {
            result = (Q) new EPSResult(false);
         }

         // handle the action from the initial request
         handleAction();

      } catch (ValidationException ve) {
         // Only validation failures are converted into a result. Any other exception propagates to
         // the caller of init.
         handleException(ve);
      }
   }

   /**
    * Handles an exception thrown during a service action
    *
    * @param e The exception thrown by the action
    */
   @Override
   public void handleException(Exception e) {
      // Exceptions that are not validation failures are rethrown unchecked so the POS sees them.
      if (e instanceof ValidationException) {
         // handle a service action message specific exception
         if (result instanceof DeviceResponse) {
            ((DeviceResponse) result).setSuccessful(false);
         } else {
            // EPS request response messages
            EPSRequest epsRequest = (EPSRequest) request;
            // On this branch the request is assumed to be an EPSRequest, matching the EPSResult
            // created in init.
            EPSResult epsResult = (EPSResult) result;
            // A processor may have flagged the result successful before the failure.
            epsResult.setSuccessful(false);

            ValidationException ve = (ValidationException) e;
            // A wrapped cause carries the more specific message, so it is logged in preference.
            if (ve.getCause() != null) {
               LOG.error(getClass().getSimpleName() + ".handleException: " + ve.getCause().getMessage());
            } else {
               LOG.error(getClass().getSimpleName() + ".handleException: " + ve.getMessage());
            }

            // now check for particular error codes that require specific handling before
            // setting the common result failure values
            switch (ve.getErrorCode()) {
               // Code 1 (communications timeout) returns without setting error fields. A failure
               // during the retry is fed back through this method.
               case ValidationException.E_COMMS_TIMED_OUT:
                  try {
                     processCommsTimeout();

                  } catch (ValidationException commsTimeoutVE) {
                     handleException(commsTimeoutVE);
                  }
                  return;

               // Error code mapping: 2 to 2, 3 to 8, 4 to 11 (unless handled as approved below), 5
               // to 8, 6 to 6, and any other code to 10.
               case ValidationException.E_SERVER_ERROR:
                  epsResult.setErrorCode(2);
                  epsResult.setOperatorMessage(Text.translate("TXT_POS_OR_SERVER_ERROR"));
                  break;

               case ValidationException.E_UNSUPPORTED_OPERATION:
                  epsResult.setErrorCode(8);
                  epsResult.setOperatorMessage(Text.translate("TXT_UNSUPPORTED_OPERATION_ERROR"));
                  break;

               case ValidationException.E_GENERAL_VALIDATION_ERROR:
                  // excluded from the above if validation error codes are only to be returned
                  AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor;
                  AdyenResponse adyenResponse;

                  // validation errors are now returned as approved transactions with warnings
                  // so to support better PED/POS synchronisation
                  if ((messageProcessor = (AdyenMessageProcessor<EPSRequest, EPSResult>) core.getMessageHandler().getCurrentMessageProcessor()) != null
                        && (adyenResponse = messageProcessor.getAdyenResponse()) != null
                        && adyenResponse.isApproved()) {
                     // the transaction was approved with validation warnings
                     adyenResponse.ignoreValidationFailures(true);
                     try {
                        // Rebuilds the result from the approved response with validation failures
                        // ignored. A failure here is deliberately swallowed so the approval still
                        // stands.
                        messageProcessor.setResponse(epsRequest, adyenResponse);

                     } catch (ValidationException tve) {
                        // this exception can be ignored
                     }

                     // if there is a (no token) reference a reversal MUST be attempted
                     if (!Utils.isNullOrEmpty(epsResult.getAcquirerTransactionReference())) {
                        // A reference means funds were taken, so a reversible processor must
                        // attempt a reversal.
                        if (messageProcessor.isReversible()) {
                           // reversal also returns immediate failure
                           EPSRequest reversalRequest = epsRequest.copy();
                           // Action 3 with qualifier 6 sends the reversal back through the
                           // checkout path, using the original transaction built from this result.
                           reversalRequest.setAction(3);
                           reversalRequest.setActionQualifier(6);
                           reversalRequest.setOriginalTransaction(new EPSOriginalTransaction(epsResult));

                           // recursive handling for reversal
                           request = (P) reversalRequest;
                           // init replaces result with a fresh object, so epsResult must be
                           // re-read. The request field keeps the reversal request afterwards.
                           Q approvedResult = result;
                           init();
                           epsResult = (EPSResult) result;

                           // A successful reversal is reported to the POS as a cancelled (code 6)
                           // original transaction.
                           if (epsResult.isSuccessful()) {
                              // force original transaction validation failure
                              epsResult.setSuccessful(false);
                              epsResult.setErrorCode(6);
                              epsResult.setOperatorMessage(Text.translate("TXT_TRANSACTION_REVERSED_VALIDATION_ERROR"));
                              return;
                           }
                           // a failed reversal leaves the approved result in place
                           result = approvedResult;
                           epsResult = (EPSResult) result;
                        }

                        // Reached when the processor is not reversible or the reversal did not
                        // succeed.
                        epsResult.setSuccessful(true);
                        epsResult.setOperatorMessage(Text.translate("TXT_TRANSACTION_APPROVED_WITH_ERRORS"));
                        return;
                     }
                  }

                  // Reached when there is no approved response or no acquirer reference.
                  epsResult.setErrorCode(11);
                  epsResult.setOperatorMessage(Text.translate("TXT_VALIDATION_ERROR"));
                  break;

               case ValidationException.E_PARAMETERS_MISSING:
                  epsResult.setErrorCode(8);
                  epsResult.setOperatorMessage(Text.translate("TXT_MANDATORY_DATA_MISSING_ERROR"));
                  break;

               case ValidationException.E_TRANSACTION_CANCELLED:
                  epsResult.setErrorCode(6);
                  epsResult.setOperatorMessage(Text.translate("TXT_TRANSACTION_CANCELLED"));
                  break;

               default:
                  // the remaining terminal service validation messages
                  epsResult.setErrorCode(10);
                  epsResult.setOperatorMessage(Text.translate("TXT_SERVER_ERROR"));
            }
         }
      } else {
         // throw a runtime exception to be handled by the POS
         throw new RuntimeException(getClass().getSimpleName() + ".handleException: " + e.getMessage());
      }
   }

   /**
    * Handles the communications timeout condition for the service action
    *
    * @throws ValidationException Throws a validation exception when cashier decline or if unable to show card reader message
    */
   protected abstract void processCommsTimeout() throws ValidationException;

   /**
    * Handles the action for the current message processor
    *
    * @throws ValidationException
    */
   @Override
   public void handleAction() throws ValidationException {
      // handle requests of unsupported type
      throw new ValidationException(getClass().getSimpleName(),
            "handleAction()",
            ValidationException.E_UNSUPPORTED_OPERATION,
            GeneralUtils.getTextReplaceParams(ValidationException.EM_UNSUPPORTED_OPERATION,
                  "The request type: " + request.getClass() + " is unsupported"));
   }

   /**
    * @param request The request to set
    */
   public void setRequest(P request) {
      // Replacing the request does not reset the result.
      this.request = request;
   }

   /**
    * @return The request
    */
   public P getRequest() {
      return request;
   }

   /**
    * Gets the operator message
    *
    * @return The operator message
    */
   @Override
   public Q getResult() {
      // don't clear the message on successful operations as they are cleared at the start of the next operation
      if (result instanceof EPSResult
            && !((EPSResult) result).isSuccessful()
            && ((EPSResult) result).getOperatorMessage() == null) {
         ((EPSResult) result).setOperatorMessage(((EPSResult) result).getErrorDescription());
      }

      // Successful results keep their operator message. Failed ones with no message get the error
      // description instead.
      return result;
   }
}
