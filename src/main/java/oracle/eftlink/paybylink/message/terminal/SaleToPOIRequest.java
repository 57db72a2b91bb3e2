package oracle.eftlink.paybylink.message.terminal;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.PayByLinkCore;
import oracle.eftlink.paybylink.message.AdyenTerminalRequest;
import oracle.eftlink.paybylink.message.BaseRequest;
import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;
import oracle.eftlink.paybylink.message.terminal.messageprocessor.TerminalMessageProcessor;
import oracle.eftlink.paybylink.message.terminal.types.MessageHeader;
import oracle.eftlink.paybylink.message.terminal.types.SecurityTrailer;
import oracle.eftlink.paybylink.util.CryptoUtils;
import oracle.eftlink.paybylink.util.MessageUtils;

/**
 * Abstract class representing details of the SaleToPOIRequest
 */
public abstract class SaleToPOIRequest extends BaseRequest implements AdyenTerminalRequest {
    // Class element tags/names
    public static final String ELEMENT_NAME = "SaleToPOIRequest";
    public static final String MESSAGE_HEADER_ELEMENT = "MessageHeader";
    public static final String NEXO_BLOB_ELEMENT = "NexoBlob";
    public static final String SECURITY_TRAILER_ELEMENT = "SecurityTrailer";

    // Instance attributes
    private boolean encryptionEnabled = true;

    // Instance attributes
    protected MessageHeader messageHeader;
    protected String nexoBlob;
    protected SecurityTrailer securityTrailer;

    /**
     * Default constructor
     */
    public SaleToPOIRequest() {
        super(ELEMENT_NAME);
    }

    /**
     * Public constructor
     * @param elementRoot Element root name used for serialising to XML
     */
    public SaleToPOIRequest(String elementRoot) {
        super(elementRoot);
    }

    /**
     * Appends the child data elements of the entity. Note, for entities with child entities the superclass method must be called prior to adding any entity elements
     * @throws ValidationException Standard validation message.
     */
    @Override
    public void addEntityData() throws ValidationException {
        super.addEntityData();
        addData(MESSAGE_HEADER_ELEMENT, getMessageHeader());
    }

    /**
     * Adds the encrypted data prior to sending. After this method is called only message header, nexo blob and security trailer should be serialised to XML
     * @throws ValidationException Standard validation message.
     */
    protected void encryptData() throws ValidationException {
        addData(NEXO_BLOB_ELEMENT, getNexoBlob());
        addData(SECURITY_TRAILER_ELEMENT, getSecurityTrailer());
        removeData(MESSAGE_HEADER_ELEMENT, NEXO_BLOB_ELEMENT, SECURITY_TRAILER_ELEMENT);
    }

    /**
     * Sets details from the request into the entity
     * @param messageProcessor Adyen client processor used for communication to terminal
     * @param request          Request received from the client
     * @throws ValidationException Standard validation message
     */
    @Override
    public void setRequestDetails(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request) throws ValidationException {
        super.setRequestDetails(messageProcessor, request);
        setRequestMessageHeader(messageProcessor, request, true);
        if (isEncryptionEnabled()) {
            setRequestNexoBlob(messageProcessor, request, true);
            setRequestSecurityTrailer(messageProcessor, request, true);
        }
    }

