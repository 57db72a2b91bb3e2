package oracle.eftlink.paybylink.message;

/**
 * Responses between this core and the CADC
 */
public interface AdyenCheckoutResponse extends AdyenResponse {
}
