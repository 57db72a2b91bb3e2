/*
 * Models the reversal response part of a terminal message, both parsed from JSON and written back
 * to it. A parser pushes events into startElement, endElement, endObject and endArray. The four
 * in-flags record which child object is open, and each event goes to that child until the child
 * clears its parent link; the reversed amount is read at this level. addEntityData goes the other
 * way and packs the held children under the ReversalResponse key. After parsing, setResultDetails
 * copies the response, POI data, original transaction, reversed amount and receipts into an
 * EPSResult, and only the Response part is treated as mandatory.
 */
package oracle.eftlink.paybylink.message.terminal;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;
import oracle.eftlink.paybylink.message.terminal.types.OriginalPOITransaction;
import oracle.eftlink.paybylink.message.terminal.types.POIData;
import oracle.eftlink.paybylink.message.terminal.types.PaymentReceipt;
import oracle.eftlink.paybylink.message.terminal.types.Response;
import oracle.eftlink.paybylink.message.terminal.types.enums.Result;
import oracle.eftlink.paybylink.util.MessageUtils;

/**
 * ReversalResponse Pay By Link input model for Protocol version 3.0
 */
public class ReversalResponse extends SaleToPOIResponse
{
	/**
	 * JSON key under which addEntityData nests the built object. The other constants are the keys
	 * of its child parts, matched against element names in startElement and endElement.
	 */
	public static final String ELEMENT_NAME = "ReversalResponse";
	public static final String RESPONSE_ELEMENT = "Response";
	public static final String POI_DATA_ELEMENT = "POIData";
	public static final String ORIGINAL_POI_TRANSACTION_ELEMENT = "OriginalPOITransaction";
	public static final String REVERSED_AMOUNT_ELEMENT = "ReversedAmount";
	public static final String PAYMENT_RECEIPT_ELEMENT = "PaymentReceipt";

	/**
	 * Routing flags. Each is set when the matching element opens and cleared when that child
	 * finishes. Each event goes to the first true flag in the order Response, POIData,
	 * OriginalPOITransaction, PaymentReceipt.
	 */
	private boolean inResponse = false;
	private boolean inPOIData = false;
	private boolean inOriginalPOITransaction = false;
	private boolean inPaymentReceipt = false;

	/**
	 * Receipt currently being parsed inside the PaymentReceipt array. It is null between array
	 * entries, which is how startElement knows to start a new receipt and how endArray knows the
	 * array itself is closing.
	 */
	private PaymentReceipt currentPaymentReceipt;
	/**
	 * Temporary wrapper used only during addEntityData and reset to null in its finally block.
	 */
	private ReversalResponse currentReversalResponse;

	protected Response response;
	protected POIData pOIData;
	protected OriginalPOITransaction originalPOITransaction;
	protected BigDecimal reversedAmount;
	/**
	 * Starts empty rather than null, so the size checks and iteration below work before any
	 * receipt is parsed.
	 */
	protected List<PaymentReceipt> paymentReceipts = new ArrayList<PaymentReceipt>();

	public ReversalResponse()
	{
	}

