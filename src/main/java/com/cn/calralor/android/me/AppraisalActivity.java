/*
 * Lets the user rate and comment on the service person of an order passed in the extras under
 * "info". The three rating icons act as one single-choice group, and each click sets select_level
 * to 1, 2 or 3. Submitting checks that a level is chosen and the comment is not empty, shows
 * progress and restarts loader 0. onCreateLoader reads the level and trimmed text at that moment
 * to build the commit request from the order's service admin id, order id and user id.
 * loadFinished hides the progress and, on success, returns to OrderActivity with a true flag.
 */
package com.cn.calralor.android.me;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.base.BaseLoadActivity;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.MeOrder;
import com.cn.calralor.loader.CommitPingjiaLoader;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UriUtil;

/**
 * 评价页面
 */
public class AppraisalActivity extends BaseLoadActivity<BaseEntity> {

    private ImageView iv_photo;
    private TextView tv_name;
    private ImageView iv_haoping;
    private ImageView iv_zhongping;
    private ImageView iv_chaping;
    private EditText et_content;
    /**
     * onCreate dereferences info, so this relies on initIntentData having already stored the
     * extra.
     */
    private MeOrder info;

    /**
     * -1 means nothing is chosen yet; submit refuses to send while it stays -1.
     */
    private int select_level = -1;

    @Override
    protected void initIntentData(Bundle bundle) {
        info = (MeOrder) bundle.getSerializable("info");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_appraisal);
        ((TextView) findViewById(R.id.title_center_text)).setText("评价");
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_right_tv)).setText("提交");
        findViewById(R.id.title_right_tv).setOnClickListener(this);
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        iv_haoping = (ImageView) findViewById(R.id.iv_haoping);
        iv_zhongping = (ImageView) findViewById(R.id.iv_zhongping);
        iv_chaping = (ImageView) findViewById(R.id.iv_chaping);
        tv_name = (TextView) findViewById(R.id.tv_name);
        et_content = (EditText) findViewById(R.id.et_content);

        // Shows the default avatar drawable while the head picture loads or when it can't be
        // shown.
        imageLoader.displayImage(info.serviceAdminHeadPic, iv_photo, BitmapHelp.getDisplayImageOptions(R.drawable.touxiang_default));
        tv_name.setText(info.serviceAdminName);

        iv_haoping.setOnClickListener(this);
        iv_zhongping.setOnClickListener(this);
        iv_chaping.setOnClickListener(this);
    }

    @Override
    protected void loadFinished(int action, BaseEntity baseEntity) {
        // Dismissed on both branches, matching the show() done on submit.
        mProgressBar.dismiss();
        if (null != baseEntity && "1".equals(baseEntity.result)) {
            ToastUtil.toast("感谢您的评价~");
            Bundle bundle = new Bundle();
            bundle.putBoolean("data", true);
            // Returns with "data" set to true and request code 0.
            backForResult(OrderActivity.class, bundle, 0);
        } else {
            ToastUtil.toast(baseEntity == null ? "error" : baseEntity.message);
        }
    }

    @Override
    public Loader<BaseEntity> onCreateLoader(int id, Bundle args) {
        // Builds the request from select_level and the edit text as they are at load time. For
        // example, level 2 and the text "  ok " are sent as 2 and "ok".
        return new CommitPingjiaLoader(this, UriUtil.getCommitPingjia(info.serviceAdminId, info.id, MyApplication.getInstance().sharedPreferencesFactory.getUser().id, select_level, et_content.getText().toString().trim()), BaseParams.getInstance().getBaseParams());
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_haoping:
                // Each branch highlights the clicked icon and resets the other two, so only one
                // icon looks selected at a time.
                iv_chaping.setImageResource(R.drawable.icon_chaping_no_select);
                iv_zhongping.setImageResource(R.drawable.icon_zhongping_no_select);
                iv_haoping.setImageResource(R.drawable.icon_haoping);
                select_level = 1;
                break;

            case R.id.iv_zhongping:
                iv_chaping.setImageResource(R.drawable.icon_chaping_no_select);
                iv_zhongping.setImageResource(R.drawable.icon_zhongping);
                iv_haoping.setImageResource(R.drawable.icon_haoping_no_select);
                select_level = 2;
                break;

            case R.id.iv_chaping:
                iv_chaping.setImageResource(R.drawable.icon_chaping);
                iv_zhongping.setImageResource(R.drawable.icon_zhongping_no_select);
                iv_haoping.setImageResource(R.drawable.icon_haoping_no_select);
                select_level = 3;
                break;
            case R.id.title_left_icon:
                finish();
                break;

            case R.id.title_right_tv:
                String content = et_content.getText().toString().trim();
                // The level check runs first, so with no level and no text only the rating toast
                // appears.
                if(select_level == -1){
                    ToastUtil.toast("请给技师评分呦~");
                }else{
                    if(Tools.isEmpty(content)){
                        ToastUtil.toast("请填写评论");
                        return;
                    }
                    mProgressBar.show();
                    // Uses restartLoader, so a repeat submit creates a new loader with the current
                    // values instead of reusing the last result.
                    getSupportLoaderManager().restartLoader(0,null,this);
                }
                break;
        }

    }
}
