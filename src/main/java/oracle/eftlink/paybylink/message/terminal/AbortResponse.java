/*
 * Abort reply type that adds nothing to BaseResponse but an encryption flag, which the constructor
 * switches on.
 */
package oracle.eftlink.paybylink.message.terminal;

import oracle.eftlink.paybylink.message.AdyenTerminalResponse;
import oracle.eftlink.paybylink.message.BaseResponse;

public class AbortResponse extends BaseResponse implements AdyenTerminalResponse {

    private boolean encryptionEnabled;

    public AbortResponse() {
        // Replies count as encrypted unless the setter turns this off.
        encryptionEnabled = true;
    }

    @Override
    public boolean isEncryptionEnabled() {
        return encryptionEnabled;
    }

    @Override
    public void setEncryptionEnabled(boolean encryptionEnabled) {
        this.encryptionEnabled = encryptionEnabled;
    }

}
