/*
 * Maps a checkout payment-links JSON response onto fields, writes those fields back out, and
 * copies selected ones into an EPSResult. Parsing is driven by events: startElement sets an "in"
 * flag for the nested object or array being entered and forwards events to a newly created
 * sub-entity, endElement stores each value in the innermost open context, and endObject and
 * endArray clear those flags again. addEntityData re-serialises the fields in alphabetical key
 * order and skips absent optional ones. setResultDetails runs one setResult method per field plus
 * status; each does nothing unless the transaction is approved, and its mandatory flag decides
 * whether a missing or failing value throws, is logged as an error, or is only logged.
 */
package oracle.eftlink.paybylink.message.checkout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import manito.eft.common.Utils;
import manito.eft.interfaces.EPSCard;
import manito.eft.interfaces.EPSPayByLink;
import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.checkout.types.Amount;
import oracle.eftlink.paybylink.message.checkout.types.ApplicationInfo;
import oracle.eftlink.paybylink.message.checkout.types.BillingAddress;
import oracle.eftlink.paybylink.message.checkout.types.DeliveryAddress;
import oracle.eftlink.paybylink.message.checkout.types.LineItem;
import oracle.eftlink.paybylink.message.checkout.types.RiskData;
import oracle.eftlink.paybylink.message.checkout.types.ShopperName;
import oracle.eftlink.paybylink.message.checkout.types.Split;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;

public class PaymentLinksResponse extends BaseCheckoutResponse {

	// Element name constants
	public static final String ELEMENT_NAME = "";
	/**
	 * Keys matched by the switch statements in startElement and endElement, and used again as
	 * output keys in addEntityData; each must equal the JSON key exactly, case included.
	 */
	public static final String ALLOWED_PAYMENT_METHODS_ELEMENT = "allowedPaymentMethods";
	public static final String AMOUNT_ELEMENT = "amount";
	public static final String APPLICATION_INFO_ELEMENT = "applicationInfo";
	public static final String BILLING_ADDRESS_ELEMENT = "billingAddress";
	public static final String BLOCKED_PAYMENT_METHODS_ELEMENT = "blockedPaymentMethods";
	public static final String COUNTRY_CODE_ELEMENT = "countryCode";
	public static final String DELIVER_AT_ELEMENT = "deliverAt";
	public static final String DELIVERY_ADDRESS_ELEMENT = "deliveryAddress";
	public static final String DESCRIPTION_ELEMENT = "description";
	public static final String EXPIRES_AT_ELEMENT = "expiresAt";
	public static final String ID_ELEMENT = "id";
	public static final String LINE_ITEMS_ELEMENT = "lineItems";
	public static final String MERCHANT_ACCOUNT_ELEMENT = "merchantAccount";
	public static final String MERCHANT_ORDER_REFERENCE_ELEMENT = "merchantOrderReference";
	public static final String METADATA_ELEMENT = "metadata";
	public static final String RECURRING_PROCESSING_MODEL_ELEMENT = "recurringProcessingModel";
	public static final String REFERENCE_ELEMENT = "reference";
	public static final String RETURN_URL_ELEMENT = "returnUrl";
	public static final String REUSABLE_ELEMENT = "reusable";
	public static final String RISK_DATA_ELEMENT = "riskData";
	public static final String SHOPPER_EMAIL_ELEMENT = "shopperEmail";
	public static final String SHOPPER_LOCALE_ELEMENT = "shopperLocale";
	public static final String SHOPPER_NAME_ELEMENT = "shopperName";
	public static final String SHOPPER_REFERENCE_ELEMENT = "shopperReference";
	public static final String SPLITS_ELEMENT = "splits";
	public static final String STORE_ELEMENT = "store";
	public static final String STORE_PAYMENT_METHOD_ELEMENT = "storePaymentMethod";
	public static final String URL_ELEMENT = "url";

	// Current state fields
	private boolean inAllowedPaymentMethods = false;
	/**
	 * Context flags, each true while parsing is inside the matching object or array. The
	 * delegation chains test them in a fixed order and the first true flag wins, so at most one
	 * sub-entity receives any single event.
	 */
	private boolean inAmount = false;
	private boolean inApplicationInfo = false;
	private boolean inBillingAddress = false;
	private boolean inBlockedPaymentMethods = false;
	private boolean inDeliveryAddress = false;
	private boolean inLineItems = false;
	private boolean inMetadata = false;
	private boolean inRiskData = false;
	private boolean inShopperName = false;
	private boolean inSplits = false;

	/**
	 * The array entry being filled. It is non-null from the first event of an entry until the
	 * endObject at which that entry reports a null parent; it is then appended to its list and
	 * reset, so the next entry starts a new object.
	 */
	private LineItem currentLineItem;
	private Split currentSplit;

	// Entity fields
	protected List<String> allowedPaymentMethods = new ArrayList<>();
	/**
	 * Nested objects are created by startElement when their own key is seen, so each field holds
	 * only the latest occurrence; a repeated key replaces the earlier object rather than merging
	 * into it.
	 */
	protected Amount amount;
	protected ApplicationInfo applicationInfo;
	protected BillingAddress billingAddress;
	/**
	 * Lists start empty rather than null, so add methods and iterators work before any setter is
	 * called, and addEntityData leaves a list out while it stays empty.
	 */
	protected List<String> blockedPaymentMethods = new ArrayList<>();
	protected String countryCode;
	protected String deliverAt;
	protected DeliveryAddress deliveryAddress;
	protected String description;
	protected String expiresAt;
	protected String id;
	protected List<LineItem> lineItems = new ArrayList<>();
	protected String merchantAccount;
	protected String merchantOrderReference;
	/**
	 * Declared as Object, but every entry added while parsing is the String value handed to
	 * endElement, so a JSON number or boolean in metadata is stored as that string.
	 */
	protected List<Object> metadata = new ArrayList<>();
	protected String recurringProcessingModel;
	protected String reference; // required
	protected String returnUrl;
	/**
	 * Wrapper Booleans, so null means the key was never received; addEntityData writes them only
	 * when non-null, which lets a parsed false still be written back.
	 */
	protected Boolean reusable;
	protected RiskData riskData;
	protected String shopperEmail;
	protected String shopperLocale;
	protected ShopperName shopperName;
	protected String shopperReference;
	protected List<Split> splits = new ArrayList<>();
	protected String store;
	protected Boolean storePaymentMethod;
	protected String url; // required

	// Bean methods
	public PaymentLinksResponse() {
		super(ELEMENT_NAME);
	}

