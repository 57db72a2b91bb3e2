/*
 * Builds the request for creating a payment link and writes its fields out as keyed entries.
 * Building happens in two steps. First, setRequestDetails fills the fields from an EPSRequest and
 * from defaults held by the message processor's core, calling one setRequest method per field with
 * a mandatory flag. Second, addEntityData hands each field that has a value to addData under its
 * element key, after the parent class's entries. Both steps share the protected fields, so they
 * must be filled, by setRequestDetails or by the public setters as main does, before addEntityData
 * runs. Every scalar and nested-object setter rejects null with a ValidationException, as does the
 * allowed-methods list setter.
 */
package oracle.eftlink.paybylink.message.checkout;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import manito.eft.common.Utils;
import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.PayByLinkCore;
import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.checkout.types.Amount;
import oracle.eftlink.paybylink.message.checkout.types.ApplicationInfo;
import oracle.eftlink.paybylink.message.checkout.types.BillingAddress;
import oracle.eftlink.paybylink.message.checkout.types.DeliveryAddress;
import oracle.eftlink.paybylink.message.checkout.types.InstallmentOptions;
import oracle.eftlink.paybylink.message.checkout.types.LineItem;
import oracle.eftlink.paybylink.message.checkout.types.RiskData;
import oracle.eftlink.paybylink.message.checkout.types.ShopperName;
import oracle.eftlink.paybylink.message.checkout.types.Split;
import oracle.eftlink.paybylink.message.checkout.types.applicationinfo.AdyenLibrary;
import oracle.eftlink.paybylink.message.checkout.types.applicationinfo.AdyenPaymentSource;
import oracle.eftlink.paybylink.message.checkout.types.applicationinfo.ExternalPlatform;
import oracle.eftlink.paybylink.message.checkout.types.applicationinfo.MerchantApplication;
import oracle.eftlink.paybylink.message.checkout.types.applicationinfo.MerchantDevice;
import oracle.eftlink.paybylink.message.checkout.types.applicationinfo.ShopperInteractiveDevice;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;
import oracle.eftlink.paybylink.util.MerchantRefUtils;
import oracle.eftlink.paybylink.util.MessageUtils;

/**
 * Class:			PaymentLinks Request.<br/>
 * Description:		Constructor and methods for PaymentLinks Request.
 */
public class PaymentLinksRequest extends BaseCheckoutRequest
{
    public final static String ELEMENT_NAME						        = "";
    /**
     * Each constant is the key under which addEntityData passes the matching field to addData, so
     * changing a constant's text changes the key written for that field.
     */
    public final static String ALLOWED_PAYMENT_METHODS_ELEMENT			= "allowedPaymentMethods";
    public final static String AMOUNT_ELEMENT							= "amount";
    public final static String APPLICATION_INFO_ELEMENT	                = "applicationInfo";
    public final static String BILLING_ADDRESS_ELEMENT					= "billingAddress";
    public final static String BLOCKED_PAYMENT_METHODS_ELEMENT			= "blockedPaymentMethods";
    public final static String COUNTRY_CODE_ELEMENT					    = "countryCode";
    public final static String DELIVER_AT_ELEMENT						= "deliverAt";
    public final static String DELIVERY_ADDRESS_ELEMENT					= "deliveryAddress";
    public final static String DESCRIPTION_ELEMENT			            = "description";
    public final static String EXPIRES_AT_ELEMENT				        = "expiresAt";
    public final static String INSTALLMENT_OPTIONS_ELEMENT				= "installmentOptions";
    public final static String LINE_ITEMS_ELEMENT				        = "lineItems";
    public final static String MERCHANT_ACCOUNT_ELEMENT					= "merchantAccount";
    public final static String MERCHANT_ORDER_REFERENCE_ELEMENT			= "merchantOrderReference";
    public final static String METADATA_ELEMENT 						= "metadata";
    public final static String RECURRING_PROCESSING_MODEL_ELEMENT		= "recurringProcessingModel";
    public final static String REFERENCE_ELEMENT		                = "reference";
    public final static String REQUIRED_SHOPPER_FIELDS_ELEMENT		    = "requiredShopperFields";
    public final static String RETURN_URL_ELEMENT				        = "returnUrl";
    public final static String REUSABLE_ELEMENT		                    = "reusable";
    public final static String RISK_DATA_ELEMENT 						= "riskData";
    public final static String SHOPPER_EMAIL_ELEMENT					= "shopperEmail";
    public final static String SHOPPER_LOCALE_ELEMENT			        = "shopperLocale";
    public final static String SHOPPER_NAME_ELEMENT			            = "shopperName";
    public final static String SHOPPER_REFERENCE_ELEMENT				= "shopperReference";
    public final static String SPLITS_ELEMENT 							= "splits";
    public final static String STORE_ELEMENT 							= "store";
    public final static String STORE_PAYMENT_METHOD_ELEMENT				= "storePaymentMethod";


    /**
     * The list fields start as empty lists, so a fresh request fails addEntityData's size checks
     * and leaves them out. setRequestDetails fills none of them, so they only gain entries through
     * the setters and the add methods.
     */
    protected List<String>allowedPaymentMethods = new ArrayList<String>();
    /**
     * The object and scalar fields start null, and addEntityData treats null (and, for strings,
     * empty) as absent. Amount and reference are the exceptions: they are passed on whatever they
     * hold.
     */
    protected Amount amount;
    protected ApplicationInfo applicationInfo;
    protected BillingAddress billingAddress;
    protected List<String>blockedPaymentMethods = new ArrayList<String>();
    protected String countryCode;
    protected String deliverAt;
    protected DeliveryAddress deliveryAddress;
    protected String description;
    /**
     * Filled by setRequestExpiresAt with the string returned by MessageUtils.addHoursToDate. It
     * stays null when the configured expiry hours are zero.
     */
    protected String expiresAt;
    protected InstallmentOptions installmentOptions;
    protected List<LineItem>lineItems = new ArrayList<LineItem>();
    protected String merchantAccount;
    protected String merchantOrderReference;
    protected List<Object>metadata = new ArrayList<Object>();
    protected String recurringProcessingModel;
    protected String reference;
    protected List<String>requiredShopperFields = new ArrayList<String>();
    protected String returnUrl;
    /**
     * Boxed Boolean so that null can mean "not set". addEntityData only checks for null, so an
     * explicit false is still written, unlike an empty string, which is skipped.
     */
    protected Boolean reusable;
    protected RiskData riskData;
    protected String shopperEmail;
    protected String shopperLocale;
    protected ShopperName shopperName;
    protected String shopperReference;
    protected List<Split> splits  = new ArrayList<Split>();
    protected String store;
    /**
     * Same rule as reusable: null leaves the key out, while true and false are both written.
     */
    protected Boolean storePaymentMethod;



    /**
     * Writes this request's fields after the parent's, each under its constant key and only if it
     * is present. A list must be non-null and non-empty, a string must not be null or empty by
     * Utils.isNullOrEmpty, and a Boolean must be non-null. A nested object must be non-null and
     * give a non-empty string from getData(false, true). Amount and reference get none of these
     * checks.
     */
    @Override
    public void addEntityData () throws ValidationException
    {
        // The parent's entries are added first, so whatever BaseCheckoutRequest contributes
        // precedes this class's keys in addData call order.
        super.addEntityData();


        // The null check covers lists swapped in through setters that accept null.
        // setAllowedPaymentMethods refuses null, so for this list only emptiness normally matters.
        if (getAllowedPaymentMethods() != null && getAllowedPaymentMethods().size() > 0)
        {
            addData (ALLOWED_PAYMENT_METHODS_ELEMENT, getAllowedPaymentMethods());
        }

        //amount
        addData (AMOUNT_ELEMENT, getAmount());

        // application info
        if (getApplicationInfo() != null && getApplicationInfo().getData(false, true).length() > 0)
        {
            // Nested objects are tested by rendering them with getData(false, true) and measuring
            // the result. An object that exists but renders to nothing is therefore left out
            // rather than sent empty. Amount, just above, is passed to addData with no check at
            // all.
            addData (APPLICATION_INFO_ELEMENT, getApplicationInfo());
        }

        //billing Address
        if (getBillingAddress() != null && getBillingAddress().getData(false, true).length() > 0)
        {
            // setRequestBillingAddress stores a new BillingAddress whenever its details call
            // succeeds, so this render-and-measure test is what finally decides whether an address
            // is sent.
            addData (BILLING_ADDRESS_ELEMENT, getBillingAddress());
        }

        // setBlockedPaymentMethods accepts null, so the null test here is needed before size() can
        // be called.
        if (getBlockedPaymentMethods() != null && getBlockedPaymentMethods().size() > 0)
        {
            addData (BLOCKED_PAYMENT_METHODS_ELEMENT, getBlockedPaymentMethods());
        }

        // With setRequestDetails run, this is normally filled, because setRequestCountryCode falls
        // back to the core default. It is skipped only when that step failed and was logged, or
        // was bypassed.
        if (!Utils.isNullOrEmpty(getCountryCode()))
        {
            addData (COUNTRY_CODE_ELEMENT, getCountryCode());
        }

        // setRequestDeliverAt never reads a value, so deliverAt only gets here when setDeliverAt
        // was called directly.
        if (!Utils.isNullOrEmpty(getDeliverAt()))
        {
            addData (DELIVER_AT_ELEMENT, getDeliverAt());
        }

        // Same render-and-measure test as the billing address.
        if (getDeliveryAddress() != null && getDeliveryAddress().getData(false, true).length() > 0)
        {
            addData (DELIVERY_ADDRESS_ELEMENT, getDeliveryAddress());
        }

        // Description comes only from the request's pay-by-link section, with no default. When
        // none is supplied the field stays null and the key is left out.
        if (!Utils.isNullOrEmpty(getDescription()))
        {
            addData (DESCRIPTION_ELEMENT, getDescription());
        }

        // expiresAt is null when the configured expiry hours are zero. In that case
        // setRequestExpiresAt throws inside its own try and, being optional, only logs, and this
        // check then drops the key.
        if (!Utils.isNullOrEmpty(getExpiresAt()))
        {
            addData (EXPIRES_AT_ELEMENT, getExpiresAt());
        }

        // Installment options pass only if the object renders to a non-empty string, like the
        // other nested types.
        if (getInstallmentOptions() != null && getInstallmentOptions().getData(false, true).length() > 0)
        {
            addData (INSTALLMENT_OPTIONS_ELEMENT, getInstallmentOptions());
        }

        // setLineItems accepts null, so null and empty are both checked before the list is added.
        if (getLineItems() != null && getLineItems().size() > 0)
        {
            addData (LINE_ITEMS_ELEMENT, getLineItems());
        }

        // Copied from the core during setRequestDetails as a mandatory field, so a built request
        // normally has it. This guard still drops an empty string from the core setting.
        if (!Utils.isNullOrEmpty(getMerchantAccount()))
        {
            addData (MERCHANT_ACCOUNT_ELEMENT, getMerchantAccount());
        }

        // Only a setMerchantOrderReference call fills this; setRequestMerchantOrderReference
        // leaves it null.
        if (!Utils.isNullOrEmpty(getMerchantOrderReference()))
        {
            addData (MERCHANT_ORDER_REFERENCE_ELEMENT, getMerchantOrderReference());
        }

        // Metadata entries may be of any type (main mixes String, Integer and Boolean). How each
        // entry is rendered is up to addData.
        if (getMetadata() != null && getMetadata().size() > 0)
        {
            addData (METADATA_ELEMENT, getMetadata());
        }


        // Filled only through setRecurringProcessingModel; setRequestRecurringProcessingModel does
        // not read a value.
        if (!Utils.isNullOrEmpty(getRecurringProcessingModel()))
        {
            addData (RECURRING_PROCESSING_MODEL_ELEMENT, getRecurringProcessingModel());
        }

        // Like amount, reference is written with no presence check. setRequestDetails treats it as
        // mandatory, copying the supplied reference or generating one, so after a successful run
        // it is always set.
        addData (REFERENCE_ELEMENT, getReference());


        // setRequiredShopperFields accepts null, so both null and empty are checked.
        if (getRequiredShopperFields() != null && getRequiredShopperFields().size() > 0)
        {
            addData (REQUIRED_SHOPPER_FIELDS_ELEMENT, getRequiredShopperFields());
        }

        // Filled only through setReturnUrl; setRequestReturnUrl only logs.
        if (!Utils.isNullOrEmpty(getReturnUrl()))
        {
            addData (RETURN_URL_ELEMENT, getReturnUrl());
        }

        // Only null is skipped, so Boolean.FALSE is still sent as an explicit value.
        if (getReusable() != null)
        {
            addData (REUSABLE_ELEMENT, getReusable());
        }

        // Risk data is built from the request by setRequestRiskData, but it is only sent if it
        // renders to something non-empty.
        if (getRiskData() != null && getRiskData().getData(false, true).length() > 0)
        {
            addData (RISK_DATA_ELEMENT, getRiskData());
        }

        // Filled only through setShopperEmail; setRequestShopperEmail never reads the request.
        if (!Utils.isNullOrEmpty(getShopperEmail()))
        {
            addData (SHOPPER_EMAIL_ELEMENT, getShopperEmail());
        }

        // Like the country code, this is normally filled after setRequestDetails because of the
        // configured default locale.
        if (!Utils.isNullOrEmpty(getShopperLocale()))
        {
            addData (SHOPPER_LOCALE_ELEMENT, getShopperLocale());
        }

        // The shopper name is sent only when its rendering is non-empty, so an object whose
        // details supplied no names is left out.
        if (getShopperName() != null && getShopperName().getData(false, true).length() > 0)
        {
            addData (SHOPPER_NAME_ELEMENT, getShopperName());
        }

        // Taken only from the request's pay-by-link section, with no default, so it is often
        // absent.
        if (!Utils.isNullOrEmpty(getShopperReference()))
        {
            addData (SHOPPER_REFERENCE_ELEMENT, getShopperReference());
        }

        // setSplits accepts null, so the null test guards the size() call.
        if (getSplits() != null && getSplits().size() > 0)
        {
            addData (SPLITS_ELEMENT, getSplits());
        }

        // Filled only through setStore; setRequestStore only logs.
        if (!Utils.isNullOrEmpty(getStore()))
        {
            addData (STORE_ELEMENT, getStore());
        }

        // Only a null Boolean is skipped; false is sent.
        if (getStorePaymentMethod() != null)
        {
            addData (STORE_PAYMENT_METHOD_ELEMENT, getStorePaymentMethod());
        }
    }


