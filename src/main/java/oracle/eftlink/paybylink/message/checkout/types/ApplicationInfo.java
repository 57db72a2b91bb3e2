package oracle.eftlink.paybylink.message.checkout.types;

import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.message.BaseJSONMessage;
import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.checkout.types.applicationinfo.AdyenLibrary;
import oracle.eftlink.paybylink.message.checkout.types.applicationinfo.AdyenPaymentSource;
import oracle.eftlink.paybylink.message.checkout.types.applicationinfo.ExternalPlatform;
import oracle.eftlink.paybylink.message.checkout.types.applicationinfo.MerchantApplication;
import oracle.eftlink.paybylink.message.checkout.types.applicationinfo.MerchantDevice;
import oracle.eftlink.paybylink.message.checkout.types.applicationinfo.ShopperInteractiveDevice;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;

/**
 * The ApplicationInfo class.
 */
public class ApplicationInfo extends BaseJSONMessage {
  
  /**
   * The Constant ELEMENT_NAME.
   */
  public static final String ELEMENT_NAME = "applicationInfo";

  /**
   * The Constant ADYEN_LIBRARY_ELEMENT.
   */
  public static final String ADYEN_LIBRARY_ELEMENT = "adyenLibrary";

  /**
   * The Constant ADYEN_PAYMENT_SOURCE_ELEMENT.
   */
  public static final String ADYEN_PAYMENT_SOURCE_ELEMENT = "adyenPaymentSource";

  /**
   * The Constant EXTERNAL_PLATFORM_ELEMENT.
   */
  public static final String EXTERNAL_PLATFORM_ELEMENT = "externalPlatform";

  /**
   * The Constant MERCHANT_APPLICATION_ELEMENT.
   */
  public static final String MERCHANT_APPLICATION_ELEMENT = "merchantApplication";

  /**
   * The Constant MERCHANT_DEVICE_ELEMENT.
   */
  public static final String MERCHANT_DEVICE_ELEMENT = "merchantDevice";

  /**
   * The Constant SHOPPER_INTERACTIVE_DEVICE_ELEMENT.
   */
  public static final String SHOPPER_INTERACTIVE_DEVICE_ELEMENT = "shopperInteractiveDevice";

  /**
   * The in adyen library.
   */
  private boolean inAdyenLibrary = false;

  /**
   * The in adyen payment source.
   */
  private boolean inAdyenPaymentSource = false;

  /**
   * The in external platform.
   */
  private boolean inExternalPlatform = false;

  /**
   * The in merchant application.
   */
  private boolean inMerchantApplication = false;

  /**
   * The in merchant device.
   */
  private boolean inMerchantDevice = false;

  /**
   * The in shopper interactive device.
   */
  private boolean inShopperInteractiveDevice = false;

  /**
   * The adyen library.
   */
  protected AdyenLibrary adyenLibrary;

  /**
   * The adyen payment source.
   */
  protected AdyenPaymentSource adyenPaymentSource;

  /**
   * The external platform.
   */
  protected ExternalPlatform externalPlatform;

  /**
   * The merchant application.
   */
  protected MerchantApplication merchantApplication;

  /**
   * The merchant device.
   */
  protected MerchantDevice merchantDevice;

  /**
   * The shopper interactive device.
   */
  protected ShopperInteractiveDevice shopperInteractiveDevice;
  
