package com.cn.calralor.view.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Row holder of the RecyclerView BaseListAdapter. Child views are looked up by id once and then
 * cached, and clicks on the row or on a child are reported to an OnItemViewClickListener together
 * with the row's position and data.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Tells a click on a row (isItemView true) from a click on one of its children (false).
     */
    public interface OnItemViewClickListener<V> {
        void onClickItemView(int position, V data, View view, boolean isItemView);
    }

    /** The row view; the same object as itemView. */
    public final View convertView;
    private final SparseArray<View> mViews = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
        convertView = itemView;
    }

    /**
     * The child with the given id, typed as the caller needs; null when the row has none.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view != null) {
                mViews.put(viewId, view);
            }
        }
        return (T) view;
    }

    public void setText(int viewId, String text) {
        TextView textView = getView(viewId);
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * Reports clicks on the child with the given id; -1 stands for the whole row, reported with
     * isItemView true.
     */
    public <D> void setOnClickListener(int viewId, int position, D data,
                                       OnItemViewClickListener<D> listener) {
        if (viewId == -1) {
            setClickListener(itemView, position, data, listener, true);
        } else {
            setClickListener(getView(viewId), position, data, listener, false);
        }
    }

    /**
     * Reports clicks on the given child of this row, with isItemView false.
     */
    public <D> void setOnClickListener(View view, int position, D data,
                                       OnItemViewClickListener<D> listener) {
        setClickListener(view, position, data, listener, view == itemView);
    }

    private <D> void setClickListener(View view, final int position, final D data,
                                      final OnItemViewClickListener<D> listener, final boolean isItemView) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickItemView(position, data, v, isItemView);
                }
            }
        });
    }
}
