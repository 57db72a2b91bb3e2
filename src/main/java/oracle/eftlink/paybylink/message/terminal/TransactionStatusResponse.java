/*
 * Models the TransactionStatusResponse body of a terminal response. It builds itself from a stream
 * of parse events, writes itself back out as JSON and copies its results into an EPSResult. The
 * event methods keep three boolean flags. Each start, end, object-close and array-close event goes
 * to whichever child (Response, MessageReference or RepeatedMessageResponse) is open, or to the
 * superclass when none is. A child counts as closed once its parent link is null after endObject,
 * and this object marks its own completion to its parent the same way. addEntityData writes the
 * superclass data and then nests the three children under one key, while setResultDetails copies
 * the children's details into the result, treating Response as mandatory and the other two as
 * optional.
 */
package oracle.eftlink.paybylink.message.terminal;

import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;
import oracle.eftlink.paybylink.message.terminal.types.MessageReference;
import oracle.eftlink.paybylink.message.terminal.types.RepeatedMessageResponse;
import oracle.eftlink.paybylink.message.terminal.types.Response;
import oracle.eftlink.paybylink.message.terminal.types.enums.Result;
import oracle.eftlink.paybylink.util.MessageUtils;

/**
 * TransactionStatusResponse message of the Adyen terminal payment interface.
 */
public class TransactionStatusResponse extends SaleToPOIResponse {
	
	/**
	 * Key of this body in the JSON message; addEntityData nests the children's data under it.
	 */
	public static final String ELEMENT_NAME = "TransactionStatusResponse";

	/**
	 * Element names that open a child object in startElement, and the keys that addEntityData uses
	 * when it writes the children out again.
	 */
	public static final String RESPONSE_ELEMENT = "Response";
	public static final String MESSAGE_REFERENCE_ELEMENT = "MessageReference";
	/**
	 * While this element is open, a nested Response element stays with the repeated message
	 * instead of opening this object's own Response.
	 */
	public static final String REPEATED_MESSAGE_RESPONSE_ELEMENT = "RepeatedMessageResponse";

	// Used to determine if we are processing the 'Response' object
	private boolean inResponse = false;
	// Used to determine if we are processing the 'MessageReference' object
	private boolean inMessageReference = false;
	// Used to determine if we are processing the 'RepeatedMessageResponse' object
	private boolean inRepeatedMessageResponse = false;
	
	// used while the entity data is created
	private TransactionStatusResponse currentTransactionStatusResponse; 
	
	/**
	 * Indicates the result of the transaction.</br>
	 */
	protected Response response;
	/**
	 * Reference to the initial request.</br>
	 */
	protected MessageReference messageReference;
	/*
	 * The response in the case the original message was a repeated message. E.g. a duplicate PaymentReceipt
	 * Included in the reply will be a RepeatedResponseMessageBody.
	 */
	protected RepeatedMessageResponse repeatedMessageResponse;
	
	/**
	 * First updates the open-child flags from the element name, then forwards the event to the
	 * first open child in the fixed order Response, MessageReference, RepeatedMessageResponse, or
	 * to the superclass when none is open. A new child is created and linked to this object only
	 * when the event is the child's own opening element; every later event inside it reuses that
	 * instance. In the sample in main, RepeatedMessageResponse opens first, so its inner Response
	 * goes to that child; the outer Response arrives after the child has closed and its flag is
	 * cleared, and only then sets inResponse.
	 */
	@Override
	public void startElement(String elementName) throws ValidationException {
		switch (elementName){
			case TransactionStatusResponse.RESPONSE_ELEMENT:
				// a 'Response' inside the repeated message belongs to that message
				if (!this.inRepeatedMessageResponse){
					this.inResponse = true;
				}
				break;
			case TransactionStatusResponse.MESSAGE_REFERENCE_ELEMENT:
				this.inMessageReference = true;
				break;
			case TransactionStatusResponse.REPEATED_MESSAGE_RESPONSE_ELEMENT:
				this.inRepeatedMessageResponse = true;
				break;
		}
		
		// Because the flag is set just before this test, the opening element itself is forwarded
		// too, so each child receives its own name as its first event.
		if (this.inResponse){
			if (elementName.equals(TransactionStatusResponse.RESPONSE_ELEMENT)){
				this.response = new Response();
				this.response.setParent(this);
		        }
			// No null check is made here: the field is expected to hold the instance created when
			// the flag was set by the opening element.
			this.response.startElement(elementName);
		} else if (this.inMessageReference){
			if (elementName.equals(TransactionStatusResponse.MESSAGE_REFERENCE_ELEMENT)){
				this.messageReference = new MessageReference();
				this.messageReference.setParent(this);
	        }
			this.messageReference.startElement(elementName);
		} else if (this.inRepeatedMessageResponse){
			if (elementName.equals(TransactionStatusResponse.REPEATED_MESSAGE_RESPONSE_ELEMENT)){
				this.repeatedMessageResponse = new RepeatedMessageResponse();
				this.repeatedMessageResponse.setParent(this);
	        }
			this.repeatedMessageResponse.startElement(elementName);
		} else {
			// Any element outside the three children is handled by the superclass.
			super.startElement(elementName);
		}
	}
	
