/*
 * Builds a reversal request for a payment terminal from an EPSRequest and adds it to the message
 * data inherited from SaleToPOIRequest. setRequestDetails fills the original transaction and the
 * reversal reason, then hands on to the parent class. addEntityData later copies the three fields
 * into a nested ReversalRequest and adds that instance's builder under the ReversalRequest name,
 * encrypting afterwards when enabled. The setters reject null, so a field can only be null if it
 * was never set. main builds a sample request by hand and prints it unencrypted.
 */
package oracle.eftlink.paybylink.message.terminal;

import java.math.BigDecimal;

import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;
import oracle.eftlink.paybylink.message.terminal.types.MessageHeader;
import oracle.eftlink.paybylink.message.terminal.types.OriginalPOITransaction;
import oracle.eftlink.paybylink.message.terminal.types.enums.MessageCategory;
import oracle.eftlink.paybylink.message.terminal.types.enums.MessageClass;
import oracle.eftlink.paybylink.message.terminal.types.enums.MessageType;
import oracle.eftlink.paybylink.message.terminal.types.enums.ReversalReason;
import oracle.eftlink.paybylink.message.terminal.types.transactionidtype.POITransactionID;
import oracle.eftlink.paybylink.util.MessageUtils;

public class ReversalRequest extends SaleToPOIRequest
{
    /**
     * Element names used as keys when addEntityData assembles the nested element.
     */
    public static final String ELEMENT_NAME = "ReversalRequest";
    public static final String ORIGINAL_POI_TRANSACTION_ELEMENT = "OriginalPOITransaction";
    public static final String REVERSED_AMOUNT_ELEMENT = "ReversedAmount";
    public static final String REVERSAL_REASON_ELEMENT = "ReversalReason";
    
    /** Nested instance being built; non-null only while addEntityData assembles the element */
    private ReversalRequest currentReversalRequest = null;
    
    protected OriginalPOITransaction originalPOITransaction;
    protected BigDecimal reversedAmount;
    protected ReversalReason reversalReason;
    
    @Override
    public void addEntityData() throws ValidationException 
    {
        // The parent's entity data is added before this class adds its own element.
        super.addEntityData();
        
        // A guard of this instance, so an addEntityData call made on it while the
        // nested instance is being filled skips building another ReversalRequest element and
        // cannot recurse.
        if(currentReversalRequest == null)
        {
            try
            {
                // A fresh instance is used only as a holder for the three child entries, so they
                // end up grouped under one ReversalRequest element rather than mixed into this
                // instance's own data.
                currentReversalRequest = new ReversalRequest();
                
                currentReversalRequest.addData(ORIGINAL_POI_TRANSACTION_ELEMENT, getOriginalPOITransaction());
                // ReversedAmount is optional: setRequestDetails never fills it, so it is only sent
                // if setReversedAmount was called on this instance.
                if(getReversedAmount() != null)
                    currentReversalRequest.addData(REVERSED_AMOUNT_ELEMENT, getReversedAmount());
                currentReversalRequest.addData(REVERSAL_REASON_ELEMENT, getReversalReason());
                // The nested builder is added under ELEMENT_NAME only after all of its children
                // are in place.
                addData(ELEMENT_NAME, currentReversalRequest.jsonObjectBuilder);
            }
            finally
            {
                // Clearing in finally also resets the guard when addData throws, so a later call
                // builds the element again instead of skipping it for good.
                currentReversalRequest = null; // prevent circular reference back to this instance
            }
        }
        
        // Runs after the ReversalRequest element has been added, and only when the inherited
        // encryption flag is on.
        if(isEncryptionEnabled())
            encryptData();
    }
    
    @Override
    public void setRequestDetails(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request)
            throws ValidationException
    {
        // Both calls pass mandatory as true, so a null request throws a ValidationException here
        // before the parent's setRequestDetails runs.
        setRequestOriginalPOITransaction(messageProcessor, request, true);
        setRequestReversalReason(messageProcessor, request, true);
        super.setRequestDetails(messageProcessor, request);
    }
    
