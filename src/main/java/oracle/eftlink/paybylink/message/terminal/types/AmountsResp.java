/*
 * Holds the currency and authorized amount of a received amounts object and moves them into an
 * EPSResult. Parsing callbacks fill the fields element by element, and endObject detaches the
 * object from its parent. setAmountsRespDetails then copies currency (mandatory) into the result's
 * currency and the authorized amount (optional) into its tender. addEntityData writes the fields
 * back out, leaving out an empty currency.
 */
package oracle.eftlink.paybylink.message.terminal.types;

import java.math.BigDecimal;

import manito.eft.common.Utils;
import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.message.BaseJSONMessage;
import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;

public class AmountsResp extends BaseJSONMessage {
	// Element Names
	public static final String ELEMENT_NAME = "AmountsResp";
	public static final String CURRENCY_ELEMENT = "Currency";
	public static final String AUTHORIZED_AMOUNT_ELEMENT = "AuthorizedAmount";

	// Entity Attribute Variables
	protected String currency;
	protected BigDecimal authorizedAmount;

	@Override
	public void endElement(String data) throws ValidationException {
		// Element names other than Currency and AuthorizedAmount fall through with no effect,
		// though the name is still cleared below.
		switch (currentElementName) {
		case CURRENCY_ELEMENT:
			setCurrency(data);
			break;
		case AUTHORIZED_AMOUNT_ELEMENT:
			// Parsed with BigDecimal's string constructor, so "12.50" keeps scale 2, and a
			// non-numeric value throws NumberFormatException rather than ValidationException.
			setAuthorizedAmount(new BigDecimal(data));
			break;
		}

		// Reset after each value so one element name is never reused for a following value.
		currentElementName = null;
	}

	@Override
	public void endObject() throws ValidationException {
		setParent(null);
	}

	@Override
	public void addEntityData() throws ValidationException {
		super.addEntityData();
		if (!Utils.isNullOrEmpty(getCurrency())) {
			addData(CURRENCY_ELEMENT, getCurrency());
		}
		// AuthorizedAmount is passed to addData even when null, unlike currency, which is skipped
		// when null or empty.
		addData(AUTHORIZED_AMOUNT_ELEMENT, getAuthorizedAmount());
	}

	public void setAmountsRespDetails(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result)
			throws ValidationException {
		setAmountsRespCurrency(messageProcessor, result, true);
		setAmountsRespAuthorizedAmount(messageProcessor, result, false);
	}

	protected void setAmountsRespCurrency(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result,
			boolean mandatory) throws ValidationException {
		// This checks the object's own parsed currency, not the result's: with a non-null result
		// and a null or empty currency, the mandatory call from setAmountsRespDetails throws.
		if (result == null || (result != null && Utils.isNullOrEmpty(getCurrency()))) {
			if (mandatory) {
				throw new ValidationException(this.getClass().getSimpleName(),
						"setAmountsRespCurrency(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)",
						"Value cannot be null");
			} else {
				LOG.debug(this.getClass().getSimpleName()
						+ ".setAmountsRespCurrency: currency ignored as not mandatory");
			}
			return;
		}
		try {
			// Copies outward into the result, the reverse direction of AmountsReq, which copies
			// from the request into itself.
			result.setCurrency(getCurrency());
		} catch (Exception e) {
			if (mandatory) {
				if (e instanceof ValidationException) {
					throw e;
				}
				throw new ValidationException(e);
			} else {
				LOG.warn(this.getClass().getSimpleName() + ".setAmountsRespCurrency: currency threw an error: "
						+ e.getMessage() + ". However ignored as not mandatory.");
			}
		}
	}

	protected void setAmountsRespAuthorizedAmount(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor,
			EPSResult result, boolean mandatory) throws ValidationException {

		// A missing authorized amount is only logged at debug level, because setAmountsRespDetails
		// passes mandatory false, and the result's tender is left untouched.
		if (result == null || (result != null && getAuthorizedAmount() == null)) {
			if (mandatory) {
				throw new ValidationException(this.getClass().getSimpleName(),
						"setAmountsRespAuthorizedAmount(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)",
						"Value cannot be null");
			} else {
				LOG.debug(this.getClass().getSimpleName()
						+ ".setAmountsRespAuthorizedAmount: authorizedAmount ignored as not mandatory");
			}
			return;
		}

		try {
			// The authorized amount becomes the result's tender value; if this throws while not
			// mandatory, the error is logged as a warning and processing continues.
			result.setTender(getAuthorizedAmount());
		} catch (Exception e) {
			if (mandatory) {
				if (e instanceof ValidationException) {
					throw e;
				}
				throw new ValidationException(e);
			} else {
				LOG.warn(this.getClass().getSimpleName() + ".setAmountsRespAuthorizedAmount: authorizedAmount threw an error: "
						+ e.getMessage() + ". However ignored as not mandatory.");
			}
		}
	}

	// Currency
	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) throws ValidationException {
		if (currency == null) {
			throw new ValidationException(this.getClass().getSimpleName(), "setCurrency(String currency)", "Value cannot be null");
		}
		this.currency = currency;
	}

	// AuthorizedAmount
	public BigDecimal getAuthorizedAmount() {
		return authorizedAmount;
	}

	public void setAuthorizedAmount(BigDecimal authorizedAmount) throws ValidationException {
		if (authorizedAmount == null) {
			throw new ValidationException(this.getClass().getSimpleName(),
					"setAuthorizedAmount(BigDecimal authorizedAmount)", "Value cannot be null");
		}
		this.authorizedAmount = authorizedAmount;
	}
}