	/**
	 * Passes the end of a value to the open child, using the same flag order as startElement, or
	 * to the superclass. Whichever branch runs, it then clears the inherited currentElementName.
	 */
	@Override
	public void endElement(String value) throws ValidationException {
		if (this.inResponse){
			this.response.endElement(value);
		} else if (this.inMessageReference){
			this.messageReference.endElement(value);
		} else if (this.inRepeatedMessageResponse){
			this.repeatedMessageResponse.endElement(value);
		} else {
			super.endElement(value);
		}
		currentElementName = null;
	}
	
	/**
	 * Closes an object either inside the open child or, when no child is open, this object itself.
	 * A child shows that the object just closed was its own by having a null parent link
	 * afterwards; the matching flag is then reset and later events go to the next open child or to
	 * the superclass. Objects nested deeper inside the child close with its parent link still set,
	 * so the flag stays on.
	 */
	@Override
	public void endObject() throws ValidationException {
		if (this.inResponse){
			this.response.endObject();
			if (this.response.getParent() == null){
				this.inResponse = false;
			} 
		} else if (this.inMessageReference){
			this.messageReference.endObject();
			if (this.messageReference.getParent() == null){
				this.inMessageReference = false;
			}
		} else if (this.inRepeatedMessageResponse){
			this.repeatedMessageResponse.endObject();
			if (this.repeatedMessageResponse.getParent() == null){
				this.inRepeatedMessageResponse = false;
			}
		} else if (!this.inResponse && !this.inMessageReference && !this.inRepeatedMessageResponse){
			super.endObject();
			// A null parent link is the same completion signal this class reads from its children
			// in the branches above.
			this.setParent(null);
		}
	}
	
	/**
	 * Array ends are routed like the other events but never change the flags; in this class only
	 * endObject clears them.
	 */
	@Override
	public void endArray() throws ValidationException {
		if (this.inResponse){
			this.response.endArray();
		} else if (this.inMessageReference){
			this.messageReference.endArray();
		} else if (this.inRepeatedMessageResponse){
			this.repeatedMessageResponse.endArray();
		} else {
			super.endArray();
		}
	}
	
	/**
	 * Writes the superclass data first, then builds the TransactionStatusResponse body in a
	 * scratch instance and attaches that instance's jsonObjectBuilder to this object under
	 * ELEMENT_NAME.
	 */
	@Override
	public void addEntityData() throws ValidationException {
		super.addEntityData();
		
		// The field is this instance's guard. While it holds an object, any call
		// here on this instance adds only the superclass data and skips the nested
		// TransactionStatusResponse block.
		if (currentTransactionStatusResponse == null){
			try {
				// A fresh instance supplies its own jsonObjectBuilder, so the children collect
				// there and end up nested under one key rather than at this object's top level.
				currentTransactionStatusResponse = new TransactionStatusResponse();
				// Response is added without a null or emptiness check, unlike the two children
				// below.
				currentTransactionStatusResponse.addData(TransactionStatusResponse.RESPONSE_ELEMENT, 
						this.getResponse());
				// Optional children are written only when present and their getData(false, true)
				// output is non-empty, so a child without content adds no entry.
				if (this.getMessageReference() != null && this.getMessageReference().getData(false, true).length() > 0){
					currentTransactionStatusResponse.addData(TransactionStatusResponse.MESSAGE_REFERENCE_ELEMENT, 
							this.getMessageReference());
				}		
				if (this.getRepeatedMessageResponse() != null && this.getRepeatedMessageResponse().getData(false, true).length() > 0){
					currentTransactionStatusResponse.addData(TransactionStatusResponse.REPEATED_MESSAGE_RESPONSE_ELEMENT, 
							this.getRepeatedMessageResponse());
				}	
				addData(TransactionStatusResponse.ELEMENT_NAME, 
						currentTransactionStatusResponse.jsonObjectBuilder);
			} finally {
				// Resetting in finally, even when addData throws, lets the next call on this
				// instance build the body again instead of skipping it.
				currentTransactionStatusResponse = null;
			}
		}
	}
	
