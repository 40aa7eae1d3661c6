/*
 * A screen for reviewing one merchant, with text, a rating and optional pictures picked in
 * PictureSelectFragment. On submit, a logged-in user with non-empty text first uploads any picked
 * pictures. The returned URLs are joined with commas and passed as "photoSrc" when loader 0 is
 * restarted. onCreateLoader reads the form fields at that moment to build the request.
 * loadFinished reports the outcome, and on success returns RESULT_OK and closes. The merchant
 * survives recreation through saved state under "data".
 */
package com.cn.calralor.android.merchant;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.merchant.entity.Merchant;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.base.BaseLoadActivity;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.CommitMerchantCommentInfo;
import com.cn.calralor.loader.CommitMerchantCommentLoader;
import com.cn.calralor.multiplechoicealbun.PictureSelectFragment;
import com.cn.calralor.upyun.api.UploadImageListener;
import com.cn.calralor.upyun.api.UploadImageUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.DwRatingBar;

import java.util.ArrayList;
import java.util.List;

public class CommitMerchantCommentActivity extends BaseLoadActivity<BaseEntity> {


    /**
     * initView reads its name, picture and accept type, so this must be non-null by the time
     * onCreate calls initView.
     */
    private Merchant merchant;
    private PictureSelectFragment fragment;
    private EditText et_comment;
    private DwRatingBar ratingBar;

    @Override
    protected void initIntentData(Bundle savedInstanceState) {
        // Only fills the merchant from saved state when it is still unset, so a value already
        // present is not overwritten.
        if (merchant == null && savedInstanceState != null)
            merchant = (Merchant) savedInstanceState.getSerializable("data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commit_merchant_comment);
        initView();

        // The fragment holds the picked picture paths that the submit handler reads through
        // getPicList.
        fragment = new PictureSelectFragment();
        replaceFragment(R.id.fl_container, fragment, false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Uses the same key that initIntentData reads.
        outState.putSerializable("data", merchant);
        super.onSaveInstanceState(outState);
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

        ImageLoader.displayImage(getThisActivity(), merchant.headPic, iv_pic);
        tv_name.setText(merchant.name);
        tv_accept_type.setText("接待: " + merchant.acceptType);
    }

    @Override
    protected void loadFinished(int action, BaseEntity result) {
        // Closes the progress bar shown before restartLoader, whatever the outcome.
        mProgressBar.dismiss();
        if (result != null && result.isSuccess()) {
            // Points earned are shown as an image toast, for example addIntegral 5 shows "+5";
            // otherwise a plain success message is shown.
            if (result.addIntegral > 0)
                ToastUtil.toastImg("+" + result.addIntegral);
            else
                ToastUtil.toast("评论成功");
            // RESULT_OK tells the caller a comment was posted.
            setResult(RESULT_OK);
            finish();
        } else
            ToastUtil.toast(result == null ? "评论失败" : result.message);
    }

    @Override
    public Loader<BaseEntity> onCreateLoader(int id, Bundle args) {
        CommitMerchantCommentInfo info = new CommitMerchantCommentInfo();
        // The text and rating are read when the loader is created, so they reflect the form at the
        // moment of submit.
        info.content = et_comment.getText().toString().trim();
        info.merchantId = merchant.id;
        info.userId = spManager.getUser().id;
        info.rating = ratingBar.getRating();
        // Without args, as in a submit with no pictures, photoSrc stays unset.
        if (args != null)
            info.photoSrc = args.getString("photoSrc");
        return new CommitMerchantCommentLoader(this, UriUtil.getCommitMerchantComment(), BaseParams.getInstance().getBaseParams(), info);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.title_right_tv:
                // A user who is not logged in is sent to the login screen instead of submitting.
                if (spManager.isLogin()) {
                    // Empty text stops the submit before any upload starts.
                    if (Tools.isEmpty(et_comment.getText().toString().trim())) {
                        ToastUtil.toast("请填写评论内容~");
                        return;
                    }
                    List<String> imgPathList = new ArrayList<>();
                    for (int i = 0; i < fragment.getPicList().size(); i++) {
                        String imgPath = fragment.getPicList().get(i);
                        // The "default" marker entry is emptied, and entries left empty are not
                        // uploaded; a real path that contains the word is kept as it is.
                        if (imgPath.equals("default"))
                            imgPath = imgPath.replace("default", "");
                        if (!TextUtils.isEmpty(imgPath))
                            imgPathList.add(imgPath);
                    }
                    // Pictures are uploaded first, and the comment is sent only from the upload
                    // callback once URLs come back.
                    if (imgPathList.size() > 0) {
                        mProgressBar.show();
                        UploadImageUtil.upload(imgPathList, new UploadImageListener() {
                            @Override
                            public void onComplete(List<String> resultImages) {
                                mProgressBar.dismiss();
                                // A null or empty upload result shows a failure toast and sends no
                                // comment.
                                if (resultImages != null && resultImages.size() > 0) {
                                    StringBuilder stringBuilder = new StringBuilder();
                                    for (String path : resultImages)
                                        stringBuilder.append(path).append(",");

                                    Bundle bundle = new Bundle();
                                    // Every path is followed by a comma, so the last character is
                                    // cut; for example "a,b," becomes "a,b".
                                    bundle.putString("photoSrc", stringBuilder.toString().substring(0, stringBuilder.length() - 1));
                                    mProgressBar.show();
                                    // The outer activity is named because plain this here would be
                                    // the anonymous listener.
                                    getSupportLoaderManager().restartLoader(0, bundle, CommitMerchantCommentActivity.this);
                                } else
                                    ToastUtil.toast("图片上传失败");
                            }
                        });
                    } else {
                        mProgressBar.show();
                        // Null args leave photoSrc unset, so a text-only comment is sent.
                        getSupportLoaderManager().restartLoader(0, null, this);
                    }
                } else
                    goToOthers(LoginRegisterActivity.class);
                break;
        }
    }
}
