/*
 * Maps the result of a response, success, failure or partial, to its text name and back via
 * toString and getResult.
 */
package oracle.eftlink.paybylink.message.terminal.types.enums;

/**
 * <b>Result</b><br>
 * This enum lists the different possible values for the result.
 */
public enum Result {

    SUCCESS("Success"),
    FAILURE("Failure"),
    PARTIAL("Partial");

    private final String result;

    Result(String result) {
        this.result = result;
    }

    /**
     * Unknown text returns null and a null argument throws NullPointerException.
     */
    public static final Result getResult(String result) {
        switch (result) {
        case "Success":
            return Result.SUCCESS;
        case "Failure":
            return Result.FAILURE;
        case "Partial":
            return Result.PARTIAL;
        default:
            return null;
        }
    }

    public String toString() {
        return this.result;
    }
}
