package oracle.eftlink.paybylink.message.checkout.types;

import java.math.BigInteger;

import manito.eft.common.Utils;
import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.message.BaseJSONMessage;
import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;

/**
 * ITEM DESCRIPTION OF THE LINEITEM ELEMENT OBJECT
 */

public class LineItem extends BaseJSONMessage
{              
   /**
    * Checkout request element values
    */
   public static final String ELEMENT_NAME = "LineItem";
   /**
    * These names serve as the case labels in endElement and as the keys written by addEntityData.
    * Changing one changes both what is parsed and what is posted.
    */
   public static final String AMOUNT_EXCLUDING_TAX_ELEMENT = "amountExcludingTax";
   public static final String AMOUNT_INCLUDING_TAX_ELEMENT = "amountIncludingTax";
   public static final String DESCRIPTION_ELEMENT = "description";
   public static final String ID_ELEMENT = "id";
   public static final String IMAGE_URL_ELEMENT = "imageUrl";
   public static final String PRODUCT_URL_ELEMENT = "productUrl";
   public static final String QUANTITY_ELEMENT = "quantity";
   public static final String TAX_AMOUNT_ELEMENT = "taxAmount";
   public static final String TAX_CATEGORY_ELEMENT = "taxCategory";
   public static final String TAX_PERCENTAGE_ELEMENT = "taxPercentage";
   
   /**
    * Every field stays null until its element is parsed or its setter runs. The setters refuse
    * null, so a field that has been set cannot be cleared back to null through them.
    */
   protected BigInteger amountExcludingTax;
   protected BigInteger amountIncludingTax;
   protected String description;
   protected String id;
   protected String imageUrl;
   protected String productUrl;
   protected BigInteger quantity;
   protected BigInteger taxAmount;
   protected String taxCategory;
   protected BigInteger taxPercentage;

   public LineItem() {
       super();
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

        // currentElementName must be set before each value arrives, because a switch on a null
        // String throws NullPointerException. A name not listed below falls through, and its value
        // is dropped without error.
        switch (currentElementName) {
            case AMOUNT_EXCLUDING_TAX_ELEMENT:
                 // Numeric text is parsed as a whole number, so "1250" gives 1250. Decimal or
                 // empty text throws NumberFormatException, which is unchecked and is not turned
                 // into a ValidationException here.
                 setAmountExcludingTax(new BigInteger(value));
                 break;    
            case AMOUNT_INCLUDING_TAX_ELEMENT:
                 setAmountIncludingTax(new BigInteger(value));
                 break;    
            case DESCRIPTION_ELEMENT:
                 setDescription(value);
                 break;    
            case ID_ELEMENT:
                 setId(value);
                 break;    
            case IMAGE_URL_ELEMENT:
                 setImageUrl(value);
                 break;    
            case PRODUCT_URL_ELEMENT:
                 setProductUrl(value);
                 break;    
            case QUANTITY_ELEMENT:
                 // This uses the same whole-number parse as the amounts: "2" gives 2, but "2.0"
                 // throws NumberFormatException.
                 setQuantity(new BigInteger(value));
                 break;    
            case TAX_AMOUNT_ELEMENT:
                 setTaxAmount(new BigInteger(value));
                 break;    
            case TAX_CATEGORY_ELEMENT:
                 setTaxCategory(value);
                 break;    
            case TAX_PERCENTAGE_ELEMENT:
                 // Only integer text can be stored, so "7.5" throws here instead of being rounded.
                 setTaxPercentage(new BigInteger(value));
                 break;    
        }
        // The name is cleared after every value, so each value needs its own element name. A
        // second value with no new name reaches the switch with null.
        currentElementName = null;
    }

   @Override
    public void endObject() throws ValidationException {
        // Closing the line item object drops its link to the parent message.
        setParent(null);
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
        // Base entity data is added first, so it comes ahead of the line item fields in the post.
        super.addEntityData();
        // Numeric fields are posted whenever they are non-null, so an amount of 0 is still sent.
        if (getAmountExcludingTax() != null) {
            addData(AMOUNT_EXCLUDING_TAX_ELEMENT, getAmountExcludingTax());
        }
        if (getAmountIncludingTax() != null) {
            addData(AMOUNT_INCLUDING_TAX_ELEMENT, getAmountIncludingTax());
        }
        // String fields are skipped when null or empty, so an empty description accepted by the
        // setter is never posted.
        if (!Utils.isNullOrEmpty(getDescription())) {
            addData(DESCRIPTION_ELEMENT, getDescription());
        }
        if (!Utils.isNullOrEmpty(getId())) {
            addData(ID_ELEMENT, getId());
        }
        if (!Utils.isNullOrEmpty(getImageUrl())) {
            addData(IMAGE_URL_ELEMENT, getImageUrl());
        }
        if (!Utils.isNullOrEmpty(getProductUrl())) {
            addData(PRODUCT_URL_ELEMENT, getProductUrl());
        }
        if (getQuantity() != null) {
            addData(QUANTITY_ELEMENT, getQuantity());
        }
        if (getTaxAmount() != null) {
            addData(TAX_AMOUNT_ELEMENT, getTaxAmount());
        }
        if (!Utils.isNullOrEmpty(getTaxCategory())) {
            addData(TAX_CATEGORY_ELEMENT, getTaxCategory());
        }
        if (getTaxPercentage() != null) {
            addData(TAX_PERCENTAGE_ELEMENT, getTaxPercentage());
        }
    }
    
