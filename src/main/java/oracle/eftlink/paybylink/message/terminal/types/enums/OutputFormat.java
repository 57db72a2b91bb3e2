/*
 * Maps output formats to their text names and back; toString returns the stored text and
 * getOutputFormat matches it exactly.
 */
package oracle.eftlink.paybylink.message.terminal.types.enums;

/**
 * <b>OutputFormat</b><br>
 * This enum lists the possible output formats.
 */
public enum OutputFormat {

    MESSAGE_REF("MessageRef"),
    TEXT("Text"),
    XHTML("XHTML"),
    /**
     * The text is "BarCode" with a capital C, so getOutputFormat("Barcode") returns null.
     */
    BARCODE("BarCode");

    private final String outputFormat;

    OutputFormat(String outputFormat) {
        this.outputFormat = outputFormat;
    }

    /**
     * Unknown text returns null; a null argument throws NullPointerException.
     */
    public static final OutputFormat getOutputFormat(String outputFormat) {
        switch (outputFormat) {
        case "MessageRef":
            return OutputFormat.MESSAGE_REF;
        case "Text":
            return OutputFormat.TEXT;
        case "XHTML":
            return OutputFormat.XHTML;
        case "BarCode":
            return OutputFormat.BARCODE;
        default:
            return null;
        }
    }

    public String toString() {
        return this.outputFormat;
    }
}
