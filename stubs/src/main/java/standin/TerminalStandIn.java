/*
 * Stand-in for the payment terminal and the cloud terminal service in front of it, which are not
 * rebuilt here: it answers the core's encrypted SaleToPOI requests on the payment service
 * stand-in's /terminal path. It checks the key identifier and version, decrypts the NexoBlob with
 * the passphrase and the request's nonce, checks the HMAC, and answers each message encrypted with
 * a fresh nonce: a payment is approved after a settable wait (the card being presented) unless it
 * is aborted meanwhile; a reversal reverses a payment once; a status request repeats the
 * referenced (or last) transaction's answer.
 */
package standin;

import java.io.StringReader;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import jakarta.json.Json;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

public class TerminalStandIn {

   private final PaymentServiceStandIn service;
   private final String keyIdentifier;
   private final String keyVersion;
   private final byte[] keyMaterial;
   private volatile long cardWaitMillis;
   /** Each transaction's answer (header and named body) by its ServiceID; empty while a payment waits for the card. */
   private final Map<String, JsonObject[]> transactions = new ConcurrentHashMap<>();
   private final Map<String, Boolean> aborted = new ConcurrentHashMap<>();
   private volatile String lastServiceID;

   public TerminalStandIn(PaymentServiceStandIn service, String keyIdentifier, String keyVersion, String passphrase, long cardWaitMillis)
         throws GeneralSecurityException {
      this.service = service;
      this.keyIdentifier = keyIdentifier;
      this.keyVersion = keyVersion;
      this.cardWaitMillis = cardWaitMillis;
      // NEXO key derivation: 32 bytes HMAC key, 32 bytes AES key, 16 bytes IV part
      keyMaterial = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
            .generateSecret(new PBEKeySpec(passphrase.toCharArray(), "AdyenNexoV1Salt".getBytes(StandardCharsets.UTF_8), 4000, 640)).getEncoded();
   }

   public void setCardWaitMillis(long cardWaitMillis) {
      this.cardWaitMillis = cardWaitMillis;
   }

   /**
    * @return the encrypted answer, or null for an abort, which has none
    * @throws SecurityException when the request's keys, encryption or HMAC are wrong
    */
   public JsonObject answer(JsonObject outer) throws GeneralSecurityException {
      JsonObject message = outer.getJsonObject("SaleToPOIRequest");
      JsonObject trailer = message.getJsonObject("SecurityTrailer");
      if (!keyIdentifier.equals(trailer.getString("KeyIdentifier")) || !keyVersion.equals(trailer.get("KeyVersion").toString())) {
         throw new SecurityException("unknown key identifier or version");
      }
      byte[] nonce = Base64.getDecoder().decode(trailer.getString("Nonce"));
      String plain;
      try {
         plain = new String(cipher(Cipher.DECRYPT_MODE, nonce).doFinal(Base64.getDecoder().decode(message.getString("NexoBlob"))), StandardCharsets.UTF_8);
      } catch (GeneralSecurityException e) {
         throw new SecurityException("the NexoBlob does not decrypt", e);
      }
      if (!MessageDigest.isEqual(hmac(plain), Base64.getDecoder().decode(trailer.getString("Hmac")))) {
         throw new SecurityException("HMAC validation failed");
      }
      JsonObject request = Json.createReader(new StringReader(plain)).readObject().getJsonObject("SaleToPOIRequest");
      JsonObject header = request.getJsonObject("MessageHeader");
      JsonObject[] answer;
      switch (header.getString("MessageCategory")) {
         case "Payment":
            answer = payment(header, request.getJsonObject("PaymentRequest"));
            break;
         case "Reversal":
            answer = reversal(header, request.getJsonObject("ReversalRequest"));
            break;
         case "TransactionStatus":
            answer = status(header, request.getJsonObject("TransactionStatusRequest"));
            break;
         case "Abort":
            aborted.put(request.getJsonObject("AbortRequest").getJsonObject("MessageReference").getString("ServiceID", ""), true);
            return null;
         default:
            answer = new JsonObject[] {responseHeader(header), Json.createObjectBuilder().add("Response", failure("MessageFormat")).build()};
      }
      return encrypt(answer[0], header.getString("MessageCategory") + "Response", answer[1]);
   }

