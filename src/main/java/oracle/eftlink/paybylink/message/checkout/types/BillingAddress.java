/*
 * Holds the six parts of a billing address as strings. It fills them one element at a time while
 * an incoming JSON object is parsed, and writes them back out through addData when the entity is
 * serialised. While parsing, endElement sends each finished value, by the current element name, to
 * the matching setter, which rejects null; endObject then detaches the entity from its parent. On
 * output, addEntityData lets the base class write first and then adds the fields in a fixed order,
 * dropping only an empty stateOrProvince. The setBillingAddress* methods store nothing; they check
 * the values already held against the request and result passed in, and either throw or log.
 */
package oracle.eftlink.paybylink.message.checkout.types;

import manito.eft.common.Utils;
import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.message.BaseJSONMessage;
import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;

public class BillingAddress extends BaseJSONMessage
{
   // Static fields for element names
   public static final String ELEMENT_NAME = "billingAddress";
   /**
    * Each key below is used twice: to match the parsed element in endElement and as the output
    * name in addEntityData. Renaming one changes both how that field is read and how it is
    * written.
    */
   public static final String CITY_ELEMENT = "city";
   public static final String COUNTRY_ELEMENT = "country";
   public static final String HOUSE_NUMBER_OR_NAME_ELEMENT = "houseNumberOrName";
   public static final String POSTAL_CODE_ELEMENT = "postalCode";
   public static final String STATE_OR_PROVINCE_ELEMENT = "stateOrProvince";
   public static final String STREET_ELEMENT = "street";

   // Local fields for element values
   protected String city;
   /**
    * The required and optional markers are not enforced by the setters. Only addEntityData treats
    * stateOrProvince differently. The setBillingAddressDetails checks treat it as optional.
    */
   protected String country; /* required */
   protected String houseNumberOrName; /* required */
   protected String postalCode; /* required */
   protected String stateOrProvince; /* optional */
   protected String street; /* required */

   /**
    * Expects currentElementName to be set before the call, because a switch on a null String
    * throws NullPointerException. A name that matches none of the six keys stores nothing, but the
    * name is still cleared afterwards.
    */
   @Override
   public void endElement(String elementValue) throws ValidationException
   {
      switch(this.currentElementName)
      {
         case CITY_ELEMENT:
            this.setCity(elementValue);
            break;
         case COUNTRY_ELEMENT:
            this.setCountry(elementValue);
            break;
         case HOUSE_NUMBER_OR_NAME_ELEMENT:
            this.setHouseNumberOrName(elementValue);
            break;
         case POSTAL_CODE_ELEMENT:
            this.setPostalCode(elementValue);
            break;
         case STATE_OR_PROVINCE_ELEMENT:
            this.setStateOrProvince(elementValue);
            break;
         case STREET_ELEMENT:
            this.setStreet(elementValue);
            break;
      }

      // Reset back to null to ensure no further data is processed for this element
      currentElementName = null;
   }

   /**
    * Only the parent link is cleared here; the six field values are left as they were.
    */
   @Override
   public void endObject() throws ValidationException
   {
      // Reset the parent of this entity - indicates no parent entity
      this.setParent(null);
   }
   
   /**
    * Fields are written after the base class output, in the order city, country,
    * houseNumberOrName, postalCode, stateOrProvince, street. Five of them go to addData even while
    * still null because their setter was never called.
    */
   @Override
   public void addEntityData() throws ValidationException
   {
      // Allow base class to process
      super.addEntityData();

      // Add all fields - if expecting a collection will need association
      // and called addEntityData() on predecessor levels
     
      this.addData(CITY_ELEMENT, this.getCity());
      this.addData(COUNTRY_ELEMENT, this.getCountry());
      this.addData(HOUSE_NUMBER_OR_NAME_ELEMENT, this.getHouseNumberOrName());
      this.addData(POSTAL_CODE_ELEMENT, this.getPostalCode());
      // Only stateOrProvince is skipped, and an empty string is skipped as well as null. For
      // example, stateOrProvince "" gives five entries and "CA" gives six.
      if(!Utils.isNullOrEmpty(this.getStateOrProvince()))
         this.addData(STATE_OR_PROVINCE_ELEMENT, this.getStateOrProvince());
      this.addData(STREET_ELEMENT, this.getStreet());
   }
   
   // TODO: Update to the correct EFT Request/Result objects
   public void setBillingAddressDetails(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result) throws ValidationException
   {
      // Runs the six checks in a fixed order and stops at the first ValidationException. With
      // request and result both null, the error therefore always names city, and the later fields
      // are never checked.
      this.setBillingAddressCity(messageProcessor, request, result, true);
      this.setBillingAddressCountry(messageProcessor, request, result, true);
      this.setBillingAddressHouseNumberOrName(messageProcessor, request, result, true);
      this.setBillingAddressPostalCode(messageProcessor, request, result, true);
      // stateOrProvince is optional: addEntityData leaves it out when empty.
      this.setBillingAddressStateOrProvince(messageProcessor, request, result, false);
      this.setBillingAddressStreet(messageProcessor, request, result, true);
   }

   // TODO: Update to use correct EFT Request/Result objects from combination of request and result params
   public void setBillingAddressCity(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory) throws ValidationException
   {
      // The branch is taken in two cases: request and result are both null, or result is present
      // and city is null or empty. When request is set and result is null, the check passes
      // whatever city holds; for example, request set, result null and city "" gives no exception.
      // Nothing is assigned here, whatever the method name says.
      if(((request == null && result == null) || (result != null && Utils.isNullOrEmpty(this.getCity()))))
      {
         // mandatory only chooses between throwing and a debug log; city is left unchanged either
         // way.
         if(mandatory)
            throw new ValidationException(getClass().getSimpleName(), "setBillingAddressCity(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)", "Value cannot be null");
         else
            LOG.debug(getClass().getSimpleName() + ".setBillingAddressCity: city ignored as not mandatory");
      }
   }

