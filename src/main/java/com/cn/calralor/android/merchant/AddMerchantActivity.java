/*
 * A form for proposing a new merchant: the city, prefilled from the stored city and changeable
 * through a city picker, the merchant's name and phone, and the submitter's own contact number.
 * Submit checks the fields in order and toasts the first one that is missing. AddMerchantTask then
 * sends a URL built from the fields and the logged-in user's id, and a result of "1" closes the
 * screen. The running task is cancelled in onDestroy.
 */
package com.cn.calralor.android.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.common.SelectCityForResActivity;
import com.cn.calralor.android.merchant.entity.MerchantDetailModel;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.AddMerchantTask;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UriUtil;

public class AddMerchantActivity extends BaseActivity {
    private TextView cityTxt;
    private EditText nameTxt;
    private EditText phoneTxt;
    private EditText userPhoneTxt;

    /**
     * Starts out as the stored city's id, matching the city label, and is replaced by the city
     * picker result.
     */
    private int cityId;
    /**
     * Captured from the inputs on submit and read later by sendAddMerchantInfo.
     */
    private String name;
    private String phone;
    private String userPhone;

    /**
     * Kept so onDestroy can cancel a request still in flight.
     */
    private AddMerchantTask addMerchantTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_merchant_layout);
        initView();
        // The label and cityId come from the same stored city, so they agree until the picker
        // replaces both.
        cityTxt.setText(spManager.getCity().cityName);
        cityId = spManager.getCity().id;
    }

    private void initView() {
        initTitle();
        RelativeLayout add_merchant_city_rl=(RelativeLayout)findViewById(R.id.add_merchant_city_rl);
        cityTxt = (TextView) findViewById(R.id.add_merchant_city_txt);
        nameTxt = (EditText) findViewById(R.id.add_merchant_name_txt);
        phoneTxt = (EditText) findViewById(R.id.add_merchant_phone_txt);
        userPhoneTxt = (EditText) findViewById(R.id.add_merchant_user_phone_txt);

        // The activity itself handles clicks on the city row, the back icon and submit.
        add_merchant_city_rl.setOnClickListener(this);
    }

    private void initTitle() {
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.common_title_layout);
        titleLayout.findViewById(R.id.title_left_icon).setOnClickListener(this);
        ((TextView) titleLayout.findViewById(R.id.title_center_text)).setText("添加商户");

        TextView rightTv =(TextView) titleLayout.findViewById(R.id.title_right_tv);
        rightTv.setText("提交");
        rightTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.add_merchant_city_rl:
                // Request code 999 is matched in onActivityResult; no extras are sent to the
                // picker.
                goToOthersForResult(SelectCityForResActivity.class,null, 999);
                break;
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.title_right_tv:
                // The check uses the label, not cityId, so the city check passes whenever the
                // label has text.
                String city=cityTxt.getText().toString().trim();
                name=nameTxt.getText().toString().trim();
                phone=phoneTxt.getText().toString().trim();
                userPhone=userPhoneTxt.getText().toString().trim();
                // Each failing check shows its own message and breaks out of the switch before
                // sendAddMerchantInfo. The checks run in the order city, name, merchant phone,
                // user phone.
                if (Tools.isEmpty(city)){
                    ToastUtil.toast("请选择商户所在城市");
                    break;
                }else if (Tools.isEmpty(name)){
                    ToastUtil.toast("请填写商户名称");
                    break;
                }else if (Tools.isEmpty(phone)){
                    ToastUtil.toast("请填写商户电话");
                    break;
                }else if (Tools.isEmpty(userPhone)){
                    ToastUtil.toast("请填写您的联系方式");
                    break;
                }
                sendAddMerchantInfo();
                break;

        }
    }

    private void sendAddMerchantInfo() {
        addMerchantTask=new AddMerchantTask(new OnPostResultListener<MerchantDetailModel>() {
            @Override
            public void onPostResult(MerchantDetailModel result) {
                // Only a result field of "1" counts as success; any other answer leaves the form
                // open without a message.
                if (result!=null && "1".equals(result.result)){
                    ToastUtil.toast("商户添加成功,感谢您对狗狗去哪儿的支持~");
                    finish();
                }
            }
        });
        // cityId goes into the URL as text.
        addMerchantTask.execute(UriUtil.addMerchantInfo(name,spManager.getUser().id,phone,String.valueOf(cityId),userPhone));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 999 && data != null) {
            // A default of -1 stands for a missing "cityid" extra, and then the label and cityId
            // are both left unchanged.
            int pickedId=data.getIntExtra("cityid",-1);
            if (pickedId!=-1) {
            cityId=pickedId;
            cityTxt.setText(data.getStringExtra("cityname"));
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (addMerchantTask!=null){
            // cancel(true) also lets the running task be interrupted.
            addMerchantTask.cancel(true);
        }
        super.onDestroy();
    }
}
