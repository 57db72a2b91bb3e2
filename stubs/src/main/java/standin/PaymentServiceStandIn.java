/*
 * Stand-in for the payment service, which can't be had here: a small HTTP server on localhost that
 * answers the core's checkout requests (payment links, refunds) from its own state in memory, and
 * hands the terminal requests to TerminalStandIn. Not the real service: it only computes the
 * answers the core's messages ask for.
 *
 * java standin.PaymentServiceStandIn <port> <api key> <merchant account>
 *      [<terminal key identifier> <terminal key version> <terminal passphrase> [<card wait ms>]]
 */
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonValue;

public class PaymentServiceStandIn {

   /** A payment made through a link or at the terminal: what is left of it to refund or reverse. */
   static class Payment {
      final String currency;
      long remaining;
      boolean reversed;

      Payment(String currency, long value) {
         this.currency = currency;
         this.remaining = value;
      }
   }

   private static final AtomicLong REFERENCES = new AtomicLong(System.currentTimeMillis() % 1_000_000_000L * 1000);

   final Map<String, Payment> payments = new ConcurrentHashMap<>();
   private final Map<String, JsonObject> links = new ConcurrentHashMap<>();
   private final String apiKey;
   private final String merchantAccount;
   private final HttpServer server;
   private TerminalStandIn terminal;

   public PaymentServiceStandIn(int port, String apiKey, String merchantAccount) throws IOException {
      this.apiKey = apiKey;
      this.merchantAccount = merchantAccount;
      server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
      server.setExecutor(Executors.newCachedThreadPool());
      server.createContext("/", this::handle);
   }

   public static void main(String[] args) throws Exception {
      if (args.length < 3) {
         System.out.println("Usage: PaymentServiceStandIn <port> <api key> <merchant account> [<terminal key identifier> <terminal key version> <terminal passphrase> [<card wait ms>]]");
         return;
      }
      PaymentServiceStandIn service = new PaymentServiceStandIn(Integer.parseInt(args[0]), args[1], args[2]);
      if (args.length >= 6) {
         service.setTerminal(new TerminalStandIn(service, args[3], args[4], args[5], args.length > 6 ? Long.parseLong(args[6]) : 3000));
      }
      service.start();
      System.out.println("Payment service stand-in on http://localhost:" + service.getPort() + " (checkout), /terminal (terminal)");
   }

   public void setTerminal(TerminalStandIn terminal) {
      this.terminal = terminal;
   }

   public void start() {
      server.start();
   }

   public void stop() {
      server.stop(0);
   }

   public int getPort() {
      return server.getAddress().getPort();
   }

   /** @return a new 16 digit reference */
   static String newReference() {
      return String.format("%016d", REFERENCES.incrementAndGet());
   }

   private void handle(HttpExchange exchange) throws IOException {
      String path = exchange.getRequestURI().getPath();
      String method = exchange.getRequestMethod();
      String[] parts = path.substring(1).split("/");
      try {
         if (method.equals("GET") && parts[0].equals("payByLink") && parts.length == 2) {
            pay(exchange, parts[1]);
            return;
         }
         if (!apiKey.equals(exchange.getRequestHeaders().getFirst("x-API-key"))) {
            reply(exchange, error(401, "000", "HTTP Status Response - Unauthorized", "security"));
            return;
         }
         String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
         JsonObject request = body.isBlank() ? JsonValue.EMPTY_JSON_OBJECT : Json.createReader(new StringReader(body)).readObject();
         if (parts[0].equals("terminal") && terminal != null) {
            JsonObject answer = terminal.answer(request);
            reply(exchange, 200, answer != null ? answer : JsonValue.EMPTY_JSON_OBJECT);
         } else if (parts[0].equals("paymentLinks") && parts.length == 1 && method.equals("POST")) {
            reply(exchange, createLink(request, exchange));
         } else if (parts[0].equals("paymentLinks") && parts.length == 2 && method.equals("GET")) {
            reply(exchange, link(parts[1]));
         } else if (parts[0].equals("paymentLinks") && parts.length == 2 && method.equals("PATCH")) {
            reply(exchange, expireLink(parts[1], request));
         } else if (parts[0].equals("payments") && parts.length == 3 && parts[2].equals("refunds") && method.equals("POST")) {
            reply(exchange, refund(parts[1], request));
         } else {
            reply(exchange, error(404, "000", "Unknown request " + method + " " + path, "validation"));
         }
      } catch (SecurityException e) {
         reply(exchange, error(403, "010", "Not allowed: " + e.getMessage(), "security"));
      } catch (RuntimeException | GeneralSecurityException e) {
         reply(exchange, error(422, "702", "Invalid request: " + e, "validation"));
      }
   }

