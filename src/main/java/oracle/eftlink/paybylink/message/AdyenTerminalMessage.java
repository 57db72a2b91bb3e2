package oracle.eftlink.paybylink.message;

/**
 * Messages between the POS and this core, and between this core and the CADC
 */
public interface AdyenTerminalMessage extends AdyenMessage {

    /**
     * Same action code that TerminalActionHandler routes to transaction status handling.
     */
    public static final int TRANSACTION_STATUS_ACTION = 101;
}
