package oracle.eftlink.paybylink.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.net.http.HttpTimeoutException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import manito.eft.common.Utils;
import manito.eft.common.log.EPSLogger;
import manito.eft.interfaces.EPSCore;

import oracle.eftlink.paybylink.PayByLinkCore;
import oracle.eftlink.paybylink.message.AdyenResponse;
import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;
import oracle.eftlink.paybylink.util.CryptoUtils;
import oracle.eftlink.paybylink.util.GeneralUtils;
import oracle.eftlink.paybylink.util.MessageUtils;

/**
 * One daemon worker thread drains a FIFO queue of processors, one request at a time. Each request
 * runs on its own RequestResponseThread, and its result is handed back through the shared response
 * field.
 */
public class MessageHandler extends Thread implements AdyenMessageHandler
{
  protected static final EPSLogger LOG = EPSLogger.getEPSLogger(MessageHandler.class);
  /**
   * Used only by asyncSendRequestNoResponse, which bypasses the queue, so up to 10 such requests
   * can run alongside the queued one.
   */
  protected final ExecutorService asyncMessageExecutor = Executors.newFixedThreadPool(10);
  public static final String CONTENT_TYPE_JSON = "application/json; charset=\"utf8\"";
  protected enum CommsState { STATUS_IDLE, STATUS_COMMUNICATING, STATUS_COMMS_FAILURE, STATUS_TIMED_OUT, STATUS_CANCELLED };
  protected PayByLinkCore core = null;
  protected List<AdyenMessageProcessor<?, ?>> messageQueue = new ArrayList<>();
  protected final Object messageQueueLock = new Object();
  protected volatile boolean busy = false;
  protected volatile AdyenMessageProcessor<?, ?> currentProcessor = null;
  /**
   * Holds either an AdyenResponse or a Throwable from the last processed request; null means no
   * result yet.
   */
  protected volatile Object response = null;
  /**
   * The processor whose result a caller waits for in sendRequestGetResponse; only its result is
   * put into the response field.
   */
  protected AdyenMessageProcessor<?, ?> awaitedProcessor = null;


  /**
   * The worker thread starts here, so requests can be queued as soon as construction returns. The
   * shutdown hook gives pending async sends up to 5 seconds.
   */
  public MessageHandler(EPSCore core)
  {
    this.core = (PayByLinkCore)core;
    setName(getClass().getSimpleName());
    setDaemon(true);
    start();
    Runtime.getRuntime().addShutdownHook(new Thread(() -> {
      // If we have async messages pending, make sure to shutdown the thread pool
      /// so we don't have a hanging process
      this.asyncMessageExecutor.shutdown();
      try { 
        this.asyncMessageExecutor.awaitTermination(5000, TimeUnit.MILLISECONDS); 
      } catch (InterruptedException e)
        { LOG.error(getClass().getSimpleName() + ".MessageHandler(EPSCore core).shutdownHook: " + e); }
    }));
  }

  @Override
  public boolean isBusy()
  {
    return messageQueue.size() > 0 || busy;
  }

  public AdyenMessageProcessor<?, ?> getCurrentMessageProcessor()
  {
    return this.currentProcessor;
  }

  public void setCurrentMessageProcessor(AdyenMessageProcessor<?, ?> currentProcessor)
  {
    this.currentProcessor = currentProcessor;
  }

  public void sendRequestNoResponse(AdyenMessageProcessor<?, ?> processor)
  {
    synchronized (this.messageQueueLock) {
      this.messageQueue.add(processor);
      LOG.trace(getClass().getSimpleName() + ".sendRequestNoResponse: Queueing request: " + processor.getAdyenRequest() + ", Queue size is: " + this.messageQueue.size());
    }
    // Wakes run() from its 500 ms sleep so the queue is drained at once; when busy, the running
    // loop picks the new entry up anyway.
    if (this.busy != true) {
      interrupt();
    }
  }

