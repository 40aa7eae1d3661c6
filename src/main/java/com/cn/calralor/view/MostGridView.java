package com.cn.calralor.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.cn.calralor.view.recyclerview.BaseListAdapter;
import com.cn.calralor.view.recyclerview.BaseViewHolder;

/**
 * A GridView that is as tall as all its rows, for grids inside a scrolling page or a list row.
 * Cells can also come from a MostGridAdapter through setGridAdapter.
 */
public class MostGridView extends GridView {

    /**
     * Cells for setGridAdapter: the count and a new view for each position.
     */
    public static abstract class MostGridAdapter {
        public abstract int getCount();

        public abstract View getView(int position);
    }

    /**
     * The grid's item click listener.
     */
    public interface OnItemClickListener extends AdapterView.OnItemClickListener {
    }

    public MostGridView(Context context) {
        super(context);
    }

    public MostGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MostGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private BaseListAdapter<?> mListAdapter;
    private RecyclerView.AdapterDataObserver mListObserver;
    private boolean mObserving;

    private void observeListAdapter(boolean observe) {
        if (mListAdapter == null || observe == mObserving) return;
        if (observe) mListAdapter.registerAdapterDataObserver(mListObserver);
        else mListAdapter.unregisterAdapterDataObserver(mListObserver);
        mObserving = observe;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mListAdapter != null && !mObserving) {
            observeListAdapter(true);
            mListObserver.onChanged();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        observeListAdapter(false);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest AT_MOST height lets the grid measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * Shows the cells of a MostGridView.MostGridAdapter.
     */
    public void setGridAdapter(final MostGridAdapter gridAdapter) {
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return gridAdapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return gridAdapter.getView(position);
            }
        });
    }

    /**
     * Shows the cells of a RecyclerView list adapter: each cell is a holder the adapter creates and
     * binds, and the grid refreshes when the adapter's data changes. Taps are reported through the
     * grid's OnItemClickListener, as for any GridView.
     */
    public void setAdapter(final BaseListAdapter<?> listAdapter) {
        final BaseAdapter cells = new BaseAdapter() {
            @Override
            public int getCount() {
                return listAdapter.getItemCount();
            }

            @Override
            public Object getItem(int position) {
                return listAdapter.getDatas().get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                BaseViewHolder holder = listAdapter.onCreateViewHolder(parent, listAdapter.getItemViewType(position));
                listAdapter.onBindViewHolder(holder, position);
                // The adapter binds a click listener on the row; the grid reports taps instead.
                holder.itemView.setClickable(false);
                return holder.itemView;
            }
        };
        observeListAdapter(false);
        mListAdapter = listAdapter;
        mListObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                cells.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                cells.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                cells.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                cells.notifyDataSetChanged();
            }
        };
        observeListAdapter(true);
        setAdapter(cells);
    }

    /**
     * Shows the cells of a com.cn.calralor.view.MostGridAdapter, which may reuse convertView.
     */
    public void setGridAdapter(final com.cn.calralor.view.MostGridAdapter gridAdapter) {
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return gridAdapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return gridAdapter.getView(convertView, position);
            }
        });
    }
}
