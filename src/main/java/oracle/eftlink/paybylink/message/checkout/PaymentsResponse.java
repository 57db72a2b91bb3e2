/*
 * Holds a checkout payment response that is filled from parse events and then copied into an
 * EPSResult. startElement, endElement and endObject receive those events: inside the amount object
 * they are passed on to a nested Amount, and otherwise endElement stores the merchant account, PSP
 * reference and reference by the current element name. setResultDetails runs the base class first,
 * then the four setResult helpers as not mandatory. Each helper returns at once unless
 * isApproved() is true. The inAmount flag is shared by the three parse callbacks, and endObject
 * must clear it when the amount object closes.
 */
package oracle.eftlink.paybylink.message.checkout;

import manito.eft.common.Utils;
import manito.eft.interfaces.EPSCard;
import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.checkout.types.Amount;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;

/**
 * <p>Checkout payments response received from Adyen.</p>
 * <p>Carries the amount, the merchant account, the PSP reference of the payment and the reference.</p>
 */
public class PaymentsResponse extends BaseCheckoutResponse {

    public static final String ELEMENT_NAME = "";

    /**
     * Set when an "amount" element starts and cleared only in endObject; while it is set, every
     * parse event goes to amount instead of this class.
     */
    private boolean inAmount = false;
    public static final String AMOUNT_ELEMENT = "amount";
    public static final String MERCHANT_ACCOUNT_ELEMENT = "merchantAccount";
    public static final String PAYMENT_PSP_REFERENCE_ELEMENT = "paymentPspReference";
    public static final String REFERENCE_ELEMENT = "reference";

    /* Amount of the payment. */
    protected Amount amount;

    /* Merchant account of the payment. */
    protected String merchantAccount;

    /* PSP reference of the payment. */
    protected String paymentPspReference;

    /* Identifier for the payment. */
    protected String reference;

    @Override
    public void startElement(final String elementName) throws ValidationException {
        // The base class sees every start event first; endElement later switches on
        // currentElementName, to which this class never assigns a name.
        super.startElement(elementName);
        switch (elementName) {
            case AMOUNT_ELEMENT:
                inAmount = true;
                break;
            default:
        }
        // On the "amount" element a fresh Amount is created with this response as parent and gets
        // the same start event; elements nested inside go straight to that existing Amount, and a
        // second amount element replaces the earlier object.
        if (inAmount) {
            if (elementName.equals(AMOUNT_ELEMENT)) {
                amount = new Amount();
                amount.setParent(this);
            }
            amount.startElement(elementName);
        }
    }

    @Override
    public void endElement(final String inValue) throws ValidationException {
        if (inAmount) {
            // While inside amount, the value belongs to the Amount's own fields, so this class's
            // switch is skipped.
            amount.endElement(inValue);
        } else {
            switch (currentElementName) {
                case MERCHANT_ACCOUNT_ELEMENT:
                    setMerchantAccount(inValue);
                    break;
                case PAYMENT_PSP_REFERENCE_ELEMENT:
                    setPaymentPspReference(inValue);
                    break;
                case REFERENCE_ELEMENT:
                    setReference(inValue);
                    break;
                default:
                    // Names this class does not handle are left to the base class.
                    super.endElement(inValue);
            }
        }
        currentElementName = null;
    }

    @Override
    public void endObject() throws ValidationException {
        if (inAmount) {
            amount.endObject();
            // inAmount is cleared only once the Amount reports no parent after its endObject, and
            // until then events keep going to it. Outside amount, endObject does nothing and does
            // not call the base class.
            if (amount.getParent() == null) {
                inAmount = false;
            }
        }
    }

    @Override
    public void addEntityData() throws ValidationException {
        // Unlike the request, the PSP reference is also written, before the merchant account; the
        // reference is again left out when null or empty.
        super.addEntityData();
        addData(AMOUNT_ELEMENT, getAmount());
        addData(PAYMENT_PSP_REFERENCE_ELEMENT, getPaymentPspReference());
        addData(MERCHANT_ACCOUNT_ELEMENT, getMerchantAccount());
        if (!Utils.isNullOrEmpty(getReference())) {
            addData(REFERENCE_ELEMENT, getReference());
        }
    }

