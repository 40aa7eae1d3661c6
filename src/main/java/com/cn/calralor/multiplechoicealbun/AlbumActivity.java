package com.cn.calralor.multiplechoicealbun;

import android.content.Intent;
import android.os.Bundle;

import com.cn.calralor.commonlib.image.GlideImageLoader;
import com.cn.calralor.event.PicListChangeEvent;
import com.cn.calralor.utils.ToastUtil;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 相册多选。Opens the image picker's grid for the pictures still allowed and answers with a
 * PicListChangeEvent holding the pictures passed in under "dataList" followed by the new ones.
 * Extras: "dataList" (already chosen paths), "maxCount" (limit for this pick; SELECT_MAX_COUNT
 * when absent), "type" (true when DynamicFragment asked, copied to isFromDynamicFragment).
 */
public class AlbumActivity extends AbsActivity {

    /**
     * Shared limit of pictures for a post; PictureSelectFragment may change it.
     */
    public static int SELECT_MAX_COUNT = 9;

    private static final int REQUEST_PICK = 1001;

    private ArrayList<String> dataList;
    private int maxCount;
    private boolean isFromDynamicFragment;

    @Override
    protected void initIntentData(Bundle bundle) {
        dataList = bundle.getStringArrayList("dataList");
        maxCount = bundle.getInt("maxCount", 0);
        isFromDynamicFragment = bundle.getBoolean("type", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        if (maxCount <= 0) {
            maxCount = SELECT_MAX_COUNT;
        }
        // On recreation the picker is already open and its answer comes to onActivityResult.
        if (savedInstanceState != null) {
            return;
        }
        int remain = maxCount - dataList.size();
        if (remain <= 0) {
            ToastUtil.toast("最多只能选择" + maxCount + "张图片");
            finish();
            return;
        }
        // The picker is shared with NewSelPhotosActivity, so every setting is written here.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(false);
        imagePicker.setMultiMode(true);
        imagePicker.setCrop(false);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(remain);
        startActivityForResult(new Intent(this, ImageGridActivity.class), REQUEST_PICK);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK && data != null) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (images != null && images.size() > 0) {
                ArrayList<String> result = new ArrayList<>(dataList);
                for (ImageItem item : images) {
                    // A picture already chosen is not added twice, and the limit is kept.
                    if (item.path != null && !result.contains(item.path) && result.size() < maxCount) {
                        result.add(item.path);
                    }
                }
                PicListChangeEvent event = new PicListChangeEvent();
                event.dataList = result;
                event.isFromDynamicFragment = isFromDynamicFragment;
                EventBus.getDefault().post(event);
            }
        }
        // A cancelled pick posts nothing, so the caller keeps its pictures.
        finish();
    }
}