    /**
     * Fills the fields from an incoming EPSRequest by calling one setRequest method per field, in
     * alphabetical order. Only amount, merchantAccount and reference are passed mandatory=true.
     * Any failure in those three propagates as a ValidationException and stops the calls after it,
     * while failures in the others are logged and leave that field as it was. Fields whose methods
     * ignore the request keep their initial or setter-given values.
     */
    @Override
    public void setRequestDetails (AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request) throws ValidationException
    {

        // The ignore-only methods must get false: each throws at once when mandatory is true,
        // because it has no way to take the value from the request.
        setRequestAllowedPaymentMethods(messageProcessor, request, false);
        // Amount is mandatory and second in line. A null request or an amount that cannot be built
        // throws here, and every later field, including merchantAccount and reference, is then
        // left unfilled by this call.
        setRequestAmount(messageProcessor, request, true);
        setRequestApplicationInfo(messageProcessor, request, false);
        setRequestBillingAddress(messageProcessor, request, false);
        setRequestBlockedPaymentMethods(messageProcessor, request, false);
        // Country code and shopper locale are the two fields with a configured fallback. With the
        // flag false, even a failing fallback only logs a warning.
        setRequestCountryCode(messageProcessor, request, false);
        setRequestDeliverAt(messageProcessor, request, false);
        setRequestDeliveryAddress(messageProcessor, request, false);
        setRequestDescription(messageProcessor, request, false);
        // Optional here, so a zero expiry-hours setting yields a link request with no expiresAt
        // rather than an error.
        setRequestExpiresAt(messageProcessor, request, false);
        setRequestInstallmentOptions(messageProcessor, request, false);
        setRequestLineItems(messageProcessor, request, false);
        // Mandatory. If the core's merchantAccount is null, setMerchantAccount throws, and that
        // propagates out of setRequestDetails.
        setRequestMerchantAccount(messageProcessor, request, true);
        setRequestMerchantOrderReference(messageProcessor, request, false);
        setRequestMetadata(messageProcessor, request, false);
        setRequestRecurringProcessingModel(messageProcessor, request, false);
        // Mandatory. Since an empty supplied reference leads to a generated one, this fails only
        // for a null request or when the cast of the core, the generation, or setReference throws.
        setRequestReference(messageProcessor, request, true);
        setRequestRequiredShopperFields(messageProcessor, request, false);
        setRequestReturnUrl(messageProcessor, request, false);
        setRequestReusable(messageProcessor, request, false);
        setRequestRiskData(messageProcessor, request, false);
        setRequestShopperEmail(messageProcessor, request, false);
        setRequestShopperLocale(messageProcessor, request, false);
        setRequestShopperName(messageProcessor, request, false);
        setRequestShopperReference(messageProcessor, request, false);
        setRequestSplits(messageProcessor, request, false);
        setRequestStore(messageProcessor, request, false);
        // Reaching the end of this method means all three mandatory calls completed, and each one
        // ends by passing a non-null value to a setter that refuses null. So amount,
        // merchantAccount and reference are all set.
        setRequestStorePaymentMethod(messageProcessor, request, false);

    }

    /**
     * Does not read the request: allowed payment methods can only come from the setters. A true
     * mandatory flag throws, since a required value could never be supplied; false only logs at
     * debug level and leaves the list untouched.
     */
    public void setRequestAllowedPaymentMethods (AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory) throws ValidationException
    {
        // Currently set as not mandatory so do not use values
        if (mandatory)
        {
            throw new ValidationException(this.getClass().getSimpleName(), "setRequestAllowedPaymentMethods(boolean mandatory)", "Value cannot be null");

        }
        // Debug rather than warn, because skipping this field is the normal path and not an error.
        LOG.debug(this.getClass().getSimpleName()+".setRequestAllowedPaymentMethods: allowedPaymentMethods ignored as not mandatory");
    }

    /**
     * Builds a new Amount from the request through Amount.setAmountDetails and stores it. A null
     * request throws when mandatory; otherwise it is logged and the field is left alone. A failure
     * while building is rethrown as a ValidationException when mandatory and only warned about
     * otherwise, keeping any earlier amount.
     */
    public void setRequestAmount (AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory) throws ValidationException
    {
        // Checked before the try so a missing request gets this method's own message. In the
        // optional case it returns early at debug level instead of taking the warning path below.
        if (request == null)
        {
            if (mandatory)
            {
                throw new ValidationException(this.getClass().getSimpleName(), "setRequestAmount(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory)", "Value cannot be null");
            }
            LOG.debug(this.getClass().getSimpleName()+".setRequestAmount: amount ignored as not mandatory");
            return;
        }
        try
        {
            // A fresh Amount is built on every call and stored only after its details call
            // returns. A failed build therefore never leaves a half-filled amount in this request.
            Amount amount = new Amount();
            amount.setAmountDetails(messageProcessor, request, null);
            setAmount(amount);
        }
        catch (Exception e)
        {
            // The mandatory flag decides the outcome of every failure caught here, including ones
            // raised by the setter after a successful build.
            if (mandatory)
            {
                // A ValidationException is rethrown unchanged so its message survives. Anything
                // else, such as a RuntimeException from the details call, is wrapped so callers
                // only ever see ValidationException.
                if (e instanceof ValidationException)
                {
                    throw e;
                }
                else
                {
                    throw new ValidationException(e);
                }
            }
            // Warn rather than debug, because the request was present but its amount could not be
            // used. The field keeps whatever it held before.
            LOG.warn(this.getClass().getSimpleName()+".setRequestAmount: amount threw an error: "+e.getMessage()+". However ignored as not mandatory.");
        }
    }

    /**
     * Same shape as setRequestAmount, building an ApplicationInfo through
     * setApplicationInfoDetails. setRequestDetails calls it as optional, so a failure leaves
     * applicationInfo unset, or at its earlier value, and addEntityData then omits it.
     */
    public void setRequestApplicationInfo (AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory) throws ValidationException
    {
        if (request == null)
        {
            if (mandatory)
            {
                throw new ValidationException(this.getClass().getSimpleName(), "setRequestApplicationInfo(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory)", "Value cannot be null");
            }
            LOG.debug(this.getClass().getSimpleName()+".setRequestApplicationInfo: applicationInfo ignored as not mandatory");
            return;
        }
        try
        {
            // Built fresh each call and stored only once the details call returns, so a failure
            // cannot leave partly filled application info behind.
            ApplicationInfo applicationInfo = new ApplicationInfo();
            applicationInfo.setApplicationInfoDetails(messageProcessor, request, null);
            setApplicationInfo(applicationInfo);
        }
        catch (Exception e)
        {
            if (mandatory)
            {
                if (e instanceof ValidationException)
                {
                    throw e;
                }
                else
                {
                    // Non-validation failures are wrapped so the declared ValidationException is
                    // the only checked exception callers must handle.
                    throw new ValidationException(e);
                }
            }
            LOG.warn(this.getClass().getSimpleName()+".setRequestApplicationInfo: applicationInfo threw an error: "+e.getMessage()+". However ignored as not mandatory.");
        }
    }

