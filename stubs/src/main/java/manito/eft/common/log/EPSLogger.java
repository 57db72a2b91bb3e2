/*
 * Stand-in for the host framework's EPSLogger (manito.eft.*, which no registry serves): writes
 * lines to standard error at or above the level that the system property eps.log.level chooses
 * (TRACE, DEBUG, INFO, WARN, ERROR; INFO by default).
 */
package manito.eft.common.log;

import java.time.LocalTime;
import java.util.List;

public class EPSLogger {
   private static final List<String> LEVELS = List.of("TRACE", "DEBUG", "INFO", "WARN", "ERROR");
   private final String name;

   private EPSLogger(String name) {
      this.name = name;
   }

   public static EPSLogger getEPSLogger(Class<?> type) {
      return new EPSLogger(type.getSimpleName());
   }

   private static boolean enabled(String level) {
      int threshold = LEVELS.indexOf(System.getProperty("eps.log.level", "INFO").toUpperCase());
      return LEVELS.indexOf(level) >= threshold;
   }

   private void log(String level, String message, Throwable t) {
      if (enabled(level)) {
         System.err.println(LocalTime.now() + " " + level + " [" + name + "] " + message);
         if (t != null) {
            t.printStackTrace();
         }
      }
   }

   public boolean isDebugEnabled() {
      return enabled("DEBUG");
   }

   public void trace(String message) {
      log("TRACE", message, null);
   }

   public void debug(String message) {
      log("DEBUG", message, null);
   }

   public void info(String message) {
      log("INFO", message, null);
   }

   public void warn(String message) {
      log("WARN", message, null);
   }

   public void error(String message) {
      log("ERROR", message, null);
   }

   public void error(String message, Throwable t) {
      log("ERROR", message, t);
   }
}
