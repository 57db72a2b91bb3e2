/*
 * Holds sale data containing one nested sale transaction ID, used both when parsing a response and
 * when building a request. While parsing, events inside the nested ID are forwarded to it under
 * one flag, and the ID counts as closed once its parent reads null. setSaleDataDetails fills the
 * ID from an EPS request or result, and addEntityData always writes it back.
 */
package oracle.eftlink.paybylink.message.terminal.types;

import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.message.BaseJSONMessage;
import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;
import oracle.eftlink.paybylink.message.terminal.types.transactionidtype.SaleTransactionID;

public class SaleData extends BaseJSONMessage {

	public static final String ELEMENT_NAME = "SaleData";
	
   protected SaleTransactionID saleTransactionID;
   public static final String SALE_TRANSACTION_ID_ELEMENT = "SaleTransactionID";
   
   /**
    * Set from the SaleTransactionID start until that child's parent reads null.
    */
   private boolean inSaleTransactionID = false;
   
   /* (non-Javadoc)
    * @see oracle.eftlink.paybylink.message.BaseJSONMessage#startElement(java.lang.String)
    */
   public void startElement(String elementName) throws ValidationException {				
		super.startElement(elementName);

		switch (elementName)
		{			
			
				case SALE_TRANSACTION_ID_ELEMENT:
					inSaleTransactionID = true;
				       break;
			
			default:
		       break;

		}
		
		if (inSaleTransactionID) {
			if (elementName.equals(SALE_TRANSACTION_ID_ELEMENT))
			{
				// A new child is created on each SaleTransactionID start and linked to this object
				// as parent. It then also receives its own opening element.
				saleTransactionID = new SaleTransactionID();
				saleTransactionID.setParent( this );
			}
			
			saleTransactionID.startElement(elementName);
		}	

   }
   
   /* (non-Javadoc)
    * @see oracle.eftlink.paybylink.message.BaseJSONMessage#endElement(java.lang.String)
    */
   public void endElement(String value) throws ValidationException {
   	  // Values that arrive outside the nested ID are not stored on this object.
   	  if ( inSaleTransactionID ) {
   		 
   		saleTransactionID.endElement( value );
      }
	  
	  currentElementName = null;
   }
   
   /* (non-Javadoc)
    * @see oracle.eftlink.paybylink.message.BaseJSONMessage#endObject()
    */
   public void endObject() throws ValidationException  {
   	 if ( inSaleTransactionID ) {
		    
	    	saleTransactionID.endObject();
	 		// The flag stays on until the child's parent reads null, so closes nested inside the
	 		// ID stay with the child.
	 		if ( saleTransactionID.getParent() == null )
	 			inSaleTransactionID = false;	 		 
	 	 
     }
   	 else if (!inSaleTransactionID)
     {
 	     // With the child closed, this close belongs to SaleData itself, so the parent is cleared
 	     // to end it.
 	     setParent( null ); 	
   	 }
   }

	/* (non-Javadoc)
    * @see oracle.eftlink.paybylink.message.BaseJSONMessage#endArray()
    */
	public void endArray() throws ValidationException {
	   	  if (inSaleTransactionID) {
	   		saleTransactionID.endArray();
	      }
	}

   
   /* (non-Javadoc)
    * @see oracle.eftlink.paybylink.message.BaseJSONMessage#addEntityData()
    */
	public void addEntityData() throws ValidationException {
		super.addEntityData();
		addData(SALE_TRANSACTION_ID_ELEMENT, getSaleTransactionID());
	}
   
   	/**
	 * Set the SaleDataDetails
	 * 
	 * @param messageProcessor
	 * @param request
	 * @param result
	 * @throws ValidationException
	 */
	public void setSaleDataDetails(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result)
			throws ValidationException {
		// The step is mandatory, so any failure to build the ID is raised as a ValidationException
		// instead of being logged.
		setSaleDataSaleTransactionID(messageProcessor, request, result, true);
	}
	
   	protected void setSaleDataSaleTransactionID(
   										AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, 
   										EPSRequest request,
										EPSResult result,
										boolean mandatory) throws ValidationException {

		// Passes when at least one input is present and, if a result is given, an ID has already
		// been parsed. For example, a request alone passes, while a result with no parsed ID fails
		// and, being mandatory, throws.
		if ((request != null || result != null) && (result == null || (getSaleTransactionID() != null ) ) ) {
			
			try {
				SaleTransactionID saleTransactionID = null;
				
				// A request always gets a fresh ID, even when a parsed one exists. A result alone
				// reuses the parsed ID, so its values are mapped into that result.
				if (request != null)
				{
					saleTransactionID = new SaleTransactionID();
				}
				else
				{
					saleTransactionID = getSaleTransactionID();	
				}
				
				saleTransactionID.setTransactionIDTypeDetails(messageProcessor, request, result);
				
				// The ID is stored only after filling, so if filling throws, the field keeps
				// referring to the previous ID.
				setSaleTransactionID(saleTransactionID);
			} catch (Exception e) {
				if (mandatory) {
					if (e instanceof ValidationException) {
						throw (ValidationException)e;
					} else {
						throw new ValidationException(e);
					}
					
				} else {
					LOG.warn(this.getClass().getSimpleName() + ".setSaleDataSaleTransactionID: saleTransactionID threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
				}
			}
    	  
		}
		else {
			
			if (mandatory) {

				throw new ValidationException(this.getClass().getSimpleName(), 
						"setSaleDataSaleTransactionID(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)",
						"Value cannot be null");

			} else {

				LOG.debug(this.getClass().getSimpleName() + ".setSaleDataSaleTransactionID: saleTransactionID ignored as not mandatory");

			}
		}
		
		return;
	}
	
	public SaleTransactionID getSaleTransactionID() {
		return saleTransactionID;
	}
	
	public void setSaleTransactionID(SaleTransactionID saleTransactionID) throws ValidationException {
		if (saleTransactionID == null) {
			throw new ValidationException(this.getClass().getSimpleName(), "setSaleTransactionID(SaleTransactionID saleTransactionID)", "Value cannot be null");
		} else {
			this.saleTransactionID = saleTransactionID;
		}
	}
	
}
