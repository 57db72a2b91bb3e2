package oracle.eftlink.paybylink.message;

/**
 * Requests between this core and the CADC
 */
public interface AdyenCheckoutRequest extends AdyenRequest {
}
