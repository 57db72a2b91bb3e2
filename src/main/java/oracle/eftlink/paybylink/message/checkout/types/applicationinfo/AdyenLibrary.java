/*
 * Holds a name and version pair for a JSON object and fills it in two ways. While parsing,
 * endElement passes each finished value, chosen by the current element name, to setters that
 * reject null. When building outgoing data, setAdyenLibraryDetails runs the per-field hooks, and
 * addEntityData writes the non-empty fields after the inherited entity data. The hooks defined
 * here leave the fields untouched, so values must come from parsing, direct setter calls or an
 * overriding subclass.
 */
package oracle.eftlink.paybylink.message.checkout.types.applicationinfo;

import manito.eft.common.Utils;
import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.message.BaseJSONMessage;
import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;

public class AdyenLibrary extends BaseJSONMessage {
    public static final String ELEMENT_NAME = "adyenLibrary";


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
       // Relies on currentElementName having been set for the element now ending, since a String
       // switch on null throws NullPointerException; names other than the two constants fall to
       // default and are ignored.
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
          
        // Cleared so a later value is not filed under this element's name.
        currentElementName = null;
    }

    /**
    * Ends this entity
    * @throws ValidationException 
    */
    @Override
    public void endObject() throws ValidationException {
       // Drops the link to the enclosing object once this one is complete.
       this.setParent(null);
    }
    

    @Override
    public void addEntityData() throws ValidationException {
        // Inherited data goes first, so name and then version follow it in that order.
        super.addEntityData();

        // A null or empty value is left out rather than sent as a blank entry; for example, with
        // name "" and version "2", only the version key is added.
        if (!Utils.isNullOrEmpty(this.getName())) {
            addData(NAME_ELEMENT, this.getName());
        }

        if (!Utils.isNullOrEmpty(this.getVersion())) {
            addData(VERSION_ELEMENT, this.getVersion());
        }
    }

    
	public void setAdyenLibraryDetails(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult response) throws ValidationException {

	    // Both hooks get mandatory set to false, and name is filled before version.
	    setAdyenLibraryName(messageProcessor, request, response, false);
	    setAdyenLibraryVersion(messageProcessor, request, response, false);
	} // setAdyenLibraryDetails
	
	public void setAdyenLibraryName(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult response, boolean mandatory) throws ValidationException {

		// Does nothing by default; subclasses may supply a value
	} // setAdyenLibraryName   
	
	public void setAdyenLibraryVersion(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult response, boolean mandatory) throws ValidationException {

		// Does nothing by default; subclasses may supply a value
	} // setAdyenLibraryVersion    
   
    
    
    public AdyenLibrary(){
         super();
    }
    
                public String getName() {
            return name;
        }

        
        /**
         * Null is rejected with ValidationException and the old value is kept; an empty string is
         * stored as given.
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
