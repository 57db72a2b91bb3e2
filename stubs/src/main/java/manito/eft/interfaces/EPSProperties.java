/*
 * Stand-in for the host framework's EPSProperties (manito.eft.*, which no registry serves): the
 * settings the host hands to a core.
 */
package manito.eft.interfaces;

import java.util.Properties;

public class EPSProperties extends Properties {

   private static final long serialVersionUID = 1L;

   /**
    * @return the setting as an integer, or the default when it is missing or not a number
    */
   public int getInteger(String key, int defaultValue) {
      try {
         return Integer.parseInt(getProperty(key, "").trim());
      } catch (NumberFormatException e) {
         return defaultValue;
      }
   }
}
