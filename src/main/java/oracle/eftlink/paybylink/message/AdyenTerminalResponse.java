package oracle.eftlink.paybylink.message;

/**
 * Responses between this core and the CADC
 */
public interface AdyenTerminalResponse extends AdyenResponse {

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
