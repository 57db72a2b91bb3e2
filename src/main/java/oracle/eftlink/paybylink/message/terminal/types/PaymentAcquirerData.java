/*
 * Holds the acquirer block of a terminal payment response. It is filled from a stream of JSON
 * start, value, object-close and array-close events, written back out through addEntityData, and
 * copied into an EPSResult by setPaymentAcquirerDataDetails. While the AcquirerTransactionID
 * element is open, every event goes to a child AcquirerTransactionID. The flag
 * inAcquirerTransactionID alone decides whether an event goes to the child or is handled here. The
 * child shows it has finished by clearing its own parent, and this object clears its parent in the
 * same way to signal the object that holds it.
 */
package oracle.eftlink.paybylink.message.terminal.types;

import manito.eft.common.Utils;
import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.message.BaseJSONMessage;
import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;
import oracle.eftlink.paybylink.message.terminal.types.transactionidtype.AcquirerTransactionID;

/******************************************************************************
Class:				PaymentAcquirerData
Extends/Implements:	BaseJSONMessage
******************************************************************************/	
public class PaymentAcquirerData extends BaseJSONMessage {
	
	public static final String ELEMENT_NAME = "PaymentAcquirerData";
    
	public static final String MERCHANT_ID_ELEMENT = "MerchantID";
	public static final String ACQUIRER_POI_ID_ELEMENT = "AcquirerPOIID";
	public static final String ACQUIRER_TRANSACTION_ID_ELEMENT = "AcquirerTransactionID";
	public static final String APPROVAL_CODE_ELEMENT = "ApprovalCode";
	
	/**
	 * True from the start of an AcquirerTransactionID element until that child clears its parent.
	 * While it is true, every parse event goes to the child, including the start events of the
	 * child's nested fields.
	 */
	private boolean inAcquirerTransactionID = false;
	
	protected String merchantID;
	protected String acquirerPOIID;
	protected AcquirerTransactionID acquirerTransactionID;
	protected String approvalCode;
	
	/**
	 * Opening AcquirerTransactionID replaces any earlier child with a fresh one whose parent is
	 * this object, so a repeated element discards the first value. The start event itself is also
	 * forwarded, so the child sees its own opening name as well as each later nested name.
	 */
	public void startElement(String elementName) throws ValidationException {
		super.startElement(elementName);
		
		switch (elementName) {
			case ACQUIRER_TRANSACTION_ID_ELEMENT :
				inAcquirerTransactionID  = true;
				break;
			default :
				break;
		}
				
		if ( inAcquirerTransactionID ) {
			
			if (elementName.equals(ACQUIRER_TRANSACTION_ID_ELEMENT)) {
				acquirerTransactionID = new AcquirerTransactionID();
				acquirerTransactionID.setParent(this);
			}
			
			acquirerTransactionID.startElement(elementName);
			
		}

	}

	/**
	 * While the child is open, a scalar value goes to it. Otherwise the value is stored under the
	 * element name held in currentElementName, and unknown names are ignored. The setters throw
	 * ValidationException on null, so a null MerchantID, AcquirerPOIID or ApprovalCode value fails
	 * the parse.
	 */
	public void endElement(String value) throws ValidationException {

		if (inAcquirerTransactionID) {
			acquirerTransactionID.endElement(value);
		} else {
				
			switch (currentElementName) {
				
				case MERCHANT_ID_ELEMENT:
					setMerchantID(value);
					break;
				case ACQUIRER_POI_ID_ELEMENT:
					setAcquirerPOIID(value);
					break;
				case APPROVAL_CODE_ELEMENT:
					setApprovalCode(value);
					break;
				default:
					break;
				
			}
			
		}
			
		// Clearing the name means a later value that has no start event of its own cannot be
		// stored under this element.
		currentElementName = null;
		
	}
	
