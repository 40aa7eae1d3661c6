/*
 * Form for creating or editing a delivery address. When the screen opens with a positive "id",
 * getAddressDetail fetches that address and fills the fields and the region codes in addressReq;
 * otherwise the form starts empty. Tapping the region text builds a province, city and area picker
 * once from a bundled asset, and the picker reports the chosen codes back through
 * onItemChildClick. Save checks that name, phone, region and detail are filled in, then
 * confirmData copies the fields into addressReq and sends it. On success the screen posts a
 * refresh event for the address list and closes.
 */
package com.cn.calralor.android.me;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cn.calralor.R;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.dialog.SelLevelAddressPop;
import com.cn.calralor.entity.AddressCityModel;
import com.cn.calralor.entity.AddressDetailRes;
import com.cn.calralor.entity.AddressProvinceModel;
import com.cn.calralor.entity.AddressThreeLevelModel;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.EditAddressReq;
import com.cn.calralor.event.RefreshEvent;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.AddressDetailTask;
import com.cn.calralor.loader.EditAddressTask;
import com.cn.calralor.utils.LogUtils;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UriUtil;

import java.io.IOException;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;

/**
 * 类描述：添加收货地址的页面
 */
public class AddAddressActivity extends BaseActivity implements OnItemClickListener<EditAddressReq> {

    private EditText etUserName,etPhone,etZipCode,etAddress;
    private TextView tvCityAddress;
    private TextView textView;
    private CheckBox checkBox;
    /**
     * Shared request object built up in steps: the detail load and the picker callback set its
     * region codes, and confirmData fills in the rest just before sending.
     */
    private EditAddressReq addressReq=new EditAddressReq();
    private EditAddressTask addressTask;
    /**
     * Bundle.getInt gives 0 when "id" is absent, and 0 or below is treated as a new address.
     */
    private int addressId;
    private SelLevelAddressPop selLevelAddressPop;
    private AddressDetailTask addressDetailTask;

    @Override
    protected void initIntentData(Bundle bundle) {
        addressId=bundle.getInt("id");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        initView();
    }

    private void initView() {
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_center_text)).setText("编辑地址");
        textView= (TextView) findViewById(R.id.title_right_tv);
        textView.setVisibility(View.VISIBLE);
        textView.setText("保存");
        textView.setOnClickListener(this);

        etUserName= (EditText) findViewById(R.id.et_user_name);
        etPhone= (EditText) findViewById(R.id.et_phone);
        etZipCode= (EditText) findViewById(R.id.et_zip_code);
        tvCityAddress= (TextView) findViewById(R.id.tv_city_address);
        etAddress= (EditText) findViewById(R.id.et_adress);
        checkBox= (CheckBox) findViewById(R.id.iv_status);
        tvCityAddress.setOnClickListener(this);
        // Only an existing address, with an id above 0, is fetched to prefill the form.
        if(addressId>0){
            getAddressDetail();
        }
    }
//获取编辑地址的回显数据
    void getAddressDetail(){
        mProgressBar.show();
        addressDetailTask=new AddressDetailTask(new OnPostResultListener<AddressDetailRes>() {
            @Override
            public void onPostResult(AddressDetailRes result) {
                mProgressBar.dismiss();
                // Every link is checked, down to the first list element, before anything is filled
                // in; on any failure the form stays empty and only the progress bar closes.
                if(result!=null&&result.isSuccess()&&result.addressList!=null&&result.addressList.size()>0&&result.addressList.get(0)!=null){
                    AddressDetailRes.AddressDetail addressDetail=result.addressList.get(0);
                    etUserName.setText(addressDetail.name);
                    // Puts the cursor after the prefilled name.
                    etUserName.setSelection(addressDetail.name.length());
                    etPhone.setText(addressDetail.phone);
                    etZipCode.setText(addressDetail.zipCode);
                    // The three names are joined only for display; the matching codes are stored
                    // separately below, and those are what get sent.
                    tvCityAddress.setText(addressDetail.provinceName+addressDetail.cityName+addressDetail.areaName);
                    etAddress.setText(addressDetail.detail);
                    addressReq.provinceCode = addressDetail.provinceCode;
                    addressReq.cityCode = addressDetail.cityCode;
                    addressReq.areaCode = addressDetail.areaCode;
                    addressReq.status = addressDetail.status;
                    // A status of 1 shows as checked; confirmData maps the checkbox back to 1 or
                    // 0.
                    checkBox.setChecked(addressReq.status==1);
                }
            }
        });
        addressDetailTask.execute(UriUtil.getAddressDetail(spManager.getUser().id,addressId));
    }
