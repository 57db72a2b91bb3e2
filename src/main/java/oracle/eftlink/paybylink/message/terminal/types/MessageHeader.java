/*
 * Builds and reads the header of a terminal JSON message. When parsing, endElement stores each
 * value by currentElementName; when writing, addEntityData emits the fields and leaves out only
 * empty optional strings. setMessageHeaderDetails runs one mapping step per field, each acting on
 * a request or a result: for a request it fills the field from PayByLinkCore settings, fixed
 * values or a generated ID, and for a result it checks that the parsed value is present and, for
 * the POI ID, copies it to the result's terminal ID. Mandatory steps throw ValidationException on
 * a missing value; optional ones log and return.
 */
package oracle.eftlink.paybylink.message.terminal.types;

import java.util.UUID;

import manito.eft.common.Utils;
import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.PayByLinkCore;
import oracle.eftlink.paybylink.message.AdyenTerminalMessage;
import oracle.eftlink.paybylink.message.BaseJSONMessage;
import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;
import oracle.eftlink.paybylink.message.terminal.types.enums.MessageCategory;
import oracle.eftlink.paybylink.message.terminal.types.enums.MessageClass;
import oracle.eftlink.paybylink.message.terminal.types.enums.MessageType;

public class MessageHeader extends BaseJSONMessage {
	public static final String ELEMENT_NAME = "MessageHeader";
	
	/**
	 * These names are matched in endElement and written in addEntityData, so renaming one changes
	 * both parsing and output.
	 */
	public static final String PROTOCOL_VERSION_ELEMENT = "ProtocolVersion";
	public static final String MESSAGE_CLASS_ELEMENT = "MessageClass";
	public static final String MESSAGE_CATEGORY_ELEMENT = "MessageCategory";
	public static final String MESSAGE_TYPE_ELEMENT = "MessageType";

	public static final String SERVICE_ID_ELEMENT = "ServiceID";
	public static final String DEVICE_ID_ELEMENT = "DeviceID";
	public static final String SALE_ID_ELEMENT = "SaleID";
	public static final String POI_ID_ELEMENT = "POIID";
	
	// Elements
	protected String protocolVersion;
	/**
	 * Class, category and type are filled by their lookup methods when parsing and by fixed
	 * constants when mapping a request.
	 */
	protected MessageClass messageClass;
	protected MessageCategory messageCategory;
	protected MessageType messageType;
	/**
	 * Generated afresh for each request in setMessageHeaderServiceID rather than taken from
	 * configuration.
	 */
	protected String serviceID;
	protected String deviceID;
	protected String saleID;
	/**
	 * Holds the POI identifier; on a result this is also the value copied to the terminal ID.
	 */
	protected String pOIID;
	
	//
	// BaseJSONMessage Methods
	//
	
	@Override
	public void endElement(String value) throws ValidationException {
		// The currentElement tells us where we are
		switch (currentElementName) {
		case PROTOCOL_VERSION_ELEMENT:
			setProtocolVersion(value);
			break;
		case MESSAGE_CLASS_ELEMENT:
			// Class, category and type text goes through its lookup method first; a null lookup
			// result makes the setter throw a ValidationException.
			setMessageClass(MessageClass.getMessageClass(value));
			break;
		case MESSAGE_CATEGORY_ELEMENT:
			setMessageCategory(MessageCategory.getMessageCategory(value));
			break;
		case MESSAGE_TYPE_ELEMENT:
			setMessageType(MessageType.getMessageType(value));
			break;
		case SERVICE_ID_ELEMENT:
			setServiceID(value);
			break;
		case DEVICE_ID_ELEMENT:
			setDeviceID(value);
			break;
		case SALE_ID_ELEMENT:
			setSaleID(value);
			break;
		case POI_ID_ELEMENT:
			setpOIID(value);
			break;
		}

		// Finished with currentElementName
		currentElementName = null;
	}
	
	@Override
	public void endObject() throws ValidationException {
		setParent(null);
	}	
	
	//
	// Entity Data Methods
	//
	
