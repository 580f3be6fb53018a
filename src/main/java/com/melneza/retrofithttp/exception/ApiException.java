package com.melneza.retrofithttp.exception;

/** A failed request: code is the HTTP status, or NO_RESPONSE when no answer arrived. */
public class ApiException extends Exception {
    public static final int NO_RESPONSE = -1;

    private final int code;

    public ApiException(String message, Throwable cause, int code) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