	/**
	 * Called for each key as parsing descends. The base handler runs first; currentElementName,
	 * which endElement switches on, is inherited and not assigned in this method.
	 */
	@Override
	public void startElement(String elementName) throws ValidationException {
		super.startElement(elementName);

		// Entity fields
		switch (elementName) {
			// Only keys that open an object or an array set a flag here; scalar keys fall through
			// the switch and are resolved later in endElement.
			case ALLOWED_PAYMENT_METHODS_ELEMENT:
				inAllowedPaymentMethods = true;
				break;
			// An amount inside a split belongs to that split, so the top-level flag stays false
			// and the event reaches currentSplit through the inSplits branch below. Without this
			// guard, "splits":[{"amount":{...}}] would enter the inAmount branch first and replace
			// the response's own amount with the split's.
			case AMOUNT_ELEMENT:
				if (!inSplits) {
					inAmount = true;
				}
				break;
			case APPLICATION_INFO_ELEMENT:
				inApplicationInfo = true;
				break;
			case BILLING_ADDRESS_ELEMENT:
				inBillingAddress = true;
				break;
			case BLOCKED_PAYMENT_METHODS_ELEMENT:
				inBlockedPaymentMethods = true;
				break;
			case DELIVERY_ADDRESS_ELEMENT:
				inDeliveryAddress = true;
				break;
			case LINE_ITEMS_ELEMENT:
				inLineItems = true;
				break;
			case METADATA_ELEMENT:
				inMetadata = true;
				break;
			case RISK_DATA_ELEMENT:
				inRiskData = true;
				break;
			case SHOPPER_NAME_ELEMENT:
				inShopperName = true;
				break;
			case SPLITS_ELEMENT:
				inSplits = true;
				break;
		}

		// Delegate to sub-entities
		if (inAmount) {
			// A new Amount is made only on its opening key; later keys reuse it. setParent(this)
			// links it to this response, and endObject reads that link back to learn when the
			// object has closed.
			if (elementName.equals(AMOUNT_ELEMENT)) {
				amount = new Amount();
				amount.setParent(this);
			}
			amount.startElement(elementName);
		} else if (inApplicationInfo) {
			// Same create-on-opening-key pattern as amount. Keys of objects nested inside
			// applicationInfo are forwarded to the same ApplicationInfo, which must route them
			// itself.
			if (elementName.equals(APPLICATION_INFO_ELEMENT)) {
				applicationInfo = new ApplicationInfo();
				applicationInfo.setParent(this);
			}
			applicationInfo.startElement(elementName);
		} else if (inBillingAddress) {
			if (elementName.equals(BILLING_ADDRESS_ELEMENT)) {
				billingAddress = new BillingAddress();
				billingAddress.setParent(this);
			}
			billingAddress.startElement(elementName);
		} else if (inDeliveryAddress) {
			if (elementName.equals(DELIVERY_ADDRESS_ELEMENT)) {
				deliveryAddress = new DeliveryAddress();
				deliveryAddress.setParent(this);
			}
			deliveryAddress.startElement(elementName);
		} else if (inLineItems) {
			if (currentLineItem == null) {
				currentLineItem = new LineItem();
				currentLineItem.setParent(this);
			}
			currentLineItem.startElement(elementName);
		} else if (inRiskData) {
			if (elementName.equals(RISK_DATA_ELEMENT)) {
				riskData = new RiskData();
				riskData.setParent(this);
			}
			riskData.startElement(elementName);
		} else if (inShopperName) {
			if (elementName.equals(SHOPPER_NAME_ELEMENT)) {
				shopperName = new ShopperName();
				shopperName.setParent(this);
			}
			shopperName.startElement(elementName);
		} else if (inSplits) {
			if (currentSplit == null) {
				currentSplit = new Split();
				currentSplit.setParent(this);
			}
			currentSplit.startElement(elementName);
		}
	}
	/**
	 * Called with the text of a finished scalar. The plain-value arrays are tested before any
	 * object, so a value inside allowedPaymentMethods, blockedPaymentMethods or metadata is
	 * appended to its list. A value in no open context is matched on the inherited
	 * currentElementName.
	 */
	@Override
	public void endElement(String value) throws ValidationException {
		// Delegate to sub-entities
		if (inAllowedPaymentMethods) {
			// addAllowedPaymentMethod rejects null, so a null value inside this array ends parsing
			// with a ValidationException.
			addAllowedPaymentMethod(value);
		} else if (inAmount) {
			// Amount values arrive here only for the top-level amount; split amounts never set
			// inAmount and are handled in the inSplits branch.
			amount.endElement(value);
		} else if (inBlockedPaymentMethods) {
			addBlockedPaymentMethod(value);
		} else if (inApplicationInfo) {
			applicationInfo.endElement(value);
		} else if (inBillingAddress) {
			billingAddress.endElement(value);
		} else if (inDeliveryAddress) {
			deliveryAddress.endElement(value);
		} else if (inLineItems) {
			// currentLineItem was created by startElement for this entry, so the key and value of
			// one item always reach the same object.
			currentLineItem.endElement(value);
		} else if (inMetadata) {
			// The raw string is stored whatever JSON type it came from, so in the sample the
			// values 2 and false are kept as strings.
			addMetadata(value);
		} else if (inRiskData) {
			riskData.endElement(value);
		} else if (inShopperName) {
			shopperName.endElement(value);
		} else if (inSplits) {
			// This also receives the values of a split's nested amount, since inAmount stays false
			// inside splits.
			currentSplit.endElement(value);
		} else {
			// Entity fields
			switch (currentElementName) {
				case COUNTRY_CODE_ELEMENT:
					setCountryCode(value); // optional
					break;
				case DELIVER_AT_ELEMENT:
					setDeliverAt(value); // optional
					break;
				case DESCRIPTION_ELEMENT:
					setDescription(value); // optional
					break;
				case EXPIRES_AT_ELEMENT:
					setExpiresAt(value); // optional
					break;
				case ID_ELEMENT:
					setId(value);
					break;
				case MERCHANT_ACCOUNT_ELEMENT:
					setMerchantAccount(value);
					break;
				case MERCHANT_ORDER_REFERENCE_ELEMENT:
					setMerchantOrderReference(value); // optional
					break;
				case RECURRING_PROCESSING_MODEL_ELEMENT:
					setRecurringProcessingModel(value); // optional
					break;
				case REFERENCE_ELEMENT:
					setReference(value);
					break;
				case RETURN_URL_ELEMENT:
					setReturnUrl(value); // optional
					break;
				case REUSABLE_ELEMENT:
					// Boolean.valueOf returns true only for "true" in any letter case, so "TRUE"
					// gives true while "yes", "1" or null give false rather than failing.
					setReusable(Boolean.valueOf(value)); // optional
					break;
				case SHOPPER_EMAIL_ELEMENT:
					setShopperEmail(value); // optional
					break;
				case SHOPPER_LOCALE_ELEMENT:
					setShopperLocale(value); // optional
					break;
				case SHOPPER_REFERENCE_ELEMENT:
					setShopperReference(value); // optional
					break;
				case STORE_ELEMENT:
					setStore(value); // optional
					break;
				case STORE_PAYMENT_METHOD_ELEMENT:
					setStorePaymentMethod(Boolean.valueOf(value)); // optional
					break;
				case URL_ELEMENT:
					setUrl(value);
					break;
				// Keys this class does not declare, including status (read back through the
				// inherited getStatus), are handed to the base class.
				default: // base class
					super.endElement(value);
					break;
			}
		}

		// The inherited key is reset after every value, including those routed to sub-entities, so
		// each top-level value needs its own preceding startElement.
		currentElementName = null;
	}
	/**
	 * Called when a JSON object closes. The event goes to the open sub-entity, and its flag is
	 * cleared only once that sub-entity reports a null parent, so objects nested inside it, such
	 * as adyenLibrary inside applicationInfo, can close without ending applicationInfo. With no
	 * flag set nothing happens, which covers the closing brace of the response itself.
	 */
	@Override
	public void endObject() throws ValidationException {
		// Delegate to sub-entities
		if (inAmount) {
			amount.endObject();
			if (amount.getParent() == null) {
				inAmount = false;
			}
		} else if (inApplicationInfo) {
			applicationInfo.endObject();
			if (applicationInfo.getParent() == null) {
				inApplicationInfo = false;
			}
		} else if (inBillingAddress) {
			billingAddress.endObject();
			if (billingAddress.getParent() == null) {
				inBillingAddress = false;
			}
		} else if (inDeliveryAddress) {
			deliveryAddress.endObject();
			if (deliveryAddress.getParent() == null) {
				inDeliveryAddress = false;
			}
		} else if (inLineItems) {
			// A finished line item is appended and the slot cleared, but inLineItems stays true so
			// the next entry gets a new item; only endArray ends the array.
			currentLineItem.endObject();
			if (currentLineItem.getParent() == null) {
				addLineItem(currentLineItem);
				currentLineItem = null;
			}
		} else if (inRiskData) {
			riskData.endObject();
			if (riskData.getParent() == null) {
				inRiskData = false;
			}
		} else if (inShopperName) {
			shopperName.endObject();
			if (shopperName.getParent() == null) {
				inShopperName = false;
			}
		} else if (inSplits) {
			// Nothing is appended while the split's parent is still set, so closes of objects
			// nested in a split pass through without ending it, as long as Split keeps its parent
			// until its own close.
			currentSplit.endObject();
			if (currentSplit.getParent() == null) {
				addSplit(currentSplit);
				currentSplit = null;
			}
		}
	}
	/**
	 * Called when a JSON array closes. The plain-value and entry arrays just clear their flag. No
	 * other sub-entity receives the event here.
	 */
	@Override
	public void endArray() throws ValidationException {
		// Delegate to sub-entities
		if (inAllowedPaymentMethods) {
			inAllowedPaymentMethods = false;
		} else if (inBlockedPaymentMethods) {
			inBlockedPaymentMethods = false;
		} else if (inLineItems) {
			// finished with current element
			inLineItems = false;
		} else if (inRiskData) {
			// riskData holds an array of its own (customFields in the sample), so the close goes
			// to RiskData and inRiskData stays set until endObject clears it.
			riskData.endArray();
		} else if (inMetadata) {
			// finished with current element
			inMetadata = false;
		} else if (inSplits) {
			// finished with current element
			inSplits = false;
		}
	}
	/**
	 * Serialises the response: base fields first, then each field in alphabetical key order.
	 * Optional values are skipped when absent: lists when empty, strings when Utils.isNullOrEmpty
	 * is true, Booleans when null, and nested objects when their own getData(false, true) yields
	 * text of length 0.
	 */
	@Override
	public void addEntityData() throws ValidationException {
		super.addEntityData();

		// Entity fields
		if ((getAllowedPaymentMethods() != null) && (getAllowedPaymentMethods().size() > 0)) {
			addData(ALLOWED_PAYMENT_METHODS_ELEMENT, getAllowedPaymentMethods());
		}
		// Written without any check, unlike the other nested objects, so addData is called even
		// when no amount was received.
		addData(AMOUNT_ELEMENT, getAmount());
		// A present but empty sub-object is dropped: it is rendered with getData(false, true) and
		// left out when that text has length 0.
		if ((getApplicationInfo() != null) && (getApplicationInfo().getData(false, true).length() > 0)) {
			addData(APPLICATION_INFO_ELEMENT, getApplicationInfo());
		}
		if ((getBillingAddress() != null) && (getBillingAddress().getData(false, true).length() > 0)) {
			addData(BILLING_ADDRESS_ELEMENT, getBillingAddress());
		}
		if ((getBlockedPaymentMethods() != null) && (getBlockedPaymentMethods().size() > 0)) {
			addData(BLOCKED_PAYMENT_METHODS_ELEMENT, getBlockedPaymentMethods());
		}
		// A country code parsed as an empty string is omitted here even though the setter accepted
		// it.
		if (!Utils.isNullOrEmpty(getCountryCode())) {
			addData(COUNTRY_CODE_ELEMENT, getCountryCode());
		}
		if (!Utils.isNullOrEmpty(getDeliverAt())) {
			addData(DELIVER_AT_ELEMENT, getDeliverAt());
		}
		if ((getDeliveryAddress() != null) && (getDeliveryAddress().getData(false, true).length() > 0)) {
			addData(DELIVERY_ADDRESS_ELEMENT, getDeliveryAddress());
		}
		if (!Utils.isNullOrEmpty(getDescription())) {
			addData(DESCRIPTION_ELEMENT, getDescription());
		}
		if (!Utils.isNullOrEmpty(getExpiresAt())) {
			addData(EXPIRES_AT_ELEMENT, getExpiresAt());
		}
		// Like amount, id, reference and url bypass the emptiness test that guards the other
		// strings.
		addData(ID_ELEMENT, getId());
		// Each LineItem in the list is written as it stands; entries added through addLineItem
		// outside parsing are included too.
		if ((getLineItems() != null) && (getLineItems().size() > 0)) {
			addData(LINE_ITEMS_ELEMENT, getLineItems());
		}
		if (!Utils.isNullOrEmpty(getMerchantAccount())) {
			addData(MERCHANT_ACCOUNT_ELEMENT, getMerchantAccount());
		}
		if (!Utils.isNullOrEmpty(getMerchantOrderReference())) {
			addData(MERCHANT_ORDER_REFERENCE_ELEMENT, getMerchantOrderReference());
		}
		if ((getMetadata() != null) && (getMetadata().size() > 0)) {
			addData(METADATA_ELEMENT, getMetadata());
		}
		if (!Utils.isNullOrEmpty(getRecurringProcessingModel())) {
			addData(RECURRING_PROCESSING_MODEL_ELEMENT, getRecurringProcessingModel());
		}
		addData(REFERENCE_ELEMENT, getReference());
		if (!Utils.isNullOrEmpty(getReturnUrl())) {
			addData(RETURN_URL_ELEMENT, getReturnUrl());
		}
		// Written whenever non-null, so a parsed false is written back as false instead of being
		// dropped.
		if (getReusable() != null) {
			addData(REUSABLE_ELEMENT, getReusable());
		}
		// riskData's own array contents are part of the rendered text, so a riskData holding only
		// customFields still counts as present.
		if ((getRiskData() != null) && (getRiskData().getData(false, true).length() > 0)) {
			addData(RISK_DATA_ELEMENT, getRiskData());
		}
		if (!Utils.isNullOrEmpty(getShopperEmail())) {
			addData(SHOPPER_EMAIL_ELEMENT, getShopperEmail());
		}
		if (!Utils.isNullOrEmpty(getShopperLocale())) {
			addData(SHOPPER_LOCALE_ELEMENT, getShopperLocale());
		}
		if ((getShopperName() != null) && (getShopperName().getData(false, true).length() > 0)) {
			addData(SHOPPER_NAME_ELEMENT, getShopperName());
		}
		if (!Utils.isNullOrEmpty(getShopperReference())) {
			addData(SHOPPER_REFERENCE_ELEMENT, getShopperReference());
		}
		if ((getSplits() != null) && (getSplits().size() > 0)) {
			addData(SPLITS_ELEMENT, getSplits());
		}
		if (!Utils.isNullOrEmpty(getStore())) {
			addData(STORE_ELEMENT, getStore());
		}
		if (getStorePaymentMethod() != null) {
			addData(STORE_PAYMENT_METHOD_ELEMENT, getStorePaymentMethod());
		}
		// url comes last; the base fields, status among them, were written by the base call at the
		// start.
		addData(URL_ELEMENT, getUrl());
	}

