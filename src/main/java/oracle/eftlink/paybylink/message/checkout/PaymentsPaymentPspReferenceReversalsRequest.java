/*
 * Maps an EPS request onto a reversal request. The merchant account is required, the reference is
 * optional, and no amount is sent. main prints the data of an unfilled request.
 */
package oracle.eftlink.paybylink.message.checkout;

import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;

/**
 * The payments "PAYMENTS PAYMENTPSPREFERENCE REVERSALS" Request.
 */
public class PaymentsPaymentPspReferenceReversalsRequest extends PaymentsRequest {
	
	public static final String ELEMENT_NAME = "";
	

	/**
	 * Unlike the refund request, no amount is set, so a request without an amount is accepted
	 * here.
	 */
	@Override
	public void setRequestDetails(final AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor,
			final EPSRequest request) throws ValidationException {
		// Mandatory
		setRequestMerchantAccount(messageProcessor, request, true);
		// Optional
		setRequestReference(messageProcessor, request, false);
	}
	
	
	public static void main(String[] args) {
		PaymentsPaymentPspReferenceReversalsRequest ppprrr = new PaymentsPaymentPspReferenceReversalsRequest();
		
		try {
			System.out.println(ppprrr.getData(true));
		} catch (ValidationException e) {
			e.printStackTrace();
		}
	}
}