  /**
   * Drives the streamed parse. Each child object gets a flag that stays true from its opening name
   * until it reports itself closed, and every event in between is forwarded to that child.
   */
  @Override
  public void startElement(String elementName) throws ValidationException {
    super.startElement(elementName);
    
    // Only the six child names set a flag. Any other name is a field of this object and is left to
    // the base class.
    switch (elementName) {
      case ADYEN_LIBRARY_ELEMENT: {
        inAdyenLibrary = true;
        break;
      }
      case ADYEN_PAYMENT_SOURCE_ELEMENT: {
        inAdyenPaymentSource = true;
        break;
      }
      case EXTERNAL_PLATFORM_ELEMENT: {
        inExternalPlatform = true;
        break;
      }
      case MERCHANT_APPLICATION_ELEMENT: {
        inMerchantApplication = true;
        break;
      }
      case MERCHANT_DEVICE_ELEMENT: {
        inMerchantDevice = true;
        break;
      }
      case SHOPPER_INTERACTIVE_DEVICE_ELEMENT: {
        inShopperInteractiveDevice = true;
        break;
      }
    }

    // The first open flag in this order takes the event and the method returns. A name that
    // matches a later child's name while an earlier child is open still goes to the earlier child,
    // though it also sets that later flag.
    if (inAdyenLibrary) {
      // A new object is built for each opening of the child's own name, so repeating the element
      // replaces what was parsed before. The parent link is set first because the child clears it
      // to signal that it is closed.
      if (elementName.equals(ADYEN_LIBRARY_ELEMENT)) {
        adyenLibrary = new AdyenLibrary();
        adyenLibrary.setParent(this);
      }

      // The child's own name is forwarded too, so the child sees its opening event as well as its
      // fields.
      adyenLibrary.startElement(elementName);
      return;
    }

    // Same pattern as adyenLibrary. The flag order here must match endElement and endObject, or
    // events would reach different children.
    if (inAdyenPaymentSource) {
      if (elementName.equals(ADYEN_PAYMENT_SOURCE_ELEMENT)) {
        adyenPaymentSource = new AdyenPaymentSource();
        adyenPaymentSource.setParent(this);
      }

      adyenPaymentSource.startElement(elementName);
      return;
    }

    if (inExternalPlatform) {
      if (elementName.equals(EXTERNAL_PLATFORM_ELEMENT)) {
        externalPlatform = new ExternalPlatform();
        externalPlatform.setParent(this);
      }

      externalPlatform.startElement(elementName);
      return;
    }

    if (inMerchantApplication) {
      if (elementName.equals(MERCHANT_APPLICATION_ELEMENT)) {
        merchantApplication = new MerchantApplication();
        merchantApplication.setParent(this);
      }

      merchantApplication.startElement(elementName);
      return;
    }

    if (inMerchantDevice) {
      if (elementName.equals(MERCHANT_DEVICE_ELEMENT)) {
        merchantDevice = new MerchantDevice();
        merchantDevice.setParent(this);
      }

      merchantDevice.startElement(elementName);
      return;
    }

    if (inShopperInteractiveDevice) {
      if (elementName.equals(SHOPPER_INTERACTIVE_DEVICE_ELEMENT)) {
        shopperInteractiveDevice = new ShopperInteractiveDevice();
        shopperInteractiveDevice.setParent(this);
      }

      shopperInteractiveDevice.startElement(elementName);
      return;
    }
    
  }
  
  /**
   * Forwards the value to the same child that startElement chose, using the same flag order. With
   * no child open, nothing is forwarded here.
   */
  @Override
  public void endElement(String value) throws ValidationException {

    if (inAdyenLibrary) {
      adyenLibrary.endElement(value);
    } else if (inAdyenPaymentSource) {
      adyenPaymentSource.endElement(value);
    } else if (inExternalPlatform) {
      externalPlatform.endElement(value);
    } else if (inMerchantApplication) {
      merchantApplication.endElement(value);
    } else if (inMerchantDevice) {
      merchantDevice.endElement(value);
    } else if (inShopperInteractiveDevice) {
      shopperInteractiveDevice.endElement(value);
    }
    
    // Cleared after every value, even one handled by a child, so the next value is not tied to a
    // stale name at this level.
    currentElementName = null;
  }
  
  /**
   * Closing braces go to the innermost open child first. This object closes only when a brace
   * arrives while no child is open.
   */
  @Override
  public void endObject() throws ValidationException {
    
    // Subagent has been created
    if (inAdyenLibrary) {
      adyenLibrary.endObject();

      // Subagent want to be closed
      if (adyenLibrary.getParent() == null) {
        inAdyenLibrary = false;
      }
      // Returning here means one closing brace never closes both a child and this object.
      return;
    }

    if (inAdyenPaymentSource) {
      adyenPaymentSource.endObject();

      // Subagent want to be closed
      if (adyenPaymentSource.getParent() == null) {
        inAdyenPaymentSource = false;
      }
      return;
    }

    if (inExternalPlatform) {
      externalPlatform.endObject();

      // Subagent want to be closed
      if (externalPlatform.getParent() == null) {
        inExternalPlatform = false;
      }
      return;
    }

    if (inMerchantApplication) {
      merchantApplication.endObject();

      // Subagent want to be closed
      if (merchantApplication.getParent() == null) {
        inMerchantApplication = false;
      }
      return;
    }

    if (inMerchantDevice) {
      merchantDevice.endObject();

      // Subagent want to be closed
      if (merchantDevice.getParent() == null) {
        inMerchantDevice = false;
      }
      return;
    }

    if (inShopperInteractiveDevice) {
      shopperInteractiveDevice.endObject();

      // Subagent want to be closed
      if (shopperInteractiveDevice.getParent() == null) {
        inShopperInteractiveDevice = false;
      }
      return;
    }

    // We are done with this element, so parent will be closed
    if (!(inAdyenLibrary || 
        inAdyenPaymentSource || 
        inExternalPlatform || 
        inMerchantApplication || 
        inMerchantDevice || 
        inShopperInteractiveDevice)) {
      // Only reached when no child flag is set. Clearing this object's own parent is the same
      // signal its owner checks to stop forwarding events here.
      setParent(null);
    }
    
  }