  /**
   * Synchronized so only one caller at a time waits on the shared response field. Returns null if
   * the wait ends with neither a response nor an exception.
   */
  public synchronized AdyenResponse sendRequestGetResponse(AdyenMessageProcessor<?, ?> messageProcessor) throws ValidationException
  {
    synchronized (this.messageQueueLock) {
      this.awaitedProcessor = messageProcessor;
      // Cleared before queueing so a result left over from an earlier request is not returned.
      this.response = null;
      this.messageQueue.add(messageProcessor);
      LOG.trace(getClass().getSimpleName() + ".sendRequestGetResponse: Queueing request: " + messageProcessor.getAdyenRequest() + ", Queue size is: " + this.messageQueue.size());
    }
    if (this.busy != true) {
      interrupt();
    }
    // Wait for response
    boolean timedOut = false;
    // Whole seconds only: with a 30 second request timeout the wait ends once more than 35 seconds
    // have elapsed, checked every 100 ms.
    long threadStartTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
    LOG.trace(getClass().getSimpleName() + ".sendRequestGetResponse: Waiting for response for: " + messageProcessor.getAdyenRequest());
    while (timedOut == false && this.response == null) {
      try {
        TimeUnit.MILLISECONDS.sleep(100);
      } catch (InterruptedException ie) {
        LOG.trace(getClass().getSimpleName() + ".sendRequestGetResponse: Wait interrupted while waiting for a response, continuing to wait until timeout, exception occurred: " + ie.getMessage());
      }
      // convert to seconds and add 5 more seconds in case our http client does not register 
      // a http timeout exception correctly
      timedOut = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - threadStartTime > messageProcessor.getRequestResponseTimeoutSeconds() + 5;
    }

    if (this.response instanceof AdyenResponse) {
      // No errors occurred, just return the response
      LOG.trace(getClass().getSimpleName() + ".sendRequestGetResponse: Response populated, returning: " + this.response + " for request: " + messageProcessor.getAdyenRequest());
      return (AdyenResponse)this.response;
    } else if (this.response instanceof Throwable) {
      // Something went wrong and we have an Exception
      LOG.trace(getClass().getSimpleName() + ".sendRequestGetResponse: Response populated with Exception, returning: " + response.getClass().getSimpleName() + " for request: " + messageProcessor.getAdyenRequest());
      Throwable t = (Throwable)this.response;
      // ValidationExceptions are rethrown as they are; any other Throwable is wrapped so callers
      // only see ValidationException.
      if (t instanceof ValidationException) {
        throw (ValidationException)t;
      } else {
        throw new ValidationException(getClass().getSimpleName(), "sendRequestGetResponse(AdyenRequest request)", t);
      }
    } else {
      // Something has failed, inform the user
      LOG.error(getClass().getSimpleName() + ".sendRequestGetResponse: Error occurred, response not populated for request: " + messageProcessor.getAdyenRequest());
      return null;
    }
  }
  
  @Override
  public void asyncSendRequestNoResponse(AdyenMessageProcessor<?, ?> processor)
  {
    LOG.trace(getClass().getSimpleName() + ".asyncSendRequestNoResponse: Sending " + processor.getAdyenRequest() + " asynchronously");
    // Runs directly on a pool thread, so it is not counted by isBusy. Its result is not put into
    // the shared response field, which no caller waits on for it.
    this.asyncMessageExecutor.execute(() -> {
      processRequestResponse(processor);
    });
  }
  
  public CompletableFuture<AdyenResponse> asyncSendRequestGetResponse(AdyenMessageProcessor<?, ?> processor)
  {
    LOG.trace(getClass().getSimpleName() + ".asyncSendRequestGetResponse: Queueing " + processor.getAdyenRequest() + " asynchronously, returning a future result");
    // Runs on the common ForkJoinPool, and a pool thread stays blocked for the whole wait.
    return CompletableFuture.supplyAsync(() -> {
      // ValidationExceptions thrown in this block will be wrapped in a completion exception
      try {
        return sendRequestGetResponse(processor);
      } catch (ValidationException ve) {
        throw new CompletionException(ve);
      }
    }).exceptionally(completionException -> {
      if (completionException.getCause() instanceof ValidationException) {
        ValidationException ve = (ValidationException)completionException.getCause();
        // Error code 6 is only logged as info, anything else as an error
        if (ve.getErrorCode() == ValidationException.E_TRANSACTION_CANCELLED) {
          LOG.info(getClass().getSimpleName() + ".asyncSendRequestGetResponse.exceptionally: " + ve.getMessage());
        } else {
          LOG.error(getClass().getSimpleName() + ".asyncSendRequestGetResponse.exceptionally: " + ve.getMessage());
        }
      } else {
        LOG.error(getClass().getSimpleName() + ".asyncSendRequestGetResponse.exceptionally: " + completionException.getMessage());
      }
      return null;
    });
  }

