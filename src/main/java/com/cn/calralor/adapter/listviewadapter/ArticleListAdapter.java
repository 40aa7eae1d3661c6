/*
 * Renders News entries as article cards. Each card has a cover whose height is scaled from the
 * screen width, a collect icon, an optional author avatar, an essence tag, the title and a tag
 * string. The card width is computed once in the constructor, so every row shares it. Taps on the
 * collect icon and on the avatar go to the OnItemClickListener with the position, the News and the
 * tapped view. When the adapter is built for the collected list, the collect icon is hidden and
 * gets no listener.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.entity.News;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ViewHolder;
import com.cn.calralor.view.VipHeaderView;

public class ArticleListAdapter extends BaseListAdapter<News> {

    /**
     * Screen width minus 20dp, computed once. MyApplication.screenWidth must already be set when
     * the adapter is constructed.
     */
    private int itemWidth;
    private boolean isFromCollected;
    /**
     * Called without a null check, so it must be non-null whenever the collect icon or the avatar
     * can be tapped.
     */
    private OnItemClickListener<News> onItemClickListener;


    public ArticleListAdapter(Context context, boolean isFromCollected, OnItemClickListener<News> onItemClickListener) {
        super(context);
        this.onItemClickListener = onItemClickListener;
        this.isFromCollected = isFromCollected;
        itemWidth=MyApplication.screenWidth-DensityUtil.dip2px(20);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final News news = getItem(position);
        if(convertView==null){
            convertView=View.inflate(context, R.layout.item_explore_2, null);
        }
        final ImageView ivBg=ViewHolder.get(convertView,R.id.iv_bg_recommend_article_item);
        final ImageView ivCollect=ViewHolder.get(convertView,R.id.iv_collect_recommend_article_item);
        final TextView tvTag=ViewHolder.get(convertView,R.id.tv_tag_recommend_article_item);
        TextView tvTags=ViewHolder.get(convertView,R.id.tv_tags_recommend_article_item);
        TextView tvName=ViewHolder.get(convertView,R.id.tv_name_recommend_article_item);
        VipHeaderView headView=ViewHolder.get(convertView,R.id.iv_head_recommend_article_item);

        // The cover height is derived from the card width. For example, an itemWidth of 1060px
        // gives 1060 × 0.6117647 ≈ 648.47, truncated to 648px.
        RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) ivBg.getLayoutParams();
        layoutParams.height=(int)(itemWidth*0.6117647f);
        ivBg.setLayoutParams(layoutParams);

        ImageLoader.displayImage(context, news.headPic,ivBg);
        // The mode is fixed per adapter, so every row in a collected list hides the icon.
        // INVISIBLE keeps the icon's space in the layout.
        if (isFromCollected) {
            ivCollect.setVisibility(View.INVISIBLE);
        } else {
            // collected == 0 shows the gray outline icon; any nonzero value shows the solid icon.
            if (news.collected == 0) {
                ivCollect.setImageResource(R.drawable.icon_collect_gray_city_detail);
            } else {
                ivCollect.setImageResource(R.drawable.icon_collect_solid_article);
            }
            ivCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemChildClick(position, news, v);
                }
            });
        }
        // userId 0 means the article has no author avatar to show. The avatar is hidden with
        // INVISIBLE, and otherwise made VISIBLE again, because a recycled row may have hidden it.
        if(news.userId==0){
            headView.setVisibility(View.INVISIBLE);
        }else{
            headView.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(context,news.userHeadPic,headView.getHeaderView());
            headView.setVipLevel(news.vipType);
            headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemChildClick(position,news,v);
                }
            });
        }
        // Only essence == 1 shows the tag. It is hidden on every other bind so that recycled rows
        // don't keep it.
        if (news.essence == 1) {
            tvTag.setVisibility(View.VISIBLE);
        } else {
            tvTag.setVisibility(View.INVISIBLE);
        }
        tvName.setText(news.title);
        tvTags.setText(news.tagString);
        return convertView;
    }
}
