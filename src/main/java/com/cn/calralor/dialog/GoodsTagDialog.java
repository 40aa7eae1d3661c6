/*
 * Modal dialog that shows a goods tag's name and introduction; callers fill both texts through
 * show(name, intro). Touching outside does nothing, so the close icon or the back key dismisses
 * it.
 */
package com.cn.calralor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.R;

public class GoodsTagDialog extends Dialog {

    private TextView tvName;
    private TextView tvIntro;

    public GoodsTagDialog(Context context) {
        super(context, R.style.confirmdialog);
        setContentView(R.layout.view_goods_tag_dialog);
        setCanceledOnTouchOutside(false);
        tvName = (TextView) findViewById(R.id.tv_tag_name);
        tvIntro = (TextView) findViewById(R.id.tv_tag_intro);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Sets both texts before showing; calling show() alone displays whatever text is left from an
     * earlier call or from the layout.
     */
    public void show(String name, String intro) {
        tvName.setText(name);
        tvIntro.setText(intro);
        show();
    }

}
