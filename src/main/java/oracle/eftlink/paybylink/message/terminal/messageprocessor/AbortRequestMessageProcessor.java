/*
 * Sends an abort request to the terminal endpoint without waiting for a reply. The constructor
 * marks the processor receive-only. handle fills the request message from the EPS request and
 * passes the processor to the message handler's asynchronous no-response send, so no response is
 * recorded here.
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
import oracle.eftlink.paybylink.message.terminal.AbortRequest;
import oracle.eftlink.paybylink.message.terminal.AbortResponse;

public class AbortRequestMessageProcessor extends TerminalMessageProcessor<EPSRequest, EPSResult> {
	public AbortRequestMessageProcessor(EPSCore core, AdyenActionHandler<EPSRequest, EPSResult> handler,
			EPSRequest request, EPSResult response) {
		super(core, handler, request, response);
		setReceiveOnly(true);
	}

	@Override
	public Class<? extends AdyenRequest> getAdyenRequestClass() {
		return AbortRequest.class;
	}

	@Override
	public Class<? extends AdyenResponse> getAdyenResponseClass() {
		return AbortResponse.class;
	}

	@Override
	public AdyenMessageProcessor<EPSRequest, EPSResult> handle() throws ValidationException {
		adyenRequest.setRequestDetails(this, request);

		// Do this as fire and forget - no response is awaited
		getMessageHandler().asyncSendRequestNoResponse(this);
		// Returns itself at once, so the caller gets no terminal outcome from this processor, only
		// confirmation that the send was handed off.
		return this;
	}
}
