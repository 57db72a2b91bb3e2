/*
 * Maps payment instrument types to their text names and back; each constant stores the string
 * toString returns, and getPaymentInstrumentType turns that exact string back into the constant,
 * or null for any other.
 */
package oracle.eftlink.paybylink.message.terminal.types.enums;

/**
 * <b>PaymentInstrumentType</b><br>
 * This defines the type of payment instrument that was used for the
 * transaction.
 */
public enum PaymentInstrumentType {

    CARD("Card"),
    CHECK("Check"),
    /**
     * Shares the text "Mobile" with EntryMode.MOBILE, but the two are separate types, so the
     * lookup method the caller uses decides which one a string becomes.
     */
    MOBILE("Mobile"),
    STORED_VALUE("StoredValue"),
    CASH("Cash");

    private final String paymentInstrumentType;

    PaymentInstrumentType(String paymentInstrumentType) {
        this.paymentInstrumentType = paymentInstrumentType;
    }

    public static final PaymentInstrumentType getPaymentInstrumentType(String paymentInstrumentType) {
        switch (paymentInstrumentType) {
        case "Card":
            return PaymentInstrumentType.CARD;
        case "Check":
            return PaymentInstrumentType.CHECK;
        case "Mobile":
            return PaymentInstrumentType.MOBILE;
        case "StoredValue":
            return PaymentInstrumentType.STORED_VALUE;
        case "Cash":
            return PaymentInstrumentType.CASH;
        default:
            return null;
        }
    }

    public String toString() {
        return this.paymentInstrumentType;
    }
}