    /**
     * Builds a BillingAddress from the request through setBillingAddressDetails. Success always
     * stores the new object, even if it ends up rendering empty; addEntityData's length check then
     * decides whether it is sent.
     */
    public void setRequestBillingAddress (AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory) throws ValidationException
    {
        if (request == null)
        {
            if (mandatory)
            {
                throw new ValidationException(this.getClass().getSimpleName(), "setRequestBillingAddress(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory)", "Value cannot be null");
            }
            LOG.debug(this.getClass().getSimpleName()+".setRequestBillingAddress: billingAddress ignored as not mandatory");
            return;
        }
        try
        {
            // A new object per call means a repeat call replaces the earlier address rather than
            // merging into it.
            BillingAddress billingAddress = new BillingAddress();
            billingAddress.setBillingAddressDetails(messageProcessor, request, null);
            setBillingAddress(billingAddress);
        }
        catch (Exception e)
        {
            if (mandatory)
            {
                if (e instanceof ValidationException)
                {
                    throw e;
                }
                else
                {
                    throw new ValidationException(e);
                }
            }
            // With the optional flag, a failure here is reported at warn level and
            // setRequestDetails carries on with the next field.
            LOG.warn(this.getClass().getSimpleName()+".setRequestBillingAddress: billingAddress threw an error: "+e.getMessage()+". However ignored as not mandatory.");
        }
    }

    /**
     * Blocked payment methods are never taken from the request. They can only be set with
     * setBlockedPaymentMethods or addBlockedPaymentMethod, and a true flag always throws.
     */
    public void setRequestBlockedPaymentMethods (AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory) throws ValidationException
    {
        // Currently set as not mandatory so do not use values
        if (mandatory)
        {
            throw new ValidationException(this.getClass().getSimpleName(), "setRequestBlockedPaymentMethods(boolean mandatory)", "Value cannot be null");

        }
        LOG.debug(this.getClass().getSimpleName()+".setRequestBlockedPaymentMethods: blockedPaymentMethods ignored as not mandatory");
    }

    /**
     * Uses the pay-by-link section's country code when that section exists and its code is
     * non-empty; otherwise it uses the core's cnpDefaultCountryCode. For example, a request
     * carrying "GB" yields "GB", while a request with an empty code or no pay-by-link section
     * yields the configured default.
     */
    public void setRequestCountryCode (AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory) throws ValidationException
    {
        if (request == null)
        {
            if (mandatory)
            {
                throw new ValidationException(this.getClass().getSimpleName(), "setRequestStatus(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory)", "Value cannot be null");
            }
            LOG.debug(this.getClass().getSimpleName()+".setRequestCountryCode: countryCode ignored as not mandatory");
            return;
        }

        // Default Country code from Environmental settings
        try
        {

            // Each link of the chain is checked in turn, so a missing section, a null code and an
            // empty code all fall through to the default.
            if (request.getPayByLink() != null && request.getPayByLink().getCountryCode() != null && request.getPayByLink().getCountryCode().length() > 0)
            {
                setCountryCode(request.getPayByLink().getCountryCode());
            }
            else
            {
                // The core is cast to PayByLinkCore; a core of any other type makes the cast throw
                // ClassCastException, which the catch below handles like any other failure. A null
                // configured default makes setCountryCode throw, leaving the field unset.
                setCountryCode(((PayByLinkCore) messageProcessor.getCore()).cnpDefaultCountryCode);
            }
        }
        catch (Exception e)
        {
            if (mandatory)
            {
                if (e instanceof ValidationException)
                {
                    throw e;
                }
                else
                {
                    throw new ValidationException(e);
                }
            }
            // setRequestDetails calls this as optional, so a failing default only produces this
            // warning and the key is later omitted.
            LOG.warn(this.getClass().getSimpleName()+".setRequestCountryCode: countryCode threw an error: "+e.getMessage()+". However ignored as not mandatory.");
        }
    }

    /**
     * The delivery time is never read from the request. It reaches addEntityData only via
     * setDeliverAt, and asking for it as mandatory always throws.
     */
    public void setRequestDeliverAt (AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory) throws ValidationException
    {
        // Currently set as not mandatory so do not use values
        if (mandatory)
        {
            throw new ValidationException(this.getClass().getSimpleName(), "setRequestDeliverAt(boolean mandatory)", "Value cannot be null");

        }
        LOG.debug(this.getClass().getSimpleName()+".setRequestDeliverAt: deliverAt ignored as not mandatory");
    }

    /**
     * Builds a DeliveryAddress from the request through setDeliveryAddressDetails, storing it only
     * when that call returns normally. Failures are thrown or logged according to the mandatory
     * flag.
     */
    public void setRequestDeliveryAddress (AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory) throws ValidationException
    {
        if (request == null)
        {
            if (mandatory)
            {
                throw new ValidationException(this.getClass().getSimpleName(), "setRequestDeliveryAddress(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory)", "Value cannot be null");
            }
            LOG.debug(this.getClass().getSimpleName()+".setRequestDeliveryAddress: deliveryAddress ignored as not mandatory");
            return;
        }
        try
        {
            // Built fresh each call, so an earlier delivery address is replaced, not merged, and a
            // failed build leaves the earlier one in place.
            DeliveryAddress deliveryAddress = new DeliveryAddress();
            deliveryAddress.setDeliveryAddressDetails(messageProcessor, request, null);
            setDeliveryAddress(deliveryAddress);
        }
        catch (Exception e)
        {
            if (mandatory)
            {
                if (e instanceof ValidationException)
                {
                    throw e;
                }
                else
                {
                    throw new ValidationException(e);
                }
            }
            LOG.warn(this.getClass().getSimpleName()+".setRequestDeliveryAddress: deliveryAddress threw an error: "+e.getMessage()+". However ignored as not mandatory.");
        }
    }

    /**
     * Copies the pay-by-link description when one is present. There is no fallback, so when the
     * request has none the field is left as it was and nothing is logged.
     */
    public void setRequestDescription (AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory) throws ValidationException
    {
        if (request == null)
        {
            if (mandatory)
            {
                throw new ValidationException(this.getClass().getSimpleName(), "setRequestDescription(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory)", "Value cannot be null");
            }
            LOG.debug(this.getClass().getSimpleName()+".setRequestDescription: description ignored as not mandatory");
            return;
        }

        try
        {
            // Unlike the country code there is no else branch. An absent or empty description is
            // not an error, even when mandatory is true.
            if (request.getPayByLink() != null && request.getPayByLink().getDescription() != null && request.getPayByLink().getDescription().length() > 0)
            {
                setDescription(request.getPayByLink().getDescription());
            }
        }
        catch (Exception e)
        {
            if (mandatory)
            {
                if (e instanceof ValidationException)
                {
                    throw e;
                }
                else
                {
                    throw new ValidationException(e);
                }
            }
            LOG.warn(this.getClass().getSimpleName()+".setRequestDescription: description threw an error: "+e.getMessage()+". However ignored as not mandatory.");
        }
    }

    /**
     * Sets the expiry to the current time plus the core's cnpDefaultLinkExpiryHours, using
     * MessageUtils.addHoursToDate. Beyond the null check, the request's content is not read. For
     * example, with 48 configured hours, expiresAt becomes the moment 48 hours after this call.
     */
    public void setRequestExpiresAt (AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory) throws ValidationException
    {
        if (request == null)
        {
            if (mandatory)
            {
                throw new ValidationException(this.getClass().getSimpleName(), "setRequestExpiresAt(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory)", "Value cannot be null");
            }
            LOG.debug(this.getClass().getSimpleName()+".setRequestExpiresAt: expiresAt ignored as not mandatory");
            return;
        }
        try
        {
            PayByLinkCore core = ((PayByLinkCore) messageProcessor.getCore());
            // Zero means no expiry is configured. The method throws its own ValidationException
            // inside the try, so the catch below decides, by the mandatory flag, whether it
            // propagates or is only logged. Only zero is singled out; any other value goes
            // straight to addHoursToDate.
            if (core.cnpDefaultLinkExpiryHours == 0)
            {
                throw new ValidationException(this.getClass().getSimpleName(), "setRequestExpiresAt(boolean mandatory)", "Value cannot be null");
            }
            // new Date() is read at call time, so the expiry counts from when setRequestDetails
            // runs, not from when the message is sent.
            setExpiresAt(MessageUtils.addHoursToDate(new Date(), core.cnpDefaultLinkExpiryHours));  
        }
        catch (Exception e)
        {
            if (mandatory)
            {
                if (e instanceof ValidationException)
                {
                    throw e;
                }
                else
                {
                    throw new ValidationException(e);
                }
            }
            LOG.warn(this.getClass().getSimpleName()+".setRequestExpiresAt: expiresAt threw an error: "+e.getMessage()+". However ignored as not mandatory.");
        }
    }

    /**
     * Builds InstallmentOptions from the request. Its details method takes only the processor and
     * the request, without the third argument the other nested types receive. Failure handling
     * follows the mandatory flag as elsewhere.
     */
    public void setRequestInstallmentOptions (AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory) throws ValidationException
    {
        if (request == null)
        {
            if (mandatory)
            {
                throw new ValidationException(this.getClass().getSimpleName(), "setRequestInstallmentOptions(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory)", "Value cannot be null");
            }
            LOG.debug(this.getClass().getSimpleName()+".setRequestInstallmentOptions: installmentOptions ignored as not mandatory");
            return;
        }
        try
        {
            // A new object per call, stored only after its details call succeeds.
            InstallmentOptions installmentOptions = new InstallmentOptions();
            installmentOptions.setInstallmentOptionsDetails(messageProcessor, request);
            setInstallmentOptions(installmentOptions);
        }
        catch (Exception e)
        {
            if (mandatory)
            {
                if (e instanceof ValidationException)
                {
                    throw e;
                }
                else
                {
                    throw new ValidationException(e);
                }
            }
            LOG.warn(this.getClass().getSimpleName()+".setRequestInstallmentOptions: installmentOptions threw an error: "+e.getMessage()+". However ignored as not mandatory.");
        }
    }

    /**
     * Line items are never read from the request. They can only be set by setLineItems or
     * addLineItem, and they are sent only when the list holds entries.
     */
    public void setRequestLineItems (AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory) throws ValidationException
    {
        // Currently set as not mandatory so do not use values
        if (mandatory)
        {
            throw new ValidationException(this.getClass().getSimpleName(), "setRequestLineItems(boolean mandatory)", "Value cannot be null");

        }
        LOG.debug(this.getClass().getSimpleName()+".setRequestLineItems: lineItems ignored as not mandatory");
    }

