/*
 * Holds the currency and optional requested amount for an outgoing message and writes them as
 * elements. setAmountsReqDetails fills the fields from an EPS request, treating currency as
 * mandatory and the amount as optional. addEntityData then emits them after the parent's data.
 * Each field setter rejects null with a ValidationException, and the two per-field helpers decide
 * whether a missing or failing value is thrown or only logged.
 */
package oracle.eftlink.paybylink.message.terminal.types;

import java.math.BigDecimal;

import manito.eft.common.Utils;
import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.message.BaseJSONMessage;
import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;

public class AmountsReq extends BaseJSONMessage {
	// Element Names
	public static final String ELEMENT_NAME = "AmountsReq";
	public static final String CURRENCY_ELEMENT = "Currency";
	public static final String REQUESTED_AMOUNT_ELEMENT = "RequestedAmount";

	// Entity Attribute Variables
	protected String currency;
	protected BigDecimal requestedAmount;

	@Override
	public void addEntityData() throws ValidationException {
		super.addEntityData();
		// Mandatory Elements
		addData(CURRENCY_ELEMENT, getCurrency());

		// Optional Elements
		if (getRequestedAmount() != null) {
			// Skipped when null, so an unset amount adds no RequestedAmount element, while
			// Currency is passed to addData unconditionally.
			addData(REQUESTED_AMOUNT_ELEMENT, getRequestedAmount());
		}
	}

	public void setAmountsReqDetails(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request)
			throws ValidationException {
		setAmountsReqCurrency(messageProcessor, request, true);
		setAmountsReqRequestedAmount(messageProcessor, request, false);
	}

	protected void setAmountsReqCurrency(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor,
			EPSRequest request, boolean mandatory) throws ValidationException {
		// An empty currency string counts as missing, the same as a null request; with mandatory
		// true this throws, otherwise it logs and leaves the field unchanged.
		if (request == null || (request != null && Utils.isNullOrEmpty(request.getCurrency()))) {
			if (mandatory) {
				throw new ValidationException(this.getClass().getSimpleName(),
						"setAmountsReqCurrency(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory)",
						"Value cannot be null");
			} else {
				LOG.debug(this.getClass().getSimpleName() + ".setAmountsReqCurrency: currency ignored as not mandatory");
			}
			return;
		}

		try {
			setCurrency(request.getCurrency());
		} catch (Exception e) {
			if (mandatory) {
				// A ValidationException from setCurrency is rethrown as is; any other exception is
				// wrapped, so callers only ever see ValidationException.
				if (e instanceof ValidationException) {
					throw e;
				}
				throw new ValidationException(e);
			} else {
				LOG.warn(this.getClass().getSimpleName() + ".setAmountsReqCurrency: currency threw an error: "
						+ e.getMessage() + ". However ignored as not mandatory.");
			}
		}
	}

	protected void setAmountsReqRequestedAmount(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor,
			EPSRequest request, boolean mandatory) throws ValidationException {
		// Unlike currency, only a null value counts as missing here; a zero amount passes and is
		// stored.
		if (request == null || (request != null && request.getValue() == null)) {
			if (mandatory) {
				throw new ValidationException(this.getClass().getSimpleName(),
						"setAmountsReqRequestedAmount(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory)",
						"Value cannot be null");
			} else {
				LOG.debug(this.getClass().getSimpleName()
						+ ".setAmountsReqRequestedAmount: requestedAmount ignored as not mandatory");
			}
			return;
		}

		try {
			// request.getValue() was checked as non-null above, so the setter's own null check
			// cannot fire on this path.
			setRequestedAmount(request.getValue());
		} catch (Exception e) {
			if (mandatory) {
				if (e instanceof ValidationException) {
					throw e;
				}
				throw new ValidationException(e);
			} else {
				LOG.warn(this.getClass().getSimpleName() + ".setAmountsReqRequestedAmount: requestedAmount threw an error: "
						+ e.getMessage() + ". However ignored as not mandatory.");
			}
		}
	}

	// Currency (mandatory)
	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) throws ValidationException {
		if (currency == null) {
			throw new ValidationException(this.getClass().getSimpleName(), "setCurrency(String currency)", "Value cannot be null");
		}
		this.currency = currency;
	}

	// RequestedAmount (optional)
	public BigDecimal getRequestedAmount() {
		return requestedAmount;
	}

	/**
	 * Null is rejected even though the element is optional; an absent amount is represented by
	 * never calling this setter.
	 */
	public void setRequestedAmount(BigDecimal requestedAmount) throws ValidationException {
		if (requestedAmount == null) {
			throw new ValidationException(this.getClass().getSimpleName(), "setRequestedAmount(BigDecimal requestedAmount)",
					"Value cannot be null");
		}
		this.requestedAmount = requestedAmount;
	}
}