   // TODO: Update to use correct EFT Request/Result objects from combination of request and result params
   public void setBillingAddressCountry(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory) throws ValidationException
   {
      // Same two-case test as the city check, applied to country.
      if(((request == null && result == null) || (result != null && Utils.isNullOrEmpty(this.getCountry()))))
      {
         if(mandatory)
            throw new ValidationException(getClass().getSimpleName(), "setBillingAddressCountry(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)", "Value cannot be null");
         else
            LOG.debug(getClass().getSimpleName() + ".setBillingAddressCountry: country ignored as not mandatory");
      }
   }

   // TODO: Update to use correct EFT Request/Result objects from combination of request and result params
   public void setBillingAddressHouseNumberOrName(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory) throws ValidationException
   {
      // Same two-case test, applied to houseNumberOrName.
      if(((request == null && result == null) || (result != null && Utils.isNullOrEmpty(this.getHouseNumberOrName()))))
      {
         if(mandatory)
            throw new ValidationException(getClass().getSimpleName(), "setBillingAddressHouseNumberOrName(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)", "Value cannot be null");
         else
            LOG.debug(getClass().getSimpleName() + ".setBillingAddressHouseNumberOrName: houseNumberOrName ignored as not mandatory");
      }
   }

   // TODO: Update to use correct EFT Request/Result objects from combination of request and result params
   public void setBillingAddressPostalCode(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory) throws ValidationException
   {
      // Same two-case test, applied to postalCode.
      if(((request == null && result == null) || (result != null && Utils.isNullOrEmpty(this.getPostalCode()))))
      {
         if(mandatory)
            throw new ValidationException(getClass().getSimpleName(), "setBillingAddressPostalCode(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)", "Value cannot be null");
         else
            LOG.debug(getClass().getSimpleName() + ".setBillingAddressPostalCode: postalCode ignored as not mandatory");
      }
   }

   // TODO: Update to use correct EFT Request/Result objects from combination of request and result params
   public void setBillingAddressStateOrProvince(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory) throws ValidationException
   {
      // setBillingAddressDetails passes false, so an empty stateOrProvince only logs; a caller
      // passing true turns the same case into an exception.
      if(((request == null && result == null) || (result != null && Utils.isNullOrEmpty(this.getStateOrProvince()))))
      {
         if(mandatory)
            throw new ValidationException(getClass().getSimpleName(), "setBillingAddressStateOrProvince(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)", "Value cannot be null");
         else
            LOG.debug(getClass().getSimpleName() + ".setBillingAddressStateOrProvince: stateOrProvince ignored as not mandatory");
      }
   }

   // TODO: Update to use correct EFT Request/Result objects from combination of request and result params
   public void setBillingAddressStreet(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory) throws ValidationException
   {
      // Same two-case test, applied to street.
      if(((request == null && result == null) || (result != null && Utils.isNullOrEmpty(this.getStreet()))))
      {
         if(mandatory)
            throw new ValidationException(getClass().getSimpleName(), "setBillingAddressStreet(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)", "Value cannot be null");
         else
            LOG.debug(getClass().getSimpleName() + ".setBillingAddressStreet: street ignored as not mandatory");
      }
   }

   // Getters and setters for element properties
   public String getCity() { return this.city; }
   /**
    * Setters reject only null. An empty string is stored, then passes through addData for every
    * field except stateOrProvince, and fails the result-present checks above.
    */
   public void setCity(String value) throws ValidationException
   {
      if(value == null)
         throw new ValidationException(getClass().getSimpleName(), "setCity(String city)", "Value cannot be null");
      this.city = value;
   }

   public String getCountry() { return this.country; }
   public void setCountry(String value) throws ValidationException
   {
      if(value == null)
         throw new ValidationException(getClass().getSimpleName(), "setCountry(String country)", "Value cannot be null");
      this.country = value;
   }

   public String getHouseNumberOrName() { return this.houseNumberOrName; }
   public void setHouseNumberOrName(String value) throws ValidationException
   {
      if(value == null)
         throw new ValidationException(getClass().getSimpleName(), "setHouseNumberOrName(String houseNumberOrName)", "Value cannot be null");
      this.houseNumberOrName = value;
   }

   public String getPostalCode() { return this.postalCode; }
   public void setPostalCode(String value) throws ValidationException
   {
      if(value == null)
         throw new ValidationException(getClass().getSimpleName(), "setPostalCode(String postalCode)", "Value cannot be null");
      this.postalCode = value;
   }

   public String getStateOrProvince() { return this.stateOrProvince; }
   /**
    * Because null is refused here, endElement can never clear a field once it is set; an empty
    * value replaces it instead.
    */
   public void setStateOrProvince(String value) throws ValidationException
   {
      if(value == null)
         throw new ValidationException(getClass().getSimpleName(), "setStateOrProvince(String stateOrProvince)", "Value cannot be null");
      this.stateOrProvince = value;
   }

   public String getStreet() { return this.street; }
   public void setStreet(String value) throws ValidationException
   {
      if(value == null)
         throw new ValidationException(getClass().getSimpleName(), "setStreet(String street)", "Value cannot be null");
      this.street = value;
   }
}
