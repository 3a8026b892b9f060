package app.net.exception;

/**
 * A failed call: code is the envelope's code as a decimal string, an HTTP status, or
 * ExceptionHandler's code for a failure below HTTP.
 */
public class ApiException extends Exception {
    private final String code;
    private final String msg;

    public ApiException(String code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    /** The server's message, or the code where the server sent none. */
    public String getDisplayMessage() {
        return msg == null || msg.isEmpty() ? "错误码 " + code : msg;
    }
}
