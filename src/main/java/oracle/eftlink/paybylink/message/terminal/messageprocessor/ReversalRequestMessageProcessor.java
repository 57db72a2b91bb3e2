/*
 * Sends a reversal request to the terminal and waits for the reply, with the same fill, send and
 * store sequence as the payment processor. Request details are set from the EPS request, the
 * message handler blocks until a response arrives, and setResponse records it. It does not
 * override isReversible, so it keeps whatever the base class returns.
 */
package oracle.eftlink.paybylink.message.terminal.messageprocessor;

import manito.eft.interfaces.EPSCore;
import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.handler.AdyenActionHandler;
import oracle.eftlink.paybylink.message.AdyenRequest;
import oracle.eftlink.paybylink.message.AdyenResponse;
import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;
import oracle.eftlink.paybylink.message.terminal.ReversalRequest;
import oracle.eftlink.paybylink.message.terminal.ReversalResponse;

public class ReversalRequestMessageProcessor extends TerminalMessageProcessor<EPSRequest, EPSResult> {
	public ReversalRequestMessageProcessor(EPSCore core, AdyenActionHandler<EPSRequest, EPSResult> handler,
			EPSRequest request, EPSResult response) {
		super(core, handler, request, response);
	}

	@Override
	public Class<? extends AdyenRequest> getAdyenRequestClass() {
		return ReversalRequest.class;
	}

	@Override
	public Class<? extends AdyenResponse> getAdyenResponseClass() {
		return ReversalResponse.class;
	}

	@Override
	public AdyenMessageProcessor<EPSRequest, EPSResult> handle() throws ValidationException {
		adyenRequest.setRequestDetails(this, request);
		setResponse(request, getMessageHandler().sendRequestGetResponse(this));
		// Returning this lets the caller read the stored response from the same processor
		// instance.
		return this;
	}
}
