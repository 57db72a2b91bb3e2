/*
 * Holds the five MessageReference values of a terminal message and moves them between JSON and
 * object form. Parsed values arrive through endElement, which routes each one by the current key
 * to a setter that rejects null. addEntityData writes back only the values that are set.
 * setMessageReferenceDetails fills the fields from the message header of the request held by the
 * core's current message processor, one helper per field, and logs failures instead of throwing
 * them because every call passes mandatory as false.
 */
package oracle.eftlink.paybylink.message.terminal.types;

import manito.eft.common.Utils;
import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.PayByLinkCore;
import oracle.eftlink.paybylink.message.BaseJSONMessage;
import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;
import oracle.eftlink.paybylink.message.terminal.SaleToPOIRequest;
import oracle.eftlink.paybylink.message.terminal.types.enums.MessageCategory;

public class MessageReference extends BaseJSONMessage {
  public static final String ELEMENT_NAME = "MessageReference";

  /**
   * Key names shared by endElement and addEntityData, so changing one changes both the parsing and
   * the output of that value.
   */
  public static final String MESSAGE_CATEGORY_ELEMENT = "MessageCategory";
  public static final String SERVICE_ID_ELEMENT = "ServiceID";
  public static final String DEVICE_ID_ELEMENT = "DeviceID";
  public static final String SALE_ID_ELEMENT = "SaleID";
  public static final String POI_ID_ELEMENT = "POIID";

  /**
   * All five start as null and stay null until a setter runs; addEntityData leaves unset values
   * out of the output.
   */
  protected MessageCategory messageCategory;
  protected String serviceID;
  protected String deviceID;
  protected String saleID;
  protected String pOIID;

  public void endElement(String value) throws ValidationException {
    // currentElementName is inherited and holds the key whose value just ended; any key matching
    // none of the constants falls to default and the value is dropped.
    switch (currentElementName) {

      case MESSAGE_CATEGORY_ELEMENT:
        // If the lookup yields null, setMessageCategory throws ValidationException, so parsing
        // fails here rather than storing null.
        setMessageCategory(MessageCategory.getMessageCategory(value));
        break;

      case SERVICE_ID_ELEMENT:
        setServiceID(value);
        break;

      case DEVICE_ID_ELEMENT:
        setDeviceID(value);
        break;

      case SALE_ID_ELEMENT:
        setSaleID(value);
        break;

      case POI_ID_ELEMENT:
        setpOIID(value);
        break;

      default:
        break;
    }
    // Cleared after every value, ignored ones included, so the key must be set again before the
    // next endElement can route anything.
    currentElementName = null;
  }

  public void endObject() throws ValidationException {
    // Drops the parent reference once this object has ended.
    setParent(null);
  }

  public void addEntityData() throws ValidationException {
    // Base-class entries are added before this class's own keys, which follow in the order of the
    // checks below.
    super.addEntityData();

    if (getMessageCategory() != null) {
      addData(MESSAGE_CATEGORY_ELEMENT, getMessageCategory());
    }

    // Empty strings count as unset: setServiceID("") stores "", but nothing is written for it
    // here, while messageCategory only has to be non-null.
    if (!Utils.isNullOrEmpty(getServiceID())) {
      addData(SERVICE_ID_ELEMENT, getServiceID());
    }

    if (!Utils.isNullOrEmpty(getDeviceID())) {
      addData(DEVICE_ID_ELEMENT, getDeviceID());
    }

    if (!Utils.isNullOrEmpty(getSaleID())) {
      addData(SALE_ID_ELEMENT, getSaleID());
    }

    if (!Utils.isNullOrEmpty(getpOIID())) {
      addData(POI_ID_ELEMENT, getpOIID());
    }
  }

  public void setMessageReferenceDetails(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result) throws ValidationException {
    // Each helper works on its own field, so a failure in one does not stop the rest; with
    // mandatory false each failure becomes a log line.
    setMessageReferenceMessageCategory(messageProcessor, request, result, false);
    setMessageReferenceServiceID(messageProcessor, request, result, false);
    setMessageReferenceDeviceID(messageProcessor, request, result, false);
    setMessageReferenceSaleID(messageProcessor, request, result, false);
    setMessageReferencePOIID(messageProcessor, request, result, false);
  }

