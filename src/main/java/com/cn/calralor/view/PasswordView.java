/*
 * Builds a PIN entry row: a centred horizontal strip of pswLength square boxes, each holding a
 * hidden dot image, with a transparent, cursorless EditText laid over the same area to take the
 * input. As digits are typed, the text watcher shows one dot per entered character. When the text
 * reaches pswLength, the watcher passes the full string to the OnCallString callback. Sizes and
 * drawables come from PswViewStyle attributes read once in the constructor, so the layout is fixed
 * after construction.
 */
package com.cn.calralor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cn.calralor.R;
import com.cn.calralor.itf.call.OnCallString;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.LogUtils;

/**
 * 自定义密码框
 */
public class PasswordView extends RelativeLayout  {
    private EditText etPsw;
    private int pswLength = 6;
    private ImageView[] imageViews;
    private OnCallString onCallString;
    private String psw01;

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by styleable index; box and dot sizes default to 54 and the length
        // defaults to 6, and the sizes are converted from dp below.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PswViewStyle);
        int resourceId = ta.getResourceId(1, 0);
        int pointResId = ta.getResourceId(3, 0);
        pswLength = ta.getInt(2, 6);
        int pswViwWidth = ta.getInt(0, 54);
        int pointViwWidth = ta.getInt(4, 54);
        //释放TypedArray
        ta.recycle();

        LogUtils.d("resourceId:" + resourceId + ", resourceId2:" + pointResId);
        this.setGravity(Gravity.CENTER);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_HORIZONTAL);
        this.addView(linearLayout, layoutParams);
        //创建每一个输入项
        imageViews = new ImageView[pswLength];
        for (int i = 0; i < pswLength; i++) {
            LinearLayout item = new LinearLayout(context);
            item.setBackgroundResource(resourceId);
            item.setGravity(Gravity.CENTER);
            item.setOrientation(LinearLayout.HORIZONTAL);
            //设置输入项尺寸
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, pswViwWidth), DensityUtil.dip2px(context, pswViwWidth));
            if (i != 0) {
                // Each box after the first shifts left by half a dp so it overlaps the previous
                // box.
                lp.setMargins(DensityUtil.dip2px(context, -0.5f), 0, 0, 0);
            }
            linearLayout.addView(item, lp);
            //添加点
            LinearLayout.LayoutParams lpp = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, pointViwWidth), DensityUtil.dip2px(context, pointViwWidth));
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(pointResId);
            imageView.setVisibility(View.INVISIBLE);
            item.addView(imageView, lpp);
            imageViews[i] = imageView;
        }

        //创建输入框
        etPsw = new EditText(context);
        // The length filter caps input at pswLength and the digits key listener accepts only 0 to
        // 9, so the watcher never sees more characters than there are dots.
        InputFilter[] filter = {new InputFilter.LengthFilter(pswLength)};
        etPsw.setFilters(filter);
        etPsw.setCursorVisible(false);
        final String digits = "1234567890";
        etPsw.setKeyListener(DigitsKeyListener.getInstance(digits));
        etPsw.setInputType(InputType.TYPE_CLASS_NUMBER); //只能输入数字
        // Transparent text and no background leave only the boxes and dots visible, while the
        // EditText, added last and so on top, still takes input.
        etPsw.setTextColor(Color.TRANSPARENT);
        etPsw.setBackgroundResource(0);
        etPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    // Dot i is visible exactly when the text has more than i characters; for
                    // example, with 3 digits typed, dots 0 to 2 show and the rest stay hidden.
                    for (int i = 0; i < imageViews.length; i++) {
                        imageViews[i].setVisibility(s.length() > i ? View.VISIBLE : View.INVISIBLE);
                    }
                    // Fires each time the length reaches exactly pswLength, including after deleting a
                    // digit and retyping it.
                    if(s.length() == pswLength && onCallString != null) {
                        onCallString.onReceiverString(s.toString());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Spans the whole box row: pswLength times the box size wide and one box tall, so 6 boxes
        // of 54 dp give 324 by 54 dp.
        LayoutParams etParams = new LayoutParams(DensityUtil.dip2px(context, pswLength * pswViwWidth), DensityUtil.dip2px(context, pswViwWidth));
        this.addView(etPsw, etParams);
    }

    public EditText getEditextView() {
        return etPsw;
    }

    
    public String getPswStr(){
    	// Returns at most the first pswLength characters, or an empty string when the text is
    	// null.
    	return etPsw.getText()!=null ? etPsw.getText().length() > pswLength ? etPsw.getText().toString().substring(0, pswLength): etPsw.getText().toString() : "";
    }
    public void setOnCallString(OnCallString callString) {
        onCallString = callString;
    }

    public void clear() {
    	// Clearing the text fires the watcher, which hides every dot; for a non-zero pswLength the
    	// callback does not run, since length 0 does not match.
    	etPsw.setText(null);
        psw01 = null;
    }
}
