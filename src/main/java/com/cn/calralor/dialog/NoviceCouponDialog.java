/*
 * Coupon dialog: tapping the coupon image opens webUrl in WebUrlActivity and closes the dialog,
 * while the close icon only closes it.
 */
package com.cn.calralor.dialog;

import android.app.Dialog;
import android.view.View;

import com.cn.calralor.R;
import com.cn.calralor.android.webview.WebUrlActivity;
import com.cn.calralor.base.BaseActivity;

public class NoviceCouponDialog extends Dialog implements View.OnClickListener{

    private String webUrl;
    private BaseActivity context;


    public NoviceCouponDialog(BaseActivity context,String webUrl) {
        super(context, R.style.confirmdialog);
        this.context = context;
        this.webUrl = webUrl;
        init();
    }


    private void init(){
        View root = View.inflate(context, R.layout.dialog_novice_coupon, null);
        root.findViewById(R.id.iv_bg).setOnClickListener(this);
        root.findViewById(R.id.iv_close).setOnClickListener(this);
        setContentView(root);
        // Outside taps are ignored, so the dialog closes through its two image views or the back
        // key.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        // Both handled views end in dismiss; the background tap launches the page first.
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_bg:
                WebUrlActivity.start(context,"", webUrl, true);
                dismiss();
                break;
        }
    }
}
