package oracle.eftlink.paybylink.message;

import manito.eft.interfaces.DeviceRequest;
import manito.eft.interfaces.DeviceResponse;
import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;

/**
 * This is the interface for all Adyen requests between the EPS requester and server in EFTLink
 */
public interface AdyenRequest extends AdyenMessage {

    /**
     * Set the details in this request
     *
     * @param messageProcessor the message processor active for this transaction
     * @param request          the actual request from the host
     * @throws ValidationException error
     */
    void setRequestDetails(AdyenMessageProcessor<DeviceRequest, DeviceResponse> messageProcessor, DeviceRequest request) throws ValidationException;

    /**
     * Set the details in this request
     *
     * @param messageProcessor the message processor active for this transaction
     * @param request          the actual request from the host
     * @throws ValidationException error
     */
    void setRequestDetails(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request) throws ValidationException;
}
