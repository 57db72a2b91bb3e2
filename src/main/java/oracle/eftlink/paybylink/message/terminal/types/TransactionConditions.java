/*
 * Carries the list of allowed payment brands for a request and writes it after the base class's
 * own data. setTransactionConditionsDetails is the entry point: it always sets the single brand
 * "paybylink" and fails when no request is given.
 */
package oracle.eftlink.paybylink.message.terminal.types;

import java.util.Arrays;
import java.util.List;

import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.message.BaseJSONMessage;
import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;

/**
<p>This parameter indicates the conditions that must be matched for the payment. For instance, restriction of payment brands can be
implemented using the AllowedPaymentBrand child element. This parameter is an optional container for different conditions and
corresponding settings.
 */
public class TransactionConditions extends BaseJSONMessage {

    /**
     * Element name for this structure; ALLOWED_PAYMENT_BRAND_ELEMENT names its one JSON member.
     */
    public static final String ELEMENT_NAME = "TransactionConditions";

    public static final String ALLOWED_PAYMENT_BRAND_ELEMENT = "AllowedPaymentBrand";

    protected List<String> allowedPaymentBrand;

    @Override
    public void addEntityData() throws ValidationException {
        // Base data is written first, then the brand list under its member name.
        super.addEntityData();
        addData(ALLOWED_PAYMENT_BRAND_ELEMENT, getAllowedPaymentBrand());
    }

    /**
     * Populate TransactionConditions attributes
     *
     *
     * @param messageProcessor
     * @param request
     * @throws ValidationException
     */
    public void setTransactionConditionsDetails(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request) throws ValidationException {
        // Mandatory, so a null request throws instead of leaving the list unset.
        setTransactionConditionsAllowedPaymentBrand(messageProcessor, request, true);
    }

    /**
     * The request is only checked for null and none of its content is read, so every request
     * yields the same one-entry list.
     */
    protected void setTransactionConditionsAllowedPaymentBrand(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory) throws ValidationException {
        // business rules
        if (request == null) {
            if (mandatory) {
                throw new ValidationException(this.getClass().getSimpleName(), "setTransactionConditionsAllowedPaymentBrand(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory)", "Value cannot be null");
            } else {
                LOG.debug(this.getClass().getSimpleName() + ".setTransactionConditionsAllowedPaymentBrand: allowedPaymentBrand ignored as not mandatory");
                return;
            }
        }

        // Arrays.asList returns a fixed-size list, so adding brands to the stored list later
        // throws UnsupportedOperationException; replace the whole list through the setter.
        try {
            // request
            setAllowedPaymentBrand(Arrays.asList("paybylink"));
        } catch (Exception e) {
            if (mandatory) {
                if (e instanceof ValidationException) {
                    throw e;
                } else {
                    throw new ValidationException(e);
                }
            } else {
                LOG.warn(this.getClass().getSimpleName() + ".setTransactionConditionsAllowedPaymentBrand: allowedPaymentBrand threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
            }
        }
    }

    public List<String> getAllowedPaymentBrand() {
        return this.allowedPaymentBrand;
    }

    /**
     * Rejects only null. An empty list is accepted and stored as the same reference, without
     * copying.
     */
    public void setAllowedPaymentBrand(List<String> allowedPaymentBrand) throws ValidationException {
        // check business rules
        if (allowedPaymentBrand == null) {
            throw new ValidationException(this.getClass().getSimpleName(), "setAllowedPaymentBrand(List<String> allowedPaymentBrand)", "Value cannot be null");
        }
        this.allowedPaymentBrand = allowedPaymentBrand;
    }
}
