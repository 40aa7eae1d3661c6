/*
 * Shows the cash top-up options fetched from the server in a grid. Tapping an option opens
 * RechargeConfirmActivity with only its price under "data". The activity is registered on EventBus
 * from onCreate to onDestroy and closes itself when a FinishEventNew names this class. Because
 * page statistics are on, taps are also reported as an "amountselected" event.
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
import com.cn.calralor.android.wallet.adapter.SelRechargeMoneyAdapter;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.commonlib.callback.HttpResponseListener;
import com.cn.calralor.commonlib.net.HttpManager;
import com.cn.calralor.entity.SelRechargeMoneyRes;
import com.cn.calralor.event.FinishEventNew;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.MostGridView;
import com.telravan.stats.StatsManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelRechargeMoneyActivity extends BaseActivity {

    @BindView(R.id.title_center_text)
    TextView titleCenterText;
    @BindView(R.id.most_gv)
    MostGridView mostGv;

    private SelRechargeMoneyAdapter selRechargeMoneyAdapter;

    @Override
    public boolean isSDMAEPageStatistics() {
        return true;
    }

    @Override
    public String getChineseName() {
        return "零钱额度选择";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sel_recharge_money);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        EventBus.getDefault().register(this);
        titleCenterText.setText("充值");

        // No column count is set here, unlike the point screen, which forces one column on the
        // same layout.
        selRechargeMoneyAdapter = new SelRechargeMoneyAdapter(this);
        mostGv.setAdapter(selRechargeMoneyAdapter);

        HttpManager.request(UriUtil.rechargeMoneySelList(), new HttpResponseListener<SelRechargeMoneyRes>() {
            @Override
            public void onStart() {
                mProgressBar.show();
            }

            @Override
            public void onSucceed(SelRechargeMoneyRes model) {
                // The grid stays empty until this response arrives.
                selRechargeMoneyAdapter.setDatas(model.walletAmountList);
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
                    StatsManager.onEvent(getThisActivity(), "amountselected");
                }
                Bundle bundle = new Bundle();
                // Only the price string is passed. No "type" is sent, unlike the point screen,
                // which sends 2.
                bundle.putString("data", String.valueOf(((SelRechargeMoneyRes.SelRechargeMoney) selRechargeMoneyAdapter.getItem(i)).price));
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
