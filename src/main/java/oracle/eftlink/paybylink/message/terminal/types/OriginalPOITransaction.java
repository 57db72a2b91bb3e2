/*
 * Holds the fields of an OriginalPOITransaction JSON object, filled either from parser events or
 * from a POS request, and writes them back out as entity data. While parsing, startElement,
 * endElement and endObject forward events to a nested POITransactionID or HostTransactionID child
 * as long as the matching routing flag is set. That flag is cleared once the child's endObject has
 * detached the child from this parent. With no flag set, events go to the base class, and this
 * object detaches from its own parent when its endObject arrives. setOriginalPOITransactionDetails
 * fills fields from a request, but only the POI transaction ID setter actually reads any data.
 */
package oracle.eftlink.paybylink.message.terminal.types;

import java.math.BigDecimal;

import manito.eft.common.Utils;
import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.message.BaseJSONMessage;
import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;
import oracle.eftlink.paybylink.message.terminal.types.transactionidtype.HostTransactionID;
import oracle.eftlink.paybylink.message.terminal.types.transactionidtype.POITransactionID;
import oracle.eftlink.paybylink.util.MessageUtils;

public class OriginalPOITransaction extends BaseJSONMessage {
	public static final String ELEMENT_NAME = "OriginalPOITransaction";

	/**
	 * Keys that addEntityData uses when writing each field; the POITransactionID and
	 * HostTransactionID keys also switch on parse routing in startElement.
	 */
	public static final String SALE_ID_ELEMENT = "SaleID";
	public static final String POI_ID_ELEMENT = "POIID";
	public static final String POI_TRANSACTION_ID_ELEMENT = "POITransactionID";
	public static final String REUSE_CARD_DATA_FLAG_ELEMENT = "ReuseCardDataFlag";
	public static final String APPROVAL_CODE_ELEMENT = "ApprovalCode";
	public static final String CUSTOMER_LANGUAGE_ELEMENT = "CustomerLanguage";
	public static final String ACQUIRER_ID_ELEMENT = "AcquirerID";
	public static final String AMOUNT_VALUE_ELEMENT = "AmountValue";
	public static final String HOST_TRANSACTION_ID_ELEMENT = "HostTransactionID";

	/**
	 * Routing flags: while one is set, parser events for nested elements go to the matching child
	 * object instead of this one. startElement, endElement and endObject all test the POI flag
	 * first, so if both were set, POI routing would win.
	 */
	private boolean inPOITransactionID = false;
	private boolean inHostTransactionID = false;

	protected String saleID;
	protected String pOIID;
	protected POITransactionID pOITransactionID;
	protected Boolean reuseCardDataFlag;
	protected String approvalCode;
	protected String customerLanguage;
	protected String acquirerID;
	protected BigDecimal amountValue;
	protected HostTransactionID hostTransactionID;

	@Override
	public void startElement(String elementName) throws ValidationException {
		// Base handling runs for every element, including those that are then routed to a child.
		super.startElement(elementName);

		// A POITransactionID element turns on routing to the POI transaction ID child, and a
		// HostTransactionID element turns on routing to the host one.
		switch (elementName) {
		case POI_TRANSACTION_ID_ELEMENT:
			inPOITransactionID = true;
			break;
		case HOST_TRANSACTION_ID_ELEMENT:
			inHostTransactionID = true;
			break;
		}

		// A fresh child is created only on the element that opens it, so later nested element
		// names reach that same child, and the opening name is passed to it too. If the
		// POITransactionID key appears again while routing is on, a new child replaces the
		// previous one.
		if (inPOITransactionID) {
			if (elementName.equals(POI_TRANSACTION_ID_ELEMENT)) {
				pOITransactionID = new POITransactionID();
				pOITransactionID.setParent(this);
			}

			pOITransactionID.startElement(elementName);

		} else if (inHostTransactionID) {
			if (elementName.equals(HOST_TRANSACTION_ID_ELEMENT)) {
				hostTransactionID = new HostTransactionID();
				hostTransactionID.setParent(this);
			}

			hostTransactionID.startElement(elementName);
		}
	}

	@Override
	public void endElement(String value) throws ValidationException {
		// Leaf values inside a child object go to that child; otherwise the base class handles the
		// value. The current element name is cleared in every case.
		if (inPOITransactionID) {
			pOITransactionID.endElement(value);
		} else if (inHostTransactionID) {
			hostTransactionID.endElement(value);
		} else {
			super.endElement(value);
		}

		currentElementName = null;
	}

