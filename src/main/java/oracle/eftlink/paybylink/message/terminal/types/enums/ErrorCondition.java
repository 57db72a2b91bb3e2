/*
 * Lists the error conditions reported in a Response message and converts them between constants
 * and their text names. Each constant keeps its text in a final field that toString returns, and
 * getErrorCondition turns the text back into the constant by exact string match.
 */
package oracle.eftlink.paybylink.message.terminal.types.enums;

/**
 * <b>ErrorCondition</b><br>
 * This enum lists the constants of the error conditions for reporting errors of
 * a Response message.
 */
public enum ErrorCondition {

    ABORTED("Aborted"),
    BUSY("Busy"),
    CANCEL("Cancel"),
    DEVICE_OUT("DeviceOut"),
    INSERTED_CARD("InsertedCard"),
    IN_PROGRESS("InProgress"),
    LOGGED_OUT("LoggedOut"),
    MESSAGE_FORMAT("MessageFormat"),
    NOT_ALLOWED("NotAllowed"),
    NOT_FOUND("NotFound"),
    PAYMENT_RESTRICTION("PaymentRestriction"),
    REFUSAL("Refusal"),
    UNAVAILABLE_DEVICE("UnavailableDevice"),
    UNAVAILABLE_SERVICE("UnavailableService"),
    INVALID_CARD("InvalidCard"),
    UNREACHABLE_HOST("UnreachableHost"),
    /**
     * The text "WrongPIN" keeps the capital PIN, so a lookup with "WrongPin" returns null.
     */
    WRONG_PIN("WrongPIN");

    /**
     * Set once in the constructor; this value, not name(), is the text form, for example
     * "DeviceOut" for DEVICE_OUT.
     */
    private final String errorCondition;

    ErrorCondition(String errorCondition) {
        this.errorCondition = errorCondition;
    }

    /**
     * Compares case-sensitively and returns null for any text without a case, so callers must
     * check for null; a null argument throws NullPointerException before any case is tried.
     */
    public static final ErrorCondition getErrorCondition(String errorCondition) {
        switch (errorCondition) {
        case "Aborted":
            return ErrorCondition.ABORTED;
        case "Busy":
            return ErrorCondition.BUSY;
        case "Cancel":
            return ErrorCondition.CANCEL;
        case "DeviceOut":
            return ErrorCondition.DEVICE_OUT;
        case "InsertedCard":
            return ErrorCondition.INSERTED_CARD;
        case "InProgress":
            return ErrorCondition.IN_PROGRESS;
        case "LoggedOut":
            return ErrorCondition.LOGGED_OUT;
        case "MessageFormat":
            return ErrorCondition.MESSAGE_FORMAT;
        case "NotAllowed":
            return ErrorCondition.NOT_ALLOWED;
        case "NotFound":
            return ErrorCondition.NOT_FOUND;
        case "PaymentRestriction":
            return ErrorCondition.PAYMENT_RESTRICTION;
        case "Refusal":
            return ErrorCondition.REFUSAL;
        case "UnavailableDevice":
            return ErrorCondition.UNAVAILABLE_DEVICE;
        case "UnavailableService":
            return ErrorCondition.UNAVAILABLE_SERVICE;
        case "InvalidCard":
            return ErrorCondition.INVALID_CARD;
        case "UnreachableHost":
            return ErrorCondition.UNREACHABLE_HOST;
        case "WrongPIN":
            return ErrorCondition.WRONG_PIN;
        default:
            return null;
        }
    }

    public String toString() {
        return this.errorCondition;
    }
}
