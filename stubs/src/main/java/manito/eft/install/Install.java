/*
 * Stand-in for the host framework's Install (manito.eft.*, which no registry serves): updates a
 * properties file in place.
 */
package manito.eft.install;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import manito.eft.interfaces.EPSProperties;

public class Install {

   private Install() {
   }

   /** Sets each key of the properties in the file, keeping every other line, and adds the new keys at its end. */
   public static void updateFile(String propertyFile, EPSProperties properties) {
      Path path = Paths.get(propertyFile);
      try {
         List<String> lines = Files.exists(path) ? new ArrayList<>(Files.readAllLines(path)) : new ArrayList<>();
         Set<String> done = new HashSet<>();
         for (int i = 0; i < lines.size(); i++) {
            String key = lines.get(i).split("[=:]", 2)[0].trim();
            if (!lines.get(i).trim().startsWith("#") && properties.containsKey(key)) {
               lines.set(i, key + "=" + properties.getProperty(key));
               done.add(key);
            }
         }
         properties.stringPropertyNames().stream().sorted().filter(key -> !done.contains(key))
               .forEach(key -> lines.add(key + "=" + properties.getProperty(key)));
         Files.write(path, lines);
      } catch (IOException e) {
         throw new UncheckedIOException(e);
      }
   }
}
