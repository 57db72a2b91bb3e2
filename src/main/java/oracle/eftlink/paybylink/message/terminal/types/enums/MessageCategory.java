/*
 * Lists the message categories and converts them between constants and their text names. Each
 * constant stores the string that toString returns, and getMessageCategory reverses the mapping by
 * an exact, case-sensitive match, so getMessageCategory(c.toString()) gives back c for each of the
 * 27 constants.
 */
package oracle.eftlink.paybylink.message.terminal.types.enums;

/**
 * <b>MessageCategory</b><br>
 * This enum lists the possible message categories.
 */
public enum MessageCategory {

    ABORT("Abort"),
    ADMIN("Admin"),
    BALANCE_INQUIRY("BalanceInquiry"),
    BATCH("Batch"),
    CARD_ACQUISITION("CardAcquisition"),
    /**
     * Acronyms stay upper case in the text, as in "CardReaderAPDU" and "PIN", so lookups must use
     * that exact spelling.
     */
    CARD_READER_APDU("CardReaderAPDU"),
    CARD_READER_INIT("CardReaderInit"),
    CARD_READER_POWER_OFF("CardReaderPowerOff"),
    DIAGNOSIS("Diagnosis"),
    DISPLAY("Display"),
    ENABLE_SERVICE("EnableService"),
    /**
     * EVENT here is a separate constant from MessageClass.EVENT, although both print as "Event".
     */
    EVENT("Event"),
    GET_TOTALS("GetTotals"),
    INPUT("Input"),
    INPUT_UPDATE("InputUpdate"),
    LOGIN("Login"),
    LOGOUT("Logout"),
    LOYALTY("Loyalty"),
    PAYMENT("Payment"),
    PIN("PIN"),
    PRINT("Print"),
    RECONCILIATION("Reconciliation"),
    REVERSAL("Reversal"),
    SOUND("Sound"),
    STORED_VALUE("StoredValue"),
    TRANSACTION_STATUS("TransactionStatus"),
    TRANSMIT("Transmit");

    /**
     * Text form of the constant, fixed at construction; name() gives the Java identifier such as
     * GET_TOTALS instead of "GetTotals".
     */
    private final String messageCategory;

    MessageCategory(String messageCategory) {
        this.messageCategory = messageCategory;
    }

    /**
     * Returns null for any text without a case, for example "getTotals" with a lower-case g; a
     * null argument throws NullPointerException. A constant added above also needs its case here,
     * or the round trip from toString breaks for it.
     */
    public static final MessageCategory getMessageCategory(String messageCategory) {
        switch (messageCategory) {
        case "Abort":
            return MessageCategory.ABORT;
        case "Admin":
            return MessageCategory.ADMIN;
        case "BalanceInquiry":
            return MessageCategory.BALANCE_INQUIRY;
        case "Batch":
            return MessageCategory.BATCH;
        case "CardAcquisition":
            return MessageCategory.CARD_ACQUISITION;
        case "CardReaderAPDU":
            return MessageCategory.CARD_READER_APDU;
        case "CardReaderInit":
            return MessageCategory.CARD_READER_INIT;
        case "CardReaderPowerOff":
            return MessageCategory.CARD_READER_POWER_OFF;
        case "Diagnosis":
            return MessageCategory.DIAGNOSIS;
        case "Display":
            return MessageCategory.DISPLAY;
        case "EnableService":
            return MessageCategory.ENABLE_SERVICE;
        case "Event":
            return MessageCategory.EVENT;
        case "GetTotals":
            return MessageCategory.GET_TOTALS;
        case "Input":
            return MessageCategory.INPUT;
        case "InputUpdate":
            return MessageCategory.INPUT_UPDATE;
        case "Login":
            return MessageCategory.LOGIN;
        case "Logout":
            return MessageCategory.LOGOUT;
        case "Loyalty":
            return MessageCategory.LOYALTY;
        case "Payment":
            return MessageCategory.PAYMENT;
        case "PIN":
            return MessageCategory.PIN;
        case "Print":
            return MessageCategory.PRINT;
        case "Reconciliation":
            return MessageCategory.RECONCILIATION;
        case "Reversal":
            return MessageCategory.REVERSAL;
        case "Sound":
            return MessageCategory.SOUND;
        case "StoredValue":
            return MessageCategory.STORED_VALUE;
        case "TransactionStatus":
            return MessageCategory.TRANSACTION_STATUS;
        case "Transmit":
            return MessageCategory.TRANSMIT;
        default:
            return null;
        }
    }

    public String toString() {
        return this.messageCategory;
    }
}
