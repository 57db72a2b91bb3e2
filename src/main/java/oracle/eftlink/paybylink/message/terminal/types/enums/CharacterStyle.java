/*
 * Maps output character styles to their text form and back: toString gives the text, while
 * getCharacterStyle matches it exactly and case-sensitively, returning null for unknown text.
 */
package oracle.eftlink.paybylink.message.terminal.types.enums;

/**
 * <b>CharacterStyle</b><br>
 * This enum defines the style of the characters on the output.
 */
public enum CharacterStyle {

    NORMAL("Normal"),
    BOLD("Bold"),
    ITALIC("Italic"),
    UNDERLINE("Underline");

    private final String characterStyle;

    CharacterStyle(String characterStyle) {
        this.characterStyle = characterStyle;
    }

    /**
     * A null argument throws NullPointerException, since a switch on a String dereferences it.
     */
    public static final CharacterStyle getCharacterStyle(String characterStyle) {
        switch (characterStyle) {
        case "Normal":
            return CharacterStyle.NORMAL;
        case "Bold":
            return CharacterStyle.BOLD;
        case "Italic":
            return CharacterStyle.ITALIC;
        case "Underline":
            return CharacterStyle.UNDERLINE;
        default:
            return null;
        }
    }

    public String toString() {
        return this.characterStyle;
    }
}