  public void run()
  {
    while (true) {
      // Run forever
      try {
        // Sleep for half a second and wait for an interrupt which may indicate that we have a message to send
        TimeUnit.MILLISECONDS.sleep(500);
      } catch (InterruptedException ie) {
        // Interrupted, we may have a message to send, continue processing
        LOG.trace(getClass().getSimpleName() + ".run: Wait interrupted, processing request");
      }
      // busy is set before the entry is removed so isBusy stays true between dequeue and
      // processing.
      while (messageQueue.size() > 0) {
        // Process all message queues first
        busy = true;
        AdyenMessageProcessor<?, ?> processor;
        synchronized (messageQueueLock) {
          // Get oldest request and remove it from the list
          processor = messageQueue.remove(0);
          this.setCurrentMessageProcessor(processor);
          LOG.trace(getClass().getSimpleName() + ".run: Sending request: " + processor.getAdyenRequest() + ", Queue size is: " + messageQueue.size());
        }

        // Make connection
        processRequestResponse(processor);
      }
      busy = false;
    }
  }

  /**
   * Blocks until the request thread leaves STATUS_COMMUNICATING. There is no timeout here; the
   * HTTP client timeout is what ends a stuck request.
   */
  protected void processRequestResponse(AdyenMessageProcessor<?, ?> messageProcessor)
  {
    LOG.trace(getClass().getSimpleName() + ".processRequestResponse: Processing request " + messageProcessor.getRequest());

    RequestResponseThread requestResponseThread = new RequestResponseThread(messageProcessor);
    requestResponseThread.setName(this.getClass().getSimpleName() + "." + RequestResponseThread.class.getSimpleName() + "-" + requestResponseThread.getName());
    requestResponseThread.start();

    try {
      LOG.trace(getClass().getSimpleName() + ".processRequestResponse: Waiting for a response");
      // Wait for a response
      while (requestResponseThread.getCommsState() == CommsState.STATUS_COMMUNICATING) {
        try {
          TimeUnit.MILLISECONDS.sleep(100);
        } catch (InterruptedException ie) {
          LOG.trace(getClass().getSimpleName() + ".processRequestResponse: Wait interrupted processing " + messageProcessor + ", Comms State is " + requestResponseThread.getCommsState() + ": " + ie.getMessage() + ". Ignoring interruption and continuing to wait.");
        }
      }
    } finally {

      LOG.trace(getClass().getSimpleName() + ".processRequestResponse: Finished processing request, Comms State is " + requestResponseThread.getCommsState());

      // Receive-only processors never touch the shared response field, nor does any request but
      // the one a caller waits for; the lock keeps a new caller's wait from starting in between.
      synchronized (this.messageQueueLock) {
        if (messageProcessor.isReceiveOnly() == false && messageProcessor == this.awaitedProcessor) {
          // Send response message back to caller
        
          // Check for any exceptions
          switch (requestResponseThread.getCommsState()) {
            case STATUS_IDLE:
                // Normal processing, populate response and return
                response = messageProcessor.getAdyenResponse();
                break;
            case STATUS_COMMS_FAILURE:
                // Error occurred, return gracefully
                if (requestResponseThread.getException() instanceof ValidationException == false) {
                  requestResponseThread.setException(new ValidationException(this.getClass().getSimpleName(), "processRequestResponse()", requestResponseThread.getException()));
                }
                response = requestResponseThread.getException();
                break;
            // Reported with error code 1.
            case STATUS_TIMED_OUT:
                // Timed out error occurred, return gracefully
                requestResponseThread.setException(new ValidationException(this.getClass().getSimpleName(), "processRequestResponse()", 
                  ValidationException.E_COMMS_TIMED_OUT, 
                  GeneralUtils.getTextReplaceParams(ValidationException.EM_COMMS_TIMED_OUT, messageProcessor.getAdyenRequest().toString())));
                response = requestResponseThread.getException();
                break;
            // A cancelled request leaves the response field unchanged.
            case STATUS_CANCELLED:    
                  // No break
          }

          LOG.trace(getClass().getSimpleName() + ".processRequestResponse: Response set: " + response + " for request: " + messageProcessor.getAdyenRequest());
        }
      }
      // Covers the case where an error state became visible before the request thread's own
      // finally block ran its cleanup.
      if (requestResponseThread.interrupted == false) {
        LOG.trace(this.getClass().getSimpleName() + ".processRequestResponse: RequestResponseThread still alive, destroying RequestResponseThread");
        requestResponseThread.interrupt();
      }
    }
  }
 

  /**
   * One HTTP exchange. The outcome is signalled only through the comms state: IDLE on success, or
   * TIMED_OUT or COMMS_FAILURE, with the exception kept for the caller.
   */
  protected class RequestResponseThread extends Thread
  {
    protected final AdyenMessageProcessor<?, ?> messageProcessor;
    protected OutputStream os;
    protected InputStream is;
    protected volatile Exception exception = null;
    protected volatile CommsState state = CommsState.STATUS_IDLE;
    protected volatile boolean interrupted;

