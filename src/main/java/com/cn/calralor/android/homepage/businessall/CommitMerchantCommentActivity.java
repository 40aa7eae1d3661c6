/*
 * Lets a logged-in user rate and review a merchant, optionally with photos, and submits the review
 * through a loader. The merchant arrives serialized under "data" and fills the header, and a
 * PictureSelectFragment supplies image paths. On submit, any real image paths are first uploaded
 * by UploadImgListTask, and the returned paths are joined into a comma-separated photoSrc that is
 * passed in the loader bundle. Without images, the loader restarts with no bundle. onCreateLoader
 * reads the text, rating and photoSrc when it runs, and loadFinished reports the outcome,
 * returning RESULT_OK on success.
 */
package com.cn.calralor.android.homepage.businessall;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.base.BaseLoadActivity;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.CommitMerchantCommentInfo;
import com.cn.calralor.android.merchant.entity.Merchant;
import com.cn.calralor.loader.CommitMerchantCommentLoader;
import com.cn.calralor.loader.UploadImgListTask;
import com.cn.calralor.multiplechoicealbun.PictureSelectFragment;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.DwRatingBar;

import java.util.ArrayList;
import java.util.List;

public class CommitMerchantCommentActivity extends BaseLoadActivity<BaseEntity> {
    private UploadImgListTask uploadImgListTask;
    /**
     * Filled in initIntentData from the "data" extra; initView and onCreateLoader both read its
     * fields.
     */
    private Merchant merchant;
    private EditText et_comment;
    private DwRatingBar ratingBar;
    private PictureSelectFragment fragment;

    @Override
    protected void initIntentData(Bundle bundle) {
        merchant = (Merchant) bundle.getSerializable("data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commit_merchant_comment);
        initView();
        // onClick reads this fragment's picture list on submit, so the fragment is created here
        // before any tap can reach it.
        fragment = new PictureSelectFragment();
        replaceFragment(R.id.fl_container, fragment, false);

    }

    private void initView() {
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        findViewById(R.id.title_right_tv).setVisibility(View.VISIBLE);
        findViewById(R.id.title_right_tv).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_center_text)).setText(merchant.name);
        ((TextView) findViewById(R.id.title_right_tv)).setText("提交");
        ImageView iv_pic = (ImageView) findViewById(R.id.iv_pic);
        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        TextView tv_accept_type = (TextView) findViewById(R.id.tv_accept_type);
        ratingBar = (DwRatingBar) findViewById(R.id.ratingBar);
        et_comment = (EditText) findViewById(R.id.et_comment);
        imageLoader.displayImage(merchant.headPic, iv_pic, BitmapHelp.getDisplayImageOptions(R.drawable.icon_daluo));
        tv_name.setText(merchant.name);
        tv_accept_type.setText("接待: " + merchant.acceptType);

    }

    @Override
    protected void loadFinished(int action, BaseEntity result) {
        // Closes the progress dialog that onClick opened before it restarted the loader.
        mProgressBar.dismiss();
        if (result != null && result.isSuccess()) {
            // When the server reports added points, they are shown as "+N" (for example "+5") in
            // place of the plain success text.
            if (result.addIntegral > 0) ToastUtil.toastImg("+" + result.addIntegral);
            else ToastUtil.toast("评论成功");
            setResult(RESULT_OK);
            finish();
        } else {
            // A null result gets a fixed failure text; otherwise the server's own message is
            // shown.
            ToastUtil.toast(result == null ? "评论失败" : result.message);
        }

    }

    @Override
    public Loader<BaseEntity> onCreateLoader(int i, Bundle bundle) {

        CommitMerchantCommentInfo info = new CommitMerchantCommentInfo();

        // Values are read from the views when the loader is created, which is when restartLoader
        // runs; on the photo path that is after the upload finishes.
        info.content = et_comment.getText().toString().trim();
        info.merchantId = merchant.id;
        info.userId = MyApplication.getInstance().sharedPreferencesFactory.getUser().id;
        info.rating = ratingBar.getRating();
        // The bundle is null on the no-photo path, which leaves photoSrc unset.
        if (bundle != null) {
            info.photoSrc = bundle.getString("photoSrc");
        }
        return new CommitMerchantCommentLoader(this, UriUtil.getCommitMerchantComment(),
                BaseParams.getInstance().getBaseParams(), info);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.title_right_tv:
                // A user who is not logged in is sent to login instead; both the upload path and
                // the comment need the stored user id.
                if (MyApplication.getInstance().sharedPreferencesFactory.isLogin()) {
                    if (Tools.isEmpty(et_comment.getText().toString().trim())) {
                        ToastUtil.toast("请填写评论内容~");
                        return;
                    }
                    // Built fresh on each tap and captured by the upload callback so it can
                    // compare counts.
                    final List<String> imgPathList = new ArrayList<String>();
                    for (int i = 0; i < fragment.getPicList().size(); i++) {
                        String imgPath = fragment.getPicList().get(i);
                        // An entry equal to "default" is the picker placeholder. Stripping that
                        // text turns a pure placeholder into an empty string, which is then
                        // dropped, so only real paths get uploaded.
                        if (imgPath.equals("default")) {
                            imgPath = imgPath.replace("default", "");
                        }
                        if (!TextUtils.isEmpty(imgPath))
                            imgPathList.add(imgPath);
                    }
                    // Any real image triggers the upload first, and the comment is sent only from
                    // the upload callback.
                    if (imgPathList.size() > 0) {
                        String[] imgStrs = new String[imgPathList.size()];
                        imgPathList.toArray(imgStrs);
                        uploadImgListTask = new UploadImgListTask() {
                            @Override
                            protected void onPostExecute(List<String> strings) {
                                mProgressBar.dismiss();
                                // A count mismatch is treated as an upload failure: a toast is
                                // shown and the comment is not sent.
                                if (strings.size() == imgPathList.size()) {
                                    StringBuilder stringBuilder = new StringBuilder();
                                    for (String path : strings) {
                                        stringBuilder.append(path).append(",");
                                    }
                                    Bundle bundle = new Bundle();
                                    // Joins the paths with a trailing comma, then cuts the last
                                    // character: uploads "a" and "b" give "a,b," and then "a,b".
                                    bundle.putString("photoSrc", stringBuilder.toString().substring(0, stringBuilder.length() - 1));
                                    mProgressBar.show();
                                    // restartLoader builds a new loader with this bundle on every
                                    // submission, so repeated taps each carry their own photoSrc.
                                    getSupportLoaderManager().restartLoader(0, bundle, CommitMerchantCommentActivity.this);
                                } else {
                                    ToastUtil.toast("图片上传失败");
                                }
                            }
                        };
                        mProgressBar.show("图片上传中");
                        uploadImgListTask.execute(imgStrs);
                    } else {
                        mProgressBar.show();
                        getSupportLoaderManager().restartLoader(0, null, this);
                    }
                } else goToOthers(LoginRegisterActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a still-running upload when the screen is destroyed.
        if (uploadImgListTask != null)
            uploadImgListTask.cancel(true);
        super.onDestroy();
    }

}
