/*
 * Wallet home screen. Each time it resumes, it fetches the balances, the first banner, the reward
 * amount and the verification state, and stores the values that later actions need. Recharge and
 * withdraw first call a validation service. Its jump code sends the user to phone binding, to
 * password setup, or on to the recharge or withdraw screen. Withdrawing relies on walletInfo and
 * amount, which only a successful home response fills, which is why the withdraw button does
 * nothing until that response has arrived. The remaining buttons open explanation pages or detail
 * lists, or pass the stored reward values to the reward withdraw screen.
 */
package com.cn.calralor.android.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.calralor.R;
import com.cn.calralor.android.webview.WebUrlActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.commonlib.callback.HttpResponseListener;
import com.cn.calralor.commonlib.net.HttpManager;
import com.cn.calralor.entity.WalletHomeRes;
import com.cn.calralor.entity.WalletValidateRes;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;
import com.telravan.stats.StatsManager;

/**
 * 零钱首页
 */
public class WalletHomeActivity extends BaseActivity {

    /**
     * Notice text from the last home response, passed to the withdraw screen as its info extra.
     */
    private String remark;
    @BindView(R.id.title_center_text)
    TextView titleCenterText;
    @BindView(R.id.tv_amount_integral)
    TextView tvAmountIntegral;
    @BindView(R.id.tv_amount_money)
    TextView tvAmountMoney;
    @BindView(R.id.tv_ad_content)
    TextView tvAdContent;
    @BindView(R.id.rl_integral_layout)
    View rlIntegralLayout;
    @BindView(R.id.tv_amount_reward)
    TextView tvAmountReward;
    @BindView(R.id.tv_reward_authentication)
    TextView tvRewardAuth;
    @BindView(R.id.tv_recharge_integral)
    TextView tvRechargeIntegral;
    /**
     * Balance text of the first wallet entry. walletValidate parses it as a float and treats an
     * empty value as 0.
     */
    private String amount;
    private int userId;
    /**
     * Stays null until a home response carries a non-null first wallet. The withdraw button checks
     * this before validating, and the withdraw branch reads its cashout value.
     */
    private WalletHomeRes.WalletHome walletInfo;
    /**
     * Reward amount and tip cached from the home response, for the reward withdraw screen.
     */
    private float rewardWithdrawAmount;
    private String rewardWithdrawTip;

    @BindView(R.id.tv_recharge)
    TextView tvRecharge;
    @BindView(R.id.tv_withdraw)
    TextView tvWithdraw;
    @BindView(R.id.tv_integral_list_detail)
    TextView tvIntegralListDetail;

    @Override
    public boolean isSDMAEPageStatistics() {
        return true;
    }

    @Override
    public String getChineseName() {
        return "零钱包充值";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = spManager.getUser().id;
        initView();
    }

    public void initView() {
        setContentView(R.layout.activity_wallet_home);

        ButterKnife.bind(this);

        //title
        titleCenterText.setText("我的钱包");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request runs in onResume rather than onCreate, so balances refresh whenever the user
        // comes back, for example after recharging or withdrawing.
        getServerData();
    }

    private void getServerData() {
        mProgressBar.show();
        HttpManager.request(UriUtil.walletHomeService(userId), new HttpResponseListener<WalletHomeRes>() {
            @Override
            public void onSucceed(final WalletHomeRes response) {
                // The progress bar is dismissed here and again in onFinish, so it closes whichever
                // callback runs.
                mProgressBar.dismiss();
                remark = response.notice;
                tvAmountIntegral.setText(response.integral);

                // The banner row is shown only when the first banner exists and has a non-empty
                // name. Every other case hides it.
                if (response.bannerList != null && response.bannerList.size() > 0) {
                    if (!TextUtils.isEmpty(response.bannerList.get(0).name)) {
                        rlIntegralLayout.setVisibility(View.VISIBLE);
                        tvAdContent.setText(response.bannerList.get(0).name);
                    } else {
                        rlIntegralLayout.setVisibility(View.GONE);
                    }
                } else {
                    rlIntegralLayout.setVisibility(View.GONE);
                }

                // amount and walletInfo are assigned only when the first wallet entry is present.
                // Otherwise they keep values from an earlier response, or stay null on the first
                // load.
                if (response.walletList != null && response.walletList.size() > 0 && response.walletList.get(0) != null) {
                    walletInfo = response.walletList.get(0);
                    amount = response.walletList.get(0).amount;
                    tvAmountMoney.setText(amount);
                }

                rewardWithdrawAmount=response.rewardAmount;
                rewardWithdrawTip=response.withdrawTip;
                tvAmountReward.setText(String.valueOf(response.rewardAmount));
                // A value of 1 shows the verified label. Any other value shows the prompt to
                // verify.
                tvRewardAuth.setText(response.authentication == 1 ? "已认证" : "认证");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mProgressBar.dismiss();
            }
        });
    }

