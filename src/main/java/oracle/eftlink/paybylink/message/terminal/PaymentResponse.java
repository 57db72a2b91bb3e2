package oracle.eftlink.paybylink.message.terminal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import manito.eft.interfaces.AttributedText;
import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;
import oracle.eftlink.paybylink.message.terminal.types.POIData;
import oracle.eftlink.paybylink.message.terminal.types.PaymentReceipt;
import oracle.eftlink.paybylink.message.terminal.types.PaymentResult;
import oracle.eftlink.paybylink.message.terminal.types.Response;
import oracle.eftlink.paybylink.message.terminal.types.SaleData;
import oracle.eftlink.paybylink.message.terminal.types.enums.Result;
import oracle.eftlink.paybylink.util.MessageUtils;

/**
 * PaymentResponse message
 */
public class PaymentResponse extends SaleToPOIResponse {

	/**
	 * This is also the key under which addEntityData nests the children in the output.
	 */
	public static final String ELEMENT_NAME = "PaymentResponse";

	// Element names
	public static final String POI_DATA_ELEMENT = "POIData";
	/**
	 * These names are matched against incoming element names in startElement and are also used as
	 * output keys in addEntityData. Renaming one changes parsing and output together.
	 */
	public static final String PAYMENT_RECEIPT_ELEMENT = "PaymentReceipt";
	public static final String PAYMENT_RESULT_ELEMENT = "PaymentResult";
	public static final String RESPONSE_ELEMENT = "Response";
	public static final String SALE_DATA_ELEMENT = "SaleData";

	// Internal flags
	private boolean inPOIData = false; // we are within POIData element
	/**
	 * Each flag is raised when its element starts and cleared when the child reports its object
	 * closed. The PaymentReceipt flag is the exception: it is cleared when its array ends.
	 */
	private boolean inPaymentReceipt = false; // we are within PaymentReceipt element
	private boolean inPaymentResult = false; // we are within PaymentResult element
	private boolean inResponse = false; // we are within Response element
	private boolean inSaleData = false; // we are within SaleData element

	/**
	 * These fields are assigned directly by startElement during parsing, which bypasses the
	 * setters' null checks. Any of them can still be null after a parse that did not contain that
	 * element.
	 */
	protected POIData pOIData;
	/**
	 * The list starts empty, so size() and iteration never need a null check. setPaymentReceipts
	 * refuses null to keep it that way.
	 */
	protected List<PaymentReceipt> paymentReceipts = new ArrayList<PaymentReceipt>();
	protected PaymentResult paymentResult;
	protected Response response;
	protected SaleData saleData;

	/**
	 * This is non-null only while a receipt object inside the PaymentReceipt array is open.
	 */
	private PaymentReceipt currentPaymentReceipt;

	/**
	 * This field is per instance. It is set only for the duration of addEntityData and is reset to
	 * null in its finally block.
	 */
	private PaymentResponse currentPaymentResponse;

	/**
	 * PaymentResponse default constructor.
	 */
	public PaymentResponse() {
	}

	/**
	 * PaymentResponse event method.
	 * 
	 * @param elementName The name of the element being passed
	 */
	public void startElement(String elementName) throws ValidationException {

		// The switch runs for every element name, nested ones included, so a nested element that
		// shares one of these names also raises that flag. The if-chain below routes each element
		// to the first raised flag, in the order POIData, PaymentReceipt, PaymentResult, Response,
		// SaleData.
		switch (elementName) {
		case POI_DATA_ELEMENT: inPOIData = true; break;
		case PAYMENT_RECEIPT_ELEMENT: inPaymentReceipt = true; break;
		case PAYMENT_RESULT_ELEMENT: inPaymentResult = true; break;
		case RESPONSE_ELEMENT: inResponse = true; break;
		case SALE_DATA_ELEMENT: inSaleData = true; break;
		}

		// A child object is created only when the element name equals the child's own name. Every
		// deeper element is forwarded to the existing child, so that child must already exist by
		// then.
		if (inPOIData) {
			// Are we starting a new POIData element? Yes if element name is 'POIData'
			if (elementName.equals(POI_DATA_ELEMENT)) {
				// We have a new POIData element
				pOIData = new POIData();
				// A non-null parent marks the child as open. endObject watches for the child
				// clearing it to learn that the child's object has closed.
				pOIData.setParent(this);
			}

			// All subsequent PaymentResponse elements belong to the POIData
			pOIData.startElement(elementName);
		}
		else if (inPaymentReceipt) {
			// Receipts are created by this null check rather than by name because they arrive as
			// array entries. The first start inside an entry creates a receipt, and endObject
			// clears currentPaymentReceipt when that receipt closes, so the next entry gets a new
			// one.
			if (currentPaymentReceipt == null) {
				// We have a new PaymentReceipt element
				currentPaymentReceipt = new PaymentReceipt();
				currentPaymentReceipt.setParent(this);
			}

			// All subsequent PaymentResponse elements belong to the PaymentReceipt
			currentPaymentReceipt.startElement(elementName);
		}
		else if (inPaymentResult) {
			// Are we starting a new PaymentResult element? Yes if element name is 'PaymentResult'
			if (elementName.equals(PAYMENT_RESULT_ELEMENT)) {
				// We have a new PaymentResult element
				paymentResult = new PaymentResult();
				paymentResult.setParent(this);
			}

			// All subsequent PaymentResponse elements belong to the PaymentResult
			paymentResult.startElement(elementName);
		}
		else if (inResponse) {
			// Are we starting a new Response element? Yes if element name is 'Response'
			if (elementName.equals(RESPONSE_ELEMENT)) {
				// We have a new Response element
				response = new Response();
				response.setParent(this);
			}

			// All subsequent PaymentResponse elements belong to the Response
			response.startElement(elementName);
		}
		else if (inSaleData) {
			// Are we starting a new SaleData element? Yes if element name is 'SaleData'
			if (elementName.equals(SALE_DATA_ELEMENT)) {
				// We have a new SaleData element
				saleData = new SaleData();
				saleData.setParent(this);
			}

			// All subsequent PaymentResponse elements belong to the SaleData
			saleData.startElement(elementName);
		}
		else {
			// Call SaleToPOIResponse
			super.startElement(elementName);
		}
	}

