package oracle.eftlink.paybylink.message.checkout.types;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import manito.eft.common.Utils;
import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.message.BaseJSONMessage;
import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;
import oracle.eftlink.paybylink.util.GeneralUtils;

/**
 * ITEM DESCRIPTION OF THE RISKDATA ELEMENT OBJECT
 */

public class RiskData extends BaseJSONMessage {
    
    /**
     * Checkout request element values
     */    
    public static final String ELEMENT_NAME = "riskData";
    /**
     * These names are matched in endElement and used as keys in addEntityData, so changing one
     * affects both parsing and posting.
     */
    public static final String CLIENT_DATA_ELEMENT = "clientData";
    public static final String CUSTOM_FIELDS_ELEMENT = "customFields";
    public static final String FRAUD_OFFSET_ELEMENT = "fraudOffset";
    public static final String PROFILE_REFERENCE_ELEMENT = "profileReference";    
    
     
    // True while the parser is inside the customFields array
    private boolean inCustomFields = false;
    
    protected String clientData;
    /**
     * The list starts empty rather than null, and setCustomFields refuses null. This keeps the
     * size() calls below from throwing.
     */
    protected List<Object> customFields = new ArrayList<Object>();
    protected BigInteger fraudOffset;
    protected String profileReference;

    public RiskData() {
        super();
    }
    
      
    //**************************************************************************
    //********************************** Start Element Handlers ****************
    //**************************************************************************
    
    /**
     * Message start handler called when the message parser encounters an
     * start of element in the message body.
     *
     * @param elementName The name of the element associated with the start event.
     * @throws ValidationException
     */
    @Override
    public void startElement(String elementName) throws ValidationException {
        // The base handler runs first for every element. Only customFields changes local state
        // here.
        super.startElement(elementName);       
        switch (elementName) {
            case CUSTOM_FIELDS_ELEMENT:
                // The flag stays set until an array ends, so every value in between is taken as a
                // custom field.
                inCustomFields = true;
                break;            
        }
    }    
    
    //**************************************************************************
    //********************************** End Element Handler *******************
    //**************************************************************************
  
    /**
     * Message end handler called when the message parser encounters an
     * end of element in the message body. Only overridden for elements
     * with data directly attached.
     *
     * @param value The value from the message element.
     * @throws ValidationException
     */
   @Override
    public void endElement(String value) throws ValidationException {
        // Inside the array, each value becomes a custom field regardless of currentElementName, so
        // the switch is skipped. Outside it, a null name makes the switch throw
        // NullPointerException.
        if (inCustomFields) {
            addCustomField(value);
        } else {
            switch (currentElementName) {
                case CLIENT_DATA_ELEMENT:
                    setClientData(value);
                    break;                
                case FRAUD_OFFSET_ELEMENT:
                    // The offset is parsed as a whole number, so "30" gives 30. Decimal or empty
                    // text throws NumberFormatException.
                    setFraudOffset(new BigInteger(value));
                    break;
                case PROFILE_REFERENCE_ELEMENT:
                    setProfileReference(value);
                    break;
            }
        }
        // The name is cleared after every value, so each value needs a fresh element name.
        currentElementName = null;
    } 
    
    @Override
    public void endObject() throws ValidationException {
        setParent(null);

    }   

    @Override
    public void endArray() throws ValidationException {
        // Any array end clears the flag, not only the end of customFields.
        if (inCustomFields) {
            inCustomFields = false;
        }
    }    
   
    //**************************************************************************
    //********************************** Post response data ********************
    //**************************************************************************
    
    /**
     * Method to iterate through the message data and add to the 
     * message post
     * @throws ValidationException
     */
    
