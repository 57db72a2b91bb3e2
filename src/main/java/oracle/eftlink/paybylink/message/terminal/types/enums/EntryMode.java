/*
 * Maps card and data entry modes to their text names and back; each constant stores the string
 * that toString returns and getEntryMode reads.
 */
package oracle.eftlink.paybylink.message.terminal.types.enums;

/**
 * <b>EntryMode</b><br>
 * This enum defines the data entry mode.
 */
public enum EntryMode {

    RFID("RFID"),
    KEYED("Keyed"),
    MANUAL("Manual"),
    FILE("File"),
    SCANNED("Scanned"),
    MAGSTRIPE("MagStripe"),
    ICC("ICC"),
    /**
     * The text "SynchronousICC" differs from the constant name SYNCHRONOUS_ICC, so code that reads
     * or writes messages must use toString or getEntryMode, not name() or valueOf.
     */
    SYNCHRONOUS_ICC("SynchronousICC"),
    TAPPED("Tapped"),
    CONTACTLESS("Contactless"),
    MOBILE("Mobile");

    private final String entryMode;

    EntryMode(String entryMode) {
        this.entryMode = entryMode;
    }

    /**
     * A constant added above needs a matching case here, or its own text maps to null; a null
     * argument throws NullPointerException.
     */
    public static final EntryMode getEntryMode(String entryMode) {
        switch (entryMode) {
        case "RFID":
            return EntryMode.RFID;
        case "Keyed":
            return EntryMode.KEYED;
        case "Manual":
            return EntryMode.MANUAL;
        case "File":
            return EntryMode.FILE;
        case "Scanned":
            return EntryMode.SCANNED;
        case "MagStripe":
            return EntryMode.MAGSTRIPE;
        case "ICC":
            return EntryMode.ICC;
        case "SynchronousICC":
            return EntryMode.SYNCHRONOUS_ICC;
        case "Tapped":
            return EntryMode.TAPPED;
        case "Contactless":
            return EntryMode.CONTACTLESS;
        case "Mobile":
            return EntryMode.MOBILE;
        default:
            return null;
        }
    }

    public String toString() {
        return this.entryMode;
    }
}
