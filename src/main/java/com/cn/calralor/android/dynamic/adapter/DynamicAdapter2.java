/*
 * Binds a mixed feed list in which items of type 1 become full posts and every other type becomes
 * a banner image. A post shows its author, text, topic title, a photo or video grid, tags and
 * like/comment counts. A type 2 banner also shows a topic title and counts. getItemViewType maps
 * type 1 to view type 0 and everything else to 1, and onCreate inflates the matching layout, so
 * onBind's own check on item.type must agree with that mapping. Taps on the avatar, follow button,
 * topic title and the comment and like rows go to the constructor's listener, while photo taps
 * open a gallery or video preview through the hosting activity.
 */
package com.cn.calralor.android.dynamic.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.adapter.GeneralImageViewAdapter;
import com.cn.calralor.android.dynamic.GalleryActivity;
import com.cn.calralor.android.dynamic.entity.Dynamic;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.view.DynamicFlowLayout;
import com.cn.calralor.view.ExpandableTV;
import com.cn.calralor.view.MostGridView;
import com.cn.calralor.view.UserLevelView;
import com.cn.calralor.view.VipHeaderView;
import com.cn.calralor.view.recyclerview.BaseListAdapter;
import com.cn.calralor.view.recyclerview.BaseViewHolder;
import com.cn.brivirix.recorder.FFmpegPreviewActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DynamicAdapter2 extends BaseListAdapter<Dynamic> {

    /**
     * Kept as BaseActivity rather than a plain Context because the photo click handler needs
     * goToOthers to start the next screen.
     */
    private BaseActivity activity;

    public DynamicAdapter2(BaseActivity context, BaseViewHolder.OnItemViewClickListener<Dynamic> onItemViewClickListener) {
        super(context, onItemViewClickListener);
        this.activity = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Post items (type 1) get view type 0, and anything else, including type 2 topics, gets 1,
        // which onCreate turns into the advert layout.
        return getItemData(position).type == 1 ? 0 : 1;
    }

    @Override
    public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
        // With a null parent, the root's layout_* attributes from XML are not applied to the
        // inflated row.
        return viewType == 1 ? new BaseViewHolder(View.inflate(context, R.layout.item_dynamic_advert, null)) : new BaseViewHolder(View.inflate(context, R.layout.item_dynamic, null));
    }

    @Override
    public void onBind(final BaseViewHolder holder, final int realPosition, final Dynamic item) {
        if (item.type == 1) {

            final VipHeaderView iv_user_photo = (VipHeaderView) holder.getView(R.id.iv_user_photo);
            final TextView tv_user_name = (TextView) holder.getView(R.id.tv_user_name);
            final UserLevelView tv_user_level = (UserLevelView) holder.getView(R.id.tv_user_level);
            final ExpandableTV tv_content = (ExpandableTV) holder.getView(R.id.tv_content);
            final TextView tvTopicTitle = (TextView) holder.getView(R.id.tv_topic_title);//话题标题
            final TextView tv_commentCount = (TextView) holder.getView(R.id.tv_comment_num_item_dynamic);
            final TextView tv_agreeCount = (TextView) holder.getView(R.id.tv_zan_num_item_dynamic);
            TextView tvSeeNum = (TextView) holder.getView(R.id.tv_see_num_item_dynamic);
            MostGridView gvPhotos = (MostGridView) holder.getView(R.id.gv_item_dynamic);
            DynamicFlowLayout labelsView = (DynamicFlowLayout) holder.getView(R.id.labels_item_dynamic);
            final ImageView ivAgree = (ImageView) holder.getView(R.id.iv_zan_num_item_dynamic);
            final TextView tvFollow = (TextView) holder.getView(R.id.tv_follow);

            View viewDivider = holder.getView(R.id.view_divider);
            // Holders are reused, so each visibility is set on every bind
            // rather than left from the previous item.
            viewDivider.setVisibility(View.VISIBLE);

            // The follow button takes the place of the view count only when the viewer does not
            // follow the author and the post is not the viewer's own; getUser() is dereferenced,
            // so a user must be stored.
            if (item.followed == 0 && item.dynamicUserId != spManager.getUser().id) {
                tvSeeNum.setVisibility(View.GONE);
                tvFollow.setVisibility(View.VISIBLE);
            } else {
                tvFollow.setVisibility(View.GONE);
                if (item.browseCount > 0) {
                    String countStr;
                    // Below 10000 the raw count is shown, and from 10000 up it is divided by 10000
                    // with at most two decimals, e.g. 123456 gives 12.35 and 20000 gives 2,
                    // followed by the 万 suffix.
                    if (item.browseCount < 10000) {
                        countStr = item.browseCount + "次浏览";
                    } else {
                        countStr = new DecimalFormat("#.##").format(item.browseCount / 10000.0) + "万次浏览";
                    }
                    tvSeeNum.setText(countStr);
                    tvSeeNum.setVisibility(View.VISIBLE);
                } else {
                    tvSeeNum.setVisibility(View.GONE);
                }
            }

            ImageLoader.displayImage(context, item.dynamicUserPic, iv_user_photo.getHeaderView());
            iv_user_photo.setVipLevel(item.vipType);
            tv_user_name.setText(item.dynamicUserName);
            tv_user_level.setUserLevel(item.level);

            if (TextUtils.isEmpty(item.content)) {
                tv_content.setVisibility(View.GONE);
                tvTopicTitle.setVisibility(View.GONE);
            } else {

                // topicLocation holds a start and end offset separated by a comma, and the title
                // is shown only when it starts at 0 with a positive end, e.g. "0,5" shows the
                // first five characters of content in the topic color.
                if (!TextUtils.isEmpty(item.topicLocation) && item.topicLocation.split(",").length > 1) {
                    int start = Integer.parseInt(item.topicLocation.split(",")[0]);
                    int end = Integer.parseInt(item.topicLocation.split(",")[1]);
                    if (start == 0 && end > 0) {
                        tvTopicTitle.setVisibility(View.VISIBLE);
                        tvTopicTitle.setTextColor(item.getTopicColor());
                        tvTopicTitle.setText(item.content.substring(start, end));
                    } else {
                        tvTopicTitle.setVisibility(View.GONE);
                    }
                } else {

                    tvTopicTitle.setVisibility(View.GONE);
                }

                tv_content.setVisibility(View.VISIBLE);
                tv_content.setText(item.content, item);
            }

            // A video post shows its single cover in one column, while a photo post uses two
            // columns for 0 to 2 photos and three for 3 or more.
            final List<String> dynamicPhotos = new ArrayList<>();
            int columns = 1;
            if (!TextUtils.isEmpty(item.videoPicture)) {
                dynamicPhotos.add(item.videoPicture);
            } else {
                dynamicPhotos.addAll(item.photo320);
                if (dynamicPhotos.size() < 3) {
                    columns = 2;
                } else {
                    columns = 3;
                }
                int count = dynamicPhotos.size();
//                图片补齐空项
                if (count % columns != 0) {
                    for (int i = 0; i < columns - count % columns; i++) {
                        dynamicPhotos.add(null);
                    }
                }
            }
            gvPhotos.setNumColumns(columns);
            // A new adapter and click listener are set on every bind because both capture this
            // item's photo list.
            gvPhotos.setAdapter(new GeneralImageViewAdapter(context, dynamicPhotos, !TextUtils.isEmpty(item.videoPicture)));
            gvPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Taps on a null padding cell or an out-of-range position are reported to the
                    // item listener with a null item and true instead of opening media.
                    if (position < 0 || position >= dynamicPhotos.size() || TextUtils.isEmpty(dynamicPhotos.get(position))) {
                        onItemClickListener.onClickItemView(realPosition, null, view, true);
                    } else {
                        Bundle bundle = new Bundle();
                        // A video post sends the first photoList entry as path and the cover as
                        // imagePath, and a photo post sends the tapped index with the full
                        // photoList, even though the grid itself shows photo320.
                        if (!TextUtils.isEmpty(item.videoPicture)) {
                            bundle.putString("path", item.photoList.get(0));
                            bundle.putString("imagePath", item.videoPicture);
                            activity.goToOthers(FFmpegPreviewActivity.class, bundle);
                        } else {
                            bundle.putInt("pageIndex", position);
                            bundle.putStringArrayList("data", item.photoList);
                            activity.goToOthers(GalleryActivity.class, bundle);
                        }
                    }
                }
            });

            if (item.tag != null && item.tag.length > 0) {
                labelsView.setVisibility(View.VISIBLE);
                // Old labels are removed first because a reused holder may still hold another
                // post's tags.
                labelsView.removeAllViews();
                labelsView.setDatas(item.tag);
            } else {
                labelsView.setVisibility(View.GONE);
            }

            // Zero counts show the placeholder words in place of 0.
            tv_agreeCount.setText(item.agreeCount > 0 ? item.agreeCount + "" : "赞");
            tv_commentCount.setText(item.commentCount > 0 ? item.commentCount + "" : "评论");

            holder.setOnClickListener(iv_user_photo, realPosition, item, onItemClickListener);
            holder.setOnClickListener(tvFollow, realPosition, item, onItemClickListener);
            holder.setOnClickListener(tvTopicTitle, realPosition, item, onItemClickListener);
            holder.setOnClickListener(R.id.ll_comment_num_item_dynamic, realPosition, item, onItemClickListener);
            holder.setOnClickListener(R.id.ll_zan_num_item_dynamic, realPosition, item, onItemClickListener);

            // The icon is set in both branches so a reused holder never keeps the previous post's
            // like state.
            if (item.agreed == 0) {
                ivAgree.setImageResource(R.drawable.icon_zan_hollow);
            } else {
                ivAgree.setImageResource(R.drawable.icon_zan_solid);
            }
        } else {
            ImageView iv = (ImageView) holder.getView(R.id.iv_dynamic_advert);
            // The banner height is a fixed fraction of screen width, e.g. a screen 1080 px wide
            // gives 506 px, and these params replace the XML ones on each bind.
            int height = (int) (0.4688888888888889 * MyApplication.screenWidth);
            iv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
            ImageLoader.displayImage(context, item.topicHeadPic, iv);

            View llTopic = holder.getView(R.id.ll_topic);

            // Only type 2 shows the topic block, and other non-post types show the banner alone.
            if (item.type == 2) {
                llTopic.setVisibility(View.VISIBLE);
                TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
                TextView tvNum = (TextView) holder.getView(R.id.tv_num);
                View viewDivider = holder.getView(R.id.view_divider);
                viewDivider.setVisibility(View.VISIBLE);
                tvTitle.setText(item.topicTitle);
                tvNum.setText("参与数 " + item.joinCount + "｜浏览数 " + item.browseCount);
            } else {
                llTopic.setVisibility(View.GONE);
            }
        }
    }
}
