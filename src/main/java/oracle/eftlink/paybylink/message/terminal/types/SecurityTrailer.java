/*
 * Holds the security trailer of a terminal message: a crypto version, key identifier, key version,
 * nonce and HMAC. Values are read from parsed JSON through endElement and written back through
 * addEntityData. For an outgoing request, setSecurityTrailerDetails fills each field from the
 * processor's core configuration, decrypts the key identifier, key version and passphrase with
 * CryptoUtils, takes the nonce from the terminal processor, and signs the supplied decrypted
 * message with an HMAC. For an incoming result, the same calls check that each field was parsed,
 * then recompute the HMAC over the decrypted message and compare it with the received one.
 */
package oracle.eftlink.paybylink.message.terminal.types;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import manito.eft.common.Utils;
import manito.eft.interfaces.EPSRequest;
import manito.eft.interfaces.EPSResult;

import oracle.eftlink.paybylink.PayByLinkCore;
import oracle.eftlink.paybylink.message.BaseJSONMessage;
import oracle.eftlink.paybylink.message.ValidationException;
import oracle.eftlink.paybylink.message.messageprocessor.AdyenMessageProcessor;
import oracle.eftlink.paybylink.message.terminal.messageprocessor.TerminalMessageProcessor;
import oracle.eftlink.paybylink.util.CryptoUtils;

/**
The SecurityTrailer structure is used to carry information related to the encoding,
encryption, and message authentication code (MAC).
 */
public class SecurityTrailer extends BaseJSONMessage {

    /**
     * Element name for this structure; the constants below name its JSON members and are shared by
     * endElement for reading and by addEntityData for writing.
     */
    public static final String ELEMENT_NAME = "SecurityTrailer";

    public static final String ADYEN_CRYPTO_VERSION_ELEMENT = "AdyenCryptoVersion";
    public static final String KEY_IDENTIFIER_ELEMENT = "KeyIdentifier";
    public static final String KEY_VERSION_ELEMENT = "KeyVersion";
    public static final String NONCE_ELEMENT = "Nonce";
    public static final String HMAC_ELEMENT = "Hmac";

    /**
     * Each value stays null until endElement or the matching setSecurityTrailer method sets it.
     * The result checks treat null as missing, and also treat empty text as missing for the string
     * fields.
     */
    protected BigInteger adyenCryptoVersion;
    protected String keyIdentifier;
    protected BigInteger keyVersion;
    protected String nonce;
    protected String hmac;

    @Override
    public void endElement(String value) throws ValidationException {
        // Routes the value by the element currently being read, and ignores names not listed. The
        // two numeric members go through new BigInteger, so non-numeric text throws
        // NumberFormatException out of this method.
        switch (currentElementName) {
            case ADYEN_CRYPTO_VERSION_ELEMENT:
                setAdyenCryptoVersion(new BigInteger(value));
                break;
            case KEY_IDENTIFIER_ELEMENT:
                setKeyIdentifier(value);
                break;
            case KEY_VERSION_ELEMENT:
                setKeyVersion(new BigInteger(value));
                break;
            case NONCE_ELEMENT:
                setNonce(value);
                break;
            case HMAC_ELEMENT:
                setHmac(value);
                break;
        }
        // Cleared after every value, including ignored ones, so no later value is matched against
        // this element name.
        currentElementName = null;
    }

    @Override
    public void endObject() throws ValidationException {
        // Detaches this trailer from its parent once its object closes.
        setParent(null);
    }

    @Override
    public void addEntityData() throws ValidationException {
        // Writes all five members in this order from the getters, so a field that was never set is
        // passed to addData as null.
        addData(ADYEN_CRYPTO_VERSION_ELEMENT, getAdyenCryptoVersion());
        addData(KEY_IDENTIFIER_ELEMENT, getKeyIdentifier());
        addData(KEY_VERSION_ELEMENT, getKeyVersion());
        addData(NONCE_ELEMENT, getNonce());
        addData(HMAC_ELEMENT, getHmac());
    }

