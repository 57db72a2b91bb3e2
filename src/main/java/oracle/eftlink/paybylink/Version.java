/*
 * Reads the Version and Build attributes from the manifest of the jar holding this class once, at
 * class load, and joins them with a space into BUILD_VERSION, which main prints.
 */
package oracle.eftlink.paybylink;

import java.io.IOException;
import java.util.jar.JarInputStream;
import java.util.jar.Manifest;

import manito.eft.common.log.EPSLogger;

public class Version
{
  protected static final EPSLogger LOG = EPSLogger.getEPSLogger(Version.class);
   
  public static final String BUILD_VERSION;
  static { 
    String version = "undetermined";
    String build = "";
    
    try(JarInputStream jis = new JarInputStream(Version.class.getProtectionDomain().getCodeSource().getLocation().openStream()))
    {
      Manifest m;
      if ((m = jis.getManifest()) != null)
      {
        build = m.getMainAttributes().getValue("Build");
        version = m.getMainAttributes().getValue("Version");
      }
    } catch (IOException e) {
      LOG.error("Failed to get version.", e);
    } finally {
      // Assigned in finally so the final field is set even after an IOException, which leaves
      // "undetermined" followed by a space.
      BUILD_VERSION = version + " " + build;
    }
  }
  private Version() {}

  public static void main(String... args){
    System.out.println(BUILD_VERSION);
  }
}