  /**
   * Children are written after the base fields, in the order below. This order decides the key
   * order in the output.
   */
  @Override
  public void addEntityData() throws ValidationException {
    super.addEntityData();
    
    // A child is written only if it exists and serialises to a non-empty string. This keeps an
    // object with no fields set from being sent as an empty element.
    if ((getAdyenLibrary() != null) && (getAdyenLibrary().getData(false, true).length() > 0)) {
      addData(ADYEN_LIBRARY_ELEMENT, getAdyenLibrary());
    }
    
    if ((getAdyenPaymentSource() != null) && (getAdyenPaymentSource().getData(false, true).length() > 0)) {
      addData(ADYEN_PAYMENT_SOURCE_ELEMENT, getAdyenPaymentSource());
    }
    
    if ((getExternalPlatform() != null) && (getExternalPlatform().getData(false, true).length() > 0)) {
      addData(EXTERNAL_PLATFORM_ELEMENT, getExternalPlatform());
    }
    
    if ((getMerchantApplication() != null) && (getMerchantApplication().getData(false, true).length() > 0)) {
      addData(MERCHANT_APPLICATION_ELEMENT, getMerchantApplication());
    }
    
    if ((getMerchantDevice() != null) && (getMerchantDevice().getData(false, true).length() > 0)) {
      addData(MERCHANT_DEVICE_ELEMENT, getMerchantDevice());
    }
    
    if ((getShopperInteractiveDevice() != null) && (getShopperInteractiveDevice().getData(false, true).length() > 0)) {
      addData(SHOPPER_INTERACTIVE_DEVICE_ELEMENT, getShopperInteractiveDevice());
    }
  }
  
  /**
   * Sets the application info details.
   *
   * @param messageProcessor the message processor
   * @param request the request
   * @param result the result
   * @throws ValidationException the validation exception
   */
  public void setApplicationInfoDetails(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result) throws ValidationException {
    
    // Every part is optional here, so a missing or failing part is logged and skipped, and the
    // rest are still filled.
    setApplicationInfoAdyenLibrary(messageProcessor, request, result, false);
    setApplicationInfoAdyenPaymentSource(messageProcessor, request, result, false);
    setApplicationInfoExternalPlatform(messageProcessor, request, result, false);
    setApplicationInfoMerchantApplication(messageProcessor, request, result, false);
    setApplicationInfoMerchantDevice(messageProcessor, request, result, false);
    setApplicationInfoShopperInteractiveDevice(messageProcessor, request, result, false);
  }
  
  /**
   * Sets the application info adyen library.
   *
   * @param messageProcessor the message processor
   * @param request the request
   * @param result the result
   * @param mandatory the mandatory
   * @throws ValidationException the validation exception
   */
  public void setApplicationInfoAdyenLibrary(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory) throws ValidationException {
    
    // Skipped when there is neither a request nor a result. Also skipped when a result is given
    // but no adyenLibrary exists yet, because result data is only merged into an object already
    // parsed. With both request and result given, an existing object is still required.
    if (((request == null) && (result == null)) || ((result != null) && (getAdyenLibrary() == null))) {
      // When mandatory, a missing source is an error instead of a debug log.
      if (mandatory) {
        throw new ValidationException(getClass().getSimpleName(), "setApplicationInfoAdyenLibrary(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)", "Value cannot be null");
      }

      LOG.debug(getClass().getSimpleName() + ".setApplicationInfoAdyenLibrary: adyenLibrary ignored as not mandatory");
      return;
    }
    
    try {
      // With a request, a fresh object is built and replaces any existing one. With only a result,
      // the existing parsed object is updated in place.
      AdyenLibrary adyenLibrary = null;
      if (request != null) {
        adyenLibrary = new AdyenLibrary();
      } else {
        adyenLibrary = getAdyenLibrary();
      }

      // If this throws, the setter below is not reached, so a new object is discarded. In the
      // result-only case, the existing object may already be partly updated.
      adyenLibrary.setAdyenLibraryDetails(messageProcessor, request, result);
      setAdyenLibrary(adyenLibrary);
    } catch (Exception e) {
      // Mandatory failures propagate: a ValidationException unchanged, anything else wrapped.
      // Optional failures are only logged, and the field keeps its earlier value.
      if (mandatory) {
        if (e instanceof ValidationException) {
          throw (ValidationException) e;
        }

        throw new ValidationException(e);
      } else {
        LOG.warn(getClass().getSimpleName() + ".setApplicationInfoAdyenLibrary: adyenLibrary threw an error: " + e.getMessage()
            + ". However ignored as not mandatory.");
      }
    }
  }
  