    /**
     * With mandatory set, a null request or any failure while building the original transaction
     * becomes a ValidationException. Otherwise the field is left unchanged and only a log entry is
     * written.
     */
    protected void setRequestOriginalPOITransaction(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory) throws ValidationException
    {
        if(request == null)
        {
            if(mandatory)
            {
                throw new ValidationException(getClass().getSimpleName(), "setRequestOriginalPOITransaction(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory)", "Value cannot be null");
            }
            else
            {
                LOG.debug(getClass().getSimpleName() + ".setRequestOriginalPOITransaction: originalPOITransaction ignored as not mandatory");
                return;
            }
        }
        
        try
        {
            OriginalPOITransaction originalPOITransaction = new OriginalPOITransaction();
            // The details are read from the EPS request through the message processor; the third
            // argument is passed as null.
            originalPOITransaction.setOriginalPOITransactionDetails(messageProcessor, request, null);
            setOriginalPOITransaction(originalPOITransaction);
        }
        catch(Exception e)
        {
            if(mandatory)
            {
                // A ValidationException is rethrown as it is, and any other exception is wrapped,
                // so callers only ever see ValidationException.
                throw (e instanceof ValidationException ? ((ValidationException) e) : new ValidationException(e));
            }
            else
            {
                LOG.warn(getClass().getSimpleName() + ".setRequestOriginalPOITransaction: originalPOITransaction threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
            }
        }
    }
    
    /**
     * Treats a missing value and a zero value the same way. For example, a value of 0.00 gives
     * compareTo(BigDecimal.ZERO) == 0 even though its scale differs from ZERO, so it is rejected
     * when mandatory and skipped otherwise.
     */
    protected void setRequestReversedAmount(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory) throws ValidationException
    {
        if(request == null || request != null && (request.getValue() == null || request.getValue().compareTo(BigDecimal.ZERO) == 0))
        {
            if(mandatory)
            {
                throw new ValidationException(getClass().getSimpleName(), "setRequestReversedAmount(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory)", "Value cannot be null");
            }
            else
            {
                LOG.debug(getClass().getSimpleName() + ".setRequestReversedAmount: reversedAmount ignored as not mandatory");
                return;
            }
        }
        
        try
        {
            // At this point the value is known to be non-null and non-zero, so the setter's null
            // check cannot fail here.
            setReversedAmount(request.getValue());
        }
        catch(Exception e)
        {
            if(mandatory)
            {
                throw (e instanceof ValidationException ? ((ValidationException) e) : new ValidationException(e));
            }
            else
            {
                LOG.warn(getClass().getSimpleName() + ".setRequestReversedAmount: reversedAmount threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
            }
        }
    }
    
    /**
     * The request is checked only for null; once past that check, the reason set does not depend
     * on its contents.
     */
    protected void setRequestReversalReason(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory) throws ValidationException
    {
        if(request == null)
        {
            if(mandatory)
            {
                throw new ValidationException(getClass().getSimpleName(), "setRequestReversalReason(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory)", "Value cannot be null");
            }
            else
            {
                LOG.debug(getClass().getSimpleName() + ".setRequestReversalReason: reversalReason ignored as not mandatory");
                return;
            }
        }
        
        try
        {
            setReversalReason(ReversalReason.MERCHANT_CANCEL); // always MERCHANT_CANCEL, the request is not consulted
        }
        catch(Exception e)
        {
            if(mandatory)
            {
                throw (e instanceof ValidationException ? ((ValidationException) e) : new ValidationException(e));
            }
            else
            {
                LOG.warn(getClass().getSimpleName() + ".setRequestReversalReason: reversalReason threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
            }
        }
    }
    
    /**
     * @return the originalPOITransaction
     */
    public OriginalPOITransaction getOriginalPOITransaction()
    {
        return originalPOITransaction;
    }

    /**
     * @param originalPOITransaction the originalPOITransaction to set
     */
    public void setOriginalPOITransaction(OriginalPOITransaction originalPOITransaction) throws ValidationException 
    {
        // Rejecting null keeps originalPOITransaction either unset or valid once it has been
        // assigned.
        if(originalPOITransaction == null)
            throw new ValidationException(getClass().getSimpleName(), "setOriginalPOITransaction(OriginalPOITransaction originalPOITransaction)", "Value cannot be null");
        
        this.originalPOITransaction = originalPOITransaction;
    }

    /**
     * @return the reversedAmount
     */
    public BigDecimal getReversedAmount()
    {
        return reversedAmount;
    }

    /**
     * @param reversedAmount the reversedAmount to set
     */
    public void setReversedAmount(BigDecimal reversedAmount) throws ValidationException 
    {
        // Null is rejected here, but zero is accepted; only setRequestReversedAmount filters out
        // zero.
        if(reversedAmount == null)
            throw new ValidationException(getClass().getSimpleName(), "setReversedAmount(BigDecimal reversedAmount)", "Value cannot be null");
        
        this.reversedAmount = reversedAmount;
    }

    /**
     * @return the reversalReason
     */
    public ReversalReason getReversalReason()
    {
        return reversalReason;
    }

    /**
     * @param reversalReason the reversalReason to set
     */
    public void setReversalReason(ReversalReason reversalReason) throws ValidationException 
    {
        // Same null rule as the other setters, so getReversalReason returns null only before a
        // reason has been set.
        if(reversalReason == null)
            throw new ValidationException(getClass().getSimpleName(), "setReversalReason(ReversalReason reversalReason)", "Value cannot be null");
        
        this.reversalReason = reversalReason;
    }
    
    /**
     * Builds a complete reversal by hand, bypassing setRequestDetails, and prints the resulting
     * message data. Any ValidationException from the setters is caught and its stack trace
     * printed.
     */
    public static void main(String args[])
    {
        try
        {
            ReversalRequest rr = new ReversalRequest();
            
            // Header
            MessageHeader messageHeader = new MessageHeader();
            messageHeader.setProtocolVersion("3.0");
            // The header is marked as a service-class reversal request so it matches the body
            // built below.
            messageHeader.setMessageClass(MessageClass.SERVICE);
            messageHeader.setMessageCategory(MessageCategory.REVERSAL);
            messageHeader.setMessageType(MessageType.REQUEST);
            messageHeader.setSaleID("TestPOS");
            messageHeader.setServiceID("9210645201");
            messageHeader.setpOIID("M400-803677291");
            rr.setMessageHeader(messageHeader);            
            
            // Only the POI transaction ID is set on the original transaction in this example.
            OriginalPOITransaction originalPOITransaction = new OriginalPOITransaction();
            
            // POI Transaction ID
            POITransactionID poiTransactionID = new POITransactionID();
            poiTransactionID.setTransactionID(".851556019495143C");
            poiTransactionID.setTimeStamp("2019-08-12T15:40:03+00:00");
            originalPOITransaction.setpOITransactionID(poiTransactionID);
            
            rr.setOriginalPOITransaction(originalPOITransaction);
            
            // Calling the setter directly means ReversedAmount is included, unlike the
            // setRequestDetails path.
            rr.setReversedAmount(new BigDecimal("30.00"));
            rr.setReversalReason(ReversalReason.MERCHANT_CANCEL);
            
            // With encryption off, addEntityData skips encryptData, so the printed output shows
            // the plain data.
            rr.setEncryptionEnabled(false);
            
            System.out.println(MessageUtils.prettyPrint(rr.getData(true)));
        }
        catch(ValidationException e)
        {
            e.printStackTrace();
        }
    }
}