	@Override
	public void endObject() throws ValidationException {
		// The child marks itself complete by clearing its own parent in its endObject, and only
		// then does routing come back to this object. If the child still has a parent after its
		// endObject, a nested object inside it has closed and routing stays on the child.
		if (inPOITransactionID) {
			pOITransactionID.endObject();
			if (pOITransactionID.getParent() == null) {
				inPOITransactionID = false;
			}
		} else if (inHostTransactionID) {
			hostTransactionID.endObject();
			if (hostTransactionID.getParent() == null) {
				inHostTransactionID = false;
			}
		} else if (!inPOITransactionID && !inHostTransactionID) {
			super.endObject();
			setParent(null);
		}
	}

	@Override
	public void addEntityData() throws ValidationException {
		// Each field is written only when non-null, so a field that was never parsed or filled is
		// left out of the output.
		super.addEntityData();

		if (this.getSaleID() != null) {
			addData(SALE_ID_ELEMENT, this.getSaleID());
		}

		if (this.getpOIID() != null) {
			addData(POI_ID_ELEMENT, this.getpOIID());
		}

		if (this.getpOITransactionID() != null) {
			addData(POI_TRANSACTION_ID_ELEMENT, this.getpOITransactionID());
		}

		if (this.getReuseCardDataFlag() != null) {
			addData(REUSE_CARD_DATA_FLAG_ELEMENT, this.getReuseCardDataFlag());
		}

		if (this.getApprovalCode() != null) {
			addData(APPROVAL_CODE_ELEMENT, this.getApprovalCode());
		}

		if (this.getCustomerLanguage() != null) {
			addData(CUSTOMER_LANGUAGE_ELEMENT, this.getCustomerLanguage());
		}

		if (this.getAcquirerID() != null) {
			addData(ACQUIRER_ID_ELEMENT, this.getAcquirerID());
		}

		if (this.getAmountValue() != null) {
			addData(AMOUNT_VALUE_ELEMENT, this.getAmountValue());
		}

		if (this.getHostTransactionID() != null) {
			addData(HOST_TRANSACTION_ID_ELEMENT, this.getHostTransactionID());
		}
	}

	/**
	 * Fills fields in a fixed order and passes mandatory false to each setter, so a missing value
	 * or an error is logged rather than thrown. The setters are protected, so a subclass can
	 * replace one.
	 */
	public void setOriginalPOITransactionDetails(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor,
			EPSRequest request, EPSResult result) throws ValidationException {

		setOriginalPOITransactionSaleID(messageProcessor, request, result, false);
		setOriginalPOITransactionPOIID(messageProcessor, request, result, false);
		setOriginalPOITransactionPOITransactionID(messageProcessor, request, result, false);
		setOriginalPOITransactionReuseCardDataFlag(messageProcessor, request, result, false);
		setOriginalPOITransactionApprovalCode(messageProcessor, request, result, false);
		setOriginalPOITransactionCustomerLanguage(messageProcessor, request, result, false);
		setOriginalPOITransactionAcquirerID(messageProcessor, request, result, false);
		setOriginalPOITransactionAmountValue(messageProcessor, request, result, false);
		setOriginalPOITransactionHostTransactionID(messageProcessor, request, result, false);
	}

	/**
	 * Like every field setter below except the POI transaction ID one, this reads nothing from its
	 * arguments. With mandatory true it always throws; otherwise it logs and leaves saleID unset.
	 */
	protected void setOriginalPOITransactionSaleID(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor,
			EPSRequest request, EPSResult result, boolean mandatory) throws ValidationException {
		if (mandatory) {
			throw new ValidationException(this.getClass().getSimpleName(),
					"setOriginalPOITransactionSaleID(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)",
					"Value cannot be null");
		}
		LOG.debug(this.getClass().getSimpleName() + ".setOriginalPOITransactionSaleID: saleID ignored as not mandatory");

	}

	protected void setOriginalPOITransactionPOIID(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor,
			EPSRequest request, EPSResult result, boolean mandatory) throws ValidationException {
		if (mandatory) {
			throw new ValidationException(this.getClass().getSimpleName(),
					"setOriginalPOITransactionPOIID(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)",
					"Value cannot be null");
		}
		LOG.debug(this.getClass().getSimpleName() + ".setOriginalPOITransactionPOIID: pOIID ignored as not mandatory");

	}