    /**
     * Sets details of the message header from the request into the entity
     * @param messageProcessor Adyen client processor used for communication to terminal
     * @param request          Request received from the client
     * @param mandatory        Specifies whether the value is mandatory.
     * @throws ValidationException Standard validation message
     */
    protected void setRequestMessageHeader(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory) throws ValidationException {
        if (request == null) {
            if (mandatory) {
                throw new ValidationException(this.getClass().getSimpleName(), "setRequestMessageHeader(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory)", "Value cannot be null");
            } else {
                LOG.debug(this.getClass().getSimpleName() + ".setRequestMessageHeader: messageHeader ignored as not mandatory");
            }
        } else {
            try {
                // Create an object representing the request
                MessageHeader messageHeader = new MessageHeader();
                messageHeader.setMessageHeaderDetails(messageProcessor, request, null);
                // Set the new message header details into the object
                setMessageHeader(messageHeader);
            } catch (Exception e) {
                if (mandatory) {
                    if (e instanceof ValidationException) {
                        throw e;
                    } else {
                        throw new ValidationException(e);
                    }
                } else {
                    LOG.warn(this.getClass().getSimpleName() + ".setRequestMessageHeader: messageHeader threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
                }
            }
        }
    }

    /**
     * Sets details of the NexoBlob from the request into the entity
     * @param messageProcessor Adyen client processor used for communication to terminal
     * @param request          Request received from the client
     * @param mandatory        Specifies whether the value is mandatory.
     * @throws ValidationException Standard validation message
     */
    protected void setRequestNexoBlob(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory) throws ValidationException {
        if (request == null) {
            if (mandatory) {
                throw new ValidationException(this.getClass().getSimpleName(), "setRequestNexoBlob(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory)", "Value cannot be null");
            } else {
                LOG.debug(this.getClass().getSimpleName() + ".setRequestNexoBlob: nexoBlob ignored as not mandatory");
            }
        } else {
            try {
                setEncryptionEnabled(false);
                PayByLinkCore core = (PayByLinkCore) messageProcessor.getCore();
                // Extract the unencrypted XML data to be encrypted
                String decryptedRequest = getData(false, true);
                LOG.debug(this.getClass().getSimpleName() + ".setRequestNexoBlob: Encrypting request data:" + MessageUtils.prettyPrint(decryptedRequest));
                try {
                    byte[] decryptedPassphrase = CryptoUtils.decryptString(core.cpKeyPassphraseEncrypted, core.cpKeyPassphraseIVEncrypted, core.keystore, core.configProperties);
                    setNexoBlob(CryptoUtils.encryptAndEncode(decryptedRequest, decryptedPassphrase, ((TerminalMessageProcessor) messageProcessor).getEncodedRequestNonce()));
                    Arrays.fill(decryptedPassphrase, (byte) 0);
                } catch (InvalidKeyException | IllegalBlockSizeException | BadPaddingException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidAlgorithmParameterException | InvalidKeySpecException e) {
                    throw new ValidationException(e);
                }
                setEncryptionEnabled(true);
            } catch (Exception e) {
                if (mandatory) {
                    if (e instanceof ValidationException) {
                        throw e;
                    } else {
                        throw new ValidationException(e);
                    }
                } else {
                    LOG.warn(this.getClass().getSimpleName() + ".setRequestNexoBlob: nexoBlob threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
                }
            }
        }
    }

    /**
     * Sets details of the SecurityTrailer from the request into the entity
     * @param messageProcessor Adyen client processor used for communication to terminal
     * @param request          Request received from the client
     * @param mandatory        Specifies whether the value is mandatory.
     * @throws ValidationException Standard validation message
     */
    protected void setRequestSecurityTrailer(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory) throws ValidationException {
        if (request == null) {
            if (mandatory) {
                throw new ValidationException(this.getClass().getSimpleName(), "setRequestSecurityTrailer(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, boolean mandatory)", "Value cannot be null");
            } else {
                LOG.debug(this.getClass().getSimpleName() + ".setRequestSecurityTrailer: securityTrailer ignored as not mandatory");
            }
        } else {
            try {
                // Disable encryption while extracting the unencrypted data for the security trailer
                setEncryptionEnabled(false);
                // Extract XML data no prefixes and no security trailer as part of the hash
                String originalMessage = getData(false, true);
                setEncryptionEnabled(true);
                // Create an object representing the request
                SecurityTrailer securityTrailer = new SecurityTrailer();
                securityTrailer.setSecurityTrailerDetails(messageProcessor, request, null, originalMessage);
                // Set the new security trailer details into the object
                setSecurityTrailer(securityTrailer);
            } catch (Exception e) {
                if (mandatory) {
                    if (e instanceof ValidationException) {
                        throw e;
                    } else {
                        throw new ValidationException(e);
                    }
                } else {
                    LOG.warn(this.getClass().getSimpleName() + ".setRequestSecurityTrailer: securityTrailer threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
                }
            }
        }
    }

    /**
     * Returns the state of whether encryption is enabled or not
     * @return true if encryption is enabled, otherwise false
     */
    @Override
    public boolean isEncryptionEnabled() {
        return this.encryptionEnabled;
    }

    /**
     * Sets the state of whether encryption is enabled or not
     * @param encryptionEnabled True if encryption is enabled, otherwise false
     */
    @Override
    public void setEncryptionEnabled(boolean encryptionEnabled) {
        this.encryptionEnabled = encryptionEnabled;
    }

    /**
     * Returns the value of message header
     * @return MessageHeader object representing this
     */
    public MessageHeader getMessageHeader() {
        return this.messageHeader;
    }

    /**
     * Sets the value of message header
     * @param messageHeader MessageHeader object representing this
     * @throws ValidationException Standard validation message
     */
    public void setMessageHeader(MessageHeader messageHeader) throws ValidationException {
        if (messageHeader == null) {
            throw new ValidationException(this.getClass().getSimpleName(), "setMessageHeader(MessageHeader messageHeader)", "Value cannot be null");
        } else {
            this.messageHeader = messageHeader;
        }
    }

    /**
     * Returns the value of nexo blob
     * @return Base64 encoded string representing the encrypted data
     */
    public String getNexoBlob() {
        return this.nexoBlob;
    }

    /**
     * Sets the value of nexo blob
     * @param nexoBlob Base64 encoded string representing the encrypted data
     * @throws ValidationException Standard validation message
     */
    public void setNexoBlob(String nexoBlob) throws ValidationException {
        if (nexoBlob == null) {
            throw new ValidationException(this.getClass().getSimpleName(), "setNexoBlob(String nexoBlob)", "Value cannot be null");
        } else {
            this.nexoBlob = nexoBlob;
        }
    }

    /**
     * Returns the value of security trailer
     * @return SecurityTrailer object representing this
     */
    public SecurityTrailer getSecurityTrailer() {
        return this.securityTrailer;
    }

    /**
     * Sets the value of security trailer
     * @param securityTrailer SecurityTrailer object representing this
     * @throws ValidationException Standard validation message
     */
    public void setSecurityTrailer(SecurityTrailer securityTrailer) throws ValidationException {
        if (securityTrailer == null) {
            throw new ValidationException(this.getClass().getSimpleName(), "setSecurityTrailer(SecurityTrailer securityTrailer)", "Value cannot be null");
        } else {
            this.securityTrailer = securityTrailer;
        }
    }
}
