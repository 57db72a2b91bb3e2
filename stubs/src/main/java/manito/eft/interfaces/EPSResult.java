/*
 * Stand-in for the host framework's EPSResult (manito.eft.*, which no registry serves): a core's
 * answer to a request.
 */
package manito.eft.interfaces;

import java.math.BigDecimal;
import java.util.Date;

public class EPSResult {
   private static final String[] ERROR_DESCRIPTIONS = {"No error", "Communications timeout",
         "POS or server error", "Declined", "Card error", "Referral", "Cancelled", "Communications error",
         "Unsupported operation", "Configuration error", "Server error", "Validation error"};

   private boolean successful;
   private int errorCode;
   private String operatorMessage;
   private boolean customerNotPresent;
   private BigDecimal tender;
   private String currency;
   private String acquirerTransactionReference;
   private Date acquirerTimestamp;
   private String authorisationCode;
   private String merchantID;
   private String terminalID;
   private String customerReference;
   private EPSCard card;
   private EPSPayByLink payByLink;
   private AttributedText[] text;

   public EPSResult(boolean successful) {
      this.successful = successful;
   }

   /** @return a text for the error code */
   public String getErrorDescription() {
      return errorCode >= 0 && errorCode < ERROR_DESCRIPTIONS.length ? ERROR_DESCRIPTIONS[errorCode] : "Error " + errorCode;
   }

   public boolean isSuccessful() {
      return successful;
   }

   public void setSuccessful(boolean successful) {
      this.successful = successful;
   }

   public int getErrorCode() {
      return errorCode;
   }

   public void setErrorCode(int errorCode) {
      this.errorCode = errorCode;
   }

   public String getOperatorMessage() {
      return operatorMessage;
   }

   public void setOperatorMessage(String operatorMessage) {
      this.operatorMessage = operatorMessage;
   }

   public boolean isCustomerNotPresent() {
      return customerNotPresent;
   }

   public void setCustomerNotPresent(boolean customerNotPresent) {
      this.customerNotPresent = customerNotPresent;
   }

   public BigDecimal getTender() {
      return tender;
   }

   public void setTender(BigDecimal tender) {
      this.tender = tender;
   }

   public String getCurrency() {
      return currency;
   }

   public void setCurrency(String currency) {
      this.currency = currency;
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

   public String getAuthorisationCode() {
      return authorisationCode;
   }

   public void setAuthorisationCode(String authorisationCode) {
      this.authorisationCode = authorisationCode;
   }

   public String getMerchantID() {
      return merchantID;
   }

   public void setMerchantID(String merchantID) {
      this.merchantID = merchantID;
   }

   public void setTerminalID(String terminalID) {
      this.terminalID = terminalID;
   }

   public void setCustomerReference(String customerReference) {
      this.customerReference = customerReference;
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

   public AttributedText[] getAttributedText() {
      return text;
   }

   public void setText(AttributedText[] text) {
      this.text = text;
   }
}
