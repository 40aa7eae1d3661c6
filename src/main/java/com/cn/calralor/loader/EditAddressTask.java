/*
 * Plain AsyncTask with no listener that sends an address request through the DataUtil singleton,
 * because it has no inherited mDataUtil.
 */
package com.cn.calralor.loader;

import android.os.AsyncTask;

import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.EditAddressReq;
import com.cn.calralor.utils.DataUtil;
import com.cn.calralor.utils.UriUtil;

public class EditAddressTask extends AsyncTask<EditAddressReq, Void, BaseEntity> {

    @Override
    protected BaseEntity doInBackground(EditAddressReq... params) {
        // The id picks the endpoint. Any id above zero edits an existing address, while 0 or a
        // negative id adds a new one. The request object itself goes along with the base
        // parameters.
        return DataUtil.getInstance().postJsonResult(params[0].id > 0 ? UriUtil.editAddress() : UriUtil.addAddress(),
                BaseParams.getInstance().getBaseParams(), params[0], BaseEntity.class);
    }
}