	/**
	 * PaymentResponse event method.
	 * 
	 * @param value The value of the current element
	 */
	public void endElement(String value) throws ValidationException {

		// Routing follows the same order as startElement, so each value lands in the child that
		// received the matching start event.
		if (inPOIData) { // we have a POIData element
			// All lower level elements belong to this class
			pOIData.endElement(value);
		}
		else if (inPaymentReceipt) { // we have a PaymentReceipt element
			// All lower level elements belong to this class
			currentPaymentReceipt.endElement(value);
		}
		else if (inPaymentResult) { // we have a PaymentResult element
			// All lower level elements belong to this class
			paymentResult.endElement(value);
		}
		else if (inResponse) { // we have a Response element
			// All lower level elements belong to this class
			response.endElement(value);
		}
		else if (inSaleData) { // we have a SaleData element
			// All lower level elements belong to this class
			saleData.endElement(value);
		}
		else {
			// Call SaleToPOIResponse
			super.endElement(value);		
		}

		// Clear the current element
		currentElementName = null;
	}

	/**
	 * PaymentResponse event method.
	 */
	public void endObject() throws ValidationException {

		// A child shows that its own object has closed by reporting a null parent, the same way
		// this class clears its own parent at the end of this method. Until then, each endObject
		// belongs to an object nested inside the child. A closed receipt is added to the list and
		// currentPaymentReceipt is cleared, but inPaymentReceipt stays set until endArray because
		// more entries may follow.
		if (inPOIData) { // the object we are ending is a POIData
			// We are also ending the current POIData element, the POIData is now the parent
			pOIData.endObject();

			// Is the POIData now the parent?
			if (pOIData.getParent() == null) {
				// The PaymentResponse is now the parent
				inPOIData = false;
			}

			// Note no check made for circularity here - the parent is a PaymentResponse which is valid for the POIData
		}
		else if (inPaymentReceipt) { // the object we are ending is a PaymentReceipt
			// We are also ending the current PaymentReceipt element, the PaymentReceipt is now the parent
			currentPaymentReceipt.endObject();

			// Is the PaymentReceipt now the parent?
			if (currentPaymentReceipt.getParent() == null) {
				// The PaymentResponse is now the parent
				addPaymentReceipt(currentPaymentReceipt);

				// Clear the current PaymentReceipt
				currentPaymentReceipt = null;
			}

			// Note no check made for circularity here - the parent is a PaymentResponse which is valid for the PaymentReceipt
		}
		else if (inPaymentResult) { // the object we are ending is a PaymentResult
			// We are also ending the current PaymentResult element, the PaymentResult is now the parent
			paymentResult.endObject();

			// Is the PaymentResult now the parent?
			if (paymentResult.getParent() == null) {
				// The PaymentResponse is now the parent
				inPaymentResult = false;
			}

			// Note no check made for circularity here - the parent is a PaymentResponse which is valid for the PaymentResult
		}
		else if (inResponse) { // the object we are ending is a Response
			// We are also ending the current Response element, the Response is now the parent
			response.endObject();

			// Is the Response now the parent?
			if (response.getParent() == null) {
				// The PaymentResponse is now the parent
				inResponse = false;
			}

			// Note no check made for circularity here - the parent is a PaymentResponse which is valid for the Response
		}
		else if (inSaleData) { // the object we are ending is a SaleData
			// We are also ending the current SaleData element, the SaleData is now the parent
			saleData.endObject();

			// Is the SaleData now the parent?
			if (saleData.getParent() == null) {
				// The PaymentResponse is now the parent
				inSaleData = false;
			}

			// Note no check made for circularity here - the parent is a PaymentResponse which is valid for the SaleData
		}
		else if (!inPOIData && !inPaymentReceipt && !inPaymentResult && !inResponse && !inSaleData) {
			// We are ending the current PaymentResponse
			super.endObject();
			// The enclosing object tests for this cleared parent. It happens only when no child
			// flag is set, which means the PaymentResponse object itself is ending.
			setParent(null);
		}

	}

	/**
	 * PaymentResponse event method.
	 */
	public void endArray() throws ValidationException {
		// For POIData, PaymentResult, Response and SaleData, an array end always belongs to
		// something nested inside the child. It is forwarded and the flag is left alone, because
		// those flags are cleared only in endObject. Only the PaymentReceipt flag is cleared here:
		// an array end with no open receipt closes the receipt array itself.
		if (inPOIData) { // the array we are ending is a POIData
			pOIData.endArray();
		}
		else if (inPaymentReceipt) { // the array we are ending is a PaymentReceipt object

			// Is there a current PaymentReceipt object?
			if (currentPaymentReceipt != null) {
				// Send on to the current PaymentReceipt object
				currentPaymentReceipt.endArray();
			}
			else  {
				// This array is the PaymentReceipt element array
				inPaymentReceipt = false;
			}
		}
		else if (inPaymentResult) { // the array we are ending is a PaymentResult
			paymentResult.endArray();
		}
		else if (inResponse) { // the array we are ending is a Response
			response.endArray();
		}
		else if (inSaleData) { // the array we are ending is a SaleData
			saleData.endArray();
		}
		else {
			// Call SaleToPOIResponse
			super.endArray();
		}
	}