   private JsonObject[] payment(JsonObject header, JsonObject request) {
      String serviceID = header.getString("ServiceID");
      lastServiceID = serviceID;
      transactions.put(serviceID, new JsonObject[0]);
      long end = System.currentTimeMillis() + cardWaitMillis;
      while (System.currentTimeMillis() < end && !aborted.containsKey(serviceID)) {
         try {
            Thread.sleep(20);
         } catch (InterruptedException e) {
            break;
         }
      }
      JsonObjectBuilder body = Json.createObjectBuilder().add("SaleData", request.getJsonObject("SaleData"));
      JsonObject amounts = request.getJsonObject("PaymentTransaction").getJsonObject("AmountsReq");
      if (aborted.remove(serviceID) != null) {
         body.add("Response", failure("Aborted"));
      } else {
         String pspReference = PaymentServiceStandIn.newReference();
         String now = Instant.now().toString();
         // The approval code is a random six-digit number drawn here. In a real card payment it
         // comes from the card issuer's authorisation.
         String approval = String.format("%06d", new SecureRandom().nextInt(1_000_000));
         BigDecimal amount = amounts.getJsonNumber("RequestedAmount").bigDecimalValue();
         String currency = amounts.getString("Currency");
         service.payments.put(pspReference, new PaymentServiceStandIn.Payment(currency, amount.movePointRight(2).longValueExact()));
         // Much of this answer is fixed rather than taken from a presented card. Every approved
         // payment reports merchant StandInMerchant, reconciliation ID 1000, brand mc and a
         // contactless entry. A real terminal reports the brand and entry mode of the card
         // actually used.
         body.add("POIData", Json.createObjectBuilder()
               .add("POITransactionID", Json.createObjectBuilder().add("TransactionID", "T" + serviceID + "." + pspReference).add("TimeStamp", now))
               .add("POIReconciliationID", "1000"))
            .add("PaymentResult", Json.createObjectBuilder()
               .add("AmountsResp", Json.createObjectBuilder().add("Currency", currency).add("AuthorizedAmount", amount))
               .add("OnlineFlag", true)
               .add("PaymentAcquirerData", Json.createObjectBuilder().add("MerchantID", "StandInMerchant").add("AcquirerPOIID", header.getString("POIID"))
                     .add("AcquirerTransactionID", Json.createObjectBuilder().add("TransactionID", pspReference).add("TimeStamp", now))
                     .add("ApprovalCode", approval))
               .add("PaymentInstrumentData", Json.createObjectBuilder().add("PaymentInstrumentType", "Card")
                     .add("CardData", Json.createObjectBuilder().add("PaymentBrand", "mc").add("EntryMode", Json.createArrayBuilder().add("Contactless")))))
            .add("Response", Json.createObjectBuilder().add("Result", "Success")
                  .add("AdditionalResponse", "pspReference=" + pspReference + "&paymentMethod=mc&posAuthAmountCurrency=" + currency))
            .add("PaymentReceipt", Json.createArrayBuilder()
                  .add(receipt("CashierReceipt", "MERCHANT COPY", header, now, approval, pspReference, amount, currency))
                  .add(receipt("CustomerReceipt", "CARDHOLDER COPY", header, now, approval, pspReference, amount, currency)));
      }
      return record(header, "PaymentResponse", body.build());
   }

   private static JsonObject receipt(String qualifier, String title, JsonObject header, String time, String approval, String pspReference,
         BigDecimal amount, String currency) {
      String[][] lines = {{title, null}, {"Date", time.substring(0, 10)}, {"Time", time.substring(11, 19)}, {"Card type", "mc"},
            {"TID", header.getString("POIID")}, {"Auth. code", approval}, {"Reference", pspReference},
            {"TOTAL", currency + " " + amount.setScale(2)}, {"APPROVED", null}};
      JsonArrayBuilder text = Json.createArrayBuilder();
      for (String[] line : lines) {
         text.add(Json.createObjectBuilder().add("Text", "name=" + encode(line[0]) + (line[1] != null ? "&value=" + encode(line[1]) : ""))
               .add("EndOfLineFlag", true));
      }
      return Json.createObjectBuilder().add("DocumentQualifier", qualifier).add("RequiredSignatureFlag", false)
            .add("OutputContent", Json.createObjectBuilder().add("OutputFormat", "Text").add("OutputText", text)).build();
   }