	/**
	 * Approval depends only on this body's own Response having a SUCCESS result. A missing
	 * Response or Result gives FALSE, and a Response inside the repeated message is not read here.
	 */
	@Override
	public Boolean isApproved(){
		Response response = null;
		Result result = null;
		// The assignments inside the condition fetch each value once, and the && stops before
		// getResult when the Response is null.
		if ((response = this.getResponse()) != null && (result = response.getResult()) != null){
			return (result == Result.SUCCESS);
		}
		return Boolean.FALSE;
	}
	
	/**
	 * The superclass fills its part of the result first. Response is then copied as mandatory, so
	 * a missing Response or a failure throws unless ignoreValidationFailures is set, while
	 * MessageReference and RepeatedMessageResponse failures are only logged.
	 */
	@Override
	public void setResultDetails(
			AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor,
			EPSRequest request, EPSResult result) throws ValidationException {
		super.setResultDetails(messageProcessor, request, result);
		// the details are only set from the message here when encryption is disabled
		if (!this.isEncryptionEnabled()){
			this.setResultResponse(messageProcessor, result, true);
			this.setResultMessageReference(messageProcessor, result, false);
			this.setResultRepeatedMessageResponse(messageProcessor, result, false);
		}
	}
	
	/**
	 * Copies the Response details into result and applies the mandatory flag to both kinds of
	 * failure. With mandatory true, a ValidationException from the copy is rethrown unless
	 * ignoreValidationFailures is set, in which case it is logged as an error; with mandatory
	 * false, every failure is logged and swallowed.
	 */
	protected void setResultResponse(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory) throws ValidationException{
		// The condition reduces to result and getResponse() both being non-null, since the inner
		// result == null test cannot be true once result != null has passed.
		if (result != null && (
				(result == null) || this.getResponse() != null
				)
			){
			try {
				this.getResponse().setResponseDetails(messageProcessor, result);
			} catch ( Exception e){
				if (mandatory){
					if (e instanceof ValidationException){
						if (ignoreValidationFailures){
							LOG.error(getClass().getSimpleName()
									+ ".setResultResponse: response threw an error: "
									+ e.getMessage()
									+ ". However ignored as transaction approved.");
						} else {
							throw (ValidationException)e;
						}
					} else {
						// Other exceptions are wrapped and thrown even when
						// ignoreValidationFailures is set, because that setting is checked only
						// for a ValidationException.
						throw new ValidationException(e);
					}
				} else {
					LOG.warn(getClass().getSimpleName()
							+ ".setResultResponse: response threw an error: "
							+ e.getMessage()
							+ ". However ignored as not mandatory.");
				}
			}
		} else {
			// Reached when result or the Response is null. Mandatory then chooses between
			// throwing, an error log when failures are ignored, or a debug message.
			if (mandatory){
				if (ignoreValidationFailures){
					LOG.error(getClass().getSimpleName() + ".setResultResponse: an error occured but was ignored as the transaction was approved: Value cannot be null");
				} else {
					throw new ValidationException(getClass().getSimpleName(), "setReversalResponseResponse(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)", "Value cannot be null");
				}
			} else {
				LOG.debug(getClass().getSimpleName() + ".setReversalResponseResponse: response ignored as not mandatory");
			}
		}
	}
	
