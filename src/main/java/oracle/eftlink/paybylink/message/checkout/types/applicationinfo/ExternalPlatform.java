/*
 * Models a JSON object with integrator, name and version strings that can be both read and
 * written. Incoming data arrives through endElement, which matches the element now closing against
 * the three name constants and passes its value to the matching setter. Every setter throws
 * ValidationException on null. Outgoing data is prepared by setExternalPlatformDetails, which runs
 * the integrator, name and version hooks in that order. addEntityData then emits each non-empty
 * field after whatever the superclass contributes. The hooks defined here assign nothing, so for a
 * field to appear in output, a subclass or an explicit setter call must supply its value first.
 */
package oracle.eftlink.paybylink.message.checkout.types.applicationinfo;

import manito.eft.common.Utils;
import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.message.BaseJSONMessage;
import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;

public class ExternalPlatform extends BaseJSONMessage {
    public static final String ELEMENT_NAME = "externalPlatform";


    public static final String INTEGRATOR_ELEMENT = "integrator";
    public static final String NAME_ELEMENT = "name";
    public static final String VERSION_ELEMENT = "version"; 
    /**
     * Fields stay null until a setter succeeds; since the setters refuse null, a field once set
     * can only change to another non-null string.
     */
    protected String integrator;
    protected String name;
    protected String version;
    
    /**
    * Stores the value of the element that has just ended.
    * @throws ValidationException 
    */ 
   @Override
   public void endElement(String elementValue) throws ValidationException {
       // The name of the closing element comes from inherited state set before this call, and it
       // must not be null, because a String switch on null throws NullPointerException.
       String elementName = currentElementName;
           switch(elementName) {
                case INTEGRATOR_ELEMENT:
                           setIntegrator(elementValue);
                           break;
                case NAME_ELEMENT:
                           setName(elementValue);
                           break;
                case VERSION_ELEMENT:
                           setVersion(elementValue);
                           break;
               // Elements not known to this class are ignored without error.
               default:
                 break;
          }
          
        // Cleared so the next value cannot be mistaken for one belonging to this element.
        currentElementName = null;
    }

    /**
    * Ends this entity
    * @throws ValidationException 
    */
    @Override
    public void endObject() throws ValidationException {
       // Ending the object breaks its link to the enclosing entity.
       this.setParent(null);
    }
    

    @Override
    public void addEntityData() throws ValidationException {
        // The inherited data is added first, then integrator, name and version in that fixed
        // order.
        super.addEntityData();

        // Empty strings are skipped as well as nulls, so a parsed "" value is held in the field
        // but not written back out.
        if (!Utils.isNullOrEmpty(this.getIntegrator())) {
            addData(INTEGRATOR_ELEMENT, this.getIntegrator());
        }

        if (!Utils.isNullOrEmpty(this.getName())) {
            addData(NAME_ELEMENT, this.getName());
        }

        if (!Utils.isNullOrEmpty(this.getVersion())) {
            addData(VERSION_ELEMENT, this.getVersion());
        }
    }

    
	public void setExternalPlatformDetails(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult response) throws ValidationException {

	    // All three hooks are passed mandatory false, marking each field as optional.
	    setExternalPlatformIntegrator(messageProcessor, request, response, false);
	    setExternalPlatformName(messageProcessor, request, response, false);
	    setExternalPlatformVersion(messageProcessor, request, response, false);
	} // setExternalPlatformDetails
	
	public void setExternalPlatformIntegrator(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult response, boolean mandatory) throws ValidationException {

		// Does nothing by default; subclasses may supply a value
	} // setExternalPlatformIntegrator   
	
	public void setExternalPlatformName(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult response, boolean mandatory) throws ValidationException {

		// Does nothing by default; subclasses may supply a value
	} // setExternalPlatformName   
	
	public void setExternalPlatformVersion(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult response, boolean mandatory) throws ValidationException {

		// Does nothing by default; subclasses may supply a value
	} // setExternalPlatformVersion    
   
    
    
    public ExternalPlatform(){
         super();
    }
    
                public String getIntegrator() {
            return integrator;
        }

        
        /**
         * Null raises ValidationException carrying the class name, the method signature and a
         * message, and leaves the stored value as it was.
         */
        public void setIntegrator(String integrator) throws ValidationException {
            if(integrator != null){
                  this.integrator = integrator;
             }      
             else{
                 throw new ValidationException(this.getClass().getSimpleName(), "setIntegrator(String integrator)", "Value cannot be null");
             }    
        }

                public String getName() {
            return name;
        }

        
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
