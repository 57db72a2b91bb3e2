package oracle.eftlink.paybylink.message;

/**
 * This is the interface for all Adyen messages passed between the EPS requester and server in EFTLink
 */
public interface AdyenMessage extends Cloneable {

    /**
     * Adds the data from another AdyenMessage to this message
     *
     * @param message Another {@link AdyenMessage} from which to retrieve the data to be added to the current message
     *
     * @throws ValidationException Throw message
     */
    void addData(AdyenMessage message) throws ValidationException;

    /**
     * Adds the data containing the element and its value to the current message
     * @param element The element to be added to the JSON
     * @param data The value to be added to the JSON
     *
     * @throws ValidationException Throw message
     */
    void addData(String element, Object data) throws ValidationException;

    /**
     * Remove the message entity data
     *
     * @throws ValidationException Throw message
     */
    void addEntityData() throws ValidationException;

    /**
     * Populate the message with request details from the POS
     *
     * @param data JSON string for whole message
     * @param validate To indicate if message requires validation
     *
     * @throws ValidationException Throw message
     */
    void setData(String data, boolean validate) throws ValidationException;

    /**
     * Populate the message with request details from the POS
     *
     * @param data JSON string for whole message
     * @param validate To indicate if message requires validation
     * @param suppressLog To suppress the logging of possible sensitive information
     *
     * @throws ValidationException Throw message
     */
    void setData(String data, boolean validate, boolean suppressLog) throws ValidationException;

    /**
     * Return the message request from the POS as a JSON serialised string
     *
     * @param validate To indicate if message requires validation
     *
     * @return the message request from the POS as a JSON serialised string
     *
     * @throws ValidationException Throw message
     */
    String getData(boolean validate) throws ValidationException;

    /**
     * Return the message request from the POS as a JSON serialised string
     *
     * @param validate To indicate if message requires validation
     * @param suppressLog To suppress the logging of possible sensitive information
     *
     * @return the message request from the POS as a JSON serialised string
     *
     * @throws ValidationException Throw message
     */
    String getData(boolean validate, boolean suppressLog) throws ValidationException;

    /**
     * Remove the data whose keys do not match any of passed in elements
     *
     * @param elements The data identifiers
     */
    void removeData(String... elements);
}