    /**
     * Copies the core's merchantAccount setting; beyond the null check, the request is not used. A
     * null setting makes setMerchantAccount throw. Because setRequestDetails passes true, that
     * error propagates.
     */
    public void setRequestMerchantAccount (AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory) throws ValidationException
    {
        if (request == null)
        {
            if (mandatory)
            {
                throw new ValidationException(this.getClass().getSimpleName(), "setRequestMerchantAccount(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory)", "Value cannot be null");
            }
            LOG.debug(this.getClass().getSimpleName()+".setRequestMerchantAccount: merchantAccount ignored as not mandatory");
            return;
        }
        // Default from Environmental settings
        try
        {
            // The cast to PayByLinkCore runs inside the try, so a core of another type is reported
            // through the catch below rather than escaping unwrapped.
            setMerchantAccount(((PayByLinkCore) messageProcessor.getCore()).merchantAccount);
        }
        catch (Exception e)
        {
            if (mandatory)
            {
                if (e instanceof ValidationException)
                {
                    throw e;
                }
                else
                {
                    throw new ValidationException(e);
                }
            }
            LOG.warn(this.getClass().getSimpleName()+".setRequestMerchantAccount: merchantAccount threw an error: "+e.getMessage()+". However ignored as not mandatory.");
        }

    }

    /**
     * The merchant order reference is never taken from the request. It reaches addEntityData only
     * through setMerchantOrderReference, and a true flag always throws.
     */
    public void setRequestMerchantOrderReference (AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory) throws ValidationException
    {
        // Currently set as not mandatory so do not use values
        if (mandatory)
        {
            throw new ValidationException(this.getClass().getSimpleName(), "setRequestMerchantOrderReference(boolean mandatory)", "Value cannot be null");

        }
        LOG.debug(this.getClass().getSimpleName()+".setRequestMerchantOrderReference: merchantOrderReference ignored as not mandatory");
    }

    /**
     * Metadata is never built from the request. Entries only come from setMetadata or addMetadata,
     * and this method leaves the list as it is.
     */
    public void setRequestMetadata (AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory) throws ValidationException
    {
        // Currently set as not mandatory so do not use values
        if (mandatory)
        {
            throw new ValidationException(this.getClass().getSimpleName(), "setRequestMetadata(boolean mandatory)", "Value cannot be null");

        }
        LOG.debug(this.getClass().getSimpleName()+".setRequestMetadata: metadata ignored as not mandatory");
    }

    /**
     * The recurring processing model is never read from the request. Only
     * setRecurringProcessingModel fills it, and a true flag always throws.
     */
    public void setRequestRecurringProcessingModel (AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory) throws ValidationException
    {
        // Currently set as not mandatory so do not use values
        if (mandatory)
        {
            throw new ValidationException(this.getClass().getSimpleName(), "setRequestRecurringProcessingModel(boolean mandatory)", "Value cannot be null");

        }
        LOG.debug(this.getClass().getSimpleName()+".setRequestRecurringProcessingModel: recurringProcessingModel ignored as not mandatory");
    }

    /**
     * Uses the pay-by-link reference when present and non-empty; otherwise it generates one with
     * MerchantRefUtils.getMerchantReferenceNo from the core's host and the request. For example, a
     * supplied reference "ORDER-1" is used as is, while an empty one leads to a generated value.
     */
    public void setRequestReference (AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory) throws ValidationException
    {
        if (request == null)
        {
            if (mandatory)
            {
                throw new ValidationException(this.getClass().getSimpleName(), "setRequestReference(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory)", "Value cannot be null");
            }
            LOG.debug(this.getClass().getSimpleName()+".setRequestReference: reference ignored as not mandatory");
            return;
        }
        try
        {
            // Utils.isNullOrEmpty covers both the null and the empty case, so an empty supplied
            // reference is never stored and generation takes over.
            if (request.getPayByLink() != null && !Utils.isNullOrEmpty(request.getPayByLink().getReference()))
            {
                setReference(request.getPayByLink().getReference());
            }
            else
            {
                // Generate if not supplied
                setReference(MerchantRefUtils.getMerchantReferenceNo(((PayByLinkCore) messageProcessor.getCore()).host, request));
            }

        }
        catch (Exception e)
        {
            if (mandatory)
            {
                if (e instanceof ValidationException)
                {
                    throw e;
                }
                else
                {
                    throw new ValidationException(e);
                }
            }
            // When called as optional, a failed lookup or generation leaves the reference unset.
            // addEntityData would still pass that null to addData, since it does not check the
            // reference.
            LOG.warn(this.getClass().getSimpleName()+".setRequestReference: reference threw an error: "+e.getMessage()+". However ignored as not mandatory.");
        }
    }

    /**
     * Required shopper fields are never read from the request. They can only be set through
     * setRequiredShopperFields or addRequiredShopperField.
     */
    public void setRequestRequiredShopperFields (AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory) throws ValidationException
    {
        // Currently set as not mandatory so do not use values
        if (mandatory)
        {
            throw new ValidationException(this.getClass().getSimpleName(), "setRequestRequiredShopperFields(boolean mandatory)", "Value cannot be null");

        }
        LOG.debug(this.getClass().getSimpleName()+".setRequestRequiredShopperFields: requiredShopperFields ignored as not mandatory");
    }

    /**
     * The return URL is never read from the request. Only setReturnUrl fills it, and a true flag
     * always throws.
     */
    public void setRequestReturnUrl (AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory) throws ValidationException
    {
        // Currently set as not mandatory so do not use values
        if (mandatory)
        {
            throw new ValidationException(this.getClass().getSimpleName(), "setRequestReturnUrl(boolean mandatory)", "Value cannot be null");

        }
        LOG.debug(this.getClass().getSimpleName()+".setRequestReturnUrl: returnUrl ignored as not mandatory");
    }

    /**
     * Reusable is never taken from the request, so it stays null unless setReusable is called, and
     * addEntityData then omits it.
     */
    public void setRequestReusable (AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory) throws ValidationException
    {
        // Currently set as not mandatory so do not use values
        if (mandatory)
        {
            throw new ValidationException(this.getClass().getSimpleName(), "setRequestReusable(boolean mandatory)", "Value cannot be null");

        }
        LOG.debug(this.getClass().getSimpleName()+".setRequestReusable: reusable ignored as not mandatory");
    }

    /**
     * Builds RiskData from the request through setRiskDataDetails, storing it only when that call
     * returns normally. Whether it is sent depends on its rendering being non-empty.
     */
    public void setRequestRiskData (AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory) throws ValidationException
    {
        if (request == null)
        {
            if (mandatory)
            {
                throw new ValidationException(this.getClass().getSimpleName(), "setRequestRiskData(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory)", "Value cannot be null");
            }
            LOG.debug(this.getClass().getSimpleName()+".setRequestRiskData: riskData ignored as not mandatory");
            return;
        }

        try
        {
            // Fresh per call, so a failed build leaves earlier risk data in place instead of a
            // partly filled object.
            RiskData riskData = new RiskData();
            riskData.setRiskDataDetails(messageProcessor, request, null);
            setRiskData(riskData);
        }
        catch (Exception e)
        {
            if (mandatory)
            {
                if (e instanceof ValidationException)
                {
                    throw e;
                }
                else
                {
                    throw new ValidationException(e);
                }
            }
            LOG.warn(this.getClass().getSimpleName()+".setRequestRiskData: riskData threw an error: "+e.getMessage()+". However ignored as not mandatory.");
        }
    }

    /**
     * The shopper email is never read from the request. Only setShopperEmail fills it, and a true
     * flag always throws.
     */
    public void setRequestShopperEmail (AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory) throws ValidationException
    {
        // Currently set as not mandatory so do not use values
        if (mandatory)
        {
            throw new ValidationException(this.getClass().getSimpleName(), "setRequestShopperEmail(boolean mandatory)", "Value cannot be null");

        }
        LOG.debug(this.getClass().getSimpleName()+".setRequestShopperEmail: shopperEmail ignored as not mandatory");
    }

    /**
     * Uses the pay-by-link shopper locale when present and non-empty, else the core's
     * cnpDefaultShopperLocale. For example, a supplied "en-US" is used as is; an empty one yields
     * the configured default.
     */
    public void setRequestShopperLocale (AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory) throws ValidationException
    {
        if (request == null)
        {
            if (mandatory)
            {
                throw new ValidationException(this.getClass().getSimpleName(), "setRequestShopperLocale(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory)", "Value cannot be null");
            }
            LOG.debug(this.getClass().getSimpleName()+".setRequestShopperLocale: shopperLocale ignored as not mandatory");
            return;
        }

        // Default from Environmental settings
        try
        {

            // Each step of the chain is checked, so a missing section, a null locale and an empty
            // locale all fall through to the default.
            if (request.getPayByLink() != null && request.getPayByLink().getShopperLocale() != null && request.getPayByLink().getShopperLocale().length() > 0)
            {
                setShopperLocale(request.getPayByLink().getShopperLocale());
            }
            else
            {
                // A null default makes setShopperLocale throw. As an optional call, that only logs
                // a warning and leaves the locale unset.
                setShopperLocale(((PayByLinkCore) messageProcessor.getCore()).cnpDefaultShopperLocale);
            }
        }
        catch (Exception e)
        {
            if (mandatory)
            {
                if (e instanceof ValidationException)
                {
                    throw e;
                }
                else
                {
                    throw new ValidationException(e);
                }
            }
            LOG.warn(this.getClass().getSimpleName()+".setRequestShopperLocale: shopperLocale threw an error: "+e.getMessage()+". However ignored as not mandatory.");
        }

    }

    /**
     * Builds a ShopperName from the request through setShopperNameDetails and stores it on
     * success. Failures are thrown or logged according to the mandatory flag.
     */
    public void setRequestShopperName (AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory) throws ValidationException
    {
        if (request == null)
        {
            if (mandatory)
            {
                throw new ValidationException(this.getClass().getSimpleName(), "setRequestShopperName(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory)", "Value cannot be null");
            }
            LOG.debug(this.getClass().getSimpleName()+".setRequestShopperName: shopperName ignored as not mandatory");
            return;
        }

        try
        {
            // New object per call, so a failure keeps any earlier shopper name intact.
            ShopperName shopperName = new ShopperName();
            shopperName.setShopperNameDetails(messageProcessor, request, null);
            setShopperName(shopperName);
        }
        catch (Exception e)
        {
            if (mandatory)
            {
                if (e instanceof ValidationException)
                {
                    throw e;
                }
                else
                {
                    throw new ValidationException(e);
                }
            }
            LOG.warn(this.getClass().getSimpleName()+".setRequestShopperName: shopperName threw an error: "+e.getMessage()+". However ignored as not mandatory.");
        }

    }

