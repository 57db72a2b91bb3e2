/*
 * Holds the terminal-side transaction data of a JSON message: a nested POITransactionID object and
 * an optional POIReconciliationID string. While the nested object is open, the inPOITransactionID
 * flag routes each start, end, object-end and array-end event to it, and the flag clears once the
 * child's endObject drops its parent. addEntityData writes the fields back out. setPOIDataDetails
 * requires the transaction ID and hands it on for further processing, while the reconciliation ID
 * is only checked.
 */
package oracle.eftlink.paybylink.message.terminal.types;

import manito.eft.common.Utils;
import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.message.BaseJSONMessage;
import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;
import oracle.eftlink.paybylink.message.terminal.types.transactionidtype.POITransactionID;

public class POIData extends BaseJSONMessage {

	public static final String ELEMENT_NAME = "POIData";

	public static final String POI_TRANSACTION_ID_ELEMENT = "POITransactionID";

	public static final String POI_RECONCILIATION_ID_ELEMENT = "POIReconciliationID";

	protected POITransactionID pOITransactionID;
	protected String pOIReconciliationID;
	/**
	 * True from the start of POITransactionID until the child closes; decides whether parse events
	 * go to the child or are handled here.
	 */
	private boolean inPOITransactionID = false;

	@Override
	public void startElement(String elementName) throws ValidationException {
		super.startElement(elementName);
		switch (elementName) {
		case POI_TRANSACTION_ID_ELEMENT: {
			inPOITransactionID = true;
			break;
		}
		default: {
			// Do Nothing
			break;
		}
		}
		// The child is created on its own opening element, which is also forwarded to it, so it
		// sees the same events as a top-level object; a further POITransactionID element replaces
		// the earlier child.
		if (inPOITransactionID) {
			if (elementName.equals(POI_TRANSACTION_ID_ELEMENT)) {
				pOITransactionID = new POITransactionID();
				pOITransactionID.setParent(this);
			}
			pOITransactionID.startElement(elementName);
		}
	}

	@Override
	public void endElement(String value) throws ValidationException {
		// Inside the child every value goes to it; at this level only POIReconciliationID is read
		// and any other name is ignored.
		if (inPOITransactionID) {
			pOITransactionID.endElement(value);
		} else {
			switch (currentElementName) {
			case POI_RECONCILIATION_ID_ELEMENT: {
				setpOIReconciliationID(value);
				break;
			}
			default: {
				// Do Nothing
				break;
			}
			}
		}
		currentElementName = null;
	}

	@Override
	public void endObject() throws ValidationException {
		// The child's own endObject clears its parent; seeing that, this object resumes handling
		// events, and until then each object end belongs to something inside the child.
		if (inPOITransactionID) {
			pOITransactionID.endObject();
			if (pOITransactionID.getParent() == null) {
				inPOITransactionID = false;
			}
		} else {
			if (!inPOITransactionID) {
				setParent(null);
			}
		}
	}

	@Override
	public void endArray() throws ValidationException {
		if (inPOITransactionID) {
			pOITransactionID.endArray();
		}
	}

	@Override
	public void addEntityData() throws ValidationException {
		super.addEntityData();
		// The transaction ID is always written, while the reconciliation ID is written only when
		// non-empty.
		addData(POI_TRANSACTION_ID_ELEMENT, getpOITransactionID());
		if (!Utils.isNullOrEmpty(getpOIReconciliationID())) {
			addData(POI_RECONCILIATION_ID_ELEMENT, getpOIReconciliationID());
		}
	}

	public void setPOIDataDetails(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result) throws ValidationException {
		setPOIDataPOITransactionID(messageProcessor, result, true);
		setPOIDataPOIReconciliationID(messageProcessor, result, false);
	}

	protected void setPOIDataPOITransactionID(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result,
			boolean mandatory) throws ValidationException {
		if (result == null || (result != null && getpOITransactionID() == null)) {
			if (mandatory) {
				throw new ValidationException(
						getClass().getSimpleName(),
						"setPOIDataPOITransactionID(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)",
						"Value cannot be null");
			}
			LOG.debug(getClass().getSimpleName() + ".setPOIDataPOITransactionID: pOITransactionID ignored as not mandatory");
		} else {
			// Passes null as the middle argument, so only the processor and result reach the
			// child.
			getpOITransactionID().setTransactionIDTypeDetails(messageProcessor, null, result);
		}
	}

	protected void setPOIDataPOIReconciliationID(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result,
			boolean mandatory) throws ValidationException {
		// Only checks that a reconciliation ID was parsed; it is optional in setPOIDataDetails, so
		// a missing one is only logged.
		if (result == null || (result != null && getpOIReconciliationID() == null)) {
			if (mandatory) {
				throw new ValidationException(
						getClass().getSimpleName(),
						"setPOIDataPOIReconciliationID(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)",
						"Value cannot be null");
			}
			LOG.debug(getClass().getSimpleName() + ".setPOIDataPOIReconciliationID: pOIReconciliationID ignored as not mandatory");
		} else {
		}
	}

	public POITransactionID getpOITransactionID() {
		return pOITransactionID;
	}

	public void setpOITransactionID(POITransactionID pOITransactionID) throws ValidationException {
		if (pOITransactionID == null) {
			throw new ValidationException(getClass().getSimpleName(),
					"setpOITransactionID(POITransactionID pOITransactionID)",
					"Value cannot be null");
		}
		this.pOITransactionID = pOITransactionID;
	}

	public String getpOIReconciliationID() {
		return pOIReconciliationID;
	}

	public void setpOIReconciliationID(String pOIReconciliationID) throws ValidationException {
		if (pOIReconciliationID == null) {
			throw new ValidationException(getClass().getSimpleName(),
					"setpOIReconciliationID(String pOIReconciliationID)",
					"Value cannot be null");
		}
		this.pOIReconciliationID = pOIReconciliationID;
	}

}