   private JsonObject[] reversal(JsonObject header, JsonObject request) {
      String transactionID = request.getJsonObject("OriginalPOITransaction").getJsonObject("POITransactionID").getString("TransactionID");
      String pspReference = transactionID.substring(transactionID.lastIndexOf('.') + 1);
      JsonObjectBuilder body = Json.createObjectBuilder();
      synchronized (service) {
         PaymentServiceStandIn.Payment payment = service.payments.get(pspReference);
         if (payment == null || payment.reversed) {
            body.add("Response", failure(payment == null ? "NotFound" : "Refusal"));
         } else {
            payment.reversed = true;
            body.add("Response", Json.createObjectBuilder().add("Result", "Success"))
                  .add("POIData", Json.createObjectBuilder().add("POITransactionID", Json.createObjectBuilder()
                        .add("TransactionID", "R" + header.getString("ServiceID") + "." + pspReference).add("TimeStamp", Instant.now().toString())))
                  .add("ReversedAmount", BigDecimal.valueOf(payment.remaining).movePointLeft(2));
         }
      }
      lastServiceID = header.getString("ServiceID");
      return record(header, "ReversalResponse", body.build());
   }

   /** Keeps a transaction's answer for status requests, its body under its name. */
   private JsonObject[] record(JsonObject header, String bodyName, JsonObject body) {
      JsonObject[] answer = {responseHeader(header), body};
      transactions.put(header.getString("ServiceID"), new JsonObject[] {answer[0], Json.createObjectBuilder().add(bodyName, body).build()});
      return answer;
   }

   private JsonObject[] status(JsonObject header, JsonObject request) {
      JsonObject reference = request.getJsonObject("MessageReference");
      String serviceID = reference != null && reference.containsKey("ServiceID") ? reference.getString("ServiceID") : lastServiceID;
      JsonObject[] transaction = serviceID != null ? transactions.get(serviceID) : null;
      JsonObjectBuilder body = Json.createObjectBuilder();
      if (transaction == null) {
         body.add("Response", failure("NotFound"));
      } else if (transaction.length == 0) {
         body.add("Response", failure("InProgress"));
      } else {
         body.add("Response", Json.createObjectBuilder().add("Result", "Success"))
               .add("RepeatedMessageResponse", Json.createObjectBuilder().add("MessageHeader", transaction[0])
                     .add("RepeatedResponseMessageBody", transaction[1]));
      }
      return new JsonObject[] {responseHeader(header), body.build()};
   }

   private static JsonObject failure(String errorCondition) {
      return Json.createObjectBuilder().add("Result", "Failure").add("ErrorCondition", errorCondition).build();
   }

   private static JsonObject responseHeader(JsonObject header) {
      return Json.createObjectBuilder(header).add("MessageType", "Response").build();
   }

   private JsonObject encrypt(JsonObject header, String bodyName, JsonObject body) throws GeneralSecurityException {
      String plain = Json.createObjectBuilder().add("SaleToPOIResponse", Json.createObjectBuilder().add("MessageHeader", header).add(bodyName, body))
            .build().toString();
      byte[] nonce = new byte[16];
      new SecureRandom().nextBytes(nonce);
      String blob = Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, nonce).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
      return Json.createObjectBuilder().add("SaleToPOIResponse", Json.createObjectBuilder()
            .add("MessageHeader", header)
            .add("NexoBlob", blob)
            .add("SecurityTrailer", Json.createObjectBuilder().add("AdyenCryptoVersion", 1).add("KeyIdentifier", keyIdentifier)
                  .add("KeyVersion", Integer.parseInt(keyVersion)).add("Nonce", Base64.getEncoder().encodeToString(nonce))
                  .add("Hmac", Base64.getEncoder().encodeToString(hmac(plain)))))
            .build();
   }

   private Cipher cipher(int mode, byte[] nonce) throws GeneralSecurityException {
      byte[] iv = Arrays.copyOfRange(keyMaterial, 64, 80);
      for (int i = 0; i < iv.length; i++) {
         iv[i] ^= nonce[i];
      }
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      cipher.init(mode, new SecretKeySpec(keyMaterial, 32, 32, "AES"), new IvParameterSpec(iv));
      return cipher;
   }

   private byte[] hmac(String message) throws GeneralSecurityException {
      Mac mac = Mac.getInstance("HmacSHA256");
      mac.init(new SecretKeySpec(keyMaterial, 0, 32, "HmacSHA256"));
      return mac.doFinal(message.getBytes(StandardCharsets.UTF_8));
   }

   private static String encode(String text) {
      return URLEncoder.encode(text, StandardCharsets.UTF_8).replace("+", "%20");
   }
}
