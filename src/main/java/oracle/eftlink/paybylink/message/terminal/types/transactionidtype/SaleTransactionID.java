/*
 * Sets the sale transaction ID on outgoing messages from a merchant reference number that
 * MerchantRefUtils builds from the core's host and the request. Only the transaction ID step is
 * overridden here. For a result, the element just has to already hold an ID, and nothing is
 * written back.
 */
package oracle.eftlink.paybylink.message.terminal.types.transactionidtype;

import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.PayByLinkCore;
import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;
import oracle.eftlink.paybylink.message.terminal.types.TransactionIDType;
import oracle.eftlink.paybylink.util.MerchantRefUtils;

/**
 * SaleTransactionID
 * <p>
 * SaleTransactionID Definition
 */
public class SaleTransactionID extends TransactionIDType{

	public static final String ELEMENT_NAME = "SaleTransactionID";

	@Override
	protected void setTransactionIDTypeTransactionID(
			AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request,
			EPSResult result, boolean mandatory) throws ValidationException {

		// A request on its own always passes this guard, because its ID is computed rather than
		// read from the element.
		if ((request == null && result == null) ||
				(result != null && getTransactionID() == null)) {

			if (mandatory) {
				throw new ValidationException(getClass().getSimpleName(), "setTransactionIDTypeTransactionID(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)", "Value cannot be null");
			} else {
				LOG.debug(getClass().getSimpleName() + ".setTransactionIDTypeTransactionID: transactionID ignored as not mandatory");
				return;
			}
		}

		try {

			if(request != null) {
				// If getCore() returns something other than a PayByLinkCore, the
				// ClassCastException is caught below and either wrapped or logged depending on
				// mandatory.
				setTransactionID(MerchantRefUtils.getMerchantReferenceNo(((PayByLinkCore)messageProcessor.getCore()).host, request));
			}

		} catch(Exception e) {
			if (mandatory) {
				if(e instanceof ValidationException) {
					throw e;
				}
				throw new ValidationException(e);
			} else {
				LOG.warn(getClass().getSimpleName() + ".setTransactionIDTypeTransactionID: transactionID threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
			}
		}
	}
}