	/**
	 * Same guard and error handling as setResultResponse, applied to the MessageReference.
	 * setResultDetails calls it with mandatory false, so from there a failure only logs a warning
	 * or a debug message.
	 */
	protected void setResultMessageReference(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory) throws ValidationException{
		if (result != null && (
				(result == null) || this.getMessageReference() != null
				)
			){
			try {
				// Passes null as the middle argument, so only the processor and result reach
				// setMessageReferenceDetails from here.
				this.getMessageReference().setMessageReferenceDetails(messageProcessor, null, result);
			} catch ( Exception e){
				if (mandatory){
					if (e instanceof ValidationException){
						if (ignoreValidationFailures){
							LOG.error(getClass().getSimpleName()
									+ ".setResultMessageReference: messageReference threw an error: "
									+ e.getMessage()
									+ ". However ignored as transaction approved.");
						} else {
							throw (ValidationException)e;
						}
					} else {
						throw new ValidationException(e);
					}
				} else {
					LOG.warn(getClass().getSimpleName()
							+ ".setResultMessageReference: messageReference threw an error: "
							+ e.getMessage()
							+ ". However ignored as not mandatory.");
				}
			}
		} else {
			if (mandatory){
				if (ignoreValidationFailures){
					LOG.error(getClass().getSimpleName() + ".setResultMessageReference: an error occured but was ignored as the transaction was approved: Value cannot be null");
				} else {
					throw new ValidationException(getClass().getSimpleName(), "setResultMessageReference(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)", "Value cannot be null");
				}
			} else {
				LOG.debug(getClass().getSimpleName() + ".setResultMessageReference: messageReference ignored as not mandatory");
			}
		}
	}

	
	/**
	 * Same pattern again for the RepeatedMessageResponse, which copies the repeated message's
	 * details into the result. From setResultDetails it is optional, so a missing repeated message
	 * only logs at debug level.
	 */
	protected void setResultRepeatedMessageResponse(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory) throws ValidationException{
		if (result != null && (
				(result == null) || this.getRepeatedMessageResponse() != null
				)
			){
			try {
				this.getRepeatedMessageResponse().setRepeatedMessageResponseDetails(messageProcessor, result);
			} catch ( Exception e){
				if (mandatory){
					if (e instanceof ValidationException){
						if (ignoreValidationFailures){
							LOG.error(getClass().getSimpleName()
									+ ".setResultRepeatedMessageResponse: repeatedMessageResponse threw an error: "
									+ e.getMessage()
									+ ". However ignored as transaction approved.");
						} else {
							throw (ValidationException)e;
						}
					} else {
						throw new ValidationException(e);
					}
				} else {
					LOG.warn(getClass().getSimpleName()
							+ ".setResultRepeatedMessageResponse: repeatedMessageResponse threw an error: "
							+ e.getMessage()
							+ ". However ignored as not mandatory.");
				}
			}
		} else {
			if (mandatory){
				if (ignoreValidationFailures){
					LOG.error(getClass().getSimpleName() + ".setResultRepeatedMessageResponse: an error occured but was ignored as the transaction was approved: Value cannot be null");
				} else {
					throw new ValidationException(getClass().getSimpleName(), "setResultRepeatedMessageResponse(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)", "Value cannot be null");
				}
			} else {
				LOG.debug(getClass().getSimpleName() + ".setResultRepeatedMessageResponse: repeatedMessageResponse ignored as not mandatory");
			}
		}
	}
	
	/**
	 * Null until parsing creates a Response or setResponse stores one.
	 */
	public Response getResponse() {
		return response;
	}

	/**
	 * Rejects null with a ValidationException, so this setter cannot clear a child once one is
	 * stored; the same rule holds for the other two setters.
	 */
	public void setResponse(Response response) throws ValidationException {
		if (response == null) {
			throw new ValidationException(getClass().getSimpleName(), "setResponse(Response response)", "Value cannot be null");
		}
		this.response = response;
	}

	public MessageReference getMessageReference() {
		return messageReference;
	}

	/**
	 * Null is refused here as in setResponse; an absent MessageReference is still allowed in
	 * addEntityData and setResultMessageReference.
	 */
	public void setMessageReference(MessageReference messageReference) throws ValidationException {
		if (messageReference == null) {
			throw new ValidationException(getClass().getSimpleName(), "setMessageReference(MessageReference messageReference)", "Value cannot be null");
		}
		this.messageReference = messageReference;
	}

