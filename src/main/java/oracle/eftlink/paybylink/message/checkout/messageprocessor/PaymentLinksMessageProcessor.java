/*
 * Sends a request built from the EPS request to the fixed /paymentLinks path, filling the body
 * through setRequestDetails. Unlike the link-id processor, it needs no identifier and so cannot
 * fail on a missing one. It keeps the inherited getHttpMethod, so whether the Idempotency-Key
 * header is sent depends on that method.
 */
package oracle.eftlink.paybylink.message.checkout.messageprocessor;

import manito.eft.interfaces.EPSCore;
import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.handler.AdyenActionHandler;
import oracle.eftlink.paybylink.message.AdyenRequest;
import oracle.eftlink.paybylink.message.AdyenResponse;
import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.checkout.PaymentLinksRequest;
import oracle.eftlink.paybylink.message.checkout.PaymentLinksResponse;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;

public class PaymentLinksMessageProcessor extends CheckoutMessageProcessor<EPSRequest, EPSResult>{

	public PaymentLinksMessageProcessor(EPSCore core, AdyenActionHandler<EPSRequest, EPSResult> handler, EPSRequest request, EPSResult response) { 
		super(core, handler, request, response);
	}

	@Override
	public boolean isReversible() { 
		return true;			
	}

	@Override
	public Class<? extends AdyenRequest> getAdyenRequestClass() {
		return PaymentLinksRequest.class;
	}

	@Override
	public Class<? extends AdyenResponse> getAdyenResponseClass() {
		return PaymentLinksResponse.class;
	}

	@Override
	public String getHttpParameters() throws ValidationException {
		// Needs no data from the request, so this never throws despite the declared
		// ValidationException.
		return "/paymentLinks";
	}


	@Override
	public AdyenMessageProcessor<EPSRequest, EPSResult> handle() throws ValidationException {
		// Flagged before the send, so that an error answer's errorCode can clear it in setResponse.
		this.response.setSuccessful(true);

		//create the request message and send it
		this.adyenRequest.setRequestDetails(this, this.request);
		setResponse(request, getMessageHandler().sendRequestGetResponse(this));

		return this;
	}


}
