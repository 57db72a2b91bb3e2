/*
 * Holds a currency code and a decimal value for the JSON amount object and converts between it and
 * the EPS request and result. When a message is written, addEntityData emits both fields; when one
 * is parsed, endElement stores each field as its text arrives. setAmountDetails fills this object
 * from a request, converting the value with MessageUtils.convertToAdyenCNPAmount. For a result it
 * works the other way: it writes the currency and a value converted back by
 * convertToEFTLinkCNPAmount, and for actions other than code 2 it also copies them into the
 * result's pay-by-link data.
 */
package oracle.eftlink.paybylink.message.checkout.types;

import java.math.BigDecimal;

import manito.eft.common.Utils;
import manito.eft.interfaces.EPSPayByLink;
import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.message.BaseJSONMessage;
import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;
import oracle.eftlink.paybylink.util.MessageUtils;

public class Amount extends BaseJSONMessage{

	public static final String ELEMENT_NAME = "amount";
	
	public static final String CURRENCY_ELEMENT = "currency";
	public static final String VALUE_ELEMENT = "value";
	
	
	protected String currency;
	protected BigDecimal value;
	
	/**
	 * Defaults are an empty currency and zero, and the setters reject null, so neither field is
	 * ever null.
	 */
	public Amount() {
		this.currency = "";
		this.value = new BigDecimal(0);
	}
	
	@Override
	public void addEntityData() throws ValidationException {
		super.addEntityData();
		
		addData(CURRENCY_ELEMENT,getCurrency());
		addData(VALUE_ELEMENT,getValue());
		
	}
	
	@Override
	public void endElement(String element) throws ValidationException {
		// currentElementName must be set before this call, because a switch on a null String
		// throws NullPointerException; names other than the two fields are ignored.
		switch (currentElementName) {
		case CURRENCY_ELEMENT:
			setCurrency(element);
			break;
		case VALUE_ELEMENT:
			// Non-numeric text makes the BigDecimal constructor throw NumberFormatException, which
			// is unchecked and propagates.
			setValue(new BigDecimal(element));
			break;
		}
		// Cleared so that the next text value is not assigned to this field again.
		currentElementName = null;
	}
	
	@Override
	public void endObject() throws ValidationException {
		this.setParent(null);
	}
	
	/**
	 * Both parts are mandatory here, so a missing currency or value throws instead of being
	 * skipped.
	 */
	public void setAmountDetails(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor,EPSRequest request, EPSResult result) throws ValidationException {
		setAmountCurrency(messageProcessor,request, result, true);
		setAmountValue(messageProcessor,request, result, true);
	}

