/*
 * Runs a form screen that either creates a new party or, when a positive "activityId" extra is
 * given, loads that party and edits it. The intent data is read first; initView and initListener
 * then bind the form, and in edit mode getData fetches the details into the fields. The cover
 * image, city, address, times and tag each come from a picker or child screen and are written back
 * into shared fields (imageUrl, cityId, lat, lng, currTag, isNoLimit). On submit, check validates
 * the fields in a fixed order. initiateParty then builds one InitiatePartyReq and sends it through
 * either the create task or the edit task. In edit mode finish always reports RESULT_OK, and
 * onDestroy cancels every task that was started.
 */
package com.cn.calralor.android.homepage.travel;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.TakePhotoActivity;
import com.cn.calralor.android.homepage.activ.SelAddressForInitialPartyActivity;
import com.cn.calralor.android.common.SelectCityForResActivity;
import com.cn.calralor.android.me.SptsPartyOrderListActivity;
import com.cn.calralor.dialog.SelTravelPartyTagPop;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.InitiatePartyReq;
import com.cn.calralor.entity.SptsPartyInfoRes;
import com.cn.calralor.itf.base.ISharedPreferencesFactory;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.EditPartyTask;
import com.cn.calralor.loader.InitiatePartyTask;
import com.cn.calralor.loader.SptsPartyInfoTask;
import com.cn.calralor.loader.UploadImgListTask;
import com.cn.calralor.multiplechoicealbun.AbsActivity;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.DateTimePickDialogUtil;
import com.cn.calralor.utils.DateUtil;
import com.cn.calralor.utils.FileCacheUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.MyGridLayout;

import java.io.File;
import java.util.List;

/**
 * 发起游伴
 */
public class InitiatePartyActivity extends AbsActivity {

    /**
     * 小背景图
     */
    private ImageView ivBg;

    /**
     * 选择图片
     */
    private AlertDialog.Builder alertDialog;

    /**
     * Created on the first click on a time field and then reused by the start, end and sign-up end
     * fields; each call writes the picked time into the TextView it is given.
     */
    private DateTimePickDialogUtil dateTimePicKDialog;

    /**
     * 标题
     */
    private EditText etTitle;

    private TextView tvTag;

    private TextView tvCity;

    private TextView tvAddress;

    /**
     * 是否不限人数
     */
    private ImageView checkBox;

    private EditText etContent;

    private EditText etPhone;

    private TextView tvUserName;

    /**
     * True means no participant cap, which is sent as maxCount -1. It starts true to match
     * checkBox.setSelected(true) in initListener.
     */
    private boolean isNoLimit = true;

    private UploadImgListTask uploadImgListTask;

    private InitiatePartyTask initiateTask;

    /**
     * The cover URL, set either from the loaded party or from a finished upload. check() refuses
     * to submit while it is empty, and it is sent as bgPic.
     */
    private String imageUrl;

    private TextView tvStartTime, tvEndTime, tvSignEndTime;

    private EditText etPersonNum;

    private TextView tvInitiate;

    private CheckBox checkBoxAgreement;

    private TextView tvSelImage;

    private SelTravelPartyTagPop selTravelPartyTagPop;

    /**
     * A value above 0 switches the whole screen into edit mode. The default of -1 means a new
     * party is being created.
     */
    private int activityId;

    private String currTagName;

    /**
     * Index into the sel_travel_party_tags array; -1 means no tag has been chosen yet, and check()
     * rejects that.
     */
    private int currTag = -1;

    /**
     * Replaced only when the city picker returns a different, valid id; see onActivityResult.
     */
    private int cityId = -1;

    private EditPartyTask editPartyTask;

    private SptsPartyInfoTask detailTask;

    /**
     * Coordinates from the address picker, narrowed from double to float. They stay 0 if no
     * address was picked or the picker sent none.
     */
    private float lat;
    private float lng;

