/*
 * MessageUtils moves amounts between decimal form and minor units, shifting by two places.
 * Amount.setAmountDetails works in two directions. Without a processor, it builds the request
 * amount from the request value, which must match the link's amount value. With a processor, it
 * copies an answer's amount into the result's tender and link data.
 */
package oracle.eftlink.paybylink.message;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

import manito.eft.interfaces.EPSPayByLink;
import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.PayByLinkCore;
import oracle.eftlink.paybylink.message.checkout.messageprocessor.PaymentLinksMessageProcessor;

import oracle.eftlink.paybylink.message.checkout.types.Amount;
import oracle.eftlink.paybylink.util.MessageUtils;

/**
 * Amounts to and from minor units, the request amount checked against the link data's, and an
 * answer's amount copied into the result's link data.
 */
class AmountTest {

   @Test
   void convertsMinorUnits() {
      // 88.10 becomes 8810 and back. The expected values keep the scale each conversion gives.
      assertEquals(new BigDecimal("8810"), MessageUtils.convertToAdyenCNPAmount(new BigDecimal("88.10")));
      assertEquals(new BigDecimal("88.10"), MessageUtils.convertToEFTLinkCNPAmount(new BigDecimal("8810")));
   }

   /**
    * With no processor and no result, setAmountDetails takes the request direction.
    */
   private static Amount amount(String value, String linkValue) throws ValidationException {
      EPSRequest request = new EPSRequest(1);
      request.setCurrency("EUR");
      request.setValue(value != null ? new BigDecimal(value) : null);
      request.setPayByLink(new EPSPayByLink());
      request.getPayByLink().setAmountValue(linkValue);
      Amount amount = new Amount();
      amount.setAmountDetails(null, request, null);
      return amount;
   }

   @Test
   void requestAmountMustMatchLinkAmount() throws ValidationException {
      // 12.50 and 12.5 are compared by value, so they match despite their different scales. The
      // amount becomes 1250, checked with compareTo since its scale may vary.
      assertEquals(0, amount("12.50", "12.5").getValue().compareTo(new BigDecimal("1250")));
      // With no request value, the link amount 7.25 is used, giving 725.
      assertEquals(0, amount(null, "7.25").getValue().compareTo(new BigDecimal("725")));
      // A link amount one cent off the request amount, 12.51 against 12.50, must throw.
      assertThrows(ValidationException.class, () -> amount("12.50", "12.51"));
   }

   @Test
   void answerAmountIsCopiedInLocalFormat() throws ValidationException {
      EPSResult result = new EPSResult(false);
      Amount amount = new Amount();
      amount.setCurrency("EUR");
      amount.setValue(new BigDecimal("1250"));
      // The answer direction: 1250 minor units become a tender of 12.50 and the link amount text
      // "12.50".
      amount.setAmountDetails(new PaymentLinksMessageProcessor(new PayByLinkCore(), null, new EPSRequest(1), result), null, result);
      assertEquals(0, result.getTender().compareTo(new BigDecimal("12.50")));
      assertEquals("12.50", result.getPayByLink().getAmountValue());
   }
}
