/*
 * Holds a transaction identifier and timestamp. They are read from parsed JSON through endElement
 * and written after the base class's data through addEntityData. For an outgoing request,
 * setTransactionIDTypeDetails copies the request's full transaction number and formats its
 * timestamp, or the current time, as an ISO 8601 string. For an incoming result it only checks
 * that both values were parsed.
 */
package oracle.eftlink.paybylink.message.terminal.types;

import java.util.Date;

import manito.eft.common.Utils;
import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.message.BaseJSONMessage;
import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;
import oracle.eftlink.paybylink.util.MessageUtils;

/**
This parameter holds transaction specific identification information.
 */
public class TransactionIDType extends BaseJSONMessage {
    public static final String ELEMENT_NAME = "TransactionIDType";

    public static final String TRANSACTION_ID_ELEMENT = "TransactionID";
    public static final String TIMESTAMP_ELEMENT = "TimeStamp";

    /**
     * Both fields stay null until set, and the setters never store null, so a non-null value means
     * it was parsed or filled from a request.
     */
    protected String transactionID;
    protected String timeStamp;

    @Override
    public void endElement(String value) throws ValidationException {
        // Values for other member names are ignored. A null value for either known member throws
        // from its setter.
        switch (currentElementName) {
            case TRANSACTION_ID_ELEMENT:
                setTransactionID(value);
                break;
            case TIMESTAMP_ELEMENT:
                setTimeStamp(value);
                break;
        }
        currentElementName = null;
    }

    @Override
    public void endObject() throws ValidationException {
        setParent(null);
    }

    @Override
    public void addEntityData() throws ValidationException {
        // Base data first, then the identifier and the timestamp, in that order.
        super.addEntityData();
        addData(TRANSACTION_ID_ELEMENT, getTransactionID());
        addData(TIMESTAMP_ELEMENT, getTimeStamp());
    }

    /**
     * Populate TransactionIDType attributes
     *
     * @param messageProcessor
     * @param request
     * @param result
     * @throws ValidationException
     */
    public void setTransactionIDTypeDetails(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result) throws ValidationException {
        // The identifier is handled first, so a missing one throws before the timestamp is
        // touched.
        setTransactionIDTypeTransactionID(messageProcessor, request, result, true);
        setTransactionIDTypeTimeStamp(messageProcessor, request, result, true);
    }

    /**
     * Fails when neither request nor result is given, when a request has a null or empty full
     * transaction number, or when a result arrived without a parsed identifier. For a result only
     * null counts, so an empty parsed identifier passes. With a request whose full transaction
     * number is "A1", the identifier becomes "A1" unchanged.
     */
    protected void setTransactionIDTypeTransactionID(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory) throws ValidationException {
        // business rules
        if ((request == null && result == null)
                || (request != null && Utils.isNullOrEmpty(request.getFullTransactionNumber()))
                || (result != null && getTransactionID() == null)) {

            if (mandatory) {
                throw new ValidationException(this.getClass().getSimpleName(), "setTransactionIDTypeTransactionID(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)", "Value cannot be null");
            } else {
                LOG.debug(this.getClass().getSimpleName() + ".setTransactionIDTypeTransactionID: transactionID ignored as not mandatory");
                return;
            }
        }

        try {
            // request
            if (request != null) {
                setTransactionID(request.getFullTransactionNumber());
            }
        } catch (Exception e) {
            if (mandatory) {
                if (e instanceof ValidationException) {
                    throw e;
                } else {
                    throw new ValidationException(e);
                }
            } else {
                LOG.warn(this.getClass().getSimpleName() + ".setTransactionIDTypeTransactionID: transactionID threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
            }
        }
    }

    /**
     * For a result, a null or empty parsed timestamp fails. For a request nothing is required,
     * because a missing request timestamp is replaced by the current time.
     */
    protected void setTransactionIDTypeTimeStamp(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory) throws ValidationException {
        // business rules
        if ((request == null && result == null)
                || (result != null && Utils.isNullOrEmpty(getTimeStamp()))) {

            if (mandatory) {
                throw new ValidationException(this.getClass().getSimpleName(), "setTransactionIDTypeTimeStamp(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)", "Value cannot be null");
            } else {
                LOG.debug(this.getClass().getSimpleName() + ".setTransactionIDTypeTimeStamp: timeStamp ignored as not mandatory");
                return;
            }
        }

        try {
            // request
            if (request != null) {
                // The request's own timestamp is used when present. Only when it is null is the
                // clock read, so repeated calls for such a request give different values.
                if (request.getTimestamp() != null) {
                    setTimeStamp(MessageUtils.getISO8601DateString(request.getTimestamp()));
                } else {
                    setTimeStamp(MessageUtils.getISO8601DateString(new Date()));
                }
            }
        } catch (Exception e) {
            if (mandatory) {
                if (e instanceof ValidationException) {
                    throw e;
                } else {
                    throw new ValidationException(e);
                }
            } else {
                LOG.warn(this.getClass().getSimpleName() + ".setTransactionIDTypeTimeStamp: timeStamp threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
            }
        }
    }

    public String getTransactionID() {
        return this.transactionID;
    }

    /**
     * Null is refused with ValidationException. Empty text is stored, so rejecting empty
     * transaction numbers is left to the request check above.
     */
    public void setTransactionID(String transactionID) throws ValidationException {
        // check business rules
        if (transactionID == null) {
            throw new ValidationException(this.getClass().getSimpleName(), "setTransactionID(String transactionID)", "Value cannot be null");
        }
        this.transactionID = transactionID;
    }

    public String getTimeStamp() {
        return this.timeStamp;
    }

    /**
     * Same null rule as setTransactionID; the value is not checked to be ISO 8601.
     */
    public void setTimeStamp(String timeStamp) throws ValidationException {
        // check business rules
        if (timeStamp == null) {
            throw new ValidationException(this.getClass().getSimpleName(), "setTimeStamp(String timeStamp)", "Value cannot be null");
        }
        this.timeStamp = timeStamp;
    }
}
