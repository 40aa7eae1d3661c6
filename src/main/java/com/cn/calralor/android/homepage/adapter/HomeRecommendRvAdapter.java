/*
 * Renders a mixed feed in which each HomeBottomItem's paraType picks a layout: merchant, single
 * goods, news, course or subscription video, or activity. getItemViewType returns paraType,
 * onCreate maps it to a layout, and onBind first wires the parts every row may have. Those shared
 * parts are a row click that jumps by type and content, the collect button, the close button and
 * the recommend tag. onBind then fills the fields for that paraType. Collect and close clicks both
 * go to the listener given in the constructor, but they report different positions.
 */
package com.cn.calralor.android.homepage.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.LogUtils;
import com.cn.calralor.utils.TagUtils;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.view.DwRatingBar;
import com.cn.calralor.view.recyclerview.BaseListAdapter;
import com.cn.calralor.view.recyclerview.BaseViewHolder;

import java.math.BigDecimal;

public class HomeRecommendRvAdapter extends BaseListAdapter<HomeBottomItem> {
    /**
     * Fixed at construction. It is reported to the child listener when the close button is
     * clicked, while the collect button reports the row's own position instead.
     */
    private int parentPosition;

    /**
     * setOnClickChildItem calls this without a null check, so it must be non-null once a collect
     * or close view has been wired.
     */
    private OnItemClickListener<HomeBottomItem> onClickChildItemListener;

    public HomeRecommendRvAdapter(Context context, int parentPosition, OnItemClickListener<HomeBottomItem> onClickChildItemListener) {
        super(context);
        this.parentPosition = parentPosition;
        this.onClickChildItemListener = onClickChildItemListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is paraType itself, so each paraType branch in onBind needs a matching
        // layout branch in onCreate.
        return getItemData(position).paraType;
    }