    /**
     * Copies the pay-by-link shopper reference when present and non-empty. There is no fallback,
     * so its absence leaves the field as it was without any log entry.
     */
    public void setRequestShopperReference (AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory) throws ValidationException
    {
        if (request == null)
        {
            if (mandatory)
            {
                throw new ValidationException(this.getClass().getSimpleName(), "setRequestShopperReference(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory)", "Value cannot be null");
            }
            LOG.debug(this.getClass().getSimpleName()+".setRequestShopperReference: status ignored as not mandatory");
            return;
        }

        try
        {

            // A reference that is present but empty is treated the same as none at all.
            if (request.getPayByLink() != null && request.getPayByLink().getShopperReference() != null && request.getPayByLink().getShopperReference().length() > 0)
            {
                setShopperReference(request.getPayByLink().getShopperReference());
            }
        }
        catch (Exception e)
        {
            if (mandatory)
            {
                if (e instanceof ValidationException)
                {
                    throw e;
                }
                else
                {
                    throw new ValidationException(e);
                }
            }
            LOG.warn(this.getClass().getSimpleName()+".setRequestShopperReference: status threw an error: "+e.getMessage()+". However ignored as not mandatory.");
        }
    }

    /**
     * Splits are never read from the request. They can only come from setSplits or addSplit, and a
     * true flag always throws.
     */
    public void setRequestSplits (AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory) throws ValidationException
    {
        // Currently set as not mandatory so do not use values
        if (mandatory)
        {
            throw new ValidationException(this.getClass().getSimpleName(), "setRequestSplits(boolean mandatory)", "Value cannot be null");

        }
        LOG.debug(this.getClass().getSimpleName()+".setRequestSplits: splits ignored as not mandatory");
    }

    /**
     * The store is never read from the request. Only setStore fills it, and this method leaves it
     * null otherwise.
     */
    public void setRequestStore (AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory) throws ValidationException
    {
        // Currently set as not mandatory so do not use values
        if (mandatory)
        {
            throw new ValidationException(this.getClass().getSimpleName(), "setRequestStore(boolean mandatory)", "Value cannot be null");

        }
        LOG.debug(this.getClass().getSimpleName()+".setRequestStore: store ignored as not mandatory");
    }

    /**
     * storePaymentMethod is never read from the request, so it stays null, and is omitted, unless
     * setStorePaymentMethod is called.
     */
    public void setRequestStorePaymentMethod (AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory) throws ValidationException
    {
        // Currently set as not mandatory so do not use values
        if (mandatory)
        {
            throw new ValidationException(this.getClass().getSimpleName(), "setRequestStorePaymentMethod(boolean mandatory)", "Value cannot be null");

        }
        LOG.debug(this.getClass().getSimpleName()+".setRequestStorePaymentMethod: storePaymentMethod ignored as not mandatory");
    }

    /**
     * Gets the value of the allowedPaymentMethods property
     * @return
     *     possible object is
     *     {@link List<String> }
     */
    public List<String> getAllowedPaymentMethods()
    {
        // Returns the live list rather than a copy, so changes made through it alter what
        // addEntityData sends.
        return allowedPaymentMethods;
    }

    /**
     * Sets the value of the allowedPaymentMethod property value
     * @param allowedPaymentMethods
     *      possible object is
     *      {@link List<String> }
     * @throws ValidationException
     */
    public void setAllowedPaymentMethods (List<String> allowedPaymentMethods) throws ValidationException
    {
        // Null is refused here, so this list field, once constructed, never becomes null. Most of
        // the other list setters accept null.
        if (allowedPaymentMethods == null)
        {
            throw new ValidationException(this.getClass().getSimpleName(), "setAllowedPaymentMethods(List<String> allowedPaymentMethods)", "Value cannot be null");
        }
        // The caller's list is stored as given, so later edits to it by the caller show up in this
        // request.
        this.allowedPaymentMethods = allowedPaymentMethods;
    }
    
    /**
     * Get an iterator for allowedPaymentMethods
     * @return
     *     possible object is
     *     {@link Iterator<String> }
     */
    public Iterator<String> getAllowedPaymentMethodsIterator ()
    {
        // Iterates the live list. For the default ArrayList, changing the list while the iterator
        // is in use makes its next use throw ConcurrentModificationException.
        return allowedPaymentMethods.iterator();
    }
    
    /**
     * Add an allowedPaymentMethod value
     * @param allowedPaymentMethod
     *      possible object is
     *      {@link String }
     * @throws ValidationException
     */
    public void addAllowedPaymentMethod (String allowedPaymentMethod) throws ValidationException
    {
        if (allowedPaymentMethod == null)
        {
            throw new ValidationException(this.getClass().getSimpleName(), "addAllowedPaymentMethod(String allowedPaymentMethod)", "Value cannot be null");
        }
        // Duplicates are not checked, so adding the same method twice puts it in the list twice.
        allowedPaymentMethods.add(allowedPaymentMethod);
    }
    
    /**
     * Remove an allowedPaymentMethod value
     * @param allowedPaymentMethod
     *      possible object is
     *      {@link String }
     */
    public void removeAllowedPaymentMethod (String allowedPaymentMethod)
    {
        // Removes only the first entry equal to the argument; a value that is not in the list is
        // ignored without error.
        allowedPaymentMethods.remove(allowedPaymentMethod);
    }

    /**
     * Contains an allowedPaymentMethod value
     * @param allowedPaymentMethod
     *      possible object is
     *      {@link String }
     * @return
     *     possible object is
     *     {@link boolean }
     */
    public boolean containsAllowedPaymentMethod (String allowedPaymentMethod)
    {
        // Compares with String.equals, so the match is case-sensitive.
        return allowedPaymentMethods.contains(allowedPaymentMethod);
    }

    /**
     * Gets the value of the amount property
     * @return
     *     possible object is
     *     {@link Amount }
     */
    public Amount getAmount()
    {
        // Null until setRequestAmount or setAmount has run; addEntityData passes that null on
        // without a check.
        return amount;
    }

    /**
     * Sets the value of the amount property value
     * @param amount
     *      possible object is
     *      {@link Amount }
     * @throws ValidationException
     */
    public void setAmount (Amount amount) throws ValidationException
    {
        if (amount == null)
        {
            throw new ValidationException(this.getClass().getSimpleName(), "setAmount(Amount amount)", "Value cannot be null");
        }
        // Stored by reference, so later changes to the Amount object show up in this request.
        this.amount = amount;
    }

    /**
     * Gets the value of the applicationInfo property
     * @return
     *     possible object is
     *     {@link ApplicationInfo }
     */
    public ApplicationInfo getApplicationInfo()
    {
        return applicationInfo;
    }

    /**
     * Sets the value of the applicationInfo property value
     * @param applicationInfo
     *      possible object is
     *      {@link ApplicationInfo }
     * @throws ValidationException
     */
    public void setApplicationInfo (ApplicationInfo applicationInfo) throws ValidationException
    {
        if (applicationInfo == null)
        {
            throw new ValidationException(this.getClass().getSimpleName(), "setApplicationInfo(ApplicationInfo applicationInfo)", "Value cannot be null");
        }
        // Stored by reference; a null value cannot get here, so addEntityData's null test is
        // reached only before any set.
        this.applicationInfo = applicationInfo;
    }

    /**
     * Gets the value of the billingAddress property
     * @return
     *     possible object is
     *     {@link BillingAddress }
     */
    public BillingAddress getBillingAddress()
    {
        return billingAddress;
    }

    /**
     * Sets the value of the billingAddress property value
     * @param billingAddress
     *      possible object is
     *      {@link BillingAddress }
     * @throws ValidationException
     */
    public void setBillingAddress (BillingAddress billingAddress) throws ValidationException
    {
        if (billingAddress == null)
        {
            throw new ValidationException(this.getClass().getSimpleName(), "setBillingAddress(BillingAddress billingAddress)", "Value cannot be null");
        }
        this.billingAddress = billingAddress;
    }
    
    /**
     * Get an iterator for blockedPaymentMethods
     * @return
     *     possible object is
     *     {@link Iterator<String> }
     */
    public Iterator<String> getBlockedPaymentMethodsIterator ()
    {
        // Iterates the live list; after setBlockedPaymentMethods(null) this call would throw
        // NullPointerException.
        return blockedPaymentMethods.iterator();
    }
    
    /**
     * Gets the value of the blockedPaymentMethods property
     * @return
     *     possible object is
     *     {@link List<String> }
     */
    public List<String> getBlockedPaymentMethods()
    {
        // Returns the live list, or null if setBlockedPaymentMethods was given null.
        return blockedPaymentMethods;
    }

    /**
     * Sets the value of the blockedPaymentMethod property value
     * @param blockedPaymentMethods
     *      possible object is
     *      {@link List<String> }
     */
    public void setBlockedPaymentMethods (List<String> blockedPaymentMethods)
    {
        // Accepts null, unlike setAllowedPaymentMethods. addEntityData handles a null list, but
        // the add, remove, contains and iterator methods here use the field directly. After null,
        // only another call to this setter makes them usable again.
        this.blockedPaymentMethods = blockedPaymentMethods;
    }

    /**
     * Add an blockedPaymentMethod value
     * @param blockedPaymentMethod
     *      possible object is
     *      {@link String }
     */
    public void addBlockedPaymentMethod (String blockedPaymentMethod)
    {
        // Unlike addAllowedPaymentMethod, a null entry is accepted here and stored in the list.
        blockedPaymentMethods.add(blockedPaymentMethod);
    }

    /**
     * Remove a blockedPaymentMethod value
     * @param blockedPaymentMethod
     *      possible object is
     *      {@link String }
     */
    public void removeBlockedPaymentMethod (String blockedPaymentMethod)
    {
        // Removes only the first equal entry; an absent value is ignored.
        blockedPaymentMethods.remove(blockedPaymentMethod);
    }

    /**
     * Contains a blockedPaymentMethod value
     * @param blockedPaymentMethod
     *      possible object is
     *      {@link String }
     * @return
     *     possible object is
     *     {@link boolean }
     */
    public boolean containsBlockedPaymentMethod (String blockedPaymentMethod)
    {
        return blockedPaymentMethods.contains(blockedPaymentMethod);
    }

    /**
     * Gets the value of the countryCode property
     * @return
     *     possible object is
     *     {@link String }
     */
    public String getCountryCode()
    {
        return countryCode;
    }

