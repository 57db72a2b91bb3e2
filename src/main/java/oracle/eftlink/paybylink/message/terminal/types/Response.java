/*
 * Holds the result part of a terminal response: an outcome, an optional error condition and an
 * optional additional-response string. Parsing fills the three fields from element values, and
 * endObject ends the object at once because it holds no nested objects. setResponseDetails then
 * translates these fields into an EPS result in a fixed order. First the outcome sets the error
 * code and the success flag, then the error condition may overwrite the code. Last, a pspReference
 * value is pulled from the additional response into the card and acquirer references.
 */
package oracle.eftlink.paybylink.message.terminal.types;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import manito.eft.common.Utils;
import manito.eft.interfaces.EPSCard;
import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.message.BaseJSONMessage;
import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;
import oracle.eftlink.paybylink.message.terminal.types.enums.ErrorCondition;
import oracle.eftlink.paybylink.message.terminal.types.enums.Result;

public class Response extends BaseJSONMessage {

	public static final String ELEMENT_NAME = "Response";
	
   protected Result result;
   public static final String RESULT_ELEMENT = "Result";
   
   protected ErrorCondition errorCondition;
   public static final String ERROR_CONDITION_ELEMENT = "ErrorCondition";
   
   protected String additionalResponse;
   public static final String ADDITIONAL_RESPONSE_ELEMENT = "AdditionalResponse";
   
   
   /* (non-Javadoc)
    * @see oracle.eftlink.paybylink.message.BaseJSONMessage#endElement(java.lang.String)
    */
   public void endElement(String value) throws ValidationException {
		// currentElementName must already be set by a preceding start event, because a switch on a
		// null String throws NullPointerException. Unknown element names are ignored.
		switch (currentElementName)
		{
			case RESULT_ELEMENT :
				// If the enum lookup returns null, setResult throws a ValidationException and
				// parsing stops.
				this.setResult( Result.getResult( value ) );
				break;
	
			case ERROR_CONDITION_ELEMENT :
				this.setErrorCondition( ErrorCondition.getErrorCondition( value ) );
				break;
	
			case ADDITIONAL_RESPONSE_ELEMENT :
				this.setAdditionalResponse( value );
				break;
			
			default:
		       break;
					
		}
		
		currentElementName = null;
   }
   
   /* (non-Javadoc)
    * @see oracle.eftlink.paybylink.message.BaseJSONMessage#endObject()
    */
   public void endObject() throws ValidationException  {
      // Any object close ends this response, and clearing the parent tells the enclosing message
      // it has finished.
      setParent( null );
   }
   
   /* (non-Javadoc)
    * @see oracle.eftlink.paybylink.message.BaseJSONMessage#addEntityData()
    */
	public void addEntityData() throws ValidationException {
		super.addEntityData();
		// Result is always written. The other two are written only when present, and an empty
		// additional response is also left out.
		addData( RESULT_ELEMENT, getResult() );
		
		if ( getErrorCondition() != null )
			addData( ERROR_CONDITION_ELEMENT, getErrorCondition() );
		if ( !Utils.isNullOrEmpty(getAdditionalResponse() ))
			addData( ADDITIONAL_RESPONSE_ELEMENT, getAdditionalResponse() );
	}
   
   	/**
	 * Set the Response Details
	 * 
	 * @param messageProcessor
	 * @param result
	 * @throws ValidationException
	 */
	public void setResponseDetails(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result) throws ValidationException {
		
		// Order matters: the error-condition step runs after the result step and overwrites its
		// error code, but it leaves the success flag alone. For example, FAILURE followed by BUSY
		// leaves error code 4 with successful false.
		setResponseResult(messageProcessor, result, true);
		setResponseErrorCondition(messageProcessor, result, false);
		setResponseAdditionalResponse(messageProcessor, result, false);
	}

