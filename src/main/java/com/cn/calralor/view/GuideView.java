/*
 * Builds a speech-bubble hint view by inflating one of three layouts chosen by style and placing
 * it inside this frame. Styles 1 and 2 share the upward layout and style 3 uses the first downward
 * layout. Every other value, including 4, falls to the second downward layout. The XML
 * constructors and the plain one use empty text with style 1.
 */
package com.cn.calralor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.utils.DensityUtil;

/**
 * 引导气泡
 */
public class GuideView extends FrameLayout {
    public static final int GUIDE_STYLE_UP_1 = 1;
    public static final int GUIDE_STYLE_UP_2 = 2;
    public static final int GUIDE_STYLE_DOWN_1 = 3;
    public static final int GUIDE_STYLE_DOWN_2 = 4;

    public GuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GuideView(Context context, String content, int style) {
        super(context);
        init(context, content, style);
    }

    public GuideView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        init(context, "", 1);
    }

    private void init(Context context, String content, int style) {
        View view = null;
        if (style == GUIDE_STYLE_UP_1 || style == GUIDE_STYLE_UP_2) {
            view = View.inflate(context, R.layout.view_pop_guide_up, null);
        } else if (style == GUIDE_STYLE_DOWN_1) {
            view = View.inflate(context, R.layout.view_pop_guide_down_1, null);
        } else {
            view = View.inflate(context, R.layout.view_pop_guide_down_2, null);
        }
        View iv = view.findViewById(R.id.iv_jiao_guide);
        TextView tv = (TextView) view.findViewById(R.id.tv_content_guide);
        // The cast requires the arrow view in each of the three layouts to sit in a
        // RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout
                .LayoutParams) iv.getLayoutParams();
        // Style 3 keeps the arrow margin from its layout, style 1 gets 8dp and any other style
        // gets 26dp.
        if (style != GUIDE_STYLE_DOWN_1) {

            // 调整尖角距右侧的位置
            if (style == GUIDE_STYLE_UP_1) {
                params.rightMargin = DensityUtil.dip2px(context, 8);
            } else {
                params.rightMargin = DensityUtil.dip2px(context, 26);
            }
        }
        tv.setText(content);
        // Reassigning the modified params makes the new margin take effect.
        iv.setLayoutParams(params);
        addView(view);
    }
}
