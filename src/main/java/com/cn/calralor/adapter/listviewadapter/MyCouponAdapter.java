/*
 * Binds Coupon entries to activity_coupon_layout_item rows: the cut price, an expiry line, and an
 * image plus text colors chosen by serviceType, then dogType, then status. Status 0 gets the
 * type's own image and color, while 1 and 2 get a used image and the shared sx color. Only
 * serviceType 5 and 1 change the image or colors. Type 1 branches further on dogType 1 through 6,
 * and each of those has its own drawable pair and color resource.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.Coupon;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.ViewHolder;

public class MyCouponAdapter extends BaseListAdapter<Coupon> {

    public MyCouponAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reads from getDatas() directly, so position must index that list.
        Coupon coupon = getDatas().get(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.activity_coupon_layout_item, null);
        }

        ImageView my_coupon_img = ViewHolder.get(convertView, R.id.my_coupon_img);
        TextView my_coupon_money = ViewHolder.get(convertView, R.id.my_coupon_money);
        TextView my_coupon_time = ViewHolder.get(convertView, R.id.my_coupon_time);


        // cutPrice becomes text by concatenation, with no rounding or currency sign.
        my_coupon_money.setText(coupon.cutPrice+"");
        // The expiry date uses a Chinese year-month-day pattern after the 有效期至 prefix, in the
        // default time zone.
        my_coupon_time.setText("有效期至" + DateFormat.format("yyyy年MM月dd日", coupon.expireTime));

        int status = coupon.status;
        int serviceType = coupon.serviceType;

        // serviceType 5 uses one image pair whatever the dog type, so dogType is not read in this
        // branch.
        if(serviceType == 5){
            // Status 0 uses the type's own color resource for both the money and the time text.
            if(status == 0){
                my_coupon_img.setImageResource(R.drawable.icon_coupon_beauty);
                my_coupon_money.setTextColor(UIUtils.getColor(R.color.mr));//钱
                my_coupon_time.setTextColor(UIUtils.getColor(R.color.mr));//时间

            }else if(status == 1 || status == 2){//已使用&已过期
                my_coupon_img.setImageResource(R.drawable.icon_coupon_beauty_gq);
                my_coupon_money.setTextColor(UIUtils.getColor(R.color.sx));//钱
                my_coupon_time.setTextColor(UIUtils.getColor(R.color.sx));//时间
            }

        }else if(serviceType == 1){

            // For serviceType 1 the image and color depend on dogType; each case follows the same
            // status split as the type-5 branch, with its own canuse and used drawables.
            switch (coupon.dogType){
                case 1:
                    // Usable coupons of this dog type use the x color; unavailable ones fall back
                    // to sx, as in every other case.
                    if(status == 0){
                        my_coupon_img.setImageResource(R.drawable.icon_coupon_canuse_x);
                        my_coupon_money.setTextColor(UIUtils.getColor(R.color.x));//钱
                        my_coupon_time.setTextColor(UIUtils.getColor(R.color.x));//时间
                    }else if(status == 1 || status == 2){
                        my_coupon_img.setImageResource(R.drawable.icon_coupon_used_x);
                        my_coupon_money.setTextColor(UIUtils.getColor(R.color.sx));//钱
                        my_coupon_time.setTextColor(UIUtils.getColor(R.color.sx));//时间
                    }
                    break;
                case 2:
                    if(status == 0){
                        my_coupon_img.setImageResource(R.drawable.icon_coupon_canuse_z);
                        my_coupon_money.setTextColor(UIUtils.getColor(R.color.z));//钱
                        my_coupon_time.setTextColor(UIUtils.getColor(R.color.z));//时间
                    }else if(status == 1 || status == 2){
                        my_coupon_img.setImageResource(R.drawable.icon_coupon_used_z);
                        my_coupon_money.setTextColor(UIUtils.getColor(R.color.sx));//钱
                        my_coupon_time.setTextColor(UIUtils.getColor(R.color.sx));//时间
                    }
                    break;
                case 3:
                    if(status == 0){
                        my_coupon_img.setImageResource(R.drawable.icon_coupon_canuse_d);
                        my_coupon_money.setTextColor(UIUtils.getColor(R.color.d));//钱
                        my_coupon_time.setTextColor(UIUtils.getColor(R.color.d));//时间
                    }else if(status == 1 || status == 2){
                        my_coupon_img.setImageResource(R.drawable.icon_coupon_used_d);
                        my_coupon_money.setTextColor(UIUtils.getColor(R.color.sx));//钱
                        my_coupon_time.setTextColor(UIUtils.getColor(R.color.sx));//时间
                    }
                    break;
                case 4:
                    if(status == 0){
                        my_coupon_img.setImageResource(R.drawable.icon_coupon_canuse_wx);
                        my_coupon_money.setTextColor(UIUtils.getColor(R.color.wx));//钱
                        my_coupon_time.setTextColor(UIUtils.getColor(R.color.wx));//时间
                    }else if(status == 1 || status == 2){
                        my_coupon_img.setImageResource(R.drawable.icon_coupon_used_wx);
                        my_coupon_money.setTextColor(UIUtils.getColor(R.color.sx));//钱
                        my_coupon_time.setTextColor(UIUtils.getColor(R.color.sx));//时间
                    }
                    break;
                // Cases 4 through 6 use the two-letter suffixes wx, zd and cd for both drawables
                // and colors.
                case 5:
                    if(status == 0){
                        my_coupon_img.setImageResource(R.drawable.icon_coupon_canuse_zd);
                        my_coupon_money.setTextColor(UIUtils.getColor(R.color.zd));//钱
                        my_coupon_time.setTextColor(UIUtils.getColor(R.color.zd));//时间
                    }else if(status == 1 || status == 2){
                        my_coupon_img.setImageResource(R.drawable.icon_coupon_used_zd);
                        my_coupon_money.setTextColor(UIUtils.getColor(R.color.sx));//钱
                        my_coupon_time.setTextColor(UIUtils.getColor(R.color.sx));//时间
                    }
                    break;
                case 6:
                    if(status == 0){
                        my_coupon_img.setImageResource(R.drawable.icon_coupon_canuse_cd);
                        my_coupon_money.setTextColor(UIUtils.getColor(R.color.cd));//钱
                        my_coupon_time.setTextColor(UIUtils.getColor(R.color.cd));//时间
                    }else if(status == 1 || status == 2){
                        my_coupon_img.setImageResource(R.drawable.icon_coupon_used_cd);
                        my_coupon_money.setTextColor(UIUtils.getColor(R.color.sx));//钱
                        my_coupon_time.setTextColor(UIUtils.getColor(R.color.sx));//时间
                    }
                    break;
            }
        }
        return convertView;
    }

}