	protected void setAmountCurrency(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor,EPSRequest request, EPSResult result, boolean mandatory) throws ValidationException {
		// Because && binds tighter than ||, this fails when both sides are null, when a request
		// has an empty currency, or when a result is given but this object's currency is empty.
		if(
				null == request &&
				null == result ||
				null != request &&
				Utils.isNullOrEmpty(request.getCurrency()) ||
				null != result &&
				Utils.isNullOrEmpty(getCurrency())
				){
			if(mandatory){
				throw new ValidationException(getClass().getSimpleName(), "setAmountCurrency(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory)", "Value cannot be null");
			} else {
				LOG.debug(getClass().getSimpleName()+".setAmountCurrency: currency ignored as not mandatory");
				return;
			}
		}
		try{
			// The request branch wins when both are passed, so a result is written only when the
			// request is null.
			if(null != request) {
				//outbound
				setCurrency(request.getCurrency());
			}else if (null != result){
				//inbound
				result.setCurrency(getCurrency());

				if (messageProcessor.getRequest().getAction() != 2){
					if (null == result.getPayByLink()) result.setPayByLink(new EPSPayByLink());
					result.getPayByLink().setAmountCurrency(getCurrency());
				}
			}
		} catch (Exception e) {
			// When the field is mandatory, a ValidationException is rethrown unchanged and any
			// other exception is wrapped; otherwise the error is only logged.
			if(mandatory){
				if(e instanceof ValidationException){
					throw e;
				} else {
					throw new ValidationException(e);
				}
			} else {
				LOG.warn(getClass().getSimpleName()+".setAmountCurrency: currency threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
			}
		}
	}
	
	protected void setAmountValue(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory) throws ValidationException {
		// Fails when both sides are null, or when a request has neither a value nor a pay-by-link
		// amount; the null-link test comes first, so the second clause never dereferences a null
		// link.
		if(
				null == request &&
				null == result ||
				null != request &&
				(
						request.getValue() == null &&
						request.getPayByLink() == null||
						request.getValue() == null &&
						request.getPayByLink().getAmountValue() == null
				)||
				null != result &&
				getValue() == null
				){
			if(mandatory){
				throw new ValidationException(getClass().getSimpleName(), "setAmountValue(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory)", "Value cannot be null");
			} else {
				LOG.debug(getClass().getSimpleName()+".setAmountValue: value ignored as not mandatory");
				return;
			}
		}
		try{
			// Without a value, the pay-by-link amount text is parsed; an empty string passes the
			// guard above but fails to parse, and that error is wrapped or logged below.
			if(null != request) {
				//outbound
				BigDecimal value;
				//get the EFTLink specific format and work with that instead
				if((value = request.getValue()) != null && request.getPayByLink() != null && !Utils.isNullOrEmpty(request.getPayByLink().getAmountValue())){
					//compare them to make sure they match
					if(value.compareTo(new BigDecimal(request.getPayByLink().getAmountValue())) != 0){
						// compareTo ignores scale, so 10.0 and 10.00 count as equal; only a real
						// difference in amount is rejected.
						throw new ValidationException(getClass().getSimpleName(), "setAmountValue(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory)", ValidationException.EM_REQUEST_AMOUNT_AND_LINK_DATA_AMOUNT_MISMATCH);
					}
					//and finally set the Adyen Cloud amount according to the eftl
					setValue(MessageUtils.convertToAdyenCNPAmount(value));
				}
				else{
					//just get the values from the first available 
					setValue(value != null ? MessageUtils.convertToAdyenCNPAmount(value):MessageUtils.convertToAdyenCNPAmount(new BigDecimal(request.getPayByLink().getAmountValue())));
				}
			}else if (null != result){
				//inbound
				result.setTender(MessageUtils.convertToEFTLinkCNPAmount(getValue()));

				// For action code 2 only the tender is set; for any other action the converted
				// amount is also stored as text in the result's pay-by-link data, which is created
				// if missing.
				if (messageProcessor.getRequest().getAction() != 2){
					if (null == result.getPayByLink()) result.setPayByLink(new EPSPayByLink());
					// The pay-by-link copy holds the converted value as text, like the tender.
					result.getPayByLink().setAmountValue(""+MessageUtils.convertToEFTLinkCNPAmount(getValue()));
				}
			}
		} catch (Exception e) {
			if(mandatory){
				if(e instanceof ValidationException){
					throw e;
				} else {
					throw new ValidationException(e);
				}
			} else {
				LOG.warn(getClass().getSimpleName()+".setAmountValue: value threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
			}
		}
	}
	
	//Generic Getters/Setters
	public String getCurrency() {
		return currency;
	}
	public void setCurrency(String currency) throws ValidationException {
		// Rejecting null keeps the invariant set up by the constructor, which getCurrency callers
		// rely on.
		if(null ==  currency) {
			throw new ValidationException(getClass().getSimpleName(), "setCurrency(String currency)", "Value cannot be null");
		}
		this.currency = currency;
	}
	public BigDecimal getValue() {
		return value;
	}
	public void setValue(BigDecimal value) throws ValidationException {
		if(null ==  value) {
			throw new ValidationException(getClass().getSimpleName(), "setValue(BigDecimal value)", "Value cannot be null");
		}
		this.value = value;
	}
	
	
	
}
