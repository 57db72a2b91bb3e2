package oracle.eftlink.paybylink.message.checkout;

import oracle.eftlink.paybylink.message.AdyenCheckoutRequest;
import oracle.eftlink.paybylink.message.BaseRequest;

/**
 * Base Adyen Checkout Request.
 */
public abstract class BaseCheckoutRequest extends BaseRequest implements
		AdyenCheckoutRequest {

	/**
	 * Empty element name. Subclasses redeclare ELEMENT_NAME, which hides this static field rather
	 * than overriding it, so the value read depends on the declared type.
	 */
	public static final String ELEMENT_NAME = "";

	/**
	 * Constructs a Request with the default element root.
	 */
	public BaseCheckoutRequest() {
		super();
	}

	/**
	 * Constructs a Request with the specified element root.
	 * 
	 * @param elementRoot
	 *            the specified element root
	 */
	public BaseCheckoutRequest(final String elementRoot) {
		super(elementRoot);
	}

}