    /**
     * Populate SecurityTrailer attributes
     *
     * @param messageProcessor
     * @param request
     * @param result
     * @param decryptedMessage
     * @throws ValidationException
     */
    public void setSecurityTrailerDetails(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, String decryptedMessage) throws ValidationException {
        // All five run with mandatory set, so the first missing or failing field throws
        // ValidationException and the fields after it are neither set nor checked.
        setSecurityTrailerAdyenCryptoVersion(messageProcessor, request, result, true);
        setSecurityTrailerKeyIdentifier(messageProcessor, request, result, true);
        setSecurityTrailerKeyVersion(messageProcessor, request, result, true);
        setSecurityTrailerNonce(messageProcessor, request, result, true);
        setSecurityTrailerHmac(messageProcessor, request, result, decryptedMessage, true);
    }

    /**
     * Shared pattern for all five field methods: fail when neither request nor result is given, or
     * when a result is given but the field is still null. Failing means throwing if mandatory, and
     * otherwise logging and returning. With a request, the field is then filled from the core's
     * configured value. With only a result nothing more happens, so the check above is the whole
     * validation.
     */
    protected void setSecurityTrailerAdyenCryptoVersion(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory) throws ValidationException {
        // business rules
        if ((request == null && result == null)
                || (result != null && getAdyenCryptoVersion() == null)) {

            if (mandatory) {
                throw new ValidationException(this.getClass().getSimpleName(), "setSecurityTrailerAdyenCryptoVersion(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)", "Value cannot be null");
            } else {
                LOG.debug(this.getClass().getSimpleName() + ".setSecurityTrailerAdyenCryptoVersion: adyenCryptoVersion ignored as not mandatory");
                return;
            }
        }

        // Any error from the cast or the parse lands in the catch below. With mandatory it is
        // rethrown as a ValidationException; otherwise it is logged and the field keeps its
        // previous value.
        try {
            // request
            if (request != null) {
                // The configured version text is parsed as a decimal BigInteger, so "1" gives 1.
                // Non-numeric text throws NumberFormatException, which the catch wraps.
                setAdyenCryptoVersion(new BigInteger(((PayByLinkCore) messageProcessor.getCore()).cpAdyenCryptoVersion));
            }
        } catch (Exception e) {
            if (mandatory) {
                // ValidationException is rethrown unchanged so its message is kept; anything else
                // is wrapped.
                if (e instanceof ValidationException) {
                    throw e;
                } else {
                    throw new ValidationException(e);
                }
            } else {
                LOG.warn(this.getClass().getSimpleName() + ".setSecurityTrailerAdyenCryptoVersion: adyenCryptoVersion threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
            }
        }
    }

    /**
     * Same check-then-fill pattern as the crypto version, except that an empty parsed identifier
     * also counts as missing for a result.
     */
    protected void setSecurityTrailerKeyIdentifier(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory) throws ValidationException {
        // business rules
        if ((request == null && result == null)
                || (result != null && Utils.isNullOrEmpty(getKeyIdentifier()))) {

            if (mandatory) {
                throw new ValidationException(this.getClass().getSimpleName(), "setSecurityTrailerKeyIdentifier(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)", "Value cannot be null");
            } else {
                LOG.debug(this.getClass().getSimpleName() + ".setSecurityTrailerKeyIdentifier: keyIdentifier ignored as not mandatory");
                return;
            }
        }

        try {
            // request
            if (request != null) {
                try {
                    PayByLinkCore core = ((PayByLinkCore) messageProcessor.getCore());
                    // decryptString receives the core's encrypted value and IV fields together
                    // with its keystore and properties, and its byte result becomes the identifier
                    // string.
                    setKeyIdentifier(new String(CryptoUtils.decryptString(core.cpKeyIdentifierEncrypted, core.cpKeyIdentifierIVEncrypted, core.keystore, core.configProperties)));
                } catch (InvalidKeyException | IllegalBlockSizeException | BadPaddingException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidAlgorithmParameterException e) {
                    // Checked crypto failures are wrapped here. Because they are then already
                    // ValidationException, the outer catch rethrows them unchanged.
                    throw new ValidationException(e);
                }
            }
        } catch (Exception e) {
            if (mandatory) {
                if (e instanceof ValidationException) {
                    throw e;
                } else {
                    throw new ValidationException(e);
                }
            } else {
                LOG.warn(this.getClass().getSimpleName() + ".setSecurityTrailerKeyIdentifier: keyIdentifier threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
            }
        }
    }

    /**
     * Same pattern as the key identifier, except that the decrypted bytes are read as text and
     * then parsed as a decimal BigInteger.
     */
    protected void setSecurityTrailerKeyVersion(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory) throws ValidationException {
        // business rules
        if ((request == null && result == null)
                || (result != null && getKeyVersion() == null)) {

            if (mandatory) {
                throw new ValidationException(this.getClass().getSimpleName(), "setSecurityTrailerKeyVersion(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)", "Value cannot be null");
            } else {
                LOG.debug(this.getClass().getSimpleName() + ".setSecurityTrailerKeyVersion: keyVersion ignored as not mandatory");
                return;
            }
        }

        try {
            // request
            if (request != null) {
                try {
                    PayByLinkCore core = ((PayByLinkCore) messageProcessor.getCore());
                    // Decrypted text that is not a decimal number throws NumberFormatException,
                    // which the outer catch wraps into ValidationException when mandatory.
                    setKeyVersion(new BigInteger(new String(CryptoUtils.decryptString(core.cpKeyVersionEncrypted, core.cpKeyVersionIVEncrypted, core.keystore, core.configProperties))));
                } catch (InvalidKeyException | IllegalBlockSizeException | BadPaddingException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidAlgorithmParameterException e) {
                    throw new ValidationException(e);
                }
            }
        } catch (Exception e) {
            if (mandatory) {
                if (e instanceof ValidationException) {
                    throw e;
                } else {
                    throw new ValidationException(e);
                }
            } else {
                LOG.warn(this.getClass().getSimpleName() + ".setSecurityTrailerKeyVersion: keyVersion threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
            }
        }
    }

    /**
     * Same pattern again, but for a request the nonce comes from the message processor rather than
     * the core, so the processor must be a TerminalMessageProcessor.
     */
    protected void setSecurityTrailerNonce(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory) throws ValidationException {
        // business rules
        if ((request == null && result == null)
                || (result != null && Utils.isNullOrEmpty(getNonce()))) {

            if (mandatory) {
                throw new ValidationException(this.getClass().getSimpleName(), "setSecurityTrailerNonce(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)", "Value cannot be null");
            } else {
                LOG.debug(this.getClass().getSimpleName() + ".setSecurityTrailerNonce: nonce ignored as not mandatory");
                return;
            }
        }

        try {
            // request
            if (request != null) {
                // The processor's encoded nonce bytes are read as UTF-8 text. A processor of
                // another type fails the cast with ClassCastException, which the catch wraps.
                setNonce(new String(((TerminalMessageProcessor) messageProcessor).getEncodedRequestNonce(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            if (mandatory) {
                if (e instanceof ValidationException) {
                    throw e;
                } else {
                    throw new ValidationException(e);
                }
            } else {
                LOG.warn(this.getClass().getSimpleName() + ".setSecurityTrailerNonce: nonce threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
            }
        }
    }

    /**
     * Unlike the other four methods, this one also acts on a result. For a request it computes and
     * stores the HMAC of decryptedMessage; for a result it recomputes that HMAC and compares it
     * with the received one. If both request and result are given, only the request branch runs.
     */
    protected void setSecurityTrailerHmac(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, String decryptedMessage, boolean mandatory) throws ValidationException {
        // business rules
        if ((request == null && result == null)
                || (result != null && Utils.isNullOrEmpty(getHmac()))) {

            if (mandatory) {
                throw new ValidationException(this.getClass().getSimpleName(), "setSecurityTrailerHmac(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSRequest request, EPSResult result, boolean mandatory)", "Value cannot be null");
            } else {
                LOG.debug(this.getClass().getSimpleName() + ".setSecurityTrailerHmac: hmac ignored as not mandatory");
                return;
            }
        }

        try {
            // request
            if (request != null) {
                PayByLinkCore core = ((PayByLinkCore) messageProcessor.getCore());

                try {
                    // The passphrase is decrypted from the core's configuration for this call
                    // only, and its bytes are the HMAC key over decryptedMessage.
                    byte[] decryptedPassphrase = CryptoUtils.decryptString(core.cpKeyPassphraseEncrypted, core.cpKeyPassphraseIVEncrypted, core.keystore, core.configProperties);
                    byte[] computedHmac = CryptoUtils.generateHmac(decryptedMessage, decryptedPassphrase);

                    // remove the passphrase in the memory
                    Arrays.fill(decryptedPassphrase, (byte) 0);

                    // Base64 turns every 3 bytes into 4 characters and pads the last group, so a
                    // 32-byte digest is stored as a 44-character string.
                    setHmac(new String(Base64.getEncoder().encode(computedHmac), StandardCharsets.UTF_8));
                } catch (InvalidKeyException | IllegalBlockSizeException | BadPaddingException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidAlgorithmParameterException | InvalidKeySpecException e) {
                    throw new ValidationException(e);
                }
            } else if (result != null) {
                // Result direction: the received hmac was parsed by endElement, and the check
                // above guarantees it is non-empty here.
                PayByLinkCore core = ((PayByLinkCore) messageProcessor.getCore());

                try {
                    byte[] decryptedPassphrase = CryptoUtils.decryptString(core.cpKeyPassphraseEncrypted, core.cpKeyPassphraseIVEncrypted, core.keystore, core.configProperties);
                    byte[] computedHmac = CryptoUtils.generateHmac(decryptedMessage, decryptedPassphrase);

                    // remove the passphrase in the memory
                    Arrays.fill(decryptedPassphrase, (byte) 0);

                    // The received value is Base64-decoded and compared element by element with
                    // the recomputed digest. A mismatch throws EM_HMAC_VALIDATION_FAILED. Text
                    // that is not valid Base64 throws IllegalArgumentException, which the outer
                    // catch wraps.
                    if (!Arrays.equals(computedHmac, Base64.getDecoder().decode(getHmac()))) {
                        throw new ValidationException(this.getClass().getSimpleName(), "setSecurityTrailerHmac(AdyenMessageProcessor<EPSRequest, EPSResult> messageProcessor, EPSResult result, boolean mandatory)", ValidationException.EM_HMAC_VALIDATION_FAILED);
                    }
                } catch (InvalidKeyException | IllegalBlockSizeException | BadPaddingException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidAlgorithmParameterException | InvalidKeySpecException e) {
                    throw new ValidationException(e);
                }
            }
        } catch (Exception e) {
            // A failed comparison is a ValidationException and is rethrown unchanged when
            // mandatory; when not mandatory, even a mismatch is only logged.
            if (mandatory) {
                if (e instanceof ValidationException) {
                    throw e;
                } else {
                    throw new ValidationException(e);
                }
            } else {
                LOG.warn(this.getClass().getSimpleName() + ".setSecurityTrailerHmac: hmac threw an error: " + e.getMessage() + ". However ignored as not mandatory.");
            }
        }
    }

    public BigInteger getAdyenCryptoVersion() {
        return this.adyenCryptoVersion;
    }

    /**
     * The setters store the value as given, null included; the result checks above rely on null
     * meaning the field was not parsed.
     */
    public void setAdyenCryptoVersion(BigInteger adyenCryptoVersion) throws ValidationException {
        this.adyenCryptoVersion = adyenCryptoVersion;
    }

    public String getKeyIdentifier() {
        return this.keyIdentifier;
    }

    public void setKeyIdentifier(String keyIdentifier) throws ValidationException {
        this.keyIdentifier = keyIdentifier;
    }

    public BigInteger getKeyVersion() {
        return this.keyVersion;
    }

    public void setKeyVersion(BigInteger keyVersion) throws ValidationException {
        this.keyVersion = keyVersion;
    }

    public String getNonce() {
        return this.nonce;
    }

    public void setNonce(String nonce) throws ValidationException {
        this.nonce = nonce;
    }

    public String getHmac() {
        return this.hmac;
    }

    public void setHmac(String hmac) throws ValidationException {
        this.hmac = hmac;
    }
}