    public RequestResponseThread(AdyenMessageProcessor<?, ?> messageProcessor)
    {
      LOG.trace(getClass().getSimpleName() + ".RequestResponseThread: Creating new thread for: " + messageProcessor.getAdyenRequest());
      this.messageProcessor = messageProcessor;
      this.interrupted = false;
      setDaemon(true);
      // Set here rather than in run() so the polling loop waits even before this thread has
      // started.
      setCommsState(CommsState.STATUS_COMMUNICATING);
    }

    public void run()
    {
      try {
        String endpoint = this.messageProcessor.getEndpoint();
        String requestData = this.messageProcessor.getAdyenRequest().getData(false).trim();
        if (!requestData.equals("{}")) {
          // Don't log non-data calls
          String prettyPrinted;
          // Falls back to "{}" when pretty printing yields nothing.
          LOG.info(this.getClass().getSimpleName() + ".run: Preparing request:" + (Utils.isNullOrEmpty(prettyPrinted = MessageUtils.prettyPrint(requestData)) ? "{}" : prettyPrinted));
        }

        HttpRequest.Builder httpRequestBuilder = HttpRequest.newBuilder();

        String httpParams;
        // The parameters are appended verbatim to the endpoint, so they must carry their own
        // leading separator.
        if (!Utils.isNullOrEmpty(httpParams = this.messageProcessor.getHttpParameters())) {
          LOG.trace(this.getClass().getSimpleName() + ".run: Creating connection to " + endpoint + httpParams);
          httpRequestBuilder.uri(URI.create(endpoint + httpParams));
        } else {
          LOG.trace(this.getClass().getSimpleName() + ".run: Creating connection to " + endpoint);
          httpRequestBuilder.uri(URI.create(endpoint));
        }

        // Set standard headers
        httpRequestBuilder.header("Content-Type", CONTENT_TYPE_JSON);
        LOG.debug(this.getClass().getSimpleName() + ".run: Setting header: Content-Type: " + CONTENT_TYPE_JSON);

        // Set the api key
        httpRequestBuilder.header("x-API-key", new String(CryptoUtils.decryptString(core.apikeyEncrypted, core.apikeyIVEncrypted, core.keystore, core.configProperties)));
        LOG.debug(this.getClass().getSimpleName() + ".run: Setting header: x-API-key: { decrypted api key hidden for security purposes }");
 
        // Standard accept headers
        httpRequestBuilder.header("Accept", "application/json");
        LOG.debug(this.getClass().getSimpleName() + ".run: Setting header: Accept: application/json");

        // Set additional headers
        String[] additionalHeaders = this.messageProcessor.getAdditionalHttpHeaders();
        if (additionalHeaders != null && additionalHeaders.length > 0) {
          // headers takes name/value pairs; an odd count throws IllegalArgumentException, which
          // ends as a comms failure.
          httpRequestBuilder.headers(additionalHeaders);
          if (LOG.isDebugEnabled()) {
            for (int i=0; i < additionalHeaders.length; i++) {
              if (i+1 < additionalHeaders.length) {
                LOG.debug(this.getClass().getSimpleName() + ".run: Setting header: " + additionalHeaders[i] + ": " + additionalHeaders[i+1]);
              }
            }
          }
        }

        // Set the method; PATCH and POST requests send the request data as a json string body
        HttpRequest.BodyPublisher body = HttpRequest.BodyPublishers.ofString(requestData);
        // A null method throws NullPointerException here, which is reported as a comms failure.
        // GET sends no body.
        switch(this.messageProcessor.getHttpMethod()) {
          case "POST":
            httpRequestBuilder.POST(body);
            break;
          case "GET":
            httpRequestBuilder.GET();
            break;
          case "PATCH":
            httpRequestBuilder.method("PATCH", body);
            break;
          default:
            // Use POST as default
            httpRequestBuilder.POST(body);
          
        }

        // Always set the timeout
        httpRequestBuilder.timeout(Duration.ofSeconds(this.messageProcessor.getRequestResponseTimeoutSeconds()));

        if (!Utils.isNullOrEmpty(httpParams)) {
          LOG.info(this.getClass().getSimpleName() + ".run: Sending " + this.messageProcessor.getHttpMethod() + " request to " + endpoint + httpParams);
        } else {
          LOG.info(this.getClass().getSimpleName() + ".run: Sending " + this.messageProcessor.getHttpMethod() + " request to " + endpoint );
        }

        // Build the client
        HttpClient.Builder httpClientBuilder = HttpClient.newBuilder();
        // Set the connect timeout
        httpClientBuilder.connectTimeout(Duration.ofSeconds(core.httpConnectTimeoutSeconds));

        // Fluent API will collapse the request into the client and send the request and wait for a response
        HttpResponse<String> httpResponse = httpClientBuilder.build().send(httpRequestBuilder.build(), HttpResponse.BodyHandlers.ofString());
        // Request sent without errors and we have a response
        LOG.info(this.getClass().getSimpleName() + ".run: HTTP Response returned status code: " + httpResponse.statusCode() + " for request: "  + this.messageProcessor.getAdyenRequest());

        String responseBody = null;
        // The status code is not checked on this branch, so any non-empty body is parsed when the
        // processor has a response object.
        if (this.messageProcessor.getAdyenResponse() != null && !Utils.isNullOrEmpty(responseBody = httpResponse.body())) {
          LOG.info(this.getClass().getSimpleName() + ".run: Response returned successfully:" + MessageUtils.prettyPrint(responseBody));
          LOG.trace(this.getClass().getSimpleName() + ".run: Parsing response");
          this.messageProcessor.getAdyenResponse().setData(responseBody, false);
        } else if (httpResponse != null && httpResponse.statusCode() == 200) {
          // We received a response with status code 200, but no body
          LOG.info(this.getClass().getSimpleName() + ".run: Response returned successfully with no body");
        } else {
          // No usable body and no 200 status code, report a failure so that a reversal can be attempted
          throw new ValidationException(this.getClass().getSimpleName(), "run()", ValidationException.E_ADYEN_RESPONSE_INVALID_NULL_OR_EMPTY, ValidationException.EM_RESPONSE_NULL_ATTEMPT_REVERSAL);
        }

      } catch (HttpTimeoutException hte) {
        // HttpConnectTimeoutException is a subclass, so connect timeouts are also reported as
        // STATUS_TIMED_OUT.
        LOG.warn(this.getClass().getSimpleName() + ".run: Timed out while waiting for the request. Caught exception: " + hte);
        // Set before the finally block calls interrupt(), which then keeps this state.
        setCommsState(CommsState.STATUS_TIMED_OUT);
        return;
      } catch (Exception e) {
        LOG.trace(this.getClass().getSimpleName() + ".run: Caught Exception " + e);
        setException(e);
        if (interrupted == false) {
          // If we were interrupted, the interrupt is being handled by the other thread, so set the state of the
          // thread so that we exit cleanly. Otherwise raise a connection failed exception
          setCommsState(CommsState.STATUS_COMMS_FAILURE);
        }
        return;
      } finally {
        // Ensure the streams are closed, and this thread is destroyed
        LOG.trace(this.getClass().getSimpleName() + ".run: Finalizing thread");
        if (interrupted == false) {
          // On success the state is still COMMUNICATING, and interrupt() moves it to IDLE; this is
          // what ends the wait in processRequestResponse.
          interrupt();
        }
      }
    }