	@Override
	public void startElement(String qName) throws ValidationException
	{
		// Flags are raised before delegation so that a child's own opening element is also passed
		// to the newly created child.
		switch (qName)
		{
			case RESPONSE_ELEMENT:
				inResponse = true;
				break;
			case POI_DATA_ELEMENT:
				inPOIData = true;
				break;
			case ORIGINAL_POI_TRANSACTION_ELEMENT:
				inOriginalPOITransaction = true;
				break;
			case PAYMENT_RECEIPT_ELEMENT:
				inPaymentReceipt = true;
				break;
		}

		if (inResponse)
		{
			// A fresh Response is created only on its own opening element; nested names inside it
			// reuse the same instance.
			if (qName.equals(RESPONSE_ELEMENT))
			{
				response = new Response();
				// endObject watches this parent link. The flag stays raised while the child still
				// reports a parent, matching how this class clears its own parent when it ends.
				response.setParent(this);
			}

			response.startElement(qName);
		}
		else if (inPOIData)
		{
			if (qName.equals(POI_DATA_ELEMENT))
			{
				pOIData = new POIData();
				pOIData.setParent(this);
			}

			pOIData.startElement(qName);
		}
		else if (inOriginalPOITransaction)
		{
			if (qName.equals(ORIGINAL_POI_TRANSACTION_ELEMENT))
			{
				originalPOITransaction = new OriginalPOITransaction();
				originalPOITransaction.setParent(this);
			}

			originalPOITransaction.startElement(qName);
		}
		else if (inPaymentReceipt)
		{
			// Receipts arrive as array entries with no per-entry name. A new receipt is created
			// whenever none is open, and each one is appended and cleared in endObject.
			if (currentPaymentReceipt == null)
			{
				currentPaymentReceipt = new PaymentReceipt();
				currentPaymentReceipt.setParent(this);
			}

			currentPaymentReceipt.startElement(qName);
		}
		else
		{
			// Names that belong to none of the children go to the superclass; the ReversedAmount
			// branch in endElement relies on currentElementName.
			super.startElement(qName);
		}
	}

	/**
	 * charString is the text value of the element that just ended. It is routed using the same
	 * flag order as startElement.
	 */
	@Override
	public void endElement(String charString) throws ValidationException
	{
		if (inResponse)
		{
			response.endElement(charString);
		}
		else if (inPOIData)
		{
			pOIData.endElement(charString);
		}
		else if (inOriginalPOITransaction)
		{
			originalPOITransaction.endElement(charString);
		}
		else if (inPaymentReceipt)
		{
			currentPaymentReceipt.endElement(charString);
		}
		else if (REVERSED_AMOUNT_ELEMENT.equals(currentElementName))
		{
			// The text is parsed as a decimal, so "10.50" becomes 10.50 with scale 2. Non-numeric
			// text makes the BigDecimal constructor throw NumberFormatException, which is not a
			// ValidationException.
			setReversedAmount(new BigDecimal(charString));
		}
		else
		{
			super.endElement(charString);
		}

		// Cleared after every value so a later value cannot be mistaken for ReversedAmount.
		currentElementName = null;
	}

	@Override
	public void endObject() throws ValidationException
	{
		if (inResponse)
		{
			response.endObject();

			// While the child still reports a parent, its inner objects are ending, so the flag
			// stays raised and later events keep going to it.
			if (response.getParent() == null)
			{
				inResponse = false;
			}
		}
		else if (inPOIData)
		{
			pOIData.endObject();

			if (pOIData.getParent() == null)
			{
				inPOIData = false;
			}
		}
		else if (inOriginalPOITransaction)
		{
			originalPOITransaction.endObject();

			if (originalPOITransaction.getParent() == null)
			{
				inOriginalPOITransaction = false;
			}
		}
		else if (inPaymentReceipt)
		{
			currentPaymentReceipt.endObject();

			// A finished receipt is stored and the slot is cleared. inPaymentReceipt stays true so
			// the next array entry starts a new receipt; only endArray lowers it.
			if (currentPaymentReceipt.getParent() == null)
			{
				addPaymentReceipt(currentPaymentReceipt);
				currentPaymentReceipt = null;
			}
		}
		else if (!inResponse && !inPOIData && !inOriginalPOITransaction && !inPaymentReceipt)
		{
			super.endObject();
			setParent(null);
		}
	}

	@Override
	public void endArray() throws ValidationException
	{
		if (inResponse)
		{
			// Array ends inside an open child are forwarded to that child.
			response.endArray();
		}
		else if (inPOIData)
		{
			pOIData.endArray();
		}
		else if (inOriginalPOITransaction)
		{
			originalPOITransaction.endArray();
		}
		else if (inPaymentReceipt)
		{
			// With a receipt open, the closing array belongs to that receipt; with none open, the
			// receipts array itself has ended.
			if (currentPaymentReceipt  != null)
			{
				currentPaymentReceipt.endArray();
			}
			else
			{
				inPaymentReceipt = false;
			}
		}
		else
		{
			super.endArray();
		}
	}

