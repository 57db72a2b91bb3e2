package oracle.eftlink.paybylink.message;

/**
 * Requests between this core and the CADC
 */
public interface AdyenTerminalRequest extends AdyenRequest {

    /**
     * Return if Encryption is enabled for this request or not
     * @return boolean true/false
     */
    boolean isEncryptionEnabled();

    /**
     * Set Encryption enabled for this request
     * @param encryptionEnabled boolean true/false
     */
    void setEncryptionEnabled(boolean encryptionEnabled);
}