	// Entity methods
	@Override
	public void setResultDetails(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result) throws ValidationException {
		// Base details are copied first, then one setter per field runs in alphabetical order with
		// status among them. Only amount, id, merchantAccount, reference, status and url are
		// passed mandatory true, so only those can throw; a throw stops the sequence and leaves
		// later fields uncopied.
		super.setResultDetails(messageProcessor, request, result);
		setResultAllowedPaymentMethods(messageProcessor, result, false);
		setResultAmount(messageProcessor, result, true);
		setResultApplicationInfo(messageProcessor, result, false);
		setResultBillingAddress(messageProcessor, result, false);
		setResultBlockedPaymentMethods(messageProcessor, result, false);
		setResultCountryCode(messageProcessor, result, false);
		setResultDeliverAt(messageProcessor, result, false);
		setResultDeliveryAddress(messageProcessor, result, false);
		setResultDescription(messageProcessor, result, false);
		setResultExpiresAt(messageProcessor, result, false);
		setResultId(messageProcessor, result, true);
		setResultLineItems(messageProcessor, result, false);
		setResultMerchantAccount(messageProcessor, result, true);
		setResultMerchantOrderReference(messageProcessor, result, false);
		setResultMetadata(messageProcessor, result, false);
		setResultRecurringProcessingModel(messageProcessor, result, false);
		setResultReference(messageProcessor, result, true);
		setResultReturnUrl(messageProcessor, result, false);
		setResultReusable(messageProcessor, result, false);
		setResultRiskData(messageProcessor, result, false);
		setResultShopperEmail(messageProcessor, result, false);
		setResultShopperLocale(messageProcessor, result, false);
		setResultShopperName(messageProcessor, result, false);
		setResultShopperReference(messageProcessor, result, false);
		setResultSplits(messageProcessor, result, false);
		setResultStatus(messageProcessor, result, true);
		setResultStore(messageProcessor, result, false);
		setResultStorePaymentMethod(messageProcessor, result, false);
		setResultUrl(messageProcessor, result, true);
	}
	/**
	 * Neither the list nor result is read. With mandatory false, as setResultDetails passes, it
	 * only logs at debug; with true it follows the same error-or-throw path the other setters use
	 * for a missing value.
	 */
	public void setResultAllowedPaymentMethods(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory) throws ValidationException {
		// Each setResult method starts with this guard, so for a transaction that isApproved
		// reports as not approved, nothing is copied or validated.
		if (!isApproved()) {
			return;
		}

		if (mandatory) {
			// The inherited ignoreValidationFailures turns a mandatory failure into an error log;
			// otherwise the ValidationException propagates out of setResultDetails.
			if (ignoreValidationFailures) {
				LOG.error(getClass().getSimpleName() + ".setResultAllowedPaymentMethods: an error occured but was ignored as the transaction was approved: " + "Value cannot be null");
			} else {
				throw new ValidationException(getClass().getSimpleName(), "setResultAllowedPaymentMethods(boolean mandatory)", "Value cannot be null");
			}
		} else {
			LOG.debug(getClass().getSimpleName() + ".setResultAllowedPaymentMethods: " + "allowedPaymentMethods ignored as not mandatory");
		}
	}
	/**
	 * Mandatory in setResultDetails. A null amount is the missing case; otherwise the Amount
	 * copies itself into result through setAmountDetails, with null passed for the request.
	 */
	public void setResultAmount(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory) throws ValidationException {
		if (!isApproved()) {
			return;
		}

		if (getAmount() == null) {
			if (mandatory) {
				if (ignoreValidationFailures) {
					LOG.error(getClass().getSimpleName() + ".setResultAmount: an error occured but was ignored as the transaction was approved: " + "Value cannot be null");
				} else {
					throw new ValidationException(getClass().getSimpleName(), "setResultAmount(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)", "Value cannot be null");
				}
			} else {
				LOG.debug(getClass().getSimpleName() + ".setResultAmount: amount ignored as not mandatory");
			}
		} else {
			// Exceptions from the copy: when mandatory, a ValidationException is rethrown unless
			// ignoreValidationFailures is set, and any other exception is wrapped in a
			// ValidationException and thrown whatever that flag holds; when not mandatory, every
			// exception is logged as a warning and swallowed. The copying setters below share this
			// pattern.
			try {
				getAmount().setAmountDetails(messageProcessor, null, result);
			} catch (Exception e) {
				if (mandatory) {
					if (e instanceof ValidationException) {
						if (ignoreValidationFailures) {
							LOG.error(getClass().getSimpleName() + ".setResultAmount: amount threw an error: " + e.getMessage() + ". However ignored as transaction approved.");
						} else {
							throw e;
						}
					} else {
						throw new ValidationException(e);
					}
				} else {
					LOG.warn(getClass().getSimpleName() + ".setResultAmount: amount threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
				}
			}
		}
	}
	/**
	 * Optional here, so a missing applicationInfo only logs at debug and any exception from
	 * setApplicationInfoDetails becomes a warning.
	 */
	public void setResultApplicationInfo(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory) throws ValidationException {
		if (!isApproved()) {
			return;
		}

		if (getApplicationInfo() == null) {
			if (mandatory) {
				if (ignoreValidationFailures) {
					LOG.error(getClass().getSimpleName() + ".setResultApplicationInfo: an error occured but was ignored as the transaction was approved: " + "Value cannot be null");
				} else {
					throw new ValidationException(getClass().getSimpleName(), "setResultApplicationInfo(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)", "Value cannot be null");
				}
			} else {
				LOG.debug(getClass().getSimpleName() + ".setResultApplicationInfo: applicationInfo ignored as not mandatory");
			}
		} else {
			try {
				getApplicationInfo().setApplicationInfoDetails(messageProcessor, null, result);
			} catch (Exception e) {
				if (mandatory) {
					if (e instanceof ValidationException) {
						if (ignoreValidationFailures) {
							LOG.error(getClass().getSimpleName() + ".setResultApplicationInfo: applicationInfo threw an error: " + e.getMessage() + ". However ignored as transaction approved.");
						} else {
							throw e;
						}
					} else {
						throw new ValidationException(e);
					}
				} else {
					LOG.warn(getClass().getSimpleName() + ".setResultApplicationInfo: applicationInfo threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
				}
			}
		}
	}
	/**
	 * Delegates to setBillingAddressDetails with a null request; optional, so failures are logged
	 * and swallowed.
	 */
	public void setResultBillingAddress(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory) throws ValidationException {
		if (!isApproved()) {
			return;
		}

		if (getBillingAddress() == null) {
			if (mandatory) {
				if (ignoreValidationFailures) {
					LOG.error(getClass().getSimpleName() + ".setResultBillingAddress: an error occured but was ignored as the transaction was approved: " + "Value cannot be null");
				} else {
					throw new ValidationException(getClass().getSimpleName(), "setResultBillingAddress(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)", "Value cannot be null");
				}
			} else {
				LOG.debug(getClass().getSimpleName() + ".setResultBillingAddress: billingAddress ignored as not mandatory");
			}
		} else {
			try {
				getBillingAddress().setBillingAddressDetails(messageProcessor, null, result);
			} catch (Exception e) {
				if (mandatory) {
					if (e instanceof ValidationException) {
						if (ignoreValidationFailures) {
							LOG.error(getClass().getSimpleName() + ".setResultBillingAddress: billingAddress threw an error: " + e.getMessage() + ". However ignored as transaction approved.");
						} else {
							throw e;
						}
					} else {
						throw new ValidationException(e);
					}
				} else {
					LOG.warn(getClass().getSimpleName() + ".setResultBillingAddress: billingAddress threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
				}
			}
		}
	}
	/**
	 * Copies nothing; with the false that setResultDetails passes it only logs at debug.
	 */
	public void setResultBlockedPaymentMethods(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory) throws ValidationException {
		if (!isApproved()) {
			return;
		}

		if (mandatory) {
			if (ignoreValidationFailures) {
				LOG.error(getClass().getSimpleName() + ".setResultBlockedPaymentMethods: an error occured but was ignored as the transaction was approved: " + "Value cannot be null");
			} else {
				throw new ValidationException(getClass().getSimpleName(), "setResultBlockedPaymentMethods(boolean mandatory)", "Value cannot be null");
			}
		} else {
			LOG.debug(getClass().getSimpleName() + ".setResultBlockedPaymentMethods: " + "blockedPaymentMethods ignored as not mandatory");
		}
	}
	/**
	 * Missing is decided by Utils.isNullOrEmpty rather than a plain null check, so a country code
	 * parsed as an empty string takes the missing path.
	 */
	public void setResultCountryCode(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory) throws ValidationException {
		if (!isApproved()) {
			return;
		}

		if (Utils.isNullOrEmpty(getCountryCode())) {
			if (mandatory) {
				if (ignoreValidationFailures) {
					LOG.error(getClass().getSimpleName() + ".setResultCountryCode: an error occured but was ignored as the transaction was approved: " + "Value cannot be null");
				} else {
					throw new ValidationException(getClass().getSimpleName(), "setResultCountryCode(EPSResult result, boolean mandatory)", "Value cannot be null");
				}
			} else {
				LOG.debug(getClass().getSimpleName() + ".setResultCountryCode: countryCode ignored as not mandatory");
			}
		} else {
			try {
				// result's EPSPayByLink is created on first use. Each setter writing to it checks
				// first, so whichever runs first creates it and the rest fill the same instance,
				// whatever order they run in.
				if (result.getPayByLink() == null) {
					result.setPayByLink(new EPSPayByLink());
				}

				result.getPayByLink().setCountryCode(getCountryCode());
			} catch (Exception e) {
				if (mandatory) {
					if (e instanceof ValidationException) {
						if (ignoreValidationFailures) {
							LOG.error(getClass().getSimpleName() + ".setResultCountryCode: countryCode threw an error: " + e.getMessage() + ". However ignored as transaction approved.");
						} else {
							throw e;
						}
					} else {
						throw new ValidationException(e);
					}
				} else {
					LOG.warn(getClass().getSimpleName() + ".setResultCountryCode: countryCode threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
				}
			}
		}
	}
	/**
	 * Copies nothing; its log text names setRequestDeliverAt although this is the result-side
	 * method.
	 */
	public void setResultDeliverAt(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory) throws ValidationException {
		if (!isApproved()) {
			return;
		}

		if (mandatory) {
			if (ignoreValidationFailures) {
				LOG.error(getClass().getSimpleName() + ".setResultDeliverAt: an error occured but was ignored as the transaction was approved: " + "Value cannot be null");
			} else {
				throw new ValidationException(getClass().getSimpleName(), "setRequestDeliverAt(boolean mandatory)", "Value cannot be null");
			}
		} else {
			LOG.debug(getClass().getSimpleName() + ".setRequestDeliverAt: " + "deliverAt ignored as not mandatory");
		}
	}
	/**
	 * Delegates to setDeliveryAddressDetails with a null request; optional.
	 */
	public void setResultDeliveryAddress(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory) throws ValidationException {
		if (!isApproved()) {
			return;
		}

		if (getDeliveryAddress() == null) {
			if (mandatory) {
				if (ignoreValidationFailures) {
					LOG.error(getClass().getSimpleName() + ".setResultDeliveryAddress: an error occured but was ignored as the transaction was approved: " + "Value cannot be null");
				} else {
					throw new ValidationException(getClass().getSimpleName(), "setResultDeliveryAddress(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)", "Value cannot be null");
				}
			} else {
				LOG.debug(getClass().getSimpleName() + ".setResultDeliveryAddress: deliveryAddress ignored as not mandatory");
			}
		} else {
			try {
				getDeliveryAddress().setDeliveryAddressDetails(messageProcessor, null, result);
			} catch (Exception e) {
				if (mandatory) {
					if (e instanceof ValidationException) {
						if (ignoreValidationFailures) {
							LOG.error(getClass().getSimpleName() + ".setResultDeliveryAddress: deliveryAddress threw an error: " + e.getMessage() + ". However ignored as transaction approved.");
						} else {
							throw e;
						}
					} else {
						throw new ValidationException(e);
					}
				} else {
					LOG.warn(getClass().getSimpleName() + ".setResultDeliveryAddress: deliveryAddress threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
				}
			}
		}
	}
	/**
	 * Optional string copied unchanged into the PayByLink description.
	 */
	public void setResultDescription(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory) throws ValidationException {
		if (!isApproved()) {
			return;
		}

		if (Utils.isNullOrEmpty(getDescription())) {
			if (mandatory) {
				if (ignoreValidationFailures) {
					LOG.error(getClass().getSimpleName() + ".setResultDescription: an error occured but was ignored as the transaction was approved: " + "Value cannot be null");
				} else {
					throw new ValidationException(getClass().getSimpleName(), "setResultDescription(EPSResult result, boolean mandatory)", "Value cannot be null");
				}
			} else {
				LOG.debug(getClass().getSimpleName() + ".setResultDescription: description ignored as not mandatory");
			}
		} else {
			try {
				if (result.getPayByLink() == null) {
					result.setPayByLink(new EPSPayByLink());
				}

				result.getPayByLink().setDescription(getDescription());
			} catch (Exception e) {
				if (mandatory) {
					if (e instanceof ValidationException) {
						if (ignoreValidationFailures) {
							LOG.error(getClass().getSimpleName() + ".setResultDescription: description threw an error: " + e.getMessage() + ". However ignored as transaction approved.");
						} else {
							throw e;
						}
					} else {
						throw new ValidationException(e);
					}
				} else {
					LOG.warn(getClass().getSimpleName() + ".setResultDescription: description threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
				}
			}
		}
	}
	/**
	 * The expiry text is copied as received, without being parsed or checked as a timestamp.
	 */
	public void setResultExpiresAt(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory) throws ValidationException {
		if (!isApproved()) {
			return;
		}

		if (Utils.isNullOrEmpty(getExpiresAt())) {
			if (mandatory) {
				if (ignoreValidationFailures) {
					LOG.error(getClass().getSimpleName() + ".setResultExpiresAt: an error occured but was ignored as the transaction was approved: " + "Value cannot be null");
				} else {
					throw new ValidationException(getClass().getSimpleName(), "setResultExpiresAt(EPSResult result, boolean mandatory)", "Value cannot be null");
				}
			} else {
				LOG.debug(getClass().getSimpleName() + ".setResultExpiresAt: expiresAt ignored as not mandatory");
			}
		} else {
			try {
				if (result.getPayByLink() == null) {
					result.setPayByLink(new EPSPayByLink());
				}

				result.getPayByLink().setExpiresAt(getExpiresAt());
			} catch (Exception e) {
				if (mandatory) {
					if (e instanceof ValidationException) {
						if (ignoreValidationFailures) {
							LOG.error(getClass().getSimpleName() + ".setResultExpiresAt: expiresAt threw an error: " + e.getMessage() + ". However ignored as transaction approved.");
						} else {
							throw e;
						}
					} else {
						throw new ValidationException(e);
					}
				} else {
					LOG.warn(getClass().getSimpleName() + ".setResultExpiresAt: expiresAt threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
				}
			}
		}
	}
	/**
	 * Mandatory. A non-empty id is copied into the PayByLink id; a missing one throws unless
	 * ignoreValidationFailures is set.
	 */
	public void setResultId(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory) throws ValidationException {
		if (!isApproved()) {
			return;
		}

		if (Utils.isNullOrEmpty(getId())) {
			if (mandatory) {
				if (ignoreValidationFailures) {
					LOG.error(getClass().getSimpleName() + ".setResultId: an error occured but was ignored as the transaction was approved: " + "Value cannot be null");
				} else {
					throw new ValidationException(getClass().getSimpleName(), "setResultId(EPSResult result, boolean mandatory)", "Value cannot be null");
				}
			} else {
				LOG.debug(getClass().getSimpleName() + ".setResultId: id ignored as not mandatory");
			}
		} else {
			try {
				if (result.getPayByLink() == null) {
					result.setPayByLink(new EPSPayByLink());
				}

				result.getPayByLink().setId(getId());
			} catch (Exception e) {
				if (mandatory) {
					if (e instanceof ValidationException) {
						if (ignoreValidationFailures) {
							LOG.error(getClass().getSimpleName() + ".setResultId: id threw an error: " + e.getMessage() + ". However ignored as transaction approved.");
						} else {
							throw e;
						}
					} else {
						throw new ValidationException(e);
					}
				} else {
					LOG.warn(getClass().getSimpleName() + ".setResultId: id threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
				}
			}
		}
	}
	/**
	 * Copies nothing; the parsed line items stay on this response only.
	 */
	public void setResultLineItems(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory) throws ValidationException {
		if (!isApproved()) {
			return;
		}

		if (mandatory) {
			if (ignoreValidationFailures) {
				LOG.error(getClass().getSimpleName() + ".setResultLineItems: an error occured but was ignored as the transaction was approved: " + "Value cannot be null");
			} else {
				throw new ValidationException(getClass().getSimpleName(), "setResultLineItems(boolean mandatory)", "Value cannot be null");
			}
		} else {
			LOG.debug(getClass().getSimpleName() + ".setResultLineItems: " + "lineItems ignored as not mandatory");
		}
	}
	/**
	 * Mandatory. The same value goes both to the PayByLink and to result's merchant ID.
	 */
	public void setResultMerchantAccount(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory) throws ValidationException {
		if (!isApproved()) {
			return;
		}

		if (Utils.isNullOrEmpty(getMerchantAccount())) {
			if (mandatory) {
				if (ignoreValidationFailures) {
					LOG.error(getClass().getSimpleName() + ".setResultMerchantAccount: an error occured but was ignored as the transaction was approved: " + "Value cannot be null");
				} else {
					throw new ValidationException(getClass().getSimpleName(), "setResultMerchantAccount(EPSResult result, boolean mandatory)", "Value cannot be null");
				}
			} else {
				LOG.debug(getClass().getSimpleName() + ".setResultMerchantAccount: merchantAccount ignored as not mandatory");
			}
		} else {
			try {
				if (result.getPayByLink() == null) {
					result.setPayByLink(new EPSPayByLink());
				}

				result.getPayByLink().setMerchantAccount(getMerchantAccount());
				// Written second, so if this call throws, the PayByLink already holds the merchant
				// account.
				result.setMerchantID(getMerchantAccount());
			} catch (Exception e) {
				if (mandatory) {
					if (e instanceof ValidationException) {
						if (ignoreValidationFailures) {
							LOG.error(getClass().getSimpleName() + ".setResultMerchantAccount: merchantAccount threw an error: " + e.getMessage() + ". However ignored as transaction approved.");
						} else {
							throw e;
						}
					} else {
						throw new ValidationException(e);
					}
				} else {
					LOG.warn(getClass().getSimpleName() + ".setResultMerchantAccount: merchantAccount threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
				}
			}
		}
	}
	/**
	 * Copies nothing; with mandatory false it only logs at debug.
	 */
	public void setResultMerchantOrderReference(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory) throws ValidationException {
		if (!isApproved()) {
			return;
		}

		if (mandatory) {
			if (ignoreValidationFailures) {
				LOG.error(getClass().getSimpleName() + ".setResultMerchantOrderReference: an error occured but was ignored as the transaction was approved: " + "Value cannot be null");
			} else {
				throw new ValidationException(getClass().getSimpleName(), "setResultMerchantOrderReference(boolean mandatory)", "Value cannot be null");
			}
		} else {
			LOG.debug(getClass().getSimpleName() + ".setResultMerchantOrderReference: " + "merchantOrderReference ignored as not mandatory");
		}
	}
	/**
	 * Copies nothing; parsed metadata stays on this response.
	 */
	public void setResultMetadata(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory) throws ValidationException {
		if (!isApproved()) {
			return;
		}

		if (mandatory) {
			if (ignoreValidationFailures) {
				LOG.error(getClass().getSimpleName() + ".setResultMetadata: an error occured but was ignored as the transaction was approved: " + "Value cannot be null");
			} else {
				throw new ValidationException(getClass().getSimpleName(), "setResultMetadata(boolean mandatory)", "Value cannot be null");
			}
		} else {
			LOG.debug(getClass().getSimpleName() + ".setResultMetadata: " + "metadata ignored as not mandatory");
		}
	}
	/**
	 * Copies nothing; optional in setResultDetails.
	 */
	public void setResultRecurringProcessingModel(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory) throws ValidationException {
		if (!isApproved()) {
			return;
		}

		if (mandatory) {
			if (ignoreValidationFailures) {
				LOG.error(getClass().getSimpleName() + ".setResultRecurringProcessingModel: an error occured but was ignored as the transaction was approved: " + "Value cannot be null");
			} else {
				throw new ValidationException(getClass().getSimpleName(), "setResultRecurringProcessingModel(boolean mandatory)", "Value cannot be null");
			}
		} else {
			LOG.debug(getClass().getSimpleName() + ".setResultRecurringProcessingModel: " + "recurringProcessingModel ignored as not mandatory");
		}
	}
	/**
	 * Mandatory. The reference is written to the card's transaction reference and to the PayByLink
	 * reference.
	 */
	public void setResultReference(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory) throws ValidationException {
		if (!isApproved()) {
			return;
		}

		if (Utils.isNullOrEmpty(getReference())) {
			if (mandatory) {
				if (ignoreValidationFailures) {
					LOG.error(getClass().getSimpleName() + ".setResultReference: an error occured but was ignored as the transaction was approved: " + "Value cannot be null");
				} else {
					throw new ValidationException(getClass().getSimpleName(), "setResultReference(EPSResult result, boolean mandatory)", "Value cannot be null");
				}
			} else {
				LOG.debug(getClass().getSimpleName() + ".setResultReference: reference ignored as not mandatory");
			}
		} else {
			try {
				// The card is created lazily like the PayByLink; because it is written first, an
				// exception here skips the PayByLink reference.
				if (result.getCard() == null) {
					result.setCard(new EPSCard());
				}

				result.getCard().setTransactionReference(getReference());

				if (result.getPayByLink() == null) {
					result.setPayByLink(new EPSPayByLink());
				}

				result.getPayByLink().setReference(getReference());
			} catch (Exception e) {
				if (mandatory) {
					if (e instanceof ValidationException) {
						if (ignoreValidationFailures) {
							LOG.error(getClass().getSimpleName() + ".setResultReference: reference threw an error: " + e.getMessage() + ". However ignored as transaction approved.");
						} else {
							throw e;
						}
					} else {
						throw new ValidationException(e);
					}
				} else {
					LOG.warn(getClass().getSimpleName() + ".setResultReference: reference threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
				}
			}
		}
	}
	/**
	 * Copies nothing; with mandatory false it only logs at debug.
	 */
	public void setResultReturnUrl(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory) throws ValidationException {
		if (!isApproved()) {
			return;
		}

		if (mandatory) {
			if (ignoreValidationFailures) {
				LOG.error(getClass().getSimpleName() + ".setResultReturnUrl: an error occured but was ignored as the transaction was approved: " + "Value cannot be null");
			} else {
				throw new ValidationException(getClass().getSimpleName(), "setResultReturnUrl(boolean mandatory)", "Value cannot be null");
			}
		} else {
			LOG.debug(getClass().getSimpleName() + ".setResultReturnUrl: " + "returnUrl ignored as not mandatory");
		}
	}
	/**
	 * Copies nothing; the parsed flag stays on this response.
	 */
	public void setResultReusable(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory) throws ValidationException {
		if (!isApproved()) {
			return;
		}

		if (mandatory) {
			if (ignoreValidationFailures) {
				LOG.error(getClass().getSimpleName() + ".setResultReusable: an error occured but was ignored as the transaction was approved: " + "Value cannot be null");
			} else {
				throw new ValidationException(getClass().getSimpleName(), "setResultReusable(boolean mandatory)", "Value cannot be null");
			}
		} else {
			LOG.debug(getClass().getSimpleName() + ".setResultReusable: " + "reusable ignored as not mandatory");
		}
	}
	/**
	 * Delegates to setRiskDataDetails with a null request; optional.
	 */
	public void setResultRiskData(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory) throws ValidationException {
		if (!isApproved()) {
			return;
		}

		if (getRiskData() == null) {
			if (mandatory) {
				if (ignoreValidationFailures) {
					LOG.error(getClass().getSimpleName() + ".setResultRiskData: an error occured but was ignored as the transaction was approved: " + "Value cannot be null");
				} else {
					throw new ValidationException(getClass().getSimpleName(), "setResultRiskData(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)", "Value cannot be null");
				}
			} else {
				LOG.debug(getClass().getSimpleName() + ".setResultRiskData: riskData ignored as not mandatory");
			}
		} else {
			try {
				getRiskData().setRiskDataDetails(messageProcessor, null, result);
			} catch (Exception e) {
				if (mandatory) {
					if (e instanceof ValidationException) {
						if (ignoreValidationFailures) {
							LOG.error(getClass().getSimpleName() + ".setResultRiskData: riskData threw an error: " + e.getMessage() + ". However ignored as transaction approved.");
						} else {
							throw e;
						}
					} else {
						throw new ValidationException(e);
					}
				} else {
					LOG.warn(getClass().getSimpleName() + ".setResultRiskData: riskData threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
				}
			}
		}
	}
	/**
	 * Copies nothing; with mandatory false it only logs at debug.
	 */
	public void setResultShopperEmail(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory) throws ValidationException {
		if (!isApproved()) {
			return;
		}

		if (mandatory) {
			if (ignoreValidationFailures) {
				LOG.error(getClass().getSimpleName() + ".setResultShopperEmail: an error occured but was ignored as the transaction was approved: " + "Value cannot be null");
			} else {
				throw new ValidationException(getClass().getSimpleName(), "setResultShopperEmail(boolean mandatory)", "Value cannot be null");
			}
		} else {
			LOG.debug(getClass().getSimpleName() + ".setResultShopperEmail: " + "shopperEmail ignored as not mandatory");
		}
	}
	/**
	 * Optional; a non-empty locale is copied into the PayByLink unchanged.
	 */
	public void setResultShopperLocale(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory) throws ValidationException {
		if (!isApproved()) {
			return;
		}

		if (Utils.isNullOrEmpty(getShopperLocale())) {
			if (mandatory) {
				if (ignoreValidationFailures) {
					LOG.error(getClass().getSimpleName() + ".setResultShopperLocale: an error occured but was ignored as the transaction was approved: " + "Value cannot be null");
				} else {
					throw new ValidationException(getClass().getSimpleName(), "setResultShopperLocale(EPSResult result, boolean mandatory)", "Value cannot be null");
				}
			} else {
				LOG.debug(getClass().getSimpleName() + ".setResultShopperLocale: shopperLocale ignored as not mandatory");
			}
		} else {
			try {
				if (result.getPayByLink() == null) {
					result.setPayByLink(new EPSPayByLink());
				}

				result.getPayByLink().setShopperLocale(getShopperLocale());
			} catch (Exception e) {
				if (mandatory) {
					if (e instanceof ValidationException) {
						if (ignoreValidationFailures) {
							LOG.error(getClass().getSimpleName() + ".setResultShopperLocale: shopperLocale threw an error: " + e.getMessage() + ". However ignored as transaction approved.");
						} else {
							throw e;
						}
					} else {
						throw new ValidationException(e);
					}
				} else {
					LOG.warn(getClass().getSimpleName() + ".setResultShopperLocale: shopperLocale threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
				}
			}
		}
	}
	/**
	 * Delegates to setShopperNameDetails with a null request; optional.
	 */
	public void setResultShopperName(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory) throws ValidationException {
		if (!isApproved()) {
			return;
		}

		if (getShopperName() == null) {
			if (mandatory) {
				if (ignoreValidationFailures) {
					LOG.error(getClass().getSimpleName() + ".setResultShopperName: an error occured but was ignored as the transaction was approved: " + "Value cannot be null");
				} else {
					throw new ValidationException(getClass().getSimpleName(), "setResultShopperName(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)", "Value cannot be null");
				}
			} else {
				LOG.debug(getClass().getSimpleName() + ".setResultShopperName: shopperName ignored as not mandatory");
			}
		} else {
			try {
				getShopperName().setShopperNameDetails(messageProcessor, null, result);
			} catch (Exception e) {
				if (mandatory) {
					if (e instanceof ValidationException) {
						if (ignoreValidationFailures) {
							LOG.error(getClass().getSimpleName() + ".setResultShopperName: shopperName threw an error: " + e.getMessage() + ". However ignored as transaction approved.");
						} else {
							throw e;
						}
					} else {
						throw new ValidationException(e);
					}
				} else {
					LOG.warn(getClass().getSimpleName() + ".setResultShopperName: shopperName threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
				}
			}
		}
	}
	/**
	 * Optional; the value is written both to the PayByLink and to result's customer reference.
	 */
	public void setResultShopperReference(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory) throws ValidationException {
		if (!isApproved()) {
			return;
		}

		if (Utils.isNullOrEmpty(getShopperReference())) {
			if (mandatory) {
				if (ignoreValidationFailures) {
					LOG.error(getClass().getSimpleName() + ".setResultShopperReference: an error occured but was ignored as the transaction was approved: " + "Value cannot be null");
				} else {
					throw new ValidationException(getClass().getSimpleName(), "setResultShopperReference(EPSResult result, boolean mandatory)", "Value cannot be null");
				}
			} else {
				LOG.debug(getClass().getSimpleName() + ".setResultShopperReference: shopperReference ignored as not mandatory");
			}
		} else {
			try {
				if (result.getPayByLink() == null) {
					result.setPayByLink(new EPSPayByLink());
				}

				result.getPayByLink().setShopperReference(getShopperReference());
				result.setCustomerReference(getShopperReference());
			} catch (Exception e) {
				if (mandatory) {
					if (e instanceof ValidationException) {
						if (ignoreValidationFailures) {
							LOG.error(getClass().getSimpleName() + ".setResultShopperReference: shopperReference threw an error: " + e.getMessage() + ". However ignored as transaction approved.");
						} else {
							throw e;
						}
					} else {
						throw new ValidationException(e);
					}
				} else {
					LOG.warn(getClass().getSimpleName() + ".setResultShopperReference: shopperReference threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
				}
			}
		}
	}
	/**
	 * Copies nothing; parsed splits stay on this response.
	 */
	public void setResultSplits(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory) throws ValidationException {
		if (!isApproved()) {
			return;
		}

		if (mandatory) {
			if (ignoreValidationFailures) {
				LOG.error(getClass().getSimpleName() + ".setResultSplits: an error occured but was ignored as the transaction was approved: " + "Value cannot be null");
			} else {
				throw new ValidationException(getClass().getSimpleName(), "setResultSplits(boolean mandatory)", "Value cannot be null");
			}
		} else {
			LOG.debug(getClass().getSimpleName() + ".setResultSplits: " + "splits ignored as not mandatory");
		}
	}
	/**
	 * Overrides the base version. status arrives through the default branch of endElement, is read
	 * with the inherited getStatus, and is mandatory in setResultDetails.
	 */
	@Override
	public void setResultStatus(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory) throws ValidationException {
		if (!isApproved()) {
			return;
		}

		if (Utils.isNullOrEmpty(getStatus())) {
			if (mandatory) {
				if (ignoreValidationFailures) {
					LOG.error(getClass().getSimpleName() + ".setResultStatus: an error occured but was ignored as the transaction was approved: " + "Value cannot be null");
				} else {
					throw new ValidationException(getClass().getSimpleName(), "setResultStatus(EPSResult result, boolean mandatory)", "Value cannot be null");
				}
			} else {
				LOG.debug(getClass().getSimpleName() + ".setResultStatus: status ignored as not mandatory");
			}
		} else {
			try {
				if (result.getPayByLink() == null) {
					result.setPayByLink(new EPSPayByLink());
				}

				result.getPayByLink().setStatus(getStatus());
			} catch (Exception e) {
				if (mandatory) {
					if (e instanceof ValidationException) {
						if (ignoreValidationFailures) {
							LOG.error(getClass().getSimpleName() + ".setResultStatus: status threw an error: " + e.getMessage() + ". However ignored as transaction approved.");
						} else {
							throw e;
						}
					} else {
						throw new ValidationException(e);
					}
				} else {
					LOG.warn(getClass().getSimpleName() + ".setResultStatus: status threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
				}
			}
		}
	}
	/**
	 * Copies nothing; with mandatory false it only logs at debug.
	 */
	public void setResultStore(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory) throws ValidationException {
		if (!isApproved()) {
			return;
		}

		if (mandatory) {
			if (ignoreValidationFailures) {
				LOG.error(getClass().getSimpleName() + ".setResultStore: an error occured but was ignored as the transaction was approved: " + "Value cannot be null");
			} else {
				throw new ValidationException(getClass().getSimpleName(), "setResultStore(boolean mandatory)", "Value cannot be null");
			}
		} else {
			LOG.debug(getClass().getSimpleName() + ".setResultStore: " + "store ignored as not mandatory");
		}
	}
	/**
	 * Copies nothing; optional in setResultDetails.
	 */
	public void setResultStorePaymentMethod(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory) throws ValidationException {
		if (!isApproved()) {
			return;
		}

		if (mandatory) {
			if (ignoreValidationFailures) {
				LOG.error(getClass().getSimpleName() + ".setResultStorePaymentMethod: an error occured but was ignored as the transaction was approved: " + "Value cannot be null");
			} else {
				throw new ValidationException(getClass().getSimpleName(), "setResultStorePaymentMethod(boolean mandatory)", "Value cannot be null");
			}
		} else {
			LOG.debug(getClass().getSimpleName() + ".setResultStorePaymentMethod: " + "storePaymentMethod ignored as not mandatory");
		}
	}
	/**
	 * Mandatory. A non-empty url is copied into the PayByLink; missing or empty takes the
	 * error-or-throw path.
	 */
	public void setResultUrl(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory) throws ValidationException {
		if (!isApproved()) {
			return;
		}

		if (Utils.isNullOrEmpty(getUrl())) {
			if (mandatory) {
				if (ignoreValidationFailures) {
					LOG.error(getClass().getSimpleName() + ".setResultUrl: an error occured but was ignored as the transaction was approved: " + "Value cannot be null");
				} else {
					throw new ValidationException(getClass().getSimpleName(), "setResultUrl(EPSResult result, boolean mandatory)", "Value cannot be null");
				}
			} else {
				LOG.debug(getClass().getSimpleName() + ".setResultUrl: url ignored as not mandatory");
			}
		} else {
			try {
				if (result.getPayByLink() == null) {
					result.setPayByLink(new EPSPayByLink());
				}

				result.getPayByLink().setUrl(getUrl());
			} catch (Exception e) {
				if (mandatory) {
					if (e instanceof ValidationException) {
						if (ignoreValidationFailures) {
							LOG.error(getClass().getSimpleName() + ".setResultUrl: url threw an error: " + e.getMessage() + ". However ignored as transaction approved.");
						} else {
							throw e;
						}
					} else {
						throw new ValidationException(e);
					}
				} else {
					LOG.warn(getClass().getSimpleName() + ".setResultUrl: url threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
				}
			}
		}
	}

	/**
	 * Returns the live list, so changes made by a caller change what addEntityData writes.
	 */
	public List<String> getAllowedPaymentMethods() {
		return allowedPaymentMethods;
	}
	/**
	 * Rejects null but stores the caller's list itself, so later changes by the caller show up
	 * here, and a list that does not support add makes parsing fail when it appends.
	 */
	public void setAllowedPaymentMethods(List<String> allowedPaymentMethods) throws ValidationException {
		if (allowedPaymentMethods == null) {
			throw new ValidationException(getClass().getSimpleName(), "setAllowedPaymentMethods(List<String> allowedPaymentMethods)", "Value cannot be null");
		}

		this.allowedPaymentMethods = allowedPaymentMethods;
	}
	/**
	 * Iterates the live list; with the default ArrayList, changing the list during iteration makes
	 * the iterator throw ConcurrentModificationException.
	 */
	public Iterator<String> getAllowedPaymentMethodsIterator() {
		return allowedPaymentMethods.iterator();
	}
	/**
	 * Duplicates are kept: adding "X" twice stores two entries, and both are written out.
	 */
	public void addAllowedPaymentMethod(String allowedPaymentMethod) throws ValidationException {
		if (allowedPaymentMethod == null) {
			throw new ValidationException(getClass().getSimpleName(), "addAllowedPaymentMethod(String allowedPaymentMethod)", "Value cannot be null");
		}

		allowedPaymentMethods.add(allowedPaymentMethod);
	}
	/**
	 * Removes only the first equal entry and does nothing if none matches; with ["A","B","A"],
	 * removing "A" leaves ["B","A"].
	 */
	public void removeAllowedPaymentMethod(String allowedPaymentMethod) {
		allowedPaymentMethods.remove(allowedPaymentMethod);
	}
	public boolean containsAllowedPaymentMethod(String allowedPaymentMethod) {
		return allowedPaymentMethods.contains(allowedPaymentMethod);
	}
	public Amount getAmount() {
		return amount;
	}
	/**
	 * Rejects null. Unlike parsing, it does not call setParent on the given Amount.
	 */
	public void setAmount(Amount amount) throws ValidationException {
		if (amount == null) {
			throw new ValidationException(getClass().getSimpleName(), "setAmount(Amount amount)", "Value cannot be null");
		}

		this.amount = amount;
	}
	public ApplicationInfo getApplicationInfo() {
		return applicationInfo;
	}
	public void setApplicationInfo(ApplicationInfo applicationInfo) throws ValidationException {
		if (applicationInfo == null) {
			throw new ValidationException(getClass().getSimpleName(), "setApplicationInfo(ApplicationInfo applicationInfo)", "Value cannot be null");
		}

		this.applicationInfo = applicationInfo;
	}
	public BillingAddress getBillingAddress() {
		return billingAddress;
	}
	public void setBillingAddress(BillingAddress billingAddress) throws ValidationException {
		if (billingAddress == null) {
			throw new ValidationException(getClass().getSimpleName(), "setBillingAddress(BillingAddress billingAddress)", "Value cannot be null");
		}

		this.billingAddress = billingAddress;
	}
	public Iterator<String> getBlockedPaymentMethodsIterator() {
		return blockedPaymentMethods.iterator();
	}
	public List<String> getBlockedPaymentMethods() {
		return blockedPaymentMethods;
	}
	/**
	 * Same contract as setAllowedPaymentMethods: null rejected, the caller's list stored as is.
	 */
	public void setBlockedPaymentMethods(List<String> blockedPaymentMethods) throws ValidationException {
		if (blockedPaymentMethods == null) {
			throw new ValidationException(getClass().getSimpleName(), "setBlockedPaymentMethods(List<String> blockedPaymentMethods)", "Value cannot be null");
		}

		this.blockedPaymentMethods = blockedPaymentMethods;
	}
	/**
	 * Called by endElement for each value of the blocked array; null is rejected and duplicates
	 * are kept.
	 */
	public void addBlockedPaymentMethod(String blockedPaymentMethod) throws ValidationException {
		if (blockedPaymentMethod == null) {
			throw new ValidationException(getClass().getSimpleName(), "addBlockedPaymentMethod(String blockedPaymentMethod)", "Value cannot be null");
		}

		blockedPaymentMethods.add(blockedPaymentMethod);
	}
	public void removeBlockedPaymentMethod(String blockedPaymentMethod) {
		blockedPaymentMethods.remove(blockedPaymentMethod);
	}
	public boolean containsBlockedPaymentMethod(String blockedPaymentMethod) {
		return blockedPaymentMethods.contains(blockedPaymentMethod);
	}
	public String getCountryCode() {
		return countryCode;
	}
	/**
	 * Null is rejected, but an empty string is stored and later treated as missing by
	 * addEntityData and setResultCountryCode.
	 */
	public void setCountryCode(String countryCode) throws ValidationException {
		if (countryCode == null) {
			throw new ValidationException(getClass().getSimpleName(), "setCountryCode(String countryCode)", "Value cannot be null");
		}

		this.countryCode = countryCode;
	}
	public String getDeliverAt() {
		return deliverAt;
	}
	public void setDeliverAt(String deliverAt) throws ValidationException {
		if (deliverAt == null) {
			throw new ValidationException(getClass().getSimpleName(), "setDeliverAt(String deliverAt)", "Value cannot be null");
		}

		this.deliverAt = deliverAt;
	}
	public DeliveryAddress getDeliveryAddress() {
		return deliveryAddress;
	}
	public void setDeliveryAddress(DeliveryAddress deliveryAddress) throws ValidationException {
		if (deliveryAddress == null) {
			throw new ValidationException(getClass().getSimpleName(), "setDeliveryAddress(DeliveryAddress deliveryAddress)", "Value cannot be null");
		}

		this.deliveryAddress = deliveryAddress;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) throws ValidationException {
		if (description == null) {
			throw new ValidationException(getClass().getSimpleName(), "setDescription(String description)", "Value cannot be null");
		}

		this.description = description;
	}
	public String getExpiresAt() {
		return expiresAt;
	}
	public void setExpiresAt(String expiresAt) throws ValidationException {
		if (expiresAt == null) {
			throw new ValidationException(getClass().getSimpleName(), "setExpiresAt(String expiresAt)", "Value cannot be null");
		}

		this.expiresAt = expiresAt;
	}
	public String getId() {
		return id;
	}
	/**
	 * Null rejected, empty accepted; setResultId later treats empty as missing, which makes a
	 * mandatory failure.
	 */
	public void setId(String id) throws ValidationException {
		if (id == null) {
			throw new ValidationException(getClass().getSimpleName(), "setId(String id)", "Value cannot be null");
		}

		this.id = id;
	}
	public Iterator<LineItem> getLineItemsIterator() {
		return lineItems.iterator();
	}
	public List<LineItem> getLineItems() {
		return lineItems;
	}
	/**
	 * Stores the caller's list; parsing then appends each finished item to that same list.
	 */
	public void setLineItems(List<LineItem> lineItems) throws ValidationException {
		if (lineItems == null) {
			throw new ValidationException(getClass().getSimpleName(), "setLineItems(List<LineItem> lineItems)", "Value cannot be null");
		}

		this.lineItems = lineItems;
	}
	/**
	 * endObject calls this once per finished item; the same instance can be added twice and would
	 * then be written twice.
	 */
	public void addLineItem(LineItem lineItem) throws ValidationException {
		if (lineItem == null) {
			throw new ValidationException(getClass().getSimpleName(), "addLineItem(LineItem lineItem)", "Value cannot be null");
		}

		lineItems.add(lineItem);
	}
	/**
	 * Matching uses LineItem's equals and removes only the first match.
	 */
	public void removeLineItem(LineItem lineItem) {
		lineItems.remove(lineItem);
	}
	public boolean containsLineItem(LineItem lineItem) {
		return lineItems.contains(lineItem);
	}
	public String getMerchantAccount() {
		return merchantAccount;
	}
	public void setMerchantAccount(String merchantAccount) throws ValidationException {
		if (merchantAccount == null) {
			throw new ValidationException(getClass().getSimpleName(), "setMerchantAccount(String merchantAccount)", "Value cannot be null");
		}

		this.merchantAccount = merchantAccount;
	}
	public String getMerchantOrderReference() {
		return merchantOrderReference;
	}
	public void setMerchantOrderReference(String merchantOrderReference) throws ValidationException {
		if (merchantOrderReference == null) {
			throw new ValidationException(getClass().getSimpleName(), "setMerchantOrderReference(String merchantOrderReference)", "Value cannot be null");
		}

		this.merchantOrderReference = merchantOrderReference;
	}
	public Iterator<Object> getMetadataIterator() {
		return metadata.iterator();
	}
	public List<Object> getMetadata() {
		return metadata;
	}
	/**
	 * Stores the caller's list; parsed metadata values are appended to it.
	 */
	public void setMetadata(List<Object> metadata) throws ValidationException {
		if (metadata == null) {
			throw new ValidationException(getClass().getSimpleName(), "setMetadata(List<Object> metadata)", "Value cannot be null");
		}

		this.metadata = metadata;
	}
	/**
	 * Accepts any non-null object, while parsing only ever supplies Strings.
	 */
	public void addMetadata(Object metadata) throws ValidationException {
		if (metadata == null) {
			throw new ValidationException(getClass().getSimpleName(), "addMetadata(Object metadata)", "Value cannot be null");
		}

		this.metadata.add(metadata);
	}
	public void removeMetadata(Object metadata) {
		this.metadata.remove(metadata);
	}
	public boolean containsMetadata(Object metadata) {
		return this.metadata.contains(metadata);
	}
	public String getRecurringProcessingModel() {
		return recurringProcessingModel;
	}
	public void setRecurringProcessingModel(String recurringProcessingModel) throws ValidationException {
		if (recurringProcessingModel == null) {
			throw new ValidationException(getClass().getSimpleName(), "setRecurringProcessingModel(String recurringProcessingModel)", "Value cannot be null");
		}

		this.recurringProcessingModel = recurringProcessingModel;
	}
	public String getReference() {
		return reference;
	}
	/**
	 * Null rejected, empty accepted, though setResultReference treats empty as missing.
	 */
	public void setReference(String reference) throws ValidationException {
		if (reference == null) {
			throw new ValidationException(getClass().getSimpleName(), "setReference(String reference)", "Value cannot be null");
		}

		this.reference = reference;
	}
	public String getReturnUrl() {
		return returnUrl;
	}
	public void setReturnUrl(String returnUrl) throws ValidationException {
		if (returnUrl == null) {
			throw new ValidationException(getClass().getSimpleName(), "setReturnUrl(String returnUrl)", "Value cannot be null");
		}

		this.returnUrl = returnUrl;
	}
	public Boolean getReusable() {
		return reusable;
	}
	/**
	 * Null is rejected, so once set the flag cannot be cleared through this setter and
	 * addEntityData keeps writing it.
	 */
	public void setReusable(Boolean reusable) throws ValidationException {
		if (reusable == null) {
			throw new ValidationException(getClass().getSimpleName(), "setReusable(Boolean reusable)", "Value cannot be null");
		}

		this.reusable = reusable;
	}
	public RiskData getRiskData() {
		return riskData;
	}
	public void setRiskData(RiskData riskData) throws ValidationException {
		if (riskData == null) {
			throw new ValidationException(getClass().getSimpleName(), "setRiskData(RiskData riskData)", "Value cannot be null");
		}

		this.riskData = riskData;
	}
	public String getShopperEmail() {
		return shopperEmail;
	}
	public void setShopperEmail(String shopperEmail) throws ValidationException {
		if (shopperEmail == null) {
			throw new ValidationException(getClass().getSimpleName(), "setShopperEmail(String shopperEmail)", "Value cannot be null");
		}

		this.shopperEmail = shopperEmail;
	}
	public String getShopperLocale() {
		return shopperLocale;
	}
	public void setShopperLocale(String shopperLocale) throws ValidationException {
		if (shopperLocale == null) {
			throw new ValidationException(getClass().getSimpleName(), "setShopperLocale(String shopperLocale)", "Value cannot be null");
		}

		this.shopperLocale = shopperLocale;
	}
	public ShopperName getShopperName() {
		return shopperName;
	}
	public void setShopperName(ShopperName shopperName) throws ValidationException {
		if (shopperName == null) {
			throw new ValidationException(getClass().getSimpleName(), "setShopperName(ShopperName shopperName)", "Value cannot be null");
		}

		this.shopperName = shopperName;
	}
	public String getShopperReference() {
		return shopperReference;
	}
	public void setShopperReference(String shopperReference) throws ValidationException {
		if (shopperReference == null) {
			throw new ValidationException(getClass().getSimpleName(), "setShopperReference(String shopperReference)", "Value cannot be null");
		}

		this.shopperReference = shopperReference;
	}
	public Iterator<Split> getSplitsIterator() {
		return splits.iterator();
	}
	public List<Split> getSplits() {
		return splits;
	}
	/**
	 * Stores the caller's list; later parsed splits are appended to it.
	 */
	public void setSplits(List<Split> splits) throws ValidationException {
		if (splits == null) {
			throw new ValidationException(getClass().getSimpleName(), "setSplits(List<Split> splits)", "Value cannot be null");
		}

		this.splits = splits;
	}
	/**
	 * Called from endObject once a split reports a null parent; duplicates are kept.
	 */
	public void addSplit(Split split) throws ValidationException {
		if (split == null) {
			throw new ValidationException(getClass().getSimpleName(), "addSplit(Split split)", "Value cannot be null");
		}

		splits.add(split);
	}
	public void removeSplit(Split split) {
		splits.remove(split);
	}
	public boolean containsSplit(Split split) {
		return splits.contains(split);
	}
	public String getStore() {
		return store;
	}
	public void setStore(String store) throws ValidationException {
		if (store == null) {
			throw new ValidationException(getClass().getSimpleName(), "setStore(String store)", "Value cannot be null");
		}

		this.store = store;
	}
	public Boolean getStorePaymentMethod() {
		return storePaymentMethod;
	}
	/**
	 * Null rejected, so the value can be changed but not cleared here.
	 */
	public void setStorePaymentMethod(Boolean storePaymentMethod) throws ValidationException {
		if (storePaymentMethod == null) {
			throw new ValidationException(getClass().getSimpleName(), "setStorePaymentMethod(Boolean storePaymentMethod)", "Value cannot be null");
		}

		this.storePaymentMethod = storePaymentMethod;
	}
	public String getUrl() {
		return url;
	}
	/**
	 * Null rejected; an empty url is stored but counts as missing in setResultUrl, where it is
	 * mandatory.
	 */
	public void setUrl(String url) throws ValidationException {
		if (url == null) {
			throw new ValidationException(getClass().getSimpleName(), "setUrl(String url)", "Value cannot be null");
		}

		this.url = url;
	}

	/**
	 * Parses a sample response and prints it re-serialised as a manual round-trip check. The
	 * sample covers nested objects, arrays of plain values and of objects, an amount inside each
	 * split, an array inside riskData, and keys such as id and description that occur both at the
	 * top level and inside line items.
	 */
	public static void main(String[] args) {
		PaymentLinksResponse plr = new PaymentLinksResponse();

		// Keys run alphabetically except id, url and status at the end; the printed output follows
		// addEntityData's fixed order rather than this string's.
		String response = "{"
			+ "    \"allowedPaymentMethods\":["
			+ "        \"TestAllowedPaymentMethods1\","
			+ "        \"TestAllowedPaymentMethods2\","
			+ "        \"TestAllowedPaymentMethods3\""
			+ "    ],"
			+ "    \"amount\":{"
			+ "        \"currency\":\"GBP\","
			+ "        \"value\":10"
			+ "    },"
			+ "    \"applicationInfo\":{"
			+ "        \"adyenLibrary\":{"
			+ "            \"name\":\"TestLibrary\","
			+ "            \"version\":\"TestVersion\""
			+ "        },"
			+ "        \"adyenPaymentSource\":{"
			+ "            \"name\":\"TestPaymentSource\","
			+ "            \"version\":\"TestPaymentSourceVersion\""
			+ "        },"
			+ "        \"externalPlatform\":{"
			+ "            \"integrator\":\"TestExternalPlatformIntegrator\","
			+ "            \"name\":\"TestExternalPlatform\","
			+ "            \"version\":\"TestExternalPlatformVersion\""
			+ "        },"
			+ "        \"merchantApplication\":{"
			+ "            \"name\":\"TestMerchantApplication\","
			+ "            \"version\":\"TestMerchantApplicationVersion\""
			+ "        },"
			+ "        \"merchantDevice\":{"
			+ "            \"os\":\"TestOs\","
			+ "            \"osVersion\":\"TestOsVersion\","
			+ "            \"reference\":\"TestReference\""
			+ "        },"
			+ "        \"shopperInteractiveDevice\":{"
			+ "            \"locale\":\"TestShopperInteractiveDeviceLocale\","
			+ "            \"os\":\"TestShopperInteractiveDeviceOs\","
			+ "            \"osVersion\":\"TestShopperInteractiveDeviceOsVersion\""
			+ "        }"
			+ "    },"
			+ "    \"billingAddress\":{"
			+ "        \"city\":\"TestBillingAddressCity\","
			+ "        \"country\":\"TestBillingAddressCountry\","
			+ "        \"houseNumberOrName\":\"TestBillingAddressHouseNumberOrName\","
			+ "        \"postalCode\":\"TestBillingAddressPostalCode\","
			+ "        \"stateOrProvince\":\"TestBillingAddressStateOrProvince\","
			+ "        \"street\":\"TestBillingAddressStreet\""
			+ "    },"
			+ "    \"blockedPaymentMethods\":["
			+ "        \"TestBlockedPaymentMethods1\","
			+ "        \"TestBlockedPaymentMethods2\","
			+ "        \"TestBlockedPaymentMethods3\""
			+ "    ],"
			+ "    \"countryCode\":\"UK\","
			+ "    \"deliverAt\":\"TestDeliverAt\","
			+ "    \"deliveryAddress\":{"
			+ "        \"city\":\"TestDeliveryAddressCity\","
			+ "        \"country\":\"TestDeliveryAddressCountry\","
			+ "        \"houseNumberOrName\":\"TestDeliveryAddressHouseNumberOrName\","
			+ "        \"postalCode\":\"TestDeliveryAddressPostalCode\","
			+ "        \"stateOrProvince\":\"TestDeliveryAddressStateOrProvince\","
			+ "        \"street\":\"TestDeliveryAddressStreet\""
			+ "    },"
			+ "    \"description\":\"TestDescription\","
			+ "    \"expiresAt\":\"2020-05-27T20:25:28+08:00\","
			+ "    \"lineItems\":["
			+ "        {"
			+ "            \"amountExcludingTax\":10000,"
			+ "            \"amountIncludingTax\":10000,"
			+ "            \"description\":\"Test Product 1 Description\","
			+ "            \"id\":\"TestId\","
			+ "            \"imageUrl\":\"http://Test-product1/image1\","
			+ "            \"productUrl\":\"http://Test-product1\","
			+ "            \"quantity\":10,"
			+ "            \"taxAmount\":1000,"
			+ "            \"taxCategory\":\"High\","
			+ "            \"taxPercentage\":100"
			+ "        },"
			+ "        {"
			+ "            \"amountExcludingTax\":11000,"
			+ "            \"amountIncludingTax\":11000,"
			+ "            \"description\":\"Test Product 2 Description\","
			+ "            \"id\":\"TestId2\","
			+ "            \"imageUrl\":\"http://Test-product2/image2\","
			+ "            \"productUrl\":\"http://Test-product2\","
			+ "            \"quantity\":11,"
			+ "            \"taxAmount\":1100,"
			+ "            \"taxCategory\":\"Low\","
			+ "            \"taxPercentage\":110"
			+ "        },"
			+ "        {"
			+ "            \"amountExcludingTax\":12000,"
			+ "            \"amountIncludingTax\":12000,"
			+ "            \"description\":\"Test Product 3 Description\","
			+ "            \"id\":\"TestId3\","
			+ "            \"imageUrl\":\"http://Test-product3/image3\","
			+ "            \"productUrl\":\"http://Test-product3\","
			+ "            \"quantity\":12,"
			+ "            \"taxAmount\":1200,"
			+ "            \"taxCategory\":\"None\","
			+ "            \"taxPercentage\":120"
			+ "        }"
			+ "    ],"
			+ "    \"merchantAccount\":\"TestMerchantAccount\","
			+ "    \"merchantOrderReference\":\"TestMerchantOrderReference\","
			+ "    \"metadata\":["
			+ "        \"TestMetaData1\","
			+ "        2,"
			+ "        false"
			+ "    ],"
			+ "    \"recurringProcessingModel\":\"UnscheduledCardOnFile\","
			+ "    \"reference\":\"Test Reference\","
			+ "    \"returnUrl\":\"http://Test-website\","
			+ "    \"reusable\":true,"
			+ "    \"riskData\":{"
			+ "        \"clientData\":\"123456789132854\","
			+ "        \"customFields\":["
			+ "            \"TestCustomFields\","
			+ "            2,"
			+ "            false"
			+ "        ],"
			+ "        \"fraudOffset\":10,"
			+ "        \"profileReference\":\"Risky\""
			+ "    },"
			+ "    \"shopperEmail\":\"shopper@shop.example\","
			+ "    \"shopperLocale\":\"en-US\","
			+ "    \"shopperName\":{"
			+ "        \"firstName\":\"TestFirstName\","
			+ "        \"infix\":\"TestInfix\","
			+ "        \"lastName\":\"TestLastName\""
			+ "    },"
			+ "    \"shopperReference\":\"123\","
			+ "    \"splits\":["
			+ "        {"
			+ "            \"account\":\"TestSplitAccount1\","
			+ "            \"amount\":{"
			+ "                \"currency\":\"GBP\","
			+ "                \"value\":10.5"
			+ "            },"
			+ "            \"description\":\"TestSplitDescription1\","
			+ "            \"reference\":\"TestSplitReference1\","
			+ "            \"type\":\"Default\""
			+ "        },"
			+ "        {"
			+ "            \"account\":\"TestSplitAccount2\","
			+ "            \"amount\":{"
			+ "                \"currency\":\"USD\","
			+ "                \"value\":11.5"
			+ "            },"
			+ "            \"description\":\"TestSplitDescription2\","
			+ "            \"reference\":\"TestSplitReference2\","
			+ "            \"type\":\"VAT\""
			+ "        },"
			+ "        {"
			+ "            \"account\":\"TestSplitAccount3\","
			+ "            \"amount\":{"
			+ "                \"currency\":\"DKK\","
			+ "                \"value\":13.5"
			+ "            },"
			+ "            \"description\":\"TestSplitDescription3\","
			+ "            \"reference\":\"TestSplitReference3\","
			+ "            \"type\":\"BalanceAccount\""
			+ "        }"
			+ "    ],"
			+ "    \"store\":\"TestStore\","
			+ "    \"storePaymentMethod\":true,"
			+ "    \"id\":\"123456\","
			+ "    \"url\":\"http://test-url/\","
			+ "    \"status\":\"active\""
			+ "}";

		// A ValidationException from any setter or sub-entity during parsing or serialisation is
		// caught and printed; other runtime exceptions propagate out of main.
		try {
			plr.setData(response, false);
			System.out.println(plr.getData(false));
		} catch (ValidationException e) {
			e.printStackTrace();
		}
	}
}
