package oracle.eftlink.paybylink.handler;

import oracle.eftlink.paybylink.message.ValidationException;

/**
 * AdyenActionHandler defines the method signatures that must be implemented by an EFT service.
 *
 *
 *
 */
public interface AdyenActionHandler<P, Q> {

   /**
    * The start up initialise method to start the action handler processing
    */
   public void init();

   /**
    * Handles the action defined by the specified request
    *
    * @throws ValidationException for invalid structures or data of all or some of the message to be processed
    */
   public void handleAction() throws ValidationException;

   /**
    * Handles an exception that is thrown due to an action or message processing operation
    *
    * @param e The action exception thrown during processing
    */
   public void handleException(Exception e);

   /**
    * Gets the action result
    *
    * @return The action result
    */
   public Q getResult();
}
