/*
 * Shows a form for applying for talent (达人) status, prefilled from the user's latest application
 * and submitted as one request. After creation a loader fetches the user's applications.
 * loadFinished fills the form from the first one and locks it according to its status. The photo
 * is uploaded as soon as it is picked, and its URL is kept in imgs. The type comes from a popup
 * and the city from a picker activity, and their values are kept in vipType and cityId. The submit
 * button either unlocks a failed application for editing or validates the form and sends it
 * through BaseRequestTask.
 */
package com.cn.calralor.android.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.common.NewSelPhotosActivity;
import com.cn.calralor.android.common.SelectCityForResActivity;
import com.cn.calralor.android.webview.WebUrlActivity;
import com.cn.calralor.base.BaseLoadActivity;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.dialog.SelVipLevelPop;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.GetVipUserInfoRes;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.BaseRequestTask;
import com.cn.calralor.loader.GetVipUserInfoLoader;
import com.cn.calralor.upyun.api.UploadImageListener;
import com.cn.calralor.upyun.api.UploadImageUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @description : 申请达人
 */
public class ApplyTalentActivity extends BaseLoadActivity<GetVipUserInfoRes> {

    private ImageView iv_pic;
    private EditText et_name;

    private RelativeLayout rl_choose_type;

    private TextView tv_type;
    private EditText et_phone;
    private RelativeLayout rl_choose_city;
    private TextView tv_city;
    private TextView tv_submit;
    private EditText et_remark;
    /**
     * URL of the certification photo, from an upload or a previous application; while empty,
     * commitInfo refuses to submit.
     */
    private String imgs;
    /**
     * 1-based talent type sent with the application; the popup maps grid position 0 to 1, so the
     * default 1 means the first type.
     */
    private int vipType = 1;

    private SelVipLevelPop selVipLevelPop;
    private BaseRequestTask baseRequestTask;

