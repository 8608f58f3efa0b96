/*
 * An immutable pair of an error code and a message; the no-argument constructor gives code -1 with
 * a fixed default message, and toString shows both for logs.
 */
package com.obratix.android.uo;

/** An error handed to the game's listeners: a code and a message. */
public class ObraTixError {
    private final int errorCode;
    private final String errorMessage;

    public ObraTixError() {
        this(-1, "未知错误");
    }

    public ObraTixError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "ObraTixError{code=" + errorCode + ", message=" + errorMessage + "}";
    }
}
