/*
 * Builds the terminal payment message. setRequestDetails derives SaleData and a PaymentTransaction
 * from the EPS request, then lets the SaleToPOIRequest base fill its own details. addEntityData
 * writes the base content, nests both objects under a PaymentRequest element collected by a
 * separate inner instance, and encrypts when encryption is enabled. The setters refuse null, and
 * main prints a hand-built sample for a fixed amount.
 */
package oracle.eftlink.paybylink.message.terminal;

import java.math.BigDecimal;
import java.util.Arrays;

import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;
import oracle.eftlink.paybylink.message.terminal.types.AmountsReq;
import oracle.eftlink.paybylink.message.terminal.types.MessageHeader;
import oracle.eftlink.paybylink.message.terminal.types.PaymentTransaction;
import oracle.eftlink.paybylink.message.terminal.types.SaleData;
import oracle.eftlink.paybylink.message.terminal.types.TransactionConditions;
import oracle.eftlink.paybylink.message.terminal.types.enums.MessageCategory;
import oracle.eftlink.paybylink.message.terminal.types.enums.MessageClass;
import oracle.eftlink.paybylink.message.terminal.types.enums.MessageType;
import oracle.eftlink.paybylink.message.terminal.types.transactionidtype.SaleTransactionID;
import oracle.eftlink.paybylink.util.MessageUtils;

public class PaymentRequest extends SaleToPOIRequest {

    /**
     * JSON keys for the payment body and its two required children.
     */
    public static final String ELEMENT_NAME                     = "PaymentRequest";
    public static final String SALE_DATA_ELEMENT                = "SaleData";
    public static final String PAYMENT_TRANSACTION_ELEMENT      = "PaymentTransaction";

    private PaymentRequest currentPaymentRequest;

    protected SaleData saleData;
    protected PaymentTransaction paymentTransaction;

    @Override
    public void addEntityData() throws ValidationException {

        // Writes the SaleToPOIRequest part before the payment body is added.
        super.addEntityData();

        // The field acts as a guard. It is non-null while the inner element is being built,
        // so a re-entrant addEntityData call skips this block instead of nesting a second
        // PaymentRequest element.
        if (currentPaymentRequest == null) {

            try {

                // Used only for its jsonObjectBuilder, which gathers SaleData and
                // PaymentTransaction into the object nested below.
                currentPaymentRequest = new PaymentRequest();

                // Required PaymentRequest properties

                currentPaymentRequest.addData(SALE_DATA_ELEMENT, getSaleData());
                currentPaymentRequest.addData(PAYMENT_TRANSACTION_ELEMENT, getPaymentTransaction());

                // Places the gathered builder under the PaymentRequest key.
                addData(ELEMENT_NAME, currentPaymentRequest.jsonObjectBuilder);

            } finally {
                // Cleared in finally; if an addData call throws, the guard would otherwise stay
                // set and every later call on this object would skip the payment body.
                currentPaymentRequest = null;
            }

        }

        // Encryption is the final step, so it follows both the base content and the payment body.
        if (isEncryptionEnabled()) {
            encryptData();
        }

    }

    /**
     * Both children are mandatory, so a null request or a failure in either builder stops with
     * ValidationException before the base details are set.
     */
    @Override
    public void setRequestDetails(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request) throws ValidationException {

        // Sets the PaymentRequest details (SaleData and PaymentTransaction) before the base SaleToPOIRequest details.

        setRequestSaleData(messageProcessor, request, true);
        setRequestPaymentTransaction(messageProcessor, request, true);

        super.setRequestDetails(messageProcessor, request);
    }

