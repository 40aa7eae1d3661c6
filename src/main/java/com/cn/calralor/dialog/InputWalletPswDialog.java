/*
 * Asks the user for the wallet password in a dialog and checks it with the server. The
 * PasswordView reports the entered password through its callback. validatePsw() then sends the
 * user id and the MD5 of the password in a WalletPswReq via WalletValidatePswTask. On success the
 * dialog closes and hands the returned passcard to the caller's OnCallString. show() focuses the
 * password field and opens the soft keyboard, and dismiss() cancels any running validation.
 */
package com.cn.calralor.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.wallet.BindPhoneActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.entity.WalletPswReq;
import com.cn.calralor.entity.WalletValidatePswRes;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.itf.call.OnCallString;
import com.cn.calralor.loader.WalletValidatePswTask;
import com.cn.calralor.utils.MD5Util;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.view.PasswordView;

public class InputWalletPswDialog extends Dialog implements View.OnClickListener {
    private OnCallString onCallString;
    private BaseActivity context;
    private PasswordView passwordView;
    /**
     * Latest validation request. It is replaced on each submission and cancelled in dismiss().
     */
    private WalletValidatePswTask validatePswTask;

    public InputWalletPswDialog(BaseActivity context, OnCallString onCallString) {
        super(context, R.style.confirmdialog);
        this.onCallString = onCallString;
        this.context = context;
        init();
    }

    private void init() {
        View root = View.inflate(context, R.layout.dialog_wallet_input_psw, null);
        root.findViewById(R.id.iv_close).setOnClickListener(this);
        root.findViewById(R.id.tv_forget_psw).setOnClickListener(this);
        passwordView = (PasswordView) root.findViewById(R.id.view_psw);
        passwordView.setOnCallString(new OnCallString() {
            @Override
            public void onReceiverString(String... callResult) {
                // The first callback argument is taken as the whole entered password.
                validatePsw(callResult[0]);
            }
        });
        setContentView(root);
        // Taps outside the dialog do not close it. Cancelable is not turned off here, so the back
        // key is not blocked by this class.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Only the MD5 hash of the password goes into the request, never the plain text; it is posted
     * in the request body, not put in the url.
     */
    void validatePsw(String psw) {
        validatePswTask = new WalletValidatePswTask(new OnPostResultListener<WalletValidatePswRes>() {
            @Override
            public void onPostResult(WalletValidatePswRes result) {
                // The field is cleared on every result, success or not, so each new attempt starts
                // from an empty input.
                passwordView.clear();
                if (result != null && result.isSuccess()) {
                    // dismiss() runs before the callback, so the caller receives the passcard with
                    // the dialog already closed.
                    dismiss();
                    if (onCallString != null) {
                        onCallString.onReceiverString(result.passcard);
                    }
                } else {
                    ToastUtil.toast(result);
                }
            }
        });

        WalletPswReq req = new WalletPswReq();
        // The user id comes from the user stored in the application's sharedPreferencesFactory.
        req.userId = MyApplication.getInstance().sharedPreferencesFactory.getUser().id;
        req.password = MD5Util.getMD5Code(psw);
        validatePswTask.execute(req);
    }

    @Override
    public void show() {
        // The focus and keyboard requests are posted to the view's queue, so they run after
        // super.show() below has displayed the dialog. The keyboard is opened through the
        // activity's showInputWindow.
        passwordView.post(new Runnable() {
            @Override
            public void run() {
                passwordView.getEditextView().setFocusable(true);
                passwordView.getEditextView().setFocusableInTouchMode(true);
                passwordView.getEditextView().requestFocus();
                context.showInputWindow(passwordView.getEditextView());
            }
        });

        super.show();
    }

    @Override
    public void dismiss() {
        if (validatePswTask != null) {
            validatePswTask.cancel(true);
        }
        super.dismiss();
    }


    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            default:
                break;
            case R.id.iv_close:
                dismiss();
                break;
            // The dialog closes before navigating. BindPhoneActivity receives "type" = RESET_PSW.
            case R.id.tv_forget_psw:
                dismiss();
                bundle = new Bundle();
                bundle.putInt("type", BindPhoneActivity.RESET_PSW);
                context.goToOthers(BindPhoneActivity.class, bundle);
                break;
        }
    }
}