   private JsonObject createLink(JsonObject request, HttpExchange exchange) {
      if (!merchantAccount.equals(request.getString("merchantAccount", null))) {
         return error(403, "901", "Invalid Merchant Account", "security");
      }
      JsonObject amount = request.getJsonObject("amount");
      if (amount == null || !amount.containsKey("value") || !amount.containsKey("currency") || amount.getJsonNumber("value").longValue() <= 0) {
         return error(422, "100", "Required field 'amount' is not provided or invalid.", "validation");
      }
      if (request.getString("reference", "").isEmpty()) {
         return error(422, "130", "Required field 'reference' is not provided.", "validation");
      }
      String id = "PL" + UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase();
      // The link's url points back at this server's payByLink path. The real service's link url
      // instead opens a hosted payment page, where the shopper enters payment details. Here a
      // plain GET of the url is enough to pay the link.
      JsonObject link = Json.createObjectBuilder(request)
            .add("id", id)
            .add("url", "http://localhost:" + getPort() + "/payByLink/" + id)
            .add("status", "active")
            .add("expiresAt", request.getString("expiresAt", OffsetDateTime.now(ZoneOffset.UTC).plusHours(24).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)))
            .build();
      links.put(id, link);
      return link;
   }

   private JsonObject link(String id) {
      JsonObject link = links.get(id);
      return link != null ? link : error(422, "000", "Payment link " + id + " not found", "validation");
   }

   private JsonObject expireLink(String id, JsonObject request) {
      JsonObject link = links.get(id);
      if (link == null) {
         return error(422, "000", "Payment link " + id + " not found", "validation");
      }
      if (!"expired".equals(request.getString("status", null)) || !"active".equals(link.getString("status"))) {
         return error(422, "000", "Payment link " + id + " is " + link.getString("status") + " and can't be set to " + request.getString("status", null), "validation");
      }
      link = Json.createObjectBuilder(link).add("status", "expired").build();
      links.put(id, link);
      return link;
   }

   /** Opening the link's url stands for the shopper paying: the link is completed and a payment recorded. */
   private synchronized void pay(HttpExchange exchange, String id) throws IOException {
      JsonObject link = links.get(id);
      String page;
      if (link == null || !"active".equals(link.getString("status"))) {
         page = "Payment link " + id + (link == null ? " not found" : " is " + link.getString("status")) + "\n";
      } else {
         String pspReference = newReference();
         JsonObject amount = link.getJsonObject("amount");
         payments.put(pspReference, new Payment(amount.getString("currency"), amount.getJsonNumber("value").longValue()));
         links.put(id, Json.createObjectBuilder(link).add("status", "completed").add("pspReference", pspReference).build());
         page = "Paid " + new BigDecimal(amount.getJsonNumber("value").longValue()).movePointLeft(2) + " " + amount.getString("currency")
               + " for " + link.getString("reference") + ". pspReference: " + pspReference + "\n";
      }
      byte[] bytes = page.getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
      exchange.sendResponseHeaders(200, bytes.length);
      try (OutputStream out = exchange.getResponseBody()) {
         out.write(bytes);
      }
   }

   private synchronized JsonObject refund(String paymentPspReference, JsonObject request) {
      Payment payment = payments.get(paymentPspReference);
      JsonObject amount = request.getJsonObject("amount");
      if (payment == null) {
         return error(422, "167", "Original pspReference required for this operation", "validation");
      }
      if (!merchantAccount.equals(request.getString("merchantAccount", null))) {
         return error(403, "901", "Invalid Merchant Account", "security");
      }
      if (amount == null || !payment.currency.equals(amount.getString("currency", null))) {
         return error(422, "100", "Required field 'amount' is not provided or its currency is not the payment's", "validation");
      }
      long value = amount.getJsonNumber("value").longValue();
      if (payment.reversed || value <= 0 || value > payment.remaining) {
         return error(422, "137", "Invalid amount specified: " + value + " of " + payment.remaining + " left to refund", "validation");
      }
      payment.remaining -= value;
      JsonObjectBuilder answer = Json.createObjectBuilder()
            .add("merchantAccount", merchantAccount)
            .add("paymentPspReference", paymentPspReference)
            .add("pspReference", newReference())
            .add("status", "received")
            .add("amount", amount);
      if (request.containsKey("reference")) {
         answer.add("reference", request.getString("reference"));
      }
      return answer.build();
   }

   private static JsonObject error(int status, String errorCode, String message, String errorType) {
      return Json.createObjectBuilder().add("status", status).add("errorCode", errorCode).add("message", message).add("errorType", errorType).build();
   }

   private static void reply(HttpExchange exchange, JsonObject answer) throws IOException {
      reply(exchange, answer.containsKey("errorCode") ? answer.getInt("status") : 200, answer);
   }

   private static void reply(HttpExchange exchange, int status, JsonObject answer) throws IOException {
      byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/json");
      exchange.sendResponseHeaders(status, bytes.length);
      try (OutputStream out = exchange.getResponseBody()) {
         out.write(bytes);
      }
   }
}
