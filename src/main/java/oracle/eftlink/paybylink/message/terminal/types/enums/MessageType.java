/*
 * Maps the kind of message body, request, response or notification, to its text name and back
 * through toString and getMessageType.
 */
package oracle.eftlink.paybylink.message.terminal.types.enums;

/**
 * <b>MessageType</b><br>
 * This enum defines the type of the body of the Message.Body element.
 */
public enum MessageType {

    REQUEST("Request"),
    RESPONSE("Response"),
    NOTIFICATION("Notification");

    private final String messageType;

    MessageType(String messageType) {
        this.messageType = messageType;
    }

    /**
     * Case-sensitive: "Response" gives RESPONSE, "response" gives null; a null argument throws
     * NullPointerException.
     */
    public static final MessageType getMessageType(String messageType) {
        switch (messageType) {
        case "Request":
            return MessageType.REQUEST;
        case "Response":
            return MessageType.RESPONSE;
        case "Notification":
            return MessageType.NOTIFICATION;
        default:
            return null;
        }
    }

    public String toString() {
        return this.messageType;
    }
}
