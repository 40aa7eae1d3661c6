/*
 * Shows a user's calendars as collapsible groups; each row is a title bar with an arrow above a
 * three-column grid of calendar cards. Whether a group is open is stored in isShowChildItems on
 * each UserCalendarsGroupItem, so a rebind restores it. Cards come from childItems when present.
 * When a group is opened while childItems is still null, the OnGetChildItemsListener gets the
 * group and that row's child adapter. A tap on any card is reported through the inherited item
 * listener with the group item.
 */
package com.cn.calralor.android.me.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.homepage.entity.HomeCalendar;
import com.cn.calralor.android.shopping.entity.UserCalendarsGroupItem;
import com.cn.calralor.view.recyclerview.BaseListAdapter;
import com.cn.calralor.view.recyclerview.BaseViewHolder;

public class UserCalendarsAdapter extends BaseListAdapter<UserCalendarsGroupItem> {

    /**
     * Optional; when it is null, opening an unloaded group shows an empty grid and nothing is
     * requested.
     */
    private OnGetChildItemsListener onGetChildItemsListener;

    public UserCalendarsAdapter(Context context, BaseViewHolder.OnItemViewClickListener<UserCalendarsGroupItem> itemClickListener,OnGetChildItemsListener listener) {
        super(context, itemClickListener);
        onGetChildItemsListener=listener;
    }

    @Override
    public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout's root parameters, so they are set here,
        // with the width taken from the screen width held in MyApplication.
        View groupItemView = View.inflate(context, R.layout.item_user_calendars, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(MyApplication.screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        groupItemView.setLayoutParams(layoutParams);
        return new BaseViewHolder(groupItemView);
    }


    @Override
    public void onBind(BaseViewHolder holder, int position, UserCalendarsGroupItem itemDetail) {
        TextView tvGroup = holder.getView(R.id.tv_group);
        RecyclerView recyclerView = holder.getView(R.id.recyclerView);
        UserCalendarsGroupItem groupItem = itemDetail;
        tvGroup.setText(getItemData(position).groupTitle);
        // A new layout manager and child adapter are made on every bind, so the grid never keeps
        // cards from the group this holder showed before.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        // Keeps the inner grid from scrolling on its own inside the outer list.
        recyclerView.setNestedScrollingEnabled(false);
        UserCalendarsChildAdapter adapter = new UserCalendarsChildAdapter(context);
        recyclerView.setAdapter(adapter);
        // A group flagged open whose children have not arrived yet is still drawn collapsed.
        if (groupItem.isShowChildItems&&itemDetail.childItems!=null) {
            adapter.setDatas(itemDetail.childItems);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
        adapter.setOnItemClickListener(new BaseViewHolder.OnItemViewClickListener<HomeCalendar>() {
            @Override
            public void onClickItemView(int pos, HomeCalendar item, View view, boolean isItemView) {
                // The card position and view are passed on, but the item is the whole group and
                // isItemView is false.
                onItemClickListener.onClickItemView(pos,itemDetail,view,false);
            }
        });
        ImageView ivArrow = holder.getView(R.id.iv_arrow);
        // The arrow follows the grid's visibility: icon_arrow_more_intro when open, the _up icon
        // when closed.
        ivArrow.setImageResource(recyclerView.getVisibility() == View.VISIBLE ? R.drawable.icon_arrow_more_intro : R.drawable.icon_arrow_more_intro_up);
        View llTitle = holder.getView(R.id.ll_title);
        llTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recyclerView.getVisibility() == View.VISIBLE) {
                    ivArrow.setImageResource(R.drawable.icon_arrow_more_intro_up);
                    recyclerView.setVisibility(View.GONE);
                    // Recorded on the group so that later binds of this row keep it collapsed.
                    groupItem.isShowChildItems = false;
                } else {
                    // Children not loaded yet: ask the listener to fetch them
                    if (groupItem.childItems == null) {
                        getChildItems(groupItem, adapter);
                    } else {
                        adapter.setDatas(groupItem.childItems);
                    }
                    ivArrow.setImageResource(R.drawable.icon_arrow_more_intro);
                    recyclerView.setVisibility(View.VISIBLE);
                    groupItem.isShowChildItems = true;
                }
            }
        });

        // Opens the first group when it is bound closed, using the same click path, so a request
        // is made if its children are null.
        if (position == 0 && recyclerView.getVisibility() == View.GONE) {
            llTitle.performClick();
        }
    }


    private void getChildItems(UserCalendarsGroupItem groupItem, UserCalendarsChildAdapter childAdapter) {
        if (onGetChildItemsListener != null) {
            onGetChildItemsListener.OnGetChildItems(groupItem, childAdapter);
        }
    }


    /**
     * Receives the group whose children are missing and the child adapter currently attached to
     * that group's row.
     */
    public interface OnGetChildItemsListener {
        void OnGetChildItems(UserCalendarsGroupItem groupItem, UserCalendarsChildAdapter childAdapter);
    }
}