    /**
     * Builds SaleData from the request through setSaleDataDetails. When not mandatory, a null
     * request returns early and any failure is only logged, which leaves any earlier saleData in
     * place.
     */
    protected void setRequestSaleData(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory) throws ValidationException {

        if (request == null) {
            if (mandatory) {
                throw new ValidationException(getClass().getSimpleName(), "setRequestSaleData(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory)", "Value cannot be null");
            } else {
                LOG.debug(getClass().getSimpleName() + ".setRequestSaleData: saleData ignored as not mandatory");
                return;
            }
        }

        try {

            SaleData saleData = new SaleData();
            saleData.setSaleDataDetails(messageProcessor, request, null);
            setSaleData(saleData);

        } catch (Exception e) {
            // Mandatory failures surface as ValidationException, either the original one or a
            // wrapper around any other exception.
            if (mandatory) {
                if (e instanceof ValidationException) {
                    throw e;
                } else {
                    throw new ValidationException(e);
                }
            } else {
                LOG.warn(getClass().getSimpleName() + ".setRequestSaleData: saleData threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
            }
        }

    }

    /**
     * Follows the same pattern as setRequestSaleData, but the details call takes only the
     * processor and the request.
     */
    protected void setRequestPaymentTransaction(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory) throws ValidationException {

        if (request == null) {
            if (mandatory) {
                throw new ValidationException(getClass().getSimpleName(), "setRequestPaymentTransaction(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory)", "Value cannot be null");
            } else {
                LOG.debug(getClass().getSimpleName() + ".setRequestPaymentTransaction: paymentTransaction ignored as not mandatory");
                return;
            }
        }

        try {

            PaymentTransaction paymentTransaction = new PaymentTransaction();
            paymentTransaction.setPaymentTransactionDetails(messageProcessor, request);
            setPaymentTransaction(paymentTransaction);

        } catch (Exception e) {
            if (mandatory) {
                if (e instanceof ValidationException) {
                    throw e;
                } else {
                    throw new ValidationException(e);
                }
            } else {
                LOG.warn(getClass().getSimpleName() + ".setRequestPaymentTransaction: paymentTransaction threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
            }
        }

    }

    /**
     * Getters return null until the matching setter has run; setters throw ValidationException on
     * null instead of clearing a field.
     */
    public SaleData getSaleData() {
        return saleData;
    }
    public void setSaleData(SaleData saleData) throws ValidationException {
        if (saleData == null) {
            throw new ValidationException(getClass().getSimpleName(), "setSaleData(SaleData saleData)", "Value cannot be null");
        } else {
            this.saleData = saleData;
        }
    }

    public PaymentTransaction getPaymentTransaction() {
        return paymentTransaction;
    }
    public void setPaymentTransaction(PaymentTransaction paymentTransaction) throws ValidationException {
        if (paymentTransaction == null) {
            throw new ValidationException(getClass().getSimpleName(), "setPaymentTransaction(PaymentTransaction paymentTransaction)", "Value cannot be null");
        } else {
            this.paymentTransaction = paymentTransaction;
        }
    }

    /**
     * Shows a payment request assembled by hand, without an EPS request or processor, and prints
     * it.
     */
    public static void main(String[] args) {

        try {

            PaymentRequest pr = new PaymentRequest();

            MessageHeader messageHeader = new MessageHeader();
            messageHeader.setProtocolVersion("3.0");
            messageHeader.setMessageClass(MessageClass.SERVICE);
            messageHeader.setMessageCategory(MessageCategory.PAYMENT);
            messageHeader.setMessageType(MessageType.REQUEST);
            messageHeader.setSaleID("TestPOS");
            messageHeader.setServiceID("9210645201");
            messageHeader.setpOIID("M400-803677291");
            pr.setMessageHeader(messageHeader);

            SaleData saleData = new SaleData();

            // Only the sale transaction ID is set on SaleData here, carrying an ID and a
            // timestamp.
            SaleTransactionID saleTransactionID = new SaleTransactionID();
            saleTransactionID.setTransactionID("92106452");
            saleTransactionID.setTimeStamp("2021-06-10T11:13:10");
            saleData.setSaleTransactionID(saleTransactionID);

            pr.setSaleData(saleData);

            PaymentTransaction paymentTransaction = new PaymentTransaction();

            AmountsReq amountsReq = new AmountsReq();
            amountsReq.setCurrency("GBP");
            // Built from a string so the amount keeps the written scale 2; new BigDecimal(30.00)
            // from a double would give 30 with scale 0.
            amountsReq.setRequestedAmount(new BigDecimal("30.00"));
            paymentTransaction.setAmountsReq(amountsReq);

            TransactionConditions transactionConditions = new TransactionConditions();
            // The allowed brand list holds one entry and comes from Arrays.asList, which gives a
            // fixed-size list.
            transactionConditions.setAllowedPaymentBrand(Arrays.asList("paybylink"));
            paymentTransaction.setTransactionConditions(transactionConditions);

            pr.setPaymentTransaction(paymentTransaction);

            // With encryption off, addEntityData skips encryptData.
            pr.setEncryptionEnabled(false);

            // JSON Object
            System.out.println(MessageUtils.prettyPrint(pr.getData(true)));

        } catch (ValidationException e) {
            e.printStackTrace();
        }

    }

}
