/*
 * Represents a JSON object that describes a device by operating system, operating-system version
 * and a reference string. When a message is parsed, endElement sends the value of each closing
 * element to the matching setter based on the current element name, and every setter throws
 * ValidationException on null. When a message is built, setMerchantDeviceDetails calls the os,
 * osVersion and reference hooks in that order. addEntityData then adds whichever of the three
 * fields is non-empty after the inherited entity data. The hooks here make no assignment, so
 * output contains only values that were parsed, set directly or provided by a subclass overriding
 * the hooks.
 */
package oracle.eftlink.paybylink.message.checkout.types.applicationinfo;

import manito.eft.common.Utils;
import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.message.BaseJSONMessage;
import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;

public class MerchantDevice extends BaseJSONMessage {
    public static final String ELEMENT_NAME = "merchantDevice";


    public static final String OS_ELEMENT = "os";
    public static final String OS_VERSION_ELEMENT = "osVersion";
    public static final String REFERENCE_ELEMENT = "reference"; 
    /**
     * Each field is null until its setter succeeds and can never be reset to null afterwards,
     * since the setters refuse null.
     */
    protected String os;
    protected String osVersion;
    protected String reference;
    
    /**
    * Stores the value of the element that has just ended.
    * @throws ValidationException 
    */ 
   @Override
   public void endElement(String elementValue) throws ValidationException {
       // The name compared here is inherited state set before this call; a null name would make
       // the String switch throw NullPointerException.
       String elementName = currentElementName;
           switch(elementName) {
                case OS_ELEMENT:
                           setOs(elementValue);
                           break;
                case OS_VERSION_ELEMENT:
                           setOsVersion(elementValue);
                           break;
                case REFERENCE_ELEMENT:
                           setReference(elementValue);
                           break;
               // Elements other than os, osVersion and reference are ignored.
               default:
                 break;
          }
          
        // Reset so the next value is not attributed to this element.
        currentElementName = null;
    }

    /**
    * Ends this entity
    * @throws ValidationException 
    */
    @Override
    public void endObject() throws ValidationException {
       // Clears the parent reference when the device object closes.
       this.setParent(null);
    }
    

    @Override
    public void addEntityData() throws ValidationException {
        // The superclass writes its entries first, then os, osVersion and reference follow in that
        // order.
        super.addEntityData();

        // Fields that are null or empty are omitted; for example, with os "x", osVersion "" and
        // reference unset, only the os key is added.
        if (!Utils.isNullOrEmpty(this.getOs())) {
            addData(OS_ELEMENT, this.getOs());
        }

        if (!Utils.isNullOrEmpty(this.getOsVersion())) {
            addData(OS_VERSION_ELEMENT, this.getOsVersion());
        }

        if (!Utils.isNullOrEmpty(this.getReference())) {
            addData(REFERENCE_ELEMENT, this.getReference());
        }
    }

    
	public void setMerchantDeviceDetails(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult response) throws ValidationException {

	    // All three hooks are invoked with mandatory false, so each field is treated as optional.
	    setMerchantDeviceOs(messageProcessor, request, response, false);
	    setMerchantDeviceOsVersion(messageProcessor, request, response, false);
	    setMerchantDeviceReference(messageProcessor, request, response, false);
	} // setMerchantDeviceDetails
	
	public void setMerchantDeviceOs(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult response, boolean mandatory) throws ValidationException {

		// Does nothing by default; subclasses may supply a value
	} // setMerchantDeviceOs   
	
	public void setMerchantDeviceOsVersion(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult response, boolean mandatory) throws ValidationException {

		// Does nothing by default; subclasses may supply a value
	} // setMerchantDeviceOsVersion   
	
	public void setMerchantDeviceReference(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult response, boolean mandatory) throws ValidationException {

		// Does nothing by default; subclasses may supply a value
	} // setMerchantDeviceReference    
   
    
    
    public MerchantDevice(){
         super();
    }
    
                public String getOs() {
            return os;
        }

        
        /**
         * A null argument throws ValidationException identifying this class and method, leaving
         * any earlier value untouched.
         */
        public void setOs(String os) throws ValidationException {
            if(os != null){
                  this.os = os;
             }      
             else{
                 throw new ValidationException(this.getClass().getSimpleName(), "setOs(String os)", "Value cannot be null");
             }    
        }

                public String getOsVersion() {
            return osVersion;
        }

        
        public void setOsVersion(String osVersion) throws ValidationException {
            if(osVersion != null){
                  this.osVersion = osVersion;
             }      
             else{
                 throw new ValidationException(this.getClass().getSimpleName(), "setOsVersion(String osVersion)", "Value cannot be null");
             }    
        }

                public String getReference() {
            return reference;
        }

        
        public void setReference(String reference) throws ValidationException {
            if(reference != null){
                  this.reference = reference;
             }      
             else{
                 throw new ValidationException(this.getClass().getSimpleName(), "setReference(String reference)", "Value cannot be null");
             }    
        }

        

        
}