  /**
   * Sets the application info adyen payment source.
   *
   * @param messageProcessor the message processor
   * @param request the request
   * @param result the result
   * @param mandatory the mandatory
   * @throws ValidationException the validation exception
   */
  public void setApplicationInfoAdyenPaymentSource(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory) throws ValidationException {
    
    // Same skip, build-or-reuse and error rules as setApplicationInfoAdyenLibrary, applied to
    // adyenPaymentSource.
    if (((request == null) && (result == null)) || ((result != null) && (getAdyenPaymentSource() == null))) {
      if (mandatory) {
        throw new ValidationException(getClass().getSimpleName(), "setApplicationInfoAdyenPaymentSource(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)", "Value cannot be null");
      }

      LOG.debug(getClass().getSimpleName() + ".setApplicationInfoAdyenPaymentSource: adyenPaymentSource ignored as not mandatory");
      return;
    }
    
    try {
      AdyenPaymentSource adyenPaymentSource = null;
      if (request != null) {
        adyenPaymentSource = new AdyenPaymentSource();
      } else {
        adyenPaymentSource = getAdyenPaymentSource();
      }

      adyenPaymentSource.setAdyenPaymentSourceDetails(messageProcessor, request, result);
      setAdyenPaymentSource(adyenPaymentSource);
    } catch (Exception e) {
      if (mandatory) {
        if (e instanceof ValidationException) {
          throw (ValidationException) e;
        }

        throw new ValidationException(e);
      } else {
        LOG.warn(getClass().getSimpleName() + ".setApplicationInfoAdyenPaymentSource: adyenPaymentSource threw an error: " + e.getMessage()
            + ". However ignored as not mandatory.");
      }
    }
  }
  
  /**
   * Sets the application info external platform.
   *
   * @param messageProcessor the message processor
   * @param request the request
   * @param result the result
   * @param mandatory the mandatory
   * @throws ValidationException the validation exception
   */
  public void setApplicationInfoExternalPlatform(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory) throws ValidationException {
    
    // Same rules as setApplicationInfoAdyenLibrary, applied to externalPlatform.
    if (((request == null) && (result == null)) || ((result != null) && (getExternalPlatform() == null))) {
      if (mandatory) {
        throw new ValidationException(getClass().getSimpleName(), "setApplicationInfoExternalPlatform(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)", "Value cannot be null");
      }

      LOG.debug(getClass().getSimpleName() + ".setApplicationInfoExternalPlatform: externalPlatform ignored as not mandatory");
      return;
    }
    
    try {
      ExternalPlatform externalPlatform = null;
      if (request != null) {
        externalPlatform = new ExternalPlatform();
      } else {
        externalPlatform = getExternalPlatform();
      }

      externalPlatform.setExternalPlatformDetails(messageProcessor, request, result);
      setExternalPlatform(externalPlatform);
    } catch (Exception e) {
      if (mandatory) {
        if (e instanceof ValidationException) {
          throw (ValidationException) e;
        }

        throw new ValidationException(e);
      } else {
        LOG.warn(getClass().getSimpleName() + ".setApplicationInfoExternalPlatform: externalPlatform threw an error: " + e.getMessage()
            + ". However ignored as not mandatory.");
      }
    }
  }
  
