package oracle.eftlink.paybylink.message;

import manito.eft.interfaces.DeviceRequest;
import manito.eft.interfaces.DeviceResponse;
import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;

/**
 * Base for all requests
 */
public abstract class BaseRequest extends BaseJSONMessage implements AdyenRequest {

    /**
     * Constructor
     */
    public BaseRequest() {
    }

    /**
     * constructor with element root name
     * @param elementRoot name of the element root
     */
    public BaseRequest(String elementRoot){
        // The setRequestDetails overloads here do nothing. A subclass overrides the one for its
        // host request type, DeviceRequest or EPSRequest, to fill its fields.
        super(elementRoot);
    }

    /**
     * Set the details in this request
     *
     * @param messageProcessor the message processor active for this transaction
     * @param request          the actual request from the host
     * @throws ValidationException error
     */
    @Override
    public void setRequestDetails(AdyenMessageProcessor<DeviceRequest, DeviceResponse> messageProcessor, DeviceRequest request) throws ValidationException{
    }

    /**
     * Set the details in this request
     *
     * @param messageProcessor the message processor active for this transaction
     * @param request          the actual request from the host
     * @throws ValidationException error
     */
    @Override
    public void setRequestDetails(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request) throws ValidationException {
    }
}