	@Override
	public void addEntityData() throws ValidationException
	{
		// Superclass data is added first, then this object's own wrapper.
		super.addEntityData();

		// currentReversalResponse is this instance's guard. While it is
		// non-null, a nested addEntityData call on this instance skips this block and the wrapper
		// is built only once.
		if (currentReversalResponse == null)
		{
			try
			{
				currentReversalResponse = new ReversalResponse();

				// Response is added without a null check, unlike the parts below.
				currentReversalResponse.addData(RESPONSE_ELEMENT, getResponse());

				// POI data and the original transaction are skipped when their serialized form is
				// empty, so empty objects are left out of the output.
				if (getpOIData() != null && getpOIData().getData(false, true).length() > 0)
				{
					currentReversalResponse.addData(POI_DATA_ELEMENT, getpOIData());
				}

				if (getOriginalPOITransaction() != null && getOriginalPOITransaction().getData(false, true).length() > 0)
				{
					currentReversalResponse.addData(ORIGINAL_POI_TRANSACTION_ELEMENT, getOriginalPOITransaction());
				}

				if (getReversedAmount() != null)
				{
					currentReversalResponse.addData(REVERSED_AMOUNT_ELEMENT, getReversedAmount());
				}

				// Receipts are written as a single list under one key, and only when at least one
				// is held.
				if (getPaymentReceipts() != null && getPaymentReceipts().size() > 0)
				{
					currentReversalResponse.addData(PAYMENT_RECEIPT_ELEMENT, getPaymentReceipts());
				}

				// The wrapper's builder is added under the ReversalResponse key, which nests all
				// parts one level down.
				addData(ELEMENT_NAME, currentReversalResponse.jsonObjectBuilder);
			}
			finally
			{
				// Reset even when building throws, so a later call rebuilds from the current
				// values.
				currentReversalResponse = null;
			}
		}
	}

	@Override
	public void setResultDetails(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result)	throws ValidationException
	{
		super.setResultDetails(messageProcessor, request, result);
		// Fields are copied only when encryption is off; with it on, only the superclass details
		// are set. Response is the single mandatory part, and failures in the other parts are
		// logged and skipped.
		if (!isEncryptionEnabled())
		{
			
			setResultResponse(messageProcessor, result, true);
			setResultPOIData(messageProcessor, result, false);
			setResultOriginalPOITransaction(messageProcessor, result, false);
			setResultReversedAmount(messageProcessor, result, false);
			setResultPaymentReceipts(messageProcessor, result, false);
		}
	}
	
	@Override
	public Boolean isApproved()
	{
		Response response;
		Result result;
		// Approved only when a Response exists and its result is exactly SUCCESS. A missing
		// response or result yields FALSE, not null.
		if ((response = getResponse()) != null && (result = response.getResult()) != null)
		{
			return result == Result.SUCCESS;
		}
		else
		{
			return Boolean.FALSE;
		}
	}

