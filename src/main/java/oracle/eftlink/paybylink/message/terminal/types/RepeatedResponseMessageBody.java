/*
 * Models a repeated-response body that can carry a nested payment response and a nested reversal
 * response, for both parsing and building. While parsing, each start, value, object-close and
 * array-close event goes to whichever child is open. Two flags track which child that is, and the
 * body treats a child as closed once the child's parent reads null. When no child is open, an
 * object close clears this body's own parent, so its container can detect the end the same way.
 * After parsing, the details method hands an EPS result to each parsed child, and addEntityData
 * writes back only the children that hold data.
 */
package oracle.eftlink.paybylink.message.terminal.types;

import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.message.BaseJSONMessage;
import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;
import oracle.eftlink.paybylink.message.terminal.PaymentResponse;
import oracle.eftlink.paybylink.message.terminal.ReversalResponse;

public class RepeatedResponseMessageBody extends BaseJSONMessage {

	public static final String ELEMENT_NAME = "RepeatedResponseMessageBody";
	
   protected PaymentResponse paymentResponse;
   public static final String PAYMENT_RESPONSE_ELEMENT = "PaymentResponse";
   
   protected ReversalResponse reversalResponse;
   public static final String REVERSAL_RESPONSE_ELEMENT = "ReversalResponse";
   
   /**
    * True from the PaymentResponse start until that child's parent reads null. While it is true,
    * every event goes to the child instead of this body.
    */
   private boolean inPaymentResponse = false;
   /**
    * Same role for the reversal child. It is consulted only when the payment flag is false.
    */
   private boolean inReversalResponse = false;
   
   /* (non-Javadoc)
    * @see oracle.eftlink.paybylink.message.BaseJSONMessage#startElement(java.lang.String)
    */
   public void startElement(String elementName) throws ValidationException {				
		super.startElement(elementName);

		// Flags are set before routing, so the child's own opening element is passed into the
		// newly created child below.
		switch (elementName)
		{			
			
				case PAYMENT_RESPONSE_ELEMENT:
					inPaymentResponse = true;
				       break;

				case REVERSAL_RESPONSE_ELEMENT:
					inReversalResponse = true;
				       break;
			
			default:
		       break;

		}
		
		if (inPaymentResponse) {
			if (elementName.equals(PAYMENT_RESPONSE_ELEMENT))
			{
				// A fresh child is created on each PaymentResponse start, replacing any earlier
				// one. It is linked to this body as parent so the close check in endObject works.
				paymentResponse = new PaymentResponse();
				paymentResponse.setParent( this );
			}
			
			paymentResponse.startElement(elementName);
		} else if (inReversalResponse) {
			if (elementName.equals(REVERSAL_RESPONSE_ELEMENT))
			{
				reversalResponse = new ReversalResponse();
				reversalResponse.setParent( this );
			}
			
			reversalResponse.startElement(elementName);
		}	

   }
   
   /* (non-Javadoc)
    * @see oracle.eftlink.paybylink.message.BaseJSONMessage#endElement(java.lang.String)
    */
   public void endElement(String value) throws ValidationException {
   	  if ( inPaymentResponse ) {
   		 paymentResponse.endElement( value );
      }
      else if ( inReversalResponse ) {
   		 reversalResponse.endElement( value );
      }
      else {
   	     // Only values that arrive while neither child is open reach the base class.
   	     super.endElement(value);
      }
	  
	  currentElementName = null;
   }
   
   /* (non-Javadoc)
    * @see oracle.eftlink.paybylink.message.BaseJSONMessage#endObject()
    */
   public void endObject() throws ValidationException  {
   	  if ( inPaymentResponse ) {
	 		 paymentResponse.endObject();
	 		 // The child is judged closed only when its parent reads null. A close that leaves the
	 		 // parent set keeps the flag on and routing unchanged.
	 		 if ( paymentResponse.getParent() == null ) {
	 			inPaymentResponse = false;
	 		 } 
	 	  }
	 	  
   	  // An else-if, so the close of a nested payment response does not also close this body.
   	  else if ( inReversalResponse ) {
	 		 reversalResponse.endObject();
	 		 if ( reversalResponse.getParent() == null ) {
	 			inReversalResponse = false;
	 		 } 	  
   	  }
   	  else if (!inPaymentResponse && !inReversalResponse)
      {
 	     // No child is open, so this close belongs to the body itself; clearing the parent is what
 	     // the enclosing message checks.
 	     setParent( null ); 	
   	  }
	  
   }
   
