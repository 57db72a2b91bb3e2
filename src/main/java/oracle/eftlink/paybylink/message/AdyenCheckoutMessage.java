package oracle.eftlink.paybylink.message;

/**
 * Messages between the POS and this core, and between this core and the CADC
 */
public interface AdyenCheckoutMessage extends AdyenMessage {
}
