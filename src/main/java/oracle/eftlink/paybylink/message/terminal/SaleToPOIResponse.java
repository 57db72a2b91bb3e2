package oracle.eftlink.paybylink.message.terminal;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import manito.eft.common.Utils;
import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.PayByLinkCore;
import oracle.eftlink.paybylink.message.AdyenTerminalResponse;
import oracle.eftlink.paybylink.message.BaseResponse;
import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;
import oracle.eftlink.paybylink.message.terminal.types.MessageHeader;
import oracle.eftlink.paybylink.message.terminal.types.SecurityTrailer;
import oracle.eftlink.paybylink.util.CryptoUtils;
import oracle.eftlink.paybylink.util.MessageUtils;

/**
 * Abstract class representing details of the SaleToPOIResponse
 */
public abstract class SaleToPOIResponse extends BaseResponse implements AdyenTerminalResponse {
  // Class element tags/names
  public static final String ELEMENT_NAME = "SaleToPOIResponse";
  public static final String MESSAGE_HEADER_ELEMENT = "MessageHeader";
  public static final String NEXO_BLOB_ELEMENT = "NexoBlob";
  public static final String SECURITY_TRAILER_ELEMENT = "SecurityTrailer";

// Instance attributes
  public boolean includeMessageHeader = true;
  private boolean encryptionEnabled = true;

// Instance attributes
  protected MessageHeader messageHeader;
  private boolean inMessageHeader = false;
  protected String nexoBlob;
  protected SecurityTrailer securityTrailer;
  private boolean inSecurityTrailer = false;

  /**
   * Default constructor
   */
  public SaleToPOIResponse() {
    super(ELEMENT_NAME);
  }

  /**
   * Public constructor
   * @param elementRoot Element root name used for serialising to XML
   */
  public SaleToPOIResponse(String elementRoot) {
    super(elementRoot);
  }

  /**
   * Starts processing the element.
   * @param elementName Name/Tag of the element
   * @throws ValidationException Standard validation message.
   */
  @Override
  public void startElement(String elementName) throws ValidationException {
    super.startElement(elementName);

    switch (elementName) {
      case MESSAGE_HEADER_ELEMENT:
        inMessageHeader = true;
        break;
      case SECURITY_TRAILER_ELEMENT:
        inSecurityTrailer = true;
        break;
    }

    if (inMessageHeader) {
      if (elementName.equals(MESSAGE_HEADER_ELEMENT)) {
        messageHeader = new MessageHeader();
        messageHeader.setParent(this);
      }
      messageHeader.startElement(elementName);
    } else if (inSecurityTrailer) {
      if (elementName.equals(SECURITY_TRAILER_ELEMENT)) {
        securityTrailer = new SecurityTrailer();
        securityTrailer.setParent(this);
      }
      securityTrailer.startElement(elementName);
    }
  }

  /**
   * Processes a data item.
   * @param value Value of the data item.
   * @throws ValidationException Standard validation message.
   */
  @Override
  public void endElement(String value) throws ValidationException {
    if (inMessageHeader) {
      messageHeader.endElement(value);
    } else if (inSecurityTrailer) {
      securityTrailer.endElement(value);
    } else {
      switch (currentElementName) {
        case NEXO_BLOB_ELEMENT:
          setNexoBlob(value);
          break;
      }
    }
    currentElementName = null;
  }

  /**
   * Ends an object (i.e. the current node)
   * @throws ValidationException Standard validation message.
   */
  @Override
  public void endObject() throws ValidationException {
    if (inMessageHeader) {
      messageHeader.endObject();
      if (messageHeader.getParent() == null) {
        inMessageHeader = false;
      }
    } else if (inSecurityTrailer) {
      securityTrailer.endObject();
      if (securityTrailer.getParent() == null) {
        inSecurityTrailer = false;
      }
    }
  }

  /**
   * Appends the child data elements of the entity. Note, for entities with child entities the superclass method must be called prior to adding any entity elements
   * @throws ValidationException Standard validation message.
   */
  @Override
  public void addEntityData() throws ValidationException {
    super.addEntityData();
    addData(MESSAGE_HEADER_ELEMENT, getMessageHeader());
    if (isEncryptionEnabled()) {
      addData(NEXO_BLOB_ELEMENT, getNexoBlob());
      addData(SECURITY_TRAILER_ELEMENT, getSecurityTrailer());
    }
  }

  /**
   * Sets details from the result into the entity
   * @param messageProcessor Adyen client processor used for communication to terminal
   * @param request          Request received from the client
   * @param result           Result received from the terminal
   * @throws ValidationException Standard validation message
   */
  @Override
  public void setResultDetails(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result) throws ValidationException {
    setResultMessageHeader(messageProcessor, result, this.includeMessageHeader);
    if (isEncryptionEnabled()) {
      setResultNexoBlob(messageProcessor, result, true);
      setResultSecurityTrailer(messageProcessor, result, true);
    }
  }

