/*
 * Collects a new merchant's city, name and phone, plus the submitter's contact, checks that none
 * is empty, and posts them to the server through AddMerchantTask. initView wires the city row, and
 * initTitle wires the title bar's back and submit buttons, all to the shared onClick. The submit
 * branch reads and trims all four fields into members, then sendAddMerchantInfo builds the request
 * from those members. The city label is refilled from the application's current city in onStart,
 * and a pending task is cancelled in onDestroy.
 */
package com.cn.calralor.android.homepage.businessall;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.homepage.activ.SelectCityActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.android.merchant.entity.MerchantDetailModel;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.AddMerchantTask;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UriUtil;

/**
 * 添加商家
 */
public class AddMerchant extends BaseActivity {
    private TextView citySelect ;
    private RelativeLayout add_merchant_city_rl;
    private TextView cityTxt;
    private EditText nameTxt, phoneTxt, userPhoneTxt;
    /**
     * Held so that onDestroy can cancel a submission that is still running; it is replaced on each
     * successful validation.
     */
    private AddMerchantTask addMerchantTask;
    //所在城市
    private String city;
    //商户名称
    private String name;
    //商户电话
    private String phone;
    //您的联系方式
    private String userPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_merchant_layout);
        initView();
    }

    /**
     * Runs after setContentView in onCreate, because the view lookups below need the inflated
     * layout.
     */
    private void initView() {
        initTitle();
        this.citySelect = (TextView) findViewById(R.id.add_merchant_city_select);
        this.add_merchant_city_rl = (RelativeLayout) findViewById(R.id.add_merchant_city_rl);
        this.cityTxt = (TextView) findViewById(R.id.add_merchant_city_txt);
        this.nameTxt = (EditText) findViewById(R.id.add_merchant_name_txt);
        this.phoneTxt = (EditText) findViewById(R.id.add_merchant_phone_txt);
        this.userPhoneTxt = (EditText) findViewById(R.id.add_merchant_user_phone_txt);
        add_merchant_city_rl.setOnClickListener(this);
    }

    private void initTitle() {
        //初始化标题
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.common_title_layout);
        // The back icon and the submit text share this activity's onClick, which tells them apart
        // by view id.
        titleLayout.findViewById(R.id.title_left_icon).setOnClickListener(this);
        TextView title = (TextView) titleLayout.findViewById(R.id.title_center_text);
        title.setText("添加商户");
        TextView rightTv = (TextView) titleLayout.findViewById(R.id.title_right_tv);
        rightTv.setText("提交");
        rightTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_merchant_city_rl:
                goToOthers(SelectCityActivity.class);
                break;
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.title_right_tv:
                // Fields are copied into members here because sendAddMerchantInfo reads the
                // members, not the views.
                city = cityTxt.getText().toString().trim();
                name = nameTxt.getText().toString().trim();
                phone = phoneTxt.getText().toString().trim();
                userPhone = userPhoneTxt.getText().toString().trim();
                // Checks run in form order and stop at the first empty field, so only one toast
                // shows: with both name and phone blank, only the name message appears.
                if (Tools.isEmpty(city)) {
                    ToastUtil.toast("请选择商户所在城市");
                } else if (Tools.isEmpty(name)) {
                    ToastUtil.toast("请填写商户名称");
                } else if (Tools.isEmpty(phone)) {
                    ToastUtil.toast("请填写商户电话");
                } else if (Tools.isEmpty(userPhone)) {
                    ToastUtil.toast("请填写您的联系方式");
                } else {
                    sendAddMerchantInfo();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 发送添加商户及相关信息
     */
    private void sendAddMerchantInfo() {
        addMerchantTask = new AddMerchantTask(new OnPostResultListener< MerchantDetailModel>() {
            @Override
            public void onPostResult(MerchantDetailModel model) {
                // Only a non-null model whose result is the string "1" counts as success; any
                // other reply leaves the screen open with no message.
                if (model!=null&&"1".equals(model.result)){
                    ToastUtil.toast("商户添加成功,感谢您对狗狗去哪儿的支持~");
                    finish();
                }
            }
        });
        // The city sent is the id of the application's current city, and the user id comes from
        // the stored logged-in user.
        addMerchantTask.execute(UriUtil.addMerchantInfo(name, MyApplication.getInstance().sharedPreferencesFactory.getUser().id, phone, MyApplication.getInstance().getCurCity().id + "", userPhone));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including the return from SelectCityActivity, so the label shows
        // the application's current city at that moment.
        cityTxt.setText(MyApplication.getInstance().getCurCity().cityName);
    }

    @Override
    protected void onDestroy() {
        if (addMerchantTask!=null)addMerchantTask.cancel(true);
        super.onDestroy();
    }
}
