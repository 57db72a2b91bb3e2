/*
 * Maps a refund response onto an EPSResult, then applies the field helpers again with stricter
 * flags; main parses a sample JSON body and prints it back out.
 */
package oracle.eftlink.paybylink.message.checkout;

import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;

/**
 * The payments "PAYMENTS PAYMENTPSPREFERENCE REFUNDS" Response.
 */
public class PaymentsPaymentPspReferenceRefundsResponse extends PaymentsResponse {
	
	public static final String ELEMENT_NAME = "";
	

	/**
	 * The parent mapping runs first. The calls after it repeat fields with mandatory true, so
	 * amount, merchant account, paymentPspReference, pspReference and status are checked as
	 * required, while a missing reference is only logged.
	 */
	@Override
	public void setResultDetails(final AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor,
			final EPSRequest request, final EPSResult result) throws ValidationException {
		super.setResultDetails(messageProcessor, request, result);
		// Mandatory
		setResultAmount(messageProcessor, result, true);
		setResultMerchantAccount(messageProcessor, result, true);
		setResultPaymentPspReference(messageProcessor, result, true);
		setResultPspReference(messageProcessor, result, true);
		// Optional
		setResultReference(messageProcessor, result, false);
		// Mandatory
		setResultStatus(messageProcessor, result, true);
	}
	
	
	/**
	 * setData(response, false) parses the sample and getData(false) serializes the parsed fields
	 * again, a round trip that never involves an EPSResult.
	 */
	public static void main(String[] args) {
		PaymentsPaymentPspReferenceRefundsResponse ppprrr = new PaymentsPaymentPspReferenceRefundsResponse();
		
		String response = "{"
				+"    \"amount\":{"
				+"        \"currency\":\"GBP\","
				+"        \"value\":10"
				+"    },"
				+"    \"merchantAccount\":\"TestMerchantAccount\","
				+"    \"paymentPspReference\":\"Test Payment PSP Reference\","
				+"    \"pspReference\":\"Test PSP Reference\","
				+"    \"reference\":\"Test Reference\","
				+"    \"status\":\"active\""
				+"}";
		
		try {
			ppprrr.setData(response, false);
			System.out.println(ppprrr.getData(false));
		} catch (ValidationException e) {
			e.printStackTrace();
		}
	}
}
