package oracle.eftlink.paybylink.comm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.net.InetSocketAddress;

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
 * with code 1.
 */
class MessageHandlerTest {

   private static int failure(PayByLinkCore core, String linkId) {
      EPSRequest request = new EPSRequest(35);
      request.setPayByLink(new EPSPayByLink());
      request.getPayByLink().setId(linkId);
      PaymentLinksLinkIdMessageProcessor processor = new PaymentLinksLinkIdMessageProcessor(core, null, request, new EPSResult(false));
      return assertThrows(ValidationException.class, () -> core.getMessageHandler().sendRequestGetResponse(processor)).getErrorCode();
   }

   @Test
   void emptyErrorAnswerAndTimeOut() throws Exception {
      HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
      server.createContext("/", exchange -> {
         if (exchange.getRequestURI().getPath().endsWith("slow")) {
            try {
               Thread.sleep(3000);
            } catch (InterruptedException e) {
               Thread.currentThread().interrupt();
            }
         }
         exchange.sendResponseHeaders(500, -1);
         exchange.close();
      });
      server.start();
      try {
         PayByLinkCore core = StandIns.core(new StandIns.Host());
         core.cnpEndpoint = "http://localhost:" + server.getAddress().getPort();
         core.cnpRequestResponseTimeoutSeconds = 1;
         assertEquals(7, failure(core, "PL1"));
         assertEquals(1, failure(core, "slow"));
      } finally {
         server.stop(0);
      }
   }
}