	@Override
	public void addEntityData() throws ValidationException {
		super.addEntityData();
		
		// Protocol version, service ID and device ID are left out when empty; class, category,
		// type, sale ID and POI ID are always passed to addData, even while unset.
		if (!Utils.isNullOrEmpty(getProtocolVersion())) {
			addData(PROTOCOL_VERSION_ELEMENT, getProtocolVersion());
		}
		addData(MESSAGE_CLASS_ELEMENT, getMessageClass());
		addData(MESSAGE_CATEGORY_ELEMENT, getMessageCategory());
		addData(MESSAGE_TYPE_ELEMENT, getMessageType());
		if (!Utils.isNullOrEmpty(getServiceID())) {
			addData(SERVICE_ID_ELEMENT, getServiceID());
		}
		if (!Utils.isNullOrEmpty(getDeviceID())) {
			addData(DEVICE_ID_ELEMENT, getDeviceID());
		}
		addData(SALE_ID_ELEMENT, getSaleID());
		addData(POI_ID_ELEMENT, getpOIID());
	}
	
	//
	// Mapping Methods
	//

	//	MessageHeader - Mandatory
	public void setMessageHeaderDetails(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, 
			EPSRequest request, EPSResult result) throws ValidationException {
		// MessageHeaderProtocolVersion(messageProcessor) - Optional - If unspecified leave it out
		setMessageHeaderProtocolVersion(messageProcessor, request, result, false);
		
		// MessageHeaderMessageClass(messageProcessor ) - Mandatory
		setMessageHeaderMessageClass(messageProcessor, request, result, true);
		
		// MessageHeaderMessageCategory(messageProcessor) - Mandatory
		setMessageHeaderMessageCategory(messageProcessor, request, result, true);
		
		// MessageHeaderMessageType(messageProcessor) - Mandatory
		setMessageHeaderMessageType(messageProcessor, request, result, true);
		
		// MessageHeaderServiceID(messageProcessor) - Optional
		setMessageHeaderServiceID(messageProcessor, request, result, false);
		
		// MessageHeaderDeviceID(messageProcessor) - Optional
		setMessageHeaderDeviceID(messageProcessor, request, result, false);
		
		// MessageHeaderSaleID(messageProcessor) - Mandatory
		setMessageHeaderSaleID(messageProcessor, request, result, true);
		
		// MessageHeaderPOIID(messageProcessor) - Mandatory
		setMessageHeaderPOIID(messageProcessor, request, result, true);
	}
	
