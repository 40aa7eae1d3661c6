/*
 * Collects the basics of a video or text subscription (title, intro, up to two tags, a cover image
 * and a content type), then hands them to an upload screen chosen by type. When the screen is
 * started with a positive id, it first loads that subscription from the server and prefills the
 * form. One text watcher and the image-upload callback apply the same completeness rule to enable
 * the next button, and the cover's remote URL is kept in coverImage rather than in any view. On
 * next, the fields are copied into uploadReq and serialized to JSON under "data", and the next
 * screen is started with request code 1101; a RESULT_OK from it is passed back up and this screen
 * finishes.
 */
package com.cn.calralor.android.videocourse;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.cn.calralor.R;
import com.cn.calralor.android.common.NewSelPhotosActivity;
import com.cn.calralor.android.videocourse.entity.EditSubscribeDetailRes;
import com.cn.calralor.android.videocourse.entity.UploadVideoSubscribeReq;
import com.cn.calralor.android.videocourse.entity.VideoSubscribeContent;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.commonlib.callback.HttpResponseListener;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.commonlib.net.HttpManager;
import com.cn.calralor.itf.TextWatcherListener;
import com.cn.calralor.upyun.api.UploadImageListener;
import com.cn.calralor.upyun.api.UploadImageUtil;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class AddNewSubscribeActivity extends BaseActivity {

    @BindView(R.id.title_left_icon)
    View titleLeftIcon;
    @BindView(R.id.title_center_text)
    TextView titleCenterText;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_intro)
    EditText etIntro;
    @BindView(R.id.tv_max_title)
    TextView tvMaxTitle;
    @BindView(R.id.tv_max_intro)
    TextView tvMaxIntro;
    @BindView(R.id.et_tag_1)
    EditText etTag1;
    @BindView(R.id.et_tag_2)
    EditText etTag2;
    @BindView(R.id.iv_add_cover_image)
    ImageView ivAddCoverImage;
    @BindView(R.id.rbt_video)
    RadioButton rbtVideo;
    @BindView(R.id.rbt_text)
    RadioButton rbtText;
    @BindView(R.id.tv_next)
    TextView tvNext;

    /**
     * Built up across the whole screen: userTitle comes from the launch bundle, detail from a
     * loaded subscription, and the rest is filled on the next click, so values set in earlier
     * steps stay in it.
     */
    private UploadVideoSubscribeReq uploadReq = new UploadVideoSubscribeReq();

    private boolean isFromMyCourse;
    /**
     * Zero, the default when "id" is absent, means a new subscription; a positive value triggers
     * getCourseDetail and is sent on as videoId.
     */
    private int subscribeId;

    /**
     * Remote URL of the cover, set from the loaded detail or from the first URL an upload returns;
     * the next button stays disabled while it is empty.
     */
    private String coverImage;

    /**
     * "type" is only passed through to the next screen, "id" selects edit mode, and "data" is read
     * as the user's title text, not as JSON.
     */
    @Override
    protected void initIntentData(Bundle bundle) {
        isFromMyCourse = bundle.getBoolean("type", false);
        subscribeId = bundle.getInt("id", 0);
        uploadReq.userTitle = bundle.getString("data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_subscribe);
        ButterKnife.bind(this);
        titleCenterText.setText("上传订阅");
        setListener();

        // setListener has already run, so the setText calls in getCourseDetail's callback fire the
        // watcher and can enable the next button.
        if (subscribeId > 0)
            getCourseDetail();
    }

    /**
     * Fetches the existing subscription and prefills every field; the progress bar is dismissed in
     * onFinish, so it closes whether the request succeeds or fails.
     */
    private void getCourseDetail() {
        mProgressBar.show();
        HttpManager.request(UriUtil.editSubscribeDetail(spManager.getUser().id, subscribeId),
                new HttpResponseListener<EditSubscribeDetailRes>() {
                    @Override
                    public void onSucceed(EditSubscribeDetailRes response) {
                        // Assigned before the setText calls below, because each of those runs the
                        // watcher, which needs coverImage before it can enable next.
                        coverImage = response.headPic;
                        // The detail list is wrapped in a VideoSubscribeContent and stored as
                        // JSON, the same shape PreSubscribeDetailActivity parses from
                        // uploadReq.detail; an empty or missing list leaves detail unchanged.
                        if (response.detailList != null && response.detailList.size() > 0) {
                            VideoSubscribeContent videoSubscribeContent = new VideoSubscribeContent();
                            videoSubscribeContent.contentList = response.detailList;
                            uploadReq.detail = JSON.toJSONString(videoSubscribeContent);
                        }
                        ImageLoader.displayImage(AddNewSubscribeActivity.this, coverImage, ivAddCoverImage);

                        etTitle.setText(response.name);
                        etIntro.setText(response.intro);
                        // Only the first two tags are shown; a one-element array fills only the
                        // first box.
                        if (response.tag.length > 0)
                            etTag1.setText(response.tag[0]);
                        if (response.tag.length > 1)
                            etTag2.setText(response.tag[1]);
                        // Server type 2 checks the text button and 3 the video button; any other
                        // value leaves both unchecked, and next then starts no screen.
                        rbtText.setChecked(response.type == 2);
                        rbtVideo.setChecked(response.type == 3);

                    }

                    @Override
                    public void onFinish() {
                        mProgressBar.dismiss();
                    }
                });
    }

    private void setListener() {
        etTitle.addTextChangedListener(mTextWatcherListener);
        etIntro.addTextChangedListener(mTextWatcherListener);
        etTag1.addTextChangedListener(mTextWatcherListener);
        etTag2.addTextChangedListener(mTextWatcherListener);
    }

    /**
     * One watcher is shared by all four inputs, so every edit re-checks the whole form rather than
     * just the field that changed.
     */
    private TextWatcherListener mTextWatcherListener = new TextWatcherListener() {

        @Override
        public void afterTextChanged(Editable s) {
            // Next is enabled only when title, intro, at least one tag and a cover URL are all
            // present; for example, title and intro with only tag 2 filled and a cover set enables
            // it.
            if (!TextUtils.isEmpty(etTitle.getText()) && !TextUtils.isEmpty(etIntro.getText())
                    && (!TextUtils.isEmpty(etTag1.getText()) || !TextUtils.isEmpty(etTag2.getText()))
                    && !TextUtils.isEmpty(coverImage)) {
                tvNext.setEnabled(true);
            } else {
                tvNext.setEnabled(false);
            }

            if (TextUtils.isEmpty(etTitle.getText())) {
                tvMaxTitle.setText("0/20");
            } else {
                // Shows the current length against 20, so a 7-character title shows "7/20";
                // nothing here enforces the limit.
                tvMaxTitle.setText(etTitle.getText().length() + "/20");
            }

            if (TextUtils.isEmpty(etIntro.getText())) {
                tvMaxIntro.setText("0/100");
            } else {
                tvMaxIntro.setText(etIntro.getText().length() + "/100");
            }

        }
    };

    /**
     * Uploads one local image path and takes the first returned URL as the cover; a null or empty
     * result leaves the previous cover and button state as they were.
     */
    private void uploadImage(String localImage) {
        mProgressBar.show();
        UploadImageUtil.upload(localImage, new UploadImageListener() {
            @Override
            public void onComplete(List<String> resultImages) {
                mProgressBar.dismiss();
                if (resultImages != null && resultImages.size() > 0) {
                    coverImage = resultImages.get(0);
                    ImageLoader.displayImage(getThisActivity(), coverImage, ivAddCoverImage);

                    // Repeats the watcher's rule because setting the cover changes no text, so the
                    // watcher would not run.
                    if (!TextUtils.isEmpty(etTitle.getText()) && !TextUtils.isEmpty(etIntro.getText())
                            && (!TextUtils.isEmpty(etTag1.getText()) || !TextUtils.isEmpty(etTag2.getText()))
                            && !TextUtils.isEmpty(coverImage)) {
                        tvNext.setEnabled(true);
                    } else {
                        tvNext.setEnabled(false);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled picker, are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1101) {
                // 1101 is the code used to start either upload screen; success there is passed on
                // to this screen's own caller.
                setResult(RESULT_OK);
                finish();
            } else if (requestCode == 1001) {
                if (data != null) {
                    // return images
                    @SuppressWarnings("unchecked")
                    List<String> result = (ArrayList<String>) data.getSerializableExtra(
                            NewSelPhotosActivity.KEY_RESULT_ITEMS);
                    if (result != null) {
                        // Only the first picked path is used, matching the single-selection picker
                        // started with code 1001.
                        uploadImage(result.get(0));
                    }
                }
            }
        }
    }

    @OnClick({R.id.title_left_icon, R.id.iv_add_cover_image, R.id.tv_next})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                // Leaving always goes through a confirmation dialog; the negative button has no
                // listener and only closes the dialog.
                new AlertDialog.Builder(this).setTitle("确认放弃此次编辑?").setNegativeButton("取消",null).setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).show();
                break;
            case R.id.iv_add_cover_image:
                // Hides the keyboard before showing the chooser; index 0 opens the gallery picker
                // and any other index the camera, and both report back under 1001.
                hideInputWindow();
                new AlertDialog.Builder(this)
                        .setItems(new String[]{"相册", "相机"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(which==0){
                                    NewSelPhotosActivity.singleSelImage
                                            (getThisActivity(), 1001, false,
                                                    498,
                                                    420);
                                }else {
                                    NewSelPhotosActivity.openCamera
                                            (getThisActivity(), 1001, false,
                                                    498,
                                                    420);
                                }
                            }
                        }).show();
                break;
            case R.id.tv_next:
                uploadReq.videoId = subscribeId;
                uploadReq.name = etTitle.getText().toString().trim();
                uploadReq.intro = etIntro.getText().toString().trim();
                // Builds a comma-separated tag string: "yoga" and "diet" give "yoga,diet", and a
                // single filled box gives just that tag.
                if (!TextUtils.isEmpty(etTag1.getText()) && !TextUtils.isEmpty(etTag2.getText())) {
                    uploadReq.tags = etTag1.getText().toString().trim() + "," + etTag2.getText().toString().trim();
                } else if (!TextUtils.isEmpty(etTag1.getText())) {
                    uploadReq.tags = etTag1.getText().toString().trim();
                } else if (!TextUtils.isEmpty(etTag2.getText())) {
                    uploadReq.tags = etTag2.getText().toString().trim();
                }
                // The request is serialized only after type is set, so the next screen receives
                // the full request as a JSON string in "data".
                uploadReq.headPic = coverImage;
                Bundle bundle = new Bundle();
                bundle.putBoolean("type", isFromMyCourse);
                // 视频或图文类型，走不同的流程
                if (rbtVideo.isChecked()) {
                    uploadReq.type = 3;
                    bundle.putString("data", JSON.toJSONString(uploadReq));
                    goToOthersForResult(UploadVideoSubscribeActivity.class, bundle, 1101);
                } else if (rbtText.isChecked()) {
                    uploadReq.type = 2;
                    bundle.putString("data", JSON.toJSONString(uploadReq));
                    goToOthersForResult(UploadTextSubscribeActivity.class, bundle, 1101);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Sends back presses through the same confirmation dialog as the title bar's left icon.
        titleLeftIcon.performClick();
    }
}
