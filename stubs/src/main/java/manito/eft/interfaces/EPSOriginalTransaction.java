/*
 * Stand-in for the host framework's EPSOriginalTransaction (manito.eft.*, which no registry
 * serves): what a request carries of the transaction it refers to.
 */
package manito.eft.interfaces;

import java.util.Date;

public class EPSOriginalTransaction {
   private boolean customerNotPresent;
   private String acquirerTransactionReference;
   private Date acquirerTimestamp;
   private EPSPayByLink payByLink;
   private EPSCard card;

   public EPSOriginalTransaction() {
   }

   /** Carries over what a later request reads of a result. */
   public EPSOriginalTransaction(EPSResult result) {
      customerNotPresent = result.isCustomerNotPresent();
      acquirerTransactionReference = result.getAcquirerTransactionReference();
      acquirerTimestamp = result.getAcquirerTimestamp();
      payByLink = result.getPayByLink();
      card = result.getCard();
   }

   public boolean isCustomerNotPresent() {
      return customerNotPresent;
   }

   public void setCustomerNotPresent(boolean customerNotPresent) {
      this.customerNotPresent = customerNotPresent;
   }

   public String getAcquirerTransactionReference() {
      return acquirerTransactionReference;
   }

   public void setAcquirerTransactionReference(String acquirerTransactionReference) {
      this.acquirerTransactionReference = acquirerTransactionReference;
   }

   public Date getAcquirerTimestamp() {
      return acquirerTimestamp;
   }

   public void setAcquirerTimestamp(Date acquirerTimestamp) {
      this.acquirerTimestamp = acquirerTimestamp;
   }

   public EPSPayByLink getPayByLink() {
      return payByLink;
   }

   public void setPayByLink(EPSPayByLink payByLink) {
      this.payByLink = payByLink;
   }

   public EPSCard getCard() {
      return card;
   }
}
