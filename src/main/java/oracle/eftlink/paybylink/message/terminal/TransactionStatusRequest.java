/*
 * Builds the terminal message that asks for the status of an earlier request, with an optional
 * receipt reprint. setRequestDetails fills the three fields from an EPS request, and it must run
 * before the message data is built. addEntityData then writes the filled fields as one nested
 * element under ELEMENT_NAME and encrypts the result when encryption is on. A field that is still
 * null is left out of the nested element.
 */
package oracle.eftlink.paybylink.message.terminal;

import java.util.Arrays;
import java.util.List;

import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;
import oracle.eftlink.paybylink.message.terminal.types.MessageHeader;
import oracle.eftlink.paybylink.message.terminal.types.MessageReference;
import oracle.eftlink.paybylink.message.terminal.types.enums.DocumentQualifier;
import oracle.eftlink.paybylink.message.terminal.types.enums.MessageCategory;
import oracle.eftlink.paybylink.message.terminal.types.enums.MessageClass;
import oracle.eftlink.paybylink.message.terminal.types.enums.MessageType;
import oracle.eftlink.paybylink.util.MessageUtils;

/** 
 *  Description:<br>
 *  Request the status of a previously sent request. The TransactionStatusRequest furthermore includes the option to request a copy of the receipt. 
 */
public class TransactionStatusRequest  extends SaleToPOIRequest {

	/** Field name: TransactionStatusRequest */
	public static final String ELEMENT_NAME = "TransactionStatusRequest";
	
	/** Field name: MessageReference */
	public static final String MESSAGE_REFERENCE_ELEMENT = "MessageReference";

	/** Field name: ReceiptReprintFlag */
	public static final String RECEIPT_REPRINT_FLAG_ELEMENT = "ReceiptReprintFlag";

	/** Field name: DocumentQualifier Enum: CashierReceipt, CustomerReceipt */
	public static final String DOCUMENT_QUALIFIER_ELEMENT = "DocumentQualifier";
	
	/**
	 * Per instance. It is non-null only while addEntityData builds the nested element,
	 * so any addEntityData call made during that time skips the block below instead of building
	 * the element again.
	 */
	private TransactionStatusRequest currentTransactionStatusRequest = null;

	/**
	 * Each field stays null until its setter runs. The setters reject null, so once a field is set
	 * it cannot be cleared again.
	 */
	protected MessageReference messageReference;
	protected Boolean receiptReprintFlag;
	protected List<DocumentQualifier> documentQualifier;

	@Override
	public void addEntityData() throws ValidationException {
		// The inherited content is added first, so it is in place before the nested element is
		// appended and before any encryption.
		super.addEntityData();
		if (currentTransactionStatusRequest == null) {
			try {
				// A fresh instance is used only as a scratch builder, so the nested fields go into
				// its own jsonObjectBuilder rather than into this object's builder.
				currentTransactionStatusRequest = new TransactionStatusRequest();
				// A reference whose rendered data is empty is skipped, so an empty
				// MessageReference object is never sent.
				if (getMessageReference() != null && getMessageReference().getData(false, true).length() > 0) {
					currentTransactionStatusRequest.addData(MESSAGE_REFERENCE_ELEMENT, getMessageReference());
				}
				if (getReceiptReprintFlag() != null) {
					currentTransactionStatusRequest.addData(RECEIPT_REPRINT_FLAG_ELEMENT, getReceiptReprintFlag());
				}
				if (getDocumentQualifier() != null) {
					currentTransactionStatusRequest.addData(DOCUMENT_QUALIFIER_ELEMENT, getDocumentQualifier());
				}
				// The scratch builder's content becomes the value of this object's
				// TransactionStatusRequest element.
				addData(ELEMENT_NAME, currentTransactionStatusRequest.jsonObjectBuilder);
			} finally {
				// The reset sits in finally so that a later call builds the element again, even
				// after a ValidationException was thrown part way.
				currentTransactionStatusRequest = null;
			}
		}
		// Encryption runs only after every element has been added, so the encrypted content
		// includes the nested element.
		if (isEncryptionEnabled()) {
			encryptData();
		}
	}

	@Override
	public void setRequestDetails(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request) throws ValidationException {
		// All three fields are passed mandatory = false, so a failure in any of them is logged and
		// the request is still built without that field. The parent's details are set last.
		setRequestMessageReference(messageProcessor, request, false);
		setRequestReceiptReprintFlag(messageProcessor, request, false);
		setRequestDocumentQualifier(messageProcessor, request, false);
		super.setRequestDetails(messageProcessor, request);
	}