   /* (non-Javadoc)
    * @see oracle.eftlink.paybylink.message.BaseJSONMessage#endArray()
    */
   public void endArray() throws ValidationException {
		// Array ends matter only inside a child and are ignored at this level.
		if (inPaymentResponse) {
			paymentResponse.endArray();
		} else if (inReversalResponse) {
			reversalResponse.endArray();
		}
   }

   
   /* (non-Javadoc)
    * @see oracle.eftlink.paybylink.message.BaseJSONMessage#addEntityData()
    */
	public void addEntityData() throws ValidationException {
		super.addEntityData();

		// A child is written only if it exists and produces non-empty data, so an empty child adds
		// no element.
		if (getPaymentResponse() != null && getPaymentResponse().getData(false, true).length() > 0)
			addData(getPaymentResponse());
		if (getReversalResponse() != null && getReversalResponse().getData(false, true).length() > 0)
			addData(getReversalResponse());
	}
   
   	/**
	 * Set the RepeatedResponseMessageBodyDetails
	 * 
	 * @param messageProcessor
	 * @param result
	 * @throws ValidationException
	 */
	public void setRepeatedResponseMessageBodyDetails(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor,
			EPSResult result) throws ValidationException {
		// Both calls are non-mandatory, so an absent child is only logged at debug level. Payment
		// is filled before reversal, and both write into the same result.
		setRepeatedResponseMessageBodyPaymentResponse(messageProcessor, result, false);
		setRepeatedResponseMessageBodyReversalResponse(messageProcessor, result, false);
	}
   	
	protected void setRepeatedResponseMessageBodyPaymentResponse(
												AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, 
												EPSResult result,
												boolean mandatory) throws ValidationException {

		// The condition reduces to a non-null result plus a payment response that was parsed or
		// set. For example, a body holding only a reversal response skips this branch and logs.
		if (result != null && (result == null || (getPaymentResponse() != null ) ) ) {
			
			getPaymentResponse().includeMessageHeader = false;
			getPaymentResponse().setEncryptionEnabled(false);
			// Message header and encryption are turned off on the child before it maps its content
			// into result, and no request is passed.
			getPaymentResponse().setResultDetails(messageProcessor, null, result);
			
		}
		else {
			
			if (mandatory) {

				throw new ValidationException(this.getClass().getSimpleName(), 
						"setRepeatedResponseMessageBodyPaymentResponse(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)",
						"Value cannot be null");

			} else {

				LOG.debug(this.getClass().getSimpleName() + ".setRepeatedResponseMessageBodyPaymentResponse: paymentResponse ignored as not mandatory");

			}
		}
		
		return;
	}
   	
	protected void setRepeatedResponseMessageBodyReversalResponse(
			AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, 
			EPSResult result,
			boolean mandatory) throws ValidationException {

		if (result != null && (result == null || (getReversalResponse() != null ) ) ) {
			
			getReversalResponse().includeMessageHeader = false;
			getReversalResponse().setEncryptionEnabled(false);
			getReversalResponse().setResultDetails(messageProcessor, null, result);
    	  
		}
		else {
			
			if (mandatory) {

				throw new ValidationException(this.getClass().getSimpleName(), 
						"setRepeatedResponseMessageBodyReversalResponse(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)",
						"Value cannot be null");

			} else {

				LOG.debug(this.getClass().getSimpleName() + ".setRepeatedResponseMessageBodyReversalResponse: reversalResponse ignored as not mandatory");

			}
		}
		
		return;
	}
   
	public PaymentResponse getPaymentResponse() {
		return paymentResponse;
	}
	
	/**
	 * Null is rejected, so this setter can replace the child but never clear it.
	 */
	public void setPaymentResponse(PaymentResponse paymentResponse) throws ValidationException {
		if (paymentResponse == null) {
			throw new ValidationException(this.getClass().getSimpleName(), "setPaymentResponse(PaymentResponse paymentResponse)", "Value cannot be null");
		} else {
			this.paymentResponse = paymentResponse;
		}
	}

	public ReversalResponse getReversalResponse() {
		return reversalResponse;
	}
	
	public void setReversalResponse(ReversalResponse reversalResponse) throws ValidationException {
		if (reversalResponse == null) {
			throw new ValidationException(this.getClass().getSimpleName(), "setReversalResponse(ReversalResponse reversalResponse)", "Value cannot be null");
		} else {
			this.reversalResponse = reversalResponse;
		}
	}
	
}