  /**
   * Sets the application info merchant application.
   *
   * @param messageProcessor the message processor
   * @param request the request
   * @param result the result
   * @param mandatory the mandatory
   * @throws ValidationException the validation exception
   */
  public void setApplicationInfoMerchantApplication(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory) throws ValidationException {
    
    // Same rules as setApplicationInfoAdyenLibrary, applied to merchantApplication.
    if (((request == null) && (result == null)) || ((result != null) && (getMerchantApplication() == null))) {
      if (mandatory) {
        throw new ValidationException(getClass().getSimpleName(), "setApplicationInfoMerchantApplication(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)", "Value cannot be null");
      }

      LOG.debug(getClass().getSimpleName() + ".setApplicationInfoMerchantApplication: merchantApplication ignored as not mandatory");
      return;
    }
    
    try {
      MerchantApplication merchantApplication = null;
      if (request != null) {
        merchantApplication = new MerchantApplication();
      } else {
        merchantApplication = getMerchantApplication();
      }

      merchantApplication.setMerchantApplicationDetails(messageProcessor, request, result);
      setMerchantApplication(merchantApplication);
    } catch (Exception e) {
      if (mandatory) {
        if (e instanceof ValidationException) {
          throw (ValidationException) e;
        }

        throw new ValidationException(e);
      } else {
        LOG.warn(getClass().getSimpleName() + ".setApplicationInfoMerchantApplication: merchantApplication threw an error: " + e.getMessage()
            + ". However ignored as not mandatory.");
      }
    }
  }
  
  /**
   * Sets the application info merchant device.
   *
   * @param messageProcessor the message processor
   * @param request the request
   * @param result the result
   * @param mandatory the mandatory
   * @throws ValidationException the validation exception
   */
  public void setApplicationInfoMerchantDevice(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory) throws ValidationException {
    
    // Same rules as setApplicationInfoAdyenLibrary, applied to merchantDevice.
    if (((request == null) && (result == null)) || ((result != null) && (getMerchantDevice() == null))) {
      if (mandatory) {
        throw new ValidationException(getClass().getSimpleName(), "setApplicationInfoMerchantDevice(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)", "Value cannot be null");
      }

      LOG.debug(getClass().getSimpleName() + ".setApplicationInfoMerchantDevice: merchantDevice ignored as not mandatory");
      return;
    }
    
    try {
      MerchantDevice merchantDevice = null;
      if (request != null) {
        merchantDevice = new MerchantDevice();
      } else {
        merchantDevice = getMerchantDevice();
      }

      merchantDevice.setMerchantDeviceDetails(messageProcessor, request, result);
      setMerchantDevice(merchantDevice);
    } catch (Exception e) {
      if (mandatory) {
        if (e instanceof ValidationException) {
          throw (ValidationException) e;
        }

        throw new ValidationException(e);
      } else {
        LOG.warn(getClass().getSimpleName() + ".setApplicationInfoMerchantDevice: merchantDevice threw an error: " + e.getMessage()
            + ". However ignored as not mandatory.");
      }
    }
  }
  
  /**
   * Sets the application info shopper interactive device.
   *
   * @param messageProcessor the message processor
   * @param request the request
   * @param result the result
   * @param mandatory the mandatory
   * @throws ValidationException the validation exception
   */
  public void setApplicationInfoShopperInteractiveDevice(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory) throws ValidationException {
    
    // Same rules as setApplicationInfoAdyenLibrary, applied to shopperInteractiveDevice.
    if (((request == null) && (result == null)) || ((result != null) && (getShopperInteractiveDevice() == null))) {
      if (mandatory) {
        throw new ValidationException(getClass().getSimpleName(), "setApplicationInfoShopperInteractiveDevice(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)", "Value cannot be null");
      }

      LOG.debug(getClass().getSimpleName() + ".setApplicationInfoShopperInteractiveDevice: shopperInteractiveDevice ignored as not mandatory");
      return;
    }
    
    try {
      ShopperInteractiveDevice shopperInteractiveDevice = null;
      if (request != null) {
        shopperInteractiveDevice = new ShopperInteractiveDevice();
      } else {
        shopperInteractiveDevice = getShopperInteractiveDevice();
      }

      shopperInteractiveDevice.setShopperInteractiveDeviceDetails(messageProcessor, request, result);
      setShopperInteractiveDevice(shopperInteractiveDevice);
    } catch (Exception e) {
      if (mandatory) {
        if (e instanceof ValidationException) {
          throw (ValidationException) e;
        }

        throw new ValidationException(e);
      } else {
        LOG.warn(getClass().getSimpleName() + ".setApplicationInfoShopperInteractiveDevice: shopperInteractiveDevice threw an error: " + e.getMessage()
            + ". However ignored as not mandatory.");
      }
    }
  }
  
  /**
   * Gets the adyen library.
   *
   * @return the adyen library
   */
  public AdyenLibrary getAdyenLibrary() {
    return adyenLibrary;
  }
  