	/**
	 * Adds all of the entity data to the current jsonObjectBuilder
	 */
	public void addEntityData() throws ValidationException {
		// This runs even when the guard below skips the children, so the SaleToPOIResponse data is
		// always added.
		super.addEntityData();

		// currentPaymentResponse is this instance's guard. While a call is between here and the
		// finally block, a re-entrant addEntityData on this instance adds nothing beyond
		// super.addEntityData().
		if (currentPaymentResponse == null) {

			// The children are gathered into a separate PaymentResponse so that they nest under
			// one key in this object's builder, giving {"PaymentResponse": {"POIData": ...,
			// "Response": ..., "SaleData": ...}}.
			try {
				// Create a new PaymentResponse
				currentPaymentResponse = new PaymentResponse();

				// Add the objects to the payment response
				currentPaymentResponse.addData(POI_DATA_ELEMENT, getpOIData());

				// An empty receipt list is left out of the output entirely rather than written as
				// an empty array.
				if (getPaymentReceipts().size() > 0) {
					currentPaymentResponse.addData(PAYMENT_RECEIPT_ELEMENT, getPaymentReceipts());
				}

				// PaymentResult is written only if it exists and its data is a non-empty string. A
				// PaymentResult with no content is dropped.
				if (getPaymentResult() != null && getPaymentResult().getData(false, true).length() > 0) currentPaymentResponse.addData(PAYMENT_RESULT_ELEMENT, getPaymentResult());
				// Response and SaleData, like POIData above, are passed to addData without a null
				// check.
				currentPaymentResponse.addData(RESPONSE_ELEMENT, getResponse());
				currentPaymentResponse.addData(SALE_DATA_ELEMENT, getSaleData());

				// Save the PaymentResponse to the current jsonObjectBuilder
				addData(PaymentResponse.ELEMENT_NAME, currentPaymentResponse.jsonObjectBuilder);
			} finally {
				// The reset runs even when an addData call throws. Without it the field
				// would stay set, and every later addEntityData would skip the children.
				currentPaymentResponse = null;
			}
		}
	}

	/**
	 * Is there an approved response?
	 * 
	 * @return true if there is an approved response
	 */
	public Boolean isApproved() {
		Response response;
		Result result;

		// The result is never null. It is TRUE only when a Response is present and its result
		// equals SUCCESS; a missing Response or a missing result gives FALSE.
		if (((response = getResponse()) != null) && ((result = response.getResult()) != null)) {
			return (result == Result.SUCCESS);
		}

		// Not approved
		return Boolean.FALSE;
	}

	/**
	 * Set the result details (if not using encryption).
	 * 
	 * @param messageProcessor The message processor used to communicate with the terminal
	 * @param request The corresponding request message, allowing us to use previous values. This can be null.
	 * @param result The result object containing the details to use. This can be null if the request object is empty.
	 * @throws ValidationException
	 */
	public void setResultDetails(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result) throws ValidationException {
		// The parent's details are applied whether or not encryption is enabled.
		super.setResultDetails(messageProcessor, request, result);

		// With encryption enabled, no child field is copied into the result and only
		// super.setResultDetails takes effect.
		if (!isEncryptionEnabled()) {
			// Each child is given mandatory = false, so a missing or failing child is logged and
			// the next one still runs.
			setPaymentResponsePOIData(messageProcessor, result, false);
			setPaymentResponsePaymentReceipts(messageProcessor, result, false);
			setPaymentResponsePaymentResult(messageProcessor, result, false);
			setPaymentResponseResponse(messageProcessor, result, false);
			setPaymentResponseSaleData(messageProcessor, result, false);
		}
	}