	/**
	 * Builds the POI transaction ID from the request's original transaction. The acquirer
	 * reference with a leading dot becomes the transaction ID, and the acquirer timestamp,
	 * formatted as ISO 8601, becomes the timestamp.
	 */
	protected void setOriginalPOITransactionPOITransactionID(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor,
			EPSRequest request, EPSResult result, boolean mandatory) throws ValidationException {
		// The value counts as missing when both request and result are null, or when a request has
		// no original transaction or an empty acquirer reference. With a null request and a
		// non-null result, the else branch runs but sets and logs nothing, since only the request
		// is read.
		if ((request == null && result == null)
				|| (request != null && (request.getOriginalTransaction() == null
						|| Utils.isNullOrEmpty(request.getOriginalTransaction().getAcquirerTransactionReference())))) {
			if (mandatory) {
				throw new ValidationException(this.getClass().getSimpleName(),
						"setOriginalPOITransactionPOITransactionID(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)",
						"Value cannot be null");
			}
			LOG.debug(this.getClass().getSimpleName() + ".setOriginalPOITransactionPOITransactionID: pOITransactionID ignored as not mandatory");
		} else {
			try {
				if (request != null) {
					POITransactionID pOITransactionID = new POITransactionID();
					// The result is passed as null, so only the processor and the request reach
					// the child's own setup.
					pOITransactionID.setTransactionIDTypeDetails(messageProcessor, request, null);
					// For example, an acquirer reference of ABC123 gives the transaction ID
					// .ABC123.
					pOITransactionID.setTransactionID(
							"." + request.getOriginalTransaction().getAcquirerTransactionReference());
					pOITransactionID.setTimeStamp(
							MessageUtils.getISO8601DateString(request.getOriginalTransaction().getAcquirerTimestamp()));

					// The field is assigned only after all three parts are set, so a failure part
					// way through leaves any earlier pOITransactionID in place.
					setpOITransactionID(pOITransactionID);
				}
			} catch (Exception e) {
				if (mandatory) {
					if (e instanceof ValidationException) {
						throw e;
					}

					throw new ValidationException(e);

				} else {
					LOG.warn(this.getClass().getSimpleName()
							+ ".setOriginalPOITransactionPOITransactionID: pOITransactionID threw an error: " + e.getMessage()
							+ ". However ignored as not mandatory.");
				}
			}
		}
	}

	protected void setOriginalPOITransactionReuseCardDataFlag(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor,
			EPSRequest request, EPSResult result, boolean mandatory) throws ValidationException {
		if (mandatory) {
			throw new ValidationException(this.getClass().getSimpleName(),
					"setOriginalPOITransactionReuseCardDataFlag(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)",
					"Value cannot be null");
		}
		LOG.debug(this.getClass().getSimpleName()
				+ ".setOriginalPOITransactionReuseCardDataFlag: reuseCardDataFlag ignored as not mandatory");

	}

	protected void setOriginalPOITransactionApprovalCode(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor,
			EPSRequest request, EPSResult result, boolean mandatory) throws ValidationException {

		if (mandatory) {
			throw new ValidationException(this.getClass().getSimpleName(),
					"setOriginalPOITransactionApprovalCode(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)",
					"Value cannot be null");
		}
		LOG.debug(this.getClass().getSimpleName()
				+ ".setOriginalPOITransactionApprovalCode: approvalCode ignored as not mandatory");

	}

	protected void setOriginalPOITransactionCustomerLanguage(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor,
			EPSRequest request, EPSResult result, boolean mandatory) throws ValidationException {
		if (mandatory) {
			throw new ValidationException(this.getClass().getSimpleName(),
					"setOriginalPOITransactionCustomerLanguage(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)",
					"Value cannot be null");
		}
		LOG.debug(this.getClass().getSimpleName()
				+ ".setOriginalPOITransactionCustomerLanguage: customerLanguage ignored as not mandatory");

	}

	protected void setOriginalPOITransactionAcquirerID(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor,
			EPSRequest request, EPSResult result, boolean mandatory) throws ValidationException {

		if (mandatory) {
			throw new ValidationException(this.getClass().getSimpleName(),
					"setOriginalPOITransactionAcquirerID(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)",
					"Value cannot be null");
		}
		LOG.debug(this.getClass().getSimpleName()
				+ ".setOriginalPOITransactionAcquirerID: acquirerID ignored as not mandatory");

	}

	protected void setOriginalPOITransactionAmountValue(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor,
			EPSRequest request, EPSResult result, boolean mandatory) throws ValidationException {

		if (mandatory) {
			throw new ValidationException(this.getClass().getSimpleName(),
					"setOriginalPOITransactionAmountValue(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)",
					"Value cannot be null");
		}
		LOG.debug(this.getClass().getSimpleName()
				+ ".setOriginalPOITransactionAmountValue: amountValue ignored as not mandatory");

	}

