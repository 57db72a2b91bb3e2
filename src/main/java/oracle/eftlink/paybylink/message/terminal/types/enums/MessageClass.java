/*
 * Maps the three message classes to their text names and back: toString gives "Service", "Device"
 * or "Event", and getMessageClass turns exactly those strings into constants.
 */
package oracle.eftlink.paybylink.message.terminal.types.enums;

/**
 * <b>MessageClass</b><br>
 * This enum lists the possible message classes.
 */
public enum MessageClass {

    SERVICE("Service"),
    DEVICE("Device"),
    EVENT("Event");

    private final String messageClass;

    MessageClass(String messageClass) {
        this.messageClass = messageClass;
    }

    /**
     * Any other text returns null; a null argument throws NullPointerException.
     */
    public static final MessageClass getMessageClass(String messageClass) {
        switch (messageClass) {
        case "Service":
            return MessageClass.SERVICE;
        case "Device":
            return MessageClass.DEVICE;
        case "Event":
            return MessageClass.EVENT;
        default:
            return null;
        }
    }

    public String toString() {
        return this.messageClass;
    }
}
