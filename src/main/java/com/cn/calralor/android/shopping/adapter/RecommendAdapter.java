/*
 * Renders the shop home recommendation feed as a ListView-style adapter, where each
 * RecommendItem's type field picks both a layout and a binder method. getView inflates a layout
 * only when no recycled view is passed in, returns early when the item has no details, and then
 * sends the view to the setItem method for that type. Most row types host their own nested
 * RecyclerView with a freshly built adapter on every bind. Product and category taps open
 * activities directly through baseActivity. Taps on avatar, follow, comment, like, share and the
 * video goods panel go out through onItemClickListener, tagged with the row position and the
 * clicked view.
 */
package com.cn.calralor.android.shopping.adapter;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.adapter.listviewadapter.ReportsImageRecyclerAdapter;
import com.cn.calralor.android.PageJumpHelp;
import com.cn.calralor.android.homepage.RecommendGoodsActivity;
import com.cn.calralor.android.shopping.GoodsAllTypesActivity;
import com.cn.calralor.android.shopping.GoodsDetailActivity;
import com.cn.calralor.android.shopping.GoodsListActivity;
import com.cn.calralor.android.shopping.entity.RecommendItem;
import com.cn.calralor.android.shopping.entity.RecommendItemDetail;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.entity.Pet;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.TimeUtil;
import com.cn.calralor.utils.ViewHolder;
import com.cn.calralor.view.SquareImageView;
import com.cn.calralor.view.UserLevelView;
import com.cn.calralor.view.VideoPlayView;
import com.cn.calralor.view.VipHeaderView;
import com.cn.calralor.view.recyclerview.BaseViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 说明：商城首页推荐列表的适配器，按类型使用不同的布局
 */

public class RecommendAdapter extends BaseListAdapter<RecommendItem> {

    /**
     * Receives the child clicks that this adapter does not handle itself: avatar, follow, comment
     * and like on type 4 rows, and share and goods panel on type 6 rows.
     */
    private OnItemClickListener<RecommendItemDetail> onItemClickListener;

    /**
     * The same object the superclass gets as its context, kept with its concrete type so that
     * goToOthers can start the detail, list and category activities.
     */
    private BaseActivity baseActivity;

