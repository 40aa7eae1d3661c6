/*
 * Lets the user enter a withdrawal amount, capped by a maximum taken from the launch bundle, and
 * submit it. initIntentData reads that maximum and a tip text from the bundle. onCreate shows the
 * tip and attaches a watcher that checks the amount against the cap. A successful submission and
 * the title-bar action both open RewardWithdrawListActivity.
 */
package com.cn.calralor.android.wallet;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.calralor.R;
import com.cn.calralor.android.webview.WebUrlActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.commonlib.callback.HttpResponseListener;
import com.cn.calralor.commonlib.net.HttpManager;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.itf.TextWatcherListener;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;

public class RewardWithdrawActivity extends BaseActivity {
    @BindView(R.id.title_center_text)
    TextView titleCenterText;
    @BindView(R.id.title_right_tv)
    TextView titleRightText;
    @BindView(R.id.et_num)
    EditText etNum;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.iv_agreement)
    ImageView ivAgreement;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    /**
     * Upper limit for the amount. It is 0 when the bundle has no "data" entry, which then allows
     * only amounts of at most 0.
     */
    private float maxAmount;
    private String tipContent;

    @Override
    protected void initIntentData(Bundle bundle) {
        // Missing entries fall back to 0 for the amount and an empty string for the tip.
        maxAmount = bundle.getFloat("data", 0);
        tipContent = bundle.getString("info", "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_withdraw);
        ButterKnife.bind(this);
        titleCenterText.setText("提现");
        titleRightText.setText("提现记录");
        titleRightText.setVisibility(View.VISIBLE);

        ivAgreement.setSelected(true);
        tvTip.setText(tipContent);

        etNum.addTextChangedListener(new TextWatcherListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Confirm stays disabled unless the field has text and the agreement icon is
                // selected; onCreate selects that icon.
                if (!TextUtils.isEmpty(etNum.getText()) && ivAgreement.isSelected()) {
                    tvConfirm.setEnabled(true);
                    try {
                        // With maxAmount 20, "12.5" enables confirm and "25" disables it. Text
                        // that does not parse, such as ".", throws and disables it. Only the upper
                        // bound is checked here.
                        float f = Float.parseFloat(etNum.getText().toString().trim());
                        tvConfirm.setEnabled(f <= maxAmount);
                    } catch (Exception e) {
                        tvConfirm.setEnabled(false);
                    }
                } else {
                    tvConfirm.setEnabled(false);
                }
            }
        });
    }

    private void withDraw() {
        mProgressBar.show();
        // Parses the field again. Confirm is enabled only after a successful parse, so this parse
        // relies on that.
        HttpManager.request(UriUtil.rewardWithdraw(spManager.getUser().id, Float.parseFloat(etNum.getText().toString().trim())), new HttpResponseListener<BaseEntity>() {
            @Override
            public void onSucceed(BaseEntity model) {
                ToastUtil.toast("提交申请成功");
                // After success, goes to the withdrawal record list through goToOthersF.
                goToOthersF(RewardWithdrawListActivity.class);
            }
            @Override
            public void onFinish() {
                mProgressBar.dismiss();
            }
        });
    }

    @OnClick({R.id.title_right_tv, R.id.tv_agreement, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_right_tv:
                goToOthers(RewardWithdrawListActivity.class);
                break;
            case R.id.tv_agreement:
                WebUrlActivity.start(this, "http://www.petplaces.example/deal/reward_withdraw.html", false);
                break;
            case R.id.tv_confirm:
                withDraw();
                break;
        }
    }
}