  /**
   * Sets the adyen library.
   *
   * @param adyenLibrary the new adyen library
   * @throws ValidationException the validation exception
   */
  public void setAdyenLibrary(AdyenLibrary adyenLibrary) throws ValidationException {
    
    // Null is rejected, so this setter can never clear the field. Only parsing in startElement
    // replaces it directly.
    if (adyenLibrary == null) {
      throw new ValidationException(getClass().getSimpleName(), "setAdyenLibrary(AdyenLibrary adyenLibrary)", "Value cannot be null");
    }
    
    this.adyenLibrary = adyenLibrary;
  }
  
  /**
   * Gets the adyen payment source.
   *
   * @return the adyen payment source
   */
  public AdyenPaymentSource getAdyenPaymentSource() {
    return adyenPaymentSource;
  }
  
  /**
   * Sets the adyen payment source.
   *
   * @param adyenPaymentSource the new adyen payment source
   * @throws ValidationException the validation exception
   */
  public void setAdyenPaymentSource(AdyenPaymentSource adyenPaymentSource) throws ValidationException {
    
    // Null is rejected, as in setAdyenLibrary.
    if (adyenPaymentSource == null) {
      throw new ValidationException(getClass().getSimpleName(), "setAdyenPaymentSource(AdyenPaymentSource adyenPaymentSource)", "Value cannot be null");
    }
    
    this.adyenPaymentSource = adyenPaymentSource;
  }
  
  /**
   * Gets the external platform.
   *
   * @return the external platform
   */
  public ExternalPlatform getExternalPlatform() {
    return externalPlatform;
  }
  
  /**
   * Sets the external platform.
   *
   * @param externalPlatform the new external platform
   * @throws ValidationException the validation exception
   */
  public void setExternalPlatform(ExternalPlatform externalPlatform) throws ValidationException {
    
    // Null is rejected, as in setAdyenLibrary.
    if (externalPlatform == null) {
      throw new ValidationException(getClass().getSimpleName(), "setExternalPlatform(ExternalPlatform externalPlatform)", "Value cannot be null");
    }
    
    this.externalPlatform = externalPlatform;
  }
  
  /**
   * Gets the merchant application.
   *
   * @return the merchant application
   */
  public MerchantApplication getMerchantApplication() {
    return merchantApplication;
  }
  
  /**
   * Sets the merchant application.
   *
   * @param merchantApplication the new merchant application
   * @throws ValidationException the validation exception
   */
  public void setMerchantApplication(MerchantApplication merchantApplication) throws ValidationException {
    
    // Null is rejected, as in setAdyenLibrary.
    if (merchantApplication == null) {
      throw new ValidationException(getClass().getSimpleName(), "setMerchantApplication(MerchantApplication merchantApplication)", "Value cannot be null");
    }
    
    this.merchantApplication = merchantApplication;
  }
  
  /**
   * Gets the merchant device.
   *
   * @return the merchant device
   */
  public MerchantDevice getMerchantDevice() {
    return merchantDevice;
  }
  
  /**
   * Sets the merchant device.
   *
   * @param merchantDevice the new merchant device
   * @throws ValidationException the validation exception
   */
  public void setMerchantDevice(MerchantDevice merchantDevice) throws ValidationException {
    
    // Null is rejected, as in setAdyenLibrary.
    if (merchantDevice == null) {
      throw new ValidationException(getClass().getSimpleName(), "setMerchantDevice(MerchantDevice merchantDevice)", "Value cannot be null");
    }
    
    this.merchantDevice = merchantDevice;
  }
  
  /**
   * Gets the shopper interactive device.
   *
   * @return the shopper interactive device
   */
  public ShopperInteractiveDevice getShopperInteractiveDevice() {
    return shopperInteractiveDevice;
  }
  
  /**
   * Sets the shopper interactive device.
   *
   * @param shopperInteractiveDevice the new shopper interactive device
   * @throws ValidationException the validation exception
   */
  public void setShopperInteractiveDevice(ShopperInteractiveDevice shopperInteractiveDevice) throws ValidationException {
    
    // Null is rejected, as in setAdyenLibrary.
    if (shopperInteractiveDevice == null) {
      throw new ValidationException(getClass().getSimpleName(), "setShopperInteractiveDevice(ShopperInteractiveDevice shopperInteractiveDevice)", "Value cannot be null");
    }
    
    this.shopperInteractiveDevice = shopperInteractiveDevice;
  }
}
