/*
 * Holds optional instalment settings, made up of two BigInteger numbers and two lists, and writes
 * only the ones that carry a value when the entity is serialised through addData. Unlike the
 * address types, it overrides neither endElement nor endObject. The setInstallmentOptions* methods
 * assign nothing. Each tests whether the request and its currency are present and, when called
 * from setInstallmentOptionsDetails with mandatory false, only logs at debug level when they are
 * not.
 */
package oracle.eftlink.paybylink.message.checkout.types;

import java.math.BigInteger;
import java.util.List;

import manito.eft.common.Utils;
import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.message.BaseJSONMessage;
import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;

public class InstallmentOptions extends BaseJSONMessage
{
   // Static fields for element names
   public static final String ELEMENT_NAME = "installmentOptions";
   /**
    * These names are used as the output keys in addEntityData.
    */
   public static final String MAX_VALUE_ELEMENT = "maxValue";
   public static final String PLANS_ELEMENT = "plans";
   public static final String PRESELECTED_VALUE_ELEMENT = "preselectedValue";
   public static final String VALUES_ELEMENT = "values";

   // Local fields for element values
   protected BigInteger maxValue;
   /**
    * The setters keep the caller's own list instances without copying them, so later changes to
    * those lists appear in the next addEntityData output.
    */
   protected List<String> plans;
   protected BigInteger preselectedValue;
   protected List<BigInteger> values;

   /**
    * Each field is written only when it carries a value: the two numbers when non-null, and the
    * lists when non-null and holding at least one entry. An empty plans list is therefore omitted
    * just like a missing one, and an object with nothing set adds nothing beyond the base class
    * output.
    */
   @Override
   public void addEntityData() throws ValidationException
   {
      // Allow base class to process
      super.addEntityData();

      // Add all fields - if expecting a collection will need association
      // and called addEntityData() on predecessor levels
     
      if(this.getMaxValue() != null)
         this.addData(MAX_VALUE_ELEMENT, this.getMaxValue());
      if(this.getPlans() != null && this.getPlans().size() > 0)
         this.addData(PLANS_ELEMENT, this.getPlans());
      if(this.getPreselectedValue() != null)
         this.addData(PRESELECTED_VALUE_ELEMENT, this.getPreselectedValue());
      if(this.getValues() != null && this.getValues().size() > 0)
         this.addData(VALUES_ELEMENT, this.getValues());
   }
   
   // TODO: Update to the correct EFT Request/Result objects
   public void setInstallmentOptionsDetails(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request) throws ValidationException
   {
      // All four checks run with mandatory false, so none of them can raise the
      // ValidationException, and each runs regardless of the others; a null request yields four
      // debug lines, one per field.
      this.setInstallmentOptionsMaxValue(messageProcessor, request, false);
      this.setInstallmentOptionsPlans(messageProcessor, request, false);
      this.setInstallmentOptionsPreselectedValue(messageProcessor, request, false);
      this.setInstallmentOptionsValues(messageProcessor, request, false);
   }

   // TODO: Update to use correct EFT Request/Result objects as map from 'currency' of request
   public void setInstallmentOptionsMaxValue(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory) throws ValidationException
   {
      // Only the request is tested. A null request, or a null or empty currency, takes the branch,
      // and getCurrency is not called on a null request because the || short-circuits. maxValue
      // itself is neither read nor changed.
      if(request == null || Utils.isNullOrEmpty(request.getCurrency()))
      {
         if(mandatory)
            throw new ValidationException(getClass().getSimpleName(), "setInstallmentOptionsMaxValue(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory)", "Value cannot be null");
         else
            LOG.debug(getClass().getSimpleName() + ".setInstallmentOptionsMaxValue: maxValue ignored as not mandatory");
      }
   }

   // TODO: Update to use correct EFT Request/Result objects as map from 'currency' of request
   public void setInstallmentOptionsPlans(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory) throws ValidationException
   {
      // Same request-and-currency test as the maxValue check; plans is not touched.
      if(request == null || Utils.isNullOrEmpty(request.getCurrency()))
      {
         if(mandatory)
            throw new ValidationException(getClass().getSimpleName(), "setInstallmentOptionsPlans(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory)", "Value cannot be null");
         else
            LOG.debug(getClass().getSimpleName() + ".setInstallmentOptionsPlans: plans ignored as not mandatory");
      }
   }

   // TODO: Update to use correct EFT Request/Result objects as map from 'currency' of request
   public void setInstallmentOptionsPreselectedValue(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory) throws ValidationException
   {
      // Same test; preselectedValue is not touched.
      if(request == null || Utils.isNullOrEmpty(request.getCurrency()))
      {
         if(mandatory)
            throw new ValidationException(getClass().getSimpleName(), "setInstallmentOptionsPreselectedValue(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory)", "Value cannot be null");
         else
            LOG.debug(getClass().getSimpleName() + ".setInstallmentOptionsPreselectedValue: preselectedValue ignored as not mandatory");
      }
   }

   // TODO: Update to use correct EFT Request/Result objects as map from 'currency' of request
   public void setInstallmentOptionsValues(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory) throws ValidationException
   {
      // Same test; values is not touched.
      if(request == null || Utils.isNullOrEmpty(request.getCurrency()))
      {
         if(mandatory)
            throw new ValidationException(getClass().getSimpleName(), "setInstallmentOptionsValues(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory)", "Value cannot be null");
         else
            LOG.debug(getClass().getSimpleName() + ".setInstallmentOptionsValues: values ignored as not mandatory");
      }
   }

   // Getters and setters for element properties
   public BigInteger getMaxValue() { return this.maxValue; }
   /**
    * Setters refuse null, so a set field cannot be cleared back to null through them; zero and
    * negative numbers are stored without any range check.
    */
   public void setMaxValue(BigInteger value) throws ValidationException
   {
      if(value == null)
         throw new ValidationException(getClass().getSimpleName(), "setMaxValue(BigInteger maxValue)", "Value cannot be null");
      this.maxValue = value;
   }

   public List<String> getPlans() { return this.plans; }
   /**
    * An empty list passes the null check and is stored, but addEntityData then leaves it out.
    */
   public void setPlans(List<String> value) throws ValidationException
   {
      if(value == null)
         throw new ValidationException(getClass().getSimpleName(), "setPlans(List<String> plans)", "Value cannot be null");
      this.plans = value;
   }

   public BigInteger getPreselectedValue() { return this.preselectedValue; }
   public void setPreselectedValue(BigInteger value) throws ValidationException
   {
      if(value == null)
         throw new ValidationException(getClass().getSimpleName(), "setPreselectedValue(BigInteger preselectedValue)", "Value cannot be null");
      this.preselectedValue = value;
   }

   public List<BigInteger> getValues() { return this.values; }
   public void setValues(List<BigInteger> value) throws ValidationException
   {
      if(value == null)
         throw new ValidationException(getClass().getSimpleName(), "setValues(List<BigInteger> values)", "Value cannot be null");
      this.values = value;
   }
}
