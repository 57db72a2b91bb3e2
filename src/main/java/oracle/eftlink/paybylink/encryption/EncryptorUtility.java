package oracle.eftlink.paybylink.encryption;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import javax.crypto.NoSuchPaddingException;

import manito.eft.common.Utils;
import manito.eft.common.encryption.EncryptorUtils;
import manito.eft.install.Install;
import manito.eft.interfaces.EPSProperties;

import oracle.eftlink.paybylink.Version;

/**
 *
 *
 * Encryptor Utility used to create a keystore, create a secret key and encrypt
 * string data
 *
 */
public class EncryptorUtility {

   /**
    * Lowercased, this name yields the defaults "paybylink.keystore" and "paybylink.properties".
    */
   public static final String CORE_NAME = "Paybylink";
   public static final String DESCRIPTION = CORE_NAME + " " + Version.BUILD_VERSION;
   public static final String KEYSTORE_FILENAME = CORE_NAME.toLowerCase() + ".keystore";
   public static final String PROPERTIES_FILENAME = CORE_NAME.toLowerCase() + ".properties";
   public static final String API_KEY = "adyen.paybylink.apikey";
   /**
    * Every encrypted value property has a companion property holding its initialization vector,
    * named by adding ".iv", e.g. "adyen.paybylink.apikey.iv".
    */
   public static final String API_KEY_IV = API_KEY + ".iv";
   public static final String CP_KEY_IDENTIFIER = "adyen.paybylink.cp.key.identifier";
   public static final String CP_KEY_IDENTIFIER_IV = CP_KEY_IDENTIFIER + ".iv";
   public static final String CP_KEY_PASSPHRASE = "adyen.paybylink.cp.key.passphrase";
   public static final String CP_KEY_PASSPHRASE_IV = CP_KEY_PASSPHRASE + ".iv";
   public static final String CP_KEY_VERSION = "adyen.paybylink.cp.key.version";
   public static final String CP_KEY_VERSION_IV = CP_KEY_VERSION + ".iv";

   /**
    * Print the usage help
    */
   private static void printUsage() {
      System.out.println("Usage: " + CORE_NAME);
      System.out.println();
      System.out.println("Key creation:");
      System.out.println("-k\t<keystore name> <properties>");
      System.out.println();
      System.out.println("Key recreation");
      System.out.println("-r\t<keystore name> <properties> <encrypted passwords colon separated>\n\t<password initialization vectors colon separated> <keygenType>\n\t<cipherType> <keySize> <iterations>");
      System.out.println();
      System.out.println("Encryption:");
      System.out.println("-e  <keystore name> <properties> <value to encrypt>");
      System.out.println();
      System.out.println("-v\tDisplay the version obtained from the manifest file and exits.");
      System.out.println();
   }

   /**
    * Recreate encryption key, the properties and the keystore file
    * 
    * @param args The arguments to pass
    */
   private static void reEncryptData(String[] args) {

      // args[0] is the option flag, so positional values start at index 1. A missing value falls
      // back to the default file name.
      String keyStoreName = args.length >= 2 ? args[1] : KEYSTORE_FILENAME;
      String propertyFile = args.length >= 3 ? args[2] : PROPERTIES_FILENAME;
      // Optional settings stay null when they are not supplied and are passed on unchanged.
      String optionalKeyGenType = args.length >= 4 ? args[3] : null;
      String optionalCipherType = args.length >= 5 ? args[4] : null;
      String optionalKeySize = args.length >= 6 ? args[5] : null;
      String optionalIterations = args.length >= 7 ? args[6] : null;

      // use the properties map in cases where there is an iv (otherwise use a single property)
      HashMap<String, String> keyIVpropertiesMap = new HashMap<>();
      // Maps each encrypted value property to the property that stores its initialization vector.
      keyIVpropertiesMap.put(API_KEY, API_KEY_IV);
      keyIVpropertiesMap.put(CP_KEY_IDENTIFIER, CP_KEY_IDENTIFIER_IV);
      keyIVpropertiesMap.put(CP_KEY_PASSPHRASE, CP_KEY_PASSPHRASE_IV);
      keyIVpropertiesMap.put(CP_KEY_VERSION, CP_KEY_VERSION_IV);

      // handle recreation
      EPSProperties encryptedProperties = EncryptorUtils.recreateKeystore(keyStoreName,
            propertyFile,
            optionalKeyGenType,
            optionalCipherType,
            optionalKeySize,
            optionalIterations,
            keyIVpropertiesMap);

      // if the keys were successfully re-encrypted, update the properties file
      if (!encryptedProperties.isEmpty()) {
         Install.updateFile(propertyFile, encryptedProperties);
         System.out.println(propertyFile + " file is updated");
      }

   }

