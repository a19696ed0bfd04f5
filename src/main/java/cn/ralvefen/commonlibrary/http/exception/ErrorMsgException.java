package cn.ralvefen.commonlibrary.http.exception;

/**
 * An error to show the user: the server's message and its error code.
 */
public class ErrorMsgException extends Exception {
    private final int mCode;

    public ErrorMsgException(int code, String msg) {
        super(msg);
        this.mCode = code;
    }

    public int getCode() {
        return this.mCode;
    }
}
