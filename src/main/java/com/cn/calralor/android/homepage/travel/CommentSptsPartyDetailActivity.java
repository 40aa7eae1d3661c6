/*
 * Lets the user post a text comment with optional pictures for an activity whose integer id
 * arrives in the intent. Submitting requires non-blank text, then uploads the picked images with
 * UploadImgListTask. Once the upload returns one result per image, the text and the comma-joined
 * results are sent through CommentPartyDetailTask. A successful post returns RESULT_OK and closes
 * the screen; the back key asks for confirmation first, and onDestroy cancels whichever tasks were
 * started.
 */
package com.cn.calralor.android.homepage.travel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.CommentPartyDetailTask;
import com.cn.calralor.loader.UploadImgListTask;
import com.cn.calralor.multiplechoicealbun.AbsActivity;
import com.cn.calralor.multiplechoicealbun.PictureSelectFragment;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class CommentSptsPartyDetailActivity extends AbsActivity {

    private EditText etContent;
    private PictureSelectFragment fragment;
    private int activityId;
    private AlertDialog alertDialog;
    private CommentPartyDetailTask commentTask;
    private UploadImgListTask uploadImgListTask;
    private Uri uri;
    private static final Integer IS_DYNAMIC_SHARE =100;


    @Override
    protected void initIntentData(Bundle bundle) {
        // Bundle.getInt yields 0 when no "id" extra is present, and that 0 would then be sent with
        // the comment.
        activityId = bundle.getInt("id");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setListener();
    }

    private void initView(){

        // The layout must be set before the findViewById lookups below, or they would return null.
        setContentView(R.layout.activity_comment_spts_party_detail);
        ((TextView) findViewById(R.id.title_center_text)).setText("晒一下");
        ((TextView) findViewById(R.id.title_right_tv)).setText("提交");
        etContent = (EditText) findViewById(R.id.et_comment_spts_party_detail);
        fragment = new PictureSelectFragment();
        replaceFragment(R.id.fl_select_pic_comment_spts_party_detail, fragment, false);
    }

    private void setListener(){
        // Both title views route to onClick, which tells them apart by view id.
        findViewById(R.id.title_right_tv).setOnClickListener(this);
        findViewById(R.id.title_left_icon).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.title_right_tv:
                // Input made only of whitespace, such as "   ", trims to empty and is rejected
                // before any upload starts.
                if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
                    ToastUtil.toast("内容不能为空");
                    return;
                }
                uploatImages();
                break;
        }
    }

    @Override
    public void onBackPressed() {
            // The back key never closes the screen directly; only the dialog's confirm button
            // calls finish.
            new AlertDialog.Builder(this).setTitle("放弃此次编辑?")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            }).show();

    }

    private void commitComment(List<String> photosList) {
        // Besides trimming, every inner space is removed, so "a b " is sent as "ab".
        String content = etContent.getText().toString().trim().replace(" ", "");
        String photoSrc = "";
        if (photosList != null) {
            StringBuilder sb = new StringBuilder();
            // Joins the entries with commas and no trailing comma, so [x, y, z] becomes "x,y,z"; a
            // null list leaves photoSrc empty.
            for (int i = 0; i < photosList.size(); i++) {
                sb.append(photosList.get(i));
                if (i != photosList.size() - 1) {
                    sb.append(",");
                }
            }
            photoSrc = sb.toString();
        }
        commentTask = new CommentPartyDetailTask(
                new OnPostResultListener<BaseEntity>() {
                    @Override
                    public void onPostResult(BaseEntity baseEntity) {
                        // Dismissed on every callback. A null result shows no toast and leaves the
                        // screen open, so the user can submit again.
                        mProgressBar.dismiss();
                        if (baseEntity != null) {
                            if (baseEntity.isSuccess()) {
                                ToastUtil.toast("分享成功");

                                // RESULT_OK tells the calling screen that a post was made.
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ToastUtil.toast(baseEntity.message);
                            }
                        }
                    }
                });
        commentTask.execute(UriUtil.commentSptsPartyDetail(
                MyApplication.getInstance().sharedPreferencesFactory.getUser().id, activityId, content, photoSrc));
    }

    /**
     * 上传图片列表
     */
    private void uploatImages() {
        List<String> imgPathList = new ArrayList<>();
        for (int i = 0; i < fragment.getPicList().size(); i++) {
            String imgPath = fragment.getPicList().get(i);
            // Empty paths and any path containing "default" are skipped, so they are neither
            // uploaded nor counted against the results.
            if (!TextUtils.isEmpty(imgPath) && !imgPath.contains("default")) {
                imgPathList.add(imgPath);
            }
        }
        // Shown before either branch. The comment callback or a failed upload dismisses it.
        mProgressBar.show();
        if (imgPathList.size() > 0) {
            // Copied into an array that the anonymous task below also reads to compare the number
            // of results.
            String[] imgStrs = new String[imgPathList.size()];
            imgPathList.toArray(imgStrs);
            uploadImgListTask = new UploadImgListTask() {
                @Override
                protected void onPostExecute(List<String> strings) {
                    // A short list means an upload failed; the comment is not posted.
                    if (strings.size() < imgStrs.length) {
                        mProgressBar.dismiss();
                        ToastUtil.toast("图片上传失败");
                        return;
                    }
                    // Reached only when there are at least as many results as images sent.
                    commitComment(strings);
                }
            };
            uploadImgListTask.execute(imgStrs);
        } else {
            // With no picture picked, the comment goes out at once with an empty photo string.
            commitComment(null);
        }

    }

    @Override
    protected void onDestroy() {
        // Each task started here is cancelled, interrupting it if running, before the base
        // teardown.
        if (uploadImgListTask != null) {
            uploadImgListTask.cancel(true);
        }
        if (commentTask != null) {
            commentTask.cancel(true);
        }
        super.onDestroy();
    }
}
