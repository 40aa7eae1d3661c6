/*
 * Lists the two request methods HttpTask can send: GET and POST.
 */
package com.cn.calralor.commonlib.net.http;

public enum Method {
	GET,
	POST;

	private Method(){
	}
}
