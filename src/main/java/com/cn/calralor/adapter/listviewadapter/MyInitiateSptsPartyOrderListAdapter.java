/*
 * Binds rows for parties the user initiated, with title, start and end time, address, fee, sign-up
 * and dog counts, and a status icon. The activityStatus field drives both the icon and which
 * controls appear: status 4 swaps the counts and name-list link for an approval message and an
 * edit button. Edit opens InitiatePartyActivity for a result with request code 1001 and the
 * activity id; the name-list link opens SptsPartyNameListActivity with the same id under the key
 * "id". Both launches go through the BaseActivity passed to the constructor.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.homepage.travel.InitiatePartyActivity;
import com.cn.calralor.android.homepage.travel.SptsPartyNameListActivity;
import com.cn.calralor.android.me.fragment.MyInitiateSptsPartyOrderListFragment;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.MyInitiateSptsPartyOrderListRes;
import com.cn.calralor.utils.DateUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.ViewHolder;

public class MyInitiateSptsPartyOrderListAdapter extends BaseListAdapter<MyInitiateSptsPartyOrderListRes.MyInitiateSptsPartyOrder> {
    private BaseActivity activity;
    private MyInitiateSptsPartyOrderListFragment fragment;

    public MyInitiateSptsPartyOrderListAdapter(BaseActivity context, MyInitiateSptsPartyOrderListFragment fragment) {
        super(context);
        this.activity = context;
        this.fragment = fragment;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MyInitiateSptsPartyOrderListRes.MyInitiateSptsPartyOrder item = getItem(position);
        // The row is inflated only when no recycled view is supplied; every visibility below is
        // set in both branches so reuse cannot leak state.
        convertView = null == convertView ? View.inflate(context, R.layout.item_my_initiate_spts_party, null)
                : convertView;
        TextView tvTitle = ViewHolder.get(convertView, R.id.tv_name_my_initiate_party);
        TextView tvStartTime = ViewHolder.get(convertView, R.id.tv_start_time_my_initiate_party);
        TextView tvEndTime = ViewHolder.get(convertView, R.id.tv_end_time_my_initiate_party);
        TextView tvAddress = ViewHolder.get(convertView, R.id.tv_address_my_initiate_party);
        TextView tvFree = ViewHolder.get(convertView, R.id.tv_free_my_initiate_party);
        TextView tvPersonNum = ViewHolder.get(convertView, R.id.tv_person_num_my_initiate_party);
        TextView tvDogNum = ViewHolder.get(convertView, R.id.tv_dog_num_my_initiate_party);
        ImageView ivStatus = ViewHolder.get(convertView, R.id.iv_status_my_initiate_party);
        TextView tvNameList = ViewHolder.get(convertView, R.id.tv_name_list_my_initiate_party);
        RelativeLayout rlLayout = ViewHolder.get(convertView, R.id.rl_psraon_dog_layout);
        TextView tvApproval = ViewHolder.get(convertView, R.id.tv_approval_my_initiate_party);
        TextView tvEdit = ViewHolder.get(convertView, R.id.tv_edit_my_initiate_party);
        // Status 4 shows the approval text in place of the counts layout and name list and exposes
        // the edit button.
        if (item.activityStatus == 4) {
            rlLayout.setVisibility(View.GONE);
            tvNameList.setVisibility(View.GONE);
            tvApproval.setVisibility(View.VISIBLE);
            tvApproval.setText(item.approval);
            tvEdit.setVisibility(View.VISIBLE);
        } else {
            rlLayout.setVisibility(View.VISIBLE);
            tvNameList.setVisibility(View.VISIBLE);
            tvApproval.setVisibility(View.GONE);
            tvEdit.setVisibility(View.GONE);
        }
        tvTitle.setText(item.title);
        tvStartTime.setText(DateUtil.format2HMTime(item.beginTime));
        tvEndTime.setText(DateUtil.format2HMTime(item.endTime));
        tvAddress.setText(item.address);
        // A free flag of 1 shows a fixed label; any other value shows the server-supplied fee
        // text.
        if (item.free == 1) {
            tvFree.setText("免费");
        } else {
            tvFree.setText(item.freeString);
        }
        SpannableString personNumText = new SpannableString("报名人数" + item.peopleCount + "人");
        // The four-character prefix puts the number at index 4, so only the digits turn pink, e.g.
        // 12 people colors indices 4 to 6.
        personNumText.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.pink)), 4, 4 + String.valueOf(item.peopleCount).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPersonNum.setText(personNumText);
        SpannableString dogNumText = new SpannableString("携带狗狗" + item.dogCount + "只");
        dogNumText.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.pink)), 4, 4 + String.valueOf(item.dogCount).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDogNum.setText(dogNumText);
        // Statuses 0 to 4 each get their own icon; any other value leaves the image the recycled
        // view already had.
        if (item.activityStatus == 0) {
            ivStatus.setImageResource(R.drawable.icon_examine_spts_party);
        } else if (item.activityStatus == 1) {
            ivStatus.setImageResource(R.drawable.icon_status_in_spts_party);
        } else if (item.activityStatus == 2) {
            ivStatus.setImageResource(R.drawable.icon_activ_ing_jb);
        } else if (item.activityStatus == 3) {
            ivStatus.setImageResource(R.drawable.icon_activ_end_jb);
        } else if (item.activityStatus == 4) {
            ivStatus.setImageResource(R.drawable.icon_not_past_spts_party);
            // The edit handler is attached only in the status 4 branch, the only status that shows
            // the button.
            tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("activityId", item.id);
                    activity.goToOthersForResult(InitiatePartyActivity.class, bundle, 1001);
                }
            });
        }
        // The name-list handler is set for every row, though the link is hidden for status 4.
        tvNameList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", item.id);
                activity.goToOthers(SptsPartyNameListActivity.class, bundle);

            }
        });
        return convertView;
    }
}
