/*
 * Stand-in for the host framework's EPSCard (manito.eft.*, which no registry serves): the card
 * of a request or result.
 */
package manito.eft.interfaces;

public class EPSCard {
   private String name;
   private String token;
   private String transactionReference;
   private int entryMode;

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public String getToken() {
      return token;
   }

   public void setToken(String token) {
      this.token = token;
   }

   public String getTransactionReference() {
      return transactionReference;
   }

   public void setTransactionReference(String transactionReference) {
      this.transactionReference = transactionReference;
   }

   public int getEntryMode() {
      return entryMode;
   }

   public void setEntryMode(int entryMode) {
      this.entryMode = entryMode;
   }
}