	/**
	 * An object close inside the child is passed on first, and once the child has cleared its
	 * parent the flag drops so later events come back here. A close with no open child means this
	 * object itself has ended, and clearing the parent tells the enclosing message so.
	 */
	public void endObject() throws ValidationException {
		
		if (inAcquirerTransactionID) {
			
			acquirerTransactionID.endObject();
			if (acquirerTransactionID.getParent() == null) inAcquirerTransactionID = false;
			
		} else if (!inAcquirerTransactionID) {
			setParent(null);
		}
		
	}
	
	/**
	 * Array closes matter only to the child; outside it they are ignored.
	 */
	public void endArray() throws ValidationException {
		
		if (inAcquirerTransactionID) acquirerTransactionID.endArray();
		
	}
	
	/**
	 * The transaction id is written only when it exists and renders to a non-empty string, so an
	 * empty child object is left out. The other three values go to addData even when null.
	 */
	public void addEntityData() throws ValidationException {
		super.addEntityData();
		
		addData(MERCHANT_ID_ELEMENT , getMerchantID());
		addData(ACQUIRER_POI_ID_ELEMENT , getAcquirerPOIID());
		
		if ( getAcquirerTransactionID() != null && getAcquirerTransactionID().getData(false,true).length() > 0 )
			addData(ACQUIRER_TRANSACTION_ID_ELEMENT , getAcquirerTransactionID());
		
		addData(APPROVAL_CODE_ELEMENT , getApprovalCode());
	}
	
	/**
	 * Each step runs with mandatory false, so a missing value or a null result is only logged at
	 * debug level and never stops the steps after it.
	 */
	public void setPaymentAcquirerDataDetails(AdyenMessageProcessor<EPSRequest , EPSResult> messageProcessor , EPSResult result) throws ValidationException {
	
		setPaymentAcquirerDataMerchantID(messageProcessor , result , false);
		setPaymentAcquirerDataAcquirerPOIID(messageProcessor , result , false);
		setPaymentAcquirerDataAcquirerTransactionID(messageProcessor , result , false);
		setPaymentAcquirerDataApprovalCode(messageProcessor , result , false);
	
	}
	
