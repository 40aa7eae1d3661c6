/*
 * Shows a modal notice that the wallet or integral balance is too low, with a close icon and a
 * confirm button. All three constructors apply the confirmdialog style and defer to init. The two
 * shorter ones enable the jump to a recharge screen, and the one-argument form assumes a wallet
 * shortage.
 */
package com.cn.calralor.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.wallet.SelRechargeIntegralActivity;
import com.cn.calralor.android.wallet.SelRechargeMoneyActivity;
import com.cn.calralor.base.BaseActivity;

public class SmallChangeShortDialog extends Dialog {
    /**
     * Only WALLET_SHORT is tested explicitly, so any other value, INTEGRAL_SHORT included, gets
     * the integral text and the integral recharge screen.
     */
    public static final int WALLET_SHORT = 0x01;
    public static final int INTEGRAL_SHORT = 0x02;
    private TextView tvContent;

    public SmallChangeShortDialog(BaseActivity activity) {
        super(activity, R.style.confirmdialog);
        init(true, activity, WALLET_SHORT);
    }

    public SmallChangeShortDialog(BaseActivity activity, int shortType) {
        super(activity, R.style.confirmdialog);
        init(true, activity, shortType);
    }

    public SmallChangeShortDialog(final boolean isConfirmJump, final BaseActivity activity, final int shortType) {
        super(activity, R.style.confirmdialog);
        init(isConfirmJump, activity, shortType);
    }

    private void init(final boolean isConfirmJump, final BaseActivity activity, final int shortType) {
        setContentView(R.layout.dialog_small_change_short);
        // Outside taps are ignored, so the dialog closes only through the close icon, the confirm
        // button or the back key.
        setCanceledOnTouchOutside(false);
        tvContent = (TextView) findViewById(R.id.tv_content);
        if (shortType != WALLET_SHORT) {
            tvContent.setText("啊哦, 积分不足快去充值吧!");
        }
        ImageView ivClose = (ImageView) findViewById(R.id.iv_close);
        TextView tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Without the jump, the confirm button gets a different label and only dismisses the
        // dialog.
        if (!isConfirmJump) {
            tvConfirm.setText("确定");
        }
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (isConfirmJump) {
                    if (shortType == WALLET_SHORT) {
                        activity.goToOthers(SelRechargeMoneyActivity.class);
                    } else {
                        activity.goToOthers(SelRechargeIntegralActivity.class);
                    }
                }
            }
        });
    }

    /**
     * Overwrites the message set by the layout or by init, such as the integral text, before
     * showing.
     */
    public void show(String msg) {
        tvContent.setText(msg);
        super.show();
    }
}
