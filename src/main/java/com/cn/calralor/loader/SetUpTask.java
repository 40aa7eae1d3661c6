/*
 * Plain AsyncTask that posts the SetupBean passed to execute to the settings-update address from
 * UriUtil and returns the parsed SetUpResultBean.
 */
package com.cn.calralor.loader;

import android.os.AsyncTask;

import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.SetUpResultBean;
import com.cn.calralor.entity.SetupBean;
import com.cn.calralor.utils.DataUtil;
import com.cn.calralor.utils.UriUtil;

public class SetUpTask extends AsyncTask<SetupBean, Void, SetUpResultBean> {

    @Override
    protected SetUpResultBean doInBackground(SetupBean... paramses) {
        DataUtil dataUtil = new DataUtil();
        // This class defines no onPostExecute, so a caller needing the result must subclass it or
        // use get().
        return dataUtil.postJsonResult(UriUtil.updateSettingService(), BaseParams.getInstance().getBaseParams(),paramses[0], SetUpResultBean.class);
    }
}