    public RecommendAdapter(BaseActivity context, OnItemClickListener<RecommendItemDetail> onItemClickListener) {
        super(context);
        this.baseActivity = context;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getViewTypeCount() {
        // Ten view types, numbered 0 to 9, one for each item type from 1 to 10 after
        // getItemViewType subtracts one.
        return 10;
    }

    @Override
    public int getItemViewType(int position) {
        // Item types start at 1, so subtracting one gives a zero-based view type, for example type
        // 9 becomes view type 8. A type outside 1 to 10 would fall outside the count above. Types
        // 7, 9 and 10 share one layout but get different grid column counts, so keeping their view
        // types apart stops a recycled 4-column grid from being reused for a 5-column row.
        return getItem(position).type - 1;
    }


    @NonNull
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RecommendItem recommendItem = getItem(position);

        // Setup is done only at inflation time, so the layout manager and fixed height on a grid
        // row last for as long as the view is recycled within its own view type.
        if (convertView == null) {

            if (recommendItem.type == 1) {// 横向直线滑动的商品
                convertView = View.inflate(context, R.layout.item_shop_recommend_goods, null);
            } else if (recommendItem.type == 2 || recommendItem.type == 3) {// 只有一个商品的横向滑动
                convertView = View.inflate(context, R.layout.item_shop_recommend_single_goods, null);
            } else if (recommendItem.type == 4) {// 一片橙图文
                convertView = View.inflate(context, R.layout.item_shop_recommend_reports, null);
            } else if (recommendItem.type == 5) {// 一张大图
                convertView = View.inflate(context, R.layout.item_shop_recommend_banner, null);
            } else if (recommendItem.type == 6) {// 挂了橱窗卖货的视屏
                convertView = View.inflate(context, R.layout.item_shop_recommend_video, null);
            } else if (recommendItem.type == 8) {// 一张小图
                convertView = View.inflate(context, R.layout.item_shop_recommend_banner_s, null);
            } else if (recommendItem.type == 7) {// 四个图片并列排列类型
                convertView = View.inflate(context, R.layout.item_shop_recommend_grid8, null);
                RecyclerView recyclerView = ViewHolder.get(convertView, R.id.recycler_view);
                recyclerView.setNestedScrollingEnabled(false);
                GridLayoutManager layoutManager = new GridLayoutManager(baseActivity, 4);
                recyclerView.setLayoutManager(layoutManager);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
                // The four-column image grid is half the screen width tall, for example 540 px on
                // a 1080 px wide screen.
                params.height = MyApplication.screenWidth / 2;
                recyclerView.setLayoutParams(params);
            } else if (recommendItem.type == 9) {// 5 个分类商品
                convertView = View.inflate(context, R.layout.item_shop_recommend_grid8, null);
                RecyclerView recyclerView = ViewHolder.get(convertView, R.id.recycler_view);
                recyclerView.setNestedScrollingEnabled(false);
                GridLayoutManager layoutManager = new GridLayoutManager(baseActivity, 5);
                recyclerView.setLayoutManager(layoutManager);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
                // The category row has a fixed height of 146 dp, converted to pixels for the
                // current density.
                params.height = DensityUtil.dip2px(146);
                recyclerView.setLayoutParams(params);
            } else {// 两列排列的商品
                // Any type not handled above, including 10, falls through to a two-column goods
                // grid with no fixed height.
                convertView = View.inflate(context, R.layout.item_shop_recommend_grid8, null);
                RecyclerView recyclerView = ViewHolder.get(convertView, R.id.recycler_view);
                recyclerView.setNestedScrollingEnabled(false);
                GridLayoutManager layoutManager = new GridLayoutManager(baseActivity, 2);
                recyclerView.setLayoutManager(layoutManager);
            }
        }

        // With a null or empty detail list nothing is bound, so a recycled view keeps whatever the
        // last item bound to it. Every branch below may therefore read detailsList.get(0) without
        // a size check.
        if (recommendItem.detailsList == null || recommendItem.detailsList.size() <= 0) {
            return convertView;
        }

        // 横向滑动直线列表式的商品项
        if (recommendItem.type == 1) {
            setItemLineGoods(convertView, recommendItem);
        } else if (recommendItem.type == 2 || recommendItem.type == 3) {// 只有一个商品的横向滑动
            setItemSingleGoods(convertView, recommendItem);
        } else if (recommendItem.type == 4) {// 一片橙图文
            setItemReports(convertView, position, recommendItem.detailsList.get(0));
        } else if (recommendItem.type == 5) {// 一张大图
            ImageView imageView = ViewHolder.get(convertView, R.id.iv_image);
            // Type 5 and type 8 bind the same way and differ only in layout: the first detail's
            // headPic goes into iv_image.
            ImageLoader.displayImage(context, recommendItem.detailsList.get(0).headPic, imageView);
        } else if (recommendItem.type == 6) {// 带橱窗的可播放的视屏列表
            setItemVideo(convertView, position, recommendItem);
        } else if (recommendItem.type == 7) {// 四个图片平分宽度的类型
            setItemGrid8(convertView, recommendItem);
        } else if (recommendItem.type == 8) {// 一张小图
            ImageView imageView = ViewHolder.get(convertView, R.id.iv_image);
            ImageLoader.displayImage(context, recommendItem.detailsList.get(0).headPic, imageView);
        } else if (recommendItem.type == 9) {// 5个商品分类入口
            setItemGoodsTypes(convertView, recommendItem);
        } else {// 两列排列的商品
            setItemRecommendGoods(convertView, recommendItem);
        }

        return convertView;
    }

    // 推荐商品
    private void setItemRecommendGoods(final View convertView, final RecommendItem recommendItem) {
        RecyclerView recyclerView = ViewHolder.get(convertView, R.id.recycler_view);
        // A new adapter is built on every bind and replaces the one the nested list held before.
        ShopRecommendGoodsAdapter goodsAdapter = new ShopRecommendGoodsAdapter(baseActivity);
        // 取出点击的item
        goodsAdapter.setOnItemClickListener(new BaseViewHolder.OnItemViewClickListener<RecommendItemDetail>() {
            @Override
            public void onClickItemView(int realPosition, RecommendItemDetail recommendItemDetail, View view, boolean isRecyclerView) {
                Bundle bundle = new Bundle();
                bundle.putString("id", recommendItemDetail.goodsId);
                // The goods id goes to the detail screen under the key "id".
                baseActivity.goToOthers(GoodsDetailActivity.class, bundle);
            }
        });
        goodsAdapter.setDatas(recommendItem.detailsList);
        recyclerView.setAdapter(goodsAdapter);
    }

