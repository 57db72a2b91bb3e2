/*
 * Maps a reversal response onto an EPSResult and checks the fields a reversal needs; main parses a
 * sample JSON body and prints it back out.
 */
package oracle.eftlink.paybylink.message.checkout;

import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;

/**
 * The payments "PAYMENTS PAYMENTPSPREFERENCE REVERSALS" Response.
 */
public class PaymentsPaymentPspReferenceReversalsResponse extends PaymentsResponse {
	
	public static final String ELEMENT_NAME = "";
	

	/**
	 * After the parent mapping, merchant account, paymentPspReference, pspReference and status are
	 * applied again as required, and reference as optional. Unlike the refund response, amount is
	 * not checked.
	 */
	@Override
	public void setResultDetails(final AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor,
			final EPSRequest request, final EPSResult result) throws ValidationException {
		super.setResultDetails(messageProcessor, request, result);
		// Mandatory
		setResultMerchantAccount(messageProcessor, result, true);
		setResultPaymentPspReference(messageProcessor, result, true);
		setResultPspReference(messageProcessor, result, true);
		// Optional
		setResultReference(messageProcessor, result, false);
		// Mandatory
		setResultStatus(messageProcessor, result, true);
	}
	
	
	public static void main(String[] args) {
		PaymentsPaymentPspReferenceReversalsResponse ppprrr = new PaymentsPaymentPspReferenceReversalsResponse();
		
		// The sample includes an amount even though setResultDetails does not require one; setData
		// and getData here only parse and serialize again.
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
