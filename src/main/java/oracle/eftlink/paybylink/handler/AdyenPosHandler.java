package oracle.eftlink.paybylink.handler;

/**
 * AdyenPosHandler provides an EPS relevant wrapper class around the EPS {@link PosHandler} interface.
 * <p>
 */
public interface AdyenPosHandler {
   // add core POS interaction methods
}
