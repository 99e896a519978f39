package unnamed;

/**
 * The answer the leader application page sends through its bridge: code 0 when the application
 * was taken, else a message to show.
 */
public class ApplyResponse {

    private int code;

    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
