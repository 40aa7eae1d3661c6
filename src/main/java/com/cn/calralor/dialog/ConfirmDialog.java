/*
 * Shows a confirm/cancel dialog built from one layout. Each constructor stores its theme, title
 * and message and then calls init. init binds the views and hides the title, divider or message
 * when its text is empty. It also makes both buttons just dismiss. The setters below replace
 * button text and listeners afterwards; they depend on init having bound the views.
 */
package com.cn.calralor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cn.calralor.R;

/**
 * 确定取消对话框
 *
 */

public class ConfirmDialog extends Dialog {
    private TextView tvTitle;
    /**
     * Stays null unless the title-and-message constructor is used, so the title and divider are
     * hidden in every other case.
     */
    private String title;

    private TextView tvMessage;
    /**
     * Defaults to a single space, so TextUtils.isEmpty is false and the message view stays visible
     * when no message is passed.
     */
    private String message = " ";
    private Button positiveBtn;
    private Button negativeBtn;
    private View imgLine;
    private View viewDivider;

    public ConfirmDialog(Context context) {
        super(context, R.style.confirmdialog);
        init();
    }

    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
        init();
    }

    public ConfirmDialog(Context context, String message) {
        super(context, R.style.confirmdialog);
        this.message = message;
        init();
    }

    public ConfirmDialog(Context context, String title, String message){
        // Unlike the other built-in constructors, this one uses R.style.dialog rather than
        // R.style.confirmdialog.
        super(context, R.style.dialog);
        this.message = message;
        this.title = title;
        // The fields must be assigned before init, because init reads title and message to decide
        // what is shown.
        init();
    }

    private void init() {

        setContentView(R.layout.dialog_confirm);
        tvTitle= (TextView) findViewById(R.id.confirm_dialog_title);
        viewDivider = findViewById(R.id.view_divider_confirm_dialog);
        tvMessage = (TextView) findViewById(R.id.confirm_dialog_content);
        // Lets a long message scroll inside its TextView instead of being cut off.
        tvMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
        if(TextUtils.isEmpty(title)){
            tvTitle.setVisibility(View.GONE);
            viewDivider.setVisibility(View.GONE);
        }else {
            tvTitle.setVisibility(View.VISIBLE);
            viewDivider.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
            // When a title is shown, the message's minimum height is dropped to 0.
            tvMessage.setMinHeight(0);
        }
        positiveBtn = (Button) findViewById(R.id.confirm_dialog_confirm);
        negativeBtn = (Button) findViewById(R.id.confirm_dialog_cancel);
        if(TextUtils.isEmpty(message)){
            tvMessage.setVisibility(View.GONE);
        }else {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(message);
        }
        imgLine = findViewById(R.id.confirm_dialog_line);


        // Default behaviour only dismisses; a listener passed to setPositiveBtn or setNegativeBtn
        // replaces this, so that listener must dismiss the dialog itself if needed.
        positiveBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ConfirmDialog.this.dismiss();
            }
        });

        negativeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ConfirmDialog.this.dismiss();
            }
        });
    }

    /**
     * Only changes the text; if the message was empty at construction, the view stays GONE.
     */
    public void setMessage(String msg) {

        tvMessage.setText(msg);
    }

    public void setPositiveBtn(String btnText, View.OnClickListener l) {

        positiveBtn.setText(btnText);
        // A null listener keeps the current one, such as the default dismiss.
        if (l != null) {
            positiveBtn.setOnClickListener(l);
        }
    }

    public void setNegativeBtn(String btnText, View.OnClickListener l) {

        negativeBtn.setText(btnText);
        if (l != null) {
            negativeBtn.setOnClickListener(l);
        }
    }

    /**
     * Also hides the separator line between the two buttons.
     */
    public void hideCanclBtn() {

        negativeBtn.setVisibility(View.GONE);
        imgLine.setVisibility(View.GONE);

    }

    public void hidePositiveBtn() {

        positiveBtn.setVisibility(View.GONE);
        imgLine.setVisibility(View.GONE);

    }


}
