/*
 * Sends a call to /payments/{reference}/reversals for an earlier payment, filling the body from
 * the request through setRequestDetails. The reference comes from the original transaction's
 * acquirer reference, with the card token as the fallback when that is null or empty. If neither
 * is available, a ValidationException is thrown instead of a path being built. The success flag is
 * set first, and the answer is passed to setResponse.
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
import oracle.eftlink.paybylink.message.checkout.PaymentsPaymentPspReferenceReversalsRequest;
import oracle.eftlink.paybylink.message.checkout.PaymentsPaymentPspReferenceReversalsResponse;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;
import oracle.eftlink.paybylink.util.GeneralUtils;

public class PaymentsPaymentPspReferenceReversalsMessageProcessor extends CheckoutMessageProcessor<EPSRequest, EPSResult>{

	public PaymentsPaymentPspReferenceReversalsMessageProcessor(EPSCore core, AdyenActionHandler<EPSRequest, EPSResult> handler, EPSRequest request, EPSResult response) { 
		super(core, handler, request, response);
	}

	@Override
	public Class<? extends AdyenRequest> getAdyenRequestClass() {
		return PaymentsPaymentPspReferenceReversalsRequest.class;
	}

	@Override
	public Class<? extends AdyenResponse> getAdyenResponseClass() {
		return PaymentsPaymentPspReferenceReversalsResponse.class;
	}

	@Override
	public String getHttpParameters() throws ValidationException {
		// An empty start lets the single check below cover both sources being missing.
		String httpParameters = "";

		if(request.getOriginalTransaction() != null &&
				!Utils.isNullOrEmpty(request.getOriginalTransaction().getAcquirerTransactionReference())){
			// Checked first, so a card token is used only without an acquirer reference; token T1
			// alone gives /payments/T1/reversals.
			httpParameters += request.getOriginalTransaction().getAcquirerTransactionReference();
		} else if(request.getCard() != null &&
				!Utils.isNullOrEmpty(request.getCard().getToken())){
			httpParameters += request.getCard().getToken();
		}

		if(!Utils.isNullOrEmpty(httpParameters)){
			return "/payments/" + httpParameters + "/reversals";
		}else{
			// Both sources were null or empty, so the error names paymentPspReference as the
			// missing parameter.
			throw new ValidationException(getClass().getSimpleName(), "getHttpParameters()", ValidationException.E_PARAMETERS_MISSING, GeneralUtils.getTextReplaceParams(ValidationException.EM_PARAMETERS_MISSING,"paymentPspReference"));
		}
	}

	@Override
	public AdyenMessageProcessor<EPSRequest, EPSResult> handle() throws ValidationException {
		// Flagged before the send; an error answer clears it in setResponse.
		this.response.setSuccessful(true);

		//create the request message and send it
		this.adyenRequest.setRequestDetails(this, this.request);
		setResponse(request, getMessageHandler().sendRequestGetResponse(this));

		return this;
	}


}