    /**
     * type 1 means recharge and type 2 means withdraw. The same code is sent to the server and
     * picks the screen opened afterwards.
     */
    private void walletValidate(final int type) {
        HttpManager.request(UriUtil.walletValidateService(userId, type), new HttpResponseListener<WalletValidateRes>() {
            @Override
            public void onSucceed(final WalletValidateRes response) {
                final Bundle bundle = new Bundle();
                // The cached balance is converted here: empty becomes 0f, and "12.50" becomes
                // 12.5f. It goes to the binding or password screens as their data extra.
                bundle.putFloat("data", TextUtils.isEmpty(amount) ? 0f : Float.parseFloat(amount));
                if (type == 1) bundle.putInt("type", BindPhoneActivity.SET_PSW_RECHARGE); //充值，去设置密码界面
                if (type == 2) bundle.putInt("type", BindPhoneActivity.SET_PSW_WITHDRAW); //提现，去设置密码界面
                // jump 2 leads to phone binding and jump 3 to password setup, both with the bundle
                // above. Any other value means the account may go ahead directly.
                if (response.jump == 2) {
                    goToOthers(BindPhoneActivity.class, bundle);
                } else if (response.jump == 3) {
                    goToOthers(WalletSetPswActivity.class, bundle);
                } else {
                    if (type == 1) {
                        goToOthers(SelRechargeMoneyActivity.class);
                    }
                    if (type == 2) {
                        // The withdraw screen opens only when the server-reported balance is
                        // positive. For example, "0.00" parses to 0 and shows an
                        // insufficient-balance toast instead.
                        if (Float.parseFloat(response.amount) > 0) {
                            Bundle data = new Bundle();
                            data.putString("data", response.amount);
                            data.putString("info", remark);
                            // walletInfo cannot be null here, because the withdraw button calls
                            // walletValidate(2) only after that check.
                            data.putInt("withDraw", walletInfo.cashout);
                            data.putFloat("withDrawMin", response.cashMin);
                            data.putFloat("withDrawMax", response.cashMax);
                            data.putFloat("withDrawMonth", response.cashMonth);
                            goToOthers(WithdrawActivity.class, data);
                        } else {
                            ToastUtil.toast("余额不足");
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @OnClick({R.id.title_left_icon, R.id.tv_wallet_explain, R.id.tv_recharge, R.id.tv_withdraw,
            R.id.iv_integral_close, R.id.tv_wallet_list_detail, R.id.tv_integral_explain,
            R.id.tv_recharge_integral, R.id.tv_integral_list_detail, R.id.tv_reward_withdraw,
            R.id.tv_reward_explain, R.id.tv_reward_authentication})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_icon://返回
                finish();
                break;
            case R.id.iv_integral_close:
                rlIntegralLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_wallet_explain://钱包说明
                Bundle bundle4 = new Bundle();
                bundle4.putString("webUrl", UriUtil.walletExplainUrl());
                goToOthers(WebUrlActivity.class, bundle4);
                break;
            case R.id.tv_recharge:
                if (isSDMAEPageStatistics()) {
                    StatsManager.onEvent(this, "changetop");
                }
                // Recharge is validated without any local precondition, unlike withdraw below.
                walletValidate(1);
                break;
            case R.id.tv_withdraw://提现
                if (walletInfo != null) {
                    walletValidate(2);
                }
                break;
            case R.id.tv_wallet_list_detail://钱包账户 明细
                goToOthers(WalletDetailListActivity.class);
                break;
            case R.id.tv_integral_explain://积分说明
                Bundle bundle6 = new Bundle();
                bundle6.putString("webUrl", UriUtil.integralExplainUrl());
                goToOthers(WebUrlActivity.class, bundle6);
                break;
            case R.id.tv_recharge_integral://充值积分
                if (isSDMAEPageStatistics()) {
                    StatsManager.onEvent(this, "rechargepoints");
                }
                goToOthers(SelRechargeIntegralActivity.class);
                break;
            case R.id.tv_integral_list_detail://积分 账户
                goToOthers(IntegralDetailListActivity.class);
                break;
            case R.id.tv_reward_explain://赏金说明
                WebUrlActivity.start(this,"http://www.petguide.example/deal/reward.html",false);
                break;
            case R.id.tv_reward_withdraw://赏金提现
                // The reward values are taken from the last home response. Before that response
                // arrives they are 0 and null.
                Bundle data = new Bundle();
                data.putFloat("data", rewardWithdrawAmount);
                data.putString("info", rewardWithdrawTip);
                goToOthers(RewardWithdrawActivity.class, data);
                break;
            case R.id.tv_reward_authentication://赏金认证
                goToOthers(RewardAuthActivity.class);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
