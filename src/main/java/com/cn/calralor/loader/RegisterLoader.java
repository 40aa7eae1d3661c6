/*
 * Loader that posts params and obj to url and, on a successful reply, stores the returned user,
 * any pets and a logged-in flag through the app's sharedPreferencesFactory before returning the
 * reply.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.MyApplication;
import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.RegisterResultModel;

import java.util.Map;

/**
 * 注册、登录、绑定手机号等
 */
public class RegisterLoader extends BaseAsyncTaskLoader<RegisterResultModel> {


    public RegisterLoader(Context context, String url, Map<String, String> params, Object obj) {
        super(context, url, params, obj);
    }

    @Override
    public RegisterResultModel loadInBackground() {
        RegisterResultModel result = mDataUtil.postJsonResult(url, params, obj, RegisterResultModel.class);
        // Only a non-null reply whose result is "1" is persisted, and only its first user is
        // saved; any other reply, null included, is returned untouched.
        if(result != null && "1".equals(result.result)) {
            MyApplication.getInstance().sharedPreferencesFactory.saveUser(result.userList.get(0));
            if(result.petList != null) {// 如果有宠物，保存到本地
                MyApplication.getInstance().sharedPreferencesFactory.savePet(result.petList);
            }
            MyApplication.getInstance().sharedPreferencesFactory.saveLoginState(true);
        }
        return result;
    }

}