    /**
     * Can be called both from this thread's finally block and from the waiting thread. Only a
     * state of COMMUNICATING or IDLE is changed, and it becomes IDLE.
     */
    public void interrupt()
    {
      LOG.trace(this.getClass().getSimpleName() + ".interrupt: Cleaning thread");
      interrupted = true;
      if (this.os != null) {
        try {
          this.os.close();
          this.os = null;
        } catch (IOException ie) {
        }
      }
      if (this.is != null) {
        try {
          this.is.close();
          this.is = null;
        } catch (IOException ie) {
        }
      }
      switch (getCommsState()) {
        case STATUS_COMMS_FAILURE:
        case STATUS_TIMED_OUT:
        case STATUS_CANCELLED:
          // Do not set the state, it may have an error status we want to hang onto for later recall
          // The exception will be caught when the thread has been evaluated
          break;
        default:
          setCommsState(CommsState.STATUS_IDLE);
      }
      LOG.trace(this.getClass().getSimpleName() + ".interrupt: Comms State set to " + getCommsState());
      super.interrupt();
      LOG.trace(this.getClass().getSimpleName() + ".interrupt: Thread cleaned");
    }

    protected void setException(Exception exception)
    {
      this.exception = exception;
    }

    public Exception getException()
    {
      return exception;
    }

    public CommsState getCommsState()
    {
      return state;
    }

    public void setCommsState(CommsState state)
    {
      this.state = state;
    }
  }
}
