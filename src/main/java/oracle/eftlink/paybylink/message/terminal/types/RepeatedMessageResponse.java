/*
 * Parses and writes a JSON object that pairs a MessageHeader with a RepeatedResponseMessageBody.
 * Parse events are routed by two flags to whichever child is open, and events at this level fall
 * back to the base class. A child hands control back by clearing its parent. addEntityData writes
 * both children, and setRepeatedMessageResponseDetails lets each child already present fill itself
 * from an EPSResult.
 */
package oracle.eftlink.paybylink.message.terminal.types;

import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.message.BaseJSONMessage;
import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;

/**
 * Repeated message response, holding a message header and the body of the repeated response.
 */
public class RepeatedMessageResponse
   extends BaseJSONMessage {

   public static final String ELEMENT_NAME = "RepeatedMessageResponse";

   public static final String MESSAGE_HEADER_ELEMENT = "MessageHeader";
   public static final String REPEATED_RESPONSE_MESSAGE_BODY_ELEMENT = "RepeatedResponseMessageBody";

   /**
    * Events go to the header when its flag is set, otherwise to the body. Each flag is raised when
    * its key opens and dropped in endObject once that child reports it has closed.
    */
   private boolean inMessageHeader = false;
   private boolean inRepeatedResponseMessageBody = false;

   protected MessageHeader messageHeader;
   protected RepeatedResponseMessageBody repeatedResponseMessageBody;

   @Override
   public void startElement(String elementName) throws ValidationException {
      super.startElement(elementName);

      switch (elementName) {
      case MESSAGE_HEADER_ELEMENT:
         inMessageHeader = true;
         break;
      case REPEATED_RESPONSE_MESSAGE_BODY_ELEMENT:
         inRepeatedResponseMessageBody = true;
         break;
      }

      // A new child is created only for the child's own key, replacing any previous one, and it
      // then receives that key too. Nested keys go to the existing child without creating
      // anything.
      if (inMessageHeader) {
         if (elementName.equals(MESSAGE_HEADER_ELEMENT)) {
            messageHeader = new MessageHeader();
            messageHeader.setParent(this);
         }
         messageHeader.startElement(elementName);
      } else if (inRepeatedResponseMessageBody) {
         if (elementName.equals(REPEATED_RESPONSE_MESSAGE_BODY_ELEMENT)) {
            repeatedResponseMessageBody = new RepeatedResponseMessageBody();
            repeatedResponseMessageBody.setParent(this);
         }
         repeatedResponseMessageBody.startElement(elementName);
      }

   }

   @Override
   public void endElement(String value) throws ValidationException {
      // A value outside both children is handed to the base class, so any scalar keys at this
      // level are left to its handling.
      if (inMessageHeader) {
         messageHeader.endElement(value);
      } else if (inRepeatedResponseMessageBody) {
         repeatedResponseMessageBody.endElement(value);
      } else {
         super.endElement(value);
      }
      // Reset after every value, delegated or not, so the next value is matched against a freshly
      // set name.
      currentElementName = null;

   }

   @Override
   public void endObject() throws ValidationException {
      // A child signals that a brace closed its own object by clearing its parent, and only then
      // is its flag dropped. Example: a brace that closes an object nested inside the header
      // leaves the header's parent set, so routing stays with the header.
      if (inMessageHeader) {
         messageHeader.endObject();
         if (messageHeader.getParent() == null) {
            inMessageHeader = false;
         }
      } else if (inRepeatedResponseMessageBody) {
         repeatedResponseMessageBody.endObject();
         if (repeatedResponseMessageBody.getParent() == null) {
            inRepeatedResponseMessageBody = false;
         }
      } else if (!inMessageHeader && !inRepeatedResponseMessageBody) {
         // Reached only when no child is open. The base class handles the brace first, then
         // clearing this object's parent tells the enclosing object that this one is complete.
         super.endObject();
         setParent(null);
      }
   }

   @Override
   public void endArray() throws ValidationException {
      // An array end goes to the open child or, at this level, to the base class.
      if (inMessageHeader) {
         messageHeader.endArray();
      } else if (inRepeatedResponseMessageBody) {
         repeatedResponseMessageBody.endArray();
      } else {
         super.endArray();
      }
   }

   @Override
   public void addEntityData() throws ValidationException {
      super.addEntityData();
      // After the base data, both children are passed to addData with no null or emptiness check,
      // header first.
      addData(MESSAGE_HEADER_ELEMENT, getMessageHeader());
      addData(REPEATED_RESPONSE_MESSAGE_BODY_ELEMENT, getRepeatedResponseMessageBody());
   }

   /**
    * Both parts are passed mandatory false, so a missing child or a null result is logged at debug
    * level rather than thrown. The header is handled before the body.
    */
   public void setRepeatedMessageResponseDetails(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor,
      EPSResult result) throws ValidationException {
      // messageHeader
      setRepeatedMessageResponseMessageHeader(messageProcessor, result, false);
      // repeatedResponseMessageBody
      setRepeatedMessageResponseRepeatedResponseMessageBody(messageProcessor, result, false);
   }


   protected void setRepeatedMessageResponseMessageHeader(
      AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)
      throws ValidationException {

      // Throws only when mandatory. An existing header is filled from the result alone, with null
      // in the second argument position, and no header is created here.
      if (result == null || (result != null && getMessageHeader() == null)) {
         if (mandatory) {
            throw new ValidationException(getClass().getSimpleName(),
               "setRepeatedMessageResponseMessageHeader(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)",
               "Value cannot be null");
         } else {
            LOG.debug(getClass().getSimpleName() +
               ".setRepeatedMessageResponseMessageHeader: messageHeader ignored as not mandatory");
         }
      } else {
         // recurse down through MessageHeader
         getMessageHeader().setMessageHeaderDetails(messageProcessor, null, result);
      }
   }

   protected void setRepeatedMessageResponseRepeatedResponseMessageBody(
      AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)
      throws ValidationException {

      // An existing body is filled from the result; a missing body or a null result is only logged
      // unless mandatory.
      if (result == null || (result != null && getRepeatedResponseMessageBody() == null)) {
         if (mandatory) {
            throw new ValidationException(getClass().getSimpleName(),
               "setRepeatedMessageResponseRepeatedResponseMessageBody(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)",
               "Value cannot be null");
         } else {
            LOG.debug(getClass().getSimpleName() +
               ".setRepeatedMessageResponseRepeatedResponseMessageBody: repeatedResponseMessageBody ignored as not mandatory");
         }
      } else {
         // recurse down through RepeatedResponseMessageBody
         getRepeatedResponseMessageBody().setRepeatedResponseMessageBodyDetails(messageProcessor, result);
      }
   }


   /**
    * Gets the value of the messageHeader property.
    *
    * @return
     *     possible object is
    * {@link MessageHeader }
    *
    */
   public MessageHeader getMessageHeader() {
      return messageHeader;
   }

   /**
    * Sets the value of the messageHeader property.
    *
    * @param messageHeader
    *     allowed object is
    */
   public void setMessageHeader(MessageHeader messageHeader)
      throws ValidationException {
      // Both setters reject null, so a child can be replaced but not removed.
      if (messageHeader == null) {
         throw new ValidationException(getClass().getSimpleName(),
            "setMessageHeader(MessageHeader messageHeader)", "Value cannot be null");
      }
      this.messageHeader = messageHeader;
   }

   /**
    * Gets the value of the repeatedResponseMessageBody property.
    *
    * @return
     *     possible object is
    * {@link RepeatedResponseMessageBody }
    *
    */
   public RepeatedResponseMessageBody getRepeatedResponseMessageBody() {
      return repeatedResponseMessageBody;
   }

   /**
    * Sets the value of the repeatedResponseMessageBody property.
    *
    * @param repeatedResponseMessageBody
    *     allowed object is
    */
   public void setRepeatedResponseMessageBody(RepeatedResponseMessageBody repeatedResponseMessageBody)
      throws ValidationException {
      if (repeatedResponseMessageBody == null) {
         throw new ValidationException(getClass().getSimpleName(),
            "setRepeatedResponseMessageBody(String repeatedResponseMessageBody)", "Value cannot be null");
      }
      this.repeatedResponseMessageBody = repeatedResponseMessageBody;
   }

}