    @Override
    protected void initIntentData(Bundle data) {
        // In edit mode the "id" and "info" extras preset the tag index and name, so initView can
        // show the tag label before the details arrive.
        activityId = data.getInt("activityId", -1);
        if (activityId > 0) {
            currTag = data.getInt("id", -1);
            currTagName = data.getString("info");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
        // The detail request is made only in edit mode; a new party starts with an empty form.
        if (activityId > 0) {
            getData();
        }
    }

    private void initView() {
        setContentView(R.layout.activity_initiate_party);

        ((TextView) findViewById(R.id.title_center_text)).setText("发起活动");

        // The avatar and the "name 发起" label both come from the user stored in the application's
        // shared preferences factory.
        ImageView headPic = (ImageView) findViewById(R.id.iv_heard_initiate_party);
        imageLoader
                .displayImage(
                        MyApplication.getInstance().sharedPreferencesFactory
                                .getUser().headPic, headPic,
                        BitmapHelp.getDefaultOptions());

        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvUserName.setText(MyApplication.getInstance()
                .sharedPreferencesFactory.getUser().name + " 发起");

        ivBg = (ImageView) findViewById(R.id.iv_bg);
        tvSelImage = (TextView) findViewById(R.id.tv_sel_bg);

        etTitle = (EditText) findViewById(R.id.et_title_initiate_party);
        tvStartTime = (TextView) findViewById(R.id.tv_start_time_initiate_party);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time_initiate_party);
        tvSignEndTime = ((TextView) findViewById(R.id.tv_signup_end_time_initiate_party));
        tvCity = (TextView) findViewById(R.id.et_city_initiate_party);
        tvAddress = (TextView) findViewById(R.id.et_address_initiate_party);
        etPhone = (EditText) findViewById(R.id.et_phone_initiate_party);
        etPersonNum = ((EditText) findViewById(R.id.et_person_num_initiate_party));// 人数
        checkBox = (ImageView) findViewById(R.id.cb_initiate_party);
        etContent = (EditText) findViewById(R.id.et_content_initiate_party);

        tvInitiate = (TextView) findViewById(R.id.tv_initiate_party);
        tvTag = (TextView) findViewById(R.id.tv_tag_initiate_party);

        checkBoxAgreement = (CheckBox) findViewById(R.id.checkbox);
        // Shows the tag name passed in the intent; this relies on initIntentData having run before
        // initView.
        if (currTag != -1) {
            tvTag.setText(currTagName);
        }
    }

