/*
 * Stand-in for the host framework's EncryptorUtils (manito.eft.*, which no registry serves): makes
 * and remakes a keystore and encrypts setting values with it, for the key tool.
 */
package manito.eft.common.encryption;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;

import javax.crypto.KeyGenerator;

import manito.eft.common.Utils;
import manito.eft.install.Install;
import manito.eft.interfaces.EPSProperties;

public class EncryptorUtils {
   private EncryptorUtils() {
   }

   /** Makes a keystore with a new secret key and writes what opens it into the properties file. */
   public static void createKeystore(String keystoreName, String propertyFile) throws GeneralSecurityException, IOException {
      EPSProperties settings = newKey(keystoreName, null, null, null, null, new EPSProperties());
      Install.updateFile(propertyFile, settings);
      System.out.println("Keystore " + keystoreName + " created, " + propertyFile + " file is updated");
   }

   /**
    * Encrypts the value given by argument and prints it, or else prompts for each row (prompt,
    * value key, IV key) and returns the encrypted values and IVs under the row's keys.
    */
   public static EPSProperties handleEncryption(String keystoreName, String propertyFile, String userInput, String[][] requiredUserInput) {
      EPSProperties result = new EPSProperties();
      try {
         Encryptor encryptor = new Encryptor(keystoreName, load(propertyFile));
         if (!Utils.isNullOrEmpty(userInput)) {
            String[] encrypted = encryptor.encrypt(userInput);
            System.out.println("Encrypted value: " + encrypted[0]);
            System.out.println("Initialization vector: " + encrypted[1]);
            return result;
         }
         BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
         for (String[] row : requiredUserInput) {
            System.out.print(row[0]);
            System.out.flush();
            String answer = console.readLine();
            if (answer != null && !answer.trim().isEmpty()) {
               String[] encrypted = encryptor.encrypt(answer.trim());
               result.setProperty(row[1], encrypted[0]);
               result.setProperty(row[2], encrypted[1]);
            }
         }
         return result;
      } catch (GeneralSecurityException | IOException e) {
         throw new IllegalStateException("Encryption failed: " + e.getMessage(), e);
      }
   }

   /**
    * Makes a new key (with the settings given, or the file's) and returns every value pair of the
    * map that the properties file holds, re-encrypted under it, with the new key's settings.
    */
   public static EPSProperties recreateKeystore(String keystoreName, String propertyFile, String keyGenType, String cipherType,
         String keySize, String iterations, Map<String, String> keyIVpropertiesMap) {
      try {
         EPSProperties old = load(propertyFile);
         Encryptor oldEncryptor = new Encryptor(keystoreName, old);
         EPSProperties plain = new EPSProperties();
         for (Map.Entry<String, String> pair : keyIVpropertiesMap.entrySet()) {
            String value = old.getProperty(pair.getKey());
            String iv = old.getProperty(pair.getValue());
            if (!Utils.isNullOrEmpty(value) && !Utils.isNullOrEmpty(iv)) {
               plain.setProperty(pair.getKey(), new String(oldEncryptor.decrypt(value, iv), "UTF-8"));
            }
         }
         EPSProperties result = newKey(keystoreName, keyGenType, cipherType, keySize, iterations, old);
         Encryptor newEncryptor = new Encryptor(keystoreName, result);
         for (String key : plain.stringPropertyNames()) {
            String[] encrypted = newEncryptor.encrypt(plain.getProperty(key));
            result.setProperty(key, encrypted[0]);
            result.setProperty(keyIVpropertiesMap.get(key), encrypted[1]);
         }
         System.out.println("Keystore " + keystoreName + " recreated, " + plain.size() + " value(s) re-encrypted");
         return result;
      } catch (GeneralSecurityException | IOException e) {
         throw new IllegalStateException("Recreating the keystore failed: " + e.getMessage(), e);
      }
   }

   private static EPSProperties newKey(String keystoreName, String keyGenType, String cipherType, String keySize, String iterations,
         EPSProperties old) throws GeneralSecurityException, IOException {
      EPSProperties settings = new EPSProperties();
      settings.setProperty(Encryptor.KEYGEN_TYPE, keyGenType != null ? keyGenType : old.getProperty(Encryptor.KEYGEN_TYPE, "AES"));
      settings.setProperty(Encryptor.CIPHER_TYPE, cipherType != null ? cipherType : old.getProperty(Encryptor.CIPHER_TYPE, Encryptor.DEFAULT_CIPHER_TYPE));
      settings.setProperty(Encryptor.KEY_SIZE, keySize != null ? keySize : old.getProperty(Encryptor.KEY_SIZE, "256"));
      settings.setProperty(Encryptor.ITERATIONS, iterations != null ? iterations : old.getProperty(Encryptor.ITERATIONS, Encryptor.DEFAULT_ITERATIONS));
      byte[] secret = new byte[24];
      new SecureRandom().nextBytes(secret);
      settings.setProperty(Encryptor.PASSWORD, Base64.getEncoder().encodeToString(secret));
      KeyGenerator generator = KeyGenerator.getInstance(settings.getProperty(Encryptor.KEYGEN_TYPE));
      generator.init(Integer.parseInt(settings.getProperty(Encryptor.KEY_SIZE)));
      new Encryptor(keystoreName, settings).storeKey(generator.generateKey());
      return settings;
   }

   private static EPSProperties load(String propertyFile) throws IOException {
      EPSProperties properties = new EPSProperties();
      if (Files.exists(Paths.get(propertyFile))) {
         try (InputStream in = new FileInputStream(propertyFile)) {
            properties.load(in);
         }
      }
      return properties;
   }
}