	/**
	 * A null request throws only when mandatory is true and is otherwise logged at debug level.
	 * Any exception while building the reference is rethrown as a ValidationException when
	 * mandatory, or logged as a warning and dropped when not.
	 */
	protected void setRequestMessageReference(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory) throws ValidationException {
		if (request == null) {
			if (mandatory) {
				throw new ValidationException(getClass().getSimpleName(), "setRequestMessageReference(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory)", "Value cannot be null");
			} else {
				LOG.debug(getClass().getSimpleName() + ".setRequestMessageReference: messageReference ignored as not mandatory");
			}
		} else {
			try {
				MessageReference messageReference = new MessageReference();
				// The third argument is passed as null.
				messageReference.setMessageReferenceDetails(messageProcessor, request, null);
				setMessageReference(messageReference);
			} catch (Exception e) {
				if (mandatory) {
					if (e instanceof ValidationException) {
						throw e;
					} else {
						throw new ValidationException(e);
					}
				} else {
					LOG.warn(getClass().getSimpleName() + ".setRequestMessageReference: messageReference threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
				}
			}
		}
	}


	protected void setRequestReceiptReprintFlag(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory) throws ValidationException {
		if (request == null) {
			if (mandatory) {
				throw new ValidationException(getClass().getSimpleName(), "setRequestReceiptReprintFlag(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory)", "Value cannot be null");
			} else {
				LOG.debug(getClass().getSimpleName() + ".setRequestReceiptReprintFlag: receiptReprintFlag ignored as not mandatory");
			}
		} else {
			try {
				// The request is only checked for null. Its contents are not read, so any non-null
				// request sets the flag to true.
				setReceiptReprintFlag(true);
			} catch (Exception e) {
				if (mandatory) {
					if (e instanceof ValidationException) {
						throw e;
					} else {
						throw new ValidationException(e);
					}
				} else {
					LOG.warn(getClass().getSimpleName() + ".setRequestReceiptReprintFlag: receiptReprintFlag threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
				}
			}
		}
	}


	protected void setRequestDocumentQualifier(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory) throws ValidationException {
		if (request == null) {
			if (mandatory) {
				throw new ValidationException(getClass().getSimpleName(), "setRequestDocumentQualifier(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory)", "Value cannot be null");
			} else {
				LOG.debug(getClass().getSimpleName() + ".setRequestDocumentQualifier: documentQualifier ignored as not mandatory");
			}
		} else {
			try {
				// Both receipt types are always requested. Arrays.asList returns a fixed-size
				// list, and the setter stores that list as is, so later add or remove calls on it
				// would throw UnsupportedOperationException.
				setDocumentQualifier(Arrays.asList(new DocumentQualifier[]{DocumentQualifier.CASHIER_RECEIPT, DocumentQualifier.CUSTOMER_RECEIPT}));
			} catch (Exception e) {
				if (mandatory) {
					if (e instanceof ValidationException) {
						throw e;
					} else {
						throw new ValidationException(e);
					}
				} else {
					LOG.warn(getClass().getSimpleName() + ".setRequestReceiptReprintFlag: receiptReprintFlag threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
				}
			}
		}
	}
	

	public MessageReference getMessageReference() {
		return messageReference;
	}

	/**
	 * Null is rejected with a ValidationException rather than being stored.
	 */
	public void setMessageReference(MessageReference messageReference) throws ValidationException {
		if (messageReference == null) {
			throw new ValidationException(getClass().getSimpleName(), "setMessageReference(MessageReference messageReference)", "Value cannot be null");
		}
		this.messageReference = messageReference;
	}

	public Boolean getReceiptReprintFlag() {
		return receiptReprintFlag;
	}

	/**
	 * A null Boolean is rejected. Because of this, a false flag can only be sent after it has been
	 * set explicitly.
	 */
	public void setReceiptReprintFlag(Boolean receiptReprintFlag) throws ValidationException {
		if (receiptReprintFlag == null) {
			throw new ValidationException(getClass().getSimpleName(), "setReceiptReprintFlag(Boolean receiptReprintFlag)", "Value cannot be null");
		}
		this.receiptReprintFlag = receiptReprintFlag;
	}

	public List<DocumentQualifier> getDocumentQualifier() {
		return documentQualifier;
	}

	/**
	 * An empty list is accepted here, and addEntityData would still add it because it checks only
	 * for null.
	 */
	public void setDocumentQualifier(List<DocumentQualifier> documentQualifier) throws ValidationException {
		if (documentQualifier == null) {
			throw new ValidationException(getClass().getSimpleName(), "setDocumentQualifier(List<DocumentQualifier> documentQualifier)", "Value cannot be null");
		}
		this.documentQualifier = documentQualifier;
	}
	/**
	 * Builds a sample request by hand instead of through setRequestDetails. The receipt flag and
	 * document qualifiers are never set, so the printed output has only the header and the message
	 * reference.
	 */
	public static void main(String[] args) {

		try {
			TransactionStatusRequest tsr = new TransactionStatusRequest();
			MessageHeader messageHeader = new MessageHeader();
			messageHeader.setProtocolVersion("3.0");
			messageHeader.setMessageClass(MessageClass.SERVICE);
			messageHeader.setMessageCategory(MessageCategory.TRANSACTION_STATUS);
			messageHeader.setMessageType(MessageType.REQUEST);
			messageHeader.setSaleID("TestPOS");
			messageHeader.setServiceID("13245789");
			messageHeader.setpOIID("M400-803677291");
			tsr.setMessageHeader(messageHeader);
			// The reference sets only the message category, the sale ID and the service ID. It
			// must render as non-empty data for addEntityData to include it.
			MessageReference messageReference =new MessageReference();
			messageReference.setMessageCategory(MessageCategory.PAYMENT);
			messageReference.setSaleID("POSSystemID12345");
			messageReference.setServiceID("29235");
			tsr.setMessageReference(messageReference);
			// With encryption turned off, addEntityData skips encryptData, so the printed data is
			// readable.
			tsr.setEncryptionEnabled(false);
			System.out.println(MessageUtils.prettyPrint(tsr.getData(true)));
		} catch (ValidationException e) {
			e.printStackTrace();
		}
	}
}