    @Override
    public void addEntityData() throws ValidationException {
        // Base entity data is added ahead of the risk data fields.
        super.addEntityData();
        
        if (!Utils.isNullOrEmpty(getClientData())) {
            addData(CLIENT_DATA_ELEMENT, getClientData());
        }
        // add custom fields
        if (getCustomFields() != null && getCustomFields().size() > 0) {
            // An empty list is left out. A non-empty list is passed to addData whole, as one
            // value.
            addData(CUSTOM_FIELDS_ELEMENT, getCustomFields());
        }
        if (getFraudOffset() != null) {
            addData(FRAUD_OFFSET_ELEMENT, getFraudOffset());
        }
        if (!Utils.isNullOrEmpty(getProfileReference())) {
            addData(PROFILE_REFERENCE_ELEMENT, getProfileReference());
        }
    }   
    
    //**************************************************************************
    //********************************** RiskData request message elements *******
    //**************************************************************************
    
    /**
     * Method to check the riskData object details
     * @param messageProcessor The appropriate message processor.
     * @param request The EPSRequest object.
     * @param result The EPSResult object.
     * @throws ValidationException
     */
    
    public void setRiskDataDetails(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request,
                                   EPSResult result) throws ValidationException {
        // All fields are optional here, so missing values are logged and nothing is thrown.
        setRiskDataClientData(messageProcessor, request, result, false);
        setRiskDataCustomFields(messageProcessor, request, result, false);
        setRiskDataFraudOffset(messageProcessor, request, result, false);
        setRiskDataProfileReference(messageProcessor, request, result, false);
    }
       
    /**
     * Method to check the clientData value
     * @param messageProcessor The appropriate message processor.
     * @param request The EPSRequest object.
     * @param result The EPSResult object.
     * @param mandatory Boolean flag to indicate whether field is mandatory.
     * @throws ValidationException
     */
    
    public void setRiskDataClientData(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request,
                                      EPSResult result, boolean mandatory) throws ValidationException {
        // Unlike the fraudOffset check, an empty clientData counts as missing, the same as null.
        if ((request == null && result == null) || (result != null && Utils.isNullOrEmpty(getClientData()))) {
            if (mandatory) {
                throw new ValidationException(getClass().getSimpleName(), "setRiskDataClientData(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)",
                                              "Value cannot be null");
            }else {
                LOG.debug(getClass().getSimpleName() + ".setRiskDataClientData: clientData ignored as not mandatory");
                return;
            }
        }
    }    
    
    /**
     * Method to check the customFields value
     * @param messageProcessor The appropriate message processor.
     * @param request The EPSRequest object.
     * @param result The EPSResult object.
     * @param mandatory Boolean flag to indicate whether field is mandatory.
     * @throws ValidationException
     */
    
    public void setRiskDataCustomFields(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request,
                                        EPSResult result, boolean mandatory) throws ValidationException {
        // Missing means an empty list. getCustomFields() must not return null here, or size()
        // throws.
        if ((request == null && result == null) || (result != null && getCustomFields().size() == 0)) {
            if (mandatory) {
                throw new ValidationException(getClass().getSimpleName(), "setRiskDataCustomFields(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)",
                                              "Value cannot be null");
            }else {
                LOG.debug(getClass().getSimpleName() + ".setRiskDataCustomFields: customFields ignored as not mandatory");
                return;
            }
        }
    }
    
    /**
     * Method to check the fraudOffset value
     * @param messageProcessor The appropriate message processor.
     * @param request The EPSRequest object.
     * @param result The EPSResult object.
     * @param mandatory Boolean flag to indicate whether field is mandatory.
     * @throws ValidationException
     */    
    
    public void setRiskDataFraudOffset(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request,
                                       EPSResult result, boolean mandatory) throws ValidationException {
        // Only null counts as missing, so an offset of 0 passes.
        if ((request == null && result == null) || (result != null && getFraudOffset() == null)) {
            if (mandatory) {
                throw new ValidationException(getClass().getSimpleName(), "setRiskDataFraudOffset(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)",
                                              "Value cannot be null");
            }else {
                LOG.debug(getClass().getSimpleName() + ".setRiskDataFraudOffset: fraudOffset ignored as not mandatory");
                return;
            }
        }
    }
    
