/*
 * Previews one local picture and, only after the user confirms in a dialog, reports its deletion
 * by grid position and closes; no file is removed here. initIntentData must have filled path
 * before onCreate displays it, and the actual removal from the list is left to whoever subscribes
 * to PicDelEvent.
 */
package com.cn.calralor.multiplechoicealbun;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.event.PicDelEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 图片预览和删除。Shows the picture at "path"; deleting posts a PicDelEvent with the grid
 * "position" it came from, which PictureSelectFragment removes.
 */
public class ImageDelActivity extends AbsActivity {
    /**
     * Index in the caller's grid, echoed back unchanged in PicDelEvent; Bundle.getInt yields 0
     * when the extra is absent, which would point at the first picture.
     */
    private int position;
    private String path;

    @Override
    protected void initIntentData(Bundle bundle) {
        position = bundle.getInt("position");
        path = bundle.getString("path");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_del);
        // The activity itself handles clicks for both title views, and onClick tells them apart by
        // view id.
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_center_text)).setText("预览");
        TextView tvDelete = (TextView) findViewById(R.id.title_right_tv);
        tvDelete.setText("删除");
        tvDelete.setOnClickListener(this);
        ImageLoader.displayImage(getThisActivity(), path, (ImageView) findViewById(R.id.iv_image));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.title_right_tv:
                // Only the positive button posts anything; the negative button has a null
                // listener, so cancelling just dismisses the dialog and the preview stays open.
                new AlertDialog.Builder(this)
                        .setMessage("要删除这张图片吗？")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PicDelEvent event = new PicDelEvent();
                                event.delPosition = position;
                                // Posted before finish so the subscriber gets the position as this
                                // screen closes; the activity keeps no list of its own to update.
                                EventBus.getDefault().post(event);
                                finish();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                break;
            default:
                break;
        }
    }
}