    /**
     * Sets the value of the countryCode property value
     * @param countryCode
     *      possible object is
     *      {@link String }
     * @throws ValidationException
     */
    public void setCountryCode (String countryCode) throws ValidationException
    {
        if (countryCode == null)
        {
            throw new ValidationException(this.getClass().getSimpleName(), "setCountryCode(String countryCode)", "Value cannot be null");
        }
        // Only null is refused. An empty string is stored here and then left out by
        // addEntityData's emptiness check.
        this.countryCode = countryCode;
    }

    /**
     * Gets the value of the deliverAt property
     * @return
     *     possible object is
     *     {@link String }
     */
    public String getDeliverAt()
    {
        return deliverAt;
    }

    /**
     * Sets the value of the deliverAt property value
     * @param deliverAt
     *      possible object is
     *      {@link String }
     * @throws ValidationException
     */
    public void setDeliverAt (String deliverAt) throws ValidationException
    {
        if (deliverAt == null)
        {
            throw new ValidationException(this.getClass().getSimpleName(), "setDeliverAt(String deliverAt)", "Value cannot be null");
        }
        // No format check: any non-null string is accepted, as main's "TestDeliverAt" shows.
        this.deliverAt = deliverAt;
    }

    /**
     * Gets the value of the deliveryAddress property
     * @return
     *     possible object is
     *     {@link DeliveryAddress }
     */
    public DeliveryAddress getDeliveryAddress()
    {
        return deliveryAddress;
    }

    /**
     * Sets the value of the deliveryAddress property value
     * @param deliveryAddress
     *      possible object is
     *      {@link DeliveryAddress }
     * @throws ValidationException
     */
    public void setDeliveryAddress (DeliveryAddress deliveryAddress) throws ValidationException
    {
        if (deliveryAddress == null)
        {
            throw new ValidationException(this.getClass().getSimpleName(), "setDeliveryAddress(DeliveryAddress deliveryAddress)", "Value cannot be null");
        }
        // Stored by reference; whether it is sent depends on its rendering being non-empty when
        // addEntityData runs.
        this.deliveryAddress = deliveryAddress;
    }

    /**
     * Gets the value of the description property
     * @return
     *     possible object is
     *     {@link String }
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * Sets the value of the description property value
     * @param description
     *      possible object is
     *      {@link String }
     * @throws ValidationException
     */
    public void setDescription (String description) throws ValidationException
    {
        if (description == null)
        {
            throw new ValidationException(this.getClass().getSimpleName(), "setDescription(String description)", "Value cannot be null");
        }
        // Only null is refused; an empty description is stored but not sent.
        this.description = description;
    }

    /**
     * Gets the value of the expiresAt property
     * @return
     *     possible object is
     *     {@link String }
     */
    public String getExpiresAt()
    {
        return expiresAt;
    }

    /**
     * Sets the value of the expiresAt property value
     * @param expiresAt
     *      possible object is
     *      {@link String }
     * @throws ValidationException
     */
    public void setExpiresAt (String expiresAt) throws ValidationException
    {
        if (expiresAt == null)
        {
            throw new ValidationException(this.getClass().getSimpleName(), "setExpiresAt(String expiresAt)", "Value cannot be null");
        }
        // Any non-null string is accepted. setRequestExpiresAt supplies the computed value, while
        // main passes a literal timestamp with an offset.
        this.expiresAt = expiresAt;
    }

    /**
     * Gets the value of the installmentOptions property
     * @return
     *     possible object is
     *     {@link InstallmentOptions }
     */
    public InstallmentOptions getInstallmentOptions()
    {
        return installmentOptions;
    }

    /**
     * Sets the value of the installmentOptions property value
     * @param installmentOptions
     *      possible object is
     *      {@link InstallmentOptions }
     * @throws ValidationException
     */
    public void setInstallmentOptions (InstallmentOptions installmentOptions) throws ValidationException
    {
        if (installmentOptions == null)
        {
            throw new ValidationException(this.getClass().getSimpleName(), "setInstallmentOptions(InstallmentOptions installmentOptions)", "Value cannot be null");
        }
        // Stored by reference and sent only if its rendering is non-empty.
        this.installmentOptions = installmentOptions;
    }

    /**
     * Get an iterator for lineItems
     * @return
     *     possible object is
     *     {@link Iterator<LineItem> }
     */
    public Iterator<LineItem> getLineItemsIterator ()
    {
        // Iterates the live list; it would throw NullPointerException after setLineItems(null).
        return lineItems.iterator();
    }

    /**
     * Gets the value of the lineItems property
     * @return
     *     possible object is
     *     {@link List<LineItem> }
     */
    public List<LineItem> getLineItems()
    {
        return lineItems;
    }

    /**
     * Sets the value of the lineItems property value
     * @param lineItems
     *      possible object is
     *      {@link List<LineItem> }
     */
    public void setLineItems (List<LineItem> lineItems)
    {
        // Accepts null and stores the caller's list without copying it.
        this.lineItems = lineItems;
    }

    /**
     * Add an lineItem value
     * @param lineItem
     *      possible object is
     *      {@link LineItem }
     */
    public void addLineItem (LineItem lineItem)
    {
        // No null or duplicate check; each call appends one entry.
        lineItems.add(lineItem);
    }

    /**
     * Remove a lineItem value
     * @param lineItem
     *      possible object is
     *      {@link LineItem }
     */
    public void removeLineItem (LineItem lineItem)
    {
        // Removes the first entry for which LineItem.equals returns true, which is reference
        // identity unless LineItem overrides equals.
        lineItems.remove(lineItem);
    }

    /**
     * Contains a LineItem value
     * @param lineItem
     *      possible object is
     *      {@link LineItem }
     * @return
     *     possible object is
     *     {@link boolean }
     */
    public boolean containsLineItem (LineItem lineItem)
    {
        // Likewise relies on LineItem.equals, so a different but identical-looking item matches
        // only if equals is overridden.
        return lineItems.contains(lineItem);
    }

    /**
     * Gets the value of the merchantAccount property
     * @return
     *     possible object is
     *     {@link String }
     */
    public String getMerchantAccount()
    {
        return merchantAccount;
    }

    /**
     * Sets the value of the merchantAccount property value
     * @param merchantAccount
     *      possible object is
     *      {@link String }
     * @throws ValidationException
     */
    public void setMerchantAccount (String merchantAccount) throws ValidationException
    {
        if (merchantAccount == null)
        {
            throw new ValidationException(this.getClass().getSimpleName(), "setMerchantAccount(String merchantAccount)", "Value cannot be null");
        }
        // Only null is refused. An empty core setting is stored but then dropped by
        // addEntityData's emptiness check.
        this.merchantAccount = merchantAccount;
    }

    /**
     * Gets the value of the merchantOrderReference property
     * @return
     *     possible object is
     *     {@link String }
     */
    public String getMerchantOrderReference()
    {
        return merchantOrderReference;
    }

    /**
     * Sets the value of the merchantOrderReference property value
     * @param merchantOrderReference
     *      possible object is
     *      {@link String }
     * @throws ValidationException
     */
    public void setMerchantOrderReference (String merchantOrderReference) throws ValidationException
    {
        if (merchantOrderReference == null)
        {
            throw new ValidationException(this.getClass().getSimpleName(), "setMerchantOrderReference(String merchantOrderReference)", "Value cannot be null");
        }
        // Only null is refused; setRequestDetails never calls this.
        this.merchantOrderReference = merchantOrderReference;
    }

    /**
     * Get an iterator for metadata
     * @return
     *     possible object is
     *     {@link Iterator<Object> }
     */
    public Iterator<Object> getMetadataIterator ()
    {
        // Iterates the live metadata list, which may hold values of mixed types.
        return metadata.iterator();
    }

    /**
     * Gets the value of the metadata property
     * @return
     *     possible object is
     *     {@link List<Object> }
     */
    public List<Object> getMetadata()
    {
        return metadata;
    }

    /**
     * Sets the value of the metadata property value
     * @param metadata
     *      possible object is
     *      {@link List<Object> }
     */
    public void setMetadata (List<Object> metadata)
    {
        // Accepts null and stores the caller's list as given.
        this.metadata = metadata;
    }

    /**
     * Add an object value
     * @param metadata
     *      possible object is
     *      {@link Object }
     */
    public void addMetadata (Object metadata)
    {
        // Any object, including null, is appended. How it renders is left to addData.
        this.metadata.add(metadata);
    }

    /**
     * Remove an object value
     * @param metadata
     *      possible object is
     *      {@link Object }
     */
    public void removeMetadata (Object metadata)
    {
        // Because the parameter is typed Object, List.remove(Object) is chosen even for an Integer
        // argument. removeMetadata(2) therefore removes the value 2, not the entry at index 2.
        this.metadata.remove(metadata);
    }

    /**
     * Contains an Object value
     * @param metadata
     *      possible object is
     *      {@link Object}
     * @return
     *     possible object is
     *     {@link boolean }
     */
    public boolean containsMetadata (Object metadata)
    {
        // Uses the argument's equals, so an Integer 2 matches a stored Integer 2 but not a String
        // "2".
        return this.metadata.contains(metadata);
    }

    /**
     * Gets the value of the recurringProcessingModel property
     * @return
     *     possible object is
     *     {@link String }
     */
    public String getRecurringProcessingModel()
    {
        return recurringProcessingModel;
    }

    /**
     * Sets the value of the recurringProcessingModel property value
     * @param recurringProcessingModel
     *      possible object is
     *      {@link String }
     * @throws ValidationException
     */
    public void setRecurringProcessingModel (String recurringProcessingModel) throws ValidationException
    {
        if (recurringProcessingModel == null)
        {
            throw new ValidationException(this.getClass().getSimpleName(), "setRecurringProcessingModel(String recurringProcessingModel)", "Value cannot be null");
        }
        // Only null is refused; no check is made against any set of allowed model names.
        this.recurringProcessingModel = recurringProcessingModel;
    }

    /**
     * Gets the value of the reference property
     * @return
     *     possible object is
     *     {@link String }
     */
    public String getReference()
    {
        return reference;
    }

    /**
     * Sets the value of the reference property value
     * @param reference
     *      possible object is
     *      {@link String }
     * @throws ValidationException
     */
    public void setReference (String reference) throws ValidationException
    {
        if (reference == null)
        {
            throw new ValidationException(this.getClass().getSimpleName(), "setReference(String reference)", "Value cannot be null");
        }
        // Only null is refused. setRequestReference passes a supplied reference only when it is
        // non-empty, and otherwise passes a generated one.
        this.reference = reference;
    }

    /**
     * Get an iterator for requiredShopperFields
     * @return
     *     possible object is
     *     {@link Iterator<String> }
     */
    public Iterator<String> getRequiredShopperFieldsIterator ()
    {
        // Iterates the live list; it would throw NullPointerException after
        // setRequiredShopperFields(null).
        return requiredShopperFields.iterator();
    }

