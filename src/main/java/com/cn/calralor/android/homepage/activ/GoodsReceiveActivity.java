/*
 * Prize-claim form: collects city, name, phone, address and dog type, then submits them with the
 * prize id from the "id" extra. The city field is refilled from the application's current city on
 * every onStart. SelectCityActivity, opened from the city row, can therefore change it before the
 * user returns. The "完成" title button validates the fields in a fixed order, fills goodsReceive
 * and starts an ActivReceiveTask. On success the task returns to ActivIntroActivity through
 * upToHome.
 */
package com.cn.calralor.android.homepage.activ;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.entity.ActivIntroBean;
import com.cn.calralor.entity.GoodsReceive;
import com.cn.calralor.loader.ActivReceiveTask;
import com.cn.calralor.utils.PhoneUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.Tools;

/**
 * 奖品领取
 */
public class GoodsReceiveActivity extends BaseActivity {

    private RelativeLayout citySelelct;
    private EditText nameTxt;
    private EditText phoneTxt;
    private EditText addressTxt;
    private EditText dogTypeTxt;
    private TextView cityTV;
    /**
     * Created once in onCreate and refilled on every submit, so a repeated tap overwrites the same
     * object.
     */
    private GoodsReceive goodsReceive;

    /**
     * Holds only the most recent submission task; onDestroy cancels that one.
     */
    private ActivReceiveTask activReceiveTask;

    /**
     * Prize id from the int extra "id"; Bundle.getInt returns 0 when it is absent, which is then
     * sent as "0".
     */
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_receive_layout);
        initView();
        goodsReceive = new GoodsReceive();
    }

    private void initView() {
        initTitle();
        citySelelct = (RelativeLayout) findViewById(R.id.activ_city_select);
        citySelelct.setOnClickListener(this);
        nameTxt = (EditText) findViewById(R.id.activ_name_txt);
        phoneTxt = (EditText) findViewById(R.id.activ_phone_txt);
        addressTxt = (EditText) findViewById(R.id.activ_address_txt);
        dogTypeTxt = (EditText) findViewById(R.id.activ_dog_type_txt);
        cityTV = (TextView) findViewById(R.id.activ_city_txt);
    }

    private void initTitle() {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.common_title_layout);
        View leftIcon = layout.findViewById(R.id.title_left_icon);
        leftIcon.setOnClickListener(this);
        TextView textView = (TextView) layout.findViewById(R.id.title_center_text);
        textView.setText("领取奖品");
        TextView rightTV = (TextView) layout.findViewById(R.id.title_right_tv);
        rightTV.setText("完成");
        rightTV.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshed here rather than once in onCreate, so a city change made while another screen
        // was in front appears on return.
        cityTV.setText(MyApplication.getInstance().getCurCity().cityName);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.activ_city_select:
                Bundle bundle = new Bundle();
                // The flag "data" = 1 is passed to SelectCityActivity unchanged.
                bundle.putInt("data", 1);
                goToOthers(SelectCityActivity.class, bundle);
                break;
            case R.id.title_right_tv:
                String cityStr = cityTV.getText().toString().trim();
                String name = nameTxt.getText().toString().trim();
                String phone = phoneTxt.getText().toString().trim();
                String address = addressTxt.getText().toString().trim();
                String dogType = dogTypeTxt.getText().toString().trim();
                // Checks run top to bottom and stop at the first failure. For example, an empty
                // name together with a malformed phone shows only the name prompt.
                if (Tools.isEmpty(cityStr)) {
                    ToastUtil.toast("请选择您所在的城市");
                    return;
                }
                if (Tools.isEmpty(name)) {
                    ToastUtil.toast("请输入您的姓名");
                    return;
                }

                if (Tools.isEmpty(phone)) {
                    ToastUtil.toast("请输入您的电话");
                    return;
                }

                //验证电话号码是否正确
                if (!PhoneUtil.isMobileNumber(phone)) {
                    ToastUtil.toast("请输入正确格式的手机号码~方便大罗与你联系哦~", Toast.LENGTH_SHORT);
                    return;
                }
                if (Tools.isEmpty(address)) {
                    ToastUtil.toast("请输入您的详细地址");
                    return;
                }
                if (Tools.isEmpty(dogType)) {
                    ToastUtil.toast("请输入您家狗狗的类型");
                    return;
                }
                goodsReceive.address = address;
                goodsReceive.city = cityStr;
                goodsReceive.dog = dogType;
                goodsReceive.tel = phone;
                goodsReceive.name = name;
                goodsReceive.id = id + "";

                // The progress dialog stays up until onPostExecute dismisses it.
                mProgressBar.show();
                activReceiveTask = new ActivReceiveTask() {

                    @Override
                    protected void onPostExecute(ActivIntroBean result) {
                        mProgressBar.dismiss();
                        // A non-null result whose code is not "1" only dismisses the dialog,
                        // leaving the form filled and showing no message.
                        if (null != result) {
                            if ("1".equals(result.result)) {
                                //领取成功
                                upToHome(ActivIntroActivity.class);
                            }
                        } else {
                            ToastUtil.toast("error");
                        }


                    }


                };
                // Each tap creates and starts a new task, replacing the reference to any earlier
                // one.
                activReceiveTask.execute(goodsReceive);

                break;
            default:
                break;
        }
    }


    @Override
    protected void initIntentData(Bundle bundle) {
        id = bundle.getInt("id");
    }

    @Override
    protected void onDestroy() {
        if (null != activReceiveTask) {
            // Only the last task started is cancelled; the field is null if the form was never
            // submitted.
            activReceiveTask.cancel(true);
        }
        super.onDestroy();
    }
}
