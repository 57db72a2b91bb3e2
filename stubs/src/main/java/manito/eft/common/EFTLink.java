/*
 * Stand-in for the host framework's EFTLink (manito.eft.*, which no registry serves).
 */
package manito.eft.common;

public class EFTLink {
   public static final String VERSION = "stand-in";

   private EFTLink() {
   }

   /** @return the decimal places of the currency's amounts */
   public static int getMonetaryDP() {
      return 2;
   }
}
