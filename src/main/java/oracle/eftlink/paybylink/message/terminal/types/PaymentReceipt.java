/*
 * Holds a printed receipt from a terminal response. Parse events fill the document qualifier, the
 * signature flag and a nested OutputContent, addEntityData writes them back, and
 * setPaymentReceiptDetails turns the content into receipt lines. While inOutputContent is set,
 * every event goes to the child OutputContent, which shows it has ended by clearing its parent.
 * The qualifier decides where the lines go: a cashier copy is printed through the core's host, a
 * customer copy becomes the result's text, and the lines are not used for any other qualifier.
 * Qualifier and content are mandatory; the signature flag is optional.
 */
package oracle.eftlink.paybylink.message.terminal.types;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import manito.eft.common.Utils;
import manito.eft.interfaces.AttributedText;
import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.PayByLinkCore;
import oracle.eftlink.paybylink.message.BaseJSONMessage;
import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;
import oracle.eftlink.paybylink.message.terminal.types.enums.DocumentQualifier;

/******************************************************************************
Class:				PaymentReceipt
Extends/Implements:	BaseJSONMessage
******************************************************************************/	
public class PaymentReceipt extends BaseJSONMessage {
	
	public static final String ELEMENT_NAME = "PaymentReceipt";
    
	public static final String DOCUMENT_QUALIFIER_ELEMENT = "DocumentQualifier";
	public static final String REQUIRED_SIGNATURE_FLAG_ELEMENT = "RequiredSignatureFlag";
	public static final String OUTPUT_CONTENT_ELEMENT = "OutputContent";
	
	private boolean inOutputContent = false;
	
	protected DocumentQualifier documentQualifier;
	protected Boolean requiredSignatureFlag;
	protected OutputContent outputContent;
	
	/**
	 * An OutputContent start creates a new child whose parent is this object, replacing any
	 * earlier one, and forwards the same start event to it.
	 */
	public void startElement(String elementName) throws ValidationException {
		super.startElement(elementName);
		
		switch (elementName) {
			case OUTPUT_CONTENT_ELEMENT :
				inOutputContent  = true;
				break;
			default :
				break;
		}
				
		if ( inOutputContent ) {
			
			if (elementName.equals(OUTPUT_CONTENT_ELEMENT)) {
				outputContent = new OutputContent();
				outputContent.setParent(this);
			}
			
			outputContent.startElement(elementName);
			
		}

	}

	public void endElement(String value) throws ValidationException {

		if (inOutputContent) {
			outputContent.endElement(value);
		} else {
					
			switch (currentElementName) {
				case DOCUMENT_QUALIFIER_ELEMENT:
					setDocumentQualifier(DocumentQualifier.getDocumentQualifier(value));
					break;
				case REQUIRED_SIGNATURE_FLAG_ELEMENT:
					// Boolean.parseBoolean gives true only for "true" in any letter case. Any
					// other text, such as "yes" or "1", is stored as false rather than rejected.
					setRequiredSignatureFlag(Boolean.parseBoolean(value));
					break;
				default:
					break;
			}
			
		}
			
		currentElementName = null;
		
	}
	
	/**
	 * The child's close is passed on first, and once the child has cleared its parent, events come
	 * back here. A close with no open child ends this receipt.
	 */
	public void endObject() throws ValidationException {
		
		if (inOutputContent) {
			
			outputContent.endObject();
			if (outputContent.getParent() == null) inOutputContent = false;
			
		} else if (!inOutputContent) {
			setParent(null);
		}

	}
	
	public void endArray() throws ValidationException {
		
		if (inOutputContent) outputContent.endArray();
		
	}
	
	public void addEntityData() throws ValidationException {
		super.addEntityData();
		
		addData(DOCUMENT_QUALIFIER_ELEMENT , getDocumentQualifier());
		
		// The signature flag is written only when set. The qualifier and content go to addData
		// even when null.
		if ( getRequiredSignatureFlag() != null )
			addData(REQUIRED_SIGNATURE_FLAG_ELEMENT , getRequiredSignatureFlag());
		
		addData(OUTPUT_CONTENT_ELEMENT , getOutputContent());
	}
	
	/**
	 * The qualifier check runs before the content step, so a missing qualifier fails with its own
	 * message and never reaches the switch below on a null enum.
	 */
	public void setPaymentReceiptDetails(AdyenMessageProcessor<EPSRequest , EPSResult> messageProcessor , EPSResult result) throws ValidationException {
	
		setPaymentReceiptDocumentQualifier(messageProcessor , result , true);
		setPaymentReceiptRequiredSignatureFlag(messageProcessor , result , false);
		setPaymentReceiptOutputContent(messageProcessor , result , true);
	
	}
	
	public void setPaymentReceiptDocumentQualifier(AdyenMessageProcessor<EPSRequest , EPSResult> messageProcessor , EPSResult result , boolean mandatory) throws ValidationException {
	
		if ((result == null) || ((result != null) && (getDocumentQualifier()  == null))) {
			if (mandatory) {
				throw new ValidationException(getClass().getSimpleName() , "setPaymentReceiptDocumentQualifier(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)" , "Value cannot be null");
			} else {
				LOG.debug(getClass().getSimpleName() + ".setPaymentReceiptDocumentQualifier: documentQualifier ignored as not mandatory");
			}
		}
		
	}

