package oracle.eftlink.paybylink.factory;

import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;

/**
 * The AdyenMessageProcessorFactory interface defines the methods that a message processor factory must implement.
 *
 *
 */
public interface AdyenMessageProcessorFactory {

   /**
    * Gets a new message processor instance
    *
    * @param messageEnum The message enum of objects for the message processor being requested
    * @param constructorArguments The constructor arguments for the message processor being requested
    *
    * @return The message processor instance
    *
    * @throws ValidationException for invalid message requested
    */
   public AdyenMessageProcessor<?, ?> newMessageProcessorInstance(Message messageEnum,
         Object... constructorArguments) throws ValidationException;
}
