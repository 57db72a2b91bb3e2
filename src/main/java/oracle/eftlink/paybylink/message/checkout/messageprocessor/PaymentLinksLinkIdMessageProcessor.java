/*
 * Builds the path and HTTP method for a call on one existing payment link, then sends it through
 * the shared checkout flow. The link id is taken from the request's own pay-by-link data or,
 * failing that, from the original transaction's pay-by-link data. If neither has an id, the call
 * fails validation. Action code 3 is sent as PATCH and any other action as GET, so the POST-only
 * Idempotency-Key header from CheckoutMessageProcessor is never added here.
 */
package oracle.eftlink.paybylink.message.checkout.messageprocessor;

import manito.eft.common.Utils;
import manito.eft.interfaces.EPSCore;
import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.handler.AdyenActionHandler;
import oracle.eftlink.paybylink.message.AdyenRequest;
import oracle.eftlink.paybylink.message.AdyenResponse;
import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.checkout.PaymentLinksLinkIdRequest;
import oracle.eftlink.paybylink.message.checkout.PaymentLinksLinkIdResponse;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;
import oracle.eftlink.paybylink.util.GeneralUtils;

public class PaymentLinksLinkIdMessageProcessor extends CheckoutMessageProcessor<EPSRequest, EPSResult>{

	public PaymentLinksLinkIdMessageProcessor(EPSCore core, AdyenActionHandler<EPSRequest, EPSResult> handler, EPSRequest request, EPSResult response) { 
		super(core, handler, request, response);
	}

	@Override
	public Class<? extends AdyenRequest> getAdyenRequestClass() {
		return PaymentLinksLinkIdRequest.class;
	}

	@Override
	public Class<? extends AdyenResponse> getAdyenResponseClass() {
		return PaymentLinksLinkIdResponse.class;
	}

	@Override
	public String getHttpParameters() throws ValidationException {
		// Assigned inside each condition, so when a branch returns it holds the id that passed
		// that branch's emptiness check.
		String httpParameters;
		//required inside of the message
		if(request.getPayByLink() != null && !Utils.isNullOrEmpty(httpParameters = request.getPayByLink().getId())){
			return "/paymentLinks/" + httpParameters;
		}
		//otherwise taken from the original transaction
		else if(request.getOriginalTransaction()!= null
				&& request.getOriginalTransaction().getPayByLink()!= null
				&& !Utils.isNullOrEmpty(httpParameters = request.getOriginalTransaction().getPayByLink().getId())){
			return "/paymentLinks/" + httpParameters;
		}
		else {
			// Reached when both sources are null or empty; the error names linkId as the missing
			// parameter.
			throw new ValidationException(getClass().getSimpleName(), "getHttpParameters()", ValidationException.E_PARAMETERS_MISSING, GeneralUtils.getTextReplaceParams(ValidationException.EM_PARAMETERS_MISSING,"linkId"));
		}
	}

	@Override
	public String getHttpMethod() {
		if(request.getAction() == 3){
			return "PATCH";
		}
		return "GET";
	}

	@Override
	public AdyenMessageProcessor<EPSRequest, EPSResult> handle() throws ValidationException {
		// The response is flagged successful before the request is built and sent; an error
		// answer clears it in setResponse, and a failure in handleException.
		this.response.setSuccessful(true);

		//create the request message and send it
		this.adyenRequest.setRequestDetails(this, this.request);
		// The answer goes back through setResponse together with the original request, after
		// setRequestDetails has filled the outgoing body.
		setResponse(request, getMessageHandler().sendRequestGetResponse(this));

		return this;
	}



}
