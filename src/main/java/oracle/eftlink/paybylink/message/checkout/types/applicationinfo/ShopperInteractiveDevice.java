/*
 * Describes a shopper-facing device as a JSON object with locale, operating-system and
 * operating-system-version strings, and serves both parsing and message building. For parsing,
 * endElement matches the name of the element now closing against the three constants and passes
 * the value to the matching setter. Each setter throws ValidationException when given null. For
 * building, setShopperInteractiveDeviceDetails runs the locale, os and osVersion hooks in order.
 * addEntityData then writes the non-empty fields after what the superclass adds. The hooks here
 * assign nothing, so fields reach the output only through parsing, direct setter calls or an
 * overriding subclass.
 */
package oracle.eftlink.paybylink.message.checkout.types.applicationinfo;

import manito.eft.common.Utils;
import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.message.BaseJSONMessage;
import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;

public class ShopperInteractiveDevice extends BaseJSONMessage {
    public static final String ELEMENT_NAME = "shopperInteractiveDevice";


    public static final String LOCALE_ELEMENT = "locale";
    public static final String OS_ELEMENT = "os";
    public static final String OS_VERSION_ELEMENT = "osVersion"; 
    /**
     * Each of these fields is null until set and, because the setters reject null, stays non-null
     * once it has been assigned.
     */
    protected String locale;
    protected String os;
    protected String osVersion;
    
    /**
    * Stores the value of the element that has just ended.
    * @throws ValidationException 
    */ 
   @Override
   public void endElement(String elementValue) throws ValidationException {
       // Depends on currentElementName having been set for this element, because switching on a
       // null String throws NullPointerException.
       String elementName = currentElementName;
           switch(elementName) {
                case LOCALE_ELEMENT:
                           setLocale(elementValue);
                           break;
                case OS_ELEMENT:
                           setOs(elementValue);
                           break;
                case OS_VERSION_ELEMENT:
                           setOsVersion(elementValue);
                           break;
               // Unknown element names are skipped silently.
               default:
                 break;
          }
          
        // Cleared so the next element's value is not matched against this name.
        currentElementName = null;
    }

    /**
    * Ends this entity
    * @throws ValidationException 
    */
    @Override
    public void endObject() throws ValidationException {
       // Removes the link to the enclosing object when this object ends.
       this.setParent(null);
    }
    

    @Override
    public void addEntityData() throws ValidationException {
        // Inherited entries are added before locale, os and osVersion, which always appear in that
        // order.
        super.addEntityData();

        // Only values that are neither null nor empty become keys, so an empty locale is kept in
        // the field but not written out.
        if (!Utils.isNullOrEmpty(this.getLocale())) {
            addData(LOCALE_ELEMENT, this.getLocale());
        }

        if (!Utils.isNullOrEmpty(this.getOs())) {
            addData(OS_ELEMENT, this.getOs());
        }

        if (!Utils.isNullOrEmpty(this.getOsVersion())) {
            addData(OS_VERSION_ELEMENT, this.getOsVersion());
        }
    }

    
	public void setShopperInteractiveDeviceDetails(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult response) throws ValidationException {

	    // Every hook gets mandatory false; locale is handled first, then os, then osVersion.
	    setShopperInteractiveDeviceLocale(messageProcessor, request, response, false);
	    setShopperInteractiveDeviceOs(messageProcessor, request, response, false);
	    setShopperInteractiveDeviceOsVersion(messageProcessor, request, response, false);
	} // setShopperInteractiveDeviceDetails
	
	public void setShopperInteractiveDeviceLocale(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult response, boolean mandatory) throws ValidationException {

		// Does nothing by default; subclasses may supply a value
	} // setShopperInteractiveDeviceLocale   
	
	public void setShopperInteractiveDeviceOs(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult response, boolean mandatory) throws ValidationException {

		// Does nothing by default; subclasses may supply a value
	} // setShopperInteractiveDeviceOs   
	
	public void setShopperInteractiveDeviceOsVersion(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult response, boolean mandatory) throws ValidationException {

		// Does nothing by default; subclasses may supply a value
	} // setShopperInteractiveDeviceOsVersion    
   
    
    
    public ShopperInteractiveDevice(){
         super();
    }
    
                public String getLocale() {
            return locale;
        }

        
        /**
         * Null raises ValidationException with the class name and method signature and does not
         * change the stored value; an empty string is accepted.
         */
        public void setLocale(String locale) throws ValidationException {
            if(locale != null){
                  this.locale = locale;
             }      
             else{
                 throw new ValidationException(this.getClass().getSimpleName(), "setLocale(String locale)", "Value cannot be null");
             }    
        }

                public String getOs() {
            return os;
        }

        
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

        

        
}
