/*
 * Shows the point top-up options fetched from the server in a single-column grid. Tapping an
 * option opens RechargeConfirmActivity with its price under "data" and type 2. The activity is
 * registered on EventBus from onCreate to onDestroy and closes itself when a FinishEventNew names
 * this class. Because page statistics are on, taps are also reported as a "scorechoice" event.
 */
package com.cn.calralor.android.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.calralor.R;
import com.cn.calralor.android.wallet.adapter.SelRechargeIntegralAdapter;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.commonlib.callback.HttpResponseListener;
import com.cn.calralor.commonlib.net.HttpManager;
import com.cn.calralor.entity.SelRechargeIntegralRes;
import com.cn.calralor.event.FinishEventNew;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.MostGridView;
import com.telravan.stats.StatsManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelRechargeIntegralActivity extends BaseActivity {

    @BindView(R.id.title_center_text)
    TextView titleCenterText;
    @BindView(R.id.most_gv)
    MostGridView mostGv;

    private SelRechargeIntegralAdapter selRechargeIntegralAdapter;
    @Override
    public boolean isSDMAEPageStatistics() {
        // Returning true turns on the statistics call in the item click handler.
        return true;
    }
    @Override
    public String getChineseName() {
        return "积分额度选择";
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sel_recharge_money);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        EventBus.getDefault().register(this);
        titleCenterText.setText("充值");
        // Forced to one column, although the layout is the same one the money screen uses.
        mostGv.setNumColumns(1);
        selRechargeIntegralAdapter = new SelRechargeIntegralAdapter(this);
        mostGv.setAdapter(selRechargeIntegralAdapter);

        HttpManager.request(UriUtil.rechargeIntegralSelList(), new HttpResponseListener<SelRechargeIntegralRes>() {
            @Override
            public void onStart() {
                mProgressBar.show();
            }

            @Override
            public void onSucceed(SelRechargeIntegralRes model) {
                // The grid stays empty until this response arrives.
                selRechargeIntegralAdapter.setDatas(model.walletIntegralList);
            }
            @Override
            public void onFinish() {
                mProgressBar.dismiss();
            }
        });

        mostGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (isSDMAEPageStatistics()) {
                    StatsManager.onEvent(getThisActivity(), "scorechoice");
                }
                Bundle bundle = new Bundle();
                // The price is passed as a string under "data", and type 2 marks the point flow.
                // SelRechargeMoneyActivity sends no type.
                bundle.putString("data", String.valueOf(((SelRechargeIntegralRes.SelRechargeIntegral) selRechargeIntegralAdapter.getItem(i)).price));
                bundle.putInt("type", 2);
                goToOthers(RechargeConfirmActivity.class, bundle);
            }
        });



    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishEventNew event) {
        // Compares full class names, so a finish event meant for another screen is ignored.
        if (this.getClass().getName().equals(event.className)) {
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick(R.id.title_left_icon)
    public void onClick() {
        finish();
    }
}
