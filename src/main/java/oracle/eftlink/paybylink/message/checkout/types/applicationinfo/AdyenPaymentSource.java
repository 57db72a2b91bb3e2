/*
 * Carries a name and a version for one JSON object, which it can receive by parsing or fill in for
 * output. During parsing, endElement takes the value of each closing element and, using the
 * element name current at that moment, hands it to a setter that refuses null. For output,
 * setAdyenPaymentSourceDetails calls the name hook and then the version hook. addEntityData then
 * appends whichever of the two fields is non-empty after the inherited entity data. Because the
 * hooks here assign nothing, the fields are set only by parsing, direct setter calls or a subclass
 * that overrides the hooks.
 */
package oracle.eftlink.paybylink.message.checkout.types.applicationinfo;

import manito.eft.common.Utils;
import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.message.BaseJSONMessage;
import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;

public class AdyenPaymentSource extends BaseJSONMessage {
    public static final String ELEMENT_NAME = "adyenPaymentSource";


    public static final String NAME_ELEMENT = "name";
    public static final String VERSION_ELEMENT = "version"; 
    protected String name;
    protected String version;
    
    /**
    * Stores the value of the element that has just ended.
    * @throws ValidationException 
    */ 
   @Override
   public void endElement(String elementValue) throws ValidationException {
       // currentElementName must already name the closing element, because switching on a null
       // String throws NullPointerException; a name other than the two constants is skipped.
       String elementName = currentElementName;
           switch(elementName) {
                case NAME_ELEMENT:
                           setName(elementValue);
                           break;
                case VERSION_ELEMENT:
                           setVersion(elementValue);
                           break;
               default:
                 break;
          }
          
        // Reset here so the next element does not start with a stale name.
        currentElementName = null;
    }

    /**
    * Ends this entity
    * @throws ValidationException 
    */
    @Override
    public void endObject() throws ValidationException {
       // Detaches this object from its parent when its JSON object ends.
       this.setParent(null);
    }
    

    @Override
    public void addEntityData() throws ValidationException {
        // The superclass adds its own entries first, and this class's entries are appended after
        // them.
        super.addEntityData();

        // A field is written only when Utils.isNullOrEmpty says it is neither null nor empty, so
        // an unset field produces no key.
        if (!Utils.isNullOrEmpty(this.getName())) {
            addData(NAME_ELEMENT, this.getName());
        }

        if (!Utils.isNullOrEmpty(this.getVersion())) {
            addData(VERSION_ELEMENT, this.getVersion());
        }
    }

    
	public void setAdyenPaymentSourceDetails(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult response) throws ValidationException {

	    // Both hooks are called as optional, with mandatory false, name first.
	    setAdyenPaymentSourceName(messageProcessor, request, response, false);
	    setAdyenPaymentSourceVersion(messageProcessor, request, response, false);
	} // setAdyenPaymentSourceDetails
	
	public void setAdyenPaymentSourceName(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult response, boolean mandatory) throws ValidationException {

		// Does nothing by default; subclasses may supply a value
	} // setAdyenPaymentSourceName   
	
	public void setAdyenPaymentSourceVersion(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult response, boolean mandatory) throws ValidationException {

		// Does nothing by default; subclasses may supply a value
	} // setAdyenPaymentSourceVersion    
   
    
    
    public AdyenPaymentSource(){
         super();
    }
    
                public String getName() {
            return name;
        }

        
        /**
         * A null value raises ValidationException naming this class and method, and the previous
         * value stays in place.
         */
        public void setName(String name) throws ValidationException {
            if(name != null){
                  this.name = name;
             }      
             else{
                 throw new ValidationException(this.getClass().getSimpleName(), "setName(String name)", "Value cannot be null");
             }    
        }

                public String getVersion() {
            return version;
        }

        
        public void setVersion(String version) throws ValidationException {
            if(version != null){
                  this.version = version;
             }      
             else{
                 throw new ValidationException(this.getClass().getSimpleName(), "setVersion(String version)", "Value cannot be null");
             }    
        }

        

        
}
