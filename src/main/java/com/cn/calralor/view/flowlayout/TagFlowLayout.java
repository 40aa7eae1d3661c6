package com.cn.calralor.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A FlowLayout whose tags come from a TagAdapter. A tap on a tag is passed to the
 * OnTagClickListener with the tag view the adapter built, its position and this layout.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    public interface OnTagClickListener {
        /**
         * @return true when the tap was handled
         */
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter mTagAdapter;
    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    /**
     * Replaces all tags by the adapter's; the layout follows the adapter's notifyDataChanged().
     */
    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        mTagAdapter.setOnDataChangedListener(this);
        changeAdapter();
    }

    @Override
    public void onChanged() {
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        TagAdapter adapter = mTagAdapter;
        int margin = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
        for (int i = 0; i < adapter.getCount(); i++) {
            final View tagView = adapter.getView(this, i, adapter.getItem(i));
            final int position = i;
            MarginLayoutParams lp;
            if (tagView.getLayoutParams() != null) {
                lp = generateLayoutParams(tagView.getLayoutParams());
            } else {
                // Tags without own params keep 5dp apart.
                lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.setMargins(margin, margin, margin, margin);
            }
            addView(tagView, lp);
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    doClick(v, position);
                }
            });
        }
    }

    private void doClick(View tagView, int position) {
        if (mOnTagClickListener != null) {
            mOnTagClickListener.onTagClick(tagView, position, this);
        }
    }

    /**
     * Acts as a tap on the tag at position, e.g. to preselect the first one. Does nothing when
     * there is no such tag or it is disabled, as a real tap would.
     */
    public void onClickItem(int position) {
        View tagView = getChildAt(position);
        if (tagView != null && tagView.isEnabled()) {
            doClick(tagView, position);
        }
    }
}