   /**
    * Encrypt the passed in args data using the key located in the keystore and
    * save the encrypted configuration values to the properties file
    *
    * @param args Passed in arguments
    *
    * @throws java.security.NoSuchAlgorithmException
    * @throws javax.crypto.NoSuchPaddingException
    */
   private static void encryptData(String[] args) throws NoSuchAlgorithmException, NoSuchPaddingException {
      String keyStoreName = args.length >= 2 ? args[1] : KEYSTORE_FILENAME;
      String propertyFile = args.length >= 3 ? args[2] : PROPERTIES_FILENAME;
      // Only exactly four arguments (flag, keystore, properties, value) give non-interactive
      // input. Any other count prompts on the console.
      String userInput = args.length == 4 ? args[3] : null;
      String[][] requiredUserInput;

      // configure key names to be used in console prompts and as property reference keys
      if (!Utils.isNullOrEmpty(userInput)) {
         // non-interactive user input
         requiredUserInput = new String[][] {{"user input by arg", null, null}};
      } else {
         // Each row holds the prompt text, the property key and the IV property key, in that
         // order.
         requiredUserInput = new String[][] {
               {"Enter encrypted apikey: ", API_KEY, API_KEY_IV},
               {"Enter customer present encrypted identifier (leave blank if not required): ", CP_KEY_IDENTIFIER, CP_KEY_IDENTIFIER_IV},
               {"Enter customer present encrypted passphrase (leave blank if not required): ", CP_KEY_PASSPHRASE, CP_KEY_PASSPHRASE_IV},
               {"Enter customer present encrypted version (leave blank if not required): ", CP_KEY_VERSION, CP_KEY_VERSION_IV}
         };
      }

      EPSProperties encryptedProperties = EncryptorUtils.handleEncryption(keyStoreName,
            propertyFile,
            userInput,
            requiredUserInput);

      //update the properties file only if encryption data exists otherwise nothing to do
      if (!encryptedProperties.isEmpty()) {
         Install.updateFile(propertyFile, encryptedProperties);
         System.out.println(propertyFile + " file is updated");
      }
   }

   public static void main(String[] args) {

      try {
         // check that arguments were entered
         if (args.length == 0
               || args[0].length() != 2 || '-' != args[0].charAt(0)) {
            EncryptorUtility.printUsage();
            return;
         }

         // request to build required menu option
         switch (args[0].toLowerCase().charAt(1)) {
            // The option letter is lowercased first, so "-E" and "-e" behave the same.
            case 'e':
               // Counts include the flag. With more arguments than an option accepts, nothing runs
               // and no usage is printed.
               if (args.length <= 4) {
                  encryptData(args);
               }
               break;

            case 'k':
               if (args.length <= 3) {
                  EncryptorUtils.createKeystore(args.length >= 2 ? args[1] : KEYSTORE_FILENAME, args.length >= 3 ? args[2] : PROPERTIES_FILENAME);
               }
               break;

            case 'r':
               if (args.length <= 7) {
                  reEncryptData(args);
               }
               break;

            case 'v':
               System.out.println(DESCRIPTION);
               break;

            default:
               // invalid arguments passed in so show the usage
               printUsage();
         }
      } catch (Exception e) {
         // Every failure ends here as a stack trace, and main then returns normally.
         e.printStackTrace();
      }

   }
}