  /**
   * Sets details of the message header from the result into the entity
   * @param messageProcessor Adyen client processor used for communication to terminal
   * @param result           Result received from the terminal
   * @param mandatory        Specifies whether the value is mandatory.
   * @throws ValidationException Standard validation message
   */
  protected void setResultMessageHeader(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory) throws ValidationException {
    if (getMessageHeader() == null) {
      if (mandatory) {
        if (this.ignoreValidationFailures) {
          LOG.error(this.getClass().getSimpleName() + ".setResultMessageHeader: an error occured but was ignored as the transaction was approved: Value cannot be null");
          return;
        }
        throw new ValidationException(this.getClass().getSimpleName(), "setResultMessageHeader(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)", "Value cannot be null");
      } else {
        LOG.debug(this.getClass().getSimpleName() + ".setResultMessageHeader: messageHeader ignored as not mandatory");
      }
    } else {
      try {
        getMessageHeader().setMessageHeaderDetails(messageProcessor, null, result);
      } catch (ValidationException ve) {
        if (!mandatory) {
          LOG.warn(this.getClass().getSimpleName() + ".setResultMessageHeader: messageHeader threw an error: " + ve.getMessage() + ". However ignored as not mandatory.");
        } else if (!this.ignoreValidationFailures) {
          throw ve;
        } else {
          LOG.error(this.getClass().getSimpleName() + ".setResultMessageHeader: messageHeader threw an error: " + ve.getMessage() + ". However ignored as transaction approved.");
        }
      }
    }
  }

  /**
   * Sets details of the NexoBlob from the result into the entity
   * @param messageProcessor Adyen client processor used for communication to terminal
   * @param result           Result received from the terminal
   * @param mandatory        Specifies whether the value is mandatory.
   * @throws ValidationException Standard validation message
   */
  protected void setResultNexoBlob(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory) throws ValidationException {
    if (Utils.isNullOrEmpty(getNexoBlob())) {
      if (mandatory) {
        if (this.ignoreValidationFailures) {
          LOG.error(this.getClass().getSimpleName() + ".setResultNexoBlob: an error occured but was ignored as the transaction was approved: Value cannot be null or empty");
          return;
        }
        throw new ValidationException(this.getClass().getSimpleName(), "setResultNexoBlob(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)", "Value cannot be null or empty");
      } else {
        LOG.debug(this.getClass().getSimpleName() + ".setResultNexoBlob: nexoBlob ignored as not mandatory");
      }
    }
  }

  /**
   * Sets details of the SecurityTrailer from the result into the entity
   * @param messageProcessor Adyen client processor used for communication to terminal
   * @param result           Result received from the terminal
   * @param mandatory        Specifies whether the value is mandatory.
   * @throws ValidationException Standard validation message
   */
  protected void setResultSecurityTrailer(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory) throws ValidationException {
    if (getMessageHeader() == null || Utils.isNullOrEmpty(getNexoBlob()) || getSecurityTrailer() == null) {
      if (mandatory) {
        if (this.ignoreValidationFailures) {
          LOG.error(this.getClass().getSimpleName() + ".setResultSecurityTrailer: an error occured but was ignored as the transaction was approved: Value cannot be null");
          return;
        }
        throw new ValidationException(this.getClass().getSimpleName(), "setResultSecurityTrailer(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)", "MessageHeader, NexoBlob or SecurityTrailer Value cannot be null or empty");
      } else {
        LOG.debug(this.getClass().getSimpleName() + ".setResultSecurityTrailer: securityTrailer ignored as not mandatory");
      }
    } else {
      try {
        PayByLinkCore core = (PayByLinkCore) messageProcessor.getCore();
        String decryptedResponse = null;
        try {
          byte[] decryptedPassphrase = CryptoUtils.decryptString(core.cpKeyPassphraseEncrypted, core.cpKeyPassphraseIVEncrypted, core.keystore, core.configProperties);
          SecurityTrailer securityTrailer;
          decryptedResponse = CryptoUtils.decodeAndDecrypt(getNexoBlob(), decryptedPassphrase, (securityTrailer = getSecurityTrailer()).getNonce().getBytes(StandardCharsets.UTF_8));
          Arrays.fill(decryptedPassphrase, (byte) 0);
          // Check securityTrailer hash
          securityTrailer.setSecurityTrailerDetails(messageProcessor, null, result, decryptedResponse);
        } catch (InvalidKeyException | IllegalBlockSizeException | BadPaddingException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidAlgorithmParameterException | InvalidKeySpecException e) {
          mandatory = true;
          throw new ValidationException(e);
        }
        // Keep a copy of the message header before parsing the decrypted data
        MessageHeader currentMessageHeader = getMessageHeader().clone();
        LOG.debug(this.getClass().getSimpleName() + ".setResultSecurityTrailer: Parsing decrypted response data:" + MessageUtils.prettyPrint(decryptedResponse));
        setData(decryptedResponse, true, false);
        // Check that the message header is unchanged by the decrypted data
        MessageHeader newMessageHeader = getMessageHeader();
        if (!currentMessageHeader.getData(false, true).equals(newMessageHeader.getData(false, true))) {
          throw new ValidationException(this.getClass().getSimpleName(), "setResultSecurityTrailer(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)", ValidationException.EM_MESSAGE_HEADER_VALIDATION_FAILED);
        }
        setEncryptionEnabled(false);
      } catch (ValidationException ve) {
        if (!mandatory) {
          LOG.warn(this.getClass().getSimpleName() + ".setResultSecurityTrailer: securityTrailer threw an error: " + ve.getMessage() + ". However ignored as not mandatory.");
        } else if (!this.ignoreValidationFailures) {
          throw ve;
        } else {
          LOG.error(this.getClass().getSimpleName() + ".setResultSecurityTrailer: securityTrailer threw an error: " + ve.getMessage() + ". However ignored as transaction approved.");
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
