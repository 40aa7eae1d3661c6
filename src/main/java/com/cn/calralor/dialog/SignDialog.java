/*
 * Sign-in result dialog that shows a consecutive-day count and a points value; its tv_sign button
 * closes it. Each constructor calls init(), which loads the layout and copies dayCount and
 * integral into the views, so the fields must be set before init runs. Touching outside does not
 * close it.
 */
package com.cn.calralor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.R;

public class SignDialog extends Dialog {

    private int dayCount;
    private int integral;
    private TextView tvDayCount, tvIntegral;

    public SignDialog(Context context) {
        super(context, R.style.confirmdialog);
        init();
    }

    public SignDialog(Context context, int dayCount, int integral) {
        super(context, R.style.confirmdialog);
        this.dayCount = dayCount;
        this.integral = integral;
        init();
    }

    /**
     * Shows the points text as given, e.g. "+5". No day count is known, so that line is hidden.
     */
    public SignDialog(Context context, String integralText) {
        super(context, R.style.confirmdialog);
        // init() first fills the views from the unset fields (0 points, 0 days); the next two
        // lines then replace the points text and hide the day line.
        init();
        ((TextView) findViewById(R.id.tv_integral)).setText(integralText);
        findViewById(R.id.tv_day_count).setVisibility(View.GONE);
    }

    private void init() {
        setContentView(R.layout.dialog_sign);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.tv_day_count)).setText("已连续签到" + dayCount + "天");
        ((TextView) findViewById(R.id.tv_integral)).setText(String.valueOf(integral));
        findViewById(R.id.tv_sign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
