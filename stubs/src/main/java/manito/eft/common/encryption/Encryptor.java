/*
 * Stand-in for the host framework's Encryptor (manito.eft.*, which no registry serves): encrypts
 * and decrypts setting values with the secret key of a keystore. The keystore's password and the
 * key's settings are read from the encryption.* properties that EncryptorUtils writes.
 */
package manito.eft.common.encryption;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Base64;
import java.util.Properties;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;

public class Encryptor {
   public static final String PASSWORD = "encryption.keystore.password";
   public static final String KEYGEN_TYPE = "encryption.keygen.type";
   public static final String CIPHER_TYPE = "encryption.cipher.type";
   public static final String KEY_SIZE = "encryption.key.size";
   public static final String ITERATIONS = "encryption.iterations";
   static final String DEFAULT_CIPHER_TYPE = "AES/GCM/NoPadding";
   static final String DEFAULT_ITERATIONS = "10000";
   private static final String ALIAS = "secret";

   private final String keystore;
   private final Properties properties;

   public Encryptor(String keystore, Properties properties) {
      this.keystore = keystore;
      this.properties = properties;
   }

   /**
    * @return the plain bytes of a Base64 value encrypted with the keystore's key and the Base64 IV
    */
   public byte[] decrypt(String value, String iv) throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException,
         NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException {
      Cipher cipher = Cipher.getInstance(cipherType());
      byte[] ivBytes = Base64.getDecoder().decode(iv);
      cipher.init(Cipher.DECRYPT_MODE, loadKey(), parameters(ivBytes));
      return cipher.doFinal(Base64.getDecoder().decode(value));
   }

   /**
    * @return the Base64 encrypted value and the Base64 IV
    */
   public String[] encrypt(String plain) throws GeneralSecurityException {
      Cipher cipher = Cipher.getInstance(cipherType());
      byte[] ivBytes = new byte[cipherType().contains("GCM") ? 12 : cipher.getBlockSize()];
      new SecureRandom().nextBytes(ivBytes);
      cipher.init(Cipher.ENCRYPT_MODE, loadKey(), parameters(ivBytes));
      return new String[] {Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8))),
            Base64.getEncoder().encodeToString(ivBytes)};
   }

   /** Writes the keystore holding the key, protected by the password these properties give. */
   public void storeKey(SecretKey key) throws GeneralSecurityException, IOException {
      KeyStore store = KeyStore.getInstance("PKCS12");
      store.load(null, null);
      store.setEntry(ALIAS, new KeyStore.SecretKeyEntry(key), new KeyStore.PasswordProtection(password()));
      try (OutputStream out = new FileOutputStream(keystore)) {
         store.store(out, password());
      }
   }

   private SecretKey loadKey() throws InvalidKeyException {
      try (InputStream in = new FileInputStream(keystore)) {
         KeyStore store = KeyStore.getInstance("PKCS12");
         store.load(in, password());
         return (SecretKey) store.getKey(ALIAS, password());
      } catch (GeneralSecurityException | IOException | RuntimeException e) {
         throw new InvalidKeyException("cannot read the key of keystore " + keystore + ": " + e.getMessage(), e);
      }
   }

   private String cipherType() {
      return properties.getProperty(CIPHER_TYPE, DEFAULT_CIPHER_TYPE);
   }

   private AlgorithmParameterSpec parameters(byte[] iv) {
      return cipherType().contains("GCM") ? new GCMParameterSpec(128, iv) : new IvParameterSpec(iv);
   }

   /** The keystore password is derived from the stored secret with the configured iterations. */
   private char[] password() throws InvalidKeyException {
      String secret = properties.getProperty(PASSWORD);
      if (secret == null) {
         throw new InvalidKeyException(PASSWORD + " is not configured");
      }
      try {
         int iterations = Integer.parseInt(properties.getProperty(ITERATIONS, DEFAULT_ITERATIONS));
         byte[] derived = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
               .generateSecret(new PBEKeySpec(secret.toCharArray(), ALIAS.getBytes(StandardCharsets.UTF_8), iterations, 256)).getEncoded();
         return Base64.getEncoder().encodeToString(derived).toCharArray();
      } catch (GeneralSecurityException | NumberFormatException e) {
         throw new InvalidKeyException(e);
      }
   }
}