  protected void setMessageReferenceMessageCategory(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory) throws ValidationException {
    // Because && binds tighter than ||, this skips when both request and result are null, or when
    // a result is given and the field is still unset. With request set and result null, the copy
    // below runs; with request null, result set and the field already set, the guard passes but
    // nothing is copied.
    if (request == null && result == null || result != null && getMessageCategory() == null) {
      if (mandatory) {
        throw new ValidationException(getClass().getSimpleName(), "setMessageReferenceMessageCategory(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)", "Value cannot be null");
      }
      else {
        LOG.debug(getClass().getSimpleName() + ".setMessageReferenceMessageCategory: messageCategory ignored as not mandatory");
      }
      return;
    }

    try {
      if (request != null) {
        // A core of another type raises ClassCastException, which the catch below handles like any
        // other failure.
        PayByLinkCore core = (PayByLinkCore)messageProcessor.getCore();
        AdyenMessageProcessor<?, ?> currentMessageProcessor = core.getMessageHandler().getCurrentMessageProcessor();

        // With only a default case, every action copies the value from the current request's
        // header.
        switch (request.getAction()) {
          // TODO - add cases where the messageCategory needs to be set

          default: {
            MessageHeader messageHeader = ((SaleToPOIRequest)currentMessageProcessor.getAdyenRequest()).getMessageHeader();
            // A null header category makes the setter throw, so the field keeps its old value
            // unless mandatory is true.
            setMessageCategory(messageHeader.getMessageCategory());
          }
        }
      }
    }
    catch (Exception e) {
      // When mandatory, a ValidationException is rethrown unchanged and any other exception is
      // wrapped in one; otherwise the error is only logged.
      if (mandatory) {
        if (e instanceof ValidationException) {
          throw e;
        }
        throw new ValidationException(e);
      }
      else {
        LOG.warn(getClass().getSimpleName() + ".setMessageReferenceMessageCategory: messageCategory threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
      }
    }
  }

  protected void setMessageReferenceServiceID(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory) throws ValidationException {
    // Same skip test as for the message category, except that an empty string also counts as
    // unset.
    if (request == null && result == null || result != null && Utils.isNullOrEmpty(getServiceID())) {
      if (mandatory) {
        throw new ValidationException(getClass().getSimpleName(), "setMessageReferenceServiceID(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)", "Value cannot be null");
      }
      else {
        LOG.debug(getClass().getSimpleName() + ".setMessageReferenceServiceID: serviceID ignored as not mandatory");
      }
      return;
    }

    try {
      if (request != null) {
        PayByLinkCore core = (PayByLinkCore)messageProcessor.getCore();
        AdyenMessageProcessor<?, ?> currentMessageProcessor = core.getMessageHandler().getCurrentMessageProcessor();

        // As with the category, every action falls to default and copies from the current
        // request's header.
        switch (request.getAction()) {
          // TODO - add cases where the serviceID needs to be set

          default: {
            MessageHeader messageHeader = ((SaleToPOIRequest)currentMessageProcessor.getAdyenRequest()).getMessageHeader();
            // A null header value makes setServiceID throw, which is logged below unless mandatory
            // is true.
            setServiceID(messageHeader.getServiceID());
          }
        }
      }
    }
    catch (Exception e) {
      if (mandatory) {
        if (e instanceof ValidationException) {
          throw e;
        }
        throw new ValidationException(e);
      }
      else {
        LOG.warn(getClass().getSimpleName() + ".setMessageReferenceServiceID: serviceID threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
      }
    }
  }

  protected void setMessageReferenceDeviceID(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory) throws ValidationException {
    // Only this skip test runs; the method never assigns deviceID, so it keeps whatever endElement
    // or setDeviceID stored.
    if (request == null && result == null || result != null && Utils.isNullOrEmpty(getDeviceID())) {
      if (mandatory) {
        throw new ValidationException(getClass().getSimpleName(), "setMessageReferenceDeviceID(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)", "Value cannot be null");
      }
      else {
        LOG.debug(getClass().getSimpleName() + ".setMessageReferenceDeviceID: deviceID ignored as not mandatory");
      }
      return;
    }

    //TODO - do we have to set the deviceID?
  }

  protected void setMessageReferenceSaleID(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory) throws ValidationException {
    // Same skip test as for the service ID, with an empty saleID counting as unset.
    if (request == null && result == null || result != null && Utils.isNullOrEmpty(getSaleID())) {
      if (mandatory) {
        throw new ValidationException(getClass().getSimpleName(), "setMessageReferenceSaleID(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)", "Value cannot be null");
      }
      else {
        LOG.debug(getClass().getSimpleName() + ".setMessageReferenceSaleID: saleID ignored as not mandatory");
      }
      return;
    }

    try {
      if (request != null) {
        PayByLinkCore core = (PayByLinkCore)messageProcessor.getCore();
        // The value comes from the request held by the core's current message processor, not from
        // the request argument, which only selects the action.
        AdyenMessageProcessor<?, ?> currentMessageProcessor = core.getMessageHandler().getCurrentMessageProcessor();

        switch (request.getAction()) {
          // TODO - add cases where the saleID needs to be set

          default: {
            MessageHeader messageHeader = ((SaleToPOIRequest)currentMessageProcessor.getAdyenRequest()).getMessageHeader();
            // A null sale ID in the header throws from setSaleID and is handled by the catch
            // below.
            setSaleID(messageHeader.getSaleID());
          }
        }
      }
    }
    catch (Exception e) {
      if (mandatory) {
        if (e instanceof ValidationException) {
          throw e;
        }
        throw new ValidationException(e);
      }
      else {
        LOG.warn(getClass().getSimpleName() + ".setMessageReferenceSaleID: saleID threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
      }
    }
  }

  protected void setMessageReferencePOIID(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory) throws ValidationException {
    // Same skip test as the other string fields, applied to pOIID.
    if (request == null && result == null || result != null && Utils.isNullOrEmpty(getpOIID())) {
      if (mandatory) {
        throw new ValidationException(getClass().getSimpleName(), "setMessageReferencePOIID(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)", "Value cannot be null");
      }
      else {
        LOG.debug(getClass().getSimpleName() + ".setMessageReferencePOIID: pOIID ignored as not mandatory");
      }
      return;
    }

    try {
      if (request != null) {
        PayByLinkCore core = (PayByLinkCore)messageProcessor.getCore();
        AdyenMessageProcessor<?, ?> currentMessageProcessor = core.getMessageHandler().getCurrentMessageProcessor();

        switch (request.getAction()) {
          // TODO - add cases where the pOIID needs to be set

          default: {
            // A failed cast or a missing header ends up in the catch below, the same way as for
            // the other fields.
            MessageHeader messageHeader = ((SaleToPOIRequest)currentMessageProcessor.getAdyenRequest()).getMessageHeader();
            setpOIID(messageHeader.getpOIID());
          }
        }
      }
    }
    catch (Exception e) {
      // As in the other helpers, only a mandatory call turns a failure into a thrown
      // ValidationException.
      if (mandatory) {
        if (e instanceof ValidationException) {
          throw e;
        }
        throw new ValidationException(e);
      }
      else {
        LOG.warn(getClass().getSimpleName() + ".setMessageReferencePOIID: pOIID threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
      }
    }
  }

  public MessageCategory getMessageCategory() {
    return messageCategory;
  }

  public void setMessageCategory(MessageCategory messageCategory) throws ValidationException {
    // Every setter here rejects null and throws ValidationException, but accepts an empty string;
    // the string setters follow the same rule.
    if (messageCategory == null) {
      throw new ValidationException(getClass().getSimpleName(), "setMessageCategory(String messageCategory)", "Value cannot be null");
    }

    this.messageCategory = messageCategory;
  }

  public String getServiceID() {
    return serviceID;
  }

  public void setServiceID(String serviceID) throws ValidationException {
    // Throwing here is what lets the helpers above treat a missing header value as an error.
    if (serviceID == null) {
      throw new ValidationException(getClass().getSimpleName(), "setServiceID(String serviceID)", "Value cannot be null");
    }

    this.serviceID = serviceID;
  }

  public String getDeviceID() {
    return deviceID;
  }

  public void setDeviceID(String deviceID) throws ValidationException {
    // Only endElement and external callers reach this setter, since no helper copies a device ID.
    if (deviceID == null) {
      throw new ValidationException(getClass().getSimpleName(), "setDeviceID(String deviceID)", "Value cannot be null");
    }

    this.deviceID = deviceID;
  }

  public String getSaleID() {
    return saleID;
  }

  public void setSaleID(String saleID) throws ValidationException {
    // An empty saleID passes this check, but addEntityData will not write it out.
    if (saleID == null) {
      throw new ValidationException(getClass().getSimpleName(), "setSaleID(String saleID)", "Value cannot be null");
    }

    this.saleID = saleID;
  }

  public String getpOIID() {
    return pOIID;
  }

  public void setpOIID(String pOIID) throws ValidationException {
    // The lowercase p in this setter and its getter matches the field name pOIID.
    if (pOIID == null) {
      throw new ValidationException(getClass().getSimpleName(), "setpOIID(String pOIID)", "Value cannot be null");
    }

    this.pOIID = pOIID;
  }
}
