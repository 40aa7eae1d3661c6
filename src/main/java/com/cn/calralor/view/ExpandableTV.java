package com.cn.calralor.view;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.android.dynamic.entity.Dynamic;
import com.cn.calralor.itf.ExpandableListener;

/**
 * The text of a post in a list: longer than six lines it is cut after the sixth with "...全文",
 * and tapping "全文" shows all of it with "收起" at the end to cut it again. Whether the text is
 * long and whether it is open is kept on the item (isNeedMoreText, isOpen), so a recycled row
 * shows the item as the user left it. Taps elsewhere on the text go to the row as usual.
 */
public class ExpandableTV extends TextView {

    private static final int MAX_LINES = 6;
    private static final String MORE = "全文";
    private static final String LESS = "收起";
    /** isNeedMoreText values, as ExpandableListener documents them. */
    private static final int NEED_MORE = 0;
    private static final int NO_NEED_MORE = 1;

    private String mContent;
    private ExpandableListener mState;

    public ExpandableTV(Context context) {
        super(context);
    }

    public ExpandableTV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableTV(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows a post of the community feed, keeping its open state on the post. */
    public void setText(String content, final Dynamic item) {
        show(content, new ExpandableListener() {
            @Override
            public boolean isOpen() {
                return item.isOpen;
            }

            @Override
            public void setOpenStatus(boolean isOpen) {
                item.isOpen = isOpen;
            }

            @Override
            public int isNeedMoreTextView() {
                return item.isNeedMoreText;
            }

            @Override
            public void setMoreTextViewStatus(int status) {
                item.isNeedMoreText = status;
            }
        });
    }

    /** Shows a post of the older feed, keeping its open state on the post. */
    public void setText(String content, final com.cn.calralor.entity.Dynamic item) {
        show(content, new ExpandableListener() {
            @Override
            public boolean isOpen() {
                return item.isOpen;
            }

            @Override
            public void setOpenStatus(boolean isOpen) {
                item.isOpen = isOpen;
            }

            @Override
            public int isNeedMoreTextView() {
                return item.isNeedMoreText;
            }

            @Override
            public void setMoreTextViewStatus(int status) {
                item.isNeedMoreText = status;
            }
        });
    }

    /** Shows the text of an item that keeps its own open state, e.g. a topic post. */
    public void setText(String content, ExpandableListener item) {
        show(content, item);
    }

    private void show(String content, ExpandableListener state) {
        mContent = content == null ? "" : content;
        mState = state;
        if (state.isNeedMoreTextView() == NO_NEED_MORE) {
            setText(mContent);
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            // Not laid out yet: show the text plainly and cut it once the width is known.
            setText(mContent);
            final String content0 = mContent;
            final ExpandableListener state0 = state;
            post(new Runnable() {
                @Override
                public void run() {
                    // Only if the row still shows the same item.
                    if (state0 == mState && content0.equals(mContent)
                            && getWidth() - getPaddingLeft() - getPaddingRight() > 0) {
                        show(content0, state0);
                    }
                }
            });
            return;
        }

        StaticLayout layout = new StaticLayout(mContent, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        if (layout.getLineCount() <= MAX_LINES) {
            state.setMoreTextViewStatus(NO_NEED_MORE);
            setText(mContent);
            return;
        }
        state.setMoreTextViewStatus(NEED_MORE);

        SpannableStringBuilder text = new SpannableStringBuilder();
        if (state.isOpen()) {
            text.append(mContent).append(' ');
            appendToggle(text, LESS);
        } else {
            // Room for "...全文" is made at the end of the sixth line.
            int end = layout.getLineEnd(MAX_LINES - 1);
            String suffix = "..." + MORE;
            float suffixWidth = getPaint().measureText(suffix);
            float lineWidth = layout.getLineWidth(MAX_LINES - 1);
            int lineStart = layout.getLineStart(MAX_LINES - 1);
            while (end > lineStart && (lineWidth + suffixWidth > width || isLineBreak(end - 1))) {
                end--;
                lineWidth = getPaint().measureText(mContent, lineStart, end);
            }
            text.append(mContent, 0, end).append("...");
            appendToggle(text, MORE);
        }
        setText(text);
    }

    private boolean isLineBreak(int index) {
        return index >= 0 && index < mContent.length() && mContent.charAt(index) == '\n';
    }

    private void appendToggle(SpannableStringBuilder text, String label) {
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (mState != null) {
                    mState.setOpenStatus(!mState.isOpen());
                    show(mContent, mState);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(0xFF5A8EC4);
                ds.setUnderlineText(false);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Handles taps on "全文"/"收起" only; other touches are left to the row.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CharSequence text = getText();
        Layout layout = getLayout();
        if (text instanceof Spanned && layout != null) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
                int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
                int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
                int line = layout.getLineForVertical(y);
                int offset = layout.getOffsetForHorizontal(line, x);
                ClickableSpan[] spans = ((Spanned) text).getSpans(offset, offset, ClickableSpan.class);
                if (spans.length > 0 && x <= layout.getLineRight(line)) {
                    if (action == MotionEvent.ACTION_UP) {
                        spans[0].onClick(this);
                    }
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }
}