    @Override
    public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            return new BaseViewHolder(mInflater.inflate(R.layout.item_home_bottom_merchant, parent, false));
        } else if (viewType == 4) {
            return new BaseViewHolder(mInflater.inflate(R.layout.item_home_bottom_single_goods, parent, false));
        } else if (viewType == 5) {
            return new BaseViewHolder(mInflater.inflate(R.layout.item_home_bottom_news, parent, false));
        } else if (viewType == 6 || viewType == 7) {
            return new BaseViewHolder(mInflater.inflate(R.layout.item_home_bottom_course_subscribe, parent, false));
        } else if (viewType == 9) {
            return new BaseViewHolder(mInflater.inflate(R.layout.item_home_bottom_acts, parent, false));
        }
        // Any other paraType gets an empty plain View. The shared steps in onBind null-check each
        // view they touch, and no type branch matches, so the row shows nothing.
        return new BaseViewHolder(new View(context));
    }

    @Override
    public void onBind(BaseViewHolder holder, final int realPosition, final HomeBottomItem item) {
        // Writes the current position into the item on every bind, because positions shift as the
        // list changes and a stale index would point at the wrong row.
        item.childPosition = realPosition;
        // The whole-row click depends only on item.type and item.content, not on paraType.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageJumpHelp.directJump(context, item.type, item.content);
            }
        });
        holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        View viewDivider = holder.getView(R.id.view_divider);
        // Not every layout has these views, hence the null checks. The close area is made visible
        // whenever the layout has one.
        if (viewDivider != null) {//去掉分割线
            viewDivider.setVisibility(View.GONE);
        }
        View rlClose = holder.getView(R.id.rl_close_bottom);
        if (rlClose != null) {
            rlClose.setVisibility(View.VISIBLE);
        }

        TextView tvCollect = holder.getView(R.id.tv_collect);
        if (tvCollect != null) {
            // Only collected == 1 counts as collected. Any other value shows the plain label and
            // the unselected state.
            tvCollect.setText(item.collected == 1 ? "已收藏" : "收藏");
            tvCollect.setSelected(item.collected == 1);
            // The collect click reports realPosition, the row's index within this list.
            setOnClickChildItem(realPosition, item, tvCollect);
        }

        // The close click reports parentPosition rather than the row index. If the layout lacks
        // iv_close_bottom, setOnClickChildItem does nothing.
        setOnClickChildItem(parentPosition, item, holder.getView(R.id.iv_close_bottom));

        TextView tvTagItem = holder.getView(R.id.tv_tag_bottom);
        if (tvTagItem != null) {
            tvTagItem.setText(item.recommendTag);
        }

        if (item.paraType == 2) {
            ImageView ivPhoto = holder.getView(R.id.iv_photo);
            TextView tvName = holder.getView(R.id.tv_name);
            TextView tvAcceptType = holder.getView(R.id.tv_accept_type);
            TextView tvTag = holder.getView(R.id.tv_tag);
            TextView tvPrice = holder.getView(R.id.tv_price);
            TextView tvDistance = holder.getView(R.id.tv_distance);
            DwRatingBar ratingBar = holder.getView(R.id.ratingBar);
            LinearLayout tagContainer = holder.getView(R.id.tag_container);

            ImageLoader.displayImage(context, item.merchantHeadPic, ivPhoto);
            // addTag returns how many tag icons it added (0 to 2). Each tag costs 20dp of name
            // width on top of a fixed 172dp. For example, two tags reserve dip2px(212), which is
            // 636px at 3x density, so on a 1080px screen the name gets at most 444px.
            int count = addTag(tagContainer, item);
            tvName.setMaxWidth(MyApplication.screenWidth - DensityUtil.dip2px(count * 20 + 172));
            tvName.setText(item.merchantName);
            tvAcceptType.setText(String.format(UIUtils.getString(R.string.accept_type), item.merchantAcceptType));
            if (TextUtils.isEmpty(item.merchantTag)) {
                tvTag.setVisibility(View.INVISIBLE);
            } else {
                tvTag.setVisibility(View.VISIBLE);
                tvTag.setText(item.merchantTag);
            }
            // A price of 0 shows "￥暂无"; any other value, say 85, shows "85元/人".
            tvPrice.setText(item.merchantPrice == 0 ? "￥暂无" : item.merchantPrice + "元/人");
            // The distance is rounded half-up to two decimals before formatting. For example,
            // 1.2345 becomes 1.23 and 1.256 becomes 1.26.
            tvDistance.setText(String.format(UIUtils.getString(R.string.distance), new BigDecimal(item.merchantDistance).setScale(2, BigDecimal.ROUND_HALF_UP)));
            ratingBar.setRating(item.merchantRating);
        } else if (item.paraType == 4) {
            ImageView ivIcon = holder.getView(R.id.iv_icon);
            TextView tvName = holder.getView(R.id.tv_name);
            TextView tvTag = holder.getView(R.id.tv_tag);
            TextView tvIntro = holder.getView(R.id.tv_intro);
            TextView tvPrice = holder.getView(R.id.tv_price);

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
            ImageView ivBg = holder.getView(R.id.iv_bg);
            TextView tvName = holder.getView(R.id.tv_name);
            TextView tvType = holder.getView(R.id.tv_type);
            // The cast requires iv_bg's parent in the news layout to be a RelativeLayout; any
            // other parent throws ClassCastException.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivBg.getLayoutParams();
            // Keeps a 340:169 width-to-height ratio, where the width is the screen minus 20dp. For
            // example, a 1020px width gives (int)(169/340*1020) = 507px. The cast truncates any
            // fraction.
            params.height = (int) (169f / 340f * (MyApplication.screenWidth - DensityUtil.dip2px(20)));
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
            LogUtils.e("-=-=-=-=-=-=-=-=-====-=-=");
            TextView tvTitle = holder.getView(R.id.tv_title);
            ImageView ivCover = holder.getView(R.id.iv_cover);
            TextView tvIntro = holder.getView(R.id.tv_intro);
            TextView tvTag1 = holder.getView(R.id.tv_tag_1);
            TextView tvTag2 = holder.getView(R.id.tv_tag_2);
            TextView tvUserName = holder.getView(R.id.tv_user_name);
            View llTime = holder.getView(R.id.ll_video_time);

            ImageLoader.displayImage(context, item.videoHeadPic, ivCover);
            tvTitle.setText(item.videoName);
            tvIntro.setText(item.videoIntro);
            tvUserName.setText(item.videoAuthor);
            // Types 6 and 7 share one layout. Only type 6 shows the duration row; type 7 hides it.
            if (item.paraType == 6) {
                llTime.setVisibility(View.VISIBLE);
                TextView tvTime = holder.getView(R.id.tv_video_time);
                tvTime.setText(item.videoTimeString);
            } else {
                llTime.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(item.videoTags)) {
                tvTag1.setVisibility(View.GONE);
                tvTag2.setVisibility(View.GONE);
            } else {
                // Tags are comma-separated and only the first two are shown. For example, "a,b,c"
                // shows "a" and "b" and drops "c", while "a" shows only the first tag.
                String[] tags = item.videoTags.split(",");
                // A non-empty string can still split into zero parts. For example, "," splits into
                // an empty array, and then both tag views end up hidden.
                if (tags.length > 0) {
                    tvTag1.setVisibility(View.VISIBLE);
                    tvTag1.setText(tags[0]);
                } else {
                    tvTag1.setVisibility(View.GONE);
                }
                if (tags.length > 1) {
                    tvTag2.setText(tags[1]);
                    tvTag2.setVisibility(View.VISIBLE);
                } else {
                    tvTag2.setVisibility(View.GONE);
                }
            }
        } else if (item.paraType == 9) {
            ImageView ivBg = holder.getView(R.id.iv_bg);
            TextView tvGuan = holder.getView(R.id.tv_tag_guan);
            TextView tvStatus = holder.getView(R.id.tv_status);
            TextView tvTitle = holder.getView(R.id.tv_name);
            TextView tvTime = holder.getView(R.id.tv_time);
            TextView tvAddress = holder.getView(R.id.tv_address);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivBg.getLayoutParams();
            // Activity covers use a 340:207 ratio over the screen width minus 20dp. For example,
            // 1020px gives 621px.
            params.height = (int) (207f / 340f * (MyApplication.screenWidth - DensityUtil.dip2px(20)));
            ivBg.setLayoutParams(params);
            ImageLoader.displayImage(context, item.juhuiHeadPic, ivBg);
            // Only the visibility of this tag depends on the item. Its text is never set here, so
            // it shows whatever the layout holds.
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
        }

    }

    /**
     * Forwards the given position, the item and the clicked view to the child listener. A null
     * view is skipped, so layouts without the button bind without errors.
     */
    private void setOnClickChildItem(final int position, final HomeBottomItem item, final View v) {
        if (v != null) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickChildItemListener.onItemChildClick(position, item, v);
                }
            });
        }
    }

    /**
     * Rebuilds the merchant's tag icons. The container is emptied first so that a reused row does
     * not pile up icons. merchantWalletSupport == 1 adds one icon and merchantTujia > 0 adds
     * another. The returned count feeds the name-width calculation in onBind.
     */
    private int addTag(LinearLayout tagContainer, HomeBottomItem item) {
        tagContainer.removeAllViews();
        int count = 0;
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