	protected void setResponseResult(
												AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, 
												EPSResult result,
												boolean mandatory) throws ValidationException {

		// The condition reduces to a non-null result plus a parsed outcome. Because this step is
		// mandatory, a missing outcome throws.
		if (result != null && (result == null || (getResult() != null ) ) )
		{
			try {
				// Outcome values other than the three listed leave the EPS result unchanged.
				switch (this.getResult()) {
					case FAILURE:
						result.setErrorCode(2);
						result.setSuccessful(false);
						break;
					case PARTIAL:
						result.setErrorCode(1);
						result.setSuccessful(false);
						break;
					case SUCCESS:
						result.setErrorCode(0);
						result.setSuccessful(true);
						break;
					default:
						break;				
				}
				
			} catch (Exception e) {
				if (mandatory) {
					if (e instanceof ValidationException) {
						throw (ValidationException)e;
					} else {
						throw new ValidationException(e);
					}
				} else {
					LOG.warn(this.getClass().getSimpleName() + ".setResponseResult: result threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
				}
			}
			
		}
		else {
			
			if (mandatory) {

				throw new ValidationException(this.getClass().getSimpleName(), 
						"setResponseResult(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)",
						"Value cannot be null");

			} else {

				LOG.debug(this.getClass().getSimpleName() + ".setResponseResult: result ignored as not mandatory");

			}
		}
		
		return;
	}

	protected void setResponseErrorCondition(
												AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, 
												EPSResult result,
												boolean mandatory) throws ValidationException {

		if (result != null && (result == null || (getErrorCondition() != null ) ) )
		{
			try {
				// Only the error code is changed here. Conditions not listed map to code 2, the
				// same code a FAILURE outcome sets.
				switch (this.getErrorCondition()) {
					case ABORTED:
					case CANCEL:
						result.setErrorCode(6);
						break;
					case BUSY:
						result.setErrorCode(4);
						break;
					case DEVICE_OUT:
					case UNAVAILABLE_DEVICE:
						result.setErrorCode(3);
						break;
					case INSERTED_CARD:
					case INVALID_CARD:
						result.setErrorCode(13);
						break;
					case LOGGED_OUT:
						result.setErrorCode(5);
						break;
					case MESSAGE_FORMAT:
						result.setErrorCode(8);
						break;
					case UNAVAILABLE_SERVICE:
					case UNREACHABLE_HOST:
						result.setErrorCode(10);
						break;	
					default:
						result.setErrorCode(2);
						break;				
				}
				
			} catch (Exception e) {
				
				if (mandatory) {
					if (e instanceof ValidationException) {
						throw (ValidationException)e;
					} else {
						throw new ValidationException(e);
					}
					
				} else {
					LOG.warn(this.getClass().getSimpleName() + ".setResponseErrorCondition: errorCondition threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
				}
			}
			
		}
		else {
			
			if (mandatory) {

				throw new ValidationException(this.getClass().getSimpleName(), 
						"setResponseErrorCondition(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)",
						"Value cannot be null");

			} else {

				LOG.debug(this.getClass().getSimpleName() + ".setResponseErrorCondition: errorCondition ignored as not mandatory");

			}
		}
		
		return;
	}

	protected void setResponseAdditionalResponse(
												AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, 
												EPSResult result,
												boolean mandatory) throws ValidationException {

		// Runs only with a non-null result and a non-empty additional response. Otherwise it just
		// logs, since the caller passes mandatory false.
		if (result != null && (result == null || ( !Utils.isNullOrEmpty(getAdditionalResponse()) ) ) )
		{
			
			try {
				
				String additionalResponse = this.getAdditionalResponse();
				
				try {
					// Decoding only feeds the log line, and the pspReference search below works on
					// the raw string. An IllegalArgumentException from malformed escapes goes to
					// the outer handler, which skips the extraction.
					String decodedAdditionalResponse = URLDecoder.decode(additionalResponse, StandardCharsets.UTF_8.name());
					
					LOG.info(this.getClass().getSimpleName() + ".setResponseAdditionalResponse: Decoded additional response data: " + decodedAdditionalResponse);
				} catch (UnsupportedEncodingException ue) {
					// decoding issue - irrelevant
				}
				
				// locate the pspReference value and record against the EPSResult
				final String PSP_REFERENCE_KEY = "pspReference=";
				
				int pspReferenceIndex;				
				
				String pspReference = null;
				
				// Worked example: for "a=1&pspReference=ABC&b=2" the text after the key is
				// "ABC&b=2", and cutting at the first ampersand leaves "ABC". If the key comes
				// last, the whole remainder is taken; if the key is absent, pspReference stays
				// null.
				if ((pspReferenceIndex = additionalResponse.indexOf(PSP_REFERENCE_KEY)) != -1)
				{
					// distinguish the PSP Reference value from the additional response details
					pspReference = additionalResponse.substring( pspReferenceIndex + PSP_REFERENCE_KEY.length() );
					
					// check if any other values have been added to the additional details
					int ampersandIndex = -1;
					
					if ((ampersandIndex = pspReference.indexOf("&")) != -1)
						pspReference = pspReference.substring(0, ampersandIndex);
				}
				
				// An empty value, as in "pspReference=&x", records nothing.
				if (!Utils.isNullOrEmpty(pspReference))
				{
					// A card is created only when missing, so existing card data is kept. The same
					// reference then becomes the card's transaction reference, its token and the
					// acquirer transaction reference.
					if (result.getCard() == null)
						result.setCard(new EPSCard());
					
					result.getCard().setTransactionReference( pspReference );
					result.getCard().setToken( pspReference );
					
					result.setAcquirerTransactionReference( pspReference );
					
				}
				
			} catch (Exception e) {
				if (mandatory) {
					if (e instanceof ValidationException) {
						throw (ValidationException)e;
					} else {
						throw new ValidationException(e);
					}
					
				} else {
					LOG.warn(this.getClass().getSimpleName() + ".setResponseAdditionalResponse: additionalResponse threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
				}
			}
			
		}
		else {
			
			if (mandatory) {

				throw new ValidationException(this.getClass().getSimpleName(), 
						"setResponseAdditionalResponse(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)",
						"Value cannot be null");

			} else {

				LOG.debug(this.getClass().getSimpleName() + ".setResponseAdditionalResponse: additionalResponse ignored as not mandatory");

			}
		}
		
		return;
	}
   
	public Result getResult() {
		return result;
	}
	
	/**
	 * These setters reject null, so a field stays null only if it was never set.
	 */
	public void setResult(Result result) throws ValidationException {
		if (result == null) {
			throw new ValidationException(this.getClass().getSimpleName(), "setResult(Result result)", "Value cannot be null");
		} else {
			this.result = result;
		}
	}

	public ErrorCondition getErrorCondition() {
		return errorCondition;
	}
	
	public void setErrorCondition(ErrorCondition errorCondition) throws ValidationException {
		if (errorCondition == null) {
			throw new ValidationException(this.getClass().getSimpleName(), "setErrorCondition(ErrorCondition errorCondition)", "Value cannot be null");
		} else {
			this.errorCondition = errorCondition;
		}
	}

	public String getAdditionalResponse() {
		return additionalResponse;
	}
	
	public void setAdditionalResponse(String additionalResponse) throws ValidationException {
		if (additionalResponse == null) {
			throw new ValidationException(this.getClass().getSimpleName(), "setAdditionalResponse(String additionalResponse)", "Value cannot be null");
		} else {
			this.additionalResponse = additionalResponse;
		}
	}
	
}
