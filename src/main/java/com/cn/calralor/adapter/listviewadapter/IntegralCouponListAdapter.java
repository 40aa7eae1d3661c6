/*
 * Lists redeemed Material records in two layouts: lottery entries (gType 5 or 6) and coupon
 * entries (any other gType). getViewTypeCount and getItemViewType report these two kinds to the
 * list, so the recycled convertView matches the layout that getView's branch reads. Lottery rows
 * show the draw result and a claim button whose taps go to OnItemClickListener. Coupon rows show
 * the name, the points, either a coupon code or a dog-size label with the price, and an expiry
 * date.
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
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.entity.Material;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.utils.ViewHolder;

public class IntegralCouponListAdapter extends BaseListAdapter<Material> {
    /**
     * Scratch value that is reset on every coupon bind. It holds the dog-size label only between
     * the switch and the setText call.
     */
    private String dType;
    private OnItemClickListener<Material> onItemClickListener;


    public IntegralCouponListAdapter(Context context, OnItemClickListener<Material> onItemClickListener) {
        super(context);
        this.onItemClickListener=onItemClickListener;
    }
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Must use the same gType test as getView. If the two disagreed, a row could receive a
     * convertView from the other layout, and the id lookups would target views it does not
     * contain.
     */
    @Override
    public int getItemViewType(int position) {
        int gType = getItem(position).gType;
        if (gType==5||gType==6){
            return 1;
        }
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Material item = getItem(position);
        // The layout is chosen only on first inflation. Recycled rows already match, thanks to
        // getItemViewType.
        if (convertView == null){
            if (item.gType==5||item.gType==6){ // 抽奖
                convertView = View.inflate(context,R.layout.item_object_lottery,null);
            }else {//代金卷
                convertView = View.inflate(context,R.layout.item_integral_coupon_layout,null);
            }
        }
        if (item.gType==5||item.gType==6) { // 抽奖布局
            //图标
            ImageView iv_pic = ViewHolder.get(convertView, R.id.iv_pic);
            //名称
            TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
            //抽奖结果
            TextView tv_lottery_result = ViewHolder.get(convertView, R.id.tv_lottery_result);
            //积分
            TextView tv_score = ViewHolder.get(convertView, R.id.tv_score);
            //前往兑换
            TextView tv_go_lottery = ViewHolder.get(convertView, R.id.tv_go_lottery);

            ImageLoader.displayImage(context, item.gThumbnail, iv_pic);
            tv_name.setText(item.gName);
            tv_score.setText(String.valueOf(item.gIntegral));
            // awardGet 0 means no win. 1 means won but not claimed, the only state that shows the
            // claim button. Any other value is treated as claimed.
            if (item.awardGet == 0) { //未中奖
                tv_lottery_result.setText("参与抽奖,未中奖~");
                tv_go_lottery.setVisibility(View.GONE);
            } else if (item.awardGet == 1) {
                tv_lottery_result.setText("中奖啦,还未领取~");
                // 领取
                tv_go_lottery.setVisibility(View.VISIBLE);
            } else {//已经领取
                // 不显示领取按钮
                tv_lottery_result.setText("中奖啦,已经领取~");
                tv_go_lottery.setVisibility(View.GONE);
            }

            // The listener is attached in every state, though it can only fire when the button is
            // visible (awardGet == 1). onItemClickListener is not null-checked.
            tv_go_lottery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemChildClick(position,item,view);
                }
            });

        }else {//代金券


            //图标
            ImageView iv_coupon_img = ViewHolder.get(convertView, R.id.iv_coupon_img);
            //名称
            TextView tv_coupon_name = ViewHolder.get(convertView, R.id.tv_coupon_name);
            //积分
            TextView tv_coupon_integral = ViewHolder.get(convertView, R.id.tv_coupon_integral);
            //小型犬价格  类型
            TextView tv_coupon_price = ViewHolder.get(convertView, R.id.tv_coupon_price);
            //有效期
            TextView tv_ex_time = ViewHolder.get(convertView, R.id.tv_ex_time);


            ImageLoader.displayImage(context,item.gThumbnail,iv_coupon_img);
            tv_coupon_name.setText(item.gName);
            // Appending "" turns the int into a String, so setText doesn't treat it as a resource
            // id.
            tv_coupon_integral.setText(item.gIntegral+"");
            // 犬型
            dType="";
            // A dogType outside 1–6 leaves dType empty, so the label becomes just "(price)", e.g.
            // "(50)".
            switch (item.dogType){
                case 1:
                    dType="小型犬";
                    break;
                case 2:
                    dType="中型犬";
                    break;
                case 3:
                    dType="大型犬";
                    break;
                case 4:
                    dType="微小型犬";
                    break;
                case 5:
                    dType="中大型犬";
                    break;
                case 6:
                    dType="超大型犬";
                    break;
            }
            // gType 4 shows the coupon code in this TextView instead of the dog size and price.
            if (item.gType==4){ //显示券码
                tv_coupon_price.setText("券码: "+item.code);
            }else{
                tv_coupon_price.setText(dType + "(" + item.price + ")");
            }
            // The expiry is formatted as year, month and day with Chinese unit characters, e.g. a
            // pattern result like "2年03月05日" style text after "有效期至".
            tv_ex_time.setText("有效期至" + DateFormat.format("yyyy年MM月dd日", item.expirationTime));
            int codeStatus = item.codeStatus;

        }
        return convertView;
    }
}
