/*
 * Lists prize winners, one line each, showing the time, the user name and the goods won. The list
 * passed to the constructor is kept by reference, and getCount, getItem and getView all read from
 * it directly.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.entity.AwardModel;
import com.cn.calralor.utils.ViewHolder;

import java.util.List;

/**首页，试玩中奖名单**/
public class WinnerListAdapter extends BaseAdapter{
    private Context mContext;
    private List<AwardModel> awardList;
    public WinnerListAdapter(Context mContext,List<AwardModel> awardList){
        this.mContext=mContext;
        this.awardList=awardList;

    }
    @Override
    public int getCount() {
        // Both branches give awardList.size(). A null list throws here.
        return awardList.size()==0?0:awardList.size();
    }

    @Override
    public Object getItem(int position) {
        return awardList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = View.inflate(mContext, R.layout.activity_activ_upcoming_item,null);
        }
        TextView tv= ViewHolder.get(convertView,R.id.activ_upcoming_tv);
        AwardModel awardModel=awardList.get(position);


        // awardTime must be a string of digits that parses to a long millisecond value, or
        // Long.parseLong throws NumberFormatException. The time is formatted as hour:minute and
        // followed by the user name and the goods.
        tv.setText(DateFormat.format("kk:mm",Long.parseLong(awardModel.awardTime)) +"  "
                +awardModel.userName+" 成功抢到了   "+awardModel.goodsName);
        return convertView;
    }
}
