/*
 * Stand-in for the host framework's EPSPayByLink (manito.eft.*, which no registry serves): the
 * pay-by-link data of a request or result.
 */
package manito.eft.interfaces;

public class EPSPayByLink {
   private String id;
   private String url;
   private String status;
   private String expiresAt;
   private String reference;
   private String amountValue;
   private String amountCurrency;
   private String countryCode;
   private String description;
   private String merchantAccount;
   private String shopperLocale;
   private String shopperReference;

   public String getId() {
      return id;
   }

   public void setId(String id) {
      this.id = id;
   }

   public String getUrl() {
      return url;
   }

   public void setUrl(String url) {
      this.url = url;
   }

   public String getStatus() {
      return status;
   }

   public void setStatus(String status) {
      this.status = status;
   }

   public String getExpiresAt() {
      return expiresAt;
   }

   public void setExpiresAt(String expiresAt) {
      this.expiresAt = expiresAt;
   }

   public String getReference() {
      return reference;
   }

   public void setReference(String reference) {
      this.reference = reference;
   }

   public String getAmountValue() {
      return amountValue;
   }

   public void setAmountValue(String amountValue) {
      this.amountValue = amountValue;
   }

   public String getAmountCurrency() {
      return amountCurrency;
   }

   public void setAmountCurrency(String amountCurrency) {
      this.amountCurrency = amountCurrency;
   }

   public String getCountryCode() {
      return countryCode;
   }

   public void setCountryCode(String countryCode) {
      this.countryCode = countryCode;
   }

   public String getDescription() {
      return description;
   }

   public void setDescription(String description) {
      this.description = description;
   }

   public String getMerchantAccount() {
      return merchantAccount;
   }

   public void setMerchantAccount(String merchantAccount) {
      this.merchantAccount = merchantAccount;
   }

   public String getShopperLocale() {
      return shopperLocale;
   }

   public void setShopperLocale(String shopperLocale) {
      this.shopperLocale = shopperLocale;
   }

   public String getShopperReference() {
      return shopperReference;
   }

   public void setShopperReference(String shopperReference) {
      this.shopperReference = shopperReference;
   }
}