    private void initListener() {
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        ivBg.setOnClickListener(this);
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        tvSignEndTime.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        tvInitiate.setOnClickListener(this);
        tvTag.setOnClickListener(this);

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag, swaps the icon and enables the count field only when a
                // cap applies. Switching back to unlimited clears any typed count.
                isNoLimit = !isNoLimit;
                checkBox.setImageResource(isNoLimit ? R.drawable.door_order_selected
                        : R.drawable.door_order_default);
                etPersonNum.setEnabled(!isNoLimit);
                if (isNoLimit) {
                    etPersonNum.setText("");
                }
            }
        });
        checkBox.setSelected(true);

        etPersonNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the cursor at the end of the field and forces values below 1 to "1"; for
                // example "0" shows a toast and becomes "1". Writing "1" fires this watcher again,
                // but it then passes the check, so it does not loop. Input that does not parse as
                // an int, such as a number too long for an int, is caught and only logged.
                try {
                    if (!TextUtils.isEmpty(etPersonNum.getText().toString().trim())) {
                        etPersonNum.setSelection(etPersonNum.getText().toString().trim().length());
                        if (Integer.parseInt(etPersonNum.getText().toString().trim()) < 1) {
                            ToastUtil.toast("至少要一个人参加");
                            etPersonNum.setText("1");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getData() {
        // The progress bar is dismissed in the callback for any non-null or null result. Only a
        // successful result with a non-empty activityList fills the form, and only from its first
        // element.
        mProgressBar.show();
        detailTask = new SptsPartyInfoTask(new OnPostResultListener<SptsPartyInfoRes>() {
            public void onPostResult(SptsPartyInfoRes result) {
                mProgressBar.dismiss();
                if (result != null) {
                    if (result.isSuccess()) {
                        if (result.activityList != null && result.activityList.size() > 0) {
                            fillPartyData(result.activityList.get(0));
                        }
                    } else {
                        ToastUtil.toast(result.message);
                    }
                }
            }
        });
        detailTask.execute(UriUtil.getSptsPartyInfo(
                MyApplication.getInstance().sharedPreferencesFactory.getUser().id,
                activityId));
    }

    /**
     * Copies one party's server fields into the form and shared state. maxCount -1 means
     * unlimited; any other value is written into the count field and clears isNoLimit. cityId is
     * copied too, so the city picker can tell whether the city really changed.
     */
    protected void fillPartyData(SptsPartyInfoRes.SptsPartyInfo detail) {
        imageUrl = detail.bgPic;
        imageLoader.displayImage(detail.bgPic, ivBg, BitmapHelp.getDefaultOptions());
        // Hides the "select image" hint once there is a cover to show.
        if (!TextUtils.isEmpty(imageUrl))
            tvSelImage.setVisibility(View.INVISIBLE);
        etTitle.setText(detail.title);
        // The times are shown in the DateUtil.format2YMDHM format; initiateParty converts this
        // displayed text back when it builds the request.
        tvStartTime.setText(DateUtil.format2YMDHM(detail.beginTime));
        tvEndTime.setText(DateUtil.format2YMDHM(detail.endTime));
        tvSignEndTime.setText(DateUtil.format2YMDHM(detail.signEndTime));
        tvCity.setText(detail.cityName);
        tvAddress.setText(detail.address);
        if (detail.maxCount == -1) {
            checkBox.setSelected(true);
        } else {
            checkBox.setSelected(false);
            etPersonNum.setText(detail.maxCount + "");
        }
        etContent.setText(detail.content);
        etPhone.setText(detail.tel);

        cityId = detail.cityId;
        isNoLimit = detail.maxCount == -1;

        // The server sends the tag as a string index into sel_travel_party_tags. If it is not a
        // number or lies outside the array, the label falls back to the prompt text, and currTag
        // keeps whatever the parse reached.
        try {
            currTag = Integer.parseInt(detail.tag);
            String[] tags = UIUtils.getStringArray(R.array.sel_travel_party_tags);
            tvTag.setText(tags[currTag]);
        } catch (Exception e) {
            e.printStackTrace();
            tvTag.setText("请选择活动主题");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.iv_bg:
                // The builder is made once and reused. Item 0 opens the album ("local") and item 1
                // the camera ("camera"). Both ask for a 1020 x 621 crop, passed as strings, and
                // the result comes back under request code 21.
                if (alertDialog == null)
                    alertDialog = new AlertDialog.Builder(this)
                            .setItems(new String[] {
                                    "相册",
                                    "相机"
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent it = new Intent();
                                    it.setClass(InitiatePartyActivity.this, TakePhotoActivity.class);
                                    if (which == 0)
                                        it.putExtra("type", "local");
                                    if (which == 1)
                                        it.putExtra("type", "camera");
                                    it.putExtra("photoSizeX", "1020");
                                    it.putExtra("photoSizeY", "621");
                                    it.putExtra("aspectX", "1020");
                                    it.putExtra("aspectY", "621");
                                    startActivityForResult(it, 21);
                                }
                            }).setNegativeButton("取消", null);
                alertDialog.show();
                break;
            case R.id.tv_start_time_initiate_party:
                if (dateTimePicKDialog == null)
                    dateTimePicKDialog = new DateTimePickDialogUtil(this);
                // The picker starts from the field's current text, so re-opening it shows the time
                // already chosen.
                dateTimePicKDialog.dateTimePicKDialog(tvStartTime, tvStartTime.getText().toString()
                        .trim());
                break;
            case R.id.tv_end_time_initiate_party:
                if (dateTimePicKDialog == null)
                    dateTimePicKDialog = new DateTimePickDialogUtil(this);
                dateTimePicKDialog.dateTimePicKDialog(tvEndTime, tvEndTime.getText().toString()
                        .trim());
                break;
            case R.id.tv_signup_end_time_initiate_party:
                if (dateTimePicKDialog == null)
                    dateTimePicKDialog = new DateTimePickDialogUtil(this);
                dateTimePicKDialog.dateTimePicKDialog(tvSignEndTime, tvSignEndTime.getText().toString()
                        .trim());
                break;
            case R.id.et_city_initiate_party:
                Bundle hotCity = new Bundle();
                // The city picker is opened with "data" = 1, and its result arrives under request
                // code 999.
                hotCity.putInt("data", 1);
                goToOthersForResult(SelectCityForResActivity.class, hotCity, 999);
                break;
            case R.id.et_address_initiate_party:
                // An address can only be searched within a chosen city. The current city name and
                // address are passed along, and the result comes back under code 998.
                if (TextUtils.isEmpty(tvCity.getText().toString().trim())) {
                    ToastUtil.toast("请选择活动城市");
                    return;
                }

                // 进行定位搜索
                Bundle bundle = new Bundle();
                bundle.putString("info", tvCity.getText().toString());
                bundle.putString("data", tvAddress.getText().toString());
                goToOthersForResult(SelAddressForInitialPartyActivity.class, bundle, 998);

                break;
            case R.id.tv_tag_initiate_party:
                showSelTagPop();
                break;
            case R.id.tv_initiate_party:
                // Nothing is sent unless every check passes; check() shows the toast for the first
                // field that fails.
                if (check()) {
                    initiateParty();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed child screens are ignored for every request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == 21) {
                try {
                    // The result intent is not read here. The image is taken from the fixed cache
                    // file touxiang.jpg, which TakePhotoActivity is expected to have written, and
                    // a missing file only shows a toast.
                    final File imgFile = //
                    new File(FileCacheUtil
                            .getPicFilePath("touxiang.jpg"));
                    if (!imgFile.exists()) {
                        ToastUtil.toast(R.string.upyun_srcfile_not_found);
                    } else {
                        uploadImgListTask = new UploadImgListTask() {
                            protected void onPostExecute(List<String> result) {
                                mProgressBar.dismiss();
                                // The first returned URL becomes the cover; an empty or null list
                                // counts as a failed upload, and imageUrl keeps its old value.
                                if (result != null && result.size() > 0) {
                                    /** 上传成功 */
                                    imageUrl = result.get(0);// 返回结果imgurl
                                    imageLoader.displayImage(imageUrl, ivBg, BitmapHelp.getDefaultOptions());
                                    if (!TextUtils.isEmpty(imageUrl))
                                        tvSelImage.setVisibility(View.INVISIBLE);
                                } else {
                                    ToastUtil.toast("上传图片失败");
                                }
                            }
                        };
                        mProgressBar.show();
                        uploadImgListTask
                                .execute(FileCacheUtil
                                        .getPicFilePath("touxiang.jpg"));
                    }
                } catch (Exception e) {
                    ToastUtil.toast(R.string.upyun_file_upload_failed);
                    e.printStackTrace();
                }
            } else if (requestCode == 999 && data != null) {
                int cId = data.getIntExtra("cityid", -1);
                // The city changes only when the picker returns a valid id that differs from the
                // current one. The address is then cleared, because it belonged to the old city.
                if (cId != -1 && cId != cityId) {
                    cityId = cId;
                    tvCity.setText(data.getStringExtra("cityname"));
                    tvAddress.setText(null);
                }
            } else if (requestCode == 998 && data != null) {
                tvAddress.setText(data.getStringExtra("address"));
                // Missing coordinates default to 0.
                lat = (float) data.getDoubleExtra("lat", 0);
                lng = (float) data.getDoubleExtra("lng", 0);
            }
        }
    }

    private void showSelTagPop() {
        // The popup is built once, anchored under the title view. Picking an item stores its
        // position as currTag and shows its label.
        if (selTravelPartyTagPop == null) {
            selTravelPartyTagPop = new SelTravelPartyTagPop(this,
                    findViewById(R.id.title_initiate_party));
            selTravelPartyTagPop.getGridLayout().setOnItemClickListener(
                    new MyGridLayout.OnItemClickListener() {
                        @Override
                        public void onItemClick(View v, int position) {
                            selTravelPartyTagPop.dismiss();
                            currTag = position;
                            tvTag.setText(selTravelPartyTagPop.getTravelPartyTag(position));
                        }
                    });
        }
        selTravelPartyTagPop.show();
    }

    /**
     * The rules are tested in this order, and only the first failure is reported; for example,
     * with no cover and no title, only the cover message appears. The person count is checked only
     * when a cap is set.
     */
    private boolean check() {
        if (TextUtils.isEmpty(imageUrl))
            ToastUtil.toast("请选择封面介绍图");
        else if (TextUtils.isEmpty(etTitle.getText().toString().trim()))
            ToastUtil.toast("请输入活动标题");
        else if (TextUtils.isEmpty(tvStartTime.getText().toString().trim()))
            ToastUtil.toast("请选择开始时间");
        else if (TextUtils.isEmpty(tvEndTime.getText().toString().trim()))
            ToastUtil.toast("请选择结束时间");
        else if (TextUtils.isEmpty(tvCity.getText().toString().trim()))
            ToastUtil.toast("请选择活动城市");
        else if (!isNoLimit && !isValidCount(etPersonNum.getText().toString().trim()))
            ToastUtil.toast("请输入参与人数");
        else if (currTag == -1)
            ToastUtil.toast("请选择活动主题");
        else if (TextUtils.isEmpty(etPhone.getText().toString().trim()))
            ToastUtil.toast("请输入联系方式");
        else if (TextUtils.isEmpty(etContent.getText().toString().trim()))
            ToastUtil.toast("请输入活动内容");
        else if (!checkBoxAgreement.isChecked())
            ToastUtil.toast("您还没有同意宠友聚会协议哦~");
        else
            return true;
        return false;
    }

    /**
     * Accepts only integers of 1 or more: "5" passes, while "0", "" and "abc" fail.
     */
    private boolean isValidCount(String s) {
        try {
            return Integer.parseInt(s) >= 1;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Builds the request from the form. Each time loses 年 and 月 (both replaced by "-") and 日
     * (removed), so "X年Y月Z日 hh:mm" becomes "X-Y-Z hh:mm". Spaces inside the title, address and
     * content are removed.
     */
    private void initiateParty() {
        mProgressBar.show();
        ISharedPreferencesFactory factory = MyApplication.getInstance()
                .sharedPreferencesFactory;

        InitiatePartyReq req = new InitiatePartyReq();
        req.userId = factory.getUser().id;
        req.title = etTitle.getText().toString().trim().replace(" ", "");
        req.beginTime = tvStartTime.getText().toString().trim().replace("年", "-").replace("月", "-")
                .replace("日", "");
        req.endTime = tvEndTime.getText().toString().trim().replace("年", "-").replace("月", "-")
                .replace("日", "");
        req.signEndTime = tvSignEndTime.getText().toString().trim().replace("年", "-")
                .replace("月", "-").replace("日", "");
        req.address = tvAddress.getText().toString().trim().replace(" ", "");
        req.freeString = "免费";
        req.contacts = factory.getUser().name;
        req.tel = etPhone.getText().toString().trim().replace(" ", "");
        req.content = etContent.getText().toString().trim().replace(" ", "");
        req.cityId = cityId;
        req.tag = currTag;
        // Unlimited is sent as -1. Otherwise check() has already confirmed that the field holds an
        // integer of 1 or more.
        if (isNoLimit) {
            req.maxCount = -1;
        } else if (!TextUtils.isEmpty(etPersonNum.getText().toString().trim())) {
            req.maxCount = Integer.parseInt(etPersonNum.getText().toString().trim());
        }
        // tel is assigned again here with only a trim, so this value, with any inner spaces, is
        // the one sent.
        req.tel = etPhone.getText().toString().trim();
        req.bgPic = imageUrl;
        req.latitude = lat;
        req.longitude = lng;

        // A positive activityId attaches that id and sends an edit; otherwise a new party is
        // created.
        if (activityId > 0) {
            req.activityId = activityId;

            // 更新
            updateAct(req);
        } else {
            // 发起
            initiateAct(req);
        }

    }

    /**
     * On success, a positive addIntegral shows the points toast instead of the plain message. The
     * user is then sent to the order list with the INITIATE flag, and this screen closes. A
     * failure shows the server message, and a null result only dismisses the progress bar.
     */
    void initiateAct(InitiatePartyReq req) {
        initiateTask = new InitiatePartyTask() {
            @Override
            protected void onPostExecute(BaseEntity result) {
                mProgressBar.dismiss();
                if (result != null) {
                    if (result.isSuccess()) {
                        if (result.addIntegral > 0) {
                            ToastUtil.toastImg(result.addIntegral + "");
                        } else {
                            ToastUtil.toast("发布成功");
                        }
                        Bundle bundle = new Bundle();
                        bundle.putInt("info", SptsPartyOrderListActivity.INITIATE);
                        goToOthers(SptsPartyOrderListActivity.class, bundle);
                        finish();
                    } else {
                        ToastUtil.toast(result.message);
                    }
                }
            }
        };
        initiateTask.execute(req);
    }

    /**
     * Handles results the same way as initiateAct, but on success only closes the screen; finish
     * then reports RESULT_OK to the caller.
     */
    void updateAct(InitiatePartyReq req) {
        editPartyTask = new EditPartyTask() {
            @Override
            protected void onPostExecute(BaseEntity result) {
                mProgressBar.dismiss();
                if (result != null) {
                    if (result.isSuccess()) {
                        if (result.addIntegral > 0) {
                            ToastUtil.toastImg(result.addIntegral + "");
                        } else {
                            ToastUtil.toast("重新编辑成功");
                        }
                        finish();
                    } else {
                        ToastUtil.toast(result.message);
                    }
                }
            }
        };

        editPartyTask.execute(req);
    }

    @Override
    public void finish() {
        // In edit mode every exit, including the back icon, reports RESULT_OK.
        if (activityId > 0) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels each task that was created, so its result handler does not work on a screen that
        // has been destroyed.
        if (uploadImgListTask != null)
            uploadImgListTask.cancel(true);
        if (initiateTask != null)
            initiateTask.cancel(true);
        if (editPartyTask != null)
            editPartyTask.cancel(true);
        if (detailTask != null)
            detailTask.cancel(true);
        super.onDestroy();
    }
}
