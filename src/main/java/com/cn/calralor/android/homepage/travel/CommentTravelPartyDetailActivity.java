/*
 * Lets the user post a text comment with optional pictures for a travel activity whose string id
 * arrives in the intent. Submitting requires non-blank text, then uploads the picked images with
 * UploadImgListTask. Once there is one result per image, the text and the comma-joined results go
 * out through CommentPartyDetailTask to the travel comment address. A successful post returns
 * RESULT_OK and closes the screen; the back key asks for confirmation first, and onDestroy cancels
 * the started tasks.
 */
package com.cn.calralor.android.homepage.travel;

import android.app.AlertDialog;
import android.content.DialogInterface;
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

public class CommentTravelPartyDetailActivity extends AbsActivity {

    private EditText etContent;
    private PictureSelectFragment fragment;
    private String activityId;
    private AlertDialog alertDialog;
    private CommentPartyDetailTask commentTask;
    private UploadImgListTask uploadImgListTask;


    @Override
    protected void initIntentData(Bundle bundle) {
        // Bundle.getString returns null when no "id" extra is present, and that null is passed on
        // when the comment is built.
        activityId = bundle.getString("id");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setListener();
    }

    private void initView(){

        // Reuses the sports comment screen's layout and view ids, so changing that layout affects
        // both screens.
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
                // Whitespace-only input trims to empty and is rejected before any upload starts.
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
        // Only the dialog's confirm button finishes the screen; cancelling just closes the dialog.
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

    /**
     * 获取到了 photoList 开始提交
     * @param photosList
      */
    private void commitComment(List<String> photosList) {
        // Besides trimming, every inner space is removed, so "hi there " is sent as "hithere".
        String content = etContent.getText().toString().trim().replace(" ", "");
        String photoSrc = "";
        if (photosList != null) {
            StringBuilder sb = new StringBuilder();
            // Joins with commas and no trailing comma, so [x, y] becomes "x,y"; a null list leaves
            // photoSrc empty.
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
                        // Dismissed on every callback. A null result shows no toast and keeps the
                        // screen open for another try.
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
        commentTask.execute(UriUtil.commentTravelPartyDetail(
                MyApplication.getInstance().sharedPreferencesFactory.getUser().id, activityId, content, photoSrc));
    }

    /**
     * 上传图片列表
     */
    private void uploatImages() {
        List<String> imgPathList = new ArrayList<>();
        for (int i = 0; i < fragment.getPicList().size(); i++) {
            String imgPath = fragment.getPicList().get(i);
            // Empty paths and any path containing "default" are left out of both the upload and
            // the result count.
            if (!TextUtils.isEmpty(imgPath) && !imgPath.contains("default")) {
                imgPathList.add(imgPath);
            }
        }
        // Dismissed in the comment callback, or after a failed upload.
        mProgressBar.show();
        if (imgPathList.size() > 0) {
            // Copied into an array that the anonymous task below reads to check the number of
            // results.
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
            // With no picture picked, the comment is posted at once with an empty photo string.
            commitComment(null);
        }

    }

    @Override
    protected void onDestroy() {
        // Each started task is cancelled, interrupting it if running, before the base teardown
        // runs.
        if (uploadImgListTask != null) {
            uploadImgListTask.cancel(true);
        }
        if (commentTask != null) {
            commentTask.cancel(true);
        }
        super.onDestroy();
    }
}