	/**
	 * On a request the version comes from the core's cpProtocolVersion, assigned inside the
	 * condition; with only a result neither clause holds, so the guard passes and the try block
	 * sets nothing.
	 */
	protected void setMessageHeaderProtocolVersion(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, 
			EPSRequest request, EPSResult result, boolean mandatory) throws ValidationException {
		// Stays null unless the request clause assigns it, and that clause only runs when request
		// is non-null, the same case in which the try block uses it.
		String protocolVersion = null;
		if (((request == null) &&  (result == null)) 
				|| ((request != null) && (Utils.isNullOrEmpty(protocolVersion = ((PayByLinkCore)messageProcessor.getCore()).cpProtocolVersion)))) {
			if (mandatory) {
				throw new ValidationException(getClass().getSimpleName(), "setMessageHeaderProtocolVersion(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)",
						"Value cannot be null");
			} else {
				LOG.debug(getClass().getSimpleName() + ".setMessageHeaderProtocolVersion: protocolVersion ignored as not mandatory");
				return;
			}
		}
		
		try {
			// Only send on a request
			if (request != null) {
				// The guard has already returned or thrown for an empty core value, so this
				// receives a non-empty version.
				setProtocolVersion(protocolVersion);
			}
		} catch (Exception e) {
			// Every mapping step ends with this pattern: a mandatory step rethrows, wrapping
			// anything that is not a ValidationException, while an optional one logs a warning and
			// carries on.
			if (mandatory) {
				if (e instanceof ValidationException) {
					throw e;
				} else {
					throw new ValidationException(e);
				}
			} else {
				LOG.warn(getClass().getSimpleName() + ".setMessageHeaderProtocolVersion: protocolVersion threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
			}
		}
	}
	
	protected void setMessageHeaderMessageClass(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, 
			EPSRequest request, EPSResult result, boolean mandatory) throws ValidationException {
		// With only a result, the parsed class must already be present; with a request, the class
		// is set to SERVICE whatever was parsed.
		if (((request == null) &&  (result == null)) 
				|| ((result != null) &&  (getMessageClass() == null))) {
			if (mandatory) {
				throw new ValidationException(getClass().getSimpleName(), "setMessageHeaderMessageClass(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)",
						"Value cannot be null");
			} else {
				LOG.debug(getClass().getSimpleName() + ".setMessageHeaderMessageClass: messageClass ignored as not mandatory");
				return;
			}
		}
		
		try {
			// Only send on a request
			if (request != null) {
				// SERVICE here is what later makes setMessageHeaderServiceID mandatory for
				// requests mapped through setMessageHeaderDetails.
				setMessageClass(MessageClass.SERVICE);
			}
		} catch (Exception e) {
			if (mandatory) {
				if (e instanceof ValidationException) {
					throw e;
				} else {
					throw new ValidationException(e);
				}
			} else {
				LOG.warn(getClass().getSimpleName() + ".setMessageHeaderMessageClass: messageClass threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
			}
		}
	}
	
	protected void setMessageHeaderMessageCategory(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, 
			EPSRequest request, EPSResult result, boolean mandatory) throws ValidationException {
		if (((request == null) &&  (result == null)) 
				|| ((result != null) &&  (getMessageCategory() == null))) {
			if (mandatory) {
				throw new ValidationException(getClass().getSimpleName(), "setMessageHeaderMessageCategory(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)",
						"Value cannot be null");
			} else {
				LOG.debug(getClass().getSimpleName() + ".setMessageHeaderMessageCategory: messageCategory ignored as not mandatory");
				return;
			}
		}
		
		try {
			// Only send on a request
			if (request != null) {
				// Action 3 maps to REVERSAL, 6 to ABORT, the transaction-status action to
				// TRANSACTION_STATUS, and every other action, unknown ones included, to PAYMENT.
				switch (request.getAction()) {
				case 3:
					setMessageCategory(MessageCategory.REVERSAL);
					break;
				case 6:
					setMessageCategory(MessageCategory.ABORT);
					break;
				case AdyenTerminalMessage.TRANSACTION_STATUS_ACTION:
					setMessageCategory(MessageCategory.TRANSACTION_STATUS);
					break;
				default:
					setMessageCategory(MessageCategory.PAYMENT);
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
				LOG.warn(getClass().getSimpleName() + ".setMessageHeaderMessageCategory: messageCategory threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
			}
		}
	}
	
	protected void setMessageHeaderMessageType(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, 
			EPSRequest request, EPSResult result, boolean mandatory) throws ValidationException {
		// Same shape as the class step: a result must carry a parsed type, and a request always
		// gets REQUEST.
		if (((request == null) &&  (result == null)) 
				|| ((result != null) &&  (getMessageType() == null))) {
			if (mandatory) {
				throw new ValidationException(getClass().getSimpleName(), "setMessageHeaderMessageType(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)",
						"Value cannot be null");
			} else {
				LOG.debug(getClass().getSimpleName() + ".setMessageHeaderMessageType: messageType ignored as not mandatory");
				return;
			}
		}
		
		try {
			// Only send on a request
			if (request != null) {
				setMessageType(MessageType.REQUEST);
			}
		} catch (Exception e) {
			if (mandatory) {
				if (e instanceof ValidationException) {
					throw e;
				} else {
					throw new ValidationException(e);
				}
			} else {
				LOG.warn(getClass().getSimpleName() + ".setMessageHeaderMessageType: messageType threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
			}
		}
	}
	
	protected void setMessageHeaderServiceID(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, 
			EPSRequest request, EPSResult result, boolean mandatory) throws ValidationException {
		// Reads messageClass, so it must run after setMessageHeaderMessageClass; in
		// setMessageHeaderDetails that mandatory step throws first when the class is still null,
		// which keeps these equals calls from seeing null. A SERVICE or DEVICE class turns this
		// optional step mandatory, so a result without a parsed service ID then throws.
		if (getMessageClass().equals(MessageClass.SERVICE) || getMessageClass().equals(MessageClass.DEVICE)) {
			mandatory = true;
		}
		if (((request == null) &&  (result == null)) 
				|| ((result != null) &&  (Utils.isNullOrEmpty(getServiceID())))) {
			if (mandatory) {
				throw new ValidationException(getClass().getSimpleName(), "setMessageHeaderServiceID(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)",
						"Value cannot be null");
			} else {
				LOG.debug(getClass().getSimpleName() + ".setMessageHeaderServiceID: serviceID ignored as not mandatory");
				return;
			}
		}
		
		try {
			// Only generate on a request
			if (request != null) {
				// A random UUID without hyphens is 32 hex digits, of which the first 10 are kept:
				// 1b4e28ba-2fa1-11d2-883f-0016d3cca427 gives 1b4e28ba2f. Each request call draws a
				// new value, so it is not stable across calls.
				setServiceID(UUID.randomUUID().toString().replace("-", "").substring(0, 10));
			}
		} catch (Exception e) {
			if (mandatory) {
				if (e instanceof ValidationException) {
					throw e;
				} else {
					throw new ValidationException(e);
				}
			} else {
				LOG.warn(getClass().getSimpleName() + ".setMessageHeaderServiceID: serviceID threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
			}
		}
	}
	
	protected void setMessageHeaderDeviceID(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, 
			EPSRequest request, EPSResult result, boolean mandatory) throws ValidationException {
		// Only validates: nothing here assigns deviceID, so on a request it stays unset and
		// addEntityData omits it.
		if (((request == null) &&  (result == null)) 
				|| ((result != null) &&  (Utils.isNullOrEmpty(getDeviceID())))) {
			if (mandatory) {
				throw new ValidationException(getClass().getSimpleName(), "setMessageHeaderDeviceID(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)",
						"Value cannot be null");
			} else {
				LOG.debug(getClass().getSimpleName() + ".setMessageHeaderDeviceID: deviceID ignored as not mandatory");
				return;
			}
		}
			
		// Nothing is set by default; subclasses may override this method
	}
	
	protected void setMessageHeaderSaleID(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, 
			EPSRequest request, EPSResult result, boolean mandatory) throws ValidationException {
		String saleId = null;
		// A request needs a non-empty cpSaleId from the core, assigned inside the condition, and a
		// result needs a parsed sale ID; when both are passed, both must hold. Only the request
		// case stores the value; the result's sale ID is checked but not copied onward.
		if (((request == null) &&  (result == null)) 
				|| ((request != null) && (Utils.isNullOrEmpty(saleId = ((PayByLinkCore)messageProcessor.getCore()).cpSaleId)))
				|| ((result != null) && (Utils.isNullOrEmpty(getSaleID())))) {
			if (mandatory) {
				throw new ValidationException(getClass().getSimpleName(), "setMessageHeaderSaleID(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)",
						"Value cannot be null");
			} else {
				LOG.debug(getClass().getSimpleName() + ".setMessageHeaderSaleID: saleID ignored as not mandatory");
				return;
			}
		}
		
		try {
			// Only send on a request
			if (request != null) {
				// Reaching this line means the guard saw a non-empty cpSaleId, so setSaleID does
				// not receive null here.
				setSaleID(saleId);
			}
		} catch (Exception e) {
			if (mandatory) {
				if (e instanceof ValidationException) {
					throw e;
				} else {
					throw new ValidationException(e);
				}
			} else {
				LOG.warn(getClass().getSimpleName() + ".setMessageHeaderSaleID: saleID threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
			}
		}
	}
	
	protected void setMessageHeaderPOIID(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, 
			EPSRequest request, EPSResult result, boolean mandatory) throws ValidationException {
		String pOIID = null;
		// A result needs a parsed POI ID and a request a non-empty cpPoiId. The result clause is
		// tested first, so with both passed and no parsed ID the core value is never read and a
		// mandatory call throws.
		if (((request == null) &&  (result == null)) 
				|| ((result != null) && (Utils.isNullOrEmpty(getpOIID())))
				|| ((request != null) && (Utils.isNullOrEmpty(pOIID = ((PayByLinkCore)messageProcessor.getCore()).cpPoiId)))
				|| ((result != null) &&  (Utils.isNullOrEmpty(getpOIID())))) {
			if (mandatory) {
				throw new ValidationException(getClass().getSimpleName(), "setMessageHeaderPOIID(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)",
						"Value cannot be null");
			} else {
				LOG.debug(getClass().getSimpleName() + ".setMessageHeaderPOIID: pOIID ignored as not mandatory");
				return;
			}
		}
		
		try {
			// On a request send it, on a result pass it on as the terminal ID
			if (request != null) {
				// When both a request and a result are passed, the request branch wins and the
				// result's terminal ID is left untouched.
				setpOIID(pOIID);
			} else if (result != null) {
				// A result only gets here after the guard found a non-empty parsed pOIID, so the
				// terminal ID receives that value.
				result.setTerminalID(getpOIID());
			}
		} catch (Exception e) {
			if (mandatory) {
				if (e instanceof ValidationException) {
					throw e;
				} else {
					throw new ValidationException(e);
				}
			} else {
				LOG.warn(getClass().getSimpleName() + ".setMessageHeaderPOIID: pOIID threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
			}
		}
	}
	
	//
	// Getters / Setters
	//
	
	public String getProtocolVersion() {
		return protocolVersion;
	}
	public void setProtocolVersion(String protocolVersion) throws ValidationException {
		// Every setter rejects null with a ValidationException, so a field once set can't be
		// cleared through it, and a parsed null value fails at this point.
		if (protocolVersion == null) { throw new ValidationException(getClass().getSimpleName(), "setProtocolVersion(String protocolVersion)", "Value cannot be null"); }
		this.protocolVersion = protocolVersion;
	}
	
	public MessageClass getMessageClass() {
		return messageClass;
	}
	public void setMessageClass(MessageClass messageClass) throws ValidationException {
		if (messageClass == null) { throw new ValidationException(getClass().getSimpleName(), "setMessageClass(String messageClass)", "Value cannot be null"); }
		this.messageClass = messageClass;
	}
	
	public MessageCategory getMessageCategory() {
		return messageCategory;
	}
	public void setMessageCategory(MessageCategory messageCategory) throws ValidationException {
		if (messageCategory == null) { throw new ValidationException(getClass().getSimpleName(), "setMessageCategory(String messageCategory)", "Value cannot be null"); }
		this.messageCategory = messageCategory;
	}
	
	public MessageType getMessageType() {
		return messageType;
	}
	public void setMessageType(MessageType messageType) throws ValidationException {
		if (messageType == null) { throw new ValidationException(getClass().getSimpleName(), "setMessageType(String messageType)", "Value cannot be null"); }
		this.messageType = messageType;
	}
	
	public String getServiceID() {
		return serviceID;
	}
	public void setServiceID(String serviceID) throws ValidationException {
		if (serviceID == null) { throw new ValidationException(getClass().getSimpleName(), "setServiceID(String serviceID)", "Value cannot be null"); }
		this.serviceID = serviceID;		
	}
	
	public String getDeviceID() {
		return deviceID;
	}
	public void setDeviceID(String deviceID) throws ValidationException {
		if (deviceID == null) { throw new ValidationException(getClass().getSimpleName(), "setDeviceID(String deviceID)", "Value cannot be null"); }
		this.deviceID = deviceID;
	}
	
	public String getSaleID() {
		return saleID;
	}
	public void setSaleID(String saleID) throws ValidationException {
		if (saleID == null) { throw new ValidationException(getClass().getSimpleName(), "setSaleID(String saleID)", "Value cannot be null"); }
		this.saleID = saleID;
	}
	
	public String getpOIID() {
		return pOIID;
	}
	public void setpOIID(String pOIID) throws ValidationException {
		if (pOIID == null) { throw new ValidationException(getClass().getSimpleName(), "setpOIID(String pOIID)", "Value cannot be null"); }
		this.pOIID = pOIID;
	}
	
	//
	// Clone
	//
	@Override
	public MessageHeader clone() {
		try {
			// Each non-null field is assigned onto the superclass clone by reference, so the copy
			// shares the same strings and class, category and type objects; a null field keeps
			// whatever the superclass clone holds.
			MessageHeader clone = (MessageHeader) super.clone();
			if (protocolVersion != null)
				clone.protocolVersion = protocolVersion;
			if (messageClass != null)
				clone.messageClass = messageClass;
			if (messageCategory != null)
				clone.messageCategory = messageCategory;
			if (messageType != null)
				clone.messageType = messageType;
			if (serviceID != null)
				clone.serviceID = serviceID;
			if (deviceID != null)
				clone.deviceID = deviceID;
			if (saleID != null)
				clone.saleID = saleID;
			if (pOIID != null)
				clone.pOIID = pOIID;
			return clone;
		}
		catch (CloneNotSupportedException cnse) {
			// If this ever happens, just convert to a runtime error.
			throw new RuntimeException(cnse.toString());
		}
	}
}
