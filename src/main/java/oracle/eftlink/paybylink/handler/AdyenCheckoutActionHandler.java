package oracle.eftlink.paybylink.handler;

/**
 * The AdyenCheckoutActionHandler interface extends the AdyenActionHandler by adding any check-out handler specific methods as
 * necessary
 *
 *
 *
 */
public interface AdyenCheckoutActionHandler<P, Q> extends AdyenActionHandler<P, Q> {
   // add methods specific to check-out action handlers
}
