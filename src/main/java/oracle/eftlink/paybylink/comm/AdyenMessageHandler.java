/*
 * Contract for sending AdyenMessageProcessor requests, either returning nothing, returning an
 * AdyenResponse directly, or returning a CompletableFuture of one, plus queries for busy state and
 * the processor in progress.
 */
package oracle.eftlink.paybylink.comm;

import java.util.concurrent.CompletableFuture;

import oracle.eftlink.paybylink.message.AdyenResponse;
import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;

public interface AdyenMessageHandler
{
  public boolean isBusy();

  public AdyenMessageProcessor<?, ?> getCurrentMessageProcessor();

  public void setCurrentMessageProcessor(AdyenMessageProcessor<?, ?> currentProcessor);

  public void sendRequestNoResponse(AdyenMessageProcessor<?, ?> messageProcessor) throws ValidationException;

  /**
   * MessageHandler's version queues the processor and polls until a response or error is set, or
   * until the processor's timeout plus five seconds elapses, and then returns null.
   */
  public AdyenResponse sendRequestGetResponse(AdyenMessageProcessor<?, ?> messageProcessor) throws ValidationException;

  public void asyncSendRequestNoResponse(AdyenMessageProcessor<?, ?> messageProcessor);

  public CompletableFuture<AdyenResponse> asyncSendRequestGetResponse(AdyenMessageProcessor<?, ?> messageProcessor);
}
