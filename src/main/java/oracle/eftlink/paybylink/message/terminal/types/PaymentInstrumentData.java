/*
 * Holds the payment instrument block of a terminal response. Parse events fill the instrument type
 * and a nested CardData, addEntityData writes them back, and setPaymentInstrumentDataDetails
 * checks them against an EPSResult. While inCardData is set, every event goes to the child
 * CardData, which shows it has ended by clearing its parent. The instrument type must be present
 * when details are applied; card data is optional.
 */
package oracle.eftlink.paybylink.message.terminal.types;

import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.message.BaseJSONMessage;
import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;
import oracle.eftlink.paybylink.message.terminal.types.enums.PaymentInstrumentType;

/******************************************************************************
Class:				PaymentInstrumentData
Extends/Implements:	BaseJSONMessage
******************************************************************************/	
public class PaymentInstrumentData extends BaseJSONMessage {
	
	public static final String ELEMENT_NAME = "PaymentInstrumentData";
    
	public static final String PAYMENT_INSTRUMENT_TYPE_ELEMENT = "PaymentInstrumentType";
	public static final String CARD_DATA_ELEMENT = "CardData";
	
	protected PaymentInstrumentType paymentInstrumentType;
	protected CardData cardData;
	
	private boolean inCardData = false;
	
	/**
	 * A CardData start creates a new child with this object as parent, dropping any earlier one.
	 * The start event is forwarded too, so the child sees its own name.
	 */
	public void startElement(String elementName) throws ValidationException {
		super.startElement(elementName);
		
		switch (elementName) {
			case CARD_DATA_ELEMENT :
				inCardData  = true;
				break;
			default :
				break;
		}
				
		if ( inCardData ) {
			
			if (elementName.equals(CARD_DATA_ELEMENT)) {
				cardData = new CardData();
				cardData.setParent(this);
			}
			
			cardData.startElement(elementName);
			
		}

	}

	public void endElement(String value) throws ValidationException {

		if (inCardData) {
			
			cardData.endElement(value);
			
		} else {
			
			switch (currentElementName) {
				
				case PAYMENT_INSTRUMENT_TYPE_ELEMENT:
					// The text is mapped through the enum lookup before it is stored. If that
					// lookup yields null, the setter throws and the parse fails.
					setPaymentInstrumentType(PaymentInstrumentType.getPaymentInstrumentType(value));
					break;
				default:
					break;
				
			}								

		}
		
		currentElementName = null;
		
	}
	
	/**
	 * Once the child has cleared its parent, inCardData drops and events return here. A close with
	 * no open child ends this object, and clearing the parent tells the object that holds it.
	 */
	public void endObject() throws ValidationException {
		
		if (inCardData) {
			
			cardData.endObject();
			if (cardData.getParent() == null) inCardData = false;
			
		} else if (!inCardData) {
			setParent(null);
		}
				
	}
	
	public void endArray() throws ValidationException {
		
		if (inCardData) cardData.endArray();
		
	}
	
	public void addEntityData() throws ValidationException {
		super.addEntityData();
		
		addData(PAYMENT_INSTRUMENT_TYPE_ELEMENT , getPaymentInstrumentType());
		
		// Card data is written only when it exists and renders to a non-empty string.
		if ( getCardData() != null && getCardData().getData(false,true).length() > 0 )
			addData(CARD_DATA_ELEMENT , getCardData());
	}
	
	/**
	 * The mandatory type check runs first, so a null result or a missing type throws before card
	 * data is looked at.
	 */
	public void setPaymentInstrumentDataDetails(AdyenMessageProcessor<EPSRequest , EPSResult> messageProcessor , EPSResult result) throws ValidationException {
	
		setPaymentInstrumentDataPaymentInstrumentType(messageProcessor , result , true);
		setPaymentInstrumentDataCardData(messageProcessor , result , false);
	
	}
	
	/**
	 * Only checks presence; the type itself is not copied into the result.
	 */
	protected void setPaymentInstrumentDataPaymentInstrumentType(AdyenMessageProcessor<EPSRequest , EPSResult> messageProcessor , EPSResult result , boolean mandatory) throws ValidationException {
	
		if ((result == null) || ((result != null) && (getPaymentInstrumentType()  == null))) {
			if (mandatory) {
				throw new ValidationException(getClass().getSimpleName() , "setPaymentInstrumentDataPaymentInstrumentType(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)" , "Value cannot be null");
			} else {
				LOG.debug(getClass().getSimpleName() + ".setPaymentInstrumentDataPaymentInstrumentType: paymentInstrumentType ignored as not mandatory");
			}
		}
		
	}

	protected void setPaymentInstrumentDataCardData(AdyenMessageProcessor<EPSRequest , EPSResult> messageProcessor , EPSResult result , boolean mandatory) throws ValidationException {
	
		if ((result == null) || ((result != null) && (getCardData()  == null))) {
			if (mandatory) {
				throw new ValidationException(getClass().getSimpleName() , "setPaymentInstrumentDataCardData(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)" , "Value cannot be null");
			} else {
				LOG.debug(getClass().getSimpleName() + ".setPaymentInstrumentDataCardData: cardData ignored as not mandatory");
			}
		} else {
			// CardData copies its own fields into the result.
			getCardData().setCardDataDetails(messageProcessor , result);
		}
		
	}
	
	public PaymentInstrumentType getPaymentInstrumentType() { return paymentInstrumentType;	}
	public void setPaymentInstrumentType(PaymentInstrumentType paymentInstrumentType) throws ValidationException {
		if (paymentInstrumentType == null) {
			throw new ValidationException(getClass().getSimpleName() , "setPaymentInstrumentType(String paymentInstrumentType)" , "Value cannot be null");
		} else {
			this.paymentInstrumentType = paymentInstrumentType;
		}
	}

	public CardData getCardData() { return cardData;	}
	public void setCardData(CardData cardData) throws ValidationException {
		if (cardData == null) {
			throw new ValidationException(getClass().getSimpleName() , "setCardData(CardData cardData)" , "Value cannot be null");
		} else {
			this.cardData = cardData;
		}
	}
}
