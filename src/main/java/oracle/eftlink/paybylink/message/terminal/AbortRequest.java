/*
 * Builds the terminal abort message. setRequestDetails fills a message reference derived from the
 * EPS request and a fixed abort reason, then lets the SaleToPOIRequest base fill its own details.
 * addEntityData writes the base content, nests the two fields under an AbortRequest element
 * collected by a separate inner instance, and encrypts the result when encryption is enabled. The
 * setters reject null, and main prints a sample message built by hand.
 */
package oracle.eftlink.paybylink.message.terminal;

import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;
import oracle.eftlink.paybylink.message.terminal.types.MessageHeader;
import oracle.eftlink.paybylink.message.terminal.types.MessageReference;
import oracle.eftlink.paybylink.message.terminal.types.enums.MessageCategory;
import oracle.eftlink.paybylink.message.terminal.types.enums.MessageClass;
import oracle.eftlink.paybylink.message.terminal.types.enums.MessageType;
import oracle.eftlink.paybylink.util.MessageUtils;

public class AbortRequest extends SaleToPOIRequest {

    /**
     * JSON element names used when the abort body is written.
     */
    public static final String ELEMENT_NAME             = "AbortRequest";
    public static final String MESSAGE_REFERENCE_ELEMENT= "MessageReference";
    public static final String ABORT_REASON_ELEMENT     = "AbortReason";

    private AbortRequest currentAbortRequest;

    protected MessageReference messageReference;
    protected String abortReason;

    @Override
    public void addEntityData() throws ValidationException {

        // The SaleToPOIRequest part is written before the abort body.
        super.addEntityData();

        // The field acts as a guard. It is non-null while the inner element is being built,
        // so a re-entrant addEntityData call skips this block instead of nesting a second element.
        if (currentAbortRequest == null) {

            try {

                // A separate instance is used only for its jsonObjectBuilder, which gathers
                // MessageReference and AbortReason so they can be nested as one object.
                currentAbortRequest = new AbortRequest();

                // Required AbortRequest properties

                currentAbortRequest.addData(MESSAGE_REFERENCE_ELEMENT, getMessageReference());
                currentAbortRequest.addData(ABORT_REASON_ELEMENT, getAbortReason());

                // Nests the gathered builder under the AbortRequest key of this message.
                addData(ELEMENT_NAME, currentAbortRequest.jsonObjectBuilder);

            } finally {
                // Reset even when addData throws, so a failed build does not leave the guard set
                // and make every later call on this object skip the body.
                currentAbortRequest = null;
            }

        }

        // Encryption runs last, after both the base content and the abort body are in place.
        if (isEncryptionEnabled()) {
            encryptData();
        }

    }

    /**
     * Both fields are mandatory here, so a null request raises ValidationException before the base
     * details are touched.
     */
    @Override
    public void setRequestDetails(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request) throws ValidationException {

        // Sets the AbortRequest details (MessageReference and AbortReason) before the base SaleToPOIRequest details.

        setRequestMessageReference(messageProcessor, request, true);
        setRequestAbortReason(messageProcessor, request, true);

        super.setRequestDetails(messageProcessor, request);
    }

    /**
     * With a request, builds a MessageReference from it through setMessageReferenceDetails. The
     * mandatory flag decides whether a null request or any failure is thrown or only logged; when
     * it is only logged, the current reference is kept.
     */
    protected void setRequestMessageReference(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory) throws ValidationException {

        if (request == null) {
            if (mandatory) {
                throw new ValidationException(getClass().getSimpleName(), "setRequestMessageReference(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory)", "Value cannot be null");
            } else {
                LOG.debug(getClass().getSimpleName() + ".setRequestMessageReference: messageReference ignored as not mandatory");
                return;
            }
        }

        try {

            MessageReference messageReference = new MessageReference();
            messageReference.setMessageReferenceDetails(messageProcessor, request, null);
            setMessageReference(messageReference);

        } catch (Exception e) {
            if (mandatory) {
                if (e instanceof ValidationException) {
                    // ValidationException is rethrown as is; other exceptions are wrapped, so
                    // callers see one exception type.
                    throw e;
                } else {
                    throw new ValidationException(e);
                }
            } else {
                LOG.warn(getClass().getSimpleName() + ".setRequestMessageReference: messageReference threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
            }
        }

    }

    /**
     * The reason is always the constant MerchantAbort; the request is only checked for null, under
     * the same mandatory rules as the message reference.
     */
    protected void setRequestAbortReason(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory) throws ValidationException {

        if (request == null) {
            if (mandatory) {
                throw new ValidationException(getClass().getSimpleName(), "setRequestAbortReason(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory)", "Value cannot be null");
            } else {
                LOG.debug(getClass().getSimpleName() + ".setRequestAbortReason: abortReason ignored as not mandatory");
                return;
            }
        }

        try {
            setAbortReason("MerchantAbort");
        } catch (Exception e) {
            if (mandatory) {
                if (e instanceof ValidationException) {
                    throw e;
                } else {
                    throw new ValidationException(e);
                }
            } else {
                LOG.warn(getClass().getSimpleName() + ".setRequestAbortReason: abortReason threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
            }
        }

    }

    /**
     * Getters return null until set; setters reject null with ValidationException, so a value once
     * set stays non-null.
     */
    public MessageReference getMessageReference() {
        return messageReference;
    }
    public void setMessageReference(MessageReference messageReference) throws ValidationException {
        if (messageReference == null) {
            throw new ValidationException(getClass().getSimpleName(), "setMessageReference(MessageReference messageReference)", "Value cannot be null");
        } else {
            this.messageReference = messageReference;
        }
    }

    public String getAbortReason() {
        return abortReason;
    }
    public void setAbortReason(String abortReason) throws ValidationException {
        if (abortReason == null) {
            throw new ValidationException(getClass().getSimpleName(), "setAbortReason(String abortReason)", "Value cannot be null");
        } else {
            this.abortReason = abortReason;
        }
    }

    /**
     * Prints a sample abort that refers to an earlier payment, built by hand rather than through
     * setRequestDetails.
     */
    public static void main(String[] args) {

        try {

            AbortRequest ar = new AbortRequest();

            MessageHeader messageHeader = new MessageHeader();
            messageHeader.setProtocolVersion("3.0");
            messageHeader.setMessageClass(MessageClass.SERVICE);
            messageHeader.setMessageCategory(MessageCategory.ABORT);
            messageHeader.setMessageType(MessageType.REQUEST);
            messageHeader.setSaleID("TestPOS");
            messageHeader.setServiceID("13245789");
            messageHeader.setpOIID("M400-803677291");
            ar.setMessageHeader(messageHeader);

            MessageReference messageReference = new MessageReference();
            messageReference.setMessageCategory(MessageCategory.PAYMENT);
            messageReference.setSaleID("POSSystemID12345");
            messageReference.setServiceID("21796");
            ar.setMessageReference(messageReference);

            ar.setAbortReason("MerchantAbort");

            // With encryption off, addEntityData skips encryptData.
            ar.setEncryptionEnabled(false);

            // JSON Object
            System.out.println(MessageUtils.prettyPrint(ar.getData(true)));

        } catch (ValidationException e) {
            e.printStackTrace();
        }

    }

}
