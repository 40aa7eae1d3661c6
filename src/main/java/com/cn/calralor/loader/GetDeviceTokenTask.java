/*
 * Reads the Umeng registration id for the first context, saves it, and reports it to the server
 * with the user id and current city name. An empty id is neither saved nor sent, and the id is the
 * task's result either way.
 */
package com.cn.calralor.loader;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cn.calralor.MyApplication;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.City;
import com.cn.calralor.utils.DataUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UriUtil;
import com.umeng.message.UmengRegistrar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GetDeviceTokenTask extends AsyncTask<Context, Void, String> {

    @Override
    protected String doInBackground(Context... context) {
        String device_token = UmengRegistrar.getRegistrationId(context[0]);
        if (!TextUtils.isEmpty(device_token)) {
            // 保存device_token
            MyApplication.getInstance().sharedPreferencesFactory.saveGeTuiPushCid(device_token);
            // A logged-out user is still reported, with an empty user id.
            if(MyApplication.getInstance().sharedPreferencesFactory.isLogin()){
                upUserDevice(device_token, MyApplication.getInstance().sharedPreferencesFactory.getUser().id+"");
            }else{
                upUserDevice(device_token, "");
            }
        }
        return device_token;
    }


    public void upUserDevice(String deviceToken, String userId) {
        try {
            City city = MyApplication.getInstance().getCurCity();
            // The city name falls back to empty when there is no current city or its name is
            // empty, and is URL-encoded as UTF-8.
            String cityName = "";
            if (city != null && !Tools.isEmpty(city.cityName)) {
                cityName = city.cityName;
            }
            // The server's BaseEntity reply is not read.
            new DataUtil().getJsonResult(UriUtil.upUserDeviceService(deviceToken, userId, URLEncoder.encode(cityName, "UTF-8")), BaseParams.getInstance().getBaseParams(),
                    BaseEntity.class);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