	public void setPaymentReceiptRequiredSignatureFlag(AdyenMessageProcessor<EPSRequest , EPSResult> messageProcessor , EPSResult result , boolean mandatory) throws ValidationException {
	
		// Only checks presence; the signature flag is not copied into the result.
		if ((result == null) || ((result != null) && (getRequiredSignatureFlag()  == null))) {
			if (mandatory) {
				throw new ValidationException(getClass().getSimpleName() , "setPaymentReceiptRequiredSignatureFlag(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)" , "Value cannot be null");
			} else {
				LOG.debug(getClass().getSimpleName() + ".setPaymentReceiptRequiredSignatureFlag: requiredSignatureFlag ignored as not mandatory");
			}
		}
		
	}

	public void setPaymentReceiptOutputContent(AdyenMessageProcessor<EPSRequest , EPSResult> messageProcessor , EPSResult result , boolean mandatory) throws ValidationException {
	
		// When mandatory, any exception from the child's detail setting, the cast of the core or
		// printing is rethrown as a ValidationException, and an existing ValidationException
		// passes through unchanged. Otherwise the exception is only logged as a warning.
		if ((result == null) || ((result != null) && (getOutputContent()  == null))) {
			if (mandatory) {
				throw new ValidationException(getClass().getSimpleName() , "setPaymentReceiptOutputContent(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)" , "Value cannot be null");
			} else {
				LOG.debug(getClass().getSimpleName() + ".setPaymentReceiptOutputContent: outputContent ignored as not mandatory");
			}
		} else {
			
			try {
				
				OutputContent outputContent = getOutputContent();
				// The child fills its own list of OutputText entries before that list is read
				// below.
				outputContent.setOutputContentDetails(messageProcessor , result);
				
				// An empty list produces no printout and no result text.
				if ( outputContent.getOutputTexts().size() > 0 )	{
					
					List<AttributedText> attributedTextLines = new ArrayList<AttributedText>();
					Iterator<OutputText> outputTextIterator = outputContent.getOutputTextsIterator();
					
					while (outputTextIterator.hasNext()) {
				
						OutputText outputText = outputTextIterator.next();						
						// A line keeps its attribute only when the attribute is non-empty. For
						// example, three entries where only the first has an attribute give three
						// AttributedText objects, and only the first carries it.
						if( !Utils.isNullOrEmpty(outputText.getAttribute()) )
							attributedTextLines.add( new AttributedText(outputText.getTextLine(), 
																		outputText.getAttribute()) );
						else
							attributedTextLines.add( new AttributedText(outputText.getTextLine()) );
						
					}
								
					// Switching on a null qualifier would throw NullPointerException, which the
					// catch below turns into a ValidationException when mandatory.
					switch (getDocumentQualifier()) {
					
						// cashier copy goes to the host printer, customer copy is returned in the result
						case CASHIER_RECEIPT:
							// The printer gets plain strings, so attributes are dropped. The three
							// lines above become a three-element array of their texts, in the same
							// order.
							String[] merchantLines = new String[attributedTextLines.size()];
							for (int i=0; i<merchantLines.length; i++) 
								merchantLines[i] = attributedTextLines.get(i).getText();	
							((PayByLinkCore)messageProcessor.getCore()).host.print(merchantLines);				
							break;
							
						case CUSTOMER_RECEIPT:
							result.setText(attributedTextLines.toArray(new AttributedText[0]));
							break;
							
						default:
							break;
					
					}
					
				}
				
			} catch (Exception e) {
				if (mandatory) {
					if (e instanceof ValidationException) {
						throw e;
					} else {
						throw new ValidationException(e);	
					}
				} else {
					LOG.warn(getClass().getSimpleName() + ".setPaymentReceiptOutputContent: outputContent threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
				}
			}
		}
		
	}

	public DocumentQualifier getDocumentQualifier() { return documentQualifier;	}
	public void setDocumentQualifier(DocumentQualifier documentQualifier) throws ValidationException {
		if (documentQualifier == null) {
			throw new ValidationException(getClass().getSimpleName() , "setDocumentQualifier(DocumentQualifier documentQualifier)" , "Value cannot be null");
		} else {
			this.documentQualifier = documentQualifier;
		}
	}
	
	public Boolean getRequiredSignatureFlag() { return requiredSignatureFlag;	}
	/**
	 * As with the other setters, null is refused; the parse path never passes null here because
	 * parseBoolean always returns a value.
	 */
	public void setRequiredSignatureFlag(Boolean requiredSignatureFlag) throws ValidationException {
		if (requiredSignatureFlag == null) {
			throw new ValidationException(getClass().getSimpleName() , "setRequiredSignatureFlag(Boolean requiredSignatureFlag)" , "Value cannot be null");
		} else {
			this.requiredSignatureFlag = requiredSignatureFlag;
		}
	}
	
	public OutputContent getOutputContent() { return outputContent;	}
	public void setOutputContent(OutputContent outputContent) throws ValidationException {
		if (outputContent == null) {
			throw new ValidationException(getClass().getSimpleName() , "setOutputContent(OutputContent outputContent)" , "Value cannot be null");
		} else {
			this.outputContent = outputContent;
		}
	}	
	
}
