/*
 * Carries the status, errorCode, message, errorType and pspReference fields shared by checkout
 * responses and moves them three ways: endElement stores each parsed value under the current
 * element name, addEntityData writes the non-empty ones back out, and setResultDetails maps them
 * onto an EPSResult. The setResult helpers read these fields, so parsing must finish before
 * setResultDetails runs. Each helper takes a mandatory flag: false only logs a missing value,
 * while true throws ValidationException, and in some helpers the ignoreValidationFailures flag
 * turns that throw into an error log. isApproved decides approval from the error code alone.
 */
package oracle.eftlink.paybylink.message.checkout;

import manito.eft.common.Utils;
import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.message.AdyenCheckoutResponse;
import oracle.eftlink.paybylink.message.BaseResponse;
import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;

/**
 * The base Adyen Checkout Response.
 */
public abstract class BaseCheckoutResponse extends BaseResponse implements
		AdyenCheckoutResponse {

	public static final String ELEMENT_NAME = "";
	/**
	 * These names are both the keys matched in endElement and the keys written by addEntityData,
	 * so renaming one changes parsing and output together.
	 */
	public static final String STATUS_ELEMENT = "status";
	public static final String ERROR_CODE_ELEMENT = "errorCode";
	public static final String MESSAGE_ELEMENT = "message";
	public static final String ERROR_TYPE_ELEMENT = "errorType";
	public static final String PSP_REFERENCE_ELEMENT = "pspReference";
	
	/**
	 * Fields stay null until a matching element is parsed or a setter is called; the setters
	 * reject null but accept an empty string, which the isNullOrEmpty checks below still treat as
	 * missing.
	 */
	protected String status;

	protected String errorCode;
	
	protected String message;
	
	protected String errorType;
	
	protected String pspReference;
	
	/**
	 * Constructs a Response with the default element root.
	 */
	public BaseCheckoutResponse() {
		super();
	}

	/**
	 * Constructs a Response with the specified element root.
	 * 
	 * @param elementRoot
	 *            the specified element root
	 */
	public BaseCheckoutResponse(final String elementRoot) {
		super(elementRoot);
	}

	/**
	 * Receives the text of a finished element. currentElementName must be non-null here, because a
	 * switch on a null String throws NullPointerException. Unknown names are dropped, and a null
	 * value for a known name makes its setter throw ValidationException.
	 */
	@Override
	public void endElement(final String value) throws ValidationException {

		switch (currentElementName) {
		case STATUS_ELEMENT:
			setStatus(value);
			break;
		case ERROR_CODE_ELEMENT:
			setErrorCode(value);
			break;
		case MESSAGE_ELEMENT:
			setMessage(value);
			break;
		case ERROR_TYPE_ELEMENT:
			setErrorType(value);
			break;
		case PSP_REFERENCE_ELEMENT:
			setPspReference(value);
			break;
		default:
			// Ignore
			break;
		}

		// Cleared so that a later value is not stored under this element if no new element name is
		// set before it arrives.
		currentElementName = null;

	}
	
	/**
	 * Base data is written first, then each field in declaration order; a null or empty field is
	 * left out rather than written as an empty value.
	 */
	@Override
	public void addEntityData() throws ValidationException {
		super.addEntityData();

		// Only enter data if not null.
		if (!Utils.isNullOrEmpty(getStatus())) {
			addData(STATUS_ELEMENT, getStatus());
		}
		if (!Utils.isNullOrEmpty(getErrorCode())) {
			addData(ERROR_CODE_ELEMENT, getErrorCode());
		}
		if (!Utils.isNullOrEmpty(getMessage())) {
			addData(MESSAGE_ELEMENT, getMessage());
		}
		if (!Utils.isNullOrEmpty(getErrorType())) {
			addData(ERROR_TYPE_ELEMENT, getErrorType());
		}
		if (!Utils.isNullOrEmpty(getPspReference())) {
			addData(PSP_REFERENCE_ELEMENT, getPspReference());
		}
	}
	
	/**
	 * Every helper here runs with mandatory false, so missing fields only produce debug logs;
	 * subclasses can call the same helpers again with true for the fields their call needs. Of the
	 * five, only the error code, message and pspReference helpers write to the result.
	 */
	@Override
	public void setResultDetails(final AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor,
			final EPSRequest request, final EPSResult result) throws ValidationException {
		super.setResultDetails(messageProcessor, request, result);
		setResultStatus(messageProcessor, result, false);
		setResultErrorCode(messageProcessor, result, false);
        setResultMessage(messageProcessor, result, false);
        setResultErrorType(messageProcessor, result, false);
        setResultPspReference(messageProcessor, result, false);
	}
	
	/**
	 * Only checks that status is present. A null result or an empty status takes the missing
	 * branch, and a present status leaves the result untouched.
	 */
	public void setResultStatus(final AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor,
            final EPSResult result, final boolean mandatory) throws ValidationException {
		if ((result == null) || (result != null && Utils.isNullOrEmpty(getStatus()))) {
			if (mandatory) {
				if (ignoreValidationFailures) {
					LOG.error(getClass().getSimpleName() + ".setResultStatus: an error occured but was ignored as the transaction was approved: "
							+ "Value cannot be null");
				} else {
					throw new ValidationException(getClass().getSimpleName(),
							"setResultStatus(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)",
							"Value cannot be null");
				}
			} else {
				LOG.debug(getClass().getSimpleName() + ".setResultStatus: status ignored as not mandatory");
			}
		}
	}
	
	/**
	 * A present error code marks the result unsuccessful, which matches isApproved returning
	 * false. For example, any non-empty errorCode with a non-null result calls
	 * setSuccessful(false), while an empty one goes to the missing-value branch instead.
	 */
	public void setResultErrorCode(final AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor,
            final EPSResult result, final boolean mandatory) throws ValidationException {
		if ((result == null) || (result != null && Utils.isNullOrEmpty(getErrorCode()))) {
			if (mandatory) {
				if (ignoreValidationFailures) {
					LOG.error(getClass().getSimpleName() + ".setResultErrorCode: an error occured but was ignored as the transaction was approved: "
							+ "Value cannot be null");
				} else {
					throw new ValidationException(getClass().getSimpleName(),
							"setResultErrorCode(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)",
							"Value cannot be null");
				}
			} else {
				LOG.debug(getClass().getSimpleName() + ".setResultErrorCode: errorCode ignored as not mandatory");
			}
		}
		else {
			try {
				result.setSuccessful(false);
			}
			catch (Exception e) {
				// If the write fails and the field is not mandatory, the error is only warned
				// about. If it is mandatory, any other exception is wrapped in
				// ValidationException, and a ValidationException is rethrown unless
				// ignoreValidationFailures is set, in which case it is logged as an error.
				if (!mandatory) {
					LOG.warn(getClass().getSimpleName() + ".setResultErrorCode: errorCode threw an error: " + e.getMessage()
							+ ". However ignored as not mandatory.");
				}
				else {
					if (!(e instanceof ValidationException)) {
						throw new ValidationException(e);
					}
					else {
						if (ignoreValidationFailures) {
							LOG.error(getClass().getSimpleName() + ".setResultErrorCode: errorCode threw an error: "
							+ e.getMessage() + ". However ignored as transaction approved.");
						}
						else {
							throw (ValidationException) e;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Copies the message into the result's operator message; a failure during the copy is handled
	 * as in setResultErrorCode.
	 */
	public void setResultMessage(final AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor,
            final EPSResult result, final boolean mandatory) throws ValidationException {
		if ((result == null) || (result != null && Utils.isNullOrEmpty(getMessage()))) {
			if (mandatory) {
				// Unlike the status and error code helpers, a missing mandatory message throws
				// even when ignoreValidationFailures is set.
				throw new ValidationException(getClass().getSimpleName(),
						"setResultStatus(EPSResult result, boolean mandatory)",
						"Value cannot be null");
			} else {
				LOG.debug(getClass().getSimpleName() + ".setResultMessage: message ignored as not mandatory");
			}
		}
		else {
			try {
				result.setOperatorMessage(getMessage());
			}
			catch (Exception e) {
				if (!mandatory) {
					LOG.warn(getClass().getSimpleName() + ".setResultMessage: message threw an error: " + e.getMessage()
							+ ". However ignored as not mandatory.");
				}
				else {
					if (!(e instanceof ValidationException)) {
						throw new ValidationException(e);
					}
					else {
						if (ignoreValidationFailures) {
							LOG.error(getClass().getSimpleName() + ".setResultMessage: message threw an error: "
							+ e.getMessage() + ". However ignored as transaction approved.");
						}
						else {
							throw (ValidationException) e;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Presence check only: a present errorType is not written to the result, and a missing
	 * mandatory one throws regardless of ignoreValidationFailures.
	 */
	public void setResultErrorType(final AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor,
            final EPSResult result, final boolean mandatory) throws ValidationException {
		if ((result == null) || (result != null && Utils.isNullOrEmpty(getErrorType()))) {
			if (mandatory) {
				throw new ValidationException(getClass().getSimpleName(),
						"setResultStatus(EPSResult result, boolean mandatory)",
						"Value cannot be null");
			} else {
				LOG.debug(getClass().getSimpleName() + ".setResultErrorType: errorType ignored as not mandatory");
			}
		}
	}
	
	/**
	 * Copies pspReference into the result's acquirer transaction reference, with the same
	 * missing-value and failure rules as setResultMessage.
	 */
	public void setResultPspReference(final AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor,
            final EPSResult result, final boolean mandatory) throws ValidationException {
		if ((result == null) || (result != null && Utils.isNullOrEmpty(getPspReference()))) {
			if (mandatory) {
				throw new ValidationException(getClass().getSimpleName(),
						"setResultPspReference(EPSResult result, boolean mandatory)",
						"Value cannot be null");
			} else {
				LOG.debug(getClass().getSimpleName() + ".setResultPspReference: pspReference ignored as not mandatory");
			}
		}
		else {
			try {
				result.setAcquirerTransactionReference(getPspReference());
			}
			catch (Exception e) {
				if (!mandatory) {
					LOG.warn(getClass().getSimpleName() + ".setResultPspReference: pspReference threw an error: " + e.getMessage()
							+ ". However ignored as not mandatory.");
				}
				else {
					if (!(e instanceof ValidationException)) {
						throw new ValidationException(e);
					}
					else {
						if (ignoreValidationFailures) {
							LOG.error(getClass().getSimpleName() + ".setResultPspReference: pspReference threw an error: "
							+ e.getMessage() + ". However ignored as transaction approved.");
						}
						else {
							throw (ValidationException) e;
						}
					}
				}
			}
		}
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Each setter rejects null with ValidationException, so endElement fails at once on a known
	 * element that has no value, and a field cannot be cleared back to null through its setter.
	 */
	public void setStatus(final String status) throws ValidationException {
		if (status == null) {
			throw new ValidationException(getClass().getSimpleName(),
					"setStatus(String status)", "Value cannot be null");
		}
		this.status = status;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(final String errorCode) throws ValidationException {
		if (errorCode == null) {
			throw new ValidationException(getClass().getSimpleName(),
					"setErrorCode(String errorCode)", "Value cannot be null");
		}
		this.errorCode = errorCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(final String message) throws ValidationException {
		if (message == null) {
			throw new ValidationException(getClass().getSimpleName(),
					"setMessage(String message)", "Value cannot be null");
		}
		this.message = message;
	}

	public String getErrorType() {
		return errorType;
	}

	public void setErrorType(final String errorType) throws ValidationException {
		if (errorType == null) {
			throw new ValidationException(getClass().getSimpleName(),
					"setErrorType(String errorType)", "Value cannot be null");
		}
		this.errorType = errorType;
	}

	public String getPspReference() {
		return pspReference;
	}

	public void setPspReference(final String pspReference) throws ValidationException {
		if (pspReference == null) {
			throw new ValidationException(getClass().getSimpleName(),
					"setPspReference(String pspReference)", "Value cannot be null");
		}
		this.pspReference = pspReference;
	}

	/**
	 * Status and errorType are not consulted; true whenever the isNullOrEmpty check finds no error
	 * code.
	 */
	@Override
	public Boolean isApproved() {
		return Utils.isNullOrEmpty(getErrorCode());
	}
}
