/*
 * Runs the key tool's three modes in order on a temporary keystore and properties file. -k makes
 * the keystore, -e reads the API key from standard input and writes its encrypted value and IV,
 * and -r re-encrypts under a new key. After each stage, CryptoUtils.decryptString checks the
 * stored values with the properties read back from the file.
 */
package oracle.eftlink.paybylink.encryption;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import manito.eft.interfaces.EPSProperties;

import oracle.eftlink.paybylink.util.CryptoUtils;

/**
 * J12: the key tool makes a keystore, encrypts values into the properties file and re-encrypts
 * them under a new key.
 */
class EncryptorUtilityTest {

   /**
    * JUnit gives each test its own empty directory, so the keystore is always new.
    */
   @TempDir
   Path dir;

   @Test
   void keystoreEncryptAndRecreate() throws Exception {
      String keystore = dir.resolve("test.keystore").toString();
      String propertyFile = dir.resolve("test.properties").toString();
      EncryptorUtility.main(new String[] {"-k", keystore, propertyFile});

      InputStream stdin = System.in;
      try {
         // The first line answers the API key prompt; the empty lines leave the later prompts
         // blank.
         System.setIn(new ByteArrayInputStream("our-api-key\n\n\n\n".getBytes(StandardCharsets.UTF_8)));
         EncryptorUtility.main(new String[] {"-e", keystore, propertyFile});
      } finally {
         // Restores the real standard input even if the tool throws.
         System.setIn(stdin);
      }
      EPSProperties before = load(propertyFile);
      // Decrypting with the properties just written must give back the original key bytes.
      assertArrayEquals("our-api-key".getBytes(StandardCharsets.UTF_8), CryptoUtils.decryptString(before.getProperty(EncryptorUtility.API_KEY),
            before.getProperty(EncryptorUtility.API_KEY_IV), keystore, before));

      // Re-encrypts under a new key and rewrites the stored values.
      EncryptorUtility.main(new String[] {"-r", keystore, propertyFile});
      EPSProperties after = load(propertyFile);
      assertArrayEquals("our-api-key".getBytes(StandardCharsets.UTF_8), CryptoUtils.decryptString(after.getProperty(EncryptorUtility.API_KEY),
            after.getProperty(EncryptorUtility.API_KEY_IV), keystore, after));
      // The values from before the re-encryption must no longer decrypt with the new properties,
      // which proves the key changed.
      assertThrows(Exception.class, () -> CryptoUtils.decryptString(before.getProperty(EncryptorUtility.API_KEY),
            before.getProperty(EncryptorUtility.API_KEY_IV), keystore, after));
   }

   private static EPSProperties load(String file) throws Exception {
      EPSProperties properties = new EPSProperties();
      try (InputStream in = new FileInputStream(file)) {
         properties.load(in);
      }
      return properties;
   }
}