    private void setItemGoodsTypes(final View convertView, final RecommendItem recommendItem) {
        RecyclerView recyclerView = ViewHolder.get(convertView, R.id.recycler_view);
        // The category entries are the item's details. Their id field selects what a tap does.
        RecommendHeadTypeAdapter headTypeAdapter = new RecommendHeadTypeAdapter(baseActivity);
        // 取出点击的item
        headTypeAdapter.setOnItemClickListener(new BaseViewHolder.OnItemViewClickListener<RecommendItemDetail>() {
            @Override
            public void onClickItemView(int realPosition, RecommendItemDetail recommendItemDetail, View view, boolean isRecyclerView) {
                // The ids -1 and 0 act as two fixed entries that open fixed screens. Any other id
                // is treated as a category id.
                if (recommendItemDetail.id == -1) {// 点击的是 猜你喜欢，跳转到推荐页
                    baseActivity.goToOthers(RecommendGoodsActivity.class);
                } else if (recommendItemDetail.id == 0) {// 点击的是 全部，跳转到显示所有分类的商品页
                    baseActivity.goToOthers(GoodsAllTypesActivity.class);
                } else {// 跳转到该分类的商品
                    // 加入友盟事件统计
                    Map<String, String> map = new HashMap<>();
                    map.put("购物分类", recommendItemDetail.name);
                    MobclickAgent.onEvent(baseActivity, "shop_home_category", map);

                    Bundle bundle = new Bundle();
                    // The numeric category id is passed on as a string, with the category name as
                    // the list screen's title.
                    bundle.putString("id", String.valueOf(recommendItemDetail.id));
                    bundle.putString("title", recommendItemDetail.name);
                    baseActivity.goToOthers(GoodsListActivity.class, bundle);
                }
            }
        });
        headTypeAdapter.setDatas(recommendItem.detailsList);
        recyclerView.setAdapter(headTypeAdapter);
    }

    private void setItemLineGoods(final View convertView, final RecommendItem recommendItem) {
        TextView tvTitle = ViewHolder.get(convertView, R.id.tv_title);
        RecyclerView recyclerView = ViewHolder.get(convertView, R.id.recyclerView);
        // The horizontal layout manager is set again on each bind, not once at inflation.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        tvTitle.setText(recommendItem.name);
        RecommendGoodsListAdapter recommendGoodsListAdapter = new RecommendGoodsListAdapter(context);
        recommendGoodsListAdapter.setOnItemClickListener(new BaseViewHolder.OnItemViewClickListener<RecommendItemDetail>() {
            @Override
            public void onClickItemView(int realPosition, RecommendItemDetail recommendItemDetail, View view, boolean isRecyclerView) {
                // 加入友盟事件统计
                MobclickAgent.onEvent(baseActivity, "shop_home_cardc");

                // 取出点击的item
                Bundle bundle = new Bundle();
                bundle.putString("id", recommendItemDetail.goodsId);
                baseActivity.goToOthers(GoodsDetailActivity.class, bundle);
            }
        });
        recommendGoodsListAdapter.setDatas(recommendItem.detailsList);
        recyclerView.setAdapter(recommendGoodsListAdapter);
    }

    private void setItemSingleGoods(final View convertView, final RecommendItem recommendItem) {
        // 取出那一个商品
        RecommendItemDetail goodsDetail = recommendItem.detailsList.get(0);

        if (goodsDetail == null) {
            // On a null detail the views are left untouched, still showing whatever was bound
            // before.
            return;
        }

        final TextView tvTag = ViewHolder.get(convertView, R.id.tv_tag);
        final TextView tvTitle = ViewHolder.get(convertView, R.id.tv_title);
        final ImageView ivIcon = ViewHolder.get(convertView, R.id.iv_icon);

        final TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
        final TextView tvIntro = ViewHolder.get(convertView, R.id.tv_intro);
        final TextView tvPrice = ViewHolder.get(convertView, R.id.tv_price);
        final TextView tvOriPrice = ViewHolder.get(convertView, R.id.tv_ori_price);

        // 添加原价中间线
        tvOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        tvTitle.setText(recommendItem.name);

        // This row uses goodsHeadPic, while the banner and grid rows use headPic.
        ImageLoader.displayImage(context, goodsDetail.goodsHeadPic, ivIcon);

        if (TextUtils.isEmpty(goodsDetail.tag)) {// 如果标签信息是空的，则隐藏显示标签的控件
            tvTag.setVisibility(View.GONE);
        } else {
            tvTag.setVisibility(View.VISIBLE);
            tvTag.setText(goodsDetail.tag);
        }
        tvName.setText(goodsDetail.goodsName);
        tvIntro.setText(goodsDetail.goodsBriefIntro);
        tvPrice.setText("￥" + goodsDetail.goodsPrice);
        // The original price shows only when it is positive and differs from the sale price. For
        // example, price 59 with original 99 shows a struck "￥99", while an original of 0 or 59
        // leaves the text empty.
        if (goodsDetail.goodsOriginalPrice > 0 && goodsDetail.goodsOriginalPrice != goodsDetail.goodsPrice) {
            tvOriPrice.setText(String.valueOf("￥" + goodsDetail.goodsOriginalPrice));
        } else {
            tvOriPrice.setText("");
        }
    }