	/**
	 * Set the POIData field from the result details.
	 * 
	 * @param messageProcessor The message processor used to communicate with the terminal
	 * @param result The result object containing the details to use
	 * @param mandatory Is this field mandatory?
	 * @throws ValidationException
	 */
	protected void setPaymentResponsePOIData(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory) throws ValidationException {

		// The test reduces to result != null && getpOIData() != null, because the inner result ==
		// null term can never be true once the outer check has passed. A null result and a POIData
		// that was never parsed both fall through to the mandatory branch below.
		if ((result != null) && ((result == null) || (getpOIData() != null))) {
			try {
				getpOIData().setPOIDataDetails(messageProcessor, result);
			} catch (Exception e) {
				if (mandatory) {
					// When the field is mandatory, a failure that is not a ValidationException is
					// always wrapped and thrown, even when ignoreValidationFailures is set. Only a
					// ValidationException can be turned into a log line. Rethrowing e below
					// compiles with only ValidationException declared because e is never
					// reassigned and this test has already shown it is a ValidationException.
					if (!(e instanceof ValidationException)) {
						throw new ValidationException(e);
					}

					// If we are ignoring validation failures, do not throw the exception, just log and error message
					if (ignoreValidationFailures) {
						LOG.error(getClass().getSimpleName() + ".setPaymentResponsePOIData: pOIData threw an error: " + e.getMessage() + ". However ignored as transaction approved.");
					}
					else {
						// Throw the exception for the caller to handle
						throw e;
					}
				}
				else {
					// Failures on a non-mandatory field never propagate. setResultDetails passes
					// false for every field, so one failing child does not stop the fields after
					// it.
					LOG.warn(getClass().getSimpleName() + ".setPaymentResponsePOIData: pOIData threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
				}
			}
		}
		else if (mandatory) {
			// If we are ignoring validation failures, do not throw the exception, just log and error message
			if (ignoreValidationFailures) {
				LOG.error(getClass().getSimpleName() + ".setPaymentResponsePOIData: an error occured but was ignored as the transaction was approved: Value cannot be null");
			}
			else {
				throw new ValidationException(getClass().getSimpleName(), "setPaymentResponsePOIData(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)", "Value cannot be null");
			}
		}
		else {
			// This branch is reached only when result or POIData is null and the field is not
			// mandatory.
			LOG.debug(getClass().getSimpleName() + ".setPaymentResponsePOIData: pOIData ignored as not mandatory");
		}
	}

	/**
	 * Set the PaymentReceipt field from the result details.
	 * 
	 * @param messageProcessor The message processor used to communicate with the terminal
	 * @param result The result object containing the details to use
	 * @param mandatory Is this field mandatory?
	 * @throws ValidationException
	 */
	protected void setPaymentResponsePaymentReceipts(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory) throws ValidationException {

		// The test reduces to result != null && at least one receipt. An empty list counts as
		// missing here, so with mandatory set it is reported as "Value cannot be null" even though
		// the list itself is never null.
		if ((result != null) && ((result == null) || (getPaymentReceipts().size() != 0))) {

			// Iterate through all receipts
			for (Iterator<PaymentReceipt> paymentReceiptsIter = getPaymentReceiptsIterator(); paymentReceiptsIter.hasNext();) {
				// The try sits inside the loop, so a failure on one receipt is logged and the loop
				// moves on to the next. The remaining receipts are skipped only when a mandatory
				// failure is thrown.
				try {
					// Receipts are applied in list order, which is the order they were parsed from
					// the array, and all of them write into the same result.
					paymentReceiptsIter.next().setPaymentReceiptDetails(messageProcessor, result);
				} catch (Exception e) {
					if (mandatory) {
						if (!(e instanceof ValidationException)) {
							throw new ValidationException(e);
						}

						// If we are ignoring validation failures, do not throw the exception, just log and error message
						if (ignoreValidationFailures) {
							LOG.error(getClass().getSimpleName() + ".setPaymentResponsePaymentReceipt: paymentReceipt threw an error: " + e.getMessage() + ". However ignored as transaction approved.");
						}
						else {
							// Throw the exception for the caller to handle
							throw e;
						}
					}
					else {
						LOG.warn(getClass().getSimpleName() + ".setPaymentResponsePaymentReceipt: paymentReceipt threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
					}
				}
			}
		}
		else if (mandatory) {
			// If we are ignoring validation failures, do not throw the exception, just log and error message
			if (ignoreValidationFailures) {
				LOG.error(getClass().getSimpleName() + ".setPaymentResponsePaymentReceipt: an error occured but was ignored as the transaction was approved: Value cannot be null");
			}
			else {
				throw new ValidationException(getClass().getSimpleName(), "setPaymentResponsePaymentReceipt(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)", "Value cannot be null");
			}
		}
		else {
			LOG.debug(getClass().getSimpleName() + ".setPaymentResponsePaymentReceipt: paymentReceipt ignored as not mandatory");
		}
	}

	/**
	 * Set the PaymentResult field from the result details.
	 * 
	 * @param messageProcessor The message processor used to communicate with the terminal
	 * @param result The result object containing the details to use
	 * @param mandatory Is this field mandatory?
	 * @throws ValidationException
	 */
	protected void setPaymentResponsePaymentResult(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory) throws ValidationException {

		// The test reduces to result != null && getPaymentResult() != null, with the same
		// mandatory and ignore rules as POIData.
		if ((result != null) && ((result == null) || (getPaymentResult() != null))) {
			try {
				getPaymentResult().setPaymentResultDetails(messageProcessor, result);
			} catch (Exception e) {
				if (mandatory) {
					if (!(e instanceof ValidationException)) {
						throw new ValidationException(e);
					}

					// If we are ignoring validation failures, do not throw the exception, just log and error message
					if (ignoreValidationFailures) {
						LOG.error(getClass().getSimpleName() + ".setPaymentResponsePaymentResult: paymentResult threw an error: " + e.getMessage() + ". However ignored as transaction approved.");
					}
					else {
						// Throw the exception for the caller to handle
						throw e;
					}
				}
				else {
					LOG.warn(getClass().getSimpleName() + ".setPaymentResponsePaymentResult: paymentResult threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
				}
			}
		}
		else if (mandatory) {

			// If we are ignoring validation failures, do not throw the exception, just log and error message
			if (ignoreValidationFailures) {
				LOG.error(getClass().getSimpleName() + ".setPaymentResponsePaymentResult: an error occured but was ignored as the transaction was approved: Value cannot be null");
			}
			else {
				throw new ValidationException(getClass().getSimpleName(), "setPaymentResponsePaymentResult(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)", "Value cannot be null");
			}
		}
		else {
			LOG.debug(getClass().getSimpleName() + ".setPaymentResponsePaymentResult: paymentResult ignored as not mandatory");
		}
	}

	/**
	 * Set the Response field from the result details.
	 * 
	 * @param messageProcessor The message processor used to communicate with the terminal
	 * @param result The result object containing the details to use
	 * @param mandatory Is this field mandatory?
	 * @throws ValidationException
	 */
	protected void setPaymentResponseResponse(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory) throws ValidationException {

		// The test reduces to result != null && getResponse() != null, with the same mandatory and
		// ignore rules as POIData.
		if ((result != null) && ((result == null) || (getResponse() != null))) {
			try {
				getResponse().setResponseDetails(messageProcessor, result);
			} catch (Exception e) {
				if (mandatory) {
					if (!(e instanceof ValidationException)) {
						throw new ValidationException(e);
					}

					// If we are ignoring validation failures, do not throw the exception, just log and error message
					if (ignoreValidationFailures) {
						LOG.error(getClass().getSimpleName() + ".setPaymentResponseResponse: response threw an error: " + e.getMessage() + ". However ignored as transaction approved.");
					}
					else {
						// Throw the exception for the caller to handle
						throw e;
					}
				}
				else {
					LOG.warn(getClass().getSimpleName() + ".setPaymentResponseResponse: response threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
				}
			}
		}
		else if (mandatory) {

			// If we are ignoring validation failures, do not throw the exception, just log and error message
			if (ignoreValidationFailures) {
				LOG.error(getClass().getSimpleName() + ".setPaymentResponseResponse: an error occured but was ignored as the transaction was approved: Value cannot be null");
			}
			else {
				throw new ValidationException(getClass().getSimpleName(), "setPaymentResponseResponse(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)", "Value cannot be null");
			}
		}
		else {
			LOG.debug(getClass().getSimpleName() + ".setPaymentResponseResponse: response ignored as not mandatory");
		}
	}

	/**
	 * Set the SaleData field from the result details.
	 * 
	 * @param messageProcessor The message processor used to communicate with the terminal
	 * @param result The result object containing the details to use
	 * @param mandatory Is this field mandatory?
	 * @throws ValidationException
	 */
	protected void setPaymentResponseSaleData(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory) throws ValidationException {

		if ((result != null) && ((result == null) || (getSaleData() != null))) {
			try {
				// SaleData receives null as its second argument. The request given to
				// setResultDetails is not passed on here.
				getSaleData().setSaleDataDetails(messageProcessor, null, result);
			} catch (Exception e) {
				if (mandatory) {
					if (!(e instanceof ValidationException)) {
						throw new ValidationException(e);
					}

					// If we are ignoring validation failures, do not throw the exception, just log and error message
					if (ignoreValidationFailures) {
						LOG.error(getClass().getSimpleName() + ".setPaymentResponseSaleData: saleData threw an error: " + e.getMessage() + ". However ignored as transaction approved.");
					}
					else {
						// Throw the exception for the caller to handle
						throw e;
					}
				}
				else {
					LOG.warn(getClass().getSimpleName() + ".setPaymentResponseSaleData: saleData threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
				}
			}
		}
		else if (mandatory) {
			// If we are ignoring validation failures, do not throw the exception, just log and error message
			if (ignoreValidationFailures) {
				LOG.error(getClass().getSimpleName() + ".setPaymentResponseSaleData: an error occured but was ignored as the transaction was approved: Value cannot be null");
			}
			else {
				throw new ValidationException(getClass().getSimpleName(), "setPaymentResponseSaleData(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)", "Value cannot be null");
			}
		}
		else {
			LOG.debug(getClass().getSimpleName() + ".setPaymentResponseSaleData: saleData ignored as not mandatory");
		}
	}

	/**
	 * @return The POIData object
	 */
	public POIData getpOIData() {
		return pOIData;
	}

	/**
	 * @param pOIData The POIData object to set
	 * @exception ValidationException If a null value is passed in
	 */
	public void setpOIData(POIData pOIData) throws ValidationException {
		// The setters reject null, so a field set through a setter cannot be cleared back to null
		// this way.
		if (pOIData == null) {
			throw new ValidationException(getClass().getSimpleName(), "setpOIData(POIData pOIData)", "Value cannot be null");
		}
		this.pOIData = pOIData;
	}

	/**
	 * @return The List of PaymentReceipt objects
	 */
	public List<PaymentReceipt> getPaymentReceipts() {
		// This returns the live list, so changes made through it affect this PaymentResponse
		// directly.
		return paymentReceipts;
	}

	/**
	 * @param paymentReceipts The List of PaymentReceipt objects to set
	 * @exception ValidationException If a null value is passed in
	 */
	public void setPaymentReceipts(List<PaymentReceipt> paymentReceipts) throws ValidationException {
		if (paymentReceipts == null) {
			throw new ValidationException(getClass().getSimpleName(), "setPaymentReceipts(List<PaymentReceipt> paymentReceipts)", "Value cannot be null");
		}
		// The list is stored as given, not copied. Later changes made by the caller show through
		// here.
		this.paymentReceipts = paymentReceipts;
	}

	/**
	 * Retrieves an Iterator over the paymentReceipts elements in this PaymentResponse.
	 * 
	 * @return An Iterator over the paymentReceipts elements in this PaymentResponse
	 */
	public Iterator<PaymentReceipt> getPaymentReceiptsIterator() {
		// The iterator walks the live list. With the default ArrayList, adding or removing
		// receipts during iteration other than through the iterator throws
		// ConcurrentModificationException.
		return paymentReceipts.iterator();
	}

	/**
	 * Adds a PaymentReceipt object to this PaymentResponse.
	 * 
	 * @param paymentReceipt The PaymentReceipt object to add
	 * @exception ValidationException A null value was passed in
	 */
	public void addPaymentReceipt(PaymentReceipt paymentReceipt) throws ValidationException {
		if (paymentReceipt == null) {
			throw new ValidationException(getClass().getSimpleName(), "addPaymentReceipt(PaymentReceipt paymentReceipt)", "Value cannot be null");
		}
		// Duplicates are not checked, so the same receipt can be added more than once.
		paymentReceipts.add(paymentReceipt);
	}

	/**
	 * Removes a PaymentReceipt object from this PaymentResponse.
	 *
	 * @param paymentReceipt The PaymentReceipt object to remove
	 */
	public void removePaymentReceipt(PaymentReceipt paymentReceipt) {
		// This removes only the first entry that matches by equals and does nothing if none
		// matches.
		paymentReceipts.remove(paymentReceipt);
	}

	/**
	 * Returns true if this PaymentResponse contains the specified PaymentReceipt object.
	 *
	 * @param paymentReceipt PaymentReceipt object whose presence in this PaymentResponse is to be tested
	 * @return true if this PaymentResponse contains the specified PaymentReceipt object
	 */
	public boolean containsPaymentReceipt(PaymentReceipt paymentReceipt) {
		// Matching uses equals, as in removePaymentReceipt.
		return paymentReceipts.contains(paymentReceipt);
	}

	/**
	 * @return The PaymentResult object
	 */
	public PaymentResult getPaymentResult() {
		return paymentResult;
	}

	/**
	 * @param paymentResult The PaymentResult object to set
	 * @exception ValidationException If a null value is passed in
	 */
	public void setPaymentResult(PaymentResult paymentResult) throws ValidationException {
		if (paymentResult == null) {
			throw new ValidationException(getClass().getSimpleName(), "setPaymentResult(PaymentResult paymentResult)", "Value cannot be null");
		}
		this.paymentResult = paymentResult;
	}

	/**
	 * @return The Response object
	 */
	public Response getResponse() {
		return response;
	}

	/**
	 * @param response The Response object to set
	 * @exception ValidationException If a null value is passed in
	 */
	public void setResponse(Response response) throws ValidationException {
		if (response == null) {
			throw new ValidationException(getClass().getSimpleName(), "setResponse(Response response)", "Value cannot be null");
		}
		this.response = response;
	}

	/**
	 * @return The SaleData object
	 */
	public SaleData getSaleData() {
		return saleData;
	}

	/**
	 * @param saleData The SaleData object to set
	 * @exception ValidationException If a null value is passed in
	 */
	public void setSaleData(SaleData saleData) throws ValidationException {
		if (saleData == null) {
			throw new ValidationException(getClass().getSimpleName(), "setSaleData(SaleData saleData)", "Value cannot be null");
		}
		this.saleData = saleData;
	}

	/**
	 * This is just for local testing
	 * 
	 * @param args
	 */
	public static void main(String[] args) {

		// Build the PaymentResponse
		PaymentResponse pr = new PaymentResponse();

		// The sample is a SaleToPOIResponse holding one PaymentResponse with POIData, two
		// PaymentReceipt array entries, PaymentResult, Response and SaleData, so it passes through
		// each child branch of startElement, endObject and endArray.
		String response = "{"
				+ "    \"SaleToPOIResponse\": {"
				+ "        \"MessageHeader\": {"
				+ "            \"MessageCategory\": \"Payment\","
				+ "            \"MessageClass\": \"Service\","
				+ "            \"MessageType\": \"Response\","
				+ "            \"POIID\": \"M400-803677291\","
				+ "            \"ProtocolVersion\": \"3.0\","
				+ "            \"SaleID\": \"TestPOS\","
				+ "            \"ServiceID\": \"2671405801\""
				+ "        },"
				+ "        \"PaymentResponse\": {"
				+ "            \"POIData\": {"
				+ "                \"POIReconciliationID\": \"1000\","
				+ "                \"POITransactionID\": {"
				+ "                    \"TimeStamp\": \"2021-06-17T12:03:31.000Z\","
				+ "                    \"TransactionID\": \"CYxI001623#####1003.862623######7020\""
				+ "                }"
				+ "            },"
				+ "            \"PaymentReceipt\": ["
				+ "                {"
				+ "                    \"DocumentQualifier\": \"CashierReceipt\","
				+ "                    \"OutputContent\": {"
				+ "                        \"OutputFormat\": \"Text\","
				+ "                        \"OutputText\": ["
				+ "                            {"
				+ "                                \"CharacterStyle\": \"Bold\","
				+ "                                \"EndOfLineFlag\": true,"
				+ "                                \"Text\": \"name=Test%20Store%20Header%20Line%201&key=header1\""
				+ "                            },"
				+ "                            {"
				+ "                                \"CharacterStyle\": \"Bold\","
				+ "                                \"EndOfLineFlag\": true,"
				+ "                                \"Text\": \"name=Test%20Store%20Header%20Line%202&key=header2\""
				+ "                            },"
				+ "                            {"
				+ "                                \"CharacterStyle\": \"Bold\","
				+ "                                \"EndOfLineFlag\": true,"
				+ "                                \"Text\": \"name=MERCHANT%20COPY&key=merchantTitle\""
				+ "                            },"
				+ "                            {"
				+ "                                \"EndOfLineFlag\": true,"
				+ "                                \"Text\": \"key=filler\""
				+ "                            },"
				+ "                            {"
				+ "                                \"EndOfLineFlag\": true,"
				+ "                                \"Text\": \"name=Date&value=17%2f06%2f2021&key=txdate\""
				+ "                            },"
				+ "                            {"
				+ "                                \"EndOfLineFlag\": true,"
				+ "                                \"Text\": \"name=Time&value=13%3a03%3a31&key=txtime\""
				+ "                            },"
				+ "                            {"
				+ "                                \"EndOfLineFlag\": true,"
				+ "                                \"Text\": \"key=filler\""
				+ "                            },"
				+ "                            {"
				+ "                                \"EndOfLineFlag\": true,"
				+ "                                \"Text\": \"name=Card%20type&value=mc&key=cardType\""
				+ "                            },"
				+ "                            {"
				+ "                                \"EndOfLineFlag\": true,"
				+ "                                \"Text\": \"name=Payment%20method&value=mc&key=paymentMethod\""
				+ "                            },"
				+ "                            {"
				+ "                                \"EndOfLineFlag\": true,"
				+ "                                \"Text\": \"name=Payment%20variant&value=mc&key=paymentMethodVariant\""
				+ "                            },"
				+ "                            {"
				+ "                                \"EndOfLineFlag\": true,"
				+ "                                \"Text\": \"name=Entry%20mode&value=Barcode&key=posEntryMode\""
				+ "                            },"
				+ "                            {"
				+ "                                \"EndOfLineFlag\": true,"
				+ "                                \"Text\": \"key=filler\""
				+ "                            },"
				+ "                            {"
				+ "                                \"EndOfLineFlag\": true,"
				+ "                                \"Text\": \"name=TID&value=M400-803677291&key=tid\""
				+ "                            },"
				+ "                            {"
				+ "                                \"EndOfLineFlag\": true,"
				+ "                                \"Text\": \"name=PTID&value=62099652&key=ptid\""
				+ "                            },"
				+ "                            {"
				+ "                                \"EndOfLineFlag\": true,"
				+ "                                \"Text\": \"key=filler\""
				+ "                            },"
				+ "                            {"
				+ "                                \"EndOfLineFlag\": true,"
				+ "                                \"Text\": \"name=Auth.%20code&value=087140&key=authCode\""
				+ "                            },"
				+ "                            {"
				+ "                                \"EndOfLineFlag\": true,"
				+ "                                \"Text\": \"name=Tender&value=CYxI001623#####1003&key=txRef\""
				+ "                            },"
				+ "                            {"
				+ "                                \"EndOfLineFlag\": true,"
				+ "                                \"Text\": \"name=Reference&value=26714058&key=mref\""
				+ "                            },"
				+ "                            {"
				+ "                                \"EndOfLineFlag\": true,"
				+ "                                \"Text\": \"key=filler\""
				+ "                            },"
				+ "                            {"
				+ "                                \"EndOfLineFlag\": true,"
				+ "                                \"Text\": \"name=Type&value=GOODS_SERVICES&key=txtype\""
				+ "                            },"
				+ "                            {"
				+ "                                \"CharacterStyle\": \"Bold\","
				+ "                                \"EndOfLineFlag\": true,"
				+ "                                \"Text\": \"name=TOTAL&value=%c2%a3%2030.00&key=totalAmount\""
				+ "                            },"
				+ "                            {"
				+ "                                \"EndOfLineFlag\": true,"
				+ "                                \"Text\": \"key=filler\""
				+ "                            },"
				+ "                            {"
				+ "                                \"CharacterStyle\": \"Bold\","
				+ "                                \"EndOfLineFlag\": true,"
				+ "                                \"Text\": \"name=APPROVED&key=approved\""
				+ "                            }"
				+ "                        ]"
				+ "                    },"
				+ "                    \"RequiredSignatureFlag\": false"
				+ "                },"
				+ "                {"
				+ "                    \"DocumentQualifier\": \"CustomerReceipt\","
				+ "                    \"OutputContent\": {"
				+ "                        \"OutputFormat\": \"Text\","
				+ "                        \"OutputText\": ["
				+ "                            {"
				+ "                                \"CharacterStyle\": \"Bold\","
				+ "                                \"EndOfLineFlag\": true,"
				+ "                                \"Text\": \"name=Test%20Store%20Header%20Line%201&key=header1\""
				+ "                            },"
				+ "                            {"
				+ "                                \"CharacterStyle\": \"Bold\","
				+ "                                \"EndOfLineFlag\": true,"
				+ "                                \"Text\": \"name=Test%20Store%20Header%20Line%202&key=header2\""
				+ "                            },"
				+ "                            {"
				+ "                                \"CharacterStyle\": \"Bold\","
				+ "                                \"EndOfLineFlag\": true,"
				+ "                                \"Text\": \"name=CARDHOLDER%20COPY&key=cardholderHeader\""
				+ "                            },"
				+ "                            {"
				+ "                                \"EndOfLineFlag\": true,"
				+ "                                \"Text\": \"key=filler\""
				+ "                            },"
				+ "                            {"
				+ "                                \"EndOfLineFlag\": true,"
				+ "                                \"Text\": \"name=Date&value=17%2f06%2f2021&key=txdate\""
				+ "                            },"
				+ "                            {"
				+ "                                \"EndOfLineFlag\": true,"
				+ "                                \"Text\": \"name=Time&value=13%3a03%3a31&key=txtime\""
				+ "                            },"
				+ "                            {"
				+ "                                \"EndOfLineFlag\": true,"
				+ "                                \"Text\": \"key=filler\""
				+ "                            },"
				+ "                            {"
				+ "                                \"EndOfLineFlag\": true,"
				+ "                                \"Text\": \"name=Card%20type&value=mc&key=cardType\""
				+ "                            },"
				+ "                            {"
				+ "                                \"EndOfLineFlag\": true,"
				+ "                                \"Text\": \"name=Payment%20method&value=mc&key=paymentMethod\""
				+ "                            },"
				+ "                            {"
				+ "                                \"EndOfLineFlag\": true,"
				+ "                                \"Text\": \"name=Payment%20variant&value=mc&key=paymentMethodVariant\""
				+ "                            },"
				+ "                            {"
				+ "                                \"EndOfLineFlag\": true,"
				+ "                                \"Text\": \"name=Entry%20mode&value=Barcode&key=posEntryMode\""
				+ "                            },"
				+ "                            {"
				+ "                                \"EndOfLineFlag\": true,"
				+ "                                \"Text\": \"key=filler\""
				+ "                            },"
				+ "                            {"
				+ "                                \"EndOfLineFlag\": true,"
				+ "                                \"Text\": \"name=TID&value=M400-803677291&key=tid\""
				+ "                            },"
				+ "                            {"
				+ "                                \"EndOfLineFlag\": true,"
				+ "                                \"Text\": \"name=PTID&value=62099652&key=ptid\""
				+ "                            },"
				+ "                            {"
				+ "                                \"EndOfLineFlag\": true,"
				+ "                                \"Text\": \"key=filler\""
				+ "                            },"
				+ "                            {"
				+ "                                \"EndOfLineFlag\": true,"
				+ "                                \"Text\": \"name=Auth.%20code&value=087140&key=authCode\""
				+ "                            },"
				+ "                            {"
				+ "                                \"EndOfLineFlag\": true,"
				+ "                                \"Text\": \"name=Tender&value=CYxI001623#####1003&key=txRef\""
				+ "                            },"
				+ "                            {"
				+ "                                \"EndOfLineFlag\": true,"
				+ "                                \"Text\": \"name=Reference&value=26714058&key=mref\""
				+ "                            },"
				+ "                            {"
				+ "                                \"EndOfLineFlag\": true,"
				+ "                                \"Text\": \"key=filler\""
				+ "                            },"
				+ "                            {"
				+ "                                \"EndOfLineFlag\": true,"
				+ "                                \"Text\": \"name=Type&value=GOODS_SERVICES&key=txtype\""
				+ "                            },"
				+ "                            {"
				+ "                                \"CharacterStyle\": \"Bold\","
				+ "                                \"EndOfLineFlag\": true,"
				+ "                                \"Text\": \"name=TOTAL&value=%c2%a3%2030.00&key=totalAmount\""
				+ "                            },"
				+ "                            {"
				+ "                                \"EndOfLineFlag\": true,"
				+ "                                \"Text\": \"key=filler\""
				+ "                            },"
				+ "                            {"
				+ "                                \"CharacterStyle\": \"Bold\","
				+ "                                \"EndOfLineFlag\": true,"
				+ "                                \"Text\": \"name=APPROVED&key=approved\""
				+ "                            },"
				+ "                            {"
				+ "                                \"EndOfLineFlag\": true,"
				+ "                                \"Text\": \"key=filler\""
				+ "                            },"
				+ "                            {"
				+ "                                \"EndOfLineFlag\": true,"
				+ "                                \"Text\": \"name=Retain%20for%20your%20records&key=retain\""
				+ "                            },"
				+ "                            {"
				+ "                                \"EndOfLineFlag\": true,"
				+ "                                \"Text\": \"name=Thank%20you&key=thanks\""
				+ "                            }"
				+ "                        ]"
				+ "                    },"
				+ "                    \"RequiredSignatureFlag\": false"
				+ "                }"
				+ "            ],"
				+ "            \"PaymentResult\": {"
				+ "                \"AmountsResp\": {"
				+ "                    \"AuthorizedAmount\": 30,"
				+ "                    \"Currency\": \"GBP\""
				+ "                },"
				+ "                \"OnlineFlag\": true,"
				+ "                \"PaymentAcquirerData\": {"
				+ "                    \"AcquirerPOIID\": \"M400-803677291\","
				+ "                    \"AcquirerTransactionID\": {"
				+ "                        \"TimeStamp\": \"2021-06-17T12:03:31.000Z\","
				+ "                        \"TransactionID\": \"862623######7020\""
				+ "                    },"
				+ "                    \"ApprovalCode\": \"087140\","
				+ "                    \"MerchantID\": \"ExampleMerchantDEV\""
				+ "                },"
				+ "                \"PaymentInstrumentData\": {"
				+ "                    \"CardData\": {"
				+ "                        \"EntryMode\": ["
				+ "                            \"Scanned\""
				+ "                        ],"
				+ "                        \"PaymentBrand\": \"mc\""
				+ "                    },"
				+ "                    \"PaymentInstrumentType\": \"Card\""
				+ "                }"
				+ "            },"
				+ "            \"Response\": {"
				+ "                \"AdditionalResponse\": \"tid=62099652&transactionType=GOODS_SERVICES&posadditionalamounts.originalAmountValue=3000&giftcardIndicator=false&posAmountGratuityValue=0&cardHolderName=Test&paymentMethodVariant=mc&pspReference=862623######7020&store=101&iso8601TxDate=2021-06-17T12%3a03%3a31.0000000%2b0000&offline=false&posOriginalAmountValue=3000&txtime=13%3a03%3a31&paymentMethod=mc&txdate=17-06-2021&merchantReference=26714058&posadditionalamounts.originalAmountCurrency=GBP&threeds2.cardEnrolled=false&transactionReferenceNumber=862623######7020&posAuthAmountCurrency=GBP&posAmountCashbackValue=0&posEntryMode=BAR&issuerCountry=GB&posAuthAmountValue=3000\","
				+ "                \"Result\": \"Success\""
				+ "            },"
				+ "            \"SaleData\": {"
				+ "                \"SaleTransactionID\": {"
				+ "                    \"TimeStamp\": \"2021-06-17T12:03:25.000Z\","
				+ "                    \"TransactionID\": \"26714058\""
				+ "                }"
				+ "            }"
				+ "        }"
				+ "    }"
				+ "}";
		try {

			// Set the response
			pr.setEncryptionEnabled(false);
			// Encryption is turned off first so that setResultDetails below copies the child
			// fields. With it on, only the parent details would be set.
			pr.setData(response, false);

			System.out.println(MessageUtils.prettyPrint(pr.getData(true)));

			EPSResult result = new EPSResult(false);
			// Both the message processor and the request are null here. The request is documented
			// above as allowed to be null.
			pr.setResultDetails(null, null, result);
			System.out.println("CardServiceResponse details:");

			// The card may be null, so card fields are printed only when present.
			if (result.getCard() != null) {
				System.out.println("getTransactionReference: " + result.getCard().getTransactionReference());
				System.out.println("getEntryMode: " + result.getCard().getEntryMode());
			}
			System.out.println("getAcquirerTransactionReference: " + result.getAcquirerTransactionReference());
			System.out.println("getCurrency: " + result.getCurrency());
			System.out.println("getTender: " + result.getTender());

			// The attributed text array may be null or empty, and then nothing is printed for it.
			if ((result.getAttributedText() != null) && (result.getAttributedText().length > 0)) {
				for (AttributedText text : result.getAttributedText()) {
					String[] attributes = text.getAttributes();

					// The text is printed in both branches. Attributes are listed only when there
					// are some.
					if ((attributes != null) && (attributes.length > 0)) {
						System.out.println("getAttributedText: " + text.getText());
						for (int i = 0; i < attributes.length; i++) {
							System.out.println("Attribute" + i + ": " + attributes[i]);
						}
					}
					else {
						System.out.println("getAttributedText: " + text.getText());
					}
				}
			}
			System.out.println("getMerchantID: " + result.getMerchantID());
			System.out.println("getAuthorisationCode: " + result.getAuthorisationCode());
			System.out.println("getErrorCode: " + result.getErrorCode());
			System.out.println("isSuccessful: " + result.isSuccessful());
		} catch (ValidationException e1) {
			e1.printStackTrace();
		}
	}

}
