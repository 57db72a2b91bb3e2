/*
 * Builds the outgoing checkout payment from an EPSRequest and writes it out as named elements.
 * setRequestDetails fills the amount, merchant account and reference through the three setRequest
 * helpers, and each of those calls is mandatory. The amount is filled by an Amount object from the
 * request, the merchant account is read from the PayByLinkCore held by the message processor, and
 * the reference is taken from the card or PayByLink part of the request. addEntityData then adds
 * these fields after the base class data, so setRequestDetails has to run first or the fields are
 * still unset.
 */
package oracle.eftlink.paybylink.message.checkout;

import manito.eft.common.Utils;
import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.PayByLinkCore;
import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.checkout.types.Amount;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;

/**
 * <p>Checkout payments request sent to Adyen.</p>
 * <p>Carries the amount, the merchant account and an optional reference.</p>
 */
public class PaymentsRequest extends BaseCheckoutRequest {

    public static final String ELEMENT_NAME = "";

    /**
     * Element names that addEntityData uses as keys, one for each field below.
     */
    public static final String AMOUNT_ELEMENT = "amount";
    public static final String MERCHANT_ACCOUNT_ELEMENT = "merchantAccount";
    public static final String REFERENCE_ELEMENT = "reference";

    /* Amount of the payment. */
    protected Amount amount;

    /* Merchant account taken from the PayByLink core configuration. */
    protected String merchantAccount;

    /* Identifier for the payment. */
    protected String reference;

    @Override
    public void addEntityData() throws ValidationException {
        // Base class data is added first, so these elements follow whatever the base class writes.
        super.addEntityData();
        addData(AMOUNT_ELEMENT, getAmount());
        addData(MERCHANT_ACCOUNT_ELEMENT, getMerchantAccount());
        // Only the reference is optional in the output: a null or empty reference is left out,
        // while amount and merchant account are always passed to addData even when unset.
        if (!Utils.isNullOrEmpty(getReference())) {
            addData(REFERENCE_ELEMENT, getReference());
        }
    }

    @Override
    public void setRequestDetails(final AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, final EPSRequest request) throws ValidationException {
        // Each helper is called as mandatory, so a missing value throws ValidationException and
        // the later helpers never run; for example, an empty configured merchant account means
        // setRequestReference is skipped.
        setRequestAmount(messageProcessor, request, true);
        setRequestMerchantAccount(messageProcessor, request, true);
        setRequestReference(messageProcessor, request, true);
    }

    /**
     * With a null request, this throws when mandatory and otherwise only logs, leaving amount
     * unchanged; otherwise a new Amount fills itself from the request and is stored.
     */
    public void setRequestAmount(final AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, final EPSRequest request, final boolean mandatory) throws ValidationException {
        if (request == null) {
            if (mandatory) {
                throw new ValidationException(getClass().getSimpleName(), "setRequestAmount(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory)", "Value cannot be null");
            } else {
                LOG.debug(getClass().getSimpleName() + ".setRequestAmount: amount ignored as not mandatory");
            }
        } else {
            try {
                final Amount amount = new Amount();
                // A null result is passed because this side only reads from the request.
                amount.setAmountDetails(messageProcessor, request, null);
                setAmount(amount);
            } catch (Exception e) {
                // When mandatory, a ValidationException is rethrown as is and any other exception
                // is wrapped in one; when not mandatory, the failure is logged as a warning and
                // the earlier amount is kept.
                if (mandatory) {
                    if (e instanceof ValidationException) {
                        throw e;
                    }
                    throw new ValidationException(e);
                }
                LOG.warn(getClass().getSimpleName() + ".setRequestAmount: amount threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
            }
        }
    }

    /**
     * The value comes from the processor's core, not from the request, which is only checked for
     * null; a null or empty configured merchant account is handled like a missing request.
     */
    public void setRequestMerchantAccount(final AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, final EPSRequest request, final boolean mandatory) throws ValidationException {
        String merchantAccount;
        // Short-circuit evaluation means the core is only read, and merchantAccount only assigned,
        // when request is non-null; the else branch is reached only after that assignment ran.
        if ((request == null) || (Utils.isNullOrEmpty(merchantAccount = ((PayByLinkCore) (messageProcessor.getCore())).merchantAccount))) {
            if (mandatory) {
                throw new ValidationException(getClass().getSimpleName(), "setRequestMerchantAccount(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory)", "Value cannot be null");
            } else {
                LOG.debug(getClass().getSimpleName() + ".setRequestMerchantAccount: merchantAccount ignored as not mandatory");
            }
        } else {
            try {
                setMerchantAccount(merchantAccount);
            } catch (Exception e) {
                if (mandatory) {
                    if (e instanceof ValidationException) {
                        throw e;
                    }
                    throw new ValidationException(e);
                }
                LOG.warn(getClass().getSimpleName() + ".setRequestMerchantAccount: merchantAccount threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
            }
        }
    }

    /**
     * Takes the reference from request.Card.TransactionReference, or else from the PayByLink reference.
     */
    public void setRequestReference(final AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, final EPSRequest request, final boolean mandatory) throws ValidationException {
        // The request is rejected when no usable reference exists: request null, both card and
        // PayByLink null, or every present part has a null or empty reference. For example, a card
        // with an empty transaction reference plus PayByLink reference "R1" passes the check and
        // yields "R1".
        if ((request == null) || ((request.getCard() == null) && (request.getPayByLink() == null)) || ((request.getCard() == null) && (request.getPayByLink() != null) && (Utils.isNullOrEmpty(request.getPayByLink().getReference())))
                || ((request.getPayByLink() == null) && (request.getCard() != null) && (Utils.isNullOrEmpty(request.getCard().getTransactionReference())))
                || ((request.getCard() != null) && (Utils.isNullOrEmpty(request.getCard().getTransactionReference())) && (request.getPayByLink() != null) && (Utils.isNullOrEmpty(request.getPayByLink().getReference())))) {
            if (mandatory) {
                throw new ValidationException(getClass().getSimpleName(), "setRequestReference(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory)", "Value cannot be null");
            } else {
                LOG.debug(getClass().getSimpleName() + ".setRequestReference: reference ignored as not mandatory");
            }
        } else {
            try {
                String ref = null;
                // Card takes precedence when it carries a reference; otherwise the PayByLink
                // reference is used.
                if (request.getCard() != null && !Utils.isNullOrEmpty(request.getCard().getTransactionReference())) {
                    ref = request.getCard().getTransactionReference();
                } else if (request.getPayByLink() != null) {
                    ref = request.getPayByLink().getReference();
                }
                // ref cannot be null here, because the check above guarantees one non-empty
                // source, so setReference's null check does not fire.
                setReference(ref);
            } catch (Exception e) {
                if (mandatory) {
                    if (e instanceof ValidationException) {
                        throw e;
                    }
                    throw new ValidationException(e);
                }
                LOG.warn(getClass().getSimpleName() + ".setRequestReference: reference threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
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
        // Only null is rejected here; setRequestMerchantAccount filters out an empty value before
        // calling this.
        if (merchantAccount == null) {
            throw new ValidationException(getClass().getSimpleName(), "setMerchantAccount(String merchantAccount)", "Value cannot be null");
        }
        this.merchantAccount = merchantAccount;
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
        // An empty reference is accepted here, but addEntityData leaves it out of the output.
        if (reference == null) {
            throw new ValidationException(getClass().getSimpleName(), "setReference(String reference)", "Value cannot be null");
        }
        this.reference = reference;
    }
}
