/*
 * Queries the terminal for a transaction's status and polls while the terminal reports it is still
 * in progress. At construction it captures whichever processor the message handler holds as
 * current, and handle sets that processor as current again before sending. A failed response whose
 * error condition is IN_PROGRESS causes a one-second pause, a call to init and a recursive call to
 * handle. Any other condition, or a successful response, ends the loop.
 */
package oracle.eftlink.paybylink.message.terminal.messageprocessor;

import java.util.concurrent.TimeUnit;

import manito.eft.interfaces.EPSCore;
import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.handler.AdyenActionHandler;
import oracle.eftlink.paybylink.message.AdyenRequest;
import oracle.eftlink.paybylink.message.AdyenResponse;
import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;
import oracle.eftlink.paybylink.message.terminal.TransactionStatusRequest;
import oracle.eftlink.paybylink.message.terminal.TransactionStatusResponse;
import oracle.eftlink.paybylink.message.terminal.types.enums.ErrorCondition;

public class TransactionStatusRequestMessageProcessor extends TerminalMessageProcessor<EPSRequest, EPSResult> {
	protected AdyenMessageProcessor<?, ?> originalMessageProcessor;

	public TransactionStatusRequestMessageProcessor(EPSCore core, AdyenActionHandler<EPSRequest, EPSResult> handler,
			EPSRequest request, EPSResult response) {
		super(core, handler, request, response);
		// Captured in the constructor rather than in handle, so the processor restored on each
		// attempt, including recursive ones, is the one that was current at creation.
		originalMessageProcessor = getMessageHandler().getCurrentMessageProcessor();
	}

	@Override
	public Class<? extends AdyenRequest> getAdyenRequestClass() {
		return TransactionStatusRequest.class;
	}

	@Override
	public Class<? extends AdyenResponse> getAdyenResponseClass() {
		return TransactionStatusResponse.class;
	}

	@Override
	public AdyenMessageProcessor<EPSRequest, EPSResult> handle() throws ValidationException {
		// Restore the message processor that was current when this one was created
		getMessageHandler().setCurrentMessageProcessor(originalMessageProcessor);
		adyenRequest.setRequestDetails(this, request);
		setResponse(request, getMessageHandler().sendRequestGetResponse(this));

		// The instanceof check also guards the cast below; a response of another type, or a null
		// one, skips polling entirely.
		if (!response.isSuccessful() && adyenResponse instanceof TransactionStatusResponse) {
			TransactionStatusResponse transactionStatusResponse = (TransactionStatusResponse) adyenResponse;
			ErrorCondition errorCondition = null;
			if ((errorCondition = transactionStatusResponse.getResponse().getErrorCondition()) != null) {
				switch (errorCondition) {
				case IN_PROGRESS:
					// still in progress: wait a second, re-initialise objects and query again
					try {
						TimeUnit.SECONDS.sleep(1L);
					} catch (InterruptedException ie) {
						// An interrupt is only logged at trace level, so the retry still goes
						// ahead immediately rather than stopping.
						LOG.trace(getClass().getSimpleName() + ".handle: " + ie.getMessage());
					}
					// Re-runs init with the same core, handler, request and response before the
					// next attempt is sent.
					init(getCore(), handler, request, response);
					// This retries by recursion, once a second. It stops when the condition is
					// no longer IN_PROGRESS or when sending throws.
					handle();
					break;
				default:
					// do nothing
				}
			}
		}

		return this;
	}
}