	public RepeatedMessageResponse getRepeatedMessageResponse() {
		return repeatedMessageResponse;
	}

	/**
	 * Null is refused here as in setResponse, although the rest of the class accepts an absent
	 * RepeatedMessageResponse.
	 */
	public void setRepeatedMessageResponse(
			RepeatedMessageResponse repeatedMessageResponse)throws ValidationException {
		if (repeatedMessageResponse == null) {
			throw new ValidationException(getClass().getSimpleName(), "setRepeatedMessageResponse(RepeatedMessageResponse repeatedMessageResponse)", "Value cannot be null");
		}
		this.repeatedMessageResponse = repeatedMessageResponse;
	}
	
	/**
	 * Expected to be used to test the object.
	 */
	public static void main(String[] args) {
		
		// Runs the full cycle on a sample message in which the outer Response follows a
		// RepeatedMessageResponse that carries its own Response. It sets the data, prints it back
		// out, then copies the results and prints them.
		TransactionStatusResponse tsr = new TransactionStatusResponse();
		String response = 
		"{"+
		"   \"SaleToPOIResponse\":{"+
		"      \"MessageHeader\":{"+
		"         \"MessageCategory\":\"TransactionStatus\","+
		"         \"MessageClass\":\"Service\","+
		"         \"MessageType\":\"Response\","+
		"         \"POIID\":\"M400-803677291\","+
		"         \"ProtocolVersion\":\"3.0\","+
		"         \"SaleID\":\"POSSystemID12345\","+
		"         \"ServiceID\":\"987\""+
		"      },"+
		"      \"TransactionStatusResponse\":{"+
		"         \"RepeatedMessageResponse\":{"+
		"            \"MessageHeader\":{"+
		"               \"MessageCategory\":\"Payment\","+
		"               \"MessageClass\":\"Service\","+
		"               \"MessageType\":\"Response\","+
		"               \"POIID\":\"e280-324688179\","+
		"               \"ProtocolVersion\":\"3.0\","+
		"               \"SaleID\":\"POSSystemID12345\","+
		"               \"ServiceID\":\"816\""+
		"            },"+
		"            \"RepeatedResponseMessageBody\":{"+
		"               \"PaymentResponse\":{"+
		"                  \"POIData\":{"+
		"                     \"POIReconciliationID\":\"1000\","+
		"                     \"POITransactionID\":{"+
		"                        \"TimeStamp\":\"2021-01-21T09:47:32.000Z\","+
		"                        \"TransactionID\":\"BV0q001611222452000.8515658977098900\""+
		"                     }"+
		"                  },"+
		"                  \"PaymentReceipt\":["+
		"                     {"+
		"                        \"DocumentQualifier\":\"CashierReceipt\","+
		"                        \"OutputContent\":{"+
		"                           \"OutputFormat\":\"Text\","+
		"                           \"OutputText\":["+
		"                              {"+
		"                                 \"CharacterStyle\":\"Bold\","+
		"                                 \"EndOfLineFlag\":true,"+
		"                                 \"Text\":\"name=Test%20Store%20Header%20Line%201&key=header1\""+
		"                              },"+
		"                              {"+
		"                                 \"CharacterStyle\":\"Bold\","+
		"                                 \"EndOfLineFlag\":true,"+
		"                                 \"Text\":\"name=Test%20Store%20Header%20Line%202&key=header2\""+
		"                              },"+
		"                              {"+
		"                                 \"CharacterStyle\":\"Bold\","+
		"                                 \"EndOfLineFlag\":true,"+
		"                                 \"Text\":\"name=MERCHANT%20COPY&key=merchantTitle\""+
		"                              },"+
		"                              {"+
		"                                 \"EndOfLineFlag\":true,"+
		"                                 \"Text\":\"key=filler\""+
		"                              },"+
		"                              {"+
		"                                 \"EndOfLineFlag\":true,"+
		"                                 \"Text\":\"name=Date&value=17%2f06%2f2021&key=txdate\""+
		"                              },"+
		"                              {"+
		"                                 \"EndOfLineFlag\":true,"+
		"                                 \"Text\":\"name=Time&value=13%3a03%3a31&key=txtime\""+
		"                              },"+
		"                              {"+
		"                                 \"EndOfLineFlag\":true,"+
		"                                 \"Text\":\"key=filler\""+
		"                              },"+
		"                              {"+
		"                                 \"EndOfLineFlag\":true,"+
		"                                 \"Text\":\"name=Card%20type&value=mc&key=cardType\""+
		"                              },"+
		"                              {"+
		"                                 \"EndOfLineFlag\":true,"+
		"                                 \"Text\":\"name=Payment%20method&value=mc&key=paymentMethod\""+
		"                              },"+
		"                              {"+
		"                                 \"EndOfLineFlag\":true,"+
		"                                 \"Text\":\"name=Payment%20variant&value=mc&key=paymentMethodVariant\""+
		"                              },"+
		"                              {"+
		"                                 \"EndOfLineFlag\":true,"+
		"                                 \"Text\":\"name=Entry%20mode&value=Barcode&key=posEntryMode\""+
		"                              },"+
		"                              {"+
		"                                 \"EndOfLineFlag\":true,"+
		"                                 \"Text\":\"key=filler\""+
		"                              },"+
		"                              {"+
		"                                 \"EndOfLineFlag\":true,"+
		"                                 \"Text\":\"name=TID&value=M400-803677291&key=tid\""+
		"                              },"+
		"                              {"+
		"                                 \"EndOfLineFlag\":true,"+
		"                                 \"Text\":\"name=PTID&value=62099652&key=ptid\""+
		"                              },"+
		"                              {"+
		"                                 \"EndOfLineFlag\":true,"+
		"                                 \"Text\":\"key=filler\""+
		"                              },"+
		"                              {"+
		"                                 \"EndOfLineFlag\":true,"+
		"                                 \"Text\":\"name=Auth.%20code&value=087140&key=authCode\""+
		"                              },"+
		"                              {"+
		"                                 \"EndOfLineFlag\":true,"+
		"                                 \"Text\":\"name=Tender&value=CYxI001623#####1003&key=txRef\""+
		"                              },"+
		"                              {"+
		"                                 \"EndOfLineFlag\":true,"+
		"                                 \"Text\":\"name=Reference&value=26714058&key=mref\""+
		"                              },"+
		"                              {"+
		"                                 \"EndOfLineFlag\":true,"+
		"                                 \"Text\":\"key=filler\""+
		"                              },"+
		"                              {"+
		"                                 \"EndOfLineFlag\":true,"+
		"                                 \"Text\":\"name=Type&value=GOODS_SERVICES&key=txtype\""+
		"                              },"+
		"                              {"+
		"                                 \"CharacterStyle\":\"Bold\","+
		"                                 \"EndOfLineFlag\":true,"+
		"                                 \"Text\":\"name=TOTAL&value=%c2%a3%2030.00&key=totalAmount\""+
		"                              },"+
		"                              {"+
		"                                 \"EndOfLineFlag\":true,"+
		"                                 \"Text\":\"key=filler\""+
		"                              },"+
		"                              {"+
		"                                 \"CharacterStyle\":\"Bold\","+
		"                                 \"EndOfLineFlag\":true,"+
		"                                 \"Text\":\"name=APPROVED&key=approved\""+
		"                              }"+
		"                           ]"+
		"                        },"+
		"                        \"RequiredSignatureFlag\":false"+
		"                     },"+
		"                     {"+
		"                        \"DocumentQualifier\":\"CustomerReceipt\","+
		"                        \"OutputContent\":{"+
		"                           \"OutputFormat\":\"Text\","+
		"                           \"OutputText\":["+
		"                              {"+
		"                                 \"CharacterStyle\":\"Bold\","+
		"                                 \"EndOfLineFlag\":true,"+
		"                                 \"Text\":\"name=Test%20Store%20Header%20Line%201&key=header1\""+
		"                              },"+
		"                              {"+
		"                                 \"CharacterStyle\":\"Bold\","+
		"                                 \"EndOfLineFlag\":true,"+
		"                                 \"Text\":\"name=Test%20Store%20Header%20Line%202&key=header2\""+
		"                              },"+
		"                              {"+
		"                                 \"CharacterStyle\":\"Bold\","+
		"                                 \"EndOfLineFlag\":true,"+
		"                                 \"Text\":\"name=CARDHOLDER%20COPY&key=cardholderHeader\""+
		"                              },"+
		"                              {"+
		"                                 \"EndOfLineFlag\":true,"+
		"                                 \"Text\":\"key=filler\""+
		"                              },"+
		"                              {"+
		"                                 \"EndOfLineFlag\":true,"+
		"                                 \"Text\":\"name=Date&value=17%2f06%2f2021&key=txdate\""+
		"                              },"+
		"                              {"+
		"                                 \"EndOfLineFlag\":true,"+
		"                                 \"Text\":\"name=Time&value=13%3a03%3a31&key=txtime\""+
		"                              },"+
		"                              {"+
		"                                 \"EndOfLineFlag\":true,"+
		"                                 \"Text\":\"key=filler\""+
		"                              },"+
		"                              {"+
		"                                 \"EndOfLineFlag\":true,"+
		"                                 \"Text\":\"name=Card%20type&value=mc&key=cardType\""+
		"                              },"+
		"                              {"+
		"                                 \"EndOfLineFlag\":true,"+
		"                                 \"Text\":\"name=Payment%20method&value=mc&key=paymentMethod\""+
		"                              },"+
		"                              {"+
		"                                 \"EndOfLineFlag\":true,"+
		"                                 \"Text\":\"name=Payment%20variant&value=mc&key=paymentMethodVariant\""+
		"                              },"+
		"                              {"+
		"                                 \"EndOfLineFlag\":true,"+
		"                                 \"Text\":\"name=Entry%20mode&value=Barcode&key=posEntryMode\""+
		"                              },"+
		"                              {"+
		"                                 \"EndOfLineFlag\":true,"+
		"                                 \"Text\":\"key=filler\""+
		"                              },"+
		"                              {"+
		"                                 \"EndOfLineFlag\":true,"+
		"                                 \"Text\":\"name=TID&value=M400-803677291&key=tid\""+
		"                              },"+
		"                              {"+
		"                                 \"EndOfLineFlag\":true,"+
		"                                 \"Text\":\"name=PTID&value=62099652&key=ptid\""+
		"                              },"+
		"                              {"+
		"                                 \"EndOfLineFlag\":true,"+
		"                                 \"Text\":\"key=filler\""+
		"                              },"+
		"                              {"+
		"                                 \"EndOfLineFlag\":true,"+
		"                                 \"Text\":\"name=Auth.%20code&value=087140&key=authCode\""+
		"                              },"+
		"                              {"+
		"                                 \"EndOfLineFlag\":true,"+
		"                                 \"Text\":\"name=Tender&value=CYxI001623#####1003&key=txRef\""+
		"                              },"+
		"                              {"+
		"                                 \"EndOfLineFlag\":true,"+
		"                                 \"Text\":\"name=Reference&value=26714058&key=mref\""+
		"                              },"+
		"                              {"+
		"                                 \"EndOfLineFlag\":true,"+
		"                                 \"Text\":\"key=filler\""+
		"                              },"+
		"                              {"+
		"                                 \"EndOfLineFlag\":true,"+
		"                                 \"Text\":\"name=Type&value=GOODS_SERVICES&key=txtype\""+
		"                              },"+
		"                              {"+
		"                                 \"CharacterStyle\":\"Bold\","+
		"                                 \"EndOfLineFlag\":true,"+
		"                                 \"Text\":\"name=TOTAL&value=%c2%a3%2030.00&key=totalAmount\""+
		"                              },"+
		"                              {"+
		"                                 \"EndOfLineFlag\":true,"+
		"                                 \"Text\":\"key=filler\""+
		"                              },"+
		"                              {"+
		"                                 \"CharacterStyle\":\"Bold\","+
		"                                 \"EndOfLineFlag\":true,"+
		"                                 \"Text\":\"name=APPROVED&key=approved\""+
		"                              },"+
		"                              {"+
		"                                 \"EndOfLineFlag\":true,"+
		"                                 \"Text\":\"key=filler\""+
		"                              },"+
		"                              {"+
		"                                 \"EndOfLineFlag\":true,"+
		"                                 \"Text\":\"name=Retain%20for%20your%20records&key=retain\""+
		"                              },"+
		"                              {"+
		"                                 \"EndOfLineFlag\":true,"+
		"                                 \"Text\":\"name=Thank%20you&key=thanks\""+
		"                              }"+
		"                           ]"+
		"                        },"+
		"                        \"RequiredSignatureFlag\":false"+
		"                     }"+
		"                  ],"+
		"                  \"PaymentResult\":{"+
		"                     \"AmountsResp\":{"+
		"                        \"AuthorizedAmount\":19.30,"+
		"                        \"Currency\":\"EUR\""+
		"                     },"+
		"                     \"OnlineFlag\":true,"+
		"                     \"PaymentAcquirerData\":{"+
		"                        \"AcquirerPOIID\":\"M400-803677291\","+
		"                        \"AcquirerTransactionID\":{"+
		"                           \"TimeStamp\":\"2021-06-17T12:03:31.000Z\","+
		"                           \"TransactionID\":\"862623######7020\""+
		"                        },"+
		"                        \"ApprovalCode\":\"087140\","+
		"                        \"MerchantID\":\"ExampleMerchantDEV\""+
		"                     },"+
		"                     \"PaymentInstrumentData\":{"+
		"                        \"CardData\":{"+
		"                           \"EntryMode\":["+
		"                              \"Scanned\""+
		"                           ],"+
		"                           \"PaymentBrand\":\"mc\""+
		"                        },"+
		"                        \"PaymentInstrumentType\":\"Card\""+
		"                     }"+
		"                  },"+
		"                  \"Response\":{"+
		"                     \"AdditionalResponse\":\"tid=62099652&transactionType=GOODS_SERVICES&posadditionalamounts.originalAmountValue=3000&giftcardIndicator=false&posAmountGratuityValue=0&cardHolderName=Test&paymentMethodVariant=mc&pspReference=862623######7020&store=101&iso8601TxDate=2021-06-17T12%3a03%3a31.0000000%2b0000&offline=false&posOriginalAmountValue=3000&txtime=13%3a03%3a31&paymentMethod=mc&txdate=17-06-2021&merchantReference=26714058&posadditionalamounts.originalAmountCurrency=GBP&threeds2.cardEnrolled=false&transactionReferenceNumber=862623######7020&posAuthAmountCurrency=GBP&posAmountCashbackValue=0&posEntryMode=BAR&issuerCountry=GB&posAuthAmountValue=3000\","+
		"                     \"Result\":\"Success\""+
		"                  },"+
		"                  \"SaleData\":{"+
		"                     \"SaleTransactionID\":{"+
		"                        \"TimeStamp\":\"2021-01-21T09:47:21.092Z\","+
		"                        \"TransactionID\":\"280\""+
		"                     }"+
		"                  }"+
		"               }"+
		"            }"+
		"         },"+
		"         \"Response\":{"+
		"            \"Result\":\"Success\""+
		"         }"+
		"      }"+
		"   }"+
		"}";
		
		try {
			// Encryption is turned off first, because setResultDetails copies the children's
			// details only in that case.
			tsr.setEncryptionEnabled(false);
			tsr.setData(response, false);
			// Prints the message rebuilt by getData(true), formatted by MessageUtils.prettyPrint.
			System.out.println(MessageUtils.prettyPrint(tsr.getData(true)));
			EPSResult result = new EPSResult(false);
			// A null processor and request are passed. The request goes only to the superclass
			// call, and the processor is forwarded unchanged to the children's detail setters.
			tsr.setResultDetails(null, null, result);
			System.out.println("CardServiceResponse details:");
			System.out.println("getAcquirerTransactionReference: "
					+ result.getAcquirerTransactionReference());
			System.out.println("getCurrency: " + result.getCurrency());
			System.out.println("getTender: " + result.getTender());
			System.out.println("getMerchantID: " + result.getMerchantID());
			System.out.println("getAuthorisationCode: "
					+ result.getAuthorisationCode());
			System.out.println("getErrorCode: " + result.getErrorCode());
			// isSuccessful reflects the result after the superclass and the children have filled
			// it in, so the printed fields show what the copy produced from the sample.
			System.out.println("isSuccessful: " + result.isSuccessful());
		} catch (ValidationException e) {
			e.printStackTrace();
		}
	}
}
