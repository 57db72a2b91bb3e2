/*
 * Holds the card part of a terminal JSON message: a payment brand and an ordered list of entry
 * modes. Parser callbacks fill the fields as elements arrive, with the inEntryMode flag marking
 * that incoming values belong to the EntryMode array until endArray clears it. addEntityData
 * writes the same fields back out, and setCardDataDetails copies them onto the EPSCard of an
 * EPSResult, creating the card when the result has none. Both mapping steps are called as
 * optional, so a missing brand or an empty mode list is only logged.
 */
package oracle.eftlink.paybylink.message.terminal.types;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import manito.eft.common.Utils;
import manito.eft.interfaces.EPSCard;
import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.message.BaseJSONMessage;
import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;
import oracle.eftlink.paybylink.message.terminal.types.enums.EntryMode;

public class CardData extends BaseJSONMessage {
	// ElementNames
	public static final String ELEMENT_NAME = "CardData";
	public static final String PAYMENT_BRAND_ELEMENT = "PaymentBrand";
	public static final String ENTRY_MODE_ELEMENT = "EntryMode";
	
	// Elements
	protected String paymentBrand;
	/**
	 * Starts empty rather than null, so the size checks in addEntityData and the mapping need no
	 * null test. The order of entries matters because only the first one is mapped.
	 */
	protected List<EntryMode> entryModes = new ArrayList<>();
	
	// Members
	private boolean inEntryMode = false;
	
	//
	// Constructor
	//
	
	public CardData() {
		super();
	}
	
	//
	// BaseJSONMessage Methods
	//
	
	@Override
	public void startElement(String elementName) throws ValidationException {
		super.startElement(elementName);
		
		// EntryMode is the only element flagged here because its values arrive as array items, and
		// each of them must be collected until the array ends.
		switch (elementName) {
		case ENTRY_MODE_ELEMENT:
			inEntryMode = true;
			break;
		}
	}
	@Override
	public void endElement(String value) throws ValidationException {
		// Inside the EntryMode array every value is converted and appended; if the conversion
		// yields null, addEntryMode throws a ValidationException.
		if (inEntryMode) {
			addEntryMode(EntryMode.getEntryMode(value));
		} else {
			// Else the currentElement tells us where we are
			if (currentElementName != null) {
				switch (currentElementName) {
				case PAYMENT_BRAND_ELEMENT:
					setPaymentBrand(value);
					break;
				}
			}
		}
		// Finished with currentElementName
		currentElementName = null;
	}
	@Override
	public void endObject() throws ValidationException {
		setParent(null);
	}
	@Override
	public void endArray() throws ValidationException {
		// Any array end clears the flag, after which values are matched by currentElementName
		// again.
		if (inEntryMode) {
			inEntryMode = false;
		}
	}
	
	//
	// Entity Data Methods
	//
	@Override
	public void addEntityData() throws ValidationException {
		super.addEntityData();
		
		// The brand is written only when non-empty and the modes only when at least one is held,
		// so an empty CardData adds nothing beyond what the superclass adds.
		if (!Utils.isNullOrEmpty(getPaymentBrand())) {
			addData(PAYMENT_BRAND_ELEMENT, getPaymentBrand());
		}
		
		if (getEntryModes().size() > 0) {
			addData(ENTRY_MODE_ELEMENT, getEntryModes());
		}
	}
	
	//
	// Mapping Methods
	//
	
	public void setCardDataDetails(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result) throws ValidationException {
		// CardDataPaymentBrand(messageProcessor) - Optional
		setCardDataPaymentBrand(messageProcessor, result, false);
		
		// CardDataEntryMode(messageProcessor) - Optional
		setCardDataEntryMode(messageProcessor, result, false);
	}
	