    // 分享橙图文
    private void setItemReports(final View convertView, final int position, final RecommendItemDetail recommendItemDetail) {

        // Only the first detail is passed in from getView. If it is null, the row is not bound at
        // all.
        if (recommendItemDetail == null) {
            return;
        }
        RecyclerView recyclerView = ViewHolder.get(convertView, R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        TextView tvTitle = ViewHolder.get(convertView, R.id.tv_title);
        VipHeaderView ivUserPhoto = ViewHolder.get(convertView, R.id.iv_user_photo);
        TextView tvUserName = ViewHolder.get(convertView, R.id.tv_user_name);
        UserLevelView tvUserLevel = ViewHolder.get(convertView, R.id.tv_user_level);
        TextView tvDogContent = ViewHolder.get(convertView, R.id.tv_dog_content);
        TextView tvCommentNum = ViewHolder.get(convertView, R.id.tv_comment_num);// 评论数
        TextView tvZanNum = ViewHolder.get(convertView, R.id.tv_zan_num);// 点赞数
        final ImageView ivZanNum = ViewHolder.get(convertView, R.id.iv_zan_num);// 点赞的小图标
        TextView tvFollow = ViewHolder.get(convertView, R.id.tv_follow);// 关注按钮

        // Listeners are set on every bind and capture this call's position and detail, which
        // replaces the ones left by an earlier bind of a recycled view.
        ivUserPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemChildClick(position, recommendItemDetail, v);
            }
        });
        tvFollow.setOnClickListener(new View.OnClickListener() {// 关注按钮的监听
            @Override
            public void onClick(View v) {
                if (recommendItemDetail.followed == 0) {// 只有没有关注时才有可能点击到关注按钮
                    onItemClickListener.onItemChildClick(position, recommendItemDetail, v);
                }
            }
        });
        ViewHolder.get(convertView, R.id.ll_comment_num).setOnClickListener(new View.OnClickListener() {// 评论按钮的监听
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemChildClick(position, recommendItemDetail, v);
            }
        });
        // The like tap passes the heart icon, not the tapped container, so the listener gets the
        // icon view itself.
        ViewHolder.get(convertView, R.id.ll_zan_num).setOnClickListener(new View.OnClickListener() {// 赞按钮的监听
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemChildClick(position, recommendItemDetail, ivZanNum);
            }
        });

        ReportsImageRecyclerAdapter adapter = new ReportsImageRecyclerAdapter(context);
        adapter.setDatas(recommendItemDetail.reportsPhotos);
        recyclerView.setAdapter(adapter);

        tvTitle.setText(recommendItemDetail.reportsTitle);

        // 判断是否登陆，登陆登陆状态下，显示关注状态
        if (spManager.isLogin()) {
            // 判断自己每显示 关注 按钮
            if (spManager.getUser().id == recommendItemDetail.userId) {
                // INVISIBLE rather than GONE, so the button still takes up its space and the row
                // layout does not shift for the user's own posts.
                tvFollow.setVisibility(View.INVISIBLE);
            } else {
                tvFollow.setVisibility(View.VISIBLE);
                // The button is selected while the user is not following, which matches the "+ 关注"
                // text.
                tvFollow.setSelected(recommendItemDetail.followed == 0);// 根据关注状态更新按钮样式
                tvFollow.setText(recommendItemDetail.followed == 0 ? "+ 关注" : "已关注");
            }
        } else {
            // Logged-out users always see the follow prompt in its unselected style.
            tvFollow.setVisibility(View.VISIBLE);
            tvFollow.setSelected(false);
            tvFollow.setText("+ 关注");
        }

        // The avatar image is loaded into VipHeaderView's inner header view, and the VIP level is
        // set separately.
        ImageLoader.displayImage(context, recommendItemDetail.userHeadPic, ivUserPhoto.getHeaderView());
        ivUserPhoto.setVipLevel(recommendItemDetail.userVipType);
        tvUserName.setText(recommendItemDetail.userName);
        tvUserLevel.setUserLevel(recommendItemDetail.userLevel);

        // 配置狗狗，
        if (recommendItemDetail.petList != null && recommendItemDetail.petList.size() > 0) {

            String recommendPets = "";

            for (Pet pet : recommendItemDetail.petList) {
                // Each pet adds "name bloodLine; ", so pets A/Lab and Bo/Pug give "A Lab; Bo Pug;
                // ".
                recommendPets = recommendPets + pet.name + " " + pet.bloodLine + "; ";
            }

            SpannableString msp = new SpannableString(recommendPets);

            // Each span starts right after a pet name and runs over the space, the bloodline and
            // "; ". In the example the first span is 1 to 7, covering " Lab; ".
            int st = recommendItemDetail.petList.get(0).name.length();
            int ed = st + recommendItemDetail.petList.get(0).bloodLine.length() + 3;
            if (recommendItemDetail.petList.size() == 1) {
                // For the last pet the span is cut short by 2 so it leaves out the trailing "; ".
                // A single A/Lab pet gives span 1 to 5, covering " Lab".
                ed = ed - 2;
            }

            // The bloodline text is drawn in opaque grey, while pet names keep the view's normal
            // text colour.
            msp.setSpan(new ForegroundColorSpan(0xff949494), st, ed, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            if (recommendItemDetail.petList.size() > 1) {
                // The next start skips over the second name from the previous end. In the example
                // st = 7 + 2 = 9, ed = 9 + 3 + 3 = 15, and with exactly two pets it is cut to 13,
                // giving " Pug".
                st = ed + recommendItemDetail.petList.get(1).name.length();
                ed = st + recommendItemDetail.petList.get(1).bloodLine.length() + 3;
                if (recommendItemDetail.petList.size() == 2) {
                    ed = ed - 2;
                }

                msp.setSpan(new ForegroundColorSpan(0xff949494), st, ed, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                // Only the first three pets get a grey span. A fourth pet and any after it still
                // appear in the text but keep the default colour.
                if (recommendItemDetail.petList.size() > 2) {
                    st = ed + recommendItemDetail.petList.get(2).name.length();
                    ed = st + recommendItemDetail.petList.get(2).bloodLine.length() + 3;
                    if (recommendItemDetail.petList.size() == 3) {
                        ed = ed - 2;
                    }

                    msp.setSpan(new ForegroundColorSpan(0xff949494), st, ed, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }

            tvDogContent.setText(msp);
        } else {
            // With no pets, a fixed label is shown instead.
            tvDogContent.setText("铲屎官体验");
        }

        // Counts of zero or less show a word label instead of the number.
        tvCommentNum.setText(recommendItemDetail.commentCount > 0 ? recommendItemDetail.commentCount + "" : "评论");
        tvZanNum.setText(recommendItemDetail.agreeCount > 0 ? recommendItemDetail.agreeCount + "" : "赞");
        // Any value of agreed other than 0 counts as liked and shows the filled icon.
        if (recommendItemDetail.agreed == 0) {// 点赞图标未赞状态
            ivZanNum.setImageResource(R.drawable.icon_zan_hollow);
        } else {// 点赞图标已赞状态
            ivZanNum.setImageResource(R.drawable.icon_zan_solid);
        }
    }

    private void setItemVideo(View convertView, final int position, final RecommendItem recommendItem) {

        ImageView ivShare = ViewHolder.get(convertView, R.id.iv_share);
        RecyclerView recyclerView = ViewHolder.get(convertView, R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        View rlGoodsInfo = ViewHolder.get(convertView, R.id.rl_goods_info);
        VideoPlayView jzVideoPlayer = ViewHolder.get(convertView, R.id.jc_video_player);

        // 设置视频的播放时长和网络路径
        jzVideoPlayer.setTipsTime(TimeUtil.getMinuteTime(recommendItem.videoTime) + ":" + TimeUtil.getSecondTime(recommendItem.videoTime));
        // The item's content field is used as the video address handed to the player.
        jzVideoPlayer.setUp(recommendItem.content, 1, " ");

        ImageLoader.displayImage(context, recommendItem.videoPic, jzVideoPlayer.thumbImageView);

        // The player is told its row position in the list.
        jzVideoPlayer.positionInList = position;

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share clicks carry no detail, only the position and the share icon.
                onItemClickListener.onItemChildClick(position, null, v);
            }
        });

        rlGoodsInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The goods panel click always sends the first detail. getView calls this method
                // only when the list is non-empty.
                onItemClickListener.onItemChildClick(position, recommendItem.detailsList.get(0), v);
            }
        });

        // 当加载的商品只有一个时，就显示带描述信息的布局，否则就显示直线列表布局
        if (recommendItem.detailsList != null && recommendItem.detailsList.size() == 1) {
            rlGoodsInfo.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

            ImageView ivBg = ViewHolder.get(convertView, R.id.iv_bg);
            ImageLoader.displayImage(context, recommendItem.detailsList.get(0).goodsHeadPic, ivBg);

            TextView tvTag = ViewHolder.get(convertView, R.id.tv_tag);
            TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
            TextView tvPrice = ViewHolder.get(convertView, R.id.tv_price);
            TextView tvOriginalPrice = ViewHolder.get(convertView, R.id.tv_ori_price);

            if (TextUtils.isEmpty(recommendItem.detailsList.get(0).tag)) {// 如果标签信息是空的，则隐藏显示标签的控件
                tvTag.setVisibility(View.GONE);
            } else {
                tvTag.setVisibility(View.VISIBLE);
                tvTag.setText(recommendItem.detailsList.get(0).tag);
            }

            tvName.setText(recommendItem.detailsList.get(0).goodsName);
            tvPrice.setText("￥" + recommendItem.detailsList.get(0).goodsPrice);

            tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // Same rule as the single-goods row: the original price shows only when it is positive
            // and differs from the sale price. Otherwise the text is cleared.
            if (recommendItem.detailsList.get(0).goodsOriginalPrice > 0 && recommendItem.detailsList.get(0).goodsOriginalPrice != recommendItem.detailsList.get(0).goodsPrice) {
                tvOriginalPrice.setText("￥" + recommendItem.detailsList.get(0).goodsOriginalPrice);
            } else {
                tvOriginalPrice.setText(null);
            }

        } else {
            rlGoodsInfo.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            RecommendGoodsListAdapter recommendGoodsListAdapter = new RecommendGoodsListAdapter(context);
            recommendGoodsListAdapter.setOnItemClickListener(new BaseViewHolder.OnItemViewClickListener<RecommendItemDetail>() {
                @Override
                public void onClickItemView(int realPosition, RecommendItemDetail recommendItemDetail, View view, boolean isRecyclerView) {
                    // 取出点击的item
                    Bundle bundle = new Bundle();
                    bundle.putString("id", recommendItemDetail.goodsId);
                    baseActivity.goToOthers(GoodsDetailActivity.class, bundle);
                }
            });
            recommendGoodsListAdapter.setDatas(recommendItem.detailsList);
            recyclerView.setAdapter(recommendGoodsListAdapter);
        }

    }

    private void setItemGrid8(View convertView, final RecommendItem recommendItem) {
        RecyclerView recyclerView = ViewHolder.get(convertView, R.id.recycler_view);
        // An inline RecyclerView adapter whose cells are square image views, used for the
        // four-column picture grid.
        com.cn.calralor.view.recyclerview.BaseListAdapter<RecommendItemDetail> adapter = new com.cn.calralor.view.recyclerview.BaseListAdapter<RecommendItemDetail>(baseActivity) {
            @Override
            public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
                SquareImageView square = new SquareImageView(baseActivity);
                square.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Each cell fills its grid slot and is cropped to fill it.
                square.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return new BaseViewHolder(square);
            }

            @Override
            public void onBind(BaseViewHolder baseViewHolder, int realPosition, RecommendItemDetail recommendItemDetail) {
                // The cell view itself is the ImageView, so itemView is cast directly with no
                // lookup by id.
                ImageView ivImage = (ImageView) baseViewHolder.itemView;
                ImageLoader.displayImage(baseActivity, recommendItemDetail.headPic, ivImage);
            }
        };
        adapter.setDatas(recommendItem.detailsList);
        adapter.setOnItemClickListener(new BaseViewHolder.OnItemViewClickListener<RecommendItemDetail>() {
            @Override
            public void onClickItemView(int realPosition, RecommendItemDetail recommendItemDetail, View view, boolean isRecyclerView) {
                // Where a tap goes is left to PageJumpHelp, chosen by the detail's own type and
                // content, not by a goods id.
                PageJumpHelp.directJump(baseActivity, recommendItemDetail.type, recommendItemDetail.content);
            }
        });
        recyclerView.setAdapter(adapter);
    }

}
