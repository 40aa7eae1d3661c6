/*
 * Binds a list of Dynamic items to three row layouts, chosen by each item's statusType: a full
 * post row (type 0), an advert image row (type 1) and a user card with a follow button (type 2).
 * getView inflates the layout for the type only when no recycled view is given. It then looks up
 * the child views and refills them, so each bind must reset whatever an earlier item left on a
 * recycled row. Follow, comment, like and avatar taps go to the OnItemClickListener given to the
 * constructor. Grid taps open a video preview or a photo gallery through the BaseActivity.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.adapter.GeneralImageViewAdapter;
import com.cn.calralor.android.dynamic.GalleryActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.Dynamic;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.ViewHolder;
import com.cn.calralor.view.DynamicFlowLayout;
import com.cn.calralor.view.ExpandableTV;
import com.cn.calralor.view.MostGridView;
import com.cn.calralor.view.UserLevelView;
import com.cn.calralor.view.VipHeaderView;
import com.cn.brivirix.recorder.FFmpegPreviewActivity;

import java.text.DecimalFormat;

public class DynamicAdapter extends BaseListAdapter<Dynamic> {

    /**
     * Receives follow, comment, like, avatar and grid-overflow taps; the clicked View passed along
     * lets the caller tell them apart.
     */
    private OnItemClickListener<Dynamic> onItemClickListener;
    /**
     * Kept as a BaseActivity so grid taps can call goToOthers to open the preview or gallery
     * screens.
     */
    private BaseActivity activity;

    public DynamicAdapter(BaseActivity context, OnItemClickListener<Dynamic> onItemClickListener) {
        super(context);
        this.activity = context;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the three layouts in getView; every statusType has to be 0, 1 or 2, since
        // ListView expects view types below this count.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        Dynamic dynamic = getItem(position);
        // The row layout follows the item's statusType directly, so recycled views are only
        // offered back for rows of the same type.
        return dynamic.statusType;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Dynamic dynamic = getDatas().get(position);
        int viewType = getItemViewType(position);
        // A recycled view already has the layout for this type, because getItemViewType keeps
        // types apart; only a fresh row is inflated.
        if (convertView == null) {
            if (viewType == 0) {
                convertView = View.inflate(context, R.layout.item_dynamic, null);
            } else if (viewType == 1) {
                convertView = View.inflate(context, R.layout.item_dynamic_advert, null);
            } else if (viewType == 2) {
                convertView = View.inflate(context, R.layout.item_dynamic_master, null);
            }
        }
        if (viewType == 0) {
            final VipHeaderView ivPhoto = ViewHolder.get(convertView, R.id.iv_user_photo);
            final TextView tvName = ViewHolder.get(convertView, R.id.tv_user_name);
            UserLevelView tvLevel = ViewHolder.get(convertView, R.id.tv_user_level);
            ExpandableTV tvContent = ViewHolder.get(convertView, R.id.tv_content);
            final TextView tvCommentCount = ViewHolder.get(convertView, R.id.tv_comment_num_item_dynamic);
            final TextView tvAgreeCount = ViewHolder.get(convertView, R.id.tv_zan_num_item_dynamic);
            final TextView tvSeeNum = ViewHolder.get(convertView, R.id.tv_see_num_item_dynamic);
            final MostGridView gvPhotos = ViewHolder.get(convertView, R.id.gv_item_dynamic);
            final DynamicFlowLayout labelsView = ViewHolder.get(convertView, R.id.labels_item_dynamic);
            ImageView ivAgree = ViewHolder.get(convertView, R.id.iv_zan_num_item_dynamic);
            TextView tvFollow = ViewHolder.get(convertView, R.id.tv_follow);

            // The follow button replaces the view count only when the post is not followed and its
            // author is not the logged-in user.
            if (dynamic.followed == 0 && dynamic.dynamicUserId !=
                    MyApplication.getInstance().sharedPreferencesFactory.getUser().id) {
                tvSeeNum.setVisibility(View.GONE);
                tvFollow.setVisibility(View.VISIBLE);
                tvFollow.setBackgroundResource(R.drawable.pink_circle_hollow_4);
                tvFollow.setTextColor(0xffffa498);
                tvFollow.setText("+关注");
            } else {
                tvFollow.setVisibility(View.GONE);
                // Counts under 10000 are shown as they are; larger ones are divided by 10000 with
                // at most two decimals, e.g. 12345 gives 1.23 and 15000 gives 1.5 before the unit
                // suffix.
                if (dynamic.browseCount > 0) {
                    String seenNum;
                    if (dynamic.browseCount < 10000) {
                        seenNum = dynamic.browseCount + "次浏览";
                    } else {
                        DecimalFormat format = new DecimalFormat("#.##");
                        double dNum = dynamic.browseCount / 10000.0;
                        seenNum = format.format(dNum) + "万次浏览";
                    }
                    tvSeeNum.setText(seenNum);
                    tvSeeNum.setVisibility(View.VISIBLE);
                } else {
                    tvSeeNum.setVisibility(View.GONE);
                }
            }
            // Set on every bind, even when the button is hidden, so a recycled row never keeps a
            // listener bound to an older position or item.
            tvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) onItemClickListener.onItemClick(position, dynamic, v);
                }
            });
            imageLoader.displayImage(dynamic.dynamicUserPic, ivPhoto.getHeaderView(), BitmapHelp.getDisplayImageOptions(R.drawable.touxiang_default));
            ivPhoto.setVipLevel(dynamic.vipType);
            tvName.setText(dynamic.dynamicUserName);
            tvLevel.setUserLevel(dynamic.level);
            // Empty or null content hides the text view so a recycled row does not show an earlier
            // post's text.
            if (TextUtils.isEmpty(dynamic.content)) {
                tvContent.setVisibility(View.GONE);
            } else {
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(dynamic.content, dynamic);
            }
            // Fewer than three photos use two columns, three or more use three; the video and
            // single-photo cases below may override this.
            int numColumns = dynamic.photoList.size() < 3 ? 2 : 3;
            // A post with a cover picture and at least one path is turned into a video post: the
            // first path becomes videoPath if none is set, and both photo lists are replaced by
            // the cover alone. The item itself is changed, so a later bind finds isVideo already
            // true and a one-entry list.
            if (!TextUtils.isEmpty(dynamic.videoPicture) && dynamic.photoList != null && dynamic.photoList.size() > 0) {
                dynamic.isVideo = true;
                if (TextUtils.isEmpty(dynamic.videoPath)) {
                    dynamic.videoPath = dynamic.photoList.get(0);
                }
                dynamic.photo320.clear();
                dynamic.photo320.add(dynamic.videoPicture);
                dynamic.photoList.clear();
                dynamic.photoList.add(dynamic.videoPicture);
            }
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gvPhotos.getLayoutParams();
            // A single non-video photo takes one column at half the screen width. Otherwise the
            // grid spans the screen minus 24 dp of margins plus 4 dp per gap between columns: 3
            // columns lose 32 dp, 2 columns 28 dp, and a video's 1 column 24 dp.
            if (dynamic.isVideo || dynamic.photoList.size() != 1) {
                if (dynamic.isVideo) {
                    numColumns = 1;
                }
                gvPhotos.setNumColumns(numColumns);
                lp.width = MyApplication.screenWidth - DensityUtil.dip2px((numColumns - 1) * 4 + 12 * 2);
            } else {
                gvPhotos.setNumColumns(1);
                lp.width = MyApplication.screenWidth / 2;
            }
            gvPhotos.setLayoutParams(lp);
            if (dynamic.isVideo) {
                gvPhotos.setAdapter(new GeneralImageViewAdapter(
                        context,
                        dynamic.photo320,
                        1080,
                        726,
                        numColumns,
                        28,
                        true,
                        dynamic.isVideo));
            } else {
                gvPhotos.setAdapter(new GeneralImageViewAdapter(
                        context,
                        dynamic.photo320,
                        324,
                        324,
                        numColumns,
                        numColumns == 3 ? 36 : 32,
                        true,
                        dynamic.isVideo));
            }

            // Cells inside photoList open the video preview with its path and cover, or the
            // gallery at the tapped index with all photos. Any later cell is forwarded to the
            // listener with a null item.
            gvPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int parposition, long id) {
                    if (parposition < dynamic.photoList.size()) {
                        Bundle bundle = new Bundle();
                        if (dynamic.isVideo) {
                            bundle.putString("path", dynamic.videoPath);
                            bundle.putString("imagePath", dynamic.videoPicture);
                            activity.goToOthers(FFmpegPreviewActivity.class, bundle);
                        } else {
                            bundle.putInt("pageIndex", parposition);
                            bundle.putStringArrayList("data", dynamic.photoList);
                            activity.goToOthers(GalleryActivity.class, bundle);
                        }
                    } else {
                        if (onItemClickListener != null) onItemClickListener.onItemClick(position, null, view);
                    }
                }
            });

            if (dynamic.tag != null && dynamic.tag.length > 0) {
                labelsView.setVisibility(View.VISIBLE);
                // Existing label views are cleared first so a recycled row does not keep an
                // earlier post's labels.
                labelsView.removeAllViews();
                labelsView.setDatas(dynamic.tag);
            } else {
                labelsView.setVisibility(View.GONE);
            }

            // A zero count shows the action's word instead of a number.
            tvAgreeCount.setText(dynamic.agreeCount > 0 ? dynamic.agreeCount + "" : "赞");
            tvCommentCount.setText(dynamic.commentCount > 0 ? dynamic.commentCount + "" : "评论");
            // These three listeners are attached only when a listener was supplied.
            if (onItemClickListener != null) {
                ViewHolder.get(convertView, R.id.ll_comment_num_item_dynamic).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(position, dynamic, v);
                    }
                });
                ViewHolder.get(convertView, R.id.ll_zan_num_item_dynamic).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(position, dynamic, v);
                    }
                });
                ivPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(position, dynamic, v);
                    }
                });
            }
            // agreed equal to 0 shows the hollow like icon; any other value shows the solid one.
            if (dynamic.agreed == 0) {
                ivAgree.setImageResource(R.drawable.icon_zan_hollow);
            } else {
                ivAgree.setImageResource(R.drawable.icon_zan_solid);
            }
        } else if (viewType == 1) {
            final ImageView ivAdvert = ViewHolder.get(convertView, R.id.iv_dynamic_advert);
            int width = MyApplication.screenWidth;
            // Advert height is the screen width times 0.6074074, truncated to whole pixels; a 1000
            // px wide screen gives 607 px.
            int heigth = (int) (width * 0.6074074f);
            ivAdvert.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    heigth
            ));
            imageLoader.displayImage(dynamic.advertPhoto, ivAdvert, BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
        } else if (viewType == 2) {
            final VipHeaderView ivHead = ViewHolder.get(convertView, R.id.iv_user_photo);
            TextView tvName = ViewHolder.get(convertView, R.id.tv_user_name);
            TextView tvType = ViewHolder.get(convertView, R.id.tv_user_type);
            final TextView tvFollow = ViewHolder.get(convertView, R.id.tv_follow);
            imageLoader.displayImage(dynamic.dynamicUserPic, ivHead.getHeaderView(), BitmapHelp.getDisplayImageOptions(R.drawable.touxiang_default));
            ivHead.setVipLevel(dynamic.vipType);
            tvName.setText(dynamic.dynamicUserName);
            tvType.setText(dynamic.vipTypeName);
            // Only followed equal to 1 shows the grey followed style; every other value shows the
            // pink follow prompt.
            if (dynamic.followed == 1) {
                tvFollow.setBackgroundResource(R.drawable.circle_gray_hollow_d9);
                tvFollow.setTextColor(UIUtils.getColor(R.color.gray_d9));
                tvFollow.setText("已关注");
            } else {
                tvFollow.setBackgroundResource(R.drawable.pink_circle_hollow_4);
                tvFollow.setTextColor(0xffffa498);
                tvFollow.setText("+关注");
            }
            tvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(position, dynamic, v);
                }
            });
        }
        return convertView;
    }
}
