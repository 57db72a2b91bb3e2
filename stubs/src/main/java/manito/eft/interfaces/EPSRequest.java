/*
 * Stand-in for the host framework's EPSRequest (manito.eft.*, which no registry serves): a
 * payment request from the host to a core.
 */
package manito.eft.interfaces;

import java.math.BigDecimal;
import java.util.Date;

public class EPSRequest implements Cloneable {
   private int action;
   private int actionQualifier;
   private boolean customerNotPresent;
   private BigDecimal value;
   private String currency;
   private String storeID;
   private String fullTransactionNumber;
   private Date timestamp = new Date();
   private Date transactionDay = new Date();
   private EPSCard card;
   private EPSPayByLink payByLink;
   private EPSOriginalTransaction originalTransaction;

   public EPSRequest(int action) {
      this.action = action;
   }

   /** @return a copy of every field */
   public EPSRequest copy() {
      try {
         return (EPSRequest) clone();
      } catch (CloneNotSupportedException e) {
         throw new IllegalStateException(e);
      }
   }

   public int getAction() {
      return action;
   }

   public void setAction(int action) {
      this.action = action;
   }

   public int getActionQualifier() {
      return actionQualifier;
   }

   public void setActionQualifier(int actionQualifier) {
      this.actionQualifier = actionQualifier;
   }

   public boolean isCustomerNotPresent() {
      return customerNotPresent;
   }

   public void setCustomerNotPresent(boolean customerNotPresent) {
      this.customerNotPresent = customerNotPresent;
   }

   public BigDecimal getValue() {
      return value;
   }

   public void setValue(BigDecimal value) {
      this.value = value;
   }

   public String getCurrency() {
      return currency;
   }

   public void setCurrency(String currency) {
      this.currency = currency;
   }

   public String getStoreID() {
      return storeID;
   }

   public void setStoreID(String storeID) {
      this.storeID = storeID;
   }

   public String getFullTransactionNumber() {
      return fullTransactionNumber;
   }

   public void setFullTransactionNumber(String fullTransactionNumber) {
      this.fullTransactionNumber = fullTransactionNumber;
   }

   public Date getTimestamp() {
      return timestamp;
   }

   public void setTimestamp(Date timestamp) {
      this.timestamp = timestamp;
   }

   public Date getTransactionDay() {
      return transactionDay;
   }

   public EPSCard getCard() {
      return card;
   }

   public void setCard(EPSCard card) {
      this.card = card;
   }

   public EPSPayByLink getPayByLink() {
      return payByLink;
   }

   public void setPayByLink(EPSPayByLink payByLink) {
      this.payByLink = payByLink;
   }

   public EPSOriginalTransaction getOriginalTransaction() {
      return originalTransaction;
   }

   public void setOriginalTransaction(EPSOriginalTransaction originalTransaction) {
      this.originalTransaction = originalTransaction;
   }
}