    /**
     * Gets the value of the requiredShopperFields property
     * @return
     *     possible object is
     *     {@link List<String> }
     */
    public List<String> getRequiredShopperFields()
    {
        return requiredShopperFields;
    }

    /**
     * Sets the value of the requiredShopperFields property value
     * @param requiredShopperFields
     *      possible object is
     *      {@link List<String> }
     */
    public void setRequiredShopperFields (List<String> requiredShopperFields)
    {
        // Accepts null and stores the caller's list as given.
        this.requiredShopperFields = requiredShopperFields;
    }

    /**
     * Add an requiredShopperField value
     * @param requiredShopperField
     *      possible object is
     *      {@link String }
     */
    public void addRequiredShopperField (String requiredShopperField)
    {
        // No null or duplicate check, and the names are not compared against the element keys of
        // this class.
        requiredShopperFields.add(requiredShopperField);
    }

    /**
     * Remove a requiredShopperField value
     * @param requiredShopperField
     *      possible object is
     *      {@link String }
     */
    public void removeRequiredShopperField (String requiredShopperField)
    {
        requiredShopperFields.remove(requiredShopperField);
    }

    /**
     * Contains a requiredShopperField value
     * @param requiredShopperField
     *      possible object is
     *      {@link String }
     * @return
     *     possible object is
     *     {@link boolean }
     */
    public boolean containsRequiredShopperField (String requiredShopperField)
    {
        // Case-sensitive String comparison.
        return requiredShopperFields.contains(requiredShopperField);
    }

    /**
     * Gets the value of the returnUrl property
     * @return
     *     possible object is
     *     {@link String }
     */
    public String getReturnUrl()
    {
        return returnUrl;
    }

    /**
     * Sets the value of the returnUrl property value
     * @param returnUrl
     *      possible object is
     *      {@link String }
     * @throws ValidationException
     */
    public void setReturnUrl (String returnUrl) throws ValidationException
    {
        if (returnUrl == null)
        {
            throw new ValidationException(this.getClass().getSimpleName(), "setReturnUrl(String returnUrl)", "Value cannot be null");
        }
        // Only null is refused; the URL text is not validated.
        this.returnUrl = returnUrl;
    }

    /**
     * Gets the value of the reusable property
     * @return
     *     possible object is
     *     {@link Boolean }
     */
    public Boolean getReusable()
    {
        return reusable;
    }

    /**
     * Sets the value of the reusable property value
     * @param reusable
     *      possible object is
     *      {@link Boolean }
     * @throws ValidationException
     */
    public void setReusable (Boolean reusable) throws ValidationException
    {
        if (reusable == null)
        {
            throw new ValidationException(this.getClass().getSimpleName(), "setReusable(Boolean reusable)", "Value cannot be null");
        }
        // Only null is refused, so once set, the field keeps the key present in the output whether
        // the value is true or false.
        this.reusable = reusable;
    }

    /**
     * Gets the value of the riskData property
     * @return
     *     possible object is
     *     {@link RiskData }
     */
    public RiskData getRiskData()
    {
        return riskData;
    }

    /**
     * Sets the value of the riskData property value
     * @param riskData
     *      possible object is
     *      {@link RiskData }
     * @throws ValidationException
     */
    public void setRiskData (RiskData riskData) throws ValidationException
    {
        if (riskData == null)
        {
            throw new ValidationException(this.getClass().getSimpleName(), "setRiskData(RiskData riskData)", "Value cannot be null");
        }
        // Stored by reference and sent only if it renders to a non-empty string.
        this.riskData = riskData;
    }

    /**
     * Gets the value of the shopperEmail property
     * @return
     *     possible object is
     *     {@link String }
     */
    public String getShopperEmail()
    {
        return shopperEmail;
    }

    /**
     * Sets the value of the shopperEmail property value
     * @param shopperEmail
     *      possible object is
     *      {@link String }
     * @throws ValidationException
     */
    public void setShopperEmail (String shopperEmail) throws ValidationException
    {
        if (shopperEmail == null)
        {
            throw new ValidationException(this.getClass().getSimpleName(), "setShopperEmail(String shopperEmail)", "Value cannot be null");
        }
        // Only null is refused; the address text is not checked.
        this.shopperEmail = shopperEmail;
    }

    /**
     * Gets the value of the shopperLocale property
     * @return
     *     possible object is
     *     {@link String }
     */
    public String getShopperLocale()
    {
        return shopperLocale;
    }

    /**
     * Sets the value of the shopperLocale property value
     * @param shopperLocale
     *      possible object is
     *      {@link String }
     * @throws ValidationException
     */
    public void setShopperLocale (String shopperLocale) throws ValidationException
    {
        if (shopperLocale == null)
        {
            throw new ValidationException(this.getClass().getSimpleName(), "setShopperLocale(String shopperLocale)", "Value cannot be null");
        }
        // Only null is refused. setRequestShopperLocale passes either the request's locale or the
        // configured default.
        this.shopperLocale = shopperLocale;
    }

    /**
     * Gets the value of the shopperName property
     * @return
     *     possible object is
     *     {@link ShopperName }
     */
    public ShopperName getShopperName()
    {
        return shopperName;
    }

    /**
     * Sets the value of the shopperName property value
     * @param shopperName
     *      possible object is
     *      {@link ShopperName }
     * @throws ValidationException
     */
    public void setShopperName (ShopperName shopperName) throws ValidationException
    {
        if (shopperName == null)
        {
            throw new ValidationException(this.getClass().getSimpleName(), "setShopperName(ShopperName shopperName)", "Value cannot be null");
        }
        // Stored by reference and sent only if its rendering is non-empty.
        this.shopperName = shopperName;
    }


    /**
     * Gets the value of the shopperReference property
     * @return
     *     possible object is
     *     {@link String }
     */
    public String getShopperReference()
    {
        return shopperReference;
    }

    /**
     * Sets the value of the shopperReference property value
     * @param shopperReference
     *      possible object is
     *      {@link String }
     * @throws ValidationException
     */
    public void setShopperReference (String shopperReference) throws ValidationException
    {
        if (shopperReference == null)
        {
            throw new ValidationException(this.getClass().getSimpleName(), "setShopperReference(String shopperReference)", "Value cannot be null");
        }
        // Only null is refused; setRequestShopperReference calls this only with a non-empty value.
        this.shopperReference = shopperReference;
    }

    /**
     * Get an iterator for Splits
     * @return
     *     possible object is
     *     {@link Iterator<Split> }
     */
    public Iterator<Split> getSplitsIterator ()
    {
        // Iterates the live list; it would throw NullPointerException after setSplits(null).
        return splits.iterator();
    }

    /**
     * Gets the value of the splits property
     * @return
     *     possible object is
     *     {@link List<Split>}
     */
    public List<Split> getSplits()
    {
        return splits;
    }

    /**
     * Sets the value of the splits property value
     * @param splits
     *      possible object is
     *      {@link List<Split> }
     */
    public void setSplits (List<Split> splits)
    {
        // Accepts null and stores the caller's list without copying it.
        this.splits = splits;
    }

    /**
     * Add a split value
     * @param split
     *      possible object is
     *      {@link Split }
     */
    public void addSplit (Split split)
    {
        // No null or duplicate check; each call appends one entry.
        this.splits.add(split);
    }

    /**
     * Remove a split value
     * @param split
     *      possible object is
     *      {@link Split }
     */
    public void removeSplit (Split split)
    {
        // Removes the first entry for which Split.equals returns true, which is reference identity
        // unless Split overrides equals.
        this.splits.remove(split);
    }

    /**
     * Contains an Split value
     * @param split
     *      possible object is
     *      {@link Split}
     * @return
     *     possible object is
     *     {@link boolean }
     */
    public boolean containsSplit (Split split)
    {
        // Relies on Split.equals in the same way as removeSplit.
        return this.splits.contains(split);
    }

    /**
     * Gets the value of the store property
     * @return
     *     possible object is
     *     {@link String }
     */
    public String getStore()
    {
        return store;
    }

    /**
     * Sets the value of the store property value
     * @param store
     *      possible object is
     *      {@link String }
     * @throws ValidationException
     */
    public void setStore (String store) throws ValidationException
    {
        if (store == null)
        {
            throw new ValidationException(this.getClass().getSimpleName(), "setStore(String store)", "Value cannot be null");
        }
        // Only null is refused; an empty store is stored but not sent.
        this.store = store;
    }

    /**
     * Gets the value of the storePaymentMethod property
     * @return
     *     possible object is
     *     {@link Boolean }
     */
    public Boolean getStorePaymentMethod()
    {
        return storePaymentMethod;
    }

