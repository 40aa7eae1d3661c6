/*
 * Second registration step: collects the owner's avatar and name into a new User, then hands it to
 * RegisterStep3Activity. An avatar URL passed in the intent is shown at once, then downloaded and
 * uploaded again by DownAndUpUserHeadTask and UploadImageUtil. A photo picked from the gallery or
 * camera comes back through onActivityResult and goes through the same upload. Only the uploaded
 * URL is stored in userInfo.headPic. The back icon and back key only show a dialog, so the page
 * closes when a FinishRegisterPageEvent arrives.
 */
package com.cn.calralor.android.register;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.common.NewSelPhotosActivity;
import com.cn.calralor.android.register.entity.FinishRegisterPageEvent;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.entity.DownImageRes;
import com.cn.calralor.entity.User;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.DownAndUpUserHeadTask;
import com.cn.calralor.upyun.api.UploadImageListener;
import com.cn.calralor.upyun.api.UploadImageUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterStep2Activity extends BaseActivity {

    private ImageView ivHead;
    private EditText editText;

    /**
     * Avatar URL and display name from the intent; either may be absent, and onCreate only uses
     * non-empty values.
     */
    private String userThirdImage;
    private String userThirdName;
    private DownAndUpUserHeadTask downAndUpUserHeadTask;

    /**
     * Built empty in onCreate; headPic is filled by a finished upload and name when Next is
     * tapped.
     */
    private User userInfo;

    @Override
    protected void initIntentData(Bundle intentBundle) {
        // Read under the keys "image" and "name"; onCreate reads these fields after super.onCreate
        // returns, so they must be set by then.
        userThirdImage = intentBundle.getString("image");
        userThirdName = intentBundle.getString("name");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_pet_step2);
        // Registering here lets onEventMainThread close this page once registration finishes in
        // RegisterStep5Activity.
        EventBus.getDefault().register(this);

        findViewById(R.id.title_left_icon).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_center_text)).setText("主人姓名");
        TextView tvAdd = ((TextView) findViewById(R.id.title_right_tv));
        tvAdd.setTextColor(UIUtils.getColor(R.color.pink));
        tvAdd.setText("下一步");
        tvAdd.setOnClickListener(this);

        ivHead = ((ImageView) findViewById(R.id.iv_head));
        ivHead.setOnClickListener(this);

        editText = ((EditText) findViewById(R.id.et_name));
        editText.setHint("请在此输入您的名字");

        userInfo = new User();

        // The image is shown straight from its URL for quick feedback, but headPic stays empty
        // until the download-then-upload chain succeeds.
        if (!TextUtils.isEmpty(userThirdImage)) {
            ImageLoader.displayImage(getThisActivity(), userThirdImage, ivHead);
            downAndUpUserHead(userThirdImage);
        }

        if (!TextUtils.isEmpty(userThirdName)) {
            editText.setText(userThirdName);
            // Puts the cursor after the prefilled name so the user can keep typing at its end.
            editText.setSelection(userThirdName.length());
        }
    }

    /**
     * Downloads the remote image to a local file, then passes that path to uploadUserHead; the
     * task is kept in a field so onDestroy can cancel it.
     */
    private void downAndUpUserHead(String imageHead) {
        downAndUpUserHeadTask = new DownAndUpUserHeadTask(new OnPostResultListener<DownImageRes>() {
            @Override
            public void onPostResult(DownImageRes result) {
                // The spinner is dismissed before the null check, so a failed download clears it
                // and leaves headPic unset.
                mProgressBar.dismiss();
                if (result != null) {
                    uploadUserHead(result.localImagePath);
                }
            }
        });
        mProgressBar.show();
        downAndUpUserHeadTask.execute(imageHead);
    }

    private void uploadUserHead(String localImage) {
        // Shown again because the download callback dismissed it; the upload callback dismisses it
        // in turn.
        mProgressBar.show();
        UploadImageUtil.upload(localImage, new UploadImageListener() {
            @Override
            public void onComplete(List<String> resultImages) {
                mProgressBar.dismiss();
                // Only the first returned URL is used; a null or empty list leaves the previous
                // avatar and headPic unchanged.
                if (resultImages != null && resultImages.size() > 0) {
                    userInfo.headPic = resultImages.get(0);
                    ImageLoader.displayImage(getThisActivity(), resultImages.get(0), ivHead);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code used by both the gallery and camera launches below, so one
        // branch handles both sources.
        if (resultCode == RESULT_OK && requestCode == 1001 && data != null) {
            List<String> images = (ArrayList<String>) data.getSerializableExtra(NewSelPhotosActivity.KEY_RESULT_ITEMS);
            // Only the first selected path is uploaded.
            if (images != null && images.size() > 0)
                uploadUserHead(images.get(0));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                // The back icon does not close the page; it only shows a reminder with a single
                // dismissing button.
                new AlertDialog.Builder(RegisterStep2Activity.this)
                        .setMessage("一定要告诉萌萌主人的信息哦")
                        .setPositiveButton("确定", null)
                        .show();
                break;
            case R.id.iv_head:
                new AlertDialog.Builder(this)
                        .setItems(new String[]{"相册", "相机"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Index 0 is the first dialog item, which opens single-image
                                // gallery selection; any other index opens the camera.
                                if (which == 0) {
                                    NewSelPhotosActivity.singleSelImage(getThisActivity(),
                                            1001, false,
                                            160, 160);
                                } else {
                                    NewSelPhotosActivity.openCamera(getThisActivity(),
                                            1001,
                                            160,
                                            160);
                                }
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                break;
            case R.id.title_right_tv:
                // The avatar is checked before the name, so with both missing only the avatar
                // message shows.
                if (TextUtils.isEmpty(userInfo.headPic)) {
                    ToastUtil.toast("还没有设置头像哦~");
                } else if (TextUtils.isEmpty(editText.getText())) {
                    ToastUtil.toast("还没有设置名字哦~");
                } else {
                    // The name is copied into userInfo only here, after validation, just before
                    // the User is passed on.
                    userInfo.name = editText.getText().toString();
                    RegisterStep3Activity.start(this, userInfo);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key shows the same reminder instead of
        // finishing the activity.
        new AlertDialog.Builder(RegisterStep2Activity.this)
                .setMessage("一定要告诉萌萌主人的信息哦")
                .setPositiveButton("确定", null)
                .show();
    }

    @Override
    protected void onDestroy() {
        // The registration check keeps unregister from being called when this object is not
        // registered.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        // Cancelling with true interrupts a running download, which keeps its callback from
        // starting an upload for a destroyed page.
        if (downAndUpUserHeadTask != null)
            downAndUpUserHeadTask.cancel(true);
        super.onDestroy();
    }

    /**
     * Runs on the main thread, so finish can be called directly from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishRegisterPageEvent event) {
        finish();
    }
}
