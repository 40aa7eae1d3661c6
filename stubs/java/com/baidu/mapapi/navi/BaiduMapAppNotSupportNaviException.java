/*
 * Stand-in for the Baidu Map SDK's BaiduMapAppNotSupportNaviException: thrown when no Baidu Map
 * app that can navigate is installed.
 */
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends RuntimeException {
    public BaiduMapAppNotSupportNaviException(String message) {
        super(message);
    }
}
