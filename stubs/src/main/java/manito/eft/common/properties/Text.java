/*
 * Stand-in for the host framework's Text (manito.eft.*, which no registry serves): the operator
 * texts that cores register.
 */
package manito.eft.common.properties;

import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class Text {
   private static final Map<String, String> TEXTS = new ConcurrentHashMap<>();

   private Text() {
   }

   /** Registers the texts of the named set. */
   public static void add(String name, Properties properties) {
      properties.stringPropertyNames().forEach(key -> TEXTS.put(key, properties.getProperty(key)));
   }

   /** @return the registered text, or the key itself when there is none */
   public static String translate(String key) {
      return TEXTS.getOrDefault(key, key);
   }
}
