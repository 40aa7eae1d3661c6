/*
 * Reuses the TakePhotoActivity flow and changes only the output file name.
 */
package com.cn.calralor.base;

import com.cn.calralor.android.TakePhotoActivity;

/**
 * 会员卡封面选图：与 TakePhotoActivity 相同，图片存为图片缓存目录下的 vip.jpg
 */
public class VipPhotoActivity extends TakePhotoActivity {

    @Override
    protected String getOutputFileName() {
        return "vip.jpg";
    }
}
