package oracle.eftlink.paybylink.message.checkout;

/**
 * The payment links "PAYMENTS LINKS LINKID" Response.
 */
public class PaymentLinksLinkIdResponse extends PaymentLinksResponse {
}