	/**
	 * HostTransactionID is never built here, so after setOriginalPOITransactionDetails it is
	 * present only if it was parsed or set through setHostTransactionID.
	 */
	protected void setOriginalPOITransactionHostTransactionID(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor,
			EPSRequest request, EPSResult result, boolean mandatory) throws ValidationException {

		if (mandatory) {
			throw new ValidationException(this.getClass().getSimpleName(),
					"setOriginalPOITransactionHostTransactionID(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)",
					"Value cannot be null");
		}
		LOG.debug(this.getClass().getSimpleName()
				+ ".setOriginalPOITransactionHostTransactionID: hostTransactionID ignored as not mandatory");

	}

	public String getSaleID() {
		return saleID;
	}

	/**
	 * Every setter rejects null with a ValidationException, so these methods can never clear a
	 * field back to null.
	 */
	public void setSaleID(String saleID) throws ValidationException {
		if (saleID == null) {
			throw new ValidationException(this.getClass().getSimpleName(), "setSaleID(String saleID)", "Value cannot be null");
		}
		this.saleID = saleID;
	}

	public String getpOIID() {
		return pOIID;
	}

	public void setpOIID(String pOIID) throws ValidationException {
		if (pOIID == null) {
			throw new ValidationException(this.getClass().getSimpleName(), "setpOIID(String pOIID)", "Value cannot be null");
		}
		this.pOIID = pOIID;
	}

	public POITransactionID getpOITransactionID() {
		return pOITransactionID;
	}

	/**
	 * Parsing assigns pOITransactionID and hostTransactionID directly in startElement, so it skips
	 * these null checks.
	 */
	public void setpOITransactionID(POITransactionID pOITransactionID) throws ValidationException {
		if (pOITransactionID == null) {
			throw new ValidationException(this.getClass().getSimpleName(), "setpOITransactionID(POITransactionID pOITransactionID)",
					"Value cannot be null");
		}
		this.pOITransactionID = pOITransactionID;
	}

	public Boolean getReuseCardDataFlag() {
		return reuseCardDataFlag;
	}

	public void setReuseCardDataFlag(Boolean reuseCardDataFlag) throws ValidationException {
		if (reuseCardDataFlag == null) {
			throw new ValidationException(this.getClass().getSimpleName(), "setReuseCardDataFlag(Boolean reuseCardDataFlag)",
					"Value cannot be null");
		}
		this.reuseCardDataFlag = reuseCardDataFlag;
	}

	public String getApprovalCode() {
		return approvalCode;
	}

	public void setApprovalCode(String approvalCode) throws ValidationException {
		if (approvalCode == null) {
			throw new ValidationException(this.getClass().getSimpleName(), "setApprovalCode(String approvalCode)", "Value cannot be null");
		}
		this.approvalCode = approvalCode;
	}

	public String getCustomerLanguage() {
		return customerLanguage;
	}

	public void setCustomerLanguage(String customerLanguage) throws ValidationException {
		if (customerLanguage == null) {
			throw new ValidationException(this.getClass().getSimpleName(), "setCustomerLanguage(String customerLanguage)", "Value cannot be null");
		}
		this.customerLanguage = customerLanguage;
	}

	public String getAcquirerID() {
		return acquirerID;
	}

	public void setAcquirerID(String acquirerID) throws ValidationException {
		if (acquirerID == null) {
			throw new ValidationException(this.getClass().getSimpleName(), "setAcquirerID(String acquirerID)", "Value cannot be null");
		}
		this.acquirerID = acquirerID;
	}

	public BigDecimal getAmountValue() {
		return amountValue;
	}

	public void setAmountValue(BigDecimal amountValue) throws ValidationException {
		if (amountValue == null) {
			throw new ValidationException(this.getClass().getSimpleName(), "setAmountValue(BigDecimal amountValue)",
					"Value cannot be null");
		}
		this.amountValue = amountValue;
	}

	public HostTransactionID getHostTransactionID() {
		return hostTransactionID;
	}

	public void setHostTransactionID(HostTransactionID hostTransactionID) throws ValidationException {
		if (hostTransactionID == null) {
			throw new ValidationException(this.getClass().getSimpleName(), "setHostTransactionID(TransactionIDType hostTransactionID)",
					"Value cannot be null");
		}
		this.hostTransactionID = hostTransactionID;
	}
}
