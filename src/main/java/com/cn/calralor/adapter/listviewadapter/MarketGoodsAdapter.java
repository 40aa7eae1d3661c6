/*
 * Binds goods rows with an image, name and price, plus a buy button. For a logged-in user the
 * button opens an in-app web page for that goods item; anyone else is sent to the login screen.
 * Rows are recycled, so every bind resets the divider and the button's listener.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.webview.WebUrlActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.MarketGoodsInfo;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.utils.ViewHolder;

/**
 * 商品适配器
 */
public class MarketGoodsAdapter extends BaseListAdapter<MarketGoodsInfo> {

    private BaseActivity activity;
    private boolean isShowFirstDivider;
    public MarketGoodsAdapter(BaseActivity context, boolean isShowFirstDivider) {
        super(context);
        this.activity = context;
        this.isShowFirstDivider = isShowFirstDivider;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MarketGoodsInfo item = getItem(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_market_goods_list, null);
        }
        // Visibility is set on both branches because a recycled view may still show the divider it
        // had at position 0.
        if(isShowFirstDivider && (position == 0)){
            ViewHolder.get(convertView, R.id.view_divider_item).setVisibility(View.VISIBLE);
        }else{
            ViewHolder.get(convertView, R.id.view_divider_item).setVisibility(View.GONE);
        }
        ImageView ivBg = ViewHolder.get(convertView, R.id.iv_bg_market_goods_item);
        TextView tvName = ViewHolder.get(convertView, R.id.tv_name_market_goods_item);
        TextView tvPrice = ViewHolder.get(convertView, R.id.tv_price_market_goods_item);
        TextView tvBuy = ViewHolder.get(convertView, R.id.tv_buy_market_goods_item);
        imageLoader.displayImage(item.thumbnail, ivBg, BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
        tvName.setText(item.name);
        tvPrice.setText("￥" + item.price);

        // A new listener is attached on each bind, so it captures this position's item rather than
        // the one the recycled row last showed.
        tvBuy.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
				// Login is checked when the button is tapped, not when the row is bound, so a
				// login made after the list was drawn takes effect.
				if(MyApplication.getInstance().sharedPreferencesFactory.isLogin()){
					Intent intent = new Intent(activity, WebUrlActivity.class);
					// The redirect address is built from the stored user's id and this item's id.
					intent.putExtra("isUrl", UriUtil.redirect2Taobao(MyApplication.getInstance().sharedPreferencesFactory.getUser().id,item.id));
					intent.putExtra("isTitle","");
					activity.startActivity(intent);
				}else{
					activity.goToOthers(LoginRegisterActivity.class);
				}
            }
        });
        return convertView;
    }



}