    /**
     * Sets the value of the storePaymentMethod property value
     * @param storePaymentMethod
     *      possible object is
     *      {@link Boolean }
     * @throws ValidationException
     */
    public void setStorePaymentMethod (Boolean storePaymentMethod) throws ValidationException
    {
        if (storePaymentMethod == null)
        {
            throw new ValidationException(this.getClass().getSimpleName(), "setStorePaymentMethod(Boolean storePaymentMethod)", "Value cannot be null");
        }
        // Only null is refused; true and false are both kept and both sent.
        this.storePaymentMethod = storePaymentMethod;
    }

    
    /**
     * Builds a fully populated request from literal test values using only the public setters,
     * with no message processor or EPSRequest, then prints its output. This shows how every key
     * renders. Any setter's ValidationException ends the run with a stack trace.
     */
    public static void main (String[] args)
    {

        // setRequestDetails is never called, so no core defaults or generated reference are
        // involved; every value here is a literal.
        PaymentLinksRequest plr = new PaymentLinksRequest();
        try
        {
            // Handed over by reference, so further changes to this list after
            // setAllowedPaymentMethods would show up in plr.
            List<String> allowedPaymentMethods = new ArrayList<String>();
            allowedPaymentMethods.add("TestAllowedPaymentMethods1");
            allowedPaymentMethods.add("TestAllowedPaymentMethods2");
            allowedPaymentMethods.add("TestAllowedPaymentMethods3");
            plr.setAllowedPaymentMethods(allowedPaymentMethods);

            Amount amount = new Amount();
            amount.setCurrency("GBP");
            // BigDecimal(double) takes the exact binary value of the literal. 10.00 is exactly
            // representable, so the value is exactly 10.
            amount.setValue(new BigDecimal(10.00));
            plr.setAmount(amount);

            ApplicationInfo applicationInfo = new ApplicationInfo();
            AdyenLibrary adyenLibrary = new AdyenLibrary();
            adyenLibrary.setName("TestLibrary");
            adyenLibrary.setVersion("TestVersion");
            applicationInfo.setAdyenLibrary(adyenLibrary);
            AdyenPaymentSource adyenPaymentSource = new AdyenPaymentSource();
            adyenPaymentSource.setName("TestPaymentSource");
            adyenPaymentSource.setVersion("TestPaymentSourceVersion");
            applicationInfo.setAdyenPaymentSource(adyenPaymentSource);
            ExternalPlatform externalPlatform = new ExternalPlatform();
            externalPlatform.setIntegrator("TestExternalPlatformIntegrator");
            externalPlatform.setName("TestExternalPlatform");
            externalPlatform.setVersion("TestExternalPlatformVersion");
            applicationInfo.setExternalPlatform(externalPlatform);
            MerchantApplication merchantApplication = new MerchantApplication();
            merchantApplication.setName("TestMerchantApplication");
            merchantApplication.setVersion("TestMerchantApplicationVersion");
            applicationInfo.setMerchantApplication(merchantApplication);
            MerchantDevice merchantDevice = new MerchantDevice();
            merchantDevice.setOs("TestOs");
            merchantDevice.setOsVersion("TestOsVersion");
            merchantDevice.setReference("TestReference");
            applicationInfo.setMerchantDevice(merchantDevice);
            ShopperInteractiveDevice shopperInteractiveDevice = new ShopperInteractiveDevice();
            shopperInteractiveDevice.setLocale("TestShopperInteractiveDeviceLocale");
            shopperInteractiveDevice.setOs("TestShopperInteractiveDeviceOs");
            shopperInteractiveDevice.setOsVersion("TestShopperInteractiveDeviceOsVersion");
            applicationInfo.setShopperInteractiveDevice(shopperInteractiveDevice);
            // All six nested parts are set, so applicationInfo renders non-empty and passes
            // addEntityData's length check.
            plr.setApplicationInfo(applicationInfo);

            BillingAddress billingAddress = new BillingAddress();
            billingAddress.setCity("TestBillingAddressCity");
            billingAddress.setCountry("TestBillingAddressCountry");
            billingAddress.setHouseNumberOrName("TestBillingAddressHouseNumberOrName");
            billingAddress.setPostalCode("TestBillingAddressPostalCode");
            billingAddress.setStateOrProvince("TestBillingAddressStateOrProvince");
            billingAddress.setStreet("TestBillingAddressStreet");
            plr.setBillingAddress(billingAddress);

            List<String> blockedPaymentMethods = new ArrayList<String>();
            blockedPaymentMethods.add("TestBlockedPaymentMethods1");
            blockedPaymentMethods.add("TestBlockedPaymentMethods2");
            blockedPaymentMethods.add("TestBlockedPaymentMethods3");
            // Uses the setter that accepts null, here given a filled list.
            plr.setBlockedPaymentMethods(blockedPaymentMethods);

            // setCountryCode only rejects null, so this literal is stored without any format
            // check.
            plr.setCountryCode("UK");

            plr.setDeliverAt("TestDeliverAt");

            DeliveryAddress deliveryAddress = new DeliveryAddress();
            deliveryAddress.setCity("TestDeliveryAddressCity");
            deliveryAddress.setCountry("TestDeliveryAddressCountry");
            deliveryAddress.setHouseNumberOrName("TestDeliveryAddressHouseNumberOrName");
            deliveryAddress.setPostalCode("TestDeliveryAddressPostalCode");
            deliveryAddress.setStateOrProvince("TestDeliveryAddressStateOrProvince");
            deliveryAddress.setStreet("TestDeliveryAddressStreet");
            plr.setDeliveryAddress(deliveryAddress);

            plr.setDescription("TestDescription");

            // A literal timestamp with a time-zone offset, stored as given, since setExpiresAt
            // only rejects null.
            plr.setExpiresAt("2020-05-27T20:25:28+08:00");

            InstallmentOptions installmentOptions = new InstallmentOptions();
            installmentOptions.setMaxValue(new BigInteger("3"));
            List<String> plans = new ArrayList<String>();
            plans.add("TestPlan1");
            plans.add("TestPlan2");
            plans.add("TestPlan3");
            installmentOptions.setPlans(plans);
            installmentOptions.setPreselectedValue(new BigInteger("1"));
            List<BigInteger> values = new ArrayList<BigInteger>();
            values.add(new BigInteger("2"));
            values.add(new BigInteger("3"));
            values.add(new BigInteger("5"));
            installmentOptions.setValues(values);
            // Every installment field is filled, so the object renders non-empty and is sent.
            plr.setInstallmentOptions(installmentOptions);

            List<LineItem> lineItems = new ArrayList<LineItem>();
            LineItem lineItem1 = new LineItem();
            lineItem1.setAmountExcludingTax(new BigInteger("10000"));
            lineItem1.setAmountIncludingTax(new BigInteger("10000"));
            lineItem1.setDescription("Test Product 1 Description");
            lineItem1.setId("TestId");
            lineItem1.setImageUrl("http://Test-product1/image1");
            lineItem1.setProductUrl("http://Test-product1");
            lineItem1.setQuantity(new BigInteger("10"));
            lineItem1.setTaxAmount(new BigInteger("1000"));
            lineItem1.setTaxCategory("High");
            lineItem1.setTaxPercentage(new BigInteger("100"));
            lineItems.add(lineItem1);

            LineItem lineItem2 = new LineItem();
            lineItem2.setAmountExcludingTax(new BigInteger("11000"));
            lineItem2.setAmountIncludingTax(new BigInteger("11000"));
            lineItem2.setDescription("Test Product 2 Description");
            lineItem2.setId("TestId2");
            lineItem2.setImageUrl("http://Test-product2/image2");
            lineItem2.setProductUrl("http://Test-product2");
            lineItem2.setQuantity(new BigInteger("11"));
            lineItem2.setTaxAmount(new BigInteger("1100"));
            lineItem2.setTaxCategory("Low");
            lineItem2.setTaxPercentage(new BigInteger("110"));
            lineItems.add(lineItem2);

            LineItem lineItem3 = new LineItem();
            lineItem3.setAmountExcludingTax(new BigInteger("12000"));
            lineItem3.setAmountIncludingTax(new BigInteger("12000"));
            lineItem3.setDescription("Test Product 3 Description");
            lineItem3.setId("TestId3");
            lineItem3.setImageUrl("http://Test-product3/image3");
            lineItem3.setProductUrl("http://Test-product3");
            lineItem3.setQuantity(new BigInteger("12"));
            lineItem3.setTaxAmount(new BigInteger("1200"));
            lineItem3.setTaxCategory("None");
            lineItem3.setTaxPercentage(new BigInteger("120"));
            lineItems.add(lineItem3);

            // Three items, so the list passes the size check and is written under the lineItems
            // key.
            plr.setLineItems(lineItems);

            plr.setMerchantAccount("TestMerchantAccount");

            plr.setMerchantOrderReference("TestMerchantOrderReference");

            List<Object> metaData = new ArrayList<Object>();
            metaData.add("TestMetaData1");
            // Autoboxing turns 2 into an Integer and false into a Boolean, showing that metadata
            // holds mixed types.
            metaData.add(2);
            metaData.add(false);
            plr.setMetadata(metaData);

            plr.setRecurringProcessingModel("UnscheduledCardOnFile");

            plr.setReference("Test Reference");

            List<String> requiredShopperFields = new ArrayList<String>();
            // These entries match this class's element key names, such as billingAddress and
            // BILLING_ADDRESS_ELEMENT; nothing here checks that.
            requiredShopperFields.add("billingAddress");
            requiredShopperFields.add("deliveryAddress");
            requiredShopperFields.add("shopperEmail");
            requiredShopperFields.add("shopperName");
            requiredShopperFields.add("telephoneNumber");
            plr.setRequiredShopperFields(requiredShopperFields);

            plr.setReturnUrl("http://Test-website");

            // Autoboxed to Boolean.TRUE, which passes addEntityData's null test.
            plr.setReusable(true);

            RiskData riskData = new RiskData();
            riskData.setClientData("123456789132854");
            List<Object> customFields = new ArrayList<Object>();
            customFields.add("TestCustomFields");
            customFields.add(2);
            customFields.add(false);
            riskData.setCustomFields(customFields);
            riskData.setFraudOffset(new BigInteger("10"));
            riskData.setProfileReference("Risky");
            // Every risk field is set, so its rendering is non-empty and it is sent.
            plr.setRiskData(riskData);

            plr.setShopperEmail("TestShopper@TestShopper.com");

            plr.setShopperLocale("en-US");

            ShopperName shopperName = new ShopperName();
            shopperName.setFirstName("TestFirstName");
            shopperName.setInfix("TestInfix");
            shopperName.setLastName("TestLastName");
            plr.setShopperName(shopperName);

            plr.setShopperReference("123");

            // Each split gets its own Amount, in a different currency per split, so the output
            // shows one nested amount per split entry.
            List<Split> splits = new ArrayList<Split>();
            Split split1 = new Split();
            split1.setAccount("TestSplitAccount1");
            Amount amountSplit1 = new Amount();
            amountSplit1.setCurrency("GBP");
            // 10.50 is exact in binary, like 11.50 and 13.50 below, so these split values carry no
            // rounding tail.
            amountSplit1.setValue(new BigDecimal(10.50));
            split1.setAmount(amountSplit1);
            split1.setDescription("TestSplitDescription1");
            split1.setReference("TestSplitReference1");
            split1.setType("Default");
            splits.add(split1);
            
            Split split2 = new Split();
            split2.setAccount("TestSplitAccount2");
            Amount amountSplit2 = new Amount();
            amountSplit2.setCurrency("USD");
            amountSplit2.setValue(new BigDecimal(11.50));
            split2.setAmount(amountSplit2);
            split2.setDescription("TestSplitDescription2");
            split2.setReference("TestSplitReference2");
            split2.setType("VAT");
            splits.add(split2);            
            
            Split split3 = new Split();
            split3.setAccount("TestSplitAccount3");
            Amount amountSplit3 = new Amount();
            amountSplit3.setCurrency("DKK");
            amountSplit3.setValue(new BigDecimal(13.50));
            split3.setAmount(amountSplit3);
            split3.setDescription("TestSplitDescription3");
            split3.setReference("TestSplitReference3");
            split3.setType("BalanceAccount");
            splits.add(split3); 
            
            // Three splits, so the list passes the size check.
            plr.setSplits(splits);
            
            plr.setStore("TestStore");
            
            plr.setStorePaymentMethod(true);
            
            
            // Prints the output of getData(true), which this class inherits rather than declares.
            System.out.println(plr.getData(true));
            
            
        }
        catch (ValidationException e)
        {
            // Any setter refusing a null ends the build here; none of the literals above are null.
            e.printStackTrace();
        }

    }

}
