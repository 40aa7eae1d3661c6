/*
 * Base RecyclerView adapter that keeps the item list, wires each holder's click to a shared
 * listener and leaves holder creation to onCreate and filling to onBind. The refresh, setDatas and
 * setFinalDatas methods each call notifyDataSetChanged. Editing the list returned by getDatas does
 * not notify, so the UI must be refreshed afterwards.
 */
package com.cn.calralor.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn.calralor.MyApplication;
import com.cn.calralor.base.BaseSharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 注意 每次操作完Data后 要刷新UI
 */
public abstract class BaseListAdapter<D> extends RecyclerView.Adapter<BaseViewHolder> {
    protected BaseViewHolder.OnItemViewClickListener<D> onItemClickListener;
    protected BaseSharedPreferences spManager = MyApplication.getInstance().sharedPreferencesFactory;
    protected LayoutInflater mInflater;
    /**
     * Starts as an empty ArrayList. setDatas copies items into this same object, while
     * setFinalDatas replaces it with the caller's list.
     */
    protected List<D> mInfos = new ArrayList<>();
    protected Context context;

    private View getFirstDividerView() {
        return new View(context);
    }


    public BaseListAdapter(Context context) {
        this(context, false);
    }

    public BaseListAdapter(Context context, boolean hasFirstDividerView) {
        this(context, null);
    }

    public BaseListAdapter(Context context, BaseViewHolder.OnItemViewClickListener<D> onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(BaseViewHolder.OnItemViewClickListener<D> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // A null or empty list binds nothing.
        if (mInfos != null && mInfos.size() > 0) {
            int pos = position;
            // out-of-range positions fall back to the last item
            if (pos < 0 || pos >= mInfos.size()) {
                // For example, with 3 items a position of 5 binds item 2.
                pos = mInfos.size() - 1;
            }

            D itemData = mInfos.get(pos);
            // Click wiring happens even for a null item, but onBind runs only for non-null data.
            holder.setOnClickListener(-1, pos, itemData, onItemClickListener);
            if (itemData != null) {
                onBind(holder, pos, itemData);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mInfos == null ? 0 : mInfos.size();
    }

    public boolean isContentEmpty() {
        return (mInfos == null || mInfos.size() == 0);
    }

    public void refresh(List<D> infos) {
        // Copies into a fresh list first, and null yields an empty list.
        List<D> datas = new ArrayList<>();
        if (infos != null) {
            datas.addAll(infos);
        }
        setDatas(datas);
    }

    public void setDatas(List<D> infos) {
        // The same list object is cleared and refilled, so a reference obtained from getDatas
        // stays current.
        mInfos.clear();
        if (infos != null) {
            mInfos.addAll(infos);
        }
        notifyDataSetChanged();
    }


    /**
     * Keeps the caller's list itself, so later changes the caller makes show through once
     * notified. null becomes a new empty list.
     */
    public void setFinalDatas(List<D> infos) {
        if (infos != null) {
            this.mInfos = infos;
        } else {
            this.mInfos = new ArrayList<>();
        }
        notifyDataSetChanged();
    }


    public D getItemData(int position) {
        // There is no bounds clamping here, so a bad position throws IndexOutOfBoundsException.
        return mInfos.get(position);
    }

    public List<D> getDatas() {
        return mInfos;
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // In a staggered grid, the item at layout position 0 spans every column.
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams
                && holder.getLayoutPosition() == 0) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(true);
        }
    }

    public abstract void onBind(BaseViewHolder holder, final int realPosition, D data);

    public abstract BaseViewHolder onCreate(ViewGroup parent, int viewType);


    /**
     * Captures position and item when this is called, but reads onItemClickListener at click time,
     * so a listener set later still receives the click. A null listener makes the click do
     * nothing.
     */
    public void setOnClickListener(View view, final int position, final D item, final boolean isItemView) {
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClickItemView(position, item, view, isItemView);
                    }
                }
            });
        }
    }

}
