/*
 * Holds one split entry (account, amount, description, reference, type) as a JSON object, parsed
 * from streaming events and written back by addEntityData. Keys under the nested amount object are
 * handed to a child Amount while the inAmount flag is set. That hand-off runs from the "amount"
 * key until the child clears its own parent in endObject. setSplitDetails runs the five presence
 * checks in order; amount and type are mandatory and the other three optional. Each check either
 * throws, or logs and returns.
 */
package oracle.eftlink.paybylink.message.checkout.types;

import manito.eft.common.Utils;
import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.message.BaseJSONMessage;
import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;

public class Split extends BaseJSONMessage
{	
	
	/***** TYPE/ELEMENT DEFINITION ****/
	public static final String ELEMENT_NAME = "Split";
	
	public static final String ACCOUNT_ELEMENT = "account";
	public static final String AMOUNT_ELEMENT = "amount";
	public static final String DESCRIPTION_ELEMENT = "description";
	public static final String REFERENCE_ELEMENT = "reference";
	public static final String TYPE_ELEMENT = "type";
	
	/***** ATTRIBUTES ******/
	private boolean inAmount = false;
	protected String account;
	protected Amount amount;
	protected String description;
	protected String reference;
	protected String type;
		
	@Override
	public void startElement(final String elementName) throws ValidationException
	{
		super.startElement(elementName);
		
		// The switch only ever sets the flag; it is cleared solely in endObject, so keys inside
		// the amount object keep being delegated.
		switch (elementName) {
		case AMOUNT_ELEMENT:
			this.inAmount = true;
			break;
		default:
			break;
		}
		
		if (this.inAmount) {
			
			// A new Amount is made only for the "amount" key itself, replacing any earlier one.
			// That key is then forwarded too. Example: keys "amount", "currency", "value" create
			// one Amount, and it receives all three.
			if (elementName.equals(AMOUNT_ELEMENT)) {
				this.amount = new Amount();
				this.amount.setParent(this);
			}
						
			this.amount.startElement(elementName);
		}
	}
	
	
	/***** METHODS ******/
	@Override
	public void endElement(final String value) throws ValidationException
	{
		// While inside amount, values go to the child and none of this object's setters run.
		if (this.inAmount) {
			this.amount.endElement(value);
		}
		else {
			// Unknown keys are ignored. As in any String switch, a null currentElementName here
			// throws NullPointerException.
			switch(this.currentElementName){
				case ACCOUNT_ELEMENT:
					this.setAccount(value);
					break;
				case DESCRIPTION_ELEMENT:
					this.setDescription(value);
					break;
				case REFERENCE_ELEMENT:
					this.setReference(value);
					break;
				case TYPE_ELEMENT:
					this.setType(value);
					break;
				default:
					break;
			}
		}
		
		this.currentElementName = null;
	}
	
	@Override
	public void endObject() throws ValidationException
	{		
		// The child's endObject decides whether delegation ends. The flag drops only once Amount
		// has cleared its parent, so a close event that leaves the parent set keeps routing to the
		// child.
		if (this.inAmount) {
			
			this.amount.endObject();
			
			if (this.amount.getParent() == null) {
				this.inAmount = false;
			}
		}
		else if (!this.inAmount) {
			// Reached when this object's own closing event arrives; detaching tells the enclosing
			// parser that the split is complete.
			this.setParent(null);
		}
	}
	
	@Override
	public void addEntityData() throws ValidationException {
		
		super.addEntityData();
		
		// Account, description and reference are optional and left out when null or empty. Amount
		// and type are always written, matching their mandatory flags in setSplitDetails.
		if (!Utils.isNullOrEmpty(this.getAccount())) {
			this.addData(ACCOUNT_ELEMENT, this.getAccount());
		}
		
		this.addData(AMOUNT_ELEMENT, this.getAmount());
		
		if (!Utils.isNullOrEmpty(this.getDescription())) {
			this.addData(DESCRIPTION_ELEMENT, this.getDescription());
		}
		
		if (!Utils.isNullOrEmpty(this.getReference())) {
			this.addData(REFERENCE_ELEMENT, this.getReference());
		}
		
		this.addData(TYPE_ELEMENT, this.getType());
		
	}
	
	/**
	 * The order of calls sets which error surfaces first. Example: with both amount and type
	 * missing, the exception names setSplitAmount.
	 */
	public void setSplitDetails(final AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor,
	        final EPSRequest request, final EPSResult result) throws ValidationException
	{

		this.setSplitAccount(messageProcessor, request, result, false);
		this.setSplitAmount(messageProcessor, request, result, true);
		this.setSplitDescription(messageProcessor, request, result, false);
		this.setSplitReference(messageProcessor, request, result, false);
		this.setSplitType(messageProcessor, request, result, true);

	}	
		
