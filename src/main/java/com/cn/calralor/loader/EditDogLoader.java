/*
 * Loads the edited pet data from url with the caller's params and returns it; on a result of "1"
 * the petList is first saved to shared preferences.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.MyApplication;
import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.EditDogResult;

import java.util.Map;

public class EditDogLoader extends BaseAsyncTaskLoader<EditDogResult> {
    public EditDogLoader(Context context, String url, Map<String, String> params) {
        super(context, url, params, null);
    }

    @Override
    public EditDogResult loadInBackground() {
        EditDogResult editDogResult = mDataUtil.getJsonResult(url, params, EditDogResult.class);
        // A null reply or any other result is returned without saving.
        if (editDogResult != null && "1".equals(editDogResult.result)) {
            MyApplication.getInstance().sharedPreferencesFactory.savePet(editDogResult.petList);
        }
        return editDogResult;
    }


}
