/*
 * Holds a shopper's first name, optional infix and last name as one JSON object, and moves it both
 * ways. A streaming parser fills it: endElement delivers each value under the name held in
 * currentElementName, and endObject marks the object closed. addEntityData writes the fields back
 * out in a fixed order. The three setShopperName* checks run together through
 * setShopperNameDetails and test whether a required name part is absent. Their only effect is to
 * throw or to log and return.
 */
package oracle.eftlink.paybylink.message.checkout.types;

import manito.eft.common.Utils;
import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.message.BaseJSONMessage;
import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;

public class ShopperName extends BaseJSONMessage
{	
	
	/***** TYPE/ELEMENT DEFINITION ****/
	public static final String ELEMENT_NAME = "shopperName";
	
	/**
	 * Each key below is matched against currentElementName in endElement and reused as the output
	 * key in addEntityData, so parsing and writing use the same JSON names.
	 */
	public static final String FIRST_NAME_ELEMENT = "firstName";
	public static final String INFIX_TAX_ELEMENT = "infix";
	public static final String LAST_NAME_TAX_ELEMENT = "lastName";
	
	/***** ATTRIBUTES ******/
	protected String firstName;
	protected String infix;
	protected String lastName;
	
	/***** METHODS ******/
	@Override
	public void endElement(final String value) throws ValidationException
	{
		// Keys other than the three name parts fall to default and are dropped, so extra fields in
		// the incoming object do not fail the parse.
		switch(this.currentElementName){
			case FIRST_NAME_ELEMENT:
				this.setFirstName(value);
				break;
			case INFIX_TAX_ELEMENT:
				this.setInfix(value);
				break;
			case LAST_NAME_TAX_ELEMENT:
				this.setLastName(value);
				break;
			default:
				break;
		}
		
		// Clearing the name means each value needs a fresh element name before it. A switch on a
		// null String throws NullPointerException, so endElement must not be called twice in a row
		// for one key.
		this.currentElementName = null;
	}
	
	@Override
	public void endObject() throws ValidationException
	{
		// Clearing the parent is how an enclosing object learns this one has closed; Split tests
		// its child Amount the same way with getParent() == null.
		this.setParent(null);
	}
	
	@Override
	public void addEntityData() throws ValidationException {
		
		// Base-class data goes first, then firstName, infix and lastName in that order.
		super.addEntityData();
		
		this.addData(FIRST_NAME_ELEMENT, this.getFirstName());
		
		// Only the infix is optional on output: a null or empty infix is left out, while firstName
		// and lastName are added whatever they hold.
		if (!Utils.isNullOrEmpty(this.getInfix())) {
			this.addData(INFIX_TAX_ELEMENT, this.getInfix());
		}
		
		this.addData(LAST_NAME_TAX_ELEMENT, this.getLastName());
		
	}
	
	/**
	 * First and last names are checked as mandatory and the infix as optional. The first mandatory
	 * check that fails throws, so later checks do not run.
	 */
	public void setShopperNameDetails(final AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor,
	        final EPSRequest request, final EPSResult result) throws ValidationException
	{

		this.setShopperNameFirstName(messageProcessor, request, result, true);
		this.setShopperNameInfix(messageProcessor, request, result, false);
		this.setShopperNameLastName(messageProcessor, request, result, true);

	}	
		
	public void setShopperNameFirstName(final AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, final EPSRequest request,
			final EPSResult result, final boolean mandatory) throws ValidationException
	{	
		// A part counts as missing when request and result are both null, or when a result is
		// given and the stored value is null or empty. Example: with request set, result null and
		// firstName empty, the condition is false and nothing is thrown.
		if ((request == null && result == null)
				|| (result != null && Utils.isNullOrEmpty(this.getFirstName()))) {
			
			if (mandatory){
				throw new ValidationException(this.getClass().getSimpleName(), 
						"setShopperNameFirstName(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, "
						+ "EPSResult result, boolean mandatory)", "Value cannot be null");
			}
			else {
				LOG.debug(this.getClass().getSimpleName() + ".setShopperNameFirstName: firstName ignored as not mandatory");
				return;
			}
		}
		
		//TODO Add extraction from EPS objects {@link EPSRequest} and {@link EPSResult} 
	}
	
	public void setShopperNameInfix(final AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, 
			final EPSRequest request, final EPSResult result, 
			final boolean mandatory) throws ValidationException
	{
		if ((request == null && result == null)
				|| (result != null && Utils.isNullOrEmpty(this.getInfix()))) {
			
			if (mandatory){
				throw new ValidationException(this.getClass().getSimpleName(), 
						"setShopperNameInfix(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, "
						+ "EPSRequest request, EPSResult result, boolean mandatory)", "Value cannot be null");
			}
			else {
				LOG.debug(this.getClass().getSimpleName() + ".setShopperNameInfix: infix ignored as not mandatory");
				return;
			}
		}
		
		//TODO Add extraction from EPS objects {@link EPSRequest} and {@link EPSResult} 
	}
	
	public void setShopperNameLastName(final AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor,
			final EPSRequest request, final EPSResult result, 
			final boolean mandatory) throws ValidationException
	{
		if ((request == null && result == null)
				|| (result != null && Utils.isNullOrEmpty(this.getLastName()))) {
			
			if (mandatory){
				throw new ValidationException(this.getClass().getSimpleName(), 
						"setShopperNameLastName(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor,"
						+ " EPSRequest request, EPSResult result, boolean mandatory)", "Value cannot be null");
			}
			else {
				LOG.debug(this.getClass().getSimpleName() + ".setShopperNameLastName: lastName ignored as not mandatory");
				return;
			}
		}
		
		//TODO Add extraction from EPS objects {@link EPSRequest} and {@link EPSResult} 
	}
	
	public String getFirstName() {
		return firstName;
	}

	/**
	 * Only null is rejected; an empty string is stored as is, and addEntityData still writes it
	 * for firstName and lastName.
	 */
	public void setFirstName(final String firstName) throws ValidationException {
		
		if (firstName == null){
			throw new ValidationException(this.getClass().getSimpleName(), 
					"setFirstName(String firstName)", "Value cannot be null");
		}
				
		this.firstName = firstName;
	}

	public String getInfix() {
		return infix;
	}

	public void setInfix(final String infix) throws ValidationException {
		
		if (infix == null){
			throw new ValidationException(this.getClass().getSimpleName(), 
					"setInfix(String infix)", "Value cannot be null");
		}
		
		this.infix = infix;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) throws ValidationException {
		
		if (lastName == null){
			throw new ValidationException(this.getClass().getSimpleName(), 
					"setLastName(String lastName)", "Value cannot be null");
		}
		
		this.lastName = lastName;
	}
	
}
