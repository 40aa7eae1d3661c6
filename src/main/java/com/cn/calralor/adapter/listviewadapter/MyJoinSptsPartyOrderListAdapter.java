/*
 * Binds rows for parties the user joined, showing title, start time, address, fee text, a
 * highlighted sign-up count and a status icon. A pay button appears only for a row whose activity
 * has not reached status 3 and whose paymentStatus is 7; tapping it posts a PayOrderEvent on the
 * default EventBus for a subscriber to act on.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.MyJoinSptsPartyOrderListRes;
import com.cn.calralor.event.PayOrderEvent;
import com.cn.calralor.utils.DateUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.ViewHolder;

import org.greenrobot.eventbus.EventBus;

public class MyJoinSptsPartyOrderListAdapter extends BaseListAdapter<MyJoinSptsPartyOrderListRes.MyJoinSptsPartyOrder> {
    private BaseActivity activity;

    public MyJoinSptsPartyOrderListAdapter(BaseActivity context) {
        super(context);
        this.activity = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MyJoinSptsPartyOrderListRes.MyJoinSptsPartyOrder item = getItem(position);
        convertView = null == convertView ? View.inflate(context, R.layout.item_my_join_spts_party, null) : convertView;
        TextView tvTitle = ViewHolder.get(convertView, R.id.tv_name_my_join_party);
        TextView tvTime = ViewHolder.get(convertView, R.id.tv_time_my_join_party);
        TextView tvAddress = ViewHolder.get(convertView, R.id.tv_address_my_join_party);
        TextView tvFree = ViewHolder.get(convertView, R.id.tv_free_my_join_party);
        TextView tvPersonNum = ViewHolder.get(convertView, R.id.tv_person_num_my_join_party);
        TextView tvDogNum = ViewHolder.get(convertView, R.id.tv_dog_num_my_join_party);
        ImageView ivStatus = ViewHolder.get(convertView, R.id.iv_status_my_join_party);
        tvTitle.setText(item.activityTitle);
        tvTime.setText(DateUtil.format2HMTime(item.activityBeginTime));
        tvAddress.setText(item.activityAddress);
        tvFree.setText(item.activityFreeString);
        SpannableString personNumText = new SpannableString("已报名" + item.peopleCount + "人");
        // The three-character prefix puts the count at index 3, so the span covers just the
        // digits, e.g. 5 people colors index 3 to 4.
        personNumText.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.pink)), 3, 3 + String.valueOf(item.peopleCount).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPersonNum.setText(personNumText);
        // The dog count is never shown here; INVISIBLE keeps its space in the layout.
        tvDogNum.setVisibility(View.INVISIBLE);
        // Only statuses 1 to 3 set an icon; other values keep whatever image the recycled row
        // held.
        if (item.activityStatus == 1) {
            ivStatus.setImageResource(R.drawable.icon_status_in_spts_party);
        } else if (item.activityStatus == 2) {
            ivStatus.setImageResource(R.drawable.icon_activ_ing_jb);
        } else if (item.activityStatus == 3) {
            ivStatus.setImageResource(R.drawable.icon_activ_end_jb);
        }
        TextView tvPay = ViewHolder.get(convertView, R.id.tv_pay_join_spts_party);
        // The button is hidden before the checks so a recycled row never keeps a pay button from
        // an earlier item.
        tvPay.setVisibility(View.GONE);
        // unfinished activity with an unpaid order
        if (item.activityStatus != 3) {
            if (item.paymentStatus == 7) {
                tvPay.setVisibility(View.VISIBLE);
                tvPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The event carries the order id, code and price captured from this row's
                        // item.
                        EventBus.getDefault().post(new PayOrderEvent(item.id, item.orderCode, item.price));
                    }
                });
            }
        }
        return convertView;
    }
}