    //**************************************************************************
    //********************************** TxNRequest message elements ***********
    //**************************************************************************
    
    /**
     * Method to check the LineItem object details
     * @param messageProcessor The appropriate message processor.
     * @param request The EPSRequest object.
     * @param result The EPSResult object.
     * @throws ValidationException
     */
    
    public void setLineItemDetails(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request,
                                   EPSResult result) throws ValidationException {
        // Every field is passed as optional. This call therefore only logs missing values and
        // never throws from these checks.
        setLineItemAmountExcludingTax(messageProcessor, request, result, false);
        setLineItemAmountIncludingTax(messageProcessor, request, result, false);
        setLineItemDescription(messageProcessor, request, result, false);
        setLineItemId(messageProcessor, request, result, false);
        setLineItemImageUrl(messageProcessor, request, result, false);
        setLineItemProductUrl(messageProcessor, request, result, false);
        setLineItemQuantity(messageProcessor, request, result, false);
        setLineItemTaxAmount(messageProcessor, request, result, false);
        setLineItemTaxCategory(messageProcessor, request, result, false);
        setLineItemTaxPercentage(messageProcessor, request, result, false);
    }
       
    /**
     * Method to check the amountExcludingTax value
     * @param messageProcessor The appropriate message processor.
     * @param request The EPSRequest object.
     * @param result The EPSResult object.
     * @param mandatory Boolean flag to indicate whether field is mandatory.
     * @throws ValidationException
     */
    
    public void setLineItemAmountExcludingTax(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request,
                                              EPSResult result, boolean mandatory) throws ValidationException {
        // The check fires when both request and result are null, or when a result is given and the
        // value is null. A request with no result never fires it. The field is only read here,
        // never assigned.
        if ((request == null && result == null) || (result != null && getAmountExcludingTax() == null)) {
            if (mandatory) {
                // This is reached only when the caller marks the field mandatory. The method
                // signature string is passed as the location of the failure.
                throw new ValidationException(getClass().getSimpleName(), "setLineItemAmountExcludingTax(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)",
                                              "Value cannot be null");
            }else {
                LOG.debug(getClass().getSimpleName() + ".setLineItemAmountExcludingTax: amountExcludingTax ignored as not mandatory");
                return;
            }
        }
    }

    /**
     * Method to check the amountIncludingTax value
     * @param messageProcessor The appropriate message processor.
     * @param request The EPSRequest object.
     * @param result The EPSResult object.
     * @param mandatory Boolean flag to indicate whether field is mandatory.
     * @throws ValidationException
     */
    
    public void setLineItemAmountIncludingTax(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request,
                                              EPSResult result, boolean mandatory) throws ValidationException {
        // This applies the same rule as the amountExcludingTax check: only null counts as missing,
        // so an amount of 0 passes.
        if ((request == null && result == null) || (result != null && getAmountIncludingTax() == null)) {
            if (mandatory) {
                throw new ValidationException(getClass().getSimpleName(), "setLineItemAmountIncludingTax(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)",
                                              "Value cannot be null");
            }else {
                LOG.debug(getClass().getSimpleName() + ".setLineItemAmountIncludingTax: amountIncludingTax ignored as not mandatory");
                return;
            }
        }
    }

    /**
     * Method to check the description value
     * @param messageProcessor The appropriate message processor.
     * @param request The EPSRequest object.
     * @param result The EPSResult object.
     * @param mandatory Boolean flag to indicate whether field is mandatory.
     * @throws ValidationException
     */
    
    public void setLineItemDescription(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request,
                                       EPSResult result, boolean mandatory) throws ValidationException {
        // Only null counts as missing here, so an empty description passes even though
        // addEntityData would not post it.
        if ((request == null && result == null) || (result != null && getDescription() == null)) {
            if (mandatory) {
                throw new ValidationException(getClass().getSimpleName(), "setLineItemDescription(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)",
                                              "Value cannot be null");
            }else {
                LOG.debug(getClass().getSimpleName() + ".setLineItemDescription: description ignored as not mandatory");
                return;
            }
        }
    }