    /**
     * Method to check the profileReference value
     * @param messageProcessor The appropriate message processor.
     * @param request The EPSRequest object.
     * @param result The EPSResult object.
     * @param mandatory Boolean flag to indicate whether field is mandatory.
     * @throws ValidationException
     */    
    
    public void setRiskDataProfileReference(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request,
                                            EPSResult result, boolean mandatory) throws ValidationException {
        // An empty profileReference counts as missing, the same as null.
        if ((request == null && result == null) || (result != null && Utils.isNullOrEmpty(getProfileReference()))) {
            if (mandatory) {
                throw new ValidationException(getClass().getSimpleName(), "setRiskDataProfileReference(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)",
                                              "Value cannot be null");
            }else {
                LOG.debug(getClass().getSimpleName() + ".setRiskDataProfileReference: profileReference ignored as not mandatory");
                return;
            }
        }
    }    
     
    //**************************************************************************
    //********************************** Getters & Setters *********************
    //**************************************************************************
    
    public String getClientData() {
        return clientData;
    }

    public void setClientData(String clientData) throws ValidationException {
        if (clientData == null) {
            throw new ValidationException(getClass().getSimpleName(), "setClientData(String clientData)", "Value cannot be null");
        }
        this.clientData = clientData;
    }

    public Iterator<Object> getCustomFieldsIterator() {
        // The iterator runs over the stored list itself, so removing through it changes what is
        // posted.
        return customFields.iterator();
    }
    
    public List<Object> getCustomFields() {
        // The stored list is returned, not a copy, so changes made by the caller show up in the
        // post.
        return customFields;
    }    
    /**
     * Method to set the customFields List
     * @param customFields The custom fields list object.
     * @throws ValidationException
     */
    public void setCustomFields(List<Object> customFields) throws ValidationException {
        if (customFields == null) {
            throw new ValidationException(getClass().getSimpleName(), "setCustomFields(List<Object> customFields)", "Value cannot be null");
        }
        // The list is kept as given, not copied, so later changes by the caller reach this object.
        this.customFields = customFields;
    }
    /**
     * Method to add the customField to the customFields List
     * @param customField The custom field object.
     * @throws ValidationException
     */    
    public void addCustomField(Object customField) throws ValidationException {
        if (customField == null) {
            throw new ValidationException(getClass().getSimpleName(), "addCustomField(Object customField)", "Value cannot be null");
        }
        // The stored entry is the converted form of customField.toString(), not the argument
        // itself. Duplicates are allowed.
        customFields.add(GeneralUtils.returnExplicitObjectFromString(customField.toString()));
    }

    public void removeCustomField(Object customField) {
        // Matching uses equals against the stored, converted entries, so the argument must equal
        // the converted value. Only the first equal entry is removed, and any duplicates remain.
        customFields.remove(customField);
    }

    public boolean containsCustomField(Object customField) {
        // Matching uses equals against the converted entries, not the objects originally passed to
        // addCustomField.
        return customFields.contains(customField);
    }
    
    public BigInteger getFraudOffset() {
        return fraudOffset;
    }

    public void setFraudOffset(BigInteger fraudOffset) throws ValidationException {
        // Null is refused rather than clearing the field, so fraudOffset cannot be unset through
        // this setter.
        if (fraudOffset == null) {
            throw new ValidationException(getClass().getSimpleName(), "setFraudOffset(BigInteger fraudOffset)", "Value cannot be null");
        }
        this.fraudOffset = fraudOffset;
    }

    public String getProfileReference() {
        return profileReference;
    }

    public void setProfileReference(String profileReference) throws ValidationException {
        if (profileReference == null) {
            throw new ValidationException(getClass().getSimpleName(), "setProfileReference(String profileReference)", "Value cannot be null");
        }
        this.profileReference = profileReference;
    }

}
