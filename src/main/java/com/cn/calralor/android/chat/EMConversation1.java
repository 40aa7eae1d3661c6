/*
 * Declares an empty class with no fields, methods or explicit supertype.
 */
package com.cn.calralor.android.chat;

public class EMConversation1{}
