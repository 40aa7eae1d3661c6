/*
 * Lists redeemed Material records as either lottery rows (gType 5 or 6) or physical-goods rows
 * (any other gType). It reports two view types so that recycled rows match the layout each branch
 * reads. Lottery rows show the draw result text and a claim button whose taps go to
 * OnItemClickListener. Goods rows show the thumbnail, name, points, delivery address and shipping
 * status. The courier method and tracking number appear only once the item has shipped.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.content.Context;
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

public class IntegralObAdapter extends BaseListAdapter<Material> {
    private OnItemClickListener<Material> onItemClickListener;


    public IntegralObAdapter(Context context, OnItemClickListener<Material> onItemClickListener) {
        super(context);
        this.onItemClickListener=onItemClickListener;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Must stay in step with the gType test in getView. Otherwise the list could hand a
        // goods-layout row to the lottery branch, or the reverse.
        int gType = getItem(position).gType;
        if (gType==5||gType==6){
            return 1;
        }
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Material item = getItem(position);
        // The layout is chosen only when inflating. A recycled row already has the matching layout
        // because of getItemViewType.
        if (convertView == null){
            if (item.gType==5||item.gType==6){ // 抽奖
                convertView = View.inflate(context,R.layout.item_object_lottery,null);
            }else {//实物
                convertView = View.inflate(context,R.layout.item_object_layout,null);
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
            // awardGet 0 means no win. 1 means won but unclaimed, and only that state shows the
            // claim button. Any other value is treated as already claimed.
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

            // Attached on every bind so that the captured position and item match the current row.
            // There is no null check on onItemClickListener.
            tv_go_lottery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemChildClick(position,item,view);
                }
            });

        }else {//实物
            //图标
            ImageView iv_goods_img = ViewHolder.get(convertView, R.id.iv_goods_img);
            //商品名称
            TextView tv_goods_name = ViewHolder.get(convertView, R.id.tv_goods_name);
            //商品积分
            TextView tv_goods_integral = ViewHolder.get(convertView, R.id.tv_goods_integral);
            // 快递方式
            TextView tv_express_way = ViewHolder.get(convertView, R.id.tv_express_way);
            //快递单号
            TextView tv_express_code = ViewHolder.get(convertView, R.id.tv_express_code);
            //收货地址
            TextView tv_express_ad = ViewHolder.get(convertView, R.id.tv_express_ad);

            //实物状态
            TextView tv_goods_st = ViewHolder.get(convertView, R.id.tv_goods_st);
            // sendStatus 0 (awaiting shipment) hides the courier fields. 1 (awaiting receipt) and
            // 2 (signed for) both show the courier method and tracking number. For any other
            // value, these three views are not touched on this bind.
            int send_status = item.sendStatus;//0待发货,1待收货，2已签收
            String address = item.address;
            String g_name = item.gName;
            int g_integral = item.gIntegral;
            String express_no = item.expressNo;
            String send_type = item.sendType;
            ImageLoader.displayImage(context, item.gThumbnail, iv_goods_img);
            if (send_status == 0) {
                tv_goods_st.setText("待发货");
                // INVISIBLE rather than GONE keeps the row height the same as rows that show the
                // courier lines.
                tv_express_way.setVisibility(View.INVISIBLE);
                tv_express_code.setVisibility(View.INVISIBLE);
            } else if (send_status == 1) {
                tv_goods_st.setText("待收货");
                tv_express_way.setVisibility(View.VISIBLE);
                tv_express_code.setVisibility(View.VISIBLE);
                // Statuses 1 and 2 set the same courier texts, e.g. expressNo "SF123" is shown as
                // "快递单号:  SF123".
                tv_express_code.setText("快递单号:  " + express_no);
                tv_express_way.setText("快递方式:  " + send_type);
            } else if (send_status == 2) {
                tv_goods_st.setText("已签收");
                tv_express_way.setVisibility(View.VISIBLE);
                tv_express_code.setVisibility(View.VISIBLE);
                tv_express_code.setText("快递单号:  " + express_no);
                tv_express_way.setText("快递方式:  " + send_type);
            }

            // The address is shown for every status. A null address is printed as "null" by String
            // concatenation.
            tv_express_ad.setText("收货地址:  " + address);
            tv_goods_name.setText(g_name);
            // Appending "" converts the int to a String, so setText doesn't treat it as a resource
            // id.
            tv_goods_integral.setText(g_integral + "");
        }
        return convertView;
    }
}