    /**
     * Method to check the id value
     * @param messageProcessor The appropriate message processor.
     * @param request The EPSRequest object.
     * @param result The EPSResult object.
     * @param mandatory Boolean flag to indicate whether field is mandatory.
     * @throws ValidationException
     */
    
    public void setLineItemId(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request,
                              EPSResult result, boolean mandatory) throws ValidationException {
        // An empty id passes this check but is left out of the post.
        if ((request == null && result == null) || (result != null && getId() == null)) {
            if (mandatory) {
                throw new ValidationException(getClass().getSimpleName(), "setLineItemId(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)",
                                              "Value cannot be null");
            }else {
                LOG.debug(getClass().getSimpleName() + ".setLineItemId: id ignored as not mandatory");
                return;
            }
        }
    }

    /**
     * Method to check the imageUrl value
     * @param messageProcessor The appropriate message processor.
     * @param request The EPSRequest object.
     * @param result The EPSResult object.
     * @param mandatory Boolean flag to indicate whether field is mandatory.
     * @throws ValidationException
     */
    
    public void setLineItemImageUrl(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request,
                                    EPSResult result, boolean mandatory) throws ValidationException {
        // Only null counts as missing, so an empty imageUrl passes.
        if ((request == null && result == null) || (result != null && getImageUrl() == null)) {
            if (mandatory) {
                throw new ValidationException(getClass().getSimpleName(), "setLineItemImageUrl(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)",
                                              "Value cannot be null");
            }else {
                LOG.debug(getClass().getSimpleName() + ".setLineItemImageUrl: imageUrl ignored as not mandatory");
                return;
            }
        }
    }

    /**
     * Method to check the productUrl value
     * @param messageProcessor The appropriate message processor.
     * @param request The EPSRequest object.
     * @param result The EPSResult object.
     * @param mandatory Boolean flag to indicate whether field is mandatory.
     * @throws ValidationException
     */
    
    public void setLineItemProductUrl(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request,
                                      EPSResult result, boolean mandatory) throws ValidationException {
        // Only null counts as missing, so an empty productUrl passes.
        if ((request == null && result == null) || (result != null && getProductUrl() == null)) {
            if (mandatory) {
                throw new ValidationException(getClass().getSimpleName(), "setLineItemProductUrl(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)",
                                              "Value cannot be null");
            }else {
                LOG.debug(getClass().getSimpleName() + ".setLineItemProductUrl: productUrl ignored as not mandatory");
                return;
            }
        }
    }

    /**
     * Method to check the quantity value
     * @param messageProcessor The appropriate message processor.
     * @param request The EPSRequest object.
     * @param result The EPSResult object.
     * @param mandatory Boolean flag to indicate whether field is mandatory.
     * @throws ValidationException
     */
    
    public void setLineItemQuantity(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request,
                                    EPSResult result, boolean mandatory) throws ValidationException {
        // A quantity of zero or below passes, since only null counts as missing.
        if ((request == null && result == null) || (result != null && getQuantity() == null)) {
            if (mandatory) {
                throw new ValidationException(getClass().getSimpleName(), "setLineItemQuantity(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)",
                                              "Value cannot be null");
            }else {
                LOG.debug(getClass().getSimpleName() + ".setLineItemQuantity: quantity ignored as not mandatory");
                return;
            }
        }
    }

    /**
     * Method to check the taxAmount value
     * @param messageProcessor The appropriate message processor.
     * @param request The EPSRequest object.
     * @param result The EPSResult object.
     * @param mandatory Boolean flag to indicate whether field is mandatory.
     * @throws ValidationException
     */
    
    public void setLineItemTaxAmount(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request,
                                     EPSResult result, boolean mandatory) throws ValidationException {
        // A tax amount of zero counts as present.
        if ((request == null && result == null) || (result != null && getTaxAmount() == null)) {
            if (mandatory) {
                throw new ValidationException(getClass().getSimpleName(), "setLineItemTaxAmount(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)",
                                              "Value cannot be null");
            }else {
                LOG.debug(getClass().getSimpleName() + ".setLineItemTaxAmount: taxAmount ignored as not mandatory");
                return;
            }
        }
    }

    /**
     * Method to check the taxCategory value
     * @param messageProcessor The appropriate message processor.
     * @param request The EPSRequest object.
     * @param result The EPSResult object.
     * @param mandatory Boolean flag to indicate whether field is mandatory.
     * @throws ValidationException
     */
    
