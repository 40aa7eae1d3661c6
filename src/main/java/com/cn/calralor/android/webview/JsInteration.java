/*
 * Declares an empty public class with no members.
 */
package com.cn.calralor.android.webview;

public class JsInteration {
}
