/*
 * Last registration step: the user picks a city, and the collected User is submitted through
 * RegisterUserTask. The province and city list is parsed from the asset address.txt on a
 * background thread on the first tap. A main-looper Handler then opens a two-level picker whose
 * choice fills userInfo.cityName and the label. On success it posts a FinishRegisterPageEvent,
 * which closes the earlier steps, saves the returned user, and moves to RegisterSuccessActivity.
 */
package com.cn.calralor.android.register;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.OptionsPickerView;
import com.cn.calralor.R;
import com.cn.calralor.android.register.entity.EditUserInfoRes;
import com.cn.calralor.android.register.entity.FinishRegisterPageEvent;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.entity.AddressCityModel;
import com.cn.calralor.entity.AddressProvinceModel;
import com.cn.calralor.entity.AddressThreeLevelModel;
import com.cn.calralor.entity.User;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.RegisterUserTask;
import com.cn.calralor.utils.DateUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RegisterStep5Activity extends BaseActivity {

    private User userInfo;

    private TextView tvPetKind;

    /**
     * Non-null once loading has started; initCityData relies on this so the asset is parsed at
     * most once per activity.
     */
    private Thread thread;
    private OptionsPickerView cityOptionsView;
    /**
     * These two lists run in parallel: cityList.get(i) holds the city names of
     * provinceList.get(i).
     */
    private List<String> provinceList;
    private List<List<String>> cityList;
    private RegisterUserTask registerUserTask;

    /**
     * Bound to the main looper so the loader thread can trigger editCity on the UI thread; any
     * message opens the picker, and only 0 is ever sent.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            editCity();
        }
    };


    public static void start(BaseActivity baseActivity, User userInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", userInfo);
        baseActivity.goToOthers(RegisterStep5Activity.class, bundle);
    }


    @Override
    protected void initIntentData(Bundle intentBundle) {
        userInfo = (User) intentBundle.getSerializable("data");
        if (userInfo == null) {
            ToastUtil.toast("数据传输错误");
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_pet_step4);


        findViewById(R.id.title_left_icon).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_center_text)).setText("所在地区");
        TextView tvAdd = ((TextView) findViewById(R.id.title_right_tv));
        tvAdd.setTextColor(UIUtils.getColor(R.color.pink));
        tvAdd.setText("完成");
        tvAdd.setOnClickListener(this);

        tvPetKind = ((TextView) findViewById(R.id.tv_sel_kind));
        tvPetKind.setHint("点击此处选择您所在的地区");
        tvPetKind.setOnClickListener(this);

    }

    /**
     * The first call starts the loader thread; later calls open the picker at once if both lists
     * are ready, and otherwise do nothing while loading is still running.
     */
    public void initCityData() {
        if (thread == null) {
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        InputStream is = getAssets().open("address.txt");
                        // The whole file is read into a buffer sized by available() and decoded as
                        // UTF-8 before JSON parsing.
                        int size = is.available();
                        byte[] buffer = new byte[size];
                        is.read(buffer);
                        is.close();
                        String result = new String(buffer, "UTF-8");
                        AddressThreeLevelModel addressModel = JSON.parseObject(result, AddressThreeLevelModel.class);
                        List<AddressProvinceModel> allList = addressModel.addressList;
                        List<String> provinces = new ArrayList<>();
                        List<List<String>> cities = new ArrayList<>();
                        // Each province adds its name to provinces and one list of city names to
                        // cities, keeping both lists index-aligned.
                        for (AddressProvinceModel province : allList) {
                            provinces.add(province.name);
                            List<String> cityNameList = new ArrayList<>();
                            for (AddressCityModel city : province.cityList) {
                                cityNameList.add(city.name);
                            }
                            cities.add(cityNameList);
                        }
                        // Both lists are assigned before the message is sent, so editCity on the
                        // main thread sees filled lists.
                        cityList = cities;
                        provinceList = provinces;
                        handler.sendEmptyMessage(0);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            thread.start();
        } else if (provinceList != null && cityList != null) {// 后台数据等级齐全时,直接显示
            editCity();
        }
    }

    private void editCity() {

        // Built only on first use, so the province and city lists are bound to the picker once.
        if (cityOptionsView == null) {

            cityOptionsView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // options1 indexes the province and option2 the city within it; for example, 2
                    // and 0 give the first city of the third province.
                    userInfo.cityName = cityList.get(options1).get(option2);
                    tvPetKind.setText(userInfo.cityName);
                }
            })
                    .setLineSpacingMultiplier(1.8f)
                    .setContentTextSize(16)
                    .setDividerColor(UIUtils.getColor(R.color.gray_light))
                    .setTextColorCenter(UIUtils.getColor(R.color.pink)) //设置选中项文字颜色
                    .build();
            // 二级联动效果
            cityOptionsView.setPicker(provinceList, cityList);
        }
        cityOptionsView.show();

    }

    /**
     * Submits the collected fields; the callback dismisses the spinner whatever the outcome.
     */
    private void registerUser() {
        registerUserTask = new RegisterUserTask(new OnPostResultListener<EditUserInfoRes>() {
            @Override
            public void onPostResult(EditUserInfoRes result) {
                mProgressBar.dismiss();
                if (result != null && result.isSuccess()) {
                    // The event reaches the earlier steps that registered with EventBus, closing
                    // them before this page moves on.
                    EventBus.getDefault().post(new FinishRegisterPageEvent());
                    // Only the first user in the response list is saved.
                    spManager.saveUser(result.userList.get(0));
                    goToOthersF(RegisterSuccessActivity.class);
                } else {
                    ToastUtil.toast(result);
                }
            }
        });
        mProgressBar.show();
        // Produces a query string like
        // userId=5&headPic=...&name=...&sex=1&birthday=...&cityName=...; only the name goes
        // through Uri.encode, so a space in it becomes %20.
        String userInfoParams = "userId=" + spManager.getUser().id + "&headPic=" + userInfo.headPic
                + "&name=" + Uri.encode(userInfo.name) + "&sex=" + userInfo.sex + "&birthday=" +
                DateUtil.format2HMS(userInfo.birthday) + "&cityName=" + userInfo.cityName;
        registerUserTask.execute(UriUtil.registerUser(userInfoParams));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.title_right_tv:
                // The hint set in onCreate does not count as text, so this stays empty until a
                // city has been picked.
                if (TextUtils.isEmpty(tvPetKind.getText())) {
                    ToastUtil.toast("还没有选择所在地区哦~");
                } else {
                    registerUser();
                }
                break;
            case R.id.tv_sel_kind:
                initCityData();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Cancelling with true interrupts an in-flight request, so its callback doesn't run
        // against a destroyed page.
        if (registerUserTask != null)
            registerUserTask.cancel(true);
        super.onDestroy();
    }
}
