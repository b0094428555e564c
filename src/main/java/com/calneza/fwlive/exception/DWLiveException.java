/*
 * Checked exception pairing an ErrorCode with an optional text built by joining the given strings.
 */
package com.calneza.fwlive.exception;

public class DWLiveException extends Exception {

    public ErrorCode errorCode;
    public String message;

    public DWLiveException(ErrorCode errorCode, String... messages) {
        this.errorCode = errorCode;
        // With a null or empty array the message stays null, so getMessage returns null; otherwise
        // each string gets a trailing space, so "a","b" gives "a b ".
        if(null != messages && messages.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (String s : messages) {
                sb.append(s).append(" ");
            }
            this.message = sb.toString();
        }
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