	protected void setCardDataPaymentBrand(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory) throws ValidationException {
		// A null result or a null brand skips the mapping; an empty brand still passes this check
		// and becomes the card name.
		if ((result != null) &&  (getPaymentBrand() != null)) {
			try {
				if (result.getCard() == null) {
					result.setCard(new EPSCard());
				}
				result.getCard().setName(getPaymentBrand());
			} catch (Exception e) {
				// setCardDataDetails passes mandatory false, so on that path failures are logged
				// as warnings and the result keeps whatever was set before the error.
				if (mandatory) {
					if (e instanceof ValidationException) {
						throw e;
					} else {
						throw new ValidationException(e);
					}
				} else {
					LOG.warn(getClass().getSimpleName() + ".setCardDataPaymentBrand: paymentBrand threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
				}
			}
		} else {
			if (mandatory) {
				throw new ValidationException(getClass().getSimpleName(), "setCardDataPaymentBrand(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)",
						"Value cannot be null");
			} else {
				LOG.debug(getClass().getSimpleName() + ".setCardDataPaymentBrand: paymentBrand ignored as not mandatory");
			}
		}
	}
	
	protected void setCardDataEntryMode(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory) throws ValidationException {
		// Only the first entry mode is mapped: modes [CONTACTLESS, ICC] give EPSCard entry mode 4,
		// and ICC is ignored.
		if ((result != null) &&  (getEntryModes().size() != 0)) {
			try {
				if (result.getCard() == null) {
					result.setCard(new EPSCard());
				}
				// Several modes share one EPSCard code: keyed or manual 1, magstripe 2, ICC 3,
				// RFID, tapped or contactless 4, file 5, mobile or scanned 6.
				switch (getEntryModes().get(0)) {
				case KEYED:
					// Fall through
				case MANUAL:
					result.getCard().setEntryMode(1);
					break;
				case MAGSTRIPE:
					result.getCard().setEntryMode(2);
					break;
				case ICC:
					// Fall through
				case SYNCHRONOUS_ICC:
					result.getCard().setEntryMode(3);
					break;
				case RFID:
					// Fall through
				case TAPPED:
					// Fall through
				case CONTACTLESS:
					result.getCard().setEntryMode(4);
					break;
				case FILE:
					result.getCard().setEntryMode(5);
					break;
				case MOBILE:
					// Fall through
				case SCANNED:
					result.getCard().setEntryMode(6);
					break;
				// Any other mode is logged and mapped to 0 instead of failing, so the result still
				// gets a card with an entry mode.
				default:
					LOG.error(getClass().getSimpleName() + ".setCardDataEntryMode: EntryMode " + getEntryModes().get(0).toString() + " not supported");
					result.getCard().setEntryMode(0);
				}
			} catch (Exception e) {
				if (mandatory) {
					if (e instanceof ValidationException) {
						throw e;
					} else {
						throw new ValidationException(e);
					}
				} else {
					LOG.warn(getClass().getSimpleName() + ".setCardDataEntryMode: entryMode threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
				}
			}
		} else {
			if (mandatory) {
				throw new ValidationException(getClass().getSimpleName(), "setCardDataEntryMode(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)",
						"Value cannot be null");
			} else {
				LOG.debug(getClass().getSimpleName() + ".setCardDataEntryMode: entryMode ignored as not mandatory");
			}
		}
	}
	
	//
	// Getters / Setters
	//
	
	public String getPaymentBrand() {
		return paymentBrand;
	}
	public void setPaymentBrand(String paymentBrand) throws ValidationException {
		if (paymentBrand == null) { throw new ValidationException(getClass().getSimpleName(), "setPaymentBrand(String paymentBrand)", "Value cannot be null"); }
		this.paymentBrand = paymentBrand;
	}
	
	public List<EntryMode> getEntryModes() {
		return entryModes;
	}
	public void setEntryModes(List<EntryMode> entryModes) throws ValidationException {
		if (entryModes == null) { throw new ValidationException(getClass().getSimpleName(), "setEntryModes(List<EntryMode> entryModes)", "Value cannot be null"); }
		// The list is kept by reference, so later changes made to the caller's list show up here
		// as well.
		this.entryModes = entryModes;
	}
	public Iterator<EntryMode> getEntryModesIterator() {
		return entryModes.iterator();
	}
	public void addEntryMode(EntryMode entryMode) throws ValidationException {
		if (entryMode == null) { throw new ValidationException(getClass().getSimpleName(), "addEntryMode(EntryMode entryMode)", "Value cannot be null"); }
		this.entryModes.add(entryMode);
	}
	public void removeEntryMode(EntryMode entryMode) {
		this.entryModes.remove(entryMode);
	}
	public boolean containsEntryMode(EntryMode entryMode) {
		return this.entryModes.contains(entryMode);
	}
	

}