//确认新添加或者编辑的地址
    private void confirmData() {
        addressReq.userId=spManager.getUser().id;
        addressReq.name=etUserName.getText().toString().trim();
        addressReq.phone=etPhone.getText().toString().trim();
        addressReq.zipCode=etZipCode.getText().toString().trim();
        addressReq.detail=etAddress.getText().toString().trim();
        addressReq.status=checkBox.isChecked()?1:0;
        // The id is set only when editing; for a new address addressReq.id keeps its initial
        // value.
        if(addressId>0){
            addressReq.id=addressId;
        }
        addressTask =new EditAddressTask(){
            @Override
            protected void onPostExecute(BaseEntity result) {
                mProgressBar.dismiss();
                if(result!=null&&result.isSuccess()){
                    ToastUtil.toast("保存成功");
                    // The event carries the address list activity's class name, so that screen can
                    // tell this refresh is meant for it.
                    EventBus.getDefault().post(new RefreshEvent(MyAddressListActivity.class.getName()));
                    finish();
                }else{
                    // Failure, including a null result, hands the result itself to the toast
                    // helper.
                    ToastUtil.toast(result);
                }
            }
        };
        addressTask.execute(addressReq);
    }
//获取省市区地址
    public AddressThreeLevelModel getMerchantFilterInfo() {
        String result = "";
        AddressThreeLevelModel addressThreeLevelModel=null;
         try {
                // Reads the whole asset into a buffer sized by available(), decodes it as UTF-8
                // and parses it with fastjson into the province, city and area tree.
                InputStream is = getAssets().open("address.txt");
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                result = new String(buffer, "UTF-8");
                addressThreeLevelModel= JSON.parseObject(result,AddressThreeLevelModel.class);
             // Only logs provinces with no cities and cities with no areas; the parsed model is
             // returned unchanged.
             for(AddressProvinceModel province:addressThreeLevelModel.addressList){
                 if(province.cityList==null||province.cityList.size()==0){
                     LogUtils.e("-----------------"+province.name+"_"+province.code);
                     continue;
                 }
                 for(AddressCityModel city:province.cityList){
                     if(city.areaList==null||city.areaList.size()==0){
                         LogUtils.e("-----------------"+city.name+"_"+city.code);
                         continue;
                     }
                 }
             }
            } catch (IOException e) {
                e.printStackTrace();
            }
        return addressThreeLevelModel;
    }
//省市区地址选择后的回调
    @Override
    public void onItemChildClick(int position, EditAddressReq addressModel, View v) {
        // A null selection leaves the current codes and text as they are.
        if(addressModel!=null){
            addressReq.provinceCode=addressModel.provinceCode;
            addressReq.cityCode=addressModel.cityCode;
            addressReq.areaCode=addressModel.areaCode;
            tvCityAddress.setText(addressModel.threeLevelAddress);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending requests and closes the picker before the activity goes away.
        if(addressTask !=null){
            addressTask.cancel(true);
        }
        if(selLevelAddressPop!=null){
            selLevelAddressPop.dismiss();
        }
        if(addressDetailTask !=null){
            addressDetailTask.cancel(true);
        }
        super.onDestroy();
    }

    void back(){
        // Back first closes an open picker and only finishes the activity when no picker is
        // showing; the title icon and the system back key both go through here.
        if(selLevelAddressPop!=null&&selLevelAddressPop.isShowing()){
            selLevelAddressPop.dismiss();
        }else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left_icon:
                back();
                break;
            case R.id.tv_city_address:
                // The keyboard is hidden so it doesn't cover the picker.
                hideInputWindow();
                // The picker is built once and reused, so the asset is read and parsed only on the
                // first tap.
                if(selLevelAddressPop==null){
                    selLevelAddressPop=new SelLevelAddressPop(this,tvCityAddress,this,getMerchantFilterInfo());
                }
                selLevelAddressPop.show(textView);
                break;
            case R.id.title_right_tv:
                // The zip code is optional; only name, phone, region text and detail must be
                // non-empty after trimming.
                if(Tools.isEmpty(etUserName.getText().toString().trim())||Tools.isEmpty(etPhone.getText().toString().trim())||Tools.isEmpty(tvCityAddress.getText().toString().trim())||Tools.isEmpty(etAddress.getText().toString().trim())){
                    ToastUtil.toast("信息不完整");
                }else {
                    // The progress bar shown here is dismissed in confirmData's onPostExecute.
                    mProgressBar.show();
                    confirmData();
                }
                break;
            default:
                break;
        }
    }

}
