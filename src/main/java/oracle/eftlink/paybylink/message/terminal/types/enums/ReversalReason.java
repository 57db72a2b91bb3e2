/*
 * Maps reversal reasons to their text names and back: toString returns the stored text and
 * getReversalReason matches it exactly, returning null otherwise.
 */
package oracle.eftlink.paybylink.message.terminal.types.enums;

/**
 * <b>ReversalReason</b><br>
 * This enum defines the reasons for a reversal.
 */
public enum ReversalReason {

    CUST_CANCEL("CustCancel"),
    MERCHANT_CANCEL("MerchantCancel"),
    MALFUNCTION("Malfunction"),
    /**
     * The text "Unable2Compl" keeps the digit and abbreviation as they stand, so callers must pass
     * exactly that string to get UNABLE_2_COMPL.
     */
    UNABLE_2_COMPL("Unable2Compl");

    private final String reversalReason;

    ReversalReason(String reversalReason) {
        this.reversalReason = reversalReason;
    }

    /**
     * A null argument throws NullPointerException.
     */
    public static final ReversalReason getReversalReason(String reversalReason) {
        switch (reversalReason) {
        case "CustCancel":
            return ReversalReason.CUST_CANCEL;
        case "MerchantCancel":
            return ReversalReason.MERCHANT_CANCEL;
        case "Malfunction":
            return ReversalReason.MALFUNCTION;
        case "Unable2Compl":
            return ReversalReason.UNABLE_2_COMPL;
        default:
            return null;
        }
    }

    public String toString() {
        return this.reversalReason;
    }
}