    public void setLineItemTaxCategory(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request,
                                       EPSResult result, boolean mandatory) throws ValidationException {
        // An empty tax category passes here but is not posted.
        if ((request == null && result == null) || (result != null && getTaxCategory() == null)) {
            if (mandatory) {
                throw new ValidationException(getClass().getSimpleName(), "setLineItemTaxCategory(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)",
                                              "Value cannot be null");
            }else {
                LOG.debug(getClass().getSimpleName() + ".setLineItemTaxCategory: taxCategory ignored as not mandatory");
                return;
            }
        }
    }

    /**
     * Method to check the taxPercentage value
     * @param messageProcessor The appropriate message processor.
     * @param request The EPSRequest object.
     * @param result The EPSResult object.
     * @param mandatory Boolean flag to indicate whether field is mandatory.
     * @throws ValidationException
     */
    
    public void setLineItemTaxPercentage(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request,
                                         EPSResult result, boolean mandatory) throws ValidationException {
        if ((request == null && result == null) || (result != null && getTaxPercentage() == null)) {
            if (mandatory) {
                throw new ValidationException(getClass().getSimpleName(), "setLineItemTaxPercentage(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)",
                                              "Value cannot be null");
            }else {
                LOG.debug(getClass().getSimpleName() + ".setLineItemTaxPercentage: taxPercentage ignored as not mandatory");
                return;
            }
        }
    }

    //**************************************************************************
    //********************** Getters & Setters *********************************
    //**************************************************************************

    public BigInteger getAmountExcludingTax() {
        return amountExcludingTax;
    }

    /**
     * Null is refused with a ValidationException rather than clearing the field. endElement never
     * passes null here, because the parse fails first.
     */
    public void setAmountExcludingTax(BigInteger amountExcludingTax) throws ValidationException {
        if (amountExcludingTax == null) {
            throw new ValidationException(getClass().getSimpleName(), "setAmountExcludingTax(BigInteger amountExcludingTax)", "Value cannot be null");
        }
        this.amountExcludingTax = amountExcludingTax;
    }

    public BigInteger getAmountIncludingTax() {
        return amountIncludingTax;
    }

    public void setAmountIncludingTax(BigInteger amountIncludingTax) throws ValidationException {
        if (amountIncludingTax == null) {
            throw new ValidationException(getClass().getSimpleName(), "setAmountIncludingTax(BigInteger amountIncludingTax)", "Value cannot be null");
        }
        this.amountIncludingTax = amountIncludingTax;
    }

    public String getDescription() {
        return description;
    }

    /**
     * An empty string is accepted and stored, but addEntityData will not post it.
     */
    public void setDescription(String description) throws ValidationException {
        if (description == null) {
            throw new ValidationException(getClass().getSimpleName(), "setDescription(String description)", "Value cannot be null");
        }
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) throws ValidationException {
        if (id == null) {
            throw new ValidationException(getClass().getSimpleName(), "setId(String id)", "Value cannot be null");
        }
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) throws ValidationException {
        if (imageUrl == null) {
            throw new ValidationException(getClass().getSimpleName(), "setImageUrl(String imageUrl)", "Value cannot be null");
        }
        this.imageUrl = imageUrl;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) throws ValidationException {
        if (productUrl == null) {
            throw new ValidationException(getClass().getSimpleName(), "setProductUrl(String productUrl)", "Value cannot be null");
        }
        this.productUrl = productUrl;
    }

    public BigInteger getQuantity() {
        return quantity;
    }

    /**
     * There is no range check, so zero and negative quantities are stored and posted as given.
     */
    public void setQuantity(BigInteger quantity) throws ValidationException {
        if (quantity == null) {
            throw new ValidationException(getClass().getSimpleName(), "setQuantity(BigInteger quantity)", "Value cannot be null");
        }
        this.quantity = quantity;
    }

    public BigInteger getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(BigInteger taxAmount) throws ValidationException {
        if (taxAmount == null) {
            throw new ValidationException(getClass().getSimpleName(), "setTaxAmount(BigInteger taxAmount)", "Value cannot be null");
        }
        this.taxAmount = taxAmount;
    }

    public String getTaxCategory() {
        return taxCategory;
    }

    public void setTaxCategory(String taxCategory) throws ValidationException {
        if (taxCategory == null) {
            throw new ValidationException(getClass().getSimpleName(), "setTaxCategory(String taxCategory)", "Value cannot be null");
        }
        this.taxCategory = taxCategory;
    }

    public BigInteger getTaxPercentage() {
        return taxPercentage;
    }

    public void setTaxPercentage(BigInteger taxPercentage) throws ValidationException { 
        if (taxPercentage == null) {
            throw new ValidationException(getClass().getSimpleName(), "setTaxPercentage(BigInteger taxPercentage)", "Value cannot be null");
        }
        this.taxPercentage = taxPercentage;
    }

}
