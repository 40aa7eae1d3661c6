/*
 * Base upload listener that logs each progress step and ignores errors, leaving only onComplete
 * for subclasses to supply.
 */
package com.cn.calralor.upyun.api;

import com.cn.calralor.utils.LogUtils;

import java.util.List;

/**
 *
 * 上传监听抽象接口
 *
 */
public abstract class UploadImageListener implements UploadImageUtil.UploadListenerInf{

    @Override
    public void onUpload(int curIndex, int count) {
        LogUtils.e("onUpload: 已完成 " + curIndex + "/" + count);
    }

    @Override
    public void onError(String errMsg, List<String> imgUrlList) {
    }

}