    private AlertDialog.Builder alertDialog;
    /**
     * -1 means no city chosen; set from the city picker result or copied from a failed
     * application.
     */
    private int cityId = -1;
    /**
     * Null until the loader returns an existing application; its status decides what a submit
     * click does.
     */
    private GetVipUserInfoRes.VipUserInfo vipUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_talent);

        findViewById(R.id.title_left_icon).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_center_text)).setText("申请达人");
        TextView tvRight = (TextView) findViewById(R.id.title_right_tv);
        tvRight.setTextColor(UIUtils.getColor(R.color.pink));
        tvRight.setText("达人特权");
        tvRight.setOnClickListener(this);

        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        iv_pic.setOnClickListener(this);

        rl_choose_type = (RelativeLayout) findViewById(R.id.rl_choose_type);
        rl_choose_type.setOnClickListener(this);
        rl_choose_city = (RelativeLayout) findViewById(R.id.rl_choose_city);
        rl_choose_city.setOnClickListener(this);

        tv_type = (TextView) findViewById(R.id.tv_type);
        et_name = (EditText) findViewById(R.id.tv_name);
        et_phone = (EditText) findViewById(R.id.tv_phone);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        et_remark = (EditText) findViewById(R.id.et_remark);

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // restartLoader makes every creation fetch again; onCreateLoader ignores the id 0 and the
        // null bundle.
        getSupportLoaderManager().restartLoader(0, null, this);
    }

    @Override
    protected void loadFinished(int action, GetVipUserInfoRes result) {
        // Only the first application is shown; a failed or empty result leaves the form blank and
        // editable.
        if (result != null && result.isSuccess() && result.applyList != null
                && result.applyList.size() > 0) {
            setUserInfo(result.applyList.get(0));
        }
    }

    @Override
    public Loader<GetVipUserInfoRes> onCreateLoader(int id, Bundle bundle) {
        return new GetVipUserInfoLoader(this, UriUtil.getVipUserInfo(spManager.getUser().id));
    }

    /**
     * Copies a previous application into the views and locks the form. Status 2 (failed) enables
     * only the submit button, as a retry button. Status 0 shows waiting and 1 shows success. Any
     * other status locks the form and keeps the current button text.
     */
    void setUserInfo(GetVipUserInfoRes.VipUserInfo vipUserInfo) {
        this.vipUserInfo = vipUserInfo;
        ImageLoader.displayImage(getThisActivity(), vipUserInfo.photoSrc, iv_pic);
        tv_type.setText(vipUserInfo.vipTypeName);
        tv_city.setText(vipUserInfo.cityName);
        et_name.setText(vipUserInfo.name);
        et_phone.setText(vipUserInfo.tel);
        et_remark.setText(vipUserInfo.remark);

        if (vipUserInfo.status != 2) {
            setViewEnabled(false);
            tv_submit.setBackgroundColor(0xf2d9d9d9);
            if (vipUserInfo.status == 0) {
                tv_submit.setText("等待认证");
            }
            if (vipUserInfo.status == 1) {
                tv_submit.setText("认证成功");
            }
        } else {
            // setViewEnabled(false) also disables the submit button, so it is enabled again on the
            // next line to allow a retry.
            setViewEnabled(false);
            tv_submit.setEnabled(true);
            tv_submit.setBackgroundColor(0xf2f86f6f);
            tv_submit.setText("认证失败, 重新认证");
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_choose_type:
                showSelTagPop();
                break;
            case R.id.rl_choose_city:
                // Request code 999 is matched in onActivityResult, which reads the cityid and
                // cityname extras.
                goToOthersForResult(SelectCityForResActivity.class, null, 999);
                break;
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.title_right_tv:
                Intent mIntent = new Intent();
                mIntent.setClass(ApplyTalentActivity.this, WebUrlActivity.class);
                mIntent.putExtra("webUrl", "http://www.petapp.example:8080/pet/news/enterNewsService.html?id=669");
                mIntent.putExtra("isTitle", "达人特权");
                startActivity(mIntent);
                break;
            case R.id.iv_pic:
                // The builder is built once and reused. Gallery and camera both use request code
                // 1001, so either result goes through the same upload branch.
                if (alertDialog == null) {
                    alertDialog = new AlertDialog.Builder(this)
                            .setItems(new String[]{"相册", "相机"}, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (which == 0) {
                                        NewSelPhotosActivity.singleSelImage(getThisActivity(), 1001,
                                                false, 813, 523);
                                    } else if (which == 1) {
                                        NewSelPhotosActivity.openCamera(getThisActivity(), 1001,
                                                false, 813, 523);
                                    }
                                }
                            })
                            .setNegativeButton("取消", null);
                }
                alertDialog.show();
                break;
            case R.id.tv_submit:
                // The first click on a failed application only unlocks the form and copies its
                // photo, type and city into the fields, so they can be resubmitted unchanged.
                // Status -1 makes the next click skip this branch and reach commitInfo.
                if (vipUserInfo != null && vipUserInfo.status == 2) { // 认证失败
                    setViewEnabled(true);
                    vipUserInfo.status = -1;
                    imgs = vipUserInfo.photoSrc;
                    vipType = vipUserInfo.intVipType;
                    cityId = vipUserInfo.cityId;
                    tv_submit.setText("重新认证");
                    tv_submit.setBackgroundColor(0xf2f86f6f);
                    break;
                }
                commitInfo();
                break;
            default:
                break;
        }

    }

    /**
     * The popup and its listener are created once on first use; later calls only show it again.
     */
    private void showSelTagPop() {
        if (selVipLevelPop == null) {
            selVipLevelPop = new SelVipLevelPop(this, findViewById(R.id.title));
            selVipLevelPop.getGridLayout().setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selVipLevelPop.dismiss();
                    vipType = position + 1;
                    tv_type.setText(selVipLevelPop.getUserLevelName(position));

                }
            });
        }
        selVipLevelPop.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and results without data are ignored, which keeps the previous photo or
        // city.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 1001) {
                try {
                    // The unchecked cast and the synchronous part of the upload run inside the
                    // try, so an exception from either becomes a failure toast.
                    final List<String> images = (ArrayList<String>) data
                            .getSerializableExtra(NewSelPhotosActivity.KEY_RESULT_ITEMS);
                    if (images != null && images.size() > 0) {
                        mProgressBar.show();
                        UploadImageUtil.upload(images, new UploadImageListener() {

                            @Override
                            public void onComplete(List<String> resultImages) {
                                mProgressBar.dismiss();
                                // Only the first uploaded URL is kept. An empty result still
                                // dismisses the progress bar and leaves imgs as it was.
                                if (resultImages != null && resultImages.size() > 0) {
                                    imgs = resultImages.get(0);
                                    ImageLoader.displayImage(getThisActivity(), resultImages.get(0), iv_pic);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    ToastUtil.toast(R.string.upyun_file_upload_failed);
                    e.printStackTrace();
                }
            } else if (requestCode == 999) {
                // A missing cityid extra sets cityId to -1 but leaves the city name already shown.
                cityId = data.getIntExtra("cityid", -1);
                if (cityId != -1) {
                    tv_city.setText(data.getStringExtra("cityname"));
                }

            }
        }
    }

    /**
     * Checks the fields in order and toasts the first one missing. Photo, type, name, phone, city
     * and remark must all be present, with the city judged by the displayed text. Only then does
     * it build the request URL from the trimmed values and the stored imgs, vipType and cityId.
     */
    void commitInfo() {
        if (TextUtils.isEmpty(imgs)) {
            ToastUtil.toast("请先上传认证照片");
        } else if (vipType == -1) {
            ToastUtil.toast("请选择达人类型");
        } else if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
            ToastUtil.toast("请填写个人姓名");
        } else if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
            ToastUtil.toast("请填写联系方式");
        } else if (TextUtils.isEmpty(tv_city.getText().toString().trim())) {
            ToastUtil.toast("还没有选择城市");
        } else if (TextUtils.isEmpty(et_remark.getText().toString().trim())) {
            ToastUtil.toast("请填写备注");
        } else {
            baseRequestTask = new BaseRequestTask(new OnPostResultListener<BaseEntity>() {

                @Override
                public void onPostResult(BaseEntity result) {
                    mProgressBar.dismiss();
                    // A null result only dismisses the progress bar. On success the form is locked
                    // exactly as for a pending application.
                    if (result != null) {
                        if (result.isSuccess()) {
                            setViewEnabled(false);
                            tv_submit.setBackgroundColor(0xf2d9d9d9);
                            tv_submit.setText("等待认证");
                        } else {
                            ToastUtil.toast(result.message);
                        }
                    }
                }
            });
            // The progress bar is shown before the request starts; the callback dismisses it
            // whatever the outcome.
            mProgressBar.show();
            String url = UriUtil.applyVipUser(spManager.getUser().id, imgs, vipType, et_name
                    .getText().toString().trim(), et_phone.getText().toString().trim(), cityId,
                    et_remark.getText().toString().trim());
            baseRequestTask.execute(url);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a submission that is still running when the screen is destroyed.
        if (baseRequestTask != null) {
            baseRequestTask.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * Enables or disables every input together with the submit button; callers that need only the
     * submit button enabled turn it on again afterwards.
     */
    void setViewEnabled(boolean isEnabled) {
        rl_choose_type.setEnabled(isEnabled);
        rl_choose_city.setEnabled(isEnabled);
        iv_pic.setEnabled(isEnabled);
        tv_type.setEnabled(isEnabled);
        tv_city.setEnabled(isEnabled);
        et_name.setEnabled(isEnabled);
        et_phone.setEnabled(isEnabled);
        et_remark.setEnabled(isEnabled);
        tv_submit.setEnabled(isEnabled);
    }
}
