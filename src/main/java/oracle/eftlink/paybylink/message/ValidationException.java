/*
 * Checked exception that carries an optional error code and the names of the class and method that
 * raised it, together with shared error-code and message constants. The named constructors fill in
 * those fields, and getMessage puts "class.method: " in front of the base message only when both
 * names are set. The plain constructors leave errorCode at 0 and both names null, so their
 * getMessage is just the base message.
 */
package oracle.eftlink.paybylink.message;

/**
 * Checked exception for validation and processing errors
 */
public class ValidationException extends Exception {

    private static final long serialVersionUID = 1L;

    // error codes
    public static final int E_COMMS_TIMED_OUT = 1;
    /**
     * Codes run from 1 to 7, so the 0 left by the plain constructors matches none of them.
     */
    public static final int E_SERVER_ERROR = 2;
    public static final int E_UNSUPPORTED_OPERATION = 3;
    public static final int E_GENERAL_VALIDATION_ERROR = 4;
    public static final int E_PARAMETERS_MISSING = 5;
    public static final int E_TRANSACTION_CANCELLED = 6;
    public static final int E_ADYEN_RESPONSE_INVALID_NULL_OR_EMPTY = 7;

    // error messages
    public static final String EM_CANNOT_BE_NULL = "Value cannot be null";
    public static final String EM_CANNOT_BE_NULL_OR_EMPTY = "Value cannot be null or empty";
    /**
     * The {0} in this template and in later ones marks where a caller puts its detail text, such
     * as the unsupported action id built in the terminal handler.
     */
    public static final String EM_UNSUPPORTED_OPERATION = "Unsupported operation. {0}";
    public static final String EM_RESPONSE_NULL_ATTEMPT_REVERSAL = "Adyen response returned null or empty, attempt reversal";
    public static final String EM_RESPONSE_INVALID_TRUNCATED_OR_EMPTY_ATTEMPT_REVERSAL = "Adyen response invalid; truncated or empty, attempt reversal";
    public static final String EM_COMMS_TIMED_OUT = "The server timed out when attempting to perform request {0}";
    public static final String EM_TRANSACTION_CANCELLED = "Transaction cancelled";
    public static final String EM_PARAMETERS_MISSING = "Required HTTP parameters missing: {0}";
    public static final String EM_MESSAGE_HEADER_VALIDATION_FAILED = "MessageHeader validation failed. Can not verify the authenticity of the message received";
    public static final String EM_HMAC_VALIDATION_FAILED = "HMAC validation failed. Can not verify the authenticity of the message received";
    public static final String EM_REQUEST_AMOUNT_AND_LINK_DATA_AMOUNT_MISMATCH = "The CardServiceRequest TotalAmount and the LinkData Value do not match. Aborting transaction";

    // other data, available for debugging and analysing
    protected int errorCode;
    /**
     * These stay null unless a named constructor or a setter fills them, and getMessage checks
     * both.
     */
    protected String className;
    protected String methodName;

    /**
     * Constructor
     */
    public ValidationException() {
        super();
    }

    /**
     * Constructor
     */
    public ValidationException(String message) {
        super(message);
    }

    /**
     * Constructor
     */
    public ValidationException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Constructor
     */
    public ValidationException(Throwable cause) {
        super(cause);
    }

    /**
     * Constructor
     */
    public ValidationException(String className, String methodName, Throwable t) {

        super(t);

        // When an exception wraps a throwable, it is classed as a server error, and its base
        // message comes from the cause, which for Exception is the cause's toString.
        this.errorCode = E_SERVER_ERROR;
        this.className = className;
        this.methodName = methodName;
    }

    /**
     * Constructor
     */
    public ValidationException(String className, String methodName, String message) {

        // With no explicit code given, the general validation error code is used.
        this(className, methodName, E_GENERAL_VALIDATION_ERROR, message);
    }

    /**
     * Constructor
     */
    public ValidationException(String className, String methodName, int errorCode, String message) {

        super(message);

        this.errorCode = errorCode;
        this.className = className;
        this.methodName = methodName;
    }

    /**
     * Return the error code
     *
     * @return error code
     */
    public int getErrorCode() {

        return errorCode;
    }

    /**
     * Set the error code
     *
     * @param errorCode new errorCode
     */
    public void setErrorCode(int errorCode) {

        this.errorCode = errorCode;
    }

    /**
     * Return the class name
     *
     * @return className
     */
    public String getClassName() {

        return className;
    }

    /**
     * Set the class name
     *
     * @param className new className
     */
    public void setClassName(String className) {

        // Setting either name to null makes getMessage drop the whole prefix.
        this.className = className;
    }

    /**
     * Return the method name
     *
     * @return methodName
     */
    public String getMethodName() {

        return methodName;
    }

    /**
     * Set the method name
     *
     * @param methodName new methodName
     */
    public void setMethodName(String methodName) {

        this.methodName = methodName;
    }

    /**
     * Return the exception message
     *
     * @return error message
     */
    @Override
    public String getMessage() {

        // For example, className "TerminalActionHandler", methodName "handleAction()" and message
        // "Unsupported operation. x" give "TerminalActionHandler.handleAction(): Unsupported
        // operation. x". If the base message is null, string concatenation writes the word "null"
        // after the prefix.
        if (getClassName() == null || getMethodName() == null) {
            return super.getMessage();
        } else {
            return getClassName() + "." + getMethodName() + ": " + super.getMessage();
        }
    }
}
