/*
 * Loader that requests its constructor URL with the base parameters and parses the JSON reply into
 * MyAddressListRes.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.MyAddressListRes;

public class AddressListLoader extends
BaseAsyncTaskLoader<MyAddressListRes> {

public AddressListLoader(Context context, String url) {
// The base parameters are captured here and reach loadInBackground through the inherited params
// field.
super(context, url, BaseParams.getInstance().getBaseParams(), null);
}

@Override
public MyAddressListRes loadInBackground() {
return mDataUtil.getJsonResult(url, params, MyAddressListRes.class);
}
}
