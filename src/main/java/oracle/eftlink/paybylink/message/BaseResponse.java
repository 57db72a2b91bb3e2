package oracle.eftlink.paybylink.message;

import manito.eft.interfaces.DeviceRequest;
import manito.eft.interfaces.DeviceResponse;
import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;

/**
 * Base for all responses
 */
public abstract class BaseResponse extends BaseJSONMessage implements AdyenResponse {

    /**
     * Stored for subclasses to consult during validation. It defaults to false, so failures are
     * reported unless a caller turns this on.
     */
    protected boolean ignoreValidationFailures = false;

    /**
     * Constructor
     */
    public BaseResponse(){
    }

    /**
     * constructor with element root name
     * @param elementRoot name of the element root
     */
    public BaseResponse(String elementRoot){
        // The setResultDetails overloads here do nothing. A subclass overrides the one matching
        // its host result type.
        super(elementRoot);
    }

    /**
     * Set the details in this response
     *
     * @param messageProcessor the message processor active for this transaction
     * @throws ValidationException error
     */
    @Override
    public void setResultDetails(AdyenMessageProcessor<DeviceRequest, DeviceResponse> messageProcessor, DeviceRequest request, DeviceResponse result) throws ValidationException {
    }

    /**
     * Set the details in this response
     *
     * @param messageProcessor the message processor active for this transaction
     * @throws ValidationException error
     */
    @Override
    public void setResultDetails(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result) throws ValidationException {
    }

    /**
     * Need to check if result is approved in base terminal handler
     *
     * @return true if approved, false if decline, null if unknown
     */
    @Override
    public Boolean isApproved() {
        // null means unknown. A subclass that can judge approval must override this, or callers
        // always see unknown.
        return null;
    }

    /**
     * Allow validation failures to be ignored
     * @param ignoreValidationFailures whether validation failures should be ignored
     */
    @Override
    public void ignoreValidationFailures(boolean ignoreValidationFailures) {

        this.ignoreValidationFailures = ignoreValidationFailures;
    }
}
