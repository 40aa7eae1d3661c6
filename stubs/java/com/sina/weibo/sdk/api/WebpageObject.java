// Stand-in for the Weibo SDK 3.x WebpageObject: a web page to share (fields in BaseMediaObject).
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
}
