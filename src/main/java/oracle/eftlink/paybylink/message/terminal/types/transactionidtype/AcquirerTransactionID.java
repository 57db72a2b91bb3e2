/*
 * Moves the acquirer transaction ID and timestamp between this element and the EFT request or
 * result. With a request, it copies the request's full transaction number and timestamp into the
 * element. With only a result, it writes the element's values into the result's card and acquirer
 * fields. If both are given, the request branch wins. Each method fails input that has nothing to
 * copy by throwing ValidationException when mandatory, or by logging and returning otherwise, and
 * it treats errors during the copy the same way.
 */
package oracle.eftlink.paybylink.message.terminal.types.transactionidtype;

import java.util.Date;

import manito.eft.common.Utils;
import manito.eft.interfaces.EPSCard;
import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;
import oracle.eftlink.paybylink.message.terminal.types.TransactionIDType;
import oracle.eftlink.paybylink.util.MessageUtils;

/**
 * AcquirerTransactionID
 * <p>
 * AcquirerTransactionID Definition
 */
public class AcquirerTransactionID extends TransactionIDType{

	public static final String ELEMENT_NAME = "AcquirerTransactionID";

	@Override
	protected void setTransactionIDTypeTransactionID(
			AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request,
			EPSResult result, boolean mandatory) throws ValidationException {

		// The guard trips when neither side is given, when a request has no full transaction
		// number, or when a result is given but this element holds no ID. With both given, either
		// of the last two checks can trip it.
		if ((request == null && result == null) || 
				(request != null && Utils.isNullOrEmpty(request.getFullTransactionNumber())) || 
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
				setTransactionID(request.getFullTransactionNumber());
			} else if(result != null) {

				// A result without a card gets a new EPSCard, so the reference and token below
				// always have somewhere to go.
				if(result.getCard() == null) {
					result.setCard(new EPSCard());
				}

				// Fall back to the transaction ID when the card has no transaction reference or token
				if(Utils.isNullOrEmpty(result.getCard().getTransactionReference())) {
					result.getCard().setTransactionReference(getTransactionID());
				}

				// Like the reference, an existing token is kept and only an empty one takes the
				// transaction ID.
				if(Utils.isNullOrEmpty(result.getCard().getToken())) {
					result.getCard().setToken(getTransactionID());
				}

				// Unlike the card fields, the acquirer reference is always overwritten with this
				// element's ID.
				result.setAcquirerTransactionReference(getTransactionID());
			}

		} catch(Exception e) {
			if (mandatory) {
				// A ValidationException is rethrown as it is, so it is not wrapped a second time.
				if(e instanceof ValidationException) {
					throw e;
				}
				throw new ValidationException(e);
			} else {
				LOG.warn(getClass().getSimpleName() + ".setTransactionIDTypeTransactionID: transactionID threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
			}
		}
	}

	@Override
	protected void setTransactionIDTypeTimeStamp(
			AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request,
			EPSResult result, boolean mandatory) throws ValidationException {

		// A request needs no stored timestamp because one is produced below, so only the result
		// path requires this element to already hold one.
		if ((request == null && result == null) || 
				(result != null && Utils.isNullOrEmpty(getTimeStamp()))) {

			if (mandatory) {
				throw new ValidationException(getClass().getSimpleName(), "setTransactionIDTypeTimeStamp(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)", "Value cannot be null");
			} else {
				LOG.debug(getClass().getSimpleName() + ".setTransactionIDTypeTimeStamp: timeStamp ignored as not mandatory");
				return;
			}
		}

		try {

			if(request != null) {

				// If the request has no timestamp, the current time is used, so the request path
				// always sets a value.
				if(request.getTimestamp() != null) {
					setTimeStamp(MessageUtils.getISO8601DateString(request.getTimestamp()));
				} else {
					setTimeStamp(MessageUtils.getISO8601DateString(new Date()));
				}

			} else if(result != null) {
				// A timestamp string that fails to parse ends up in the catch below, where it is
				// either thrown or logged depending on mandatory.
				result.setAcquirerTimestamp(MessageUtils.parseDate(getTimeStamp()));
			}

		} catch(Exception e) {
			if (mandatory) {
				if(e instanceof ValidationException) {
					throw e;
				}
				throw new ValidationException(e);
			} else {
				LOG.warn(getClass().getSimpleName() + ".setTransactionIDTypeTimeStamp: timeStamp threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
			}
		}
	}
}