	/**
	 * The condition reduces to both result and the Response being non-null. If mandatory, a
	 * ValidationException is logged when ignoreValidationFailures is set and rethrown otherwise,
	 * and any other exception is wrapped in a ValidationException. If not mandatory, the failure
	 * is only logged as a warning. A missing value splits the same way into an error log, an
	 * exception or a debug log. The methods below repeat this pattern.
	 */
	protected void setResultResponse(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory) throws ValidationException
	{
		if (result != null && (result == null || this.getResponse() != null))
		{
			try
			{
				this.getResponse().setResponseDetails(messageProcessor, result);
			}
			catch (Exception e)
			{
				if (mandatory)
				{
					if (e instanceof ValidationException)
					{
						if (ignoreValidationFailures)
						{
							LOG.error(this.getClass().getSimpleName() + ".setResultResponse: response threw an error: " + e.getMessage()
									+ ". However ignored as transaction approved.");
						}
						else
						{
							throw e;
						}
					}
					else
					{
						throw new ValidationException(e);
					}
				}
				else
				{
					LOG.warn(this.getClass().getSimpleName() + ".setResultResponse: response threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
				}
			}
		}
		else if (mandatory)
		{
			if (ignoreValidationFailures)
			{
				LOG.error(this.getClass().getSimpleName() + ".setResultResponse: an error occured but was ignored as the transaction was approved: Value cannot be null");
			}
			else
			{
				throw new ValidationException(this.getClass().getSimpleName(), "setResultResponse(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)",
					"Value cannot be null");
			}
		}
		else
		{
			LOG.debug(this.getClass().getSimpleName() + ".setResultResponse: response ignored as not mandatory");
		}
	}

	/**
	 * Same pattern as setResultResponse, applied to the POI data.
	 */
	protected void setResultPOIData(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory) throws ValidationException
	{
		if (result != null && (result == null || this.getpOIData() != null))
		{
			try
			{
				this.getpOIData().setPOIDataDetails(messageProcessor, result);
			}
			catch (Exception e)
			{
				if (mandatory)
				{
					if (e instanceof ValidationException)
					{
						if (ignoreValidationFailures)
						{
							LOG.error(this.getClass().getSimpleName() + ".setResultPOIData: pOIData threw an error: " + e.getMessage()
									+ ". However ignored as transaction approved.");
						}
						else
						{
							throw e;
						}
					}
					else
					{
						throw new ValidationException(e);
					}
				}
				else
				{
					LOG.warn(this.getClass().getSimpleName() + ".setResultPOIData: pOIData threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
				}
			}
		}
		else if (mandatory)
		{
			if (ignoreValidationFailures)
			{
				LOG.error(this.getClass().getSimpleName() + ".setResultPOIData: an error occured but was ignored as the transaction was approved: Value cannot be null");
			}
			else
			{
				throw new ValidationException(this.getClass().getSimpleName(), "setResultPOIData(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)",
					"Value cannot be null");
			}
		}
		else
		{
			LOG.debug(this.getClass().getSimpleName() + ".setResultPOIData: pOIData ignored as not mandatory");
		}
	}

	protected void setResultOriginalPOITransaction(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory) throws ValidationException
	{
		if (result != null && (result == null || this.getOriginalPOITransaction() != null))
		{
			try
			{
				// No request is passed here, so the original transaction details are filled from
				// the result alone.
				this.getOriginalPOITransaction().setOriginalPOITransactionDetails(messageProcessor, null, result);
			}
			catch (Exception e)
			{
				if (mandatory)
				{
					if (e instanceof ValidationException)
					{
						if (ignoreValidationFailures)
						{
							LOG.error(this.getClass().getSimpleName() + ".setResultOriginalPOITransaction: originalPOITransaction threw an error: " + e.getMessage()
									+ ". However ignored as transaction approved.");
						}
						else
						{
							throw e;
						}
					}
					else
					{
						throw new ValidationException(e);
					}
				}
				else
				{
					LOG.warn(this.getClass().getSimpleName() + ".setResultOriginalPOITransaction: originalPOITransaction threw an error: " + e.getMessage()
							+ ". However ignored as not mandatory.");
				}
			}
		}
		else if (mandatory)
		{
			if (ignoreValidationFailures)
			{
				LOG.error(this.getClass().getSimpleName()
						+ ".setResultOriginalPOITransaction: an error occured but was ignored as the transaction was approved: Value cannot be null");
			}
			else
			{
				throw new ValidationException(this.getClass().getSimpleName(), "setResultOriginalPOITransaction(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)",
					"Value cannot be null");
			}
		}
		else
		{
			LOG.debug(this.getClass().getSimpleName() + ".setResultOriginalPOITransaction: originalPOITransaction ignored as not mandatory");
		}
	}

	protected void setResultReversedAmount(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory) throws ValidationException
	{
		if (result != null && (result == null || this.getReversedAmount() != null))
		{
			try
			{
				// The reversed amount is copied into the result as its tender amount.
				result.setTender(this.getReversedAmount());
			}
			catch (Exception e)
			{
				if (mandatory)
				{
					if (e instanceof ValidationException)
					{
						if (ignoreValidationFailures)
						{
							LOG.error(this.getClass().getSimpleName() + ".setResultReversedAmount: reversedAmount threw an error: " + e.getMessage()
									+ ". However ignored as transaction approved.");
						}
						else
						{
							throw e;
						}
					}
					else
					{
						throw new ValidationException(e);
					}
				}
				else
				{
					LOG.warn(this.getClass().getSimpleName() + ".setResultReversedAmount: reversedAmount threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
				}
			}
		}
		else if (mandatory)
		{
			if (ignoreValidationFailures)
			{
				LOG.error(this.getClass().getSimpleName() + ".setResultReversedAmount: an error occured but was ignored as the transaction was approved: Value cannot be null");
			}
			else
			{
				throw new ValidationException(this.getClass().getSimpleName(), "setResultReversedAmount(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest result, boolean mandatory)",
					"Value cannot be null");
			}
		}
		else
		{
			LOG.debug(this.getClass().getSimpleName() + ".setResultReversedAmount: reversedAmount ignored as not mandatory");
		}
	}

	protected void setResultPaymentReceipts(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory) throws ValidationException
	{
		// Proceeds only when result is non-null and at least one receipt is held; an empty list is
		// handled as a missing value.
		if (result != null && (result == null || this.getPaymentReceipts().size() != 0))
		{

			Iterator<PaymentReceipt> paymentReceiptsIter = this.getPaymentReceiptsIterator();
			while (paymentReceiptsIter.hasNext())
			{
				// The try sits inside the loop, so a logged failure on one receipt does not stop
				// the rest. For example, with three receipts where the second fails and the call
				// is not mandatory, the first and third are still applied.
				try
				{
					paymentReceiptsIter.next().setPaymentReceiptDetails(messageProcessor, result);
				}
				catch (Exception e)
				{
					if (mandatory)
					{
						if (e instanceof ValidationException)
						{
							if (ignoreValidationFailures)
							{
								LOG.error(this.getClass().getSimpleName() + ".ValidationException: paymentReceipt threw an error: " + e.getMessage()
										+ ". However ignored as transaction approved.");
							}
							else
							{
								throw e;
							}
						}
						else
						{
							throw new ValidationException(e);
						}
					}
					else
					{
						LOG.warn(this.getClass().getSimpleName() + ".ValidationException: paymentReceipt threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
					}
				}
			}
		}
		else if (mandatory)
		{
			if (ignoreValidationFailures)
			{
				LOG.error(this.getClass().getSimpleName() + ".setResultPaymentReceipts: an error occured but was ignored as the transaction was approved: Value cannot be null");
			}
			else
			{
				throw new ValidationException(this.getClass().getSimpleName(), "setResultPaymentReceipts(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)",
					"Value cannot be null");
			}
		}
		else
		{
			LOG.debug(this.getClass().getSimpleName() + ".setResultPaymentReceipts: paymentReceipt ignored as not mandatory");
		}
	}

	public Response getResponse()
	{
		return response;
	}

	/**
	 * Setters reject null with a ValidationException; a field can still be null if it was never
	 * set or parsed.
	 */
	public void setResponse(Response response) throws ValidationException
	{
		if (response == null)
		{
			throw new ValidationException(this.getClass().getSimpleName(), "setResponse(Response response)", "Value cannot be null");
		}

		this.response = response;
	}

	public POIData getpOIData()
	{
		return pOIData;
	}

	public void setpOIData(POIData pOIData) throws ValidationException
	{
		if (pOIData == null)
		{
			throw new ValidationException(this.getClass().getSimpleName(), "setpOIData(POIData pOIData)", "Value cannot be null");
		}

		this.pOIData = pOIData;
	}

	public OriginalPOITransaction getOriginalPOITransaction()
	{
		return originalPOITransaction;
	}

	public void setOriginalPOITransaction(OriginalPOITransaction originalPOITransaction) throws ValidationException
	{
		if (originalPOITransaction == null)
		{
			throw new ValidationException(this.getClass().getSimpleName(), "setOriginalPOITransaction(OriginalPOITransaction originalPOITransaction)",
					"Value cannot be null");
		}

		this.originalPOITransaction = originalPOITransaction;
	}

	public BigDecimal getReversedAmount()
	{
		return reversedAmount;
	}

	public void setReversedAmount(BigDecimal reversedAmount) throws ValidationException
	{
		if (reversedAmount == null)
		{
			throw new ValidationException(this.getClass().getSimpleName(), "setReversedAmount(BigDecimal reversedAmount)", "Value cannot be null");
		}

		this.reversedAmount = reversedAmount;
	}

	/**
	 * Returns the live list, so changes made through it affect this object and the checks in
	 * addEntityData and setResultPaymentReceipts.
	 */
	public List<PaymentReceipt> getPaymentReceipts()
	{
		return paymentReceipts;
	}

	public void setPaymentReceipts(List<PaymentReceipt> paymentReceipts) throws ValidationException
	{
		if (paymentReceipts == null)
		{
			throw new ValidationException(this.getClass().getSimpleName(), "setPaymentReceipts(List<PaymentReceipt> paymentReceipts)", "Value cannot be null");
		}

		// The given list is stored by reference, without copying.
		this.paymentReceipts = paymentReceipts;
	}

	public Iterator<PaymentReceipt> getPaymentReceiptsIterator()
	{
		return this.paymentReceipts.iterator();
	}

	public void addPaymentReceipt(PaymentReceipt paymentReceipt) throws ValidationException
	{
		if (paymentReceipt == null)
		{
			throw new ValidationException(this.getClass().getSimpleName(), "addPaymentReceipt(PaymentReceipt paymentReceipt)", "Value cannot be null");
		}

		// Duplicates are allowed; the same receipt added twice appears twice and is processed
		// twice.
		paymentReceipts.add(paymentReceipt);
	}

	public void removePaymentReceipt(PaymentReceipt paymentReceipt)
	{
		// Uses List.remove(Object), which removes the first equal receipt and does nothing if none
		// matches.
		paymentReceipts.remove(paymentReceipt);
	}

	public boolean containsPaymentReceipt(PaymentReceipt paymentReceipt)
	{
		return paymentReceipts.contains(paymentReceipt);
	}

	/**
	 * Manual check. It parses a sample message with encryption off, prints the rebuilt JSON, maps
	 * it into a new EPSResult and prints the copied fields. A ValidationException is printed
	 * rather than rethrown.
	 */
	public static void main(String[] args)
	{
		ReversalResponse rr = new ReversalResponse();

		String response = "{   \"SaleToPOIResponse\":{      \"MessageHeader\":{         \"MessageCategory\":\"Payment\",         \"MessageClass\":\"Service\",         \"MessageType\":\"Response\",         \"POIID\":\"M400-803677291\",         \"ProtocolVersion\":\"3.0\",         \"SaleID\":\"TestPOS\",         \"ServiceID\":\"2671405801\"      },      \"ReversalResponse\":{         \"POIData\":{            \"POITransactionID\":{               \"TimeStamp\":\"2021-06-17T12:03:31.000Z\",               \"TransactionID\":\"CYxI001623#####1003.862623######7020\"            }         },         \"Response\":{            \"Result\":\"Success\"         }      }   }}";

		try
		{
			rr.setEncryptionEnabled(false);
			rr.setData(response, false);
			System.out.println(MessageUtils.prettyPrint(rr.getData(true)));

			EPSResult result = new EPSResult(false);
			rr.setResultDetails(null, null, result);

			System.out.println("CardServiceResponse details:");
			System.out.println("getAcquirerTransactionReference: " + result.getAcquirerTransactionReference());
			System.out.println("getCurrency: " + result.getCurrency());
			System.out.println("getTender: " + result.getTender());
			System.out.println("getMerchantID: " + result.getMerchantID());
			System.out.println("getAuthorisationCode: " + result.getAuthorisationCode());
			System.out.println("getErrorCode: " + result.getErrorCode());

			System.out.println("isSuccessful: " + result.isSuccessful());
		}
		catch (ValidationException e)
		{
			e.printStackTrace();
		}
	}

}
