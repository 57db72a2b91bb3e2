/*
 * Calls MessageHandler directly with link status processors against a local HttpServer, which
 * picks its delay and status from the request path's ending, here the link id. With a 1 s response
 * time-out, a status other than 200 gives error code 7 and a slow answer gives code 1. An
 * asynchronous request must not hand its answer to a caller waiting on another request.
 */
package oracle.eftlink.paybylink.comm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import manito.eft.interfaces.EPSPayByLink;
import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.PayByLinkCore;
import oracle.eftlink.paybylink.StandIns;
import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.checkout.messageprocessor.PaymentLinksLinkIdMessageProcessor;

/**
 * MessageHandler: an answer with no body and a status other than 200 fails with code 7, a time-out
 * with code 1; a caller gets its own request's answer, not one that another request ends with meanwhile.
 */
class MessageHandlerTest {

   /**
    * Builds a status request (action 35) for one link id, with a result that starts out
    * unsuccessful.
    */
   private static PaymentLinksLinkIdMessageProcessor processor(PayByLinkCore core, String linkId) {
      EPSRequest request = new EPSRequest(35);
      request.setPayByLink(new EPSPayByLink());
      request.getPayByLink().setId(linkId);
      return new PaymentLinksLinkIdMessageProcessor(core, null, request, new EPSResult(false));
   }

   private static int failure(PayByLinkCore core, String linkId) {
      PaymentLinksLinkIdMessageProcessor processor = processor(core, linkId);
      // Returns the error code of the ValidationException that the send throws.
      return assertThrows(ValidationException.class, () -> core.getMessageHandler().sendRequestGetResponse(processor)).getErrorCode();
   }

   @Test
   void emptyErrorAnswerAndTimeOut() throws Exception {
      HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
      server.createContext("/", exchange -> {
         String path = exchange.getRequestURI().getPath();
         try {
            // "slow" waits 3000 ms, past the 1 s time-out. "early" waits 200 ms, "late" 600 ms,
            // and any other path answers at once.
            Thread.sleep(path.endsWith("slow") ? 3000 : path.endsWith("early") ? 200 : path.endsWith("late") ? 600 : 0);
         } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
         }
         // Only "late" gets status 200. Every other path gets 500, and each answer has no body.
         exchange.sendResponseHeaders(path.endsWith("late") ? 200 : 500, -1);
         exchange.close();
      });
      // A thread pool lets "early" and "late" be served at the same time.
      server.setExecutor(Executors.newCachedThreadPool());
      server.start();
      try {
         PayByLinkCore core = StandIns.core(new StandIns.Host());
         // These fields are set after init, so they override the settings for this core only.
         core.cnpEndpoint = "http://localhost:" + server.getAddress().getPort();
         core.cnpRequestResponseTimeoutSeconds = 1;
         // PL1 gets an immediate 500 with no body, which gives code 7.
         assertEquals(7, failure(core, "PL1"));
         core.getMessageHandler().asyncSendRequestNoResponse(processor(core, "early"));
         PaymentLinksLinkIdMessageProcessor late = processor(core, "late");
         // The "early" 500 arrives at 200 ms while the "late" call still waits until 600 ms. The
         // caller must get back its own processor's response object.
         assertSame(late.getAdyenResponse(), core.getMessageHandler().sendRequestGetResponse(late));
         // 3000 ms exceeds the 1 s time-out, which gives code 1.
         assertEquals(1, failure(core, "slow"));
      } finally {
         server.stop(0);
      }
   }
}
