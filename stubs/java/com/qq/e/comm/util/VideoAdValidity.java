// Stand-in for the Tencent GDT SDK's com.qq.e.comm.util.VideoAdValidity (not served): a video ad's validity.
package com.qq.e.comm.util;

public enum VideoAdValidity {
    VALID("valid");

    private final String message;

    VideoAdValidity(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
