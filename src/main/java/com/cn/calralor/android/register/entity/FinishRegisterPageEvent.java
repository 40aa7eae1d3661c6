package com.cn.calralor.android.register.entity;

/**
 * Description : 通知register包内所有的Activity完成页面
 */

public class FinishRegisterPageEvent {
}
