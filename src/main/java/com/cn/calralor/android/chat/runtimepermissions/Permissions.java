/*
 * Package-private enum of three permission states: granted, denied or not found.
 */
package com.cn.calralor.android.chat.runtimepermissions;

enum Permissions {
    GRANTED,
    DENIED,
    NOT_FOUND
}
