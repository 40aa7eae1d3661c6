/*
 * Shows a confirm dialog whose text scrolls, with a confirm button and an optional cancel button.
 * Both constructors call init() after super(), so the views exist before any setter is used. When
 * canDismiss is false, init() hides the cancel button and its divider. The setters can later
 * replace the text and either button's listener.
 */
package com.cn.calralor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.R;

/**
 * 自定义确认弹出框
 *
 *
 */
public class UpdateDialog extends Dialog {
    private TextView tvContent;
    private TextView tvCancel,tvConfirm;
    /**
     * Starts as an empty string so the one-argument constructor shows blank content; canDismiss
     * defaults to false there, which hides cancel.
     */
    private String content="";
    private boolean canDismiss = false;

    public UpdateDialog(Context context) {
        super(context, R.style.confirmdialog);
        init();
    }
    public UpdateDialog(Context context,String content,boolean canDismiss) {
        super(context, R.style.confirmdialog);
        this.content = content;
        this.canDismiss = canDismiss;
        init();
    }

    /**
     * Every setter depends on the view fields assigned here, so init() must run before any of
     * them.
     */
    private void init(){
        this.setContentView(R.layout.dialog_update);
        tvContent = (TextView)findViewById(R.id.tv_content);
        //内容滚动
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvCancel = (TextView)findViewById(R.id.tv_cancel);
        tvConfirm = (TextView)findViewById(R.id.tv_confirm);
        tvContent.setText(content);
        // With canDismiss false the cancel view is GONE, so setNegativeBtn can still change its
        // text and listener but the user never sees it.
        if(canDismiss){
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }else{
            tvCancel.setVisibility(View.GONE);
            findViewById(R.id.view_divider).setVisibility(View.GONE);
        }
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
    public void setContent(String content){
        tvContent.setText(content);
    }

    public void setNegativeBtn(String text,View.OnClickListener listener){
        tvCancel.setText(text);
        // A null listener keeps whichever click handler is already set, such as the default
        // dismiss.
        if(listener!=null){
            tvCancel.setOnClickListener(listener);
        }
    }


    public void setPositiveBtn(String text,View.OnClickListener listener){
        tvConfirm.setText(text);
        // A non-null listener replaces the default dismiss handler, so the dialog stays open
        // unless that listener closes it.
        if(listener!=null)
            tvConfirm.setOnClickListener(listener);
    }

}
