// Stand-in for the Hyphenate (Easemob 3.x) chat SDK's EMError: the error codes that the stand-in
// chat client passes to EMCallBack.onError and puts into HyphenateException.
package com.hyphenate;

public class EMError {

    /** No error. */
    public static final int EM_NO_ERROR = 0;
    /** Empty user name at login. */
    public static final int INVALID_USER_NAME = 101;
    /** Empty password at login. */
    public static final int INVALID_PASSWORD = 102;
    /** Another user is still logged in on this client. */
    public static final int USER_ALREADY_LOGIN = 200;
    /** The call needs a logged-in user. */
    public static final int USER_NOT_LOGIN = 201;
    /** The named user is not in the list the call works on (e.g. the black list). */
    public static final int USER_NOT_FOUND = 204;
}
