/*
 * Sends a payment request to the terminal and waits for the reply. handle first copies details
 * from the EPS request into the request message. It then blocks on the message handler's
 * send-and-receive call and stores the returned message through setResponse, which also receives
 * the original EPS request. Unlike the abort and status processors, it reports itself as
 * reversible.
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
import oracle.eftlink.paybylink.message.terminal.PaymentRequest;
import oracle.eftlink.paybylink.message.terminal.PaymentResponse;

public class PaymentRequestMessageProcessor extends TerminalMessageProcessor<EPSRequest, EPSResult> {
	public PaymentRequestMessageProcessor(EPSCore core, AdyenActionHandler<EPSRequest, EPSResult> handler,
			EPSRequest request, EPSResult response) {
		super(core, handler, request, response);
	}

	@Override
	public boolean isReversible() {
		// Always true, so every payment handled by this processor reports itself as reversible,
		// whatever its outcome.
		return true;
	}

	@Override
	public Class<? extends AdyenRequest> getAdyenRequestClass() {
		return PaymentRequest.class;
	}

	@Override
	public Class<? extends AdyenResponse> getAdyenResponseClass() {
		return PaymentResponse.class;
	}

	@Override
	public AdyenMessageProcessor<EPSRequest, EPSResult> handle() throws ValidationException {
		adyenRequest.setRequestDetails(this, request);
		setResponse(request, getMessageHandler().sendRequestGetResponse(this));
		return this;
	}
}
