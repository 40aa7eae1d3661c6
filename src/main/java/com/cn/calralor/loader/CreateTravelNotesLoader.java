/*
 * Loads a CreateTravelNotesRes on a background thread from the constructor's URL, with the shared
 * base parameters.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.travelnotes.entity.CreateTravelNotesRes;
import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.base.BaseParams;

public class CreateTravelNotesLoader extends BaseAsyncTaskLoader<CreateTravelNotesRes> {
    public CreateTravelNotesLoader(Context context, String mUrl) {
        super(context, mUrl, BaseParams.getInstance().getBaseParams(), null);
    }

    @Override
    public CreateTravelNotesRes loadInBackground() {
        // Unlike CommitTravelNotesLoader, this uses getJsonResult and posts no object.
        return mDataUtil.getJsonResult(url, params, CreateTravelNotesRes.class);

    }
}