    @Override
    public void setResultDetails(final AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, final EPSRequest request, final EPSResult result) throws ValidationException {
        // All four helpers run as not mandatory, so a missing value is only logged at debug level
        // and their mandatory branches are not reached from here.
        super.setResultDetails(messageProcessor, request, result);
        setResultAmount(messageProcessor, result, false);
        setResultMerchantAccount(messageProcessor, result, false);
        setResultPaymentPspReference(messageProcessor, result, false);
        setResultReference(messageProcessor, result, false);
    }

    /**
     * Does nothing unless the response is approved. Otherwise the parsed Amount writes itself into
     * the result, with no request passed. With no result or no parsed amount, the mandatory
     * setting decides between throwing, an error log (when ignoreValidationFailures is set) and a
     * debug log.
     */
    public void setResultAmount(final AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, final EPSResult result, final boolean mandatory) throws ValidationException {
        if (!isApproved()) {
            return;
        }
        if ((result != null) && (getAmount() != null)) {
            try {
                getAmount().setAmountDetails(messageProcessor, null, result);
            } catch (Exception e) {
                if (mandatory) {
                    // When mandatory, a non-ValidationException is wrapped and thrown even if
                    // ignoreValidationFailures is set; only a ValidationException can be
                    // downgraded to an error log.
                    if (!(e instanceof ValidationException)) {
                        throw new ValidationException(e);
                    }
                    if (ignoreValidationFailures) {
                        LOG.error(getClass().getSimpleName() + ".setResultAmount: amount threw an error: " + e.getMessage() + ". However ignored as transaction approved.");
                    } else {
                        throw e;
                    }
                } else {
                    LOG.warn(getClass().getSimpleName() + ".setResultAmount: amount threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
                }
            }
        } else {
            if (mandatory) {
                if (ignoreValidationFailures) {
                    LOG.error(getClass().getSimpleName() + ".setResultAmount: an error occured but was ignored as the transaction was approved: Value cannot be null");
                } else {
                    throw new ValidationException(getClass().getSimpleName(), "setResultAmount(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)", "Value cannot be null");
                }
            } else {
                LOG.debug(getClass().getSimpleName() + ".setResultAmount: amount ignored as not mandatory");
            }
        }
    }

    public void setResultMerchantAccount(final AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, final EPSResult result, final boolean mandatory) throws ValidationException {
        if (!isApproved()) {
            return;
        }
        // An empty merchant account counts as missing, so the result's merchant ID is left
        // untouched.
        if ((result != null) && (!Utils.isNullOrEmpty(getMerchantAccount()))) {
            try {
                result.setMerchantID(getMerchantAccount());
            } catch (Exception e) {
                if (mandatory) {
                    if (!(e instanceof ValidationException)) {
                        throw new ValidationException(e);
                    }
                    if (ignoreValidationFailures) {
                        LOG.error(getClass().getSimpleName() + ".setResultMerchantAccount: merchantAccount threw an error: " + e.getMessage() + ". However ignored as transaction approved.");
                    } else {
                        throw e;
                    }
                } else {
                    LOG.warn(getClass().getSimpleName() + ".setResultMerchantAccount: merchantAccount threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
                }
            }
        } else {
            if (mandatory) {
                if (ignoreValidationFailures) {
                    LOG.error(getClass().getSimpleName() + ".setResultMerchantAccount: an error occured but was ignored as the transaction was approved: Value cannot be null");
                } else {
                    throw new ValidationException(getClass().getSimpleName(), "setResultMerchantAccount(EPSResult result, boolean mandatory)", "Value cannot be null");
                }
            } else {
                LOG.debug(getClass().getSimpleName() + ".setResultMerchantAccount: merchantAccount ignored as not mandatory");
            }
        }
    }

    public void setResultPaymentPspReference(final AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, final EPSResult result, final boolean mandatory) throws ValidationException {
        if (!isApproved()) {
            return;
        }
        // A present PSP reference needs no action here; the method only reports a missing one.
        if ((result != null) && (!Utils.isNullOrEmpty(getPaymentPspReference()))) {
            ;
        } else {
            if (mandatory) {
                if (ignoreValidationFailures) {
                    LOG.error(getClass().getSimpleName() + ".setResultPaymentPspReference: an error occured but was ignored as the transaction was approved: Value cannot be null");
                } else {
                    throw new ValidationException(getClass().getSimpleName(), "setResultPaymentPspReference(EPSResult result, boolean mandatory)", "Value cannot be null");
                }
            } else {
                LOG.debug(getClass().getSimpleName() + ".setResultPaymentPspReference: paymentPspReference ignored as not mandatory");
            }
        }
    }

    public void setResultReference(final AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, final EPSResult result, final boolean mandatory) throws ValidationException {
        if (!isApproved()) {
            return;
        }
        if ((result != null) && (!Utils.isNullOrEmpty(getReference()))) {
            try {
                // A card is created when the result has none, so the reference can be stored as
                // the card's transaction reference, the same field the request side reads it from.
                if (result.getCard() == null) {
                    result.setCard(new EPSCard());
                }
                result.getCard().setTransactionReference(getReference());
            } catch (Exception e) {
                if (mandatory) {
                    if (!(e instanceof ValidationException)) {
                        throw new ValidationException(e);
                    }
                    if (ignoreValidationFailures) {
                        LOG.error(getClass().getSimpleName() + ".setResultReference: reference threw an error: " + e.getMessage() + ". However ignored as transaction approved.");
                    } else {
                        throw e;
                    }
                } else {
                    LOG.warn(getClass().getSimpleName() + ".setResultReference: reference threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
                }
            }
        } else {
            if (mandatory) {
                if (ignoreValidationFailures) {
                    LOG.error(getClass().getSimpleName() + ".setResultReference: an error occured but was ignored as the transaction was approved: Value cannot be null");
                } else {
                    throw new ValidationException(getClass().getSimpleName(), "setResultReference(EPSResult result, boolean mandatory)", "Value cannot be null");
                }
            } else {
                LOG.debug(getClass().getSimpleName() + ".setResultReference: reference ignored as not mandatory");
            }
        }
    }

    /**
     * @return the amount of the payment.
     */
    public Amount getAmount() {
        return this.amount;
    }

    /**
     * <p>Sets the amount of the payment.</p>
     */
    public void setAmount(final Amount amount) throws ValidationException {
        if (amount == null) {
            throw new ValidationException(getClass().getSimpleName(), "setAmount(Amount amount)", "Value cannot be null");
        }
        this.amount = amount;
    }

    /**
     * @return Specifies the merchant account.
     */
    public String getMerchantAccount() {
        return this.merchantAccount;
    }

    /**
     * <p>Specifies the merchant account.</p>
     */
    public void setMerchantAccount(final String merchantAccount) throws ValidationException {
        // Only null is rejected; an empty value is kept, and setResultMerchantAccount then treats
        // it as missing.
        if (merchantAccount == null) {
            throw new ValidationException(getClass().getSimpleName(), "setMerchantAccount(String merchantAccount)", "Value cannot be null");
        }
        this.merchantAccount = merchantAccount;
    }

    /**
     * @return the PSP reference of the payment.
     */
    public String getPaymentPspReference() {
        return this.paymentPspReference;
    }

    /**
     * <p>Sets the PSP reference of the payment.</p>
     */
    public void setPaymentPspReference(final String paymentPspReference) throws ValidationException {
        // Only null is rejected; an empty value is kept, and setResultPaymentPspReference then
        // treats it as missing.
        if (paymentPspReference == null) {
            throw new ValidationException(getClass().getSimpleName(), "setPaymentPspReference(String paymentPspReference)", "Value cannot be null");
        }
        this.paymentPspReference = paymentPspReference;
    }

    /**
     * @return Specifies an identifier for the item.
     */
    public String getReference() {
        return this.reference;
    }

    /**
     * <p>Specifies an identifier for the item.</p>
     */
    public void setReference(final String reference) throws ValidationException {
        // An empty reference is accepted here, but addEntityData and setResultReference both skip
        // it.
        if (reference == null) {
            throw new ValidationException(getClass().getSimpleName(), "setReference(String reference)", "Value cannot be null");
        }
        this.reference = reference;
    }
}
