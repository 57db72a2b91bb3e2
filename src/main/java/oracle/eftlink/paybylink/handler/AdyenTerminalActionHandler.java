package oracle.eftlink.paybylink.handler;

/**
 * The AdyenTerminalActionHandler interface extends the AdyenActionHandler by adding any terminal handler specific methods as
 * necessary
 *
 *
 */
public interface AdyenTerminalActionHandler<P, Q> extends AdyenActionHandler<P, Q> {

}
