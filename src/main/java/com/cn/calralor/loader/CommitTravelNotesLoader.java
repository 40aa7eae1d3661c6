/*
 * Posts a travel note from a background loader to the constructor's URL, together with the shared
 * base parameters and the caller's object, and parses the reply as a CreateTravelNotesRes.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.travelnotes.entity.CreateTravelNotesRes;
import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.base.BaseParams;

public class CommitTravelNotesLoader extends BaseAsyncTaskLoader<CreateTravelNotesRes> {
    public CommitTravelNotesLoader(Context context, String mUrl, Object obj) {
        // Base parameters are read once, when the loader is built.
        super(context, mUrl, BaseParams.getInstance().getBaseParams(), obj);
    }

    @Override
    public CreateTravelNotesRes loadInBackground() {
        return mDataUtil.postJsonResult(url, params, obj, CreateTravelNotesRes.class);

    }
}
