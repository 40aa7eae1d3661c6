/*
 * Lets the user turn four notification options on or off (comment voice, comment vibrate, notice
 * voice, notice vibrate), shows the app version with an update marker, and links to the user
 * agreement page. The toggle states are read from sharedPreferencesFactory into four int flags and
 * a SetupBean. Each tap flips one flag and its bean field, then sends the whole bean through
 * SetUpTask. Only a response with result "1" writes all four flags back to preferences. If a
 * request fails, the flags and the bean keep the flipped value while preferences keep the old one.
 */
package com.cn.calralor.android.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.WebUrlActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.entity.SetUpResultBean;
import com.cn.calralor.entity.SetupBean;
import com.cn.calralor.entity.UpdateVersionModel;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.GetVersionCodeTask;
import com.cn.calralor.loader.SetUpTask;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UIUtils;

public class SettingActivity extends BaseActivity {
    private Context mContext;
    private ImageButton reviewVoice;
    private ImageView reviewVibrate, noticeVoice, noticeVibrate;
    private TextView versionState, versionName;
    private LinearLayout agreementLi;
    /**
     * Holds the installed version code. The version task's callback compares it with the server's
     * value.
     */
    private int verCode;
    private GetVersionCodeTask getVersionCodeTask;
    /**
     * Each of these flags is a 0/1 mirror of a stored preference and decides both the view's
     * selected state and the matching SetupBean field.
     */
    private int isReviewVoiceOpen = 0;
    private int isReviewVibrateOpen = 0;
    private int isNoticeVoiceOpen = 0;
    private int isNoticeVibrateOpen = 0;
    /**
     * A single bean holds all four settings plus userId and is sent in full with every change.
     */
    private SetupBean setupBean = null;
    private SetUpTask setUpTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_layout);
        mContext = this;
        setupBean = new SetupBean();//初始化设置参数
        // userId is set only once, here, and every later request reuses it.
        setupBean.userId = MyApplication.getInstance().sharedPreferencesFactory.getUser().id;
        // initView must run before the version task starts, because the callback reads verCode and
        // versionState, which initView sets.
        initView();
        getVersionCodeTask = new GetVersionCodeTask(new OnPostResultListener<UpdateVersionModel>() {

            @Override
            public void onPostResult(UpdateVersionModel result) {

                if (result != null) {
                    int versionCode;
                    try {
                        // versionDisplay has to parse as an integer. A value such as "1.2.0"
                        // throws, the exception is caught, and versionState keeps its layout
                        // visibility.
                        versionCode = Integer
                                .parseInt(result.updateVersion.versionDisplay);
                        // The update marker appears only when the server's number is greater than
                        // the installed version code.
                        if (verCode < versionCode) {
                            versionState.setVisibility(View.VISIBLE);
                            versionState.setOnClickListener(SettingActivity.this);
                        } else {
                            versionState.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        getVersionCodeTask.execute("" + 2);
    }

    @Override
    protected void onDestroy() {
        // Cancels both tasks so their callbacks do not touch views or the progress dialog after
        // the activity is destroyed.
        if (getVersionCodeTask != null) {
            getVersionCodeTask.cancel(true);
        }
        if (setUpTask != null) {
            setUpTask.cancel(true);
        }
        super.onDestroy();
    }

    private void initView() {

        initTitle();
        reviewVoice = (ImageButton) findViewById(R.id.review_voice);
        reviewVibrate = (ImageView) findViewById(R.id.review_vibrate);
        noticeVoice = (ImageView) findViewById(R.id.notice_voice);
        noticeVibrate = (ImageView) findViewById(R.id.notice_vibrate);
        versionState = (TextView) findViewById(R.id.version_state);
        agreementLi = (LinearLayout) findViewById(R.id.agreement_li);
        versionName = (TextView) findViewById(R.id.version_name);

        reviewVoice.setOnClickListener(this);
        reviewVibrate.setOnClickListener(this);
        noticeVoice.setOnClickListener(this);
        noticeVibrate.setOnClickListener(this);
        agreementLi.setOnClickListener(this);

        verCode = Tools.getVersionCode(mContext);
        String versionName_Txt = Tools.getVersionName(mContext);
        versionName.setText(versionName_Txt);

        // Loads the four stored flags, which the blocks below map onto the views and the bean.
        isNoticeVibrateOpen = MyApplication.getInstance().sharedPreferencesFactory.getNoticeVinrateOpen();
        isNoticeVoiceOpen = MyApplication.getInstance().sharedPreferencesFactory.getNoticeVoiceOpen();
        isReviewVibrateOpen = MyApplication.getInstance().sharedPreferencesFactory.getReviewVinrateOpen();
        isReviewVoiceOpen = MyApplication.getInstance().sharedPreferencesFactory.getReviewVoiceOpen();

        // A stored 0 selects the view and writes 0 to the bean. Any other value deselects the view
        // and writes 1. A stored 2, for instance, becomes 1 in the bean, and the next tap sets the
        // flag to 0.
        if (isReviewVoiceOpen == 0) {
            reviewVoice.setSelected(true);
            setupBean.commentVoice = 0;
        } else {
            reviewVoice.setSelected(false);
            setupBean.commentVoice = 1;
        }

        if (isReviewVibrateOpen == 0) {
            reviewVibrate.setSelected(true);
            setupBean.commentShark = 0;
        } else {
            reviewVibrate.setSelected(false);
            setupBean.commentShark = 1;
        }

        if (isNoticeVoiceOpen == 0) {
            noticeVoice.setSelected(true);
            setupBean.govNotifyVoice = 0;
        } else {
            noticeVoice.setSelected(false);
            setupBean.govNotifyVoice = 1;
        }

        if (isNoticeVibrateOpen == 0) {
            noticeVibrate.setSelected(true);
            setupBean.govNotifyShark = 0;
        } else {
            noticeVibrate.setSelected(false);
            setupBean.govNotifyShark = 1;
        }

    }

    private void initTitle() {
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.common_title_layout);
        titleLayout.findViewById(R.id.title_left_icon).setOnClickListener(this);
        TextView centerText = (TextView) titleLayout
                .findViewById(R.id.title_center_text);
        centerText.setText(UIUtils.getString(R.string.set_up));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.review_voice:
                // Each toggle case follows the same pattern: flip the flag, the view's selected
                // state and the bean field together, then send the whole bean.
                if (isReviewVoiceOpen == 0) {
                    reviewVoice.setSelected(false);
                    setupBean.commentVoice = 1;
                    isReviewVoiceOpen = 1;
                } else {
                    reviewVoice.setSelected(true);
                    setupBean.commentVoice = 0;
                    isReviewVoiceOpen = 0;
                }
                // A request is sent on every tap. The setUpTask field then points only at the most
                // recent task, which is the only one onDestroy cancels.
                setUp();
                break;
            case R.id.review_vibrate:
                if (isReviewVibrateOpen == 0) {
                    reviewVibrate.setSelected(false);
                    setupBean.commentShark = 1;
                    isReviewVibrateOpen = 1;
                } else {
                    reviewVibrate.setSelected(true);
                    setupBean.commentShark = 0;
                    isReviewVibrateOpen = 0;
                }
                setUp();
                break;
            case R.id.notice_voice:
                if (isNoticeVoiceOpen == 0) {
                    noticeVoice.setSelected(false);
                    setupBean.govNotifyVoice = 1;
                    isNoticeVoiceOpen = 1;
                } else {
                    noticeVoice.setSelected(true);
                    setupBean.govNotifyVoice = 0;
                    isNoticeVoiceOpen = 0;
                }
                setUp();
                break;
            case R.id.notice_vibrate:
                if (isNoticeVibrateOpen == 0) {
                    noticeVibrate.setSelected(false);
                    setupBean.govNotifyShark = 1;
                    isNoticeVibrateOpen = 1;
                } else {
                    noticeVibrate.setSelected(true);
                    setupBean.govNotifyShark = 0;
                    isNoticeVibrateOpen = 0;
                }
                setUp();
                break;
            case R.id.agreement_li:
                // WebUrlActivity takes the page address and title from the "isUrl" and "isTitle"
                // extras, both filled from string resources.
                Intent mIntent = new Intent();
                mIntent.setClass(this, WebUrlActivity.class);
                mIntent.putExtra("isUrl", UIUtils.getString(R.string.user_detal));
                mIntent.putExtra("isTitle", UIUtils.getString(R.string.user_detal_txt));
                startActivity(mIntent);
                break;
        }
    }

    private void setUp() {
        mProgressBar.show();
        // The anonymous subclass overrides onPostExecute to dismiss the progress dialog and handle
        // the response.
        setUpTask = new SetUpTask() {
            @Override
            protected void onPostExecute(SetUpResultBean result) {
                mProgressBar.dismiss();
                if (result != null && "1".equals(result.result)) {
                    // All four current flags are saved, not just the one that changed, so any
                    // earlier taps whose requests failed are also stored once a later request
                    // succeeds.
                    MyApplication.getInstance().sharedPreferencesFactory.setReviewVoiceOpen(isReviewVoiceOpen);//点评通知声音
                    MyApplication.getInstance().sharedPreferencesFactory.setReviewVinrateOpen(isReviewVibrateOpen);//点评通知震动
                    MyApplication.getInstance().sharedPreferencesFactory.setNoticeVinrateOpen(isNoticeVibrateOpen);//政企通知震动
                    MyApplication.getInstance().sharedPreferencesFactory.setNoticeVoiceOpen(isNoticeVoiceOpen);//政企通知声音
                    ToastUtil.toast(UIUtils.getString(R.string.setting_success));
                } else {
                    // A null result shows "error"; otherwise the server's message is shown, and
                    // the flags stay unsaved.
                    ToastUtil.toast(result == null ? "error" : result.message);
                }
            }
        };
        setUpTask.execute(setupBean);
    }
}
