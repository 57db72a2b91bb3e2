/*
 * Stand-in for the host framework's Utils (manito.eft.*, which no registry serves).
 */
package manito.eft.common;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import manito.eft.common.log.EPSLogger;
import manito.eft.interfaces.EPSProperties;

public class Utils {
   private static final EPSLogger LOG = EPSLogger.getEPSLogger(Utils.class);

   private Utils() {
   }

   public static boolean isNullOrEmpty(String value) {
      return value == null || value.isEmpty();
   }

   /**
    * @return the host's properties with the core's properties file read over them
    */
   public static EPSProperties setConfigProperties(String propertyFilePath, String[] params, EPSProperties properties) {
      EPSProperties result = new EPSProperties();
      if (properties != null) {
         result.putAll(properties);
      }
      try (InputStream in = new FileInputStream(propertyFilePath)) {
         result.load(in);
      } catch (IOException e) {
         LOG.error("Utils.setConfigProperties: cannot read " + propertyFilePath + ": " + e.getMessage());
      }
      return result;
   }
}
