/*
 * Builds the transaction part of an outgoing message from an EPSRequest: a required amounts block
 * and optional transaction conditions. setPaymentTransactionDetails creates each child, lets it
 * fill itself from the request, and only then attaches it. addEntityData writes both children out.
 * It overrides none of the streaming parse callbacks.
 */
package oracle.eftlink.paybylink.message.terminal.types;

import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.message.BaseJSONMessage;
import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;

/**
 * This class contains the payment transaction.
 */
public class PaymentTransaction
   extends BaseJSONMessage {

   public static final String ELEMENT_NAME = "PaymentTransaction";

   public static final String AMOUNTS_REQ_ELEMENT = "AmountsReq";
   public static final String TRANSACTION_CONDITIONS_ELEMENT = "TransactionConditions";

   /**
    * Both fields stay null until a setter is called, which the setPaymentTransaction* steps do
    * only after the child is fully built.
    */
   protected AmountsReq amountsReq;
   protected TransactionConditions transactionConditions;

   @Override
   public void addEntityData() throws ValidationException {
      super.addEntityData();
      // AmountsReq is passed to addData with no null or emptiness check. TransactionConditions is
      // written only if present and its getData(false,true) text is non-empty.
      addData(AMOUNTS_REQ_ELEMENT, getAmountsReq());
      if (getTransactionConditions() != null && getTransactionConditions().getData(false,true).length() > 0) {
         addData(TRANSACTION_CONDITIONS_ELEMENT, getTransactionConditions());
      }
   }

   /**
    * AmountsReq is mandatory, so a null request or any failure while building it throws
    * ValidationException. TransactionConditions is optional, so its failures are only logged and
    * the field keeps its previous value.
    */
   public void setPaymentTransactionDetails(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor,
      EPSRequest request) throws ValidationException {
      // amountsReq
      setPaymentTransactionAmountsReq(messageProcessor, request, true);
      // transactionConditions
      setPaymentTransactionTransactionConditions(messageProcessor, request, false);
   }


   protected void setPaymentTransactionAmountsReq(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor,
      EPSRequest request, boolean mandatory) throws ValidationException {

      // A null request throws only when mandatory; otherwise nothing is built and the field keeps
      // its previous value.
      if (request == null) {
         if (mandatory) {
            throw new ValidationException(getClass().getSimpleName(),
               "setPaymentTransactionAmountsReq(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory)",
               "Value cannot be null");
         } else {
            LOG.debug(getClass().getSimpleName() + ".setPaymentTransactionAmountsReq: amountsReq ignored as not mandatory");
         }
      } else {
         // recurse down through AmountsReq
         try {
            // The child is fully populated before setAmountsReq is called, so a failure partway
            // through leaves this object's field untouched instead of holding a half-filled child.
            AmountsReq amountsReq = new AmountsReq();
            amountsReq.setAmountsReqDetails(messageProcessor, request);
            setAmountsReq(amountsReq);
         } catch (Exception e) {
            // Any exception, including runtime ones, reaches here. When mandatory, a
            // ValidationException is rethrown unchanged and anything else is wrapped in one, so
            // callers see one exception type. When optional, the exception is logged at warn level
            // and swallowed.
            if (mandatory) {
               if (e instanceof ValidationException) {
                  throw (ValidationException)e;
               }
               throw new ValidationException(e);
            } else {
               LOG.warn(getClass().getSimpleName()
                  + ".setPaymentTransactionAmountsReq: amountsReq threw an error: " + e.getMessage()
                  + ". However ignored as not mandatory.");
            }
         }
      }
   }

   protected void setPaymentTransactionTransactionConditions(
      AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory)
      throws ValidationException {

      if (request == null) {
         if (mandatory) {
            throw new ValidationException(getClass().getSimpleName(),
               "setPaymentTransactionTransactionConditions(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory)",
               "Value cannot be null");
         } else {
            LOG.debug(getClass().getSimpleName() +
               ".setPaymentTransactionTransactionConditions: transactionConditions ignored as not mandatory");
         }
      } else {
         // recurse down through TransactionConditions
         try {
            // Built and filled completely before it is attached, as with AmountsReq. Because the
            // details step passes mandatory false, an exception here is logged as a warning and
            // transactionConditions is left as it was.
            TransactionConditions transactionConditions = new TransactionConditions();
            transactionConditions.setTransactionConditionsDetails(messageProcessor, request);
            setTransactionConditions(transactionConditions);
         } catch (Exception e) {
            if (mandatory) {
               if (e instanceof ValidationException) {
                  throw (ValidationException)e;
               }
               throw new ValidationException(e);
            } else {
               LOG.warn(getClass().getSimpleName() +
                  ".setPaymentTransactionTransactionConditions: transactionConditions threw an error: " +
                  e.getMessage() + ". However ignored as not mandatory.");
            }
         }
      }
   }

   /**
    * Gets the value of the amountsReq property.
    *
    * @return
     *     possible object is
    * {@link AmountsReq }
    *
    */
   public AmountsReq getAmountsReq() {
      return amountsReq;
   }

   /**
    * Sets the value of the amountsReq property.
    *
    * @param amountsReq
    *     allowed object is
    */
   public void setAmountsReq(AmountsReq amountsReq)
      throws ValidationException {
      // Null is rejected, so the field can be replaced but never cleared.
      if (amountsReq == null) {
         throw new ValidationException(getClass().getSimpleName(), "setAmountsReq(AmountsReq amountsReq)",
            "Value cannot be null");
      }
      this.amountsReq = amountsReq;
   }

   /**
    * Gets the value of the transactionConditions property.
    *
    * @return
     *     possible object is
    * {@link TransactionConditions }
    *
    */
   public TransactionConditions getTransactionConditions() {
      return transactionConditions;
   }

   /**
    * Sets the value of the transactionConditions property.
    *
    * @param transactionConditions
    *     allowed object is
    */
   public void setTransactionConditions(TransactionConditions transactionConditions)
      throws ValidationException {
      if (transactionConditions == null) {
         throw new ValidationException(getClass().getSimpleName(),
            "setTransactionConditions(TransactionConditions transactionConditions)", "Value cannot be null");
      }
      this.transactionConditions = transactionConditions;
   }

}
