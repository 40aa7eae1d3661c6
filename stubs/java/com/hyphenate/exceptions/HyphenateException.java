// Stand-in for the Hyphenate (Easemob 3.x) chat SDK's HyphenateException: the checked exception
// that the stand-in chat client's synchronous calls throw, carrying an EMError code.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    private final int errorCode;

    public HyphenateException(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getDescription() {
        return getMessage();
    }
}
