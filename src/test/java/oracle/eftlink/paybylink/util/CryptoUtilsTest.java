/*
 * Checks the encryption and the HMAC of CryptoUtils. A message encrypted with a fresh nonce and a
 * passphrase must come back only with that same nonce and passphrase. The HMAC must have a fixed
 * length, be repeatable, and change when either the message or the passphrase changes.
 */
package oracle.eftlink.paybylink.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * CryptoUtils: NEXO encryption round trip, and the HMAC.
 */
class CryptoUtilsTest {

   private static final String MESSAGE = "{\"SaleToPOIRequest\":{\"MessageHeader\":{\"ServiceID\":\"1234567890\"}}}";
   private static final byte[] PASSPHRASE = "our passphrase".getBytes(StandardCharsets.UTF_8);

   /**
    * Any exception becomes null, so a wrong nonce or passphrase can be checked with
    * assertNotEquals whether the decryption throws or returns other text.
    */
   private static String decrypt(String blob, byte[] passphrase, byte[] nonce) {
      try {
         return CryptoUtils.decodeAndDecrypt(blob, passphrase, nonce);
      } catch (Exception e) {
         return null;
      }
   }

   @Test
   void roundTripNeedsSameNonceAndPassphrase() throws Exception {
      byte[] nonce = CryptoUtils.generateEncodedNonce();
      // The nonce must be exactly 24 bytes.
      assertEquals(24, nonce.length);
      String blob = CryptoUtils.encryptAndEncode(MESSAGE, PASSPHRASE, nonce);
      assertEquals(MESSAGE, decrypt(blob, PASSPHRASE, nonce));
      // A second generated nonce must not decrypt the blob back to the message, and neither must a
      // different passphrase in the next line.
      assertNotEquals(MESSAGE, decrypt(blob, PASSPHRASE, CryptoUtils.generateEncodedNonce()));
      assertNotEquals(MESSAGE, decrypt(blob, "other passphrase".getBytes(StandardCharsets.UTF_8), nonce));
   }

   @Test
   void hmacDependsOnMessageAndPassphrase() throws Exception {
      byte[] hmac = CryptoUtils.generateHmac(MESSAGE, PASSPHRASE);
      // The HMAC must be exactly 32 bytes, and the same message and passphrase must give the same
      // bytes again.
      assertEquals(32, hmac.length);
      assertArrayEquals(hmac, CryptoUtils.generateHmac(MESSAGE, PASSPHRASE));
      // Adding a single trailing space to the message must be enough to change the HMAC.
      assertFalse(Arrays.equals(hmac, CryptoUtils.generateHmac(MESSAGE + " ", PASSPHRASE)));
      assertFalse(Arrays.equals(hmac, CryptoUtils.generateHmac(MESSAGE, "other passphrase".getBytes(StandardCharsets.UTF_8))));
   }
}
