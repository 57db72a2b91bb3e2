package oracle.eftlink.paybylink.factory;

import java.util.HashMap;
import java.util.Map;

import manito.eft.common.log.EPSLogger;

import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.checkout.messageprocessor.PaymentLinksLinkIdMessageProcessor;
import oracle.eftlink.paybylink.message.checkout.messageprocessor.PaymentLinksMessageProcessor;
import oracle.eftlink.paybylink.message.checkout.messageprocessor.PaymentsPaymentPspReferenceRefundsMessageProcessor;
import oracle.eftlink.paybylink.message.checkout.messageprocessor.PaymentsPaymentPspReferenceReversalsMessageProcessor;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;
import oracle.eftlink.paybylink.message.terminal.messageprocessor.AbortRequestMessageProcessor;
import oracle.eftlink.paybylink.message.terminal.messageprocessor.PaymentRequestMessageProcessor;
import oracle.eftlink.paybylink.message.terminal.messageprocessor.ReversalRequestMessageProcessor;
import oracle.eftlink.paybylink.message.terminal.messageprocessor.TransactionStatusRequestMessageProcessor;
import oracle.eftlink.paybylink.util.GeneralUtils;

/**
 * The message processor factory is responsible for creating new instances of message processor implementations in response
 * to the corresponding specified enum values from one of the inner enum message types of this class
 *
 *
 *
 */
public class MessageProcessorFactory implements AdyenMessageProcessorFactory {

   /**
    * The enum member values for the check-out messages
    */
   public enum CheckoutMessage implements Message {

      /**
       * The message type for the check-out PaymentLinks message
       */
      PAYMENT_LINKS,
      /**
       * Every constant needs a matching registration in the constructor, or no processor class is
       * found for it.
       */
      PAYMENT_LINKS_LINK_ID,
      PAYMENTS_PAYMENTPSPREFERENCE_REFUNDS,
      PAYMENTS_PAYMENTPSPREFERENCE_REVERSALS
   }

   /**
    * The enum member values for the terminal messages
    */
   public enum TerminalMessage implements Message {

      /**
       * The message type for the TerminalService SALE_TO_POI_PAYMENT_REQUEST message
       */
      SALE_TO_POI_PAYMENT_REQUEST,
      SALE_TO_POI_REVERSAL_REQUEST,
      SALE_TO_POI_ABORT_REQUEST,
      SALE_TO_POI_TRANSACTION_STATUS_REQUEST
   }

   /**
    * This logger is shared by subclasses through the protected field.
    */
   protected static final EPSLogger LOG = EPSLogger.getEPSLogger(MessageProcessorFactory.class);

   /**
    * Keyed by the Message interface, so the checkout and terminal enums share one lookup table.
    * Enum constants compare by identity, so constants from the two enums never clash.
    */
   protected final Map<Message, Class<?>> messageProcessors = new HashMap<>();

   /**
    * Constructor for the message processor factory that initialises the message processors to handle the terminal services
    * and the check-out services
    */
   public MessageProcessorFactory() {
      // Each constant is registered once. A second put for the same constant would replace the
      // earlier class.
      messageProcessors.put(CheckoutMessage.PAYMENT_LINKS,
            PaymentLinksMessageProcessor.class);
      messageProcessors.put(CheckoutMessage.PAYMENT_LINKS_LINK_ID,
            PaymentLinksLinkIdMessageProcessor.class);
      messageProcessors.put(CheckoutMessage.PAYMENTS_PAYMENTPSPREFERENCE_REFUNDS,
            PaymentsPaymentPspReferenceRefundsMessageProcessor.class);
      messageProcessors.put(CheckoutMessage.PAYMENTS_PAYMENTPSPREFERENCE_REVERSALS,
            PaymentsPaymentPspReferenceReversalsMessageProcessor.class);
      messageProcessors.put(TerminalMessage.SALE_TO_POI_PAYMENT_REQUEST,
            PaymentRequestMessageProcessor.class);
      messageProcessors.put(TerminalMessage.SALE_TO_POI_REVERSAL_REQUEST,
            ReversalRequestMessageProcessor.class);
      messageProcessors.put(TerminalMessage.SALE_TO_POI_ABORT_REQUEST,
            AbortRequestMessageProcessor.class);
      messageProcessors.put(TerminalMessage.SALE_TO_POI_TRANSACTION_STATUS_REQUEST,
            TransactionStatusRequestMessageProcessor.class);
   }

   /**
    * Gets new instances of AdyenMessageProcessor implementations
    *
    * @param messageEnum The message type enum that specifies the AdyenMessageProcessor implementation to return
    * @param constructorArguments Variable constructor arguments for the message processor
    *
    * @return The AdyenMessageProcessor implementation instance that corresponds with the requested message enum type
    *
    * @throws ValidationException
    */
   @Override
   public AdyenMessageProcessor<?, ?> newMessageProcessorInstance(Message messageEnum,
         Object... constructorArguments) throws ValidationException {
      // The constructor arguments must match a constructor of the registered class in count, order
      // and type. Checkout handlers pass core, handler, request, result. The cast fails if the
      // class does not implement AdyenMessageProcessor.
      return (AdyenMessageProcessor<?, ?>) GeneralUtils.instantiateClass(messageProcessors.get(messageEnum),
            constructorArguments);
   }
}
