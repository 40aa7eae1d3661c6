/*
 * Lists SptsPartyNameListRes.NameOrder entries; each row shows the avatar, user name, a note, and
 * the numbers of people and dogs. Tapping the avatar opens UserDynamicActivity for that user
 * through the host activity.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.me.UserDynamicActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.SptsPartyNameListRes;
import com.cn.calralor.utils.ViewHolder;

public class SptsPartyNameListAdapter extends BaseListAdapter<SptsPartyNameListRes.NameOrder> {

    /**
     * Kept as BaseActivity rather than a plain Context because the avatar click needs its
     * goToOthers method.
     */
    private BaseActivity context;

    public SptsPartyNameListAdapter(BaseActivity context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SptsPartyNameListRes.NameOrder item = getItem(position);

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_spts_party_name_list, null);
        }
        ImageView ivHeard = ViewHolder.get(convertView, R.id.iv_heard_spts_party_name_list);
        TextView tvName = ViewHolder.get(convertView, R.id.tv_name_spts_party_name_list);
        TextView tvContent = ViewHolder.get(convertView, R.id.tv_content_spts_party_name_list);
        TextView tvPersonNum = ViewHolder.get(convertView, R.id.tv_peraon_num_spts_party_name_list);
        TextView tvDogNum = ViewHolder.get(convertView, R.id.dog_num_spts_party_name_list);

        // No options are passed, so the loader's default display options apply.
        MyApplication.getInstance().imageLoader.displayImage(item.userHeadPic, ivHeard);
        ivHeard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                // The user id is put under the key "data" in the bundle handed to goToOthers.
                bundle.putInt("data",item.userId);
                context.goToOthers(UserDynamicActivity.class,bundle);
            }
        });
        tvName.setText(item.userName);
        // TextUtils.isEmpty is true for both null and an empty string; in either case only the
        // fixed prefix is shown.
        if (TextUtils.isEmpty(item.notice)) {
            tvContent.setText("备注: ");
        } else {
            tvContent.setText("备注: "+item.notice);
        }
        // Each count gets a unit suffix appended; for example, a people count of 3 becomes "3人".
        tvPersonNum.setText(item.peopleCount + "人");
        tvDogNum.setText(item.dogCount + "只");
        return convertView;
    }
}
