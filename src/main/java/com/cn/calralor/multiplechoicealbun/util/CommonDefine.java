/*
 * Holds the photo picker's request codes for camera, gallery and delete, along with a fixed path
 * where a camera shot is stored for a while.
 */
package com.cn.calralor.multiplechoicealbun.util;

public class CommonDefine {
	
	public static final int TAKE_PICTURE_FROM_CAMERA = 100; // 拍照
	
	public static final int TAKE_PICTURE_FROM_GALLERY = 200; // 相册
	
	public static final int DELETE_IMAGE = 300; // 删除图片
	
	public static final String FILE_PATH = "/sdcard/syscamera.jpg";// 照相后临时存放图片位置
}
