/*
 * Feeds a ListView with one row per PanicGoodsModel, each row a single TextView that shows the
 * item's begin date and name. getView reuses the recycled row when one is given and inflates a new
 * one otherwise, then finds the TextView through ViewHolder. The adapter keeps the list reference
 * passed to its constructor rather than a copy.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.entity.PanicGoodsModel;
import com.cn.calralor.utils.ViewHolder;

import java.util.List;

public class ActivUpcomingAdapter extends BaseAdapter {

    private Context mContext;
    private List<PanicGoodsModel> panicGoodsList;

    public ActivUpcomingAdapter(Context context, List<PanicGoodsModel> panicGoodsList) {
        mContext = context;
        this.panicGoodsList = panicGoodsList;
    }

    @Override
    public int getCount() {
        // Both branches return the list size, so an empty list yields 0 rows; a null list throws
        // here.
        return panicGoodsList.size() == 0 ? 0 : panicGoodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return panicGoodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.activity_activ_upcoming_item, null);
        }

        PanicGoodsModel panicGoodsModel = panicGoodsList.get(position);
        // Only items whose today is 0 get text written here; rows for any other value get the
        // TextView cleared.
        if (panicGoodsModel.today == 0) {
            String beginTime = panicGoodsModel.beginTime;
            String name = panicGoodsModel.name;
            // 显示开始日期和名称
            TextView tv = ViewHolder.get(convertView, R.id.activ_upcoming_tv);
            // beginTime must be a decimal string of epoch milliseconds, or Long.parseLong throws
            // NumberFormatException. The pattern gives the month and day followed by a space, and
            // two more spaces then separate it from the name.
            tv.setText(DateFormat.format("MM月dd日 ", Long.parseLong(beginTime)) + "  " +
                    name);
        } else {
            TextView tv = ViewHolder.get(convertView, R.id.activ_upcoming_tv);
            // Needed because convertView may be a recycled row that still holds an earlier item's
            // text.
            tv.setText("");
        }

        return convertView;
    }
}
