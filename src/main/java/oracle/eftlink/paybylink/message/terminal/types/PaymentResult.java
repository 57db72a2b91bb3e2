/*
 * Models a JSON object with an amounts block, an online flag, acquirer data and instrument data,
 * and does two jobs. While a response is parsed, the streaming callbacks startElement, endElement,
 * endObject and endArray are routed through boolean flags to whichever child object is open. A
 * child hands control back by clearing its own parent. When a reply is built,
 * setPaymentResultDetails lets each child already present fill itself from an EPSResult.
 * addEntityData then writes the non-empty parts back out.
 */
package oracle.eftlink.paybylink.message.terminal.types;

import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.message.BaseJSONMessage;
import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;

/**
 * The payment result of the authorisation.
 */
public class PaymentResult
   extends BaseJSONMessage {

   public static final String ELEMENT_NAME = "PaymentResult";

   /**
    * These keys work in both directions: startElement matches incoming element names against them,
    * and addEntityData uses them as output keys, so renaming one changes parsing and serialising
    * together.
    */
   public static final String AMOUNTS_RESP_ELEMENT = "AmountsResp";
   public static final String ONLINE_FLAG_ELEMENT = "OnlineFlag";
   public static final String PAYMENT_ACQUIRER_ELEMENT = "PaymentAcquirerData";
   public static final String PAYMENT_INSTRUMENT_ELEMENT = "PaymentInstrumentData";


   /**
    * Routing flags: each is raised when its child's key opens and dropped in endObject once that
    * child reports it has closed. Events go to the first flag that is true, checked in the order
    * AmountsResp, PaymentAcquirerData, PaymentInstrumentData.
    */
   private boolean inAmountsResp = false;
   private boolean inPaymentAcquirerData = false;
   private boolean inPaymentInstrumentData = false;

   /**
    * In this class, children are created only by startElement or supplied through the setters. The
    * setPaymentResult* methods never create them; they only fill ones already present.
    */
   protected AmountsResp amountsResp;
   protected Boolean onlineFlag;
   protected PaymentAcquirerData paymentAcquirerData;
   protected PaymentInstrumentData paymentInstrumentData;

   @Override
   public void startElement(String elementName) throws ValidationException {
      // The base class sees every element name before any routing, so its handling also applies to
      // names that are then delegated to a child.
      super.startElement(elementName);

      // Only the three object-valued keys turn routing on. OnlineFlag and any other key leave
      // every flag unchanged and so stay at this level.
      switch (elementName) {
      case AMOUNTS_RESP_ELEMENT:
         inAmountsResp = true;
         break;
      case PAYMENT_ACQUIRER_ELEMENT:
         inPaymentAcquirerData = true;
         break;
      case PAYMENT_INSTRUMENT_ELEMENT:
         inPaymentInstrumentData = true;
         break;
      }

      // A fresh child is created, replacing any earlier one, only when the key is the child's own
      // name, and it is linked back to this object. It then also receives its own opening key.
      // Example: when AmountsResp opens, inAmountsResp is set, a new AmountsResp is built and
      // AmountsResp is forwarded to it; a key nested inside it skips creation and is forwarded
      // straight on.
      if (inAmountsResp) {
         if (elementName.equals(AMOUNTS_RESP_ELEMENT)) {
            amountsResp = new AmountsResp();
            amountsResp.setParent(this);
         }
         amountsResp.startElement(elementName);
      } else if (inPaymentAcquirerData) {
         if (elementName.equals(PAYMENT_ACQUIRER_ELEMENT)) {
            paymentAcquirerData = new PaymentAcquirerData();
            paymentAcquirerData.setParent(this);
         }
         paymentAcquirerData.startElement(elementName);
      } else if (inPaymentInstrumentData) {
         if (elementName.equals(PAYMENT_INSTRUMENT_ELEMENT)) {
            paymentInstrumentData = new PaymentInstrumentData();
            paymentInstrumentData.setParent(this);
         }
         paymentInstrumentData.startElement(elementName);
      }

   }

   @Override
   public void endElement(String value) throws ValidationException {
      // A value goes to the open child if there is one; only when no child is open is it read as
      // one of this object's own scalar fields.
      if (inAmountsResp) {
         amountsResp.endElement(value);
      } else if (inPaymentAcquirerData) {
         paymentAcquirerData.endElement(value);
      } else if (inPaymentInstrumentData) {
         paymentInstrumentData.endElement(value);
      } else {
         // A switch on a null String throws NullPointerException, so currentElementName must be
         // set when a value reaches this level. Keys other than OnlineFlag are dropped silently.
         switch (currentElementName) {
         case ONLINE_FLAG_ELEMENT:
            // Boolean.parseBoolean gives true only for the text true in any letter case; any other
            // text, such as 1 or yes, gives false. It never returns null, so setOnlineFlag cannot
            // throw here.
            setOnlineFlag(Boolean.parseBoolean(value));
            break;
         }
      }

      // Cleared after every value, including delegated ones, so a later value is never paired with
      // a stale key.
      currentElementName = null;

   }

   @Override
   public void endObject() throws ValidationException {
      // A closing brace is first offered to the open child. The child signals that the brace
      // closed its own object by clearing its parent, as this class does below, and only then is
      // the flag dropped so later events return to this level. A brace that closes an object
      // nested deeper inside the child leaves the parent set and the flag on.
      if (inAmountsResp) {
         amountsResp.endObject();
         if (amountsResp.getParent() == null) {
            inAmountsResp = false;
         }
      } else if (inPaymentAcquirerData) {
         paymentAcquirerData.endObject();
         if (paymentAcquirerData.getParent() == null) {
            inPaymentAcquirerData = false;
         }
      } else if (inPaymentInstrumentData) {
         paymentInstrumentData.endObject();
         if (paymentInstrumentData.getParent() == null) {
            inPaymentInstrumentData = false;
         }
      } else if (!inAmountsResp && !inPaymentAcquirerData && !inPaymentInstrumentData) {
         // Reached only when no child is open, so this brace closes this object itself; clearing
         // the parent is the signal the enclosing object checks before it stops routing events
         // here.
         setParent(null);
      }
   }

   @Override
   public void endArray() throws ValidationException {
      // Array ends are forwarded only to an open child; at this level they are ignored.
      if (inAmountsResp) {
         amountsResp.endArray();
      } else if (inPaymentAcquirerData) {
         paymentAcquirerData.endArray();
      } else if (inPaymentInstrumentData) {
         paymentInstrumentData.endArray();
      }
   }

   @Override
   public void addEntityData() throws ValidationException {
      // Base data is written first, then fields in a fixed order: AmountsResp, OnlineFlag,
      // PaymentAcquirerData, PaymentInstrumentData.
      super.addEntityData();
      // A child is written only if it exists and its getData(false,true) text is non-empty, so a
      // child that was created but never filled does not add an empty entry.
      if (getAmountsResp() != null && getAmountsResp().getData(false,true).length() > 0) {
         addData(AMOUNTS_RESP_ELEMENT, getAmountsResp());
      }
      // The flag is written whenever it has been set, whether true or false.
      if (isOnlineFlag() != null) {
         addData(ONLINE_FLAG_ELEMENT, isOnlineFlag());
      }
      if (getPaymentAcquirerData() != null && getPaymentAcquirerData().getData(false,true).length() > 0) {
         addData(PAYMENT_ACQUIRER_ELEMENT, getPaymentAcquirerData());
      }
      if (getPaymentInstrumentData() != null && getPaymentInstrumentData().getData(false,true).length() > 0) {
         addData(PAYMENT_INSTRUMENT_ELEMENT, getPaymentInstrumentData());
      }
   }

   /**
    * Every part is passed mandatory false, so a null result or an absent child is only logged at
    * debug level and never throws. Children that are present are filled in the order shown.
    */
   public void setPaymentResultDetails(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result)
      throws ValidationException {
      // amountsResp
      setPaymentResultAmountsResp(messageProcessor, result, false);
      // onlineFlag
      setPaymentResultOnlineFlag(messageProcessor, result, false);
      // paymentAcquirerData
      setPaymentResultPaymentAcquirerData(messageProcessor, result, false);
      // paymentInstrumentData
      setPaymentResultPaymentInstrumentData(messageProcessor, result, false);
   }


   protected void setPaymentResultAmountsResp(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor,
      EPSResult result, boolean mandatory) throws ValidationException {

      // Throws only when mandatory; otherwise a null result or a missing AmountsResp is skipped.
      // No child is created here, so a PaymentResult that never received an AmountsResp stays
      // without one.
      if (result == null || (result != null && getAmountsResp() == null)) {
         if (mandatory) {
            throw new ValidationException(getClass().getSimpleName(),
               "setPaymentResultAmountsResp(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)",
               "Value cannot be null");
         } else {
            LOG.debug(getClass().getSimpleName() + ".setPaymentResultAmountsResp: amountsResp ignored as not mandatory");
         }
      } else {
         // recurse down through AmountsResp
         getAmountsResp().setAmountsRespDetails(messageProcessor, result);
      }
   }

   protected void setPaymentResultOnlineFlag(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor,
      EPSResult result, boolean mandatory) throws ValidationException {

      // Only the presence check is done, because the flag already lives on this object and needs
      // nothing from the result. With mandatory true, this just requires that the flag was parsed
      // or set earlier.
      if (result == null || (result != null && isOnlineFlag() == null)) {
         if (mandatory) {
            throw new ValidationException(getClass().getSimpleName(),
               "setPaymentResultOnlineFlag(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)",
               "Value cannot be null");
         } else {
            LOG.debug(getClass().getSimpleName() + ".setPaymentResultOnlineFlag: onlineFlag ignored as not mandatory");
         }
      } else {
         // field to stay at this level so nothing to do
      }
   }

   protected void setPaymentResultPaymentAcquirerData(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor,
      EPSResult result, boolean mandatory) throws ValidationException {

      // Follows the same rule as AmountsResp: an existing PaymentAcquirerData is filled from the
      // result, and a missing one is skipped unless mandatory.
      if (result == null || (result != null && getPaymentAcquirerData() == null)) {
         if (mandatory) {
            throw new ValidationException(getClass().getSimpleName(),
               "setPaymentResultPaymentAcquirerData(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)",
               "Value cannot be null");
         } else {
            LOG.debug(getClass().getSimpleName() +
               ".setPaymentResultPaymentAcquirerData: paymentAcquirerData ignored as not mandatory");
         }
      } else {
         // recurse down through PaymentAcquirerData
         getPaymentAcquirerData().setPaymentAcquirerDataDetails(messageProcessor, result);
      }
   }

   protected void setPaymentResultPaymentInstrumentData(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor,
      EPSResult result, boolean mandatory) throws ValidationException {

      // An existing PaymentInstrumentData is filled from the result; with mandatory false, a
      // missing child or null result is only logged.
      if (result == null || (result != null && getPaymentInstrumentData() == null)) {
         if (mandatory) {
            throw new ValidationException(getClass().getSimpleName(),
               "setPaymentResultPaymentInstrumentData(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)",
               "Value cannot be null");
         } else {
            LOG.debug(getClass().getSimpleName() +
               ".setPaymentResultPaymentInstrumentData: paymentInstrumentData ignored as not mandatory");
         }
      } else {
         // recurse down through PaymentInstrumentData
         getPaymentInstrumentData().setPaymentInstrumentDataDetails(messageProcessor, result);
      }
   }

   /**
    * Gets the value of the amountsResp property.
    *
    * @return
     *     possible object is
    * {@link AmountsResp }
    *
    */
   public AmountsResp getAmountsResp() {
      return amountsResp;
   }

   /**
    * Sets the value of the amountsResp property.
    *
    * @param amountsResp
    *     allowed object is
    */
   public void setAmountsResp(AmountsResp amountsResp)
      throws ValidationException {
      // Null is rejected, so no setter can clear a child once it is set; a new startElement for
      // its key replaces it by direct assignment.
      if (amountsResp == null) {
         throw new ValidationException(getClass().getSimpleName(), "setAmountsResp(AmountsResp amountsResp)",
            "Value cannot be null");
      }
      this.amountsResp = amountsResp;
   }

   /**
    * Gets the value of the onlineFlag property.
    *
    * @return
     *     possible object is
    */
   public Boolean isOnlineFlag() {
      return onlineFlag;
   }

   /**
    * Sets the value of the onlineFlag property.
    *
    * @param onlineFlag
    *     allowed object is
    */
   public void setOnlineFlag(Boolean onlineFlag)
      throws ValidationException {
      // Null is rejected, so after its first assignment the flag can only switch between true and
      // false.
      if (onlineFlag == null) {
         throw new ValidationException(getClass().getSimpleName(), "setOnlineFlag(Boolean onlineFlag)",
            "Value cannot be null");
      }
      this.onlineFlag = onlineFlag;
   }

   /**
    * Gets the value of the paymentAcquirerData property.
    *
    * @return
     *     possible object is
    * {@link PaymentAcquirerData }
    *
    */
   public PaymentAcquirerData getPaymentAcquirerData() {
      return paymentAcquirerData;
   }

   /**
    * Sets the value of the paymentAcquirerData property.
    *
    * @param paymentAcquirerData
    *     allowed object is
    */
   public void setPaymentAcquirerData(PaymentAcquirerData paymentAcquirerData)
      throws ValidationException {
      if (paymentAcquirerData == null) {
         throw new ValidationException(getClass().getSimpleName(),
            "setPaymentAcquirerData(PaymentAcquirerData paymentAcquirerData)", "Value cannot be null");
      }
      this.paymentAcquirerData = paymentAcquirerData;
   }

   /**
    * Gets the value of the paymentInstrumentData property.
    *
    * @return
     *     possible object is
    * {@link PaymentInstrumentData }
    *
    */
   public PaymentInstrumentData getPaymentInstrumentData() {
      return paymentInstrumentData;
   }

   /**
    * Sets the value of the paymentInstrumentData property.
    *
    * @param paymentInstrumentData
    *     allowed object is
    */
   public void setPaymentInstrumentData(PaymentInstrumentData paymentInstrumentData)
      throws ValidationException {
      if (paymentInstrumentData == null) {
         throw new ValidationException(getClass().getSimpleName(), "setPaymentInstrumentData(PaymentInstrumentData paymentInstrumentData)",
            "Value cannot be null");
      }
      this.paymentInstrumentData = paymentInstrumentData;
   }

}
