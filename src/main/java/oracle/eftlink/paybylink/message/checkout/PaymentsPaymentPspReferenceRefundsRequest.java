/*
 * Maps an EPS request onto a refund request for an existing payment: the amount and merchant
 * account are required and the reference is added when available. main prints the data of an
 * unfilled request.
 */
package oracle.eftlink.paybylink.message.checkout;

import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;

/**
 * The payments "PAYMENTS PAYMENTPSPREFERENCE REFUNDS" Request.
 */
public class PaymentsPaymentPspReferenceRefundsRequest extends PaymentsRequest {
	
	public static final String ELEMENT_NAME = "";
	

	/**
	 * The required setters run first, so a missing amount throws before the merchant account or
	 * reference is touched.
	 */
	@Override
	public void setRequestDetails(final AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor,
			final EPSRequest request) throws ValidationException {
		// Mandatory
		setRequestAmount(messageProcessor, request, true);
		setRequestMerchantAccount(messageProcessor, request, true);
		// Optional
		setRequestReference(messageProcessor, request, false);
	}
	
	
	public static void main(String[] args) {
		PaymentsPaymentPspReferenceRefundsRequest ppprrr = new PaymentsPaymentPspReferenceRefundsRequest();
		
		try {
			System.out.println(ppprrr.getData(true));
		} catch (ValidationException e) {
			e.printStackTrace();
		}
	}
}