	public void setSplitAccount(final AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, final EPSRequest request,
			final EPSResult result, final boolean mandatory) throws ValidationException
	{
		if ((request == null && result == null)
				|| (result != null && Utils.isNullOrEmpty(this.getAccount()))) {
			
			if (mandatory){
				throw new ValidationException(this.getClass().getSimpleName(), 
						"setSplitAccount(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, "
						+ "EPSResult result, boolean mandatory)", "Value cannot be null");
			}
			else {
				LOG.debug(this.getClass().getSimpleName() + ".setSplitAccount: account ignored as not mandatory");
				return;
			}
		}
		
		//TODO Add extraction from EPS objects {@link EPSRequest} and {@link EPSResult} 
	}
	
	public void setSplitAmount(final AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, 
			final EPSRequest request, final EPSResult result, 
			final boolean mandatory) throws ValidationException
	{
		// Amount is an object, so it counts as missing only when null, unlike the string fields,
		// which are also missing when empty.
		if ((request == null && result == null)
				|| (result != null && this.getAmount() == null)) {
			
			if (mandatory){
				throw new ValidationException(this.getClass().getSimpleName(), 
						"setSplitAmount(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, "
						+ "EPSRequest request, EPSResult result, boolean mandatory)", "Value cannot be null");
			}
			else {
				LOG.debug(this.getClass().getSimpleName() + ".setSplitAmount: amount ignored as not mandatory");
				return;
			}
		}

		//TODO Add extraction from EPS objects {@link EPSRequest} and {@link EPSResult} 
	}
	
	public void setSplitDescription(final AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor,
			final EPSRequest request, final EPSResult result, 
			final boolean mandatory) throws ValidationException
	{
		if ((request == null && result == null)
				|| (result != null && Utils.isNullOrEmpty(this.getDescription()))) {
			
			if (mandatory){
				throw new ValidationException(this.getClass().getSimpleName(), 
						"setSplitDescription(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor,"
						+ " EPSRequest request, EPSResult result, boolean mandatory)", "Value cannot be null");
			}
			else {
				LOG.debug(this.getClass().getSimpleName() + ".setSplitDescription: description ignored as not mandatory");
				return;
			}
		}
		
		//TODO Add extraction from EPS objects {@link EPSRequest} and {@link EPSResult} 
	}
	
	public void setSplitReference(final AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor,
			final EPSRequest request, final EPSResult result, 
			final boolean mandatory) throws ValidationException
	{
		if ((request == null && result == null)
				|| (result != null && Utils.isNullOrEmpty(this.getReference()))) {
			
			if (mandatory){
				throw new ValidationException(this.getClass().getSimpleName(), 
						"setSplitReference(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor,"
						+ " EPSRequest request, EPSResult result, boolean mandatory)", "Value cannot be null");
			}
			else {
				LOG.debug(this.getClass().getSimpleName() + ".setSplitReference: reference ignored as not mandatory");
				return;
			}
		}
		
		//TODO Add extraction from EPS objects {@link EPSRequest} and {@link EPSResult} 
	}
	
	public void setSplitType(final AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor,
			final EPSRequest request, final EPSResult result, 
			final boolean mandatory) throws ValidationException
	{
		if ((request == null && result == null)
				|| (result != null && Utils.isNullOrEmpty(this.getType()))) {
			
			if (mandatory){
				throw new ValidationException(this.getClass().getSimpleName(), 
						"setSplitType(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor,"
						+ " EPSRequest request, EPSResult result, boolean mandatory)", "Value cannot be null");
			}
			else {
				LOG.debug(this.getClass().getSimpleName() + ".setSplitType: type ignored as not mandatory");
				return;
			}
		}
		
		//TODO Add extraction from EPS objects {@link EPSRequest} and {@link EPSResult} 
	}

	public String getAccount() {
		return account;
	}

	/**
	 * Null is rejected but an empty string is stored. addEntityData then omits it, since account
	 * is written only when non-empty.
	 */
	public void setAccount(final String account) throws ValidationException {
		
		if (account == null){
			throw new ValidationException(this.getClass().getSimpleName(), 
					"setAccount(String account)", "Value cannot be null");
		}
		
		this.account = account;
	}

	public Amount getAmount() {
		return amount;
	}

	/**
	 * Assigns the given Amount without calling setParent on it, unlike the parser path in
	 * startElement.
	 */
	public void setAmount(final Amount amount) throws ValidationException {
		
		if (amount == null){
			throw new ValidationException(this.getClass().getSimpleName(), 
					"setAmount(Amount amount)", "Value cannot be null");
		}
		
		this.amount = amount;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) throws ValidationException {
		
		if (description == null){
			throw new ValidationException(this.getClass().getSimpleName(), 
					"setDescription(String description)", "Value cannot be null");
		}
		
		this.description = description;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) throws ValidationException {
		
		if (reference == null){
			throw new ValidationException(this.getClass().getSimpleName(), 
					"setReference(String reference)", "Value cannot be null");
		}
		
		this.reference = reference;
	}

	public String getType() {
		return type;
	}

	/**
	 * An empty type is accepted here and still written by addEntityData, but setSplitType treats
	 * it as missing once a result is given.
	 */
	public void setType(String type) throws ValidationException {
		
		if (type == null){
			throw new ValidationException(this.getClass().getSimpleName(), 
					"setType(String type)", "Value cannot be null");
		}
		
		this.type = type;
	}
}
