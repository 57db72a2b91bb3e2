/*
 * Builds the request for a single payment link; its only field of its own is status. Status is set
 * to "expired" when the EPS request's action is 3 and otherwise stays unset. addEntityData writes
 * status only when it is non-empty, so for any other action the output holds just the base data.
 */
package oracle.eftlink.paybylink.message.checkout;

import manito.eft.common.Utils;
import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;

/**
 * The payment links "PAYMENTS LINKS LINKID" Request.
 */
public class PaymentLinksLinkIdRequest extends BaseCheckoutRequest {

	public static final String ELEMENT_NAME = "";
	public static final String STATUS_ELEMENT = "status";

	protected String status;

	@Override
	public void addEntityData() throws ValidationException {
		super.addEntityData();

		// Only enter data if not null.
		if (!Utils.isNullOrEmpty(getStatus())) {
			addData(STATUS_ELEMENT, getStatus());
		}

	}

	/**
	 * Only status is taken from the request, and with mandatory false, so a null request is logged
	 * at debug level and tolerated.
	 */
	@Override
	public void setRequestDetails(final AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor,
			final EPSRequest request) throws ValidationException {
		setRequestStatus(messageProcessor, request, false);
	}

	/**
	 * A null request throws when mandatory and is logged otherwise. An error while reading the
	 * action is warned about when not mandatory and rethrown as ValidationException when
	 * mandatory; unlike the response helpers, ignoreValidationFailures gives no way out here.
	 */
	public void setRequestStatus(final AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor,
			final EPSRequest request, final boolean mandatory) throws ValidationException {
		if (request == null) {
			if (mandatory) {
				throw new ValidationException(
						getClass().getSimpleName(),
						"setRequestStatus(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory)",
						"Value cannot be null");
			} else {
				LOG.debug(getClass().getSimpleName() + ".setRequestStatus: status ignored as not mandatory");
			}
		} else {
			try {
				// Action 3 expires the link
				if (request.getAction() == 3) {
					setStatus("expired");
				}
			} catch (Exception e) {
				if (!mandatory) {
					LOG.warn(getClass().getSimpleName() + ".setRequestStatus: status threw an error: " + e.getMessage()
							+ ". However ignored as not mandatory.");
				} else {
					if (!(e instanceof ValidationException)) {
						throw new ValidationException(e);
					} else {
						throw (ValidationException) e;
					}
				}
			}
		}
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(final String status) throws ValidationException {
		if (status == null) {
			throw new ValidationException(getClass().getSimpleName(), "setStatus(String status)",
					"Value cannot be null");
		}
		this.status = status;
	}

	/**
	 * Prints the serialized data of a request with no details set, so status is absent from the
	 * output.
	 */
	public static void main(final String[] args) {
		final PaymentLinksLinkIdRequest pllr = new PaymentLinksLinkIdRequest();

		try {
			System.out.println(pllr.getData(true));
		} catch (final ValidationException e) {
			e.printStackTrace();
		}
	}
}
