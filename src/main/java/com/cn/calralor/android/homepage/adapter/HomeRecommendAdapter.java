/*
 * Renders the home page feed, where each HomeBottomItem's paraType chooses a layout and its own
 * binding branch. The branches cover a chat entry, a merchant card, a horizontal goods strip, a
 * single goods card, news, courses, an inline video, an event, an image ad, a video ad, and a
 * vertical nested list for types 14 to 18. getItemViewType folds the paraTypes into 14 view types,
 * so a recycled convertView holds the layout its item needs. A tap on the whole row goes to
 * PageJumpHelp.directJump with the item's type and content. Taps on child views such as collect,
 * close and share go to the supplied child listener with the row position.
 */
package com.cn.calralor.android.homepage.adapter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.PageJumpHelp;
import com.cn.calralor.android.homepage.entity.HomeBottomItem;
import com.cn.calralor.android.shopping.GoodsDetailActivity;
import com.cn.calralor.android.shopping.entity.GoodsItem;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.TagUtils;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.ViewHolder;
import com.cn.calralor.view.DwRatingBar;
import com.cn.calralor.view.VideoPlayView;
import com.cn.calralor.view.recyclerview.BaseViewHolder;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class HomeRecommendAdapter extends BaseListAdapter<HomeBottomItem> {

    /**
     * Holds the nested adapters of rows with types 14 to 18, keyed by list position. Each bind of
     * such a row overwrites the entry for its position, and this class never removes entries.
     */
    public Map<Integer, HomeRecommendRvAdapter> recommendRvAdapterMap = new HashMap<>();

    private OnItemClickListener<HomeBottomItem> onClickChildItemListener;

    /**
     * Only tab 1 shows the close button on rows; the default value 0 hides it.
     */
    private int tabId;

    private BaseActivity activity;

    public HomeRecommendAdapter(BaseActivity context, OnItemClickListener<HomeBottomItem> onClickChildItemListener) {
        super(context);
        this.activity = context;
        this.onClickChildItemListener = onClickChildItemListener;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    @Override
    public int getViewTypeCount() {
        // This count must cover every value getItemViewType can return, which is 0 through 13, so
        // 14.
        return 14;
    }

    @Override
    public int getItemViewType(int position) {

        // Types 1 and 13 both map to view type 0, which matches the chat layout they share below.
        // Types 6 and 7 map to 5 and 6 even though they inflate the same layout.
        HomeBottomItem item = getItem(position);

        // Null items and type 13 map to 0, types 14–18 share 12, type 19 and unknown types get 13,
        // and types 1–12 map to paraType minus 1, so type 1 becomes 0.
        if (item == null || item.paraType == 13) return 0;
        else if (item.paraType >= 14 && item.paraType <= 18) return 12;
        else if (item.paraType >= 19 || item.paraType < 1) return 13;
        else
            return item.paraType - 1;
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final HomeBottomItem item = getItem(position);

        // A null item gets back whatever convertView was passed in, with nothing bound.
        if (item == null) return convertView;

        // Type 12 ignores any recycled view and inflates the empty layout again on every call.
        if (item.paraType == 12) {
            convertView = View.inflate(context, R.layout.lib_common_null, null);
            return convertView;
        }

        // A layout is inflated only when nothing is recycled. Otherwise the recycled view is bound
        // as it is, which relies on getItemViewType grouping items that share a layout.
        if (convertView == null) {
            if (item.paraType == 1 || item.paraType == 13)
                convertView = View.inflate(context, R.layout.item_home_bottom_chat, null);
            else if (item.paraType == 2)
                convertView = View.inflate(context, R.layout.item_home_bottom_merchant, null);
            else if (item.paraType == 3)
                convertView = View.inflate(context, R.layout.item_home_bottom_goods, null);
            else if (item.paraType == 4)
                convertView = View.inflate(context, R.layout.item_home_bottom_single_goods, null);
            else if (item.paraType == 5)
                convertView = View.inflate(context, R.layout.item_home_bottom_news, null);
            else if (item.paraType == 6 || item.paraType == 7)
                convertView = View.inflate(context, R.layout.item_home_bottom_course_subscribe, null);
            else if (item.paraType == 8)
                convertView = View.inflate(context, R.layout.item_home_bottom_video_play, null);
            else if (item.paraType == 9)
                convertView = View.inflate(context, R.layout.item_home_bottom_acts, null);
            else if (item.paraType == 10)
                convertView = View.inflate(context, R.layout.item_home_bottom_ad, null);
            else if (item.paraType == 11)
                convertView = View.inflate(context, R.layout.item_home_bottom_ad_video, null);
            else if (item.paraType >= 14 && item.paraType <= 18) {
                convertView = View.inflate(context, R.layout.item_home_bottom_para_list, null);
            } else {
                // unknown types get an 8dp spacer
                convertView = new View(context);
                convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(8)));
                // Returning here skips all the binding below for a newly made spacer.
                return convertView;
            }
        }

        // A negative type marks a row that is not clickable. Its listener is cleared so a recycled
        // view does not keep the jump of the item it showed before.
        if (item.type >= 0)
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageJumpHelp.directJump(context, item.type, item.content);
                }
            });
        else
            convertView.setOnClickListener(null);

        // Each optional child is checked for null before use, so one bind path serves layouts that
        // have the view and layouts that lack it.
        View rlClose = ViewHolder.get(convertView, R.id.rl_close_bottom);

        if (rlClose != null) {
            rlClose.setVisibility(tabId == 1 ? View.VISIBLE : View.GONE);
        }

        TextView tvCollect = ViewHolder.get(convertView, R.id.tv_collect);
        if (tvCollect != null) {
            // Only collected == 1 counts as collected; any other value shows the plain "收藏" text
            // and clears the selected state.
            tvCollect.setText(item.collected == 1 ? "已收藏" : "收藏");
            tvCollect.setSelected(item.collected == 1);
            setOnClickChildItem(position, item, tvCollect);
        }

        // No null check is needed here, because setOnClickChildItem itself skips a null view.
        setOnClickChildItem(position, item, ViewHolder.get(convertView, R.id.iv_close_bottom));

        TextView tvTagItem = ViewHolder.get(convertView, R.id.tv_tag_bottom);
        if (tvTagItem != null) {
            tvTagItem.setText(item.recommendTag);
        }
        if (item.paraType == 1 || item.paraType == 13) {
            ImageView ivIcon = ViewHolder.get(convertView, R.id.iv_icon);
            TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
            TextView tvIntro = ViewHolder.get(convertView, R.id.tv_intro);
            // Type 13 needs a non-null paraList with at least one entry. Its chat fields, type and
            // content are written onto the item itself. The row listener above reads item.type and
            // item.content when tapped, so a tap uses the copied values.
            if (item.paraType == 13) {
                item.chatHeadPic = item.paraList.get(0).chatHeadPic;
                item.chatName = item.paraList.get(0).chatName;
                item.chatTitle = item.paraList.get(0).chatTitle;

                item.type = item.paraList.get(0).type;
                item.content = item.paraList.get(0).content;
            }
            ImageLoader.displayImage(context, item.chatHeadPic, ivIcon);
            tvName.setText(item.chatName);
            tvIntro.setText(item.chatTitle);
        } else if (item.paraType == 2) {

            ImageView ivPhoto = ViewHolder.get(convertView, R.id.iv_photo);
            TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
            TextView tvAcceptType = ViewHolder.get(convertView, R.id.tv_accept_type);
            TextView tvTag = ViewHolder.get(convertView, R.id.tv_tag);
            TextView tvPrice = ViewHolder.get(convertView, R.id.tv_price);
            TextView tvDistance = ViewHolder.get(convertView, R.id.tv_distance);
            DwRatingBar ratingBar = ViewHolder.get(convertView, R.id.ratingBar);
            LinearLayout tagContainer = ViewHolder.get(convertView, R.id.tag_container);

            ImageLoader.displayImage(context, item.merchantHeadPic, ivPhoto);
            // addTag returns how many tags it added, 0 to 2, and the name width below depends on
            // that count.
            int count = addTag(tagContainer, item);

            //屏幕宽度 - 图适当的边偏移距离
            int dimension = MyApplication.screenWidth - DensityUtil.dip2px(count * 20 + 172);
            tvName.setMaxWidth(dimension);
            tvName.setText(item.merchantName);
            tvAcceptType.setText(String.format(UIUtils.getString(R.string.accept_type), item.merchantAcceptType));
            if (TextUtils.isEmpty(item.merchantTag)) {
                tvTag.setVisibility(View.INVISIBLE);
            } else {
                tvTag.setVisibility(View.VISIBLE);
                tvTag.setText(item.merchantTag);
            }

            // A price of zero shows a "none yet" placeholder; any other value is shown with the
            // per-person unit appended.
            tvPrice.setText(item.merchantPrice == 0 ? "￥暂无" : (item.merchantPrice + "元/人"));
            // The distance is rounded half-up to two decimals, so 2.456 shows as 2.46.
            tvDistance.setText(String.format(UIUtils.getString(R.string.distance), new BigDecimal(item.merchantDistance).setScale(2, BigDecimal.ROUND_HALF_UP)));
            ratingBar.setRating(item.merchantRating);

        } else if (item.paraType == 3) {

            TextView tvTitle = ViewHolder.get(convertView, R.id.tv_title);
            RecyclerView recyclerView = ViewHolder.get(convertView, R.id.recyclerView);
            // Nested scrolling is switched off so the horizontal strip does not join the outer
            // list's vertical scrolling.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            tvTitle.setText(item.linegoodsTitle);
            // A new goods adapter is built and given item.linegoodsList on every bind, so the
            // strip is rebuilt each time the row is shown.
            HomeRecommendGoodsAdapter homeRecommendGoodsAdapter = new HomeRecommendGoodsAdapter(context);
            homeRecommendGoodsAdapter.setOnItemClickListener(new BaseViewHolder.OnItemViewClickListener<GoodsItem>() {
                @Override
                public void onClickItemView(int position, GoodsItem itemDetail, View view, boolean isItemView) {
                    Bundle bundle = new Bundle();
                    // The goods id is passed as a string under "id", for GoodsDetailActivity to
                    // read.
                    bundle.putString("id", itemDetail.id);
                    activity.goToOthers(GoodsDetailActivity.class,bundle);
                }
            });
            homeRecommendGoodsAdapter.setDatas(item.linegoodsList);
            recyclerView.setAdapter(homeRecommendGoodsAdapter);

        } else if (item.paraType == 4) {

            ImageView ivIcon = ViewHolder.get(convertView, R.id.iv_icon);
            TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
            TextView tvTag = ViewHolder.get(convertView, R.id.tv_tag);
            TextView tvIntro = ViewHolder.get(convertView, R.id.tv_intro);
            TextView tvPrice = ViewHolder.get(convertView, R.id.tv_price);

            ImageLoader.displayImage(context, item.goodsHeadPic, ivIcon);
            if (TextUtils.isEmpty(item.goodsTag)) {
                tvTag.setVisibility(View.GONE);
            } else {
                tvTag.setVisibility(View.VISIBLE);
                tvTag.setText(item.goodsTag);
            }
            tvName.setText(item.goodsName);
            tvIntro.setText(item.goodsIntro);
            tvPrice.setText("￥" + item.goodsPrice);

        } else if (item.paraType == 5) {
            ImageView ivBg = ViewHolder.get(convertView, R.id.iv_bg);
            TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
            TextView tvType = ViewHolder.get(convertView, R.id.tv_type);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivBg.getLayoutParams();
            // The background height keeps a fixed ratio to the content width (screen width minus
            // 20dp). For example, a content width of 1000px gives 497px.
            params.height = (int) ((MyApplication.screenWidth - DensityUtil.dip2px(20)) * 0.4970588f);
            ivBg.setLayoutParams(params);
            ImageLoader.displayImage(context, item.newsHeadPic, ivBg);

            if (TextUtils.isEmpty(item.newsTag)) {
                tvType.setVisibility(View.GONE);
            } else {
                tvType.setVisibility(View.VISIBLE);
                tvType.setText(item.newsTag);
            }
            tvName.setText(item.newsName);
        } else if (item.paraType == 6 || item.paraType == 7) {
            TextView tvTitle = ViewHolder.get(convertView, R.id.tv_title);
            ImageView ivCover = ViewHolder.get(convertView, R.id.iv_cover);
            TextView tvIntro = ViewHolder.get(convertView, R.id.tv_intro);
            TextView tvTag1 = ViewHolder.get(convertView, R.id.tv_tag_1);
            TextView tvTag2 = ViewHolder.get(convertView, R.id.tv_tag_2);
            TextView tvUserName = ViewHolder.get(convertView, R.id.tv_user_name);
            View llTime = ViewHolder.get(convertView, R.id.ll_video_time);

            ImageLoader.displayImage(context, item.videoHeadPic, ivCover);
            tvTitle.setText(item.videoName);
            tvIntro.setText(item.videoIntro);
            tvUserName.setText(item.videoAuthor);

            // Type 6 shows the video duration, and type 7 hides the duration bar.
            if (item.paraType == 6) {
                llTime.setVisibility(View.VISIBLE);
                TextView tvTime = ViewHolder.get(convertView, R.id.tv_video_time);
                tvTime.setText(item.videoTimeString);
            } else llTime.setVisibility(View.GONE);

            if (TextUtils.isEmpty(item.videoTags)) {
                tvTag1.setVisibility(View.GONE);
                tvTag2.setVisibility(View.GONE);
            } else {
                // Only the first two comma-separated tags are shown: "a,b,c" shows a and b, and
                // "a" shows only a. A string of only commas, such as ",", splits into zero parts,
                // so the length checks hide both tags.
                String[] tags = item.videoTags.split(",");
                if (tags.length > 0) {
                    tvTag1.setVisibility(View.VISIBLE);
                    tvTag1.setText(tags[0]);
                } else tvTag1.setVisibility(View.GONE);
                if (tags.length > 1) {
                    tvTag2.setText(tags[1]);
                    tvTag2.setVisibility(View.VISIBLE);
                } else tvTag2.setVisibility(View.GONE);
            }

        } else if (item.paraType == 8) {

            // The share icon is sent to the child listener with this row's position and item.
            setOnClickChildItem(position, item, ViewHolder.get(convertView, R.id.iv_share));

            VideoPlayView jzVideoPlayer = ViewHolder.get(convertView, R.id.jc_video_player);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) jzVideoPlayer.getLayoutParams();
            // The player height is the content width times 0.5588235, so a width of 1000px gives
            // 558px.
            params.height = (int) ((MyApplication.screenWidth - DensityUtil.dip2px(20)) * 0.5588235f);
            jzVideoPlayer.setLayoutParams(params);

            jzVideoPlayer.setTipsTime(item.videoplayTime);
            jzVideoPlayer.setUp(item.videoplayUrl, 1, " ");
            ImageLoader.displayImage(context, item.videoplayHeadPic, jzVideoPlayer.thumbImageView);

            jzVideoPlayer.positionInList = position;

            ImageView ivUserHead = ViewHolder.get(convertView, R.id.riv_head);
            ImageLoader.displayImage(context, item.videoplayAuthorHeadPic, ivUserHead);

            TextView tvTitle = ViewHolder.get(convertView, R.id.tv_title);
            TextView tvUserName = ViewHolder.get(convertView, R.id.tv_user_name);
            TextView tvIntro = ViewHolder.get(convertView, R.id.tv_intro);

            tvTitle.setText(item.videoplayName);
            tvUserName.setText(item.videoplayAuthorName);
            tvIntro.setText(item.videoplayIntro);

        } else if (item.paraType == 9) {

            ImageView ivBg = ViewHolder.get(convertView, R.id.iv_bg);
            TextView tvGuan = ViewHolder.get(convertView, R.id.tv_tag_guan);
            TextView tvStatus = ViewHolder.get(convertView, R.id.tv_status);
            TextView tvTitle = ViewHolder.get(convertView, R.id.tv_name);
            TextView tvTime = ViewHolder.get(convertView, R.id.tv_time);
            TextView tvAddress = ViewHolder.get(convertView, R.id.tv_address);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivBg.getLayoutParams();
            // The event image height is the content width times 0.60882354, so 1000px gives 608px.
            params.height = (int) ((MyApplication.screenWidth - DensityUtil.dip2px(20)) * 0.60882354f);
            ivBg.setLayoutParams(params);
            ImageLoader.displayImage(context, item.juhuiHeadPic, ivBg);

            // Only the visibility of the official tag depends on the data; its text comes from the
            // layout, not from juhuiGuanTag.
            if (TextUtils.isEmpty(item.juhuiGuanTag)) {
                tvGuan.setVisibility(View.GONE);
            } else {
                tvGuan.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(item.juhuiStatusTag)) {
                tvStatus.setVisibility(View.GONE);
            } else {
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(item.juhuiStatusTag);
            }

            tvTitle.setText(item.juhuiName);
            tvTime.setText(item.juhuiTimeTag);
            tvAddress.setText(item.juhuiAddress);

        } else if (item.paraType == 10) {

            ImageView ivBg = ViewHolder.get(convertView, R.id.iv_bg);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivBg.getLayoutParams();
            // The ad image is half as tall as the content width, so 1000px gives 500px.
            params.height = (int) ((MyApplication.screenWidth - DensityUtil.dip2px(20)) * 0.5f);
            ivBg.setLayoutParams(params);

            ImageLoader.displayImage(context, item.advertHeadPic, ivBg);

        } else if (item.paraType == 11) {

            VideoPlayView jzVideoPlayer = ViewHolder.get(convertView, R.id.jc_video_player);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) jzVideoPlayer.getLayoutParams();
            // The video ad uses the same half-width height as the image ad.
            params.height = (int) ((MyApplication.screenWidth - DensityUtil.dip2px(20)) * 0.5f);
            jzVideoPlayer.setLayoutParams(params);

            jzVideoPlayer.setTipsTime(item.advertTime);
            jzVideoPlayer.setUp(item.advertUrl, 1, " ");
            ImageLoader.displayImage(context, item.advertHeadPic, jzVideoPlayer.thumbImageView);
            jzVideoPlayer.positionInList = position;

        } else if (item.paraType >= 14 && item.paraType <= 18) {
            TextView tvTitle = ViewHolder.get(convertView, R.id.tv_title);
            tvTitle.setText(item.title);
            RecyclerView recyclerView = ViewHolder.get(convertView, R.id.recycler_view);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            // The nested adapter receives the outer position and the child listener. It is stored
            // in recommendRvAdapterMap, where it replaces any adapter kept earlier for this
            // position.
            HomeRecommendRvAdapter homeRecommendRvAdapter = new HomeRecommendRvAdapter(activity, position, onClickChildItemListener);
            homeRecommendRvAdapter.setFinalDatas(item.paraList);
            recyclerView.setAdapter(homeRecommendRvAdapter);
            recommendRvAdapterMap.put(position, homeRecommendRvAdapter);
        }

        return convertView;
    }

    private void setOnClickChildItem(final int position, final HomeBottomItem item, final View v) {
        if (v != null) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives the outer row position, the item and the tapped view.
                    // The constructor's listener must be non-null by the time any child is tapped.
                    onClickChildItemListener.onItemChildClick(position, item, v);
                }
            });
        }
    }

    private int addTag(LinearLayout tagContainer, HomeBottomItem item) {
        // The container is cleared first, because a recycled view would otherwise keep the tags of
        // the merchant it showed before.
        tagContainer.removeAllViews();
        int count = 0;
        // A wallet flag of exactly 1 adds the "买" tag, and a positive merchantTujia adds the "预"
        // tag. The returned count is therefore 0, 1 or 2.
        if (item.merchantWalletSupport == 1) {
            tagContainer.addView(TagUtils.getTagView(context, R.drawable.tag_zhe, "买", 9, 4));
            count++;
        }

        if (item.merchantTujia > 0) {
            tagContainer.addView(TagUtils.getTagView(context, R.drawable.tag_yu, "预", 9, 4));
            count++;
        }
        return count;
    }
}
