package oracle.eftlink.paybylink.message;

import manito.eft.interfaces.DeviceRequest;
import manito.eft.interfaces.DeviceResponse;
import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;

/**
 * This is the interface for all Adyen responses between the EPS requester and server in EFTLink
 */
public interface AdyenResponse extends AdyenTerminalMessage {

    /**
     * Set the details in this response
     *
     * @param messageProcessor the message processor active for this transaction
     * @throws ValidationException error
     */
    void setResultDetails(AdyenMessageProcessor<DeviceRequest, DeviceResponse> messageProcessor, DeviceRequest request, DeviceResponse result) throws ValidationException;

    /**
     * Set the details in this response
     *
     * @param messageProcessor the message processor active for this transaction
     * @throws ValidationException error
     */
    void setResultDetails(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result) throws ValidationException;

    /**
     * Need to check if result is approved in base terminal handler
     *
     * @return true if approved, false if decline, null if unknown
     */
    Boolean isApproved();

    /**
     * Allow validation failures to be ignored
     *
     * @param ignoreValidationFailures whether validation failures should be ignored
     */
    void ignoreValidationFailures(boolean ignoreValidationFailures);

}
