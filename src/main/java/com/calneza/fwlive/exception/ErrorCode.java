/*
 * Lists failure categories, each bound to a fixed negative integer code from -10 to -14.
 */
package com.calneza.fwlive.exception;

public enum  ErrorCode {

    NETWORK_ERROR(-10),
    PROCESS_FAIL(-11),
    INVALID_REQUEST(-12),
    DOC_LOAD_FAILED(-13),
    DOC_PAGE_INFO_FAILED(-14);

    public int code;
    private ErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
