package oracle.eftlink.paybylink.handler;

import manito.eft.interfaces.EPSCore;
import manito.eft.interfaces.EPSOriginalTransaction;
import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.factory.MessageProcessorFactory;
import oracle.eftlink.paybylink.message.AdyenTerminalMessage;
import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.util.GeneralUtils;

/**
 * Interface between the POS and this core, and between this core and the CADC
 *
 * @param <P> The request type
 * @param <Q> The response type
 */
public class TerminalActionHandler<P, Q> extends BaseActionHandler<P, Q> implements AdyenTerminalActionHandler<P, Q> {

    /**
     * Constructor for a terminal request
     *
     * @param core    core
     * @param request request
     */
    public TerminalActionHandler(EPSCore core, P request) {

        super(core, request);
        // init runs after the request is stored, and runs again from processCommsTimeout whenever
        // the request is retried or replaced.
        init();
    }

    /**
     * Perform the appropriate action for the request, and wait for a result
     *
     * @throws ValidationException error
     */
    @Override
    public void handleAction() throws ValidationException {

        // Only EPS requests are routed here. Any other request type goes to the base handler.
        if (request instanceof EPSRequest) {

            EPSRequest epsRequest = (EPSRequest)request;

            // An EPS request is accepted only when its action or its action qualifier is 6.
            // Anything else is rejected as a general request.
            if (epsRequest.getAction() == 6 || epsRequest.getActionQualifier() == 6) {

                // Actions 1 and 5 both become a payment, 3 a reversal, 6 an abort and 101 a
                // transaction status request. Any other action fails, even with qualifier 6.
                switch (epsRequest.getAction()) {

                    case 1:
                    case 5:

                        handleSaleToPOIPaymentRequestAction(epsRequest);
                        break;

                    case 3:

                        handleSaleToPOIReversalRequestAction(epsRequest);
                        break;

                    case 6:

                        handleSaleToPOIAbortRequestAction(epsRequest);
                        break;

                    case AdyenTerminalMessage.TRANSACTION_STATUS_ACTION:

                        handleSaleToPOITransactionStatusRequestAction(epsRequest);
                        break;

                    default:
                        throw new ValidationException(getClass().getSimpleName(), "handleAction()", ValidationException.E_UNSUPPORTED_OPERATION,
                                GeneralUtils.getTextReplaceParams(ValidationException.EM_UNSUPPORTED_OPERATION, "eps request action id: " + epsRequest.getAction()));
                }
            } else {
                throw new ValidationException(getClass().getSimpleName(), "handleAction()", ValidationException.E_UNSUPPORTED_OPERATION,
                        GeneralUtils.getTextReplaceParams(ValidationException.EM_UNSUPPORTED_OPERATION, "A general request is not supported for this core. Specify PaymentByLink action qualifier"));
            }
        } else {

            super.handleAction();
        }
    }

    /**
     * Whenever comms times out, decide whether to retry. A timed out transaction status request asks the operator first;
     * any other request is replaced by a transaction status request for it
     *
     * @throws ValidationException error
     */
    @Override
    protected void processCommsTimeout() throws ValidationException {

        // Both casts assume the EPS path. A timeout on any other request type would throw
        // ClassCastException here.
        EPSRequest epsRequest = (EPSRequest)request;
        EPSResult epsResult = (EPSResult)result;

        // -1 means the operator was not asked. Only a timed-out transaction status request
        // prompts.
        int retryOrDecline = -1;

        if (epsRequest.getAction() == AdyenTerminalMessage.TRANSACTION_STATUS_ACTION) {
            retryOrDecline = ((PosHandler)core.getPosHandler()).getOperatorConfirmation("TXT_NO_RESPONSE", new String[] {"TXT_RETRY", "TXT_DECLINE"}, 0);
        }

        // Gives up on 0 (device request failed) or 2 (decline). Continues when nobody was asked
        // (-1) or the operator chose retry (1).
        if (retryOrDecline != -1 && retryOrDecline != 1) {

            LOG.info(getClass().getSimpleName() + ".processCommsTimeout: Cashier declined or device request was unsuccessful");
        } else {

            if (epsRequest.getAction() != AdyenTerminalMessage.TRANSACTION_STATUS_ACTION) {

                // A timed-out payment, reversal or abort is not resent. A status request for the
                // original transaction replaces it, built from the current result. Qualifier 6
                // lets handleAction route it to case 101.
                EPSRequest transactionStatusRequest = new EPSRequest(AdyenTerminalMessage.TRANSACTION_STATUS_ACTION);

                transactionStatusRequest.setActionQualifier(6);
                transactionStatusRequest.setOriginalTransaction(new EPSOriginalTransaction(epsResult));

                request = (P)transactionStatusRequest;
            }

            // Re-initialises for the status request: the new one, or the same one when the
            // operator chose retry.
            init();
        }
    }

    /**
     * Handle an SaleToPOIPaymentRequest action
     *
     * @param epsRequest the request
     * @throws ValidationException error
     */
    protected void handleSaleToPOIPaymentRequestAction(EPSRequest epsRequest) throws ValidationException {

        // The chain runs handle then finaliseResponse on the new processor, which is given this
        // handler and the shared result to fill.
        core.getMessageProcessorFactory().newMessageProcessorInstance(MessageProcessorFactory.TerminalMessage.SALE_TO_POI_PAYMENT_REQUEST, core, this, epsRequest, result).
                handle().
                finaliseResponse();
    }

    /**
     * Handle an SaleToPOIReversalRequest action
     *
     * @param epsRequest the request
     * @throws ValidationException error
     */
    protected void handleSaleToPOIReversalRequestAction(EPSRequest epsRequest) throws ValidationException {

        core.getMessageProcessorFactory().newMessageProcessorInstance(MessageProcessorFactory.TerminalMessage.SALE_TO_POI_REVERSAL_REQUEST, core, this, epsRequest, result).
                handle().
                finaliseResponse();
    }

    /**
     * Handle an SaleToPOIAbortRequest action
     *
     * @param epsRequest the request
     * @throws ValidationException error
     */
    protected void handleSaleToPOIAbortRequestAction(EPSRequest epsRequest) throws ValidationException {

        core.getMessageProcessorFactory().newMessageProcessorInstance(MessageProcessorFactory.TerminalMessage.SALE_TO_POI_ABORT_REQUEST, core, this, epsRequest, result).
                handle().
                finaliseResponse();
    }

    /**
     * Handle an SaleToPOITransactionStatusRequest action
     *
     * @param epsRequest the request
     * @throws ValidationException error
     */
    protected void handleSaleToPOITransactionStatusRequestAction(EPSRequest epsRequest) throws ValidationException {

        core.getMessageProcessorFactory().newMessageProcessorInstance(MessageProcessorFactory.TerminalMessage.SALE_TO_POI_TRANSACTION_STATUS_REQUEST, core, this, epsRequest, result).
                handle().
                finaliseResponse();
    }
}