	/**
	 * A null result, or a null or empty merchant id, counts as absent. A present id is copied into
	 * the result; if that throws, the error is rethrown as a ValidationException only when
	 * mandatory and otherwise logged as a warning.
	 */
	protected void setPaymentAcquirerDataMerchantID(AdyenMessageProcessor<EPSRequest , EPSResult> messageProcessor , EPSResult result , boolean mandatory) throws ValidationException {
	
		if ((result == null) || ((result != null) && (Utils.isNullOrEmpty(getMerchantID())))) {
			if (mandatory) {
				throw new ValidationException(getClass().getSimpleName() , "setPaymentAcquirerDataMerchantID(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)" , "Value cannot be null");
			} else {
				LOG.debug(getClass().getSimpleName() + ".setPaymentAcquirerDataMerchantID: merchantID ignored as not mandatory");
			}
		} else {
			try {
				result.setMerchantID(getMerchantID());
			} catch (Exception e) {
				if (mandatory) {
					if (e instanceof ValidationException) {
						throw e;
					} else {
						throw new ValidationException(e);	
					}
				} else {
					LOG.warn(getClass().getSimpleName() + ".setPaymentAcquirerDataMerchantID: merchantID threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
				}
			}
		}
		
	}

	/**
	 * Only checks presence: the POI id is not copied into the result even when present.
	 */
	protected void setPaymentAcquirerDataAcquirerPOIID(AdyenMessageProcessor<EPSRequest , EPSResult> messageProcessor , EPSResult result , boolean mandatory) throws ValidationException {
	
		if ((result == null) || ((result != null) && (Utils.isNullOrEmpty(getAcquirerPOIID())))) {
			if (mandatory) {
				throw new ValidationException(getClass().getSimpleName() , "setPaymentAcquirerDataAcquirerPOIID(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)" , "Value cannot be null");
			} else {
				LOG.debug(getClass().getSimpleName() + ".setPaymentAcquirerDataAcquirerPOIID: acquirerPOIID ignored as not mandatory");
			}
		}
		
	}

	/**
	 * A present transaction id does its own copying: the child receives the processor, null as the
	 * second argument, and the same result.
	 */
	protected void setPaymentAcquirerDataAcquirerTransactionID(AdyenMessageProcessor<EPSRequest , EPSResult> messageProcessor , EPSResult result , boolean mandatory) throws ValidationException {
	
		if ((result == null) || ((result != null) && (getAcquirerTransactionID()  == null))) {
			if (mandatory) {
				throw new ValidationException(getClass().getSimpleName() , "setPaymentAcquirerDataAcquirerTransactionID(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)" , "Value cannot be null");
			} else {
				LOG.debug(getClass().getSimpleName() + ".setPaymentAcquirerDataAcquirerTransactionID: acquirerTransactionID ignored as not mandatory");
			}
		} else {
			getAcquirerTransactionID().setTransactionIDTypeDetails(messageProcessor , null , result);			
		}
		
	}

	/**
	 * The approval code is stored in the result as its authorisation code. An empty string is
	 * treated like null and skipped.
	 */
	protected void setPaymentAcquirerDataApprovalCode(AdyenMessageProcessor<EPSRequest , EPSResult> messageProcessor , EPSResult result , boolean mandatory) throws ValidationException {
	
		if ((result == null) || ((result != null) && (Utils.isNullOrEmpty(getApprovalCode())))) {
			if (mandatory) {
				throw new ValidationException(getClass().getSimpleName() , "setPaymentAcquirerDataApprovalCode(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)" , "Value cannot be null");
			} else {
				LOG.debug(getClass().getSimpleName() + ".setPaymentAcquirerDataApprovalCode: approvalCode ignored as not mandatory");
			}
		} else {
			try {
				result.setAuthorisationCode(getApprovalCode());
			} catch (Exception e) {
				if (mandatory) {
					if (e instanceof ValidationException) {
						throw e;
					} else {
						throw new ValidationException(e);	
					}
				} else {
					LOG.warn(getClass().getSimpleName() + ".setPaymentAcquirerDataApprovalCode: approvalCode threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
				}
			}
		}
		
	}

	public String getMerchantID() { return merchantID;	}
	/**
	 * Setters refuse null with a ValidationException but accept empty strings, which the detail
	 * methods later treat as absent.
	 */
	public void setMerchantID(String merchantID) throws ValidationException {
		if (merchantID == null) {
			throw new ValidationException(getClass().getSimpleName() , "setMerchantID(String merchantID)" , "Value cannot be null");
		} else {
			this.merchantID = merchantID;
		}
	}
	
	public String getAcquirerPOIID() { return acquirerPOIID;	}
	public void setAcquirerPOIID(String acquirerPOIID) throws ValidationException {
		if (acquirerPOIID == null) {
			throw new ValidationException(getClass().getSimpleName() , "setAcquirerPOIID(String acquirerPOIID)" , "Value cannot be null");
		} else {
			this.acquirerPOIID = acquirerPOIID;
		}
	}
	
	public AcquirerTransactionID getAcquirerTransactionID() { return acquirerTransactionID;	}
	public void setAcquirerTransactionID(AcquirerTransactionID acquirerTransactionID) throws ValidationException {
		if (acquirerTransactionID == null) {
			throw new ValidationException(getClass().getSimpleName() , "setAcquirerTransactionID(AcquirerTransactionID acquirerTransactionID)" , "Value cannot be null");
		} else {
			this.acquirerTransactionID = acquirerTransactionID;
		}
	}
	
	public String getApprovalCode() { return approvalCode;	}
	public void setApprovalCode(String approvalCode) throws ValidationException {
		if (approvalCode == null) {
			throw new ValidationException(getClass().getSimpleName() , "setApprovalCode(String approvalCode)" , "Value cannot be null");
		} else {
			this.approvalCode = approvalCode;
		}
	}
	
}
