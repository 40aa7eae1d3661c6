/*
 * Shows report posts recommended by a shop. Each row has a title, the author's avatar with VIP
 * level, name and user level, a follow button, a horizontal strip of report photos, a line listing
 * the author's pets, and comment and like counts. Every click is forwarded to the single listener
 * given to the constructor, always with the row's position and item. The caller tells the clicks
 * apart by the view it receives and by the isItemView flag. Follow state depends on the inherited
 * spManager login check.
 */
package com.cn.calralor.android.shopping.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.adapter.listviewadapter.ReportsImageRecyclerAdapter;
import com.cn.calralor.android.shopping.entity.RecommendItemDetail;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.entity.Pet;
import com.cn.calralor.view.UserLevelView;
import com.cn.calralor.view.VipHeaderView;
import com.cn.calralor.view.recyclerview.BaseListAdapter;
import com.cn.calralor.view.recyclerview.BaseViewHolder;

/**
 * 店铺推荐的报告列表
 */
public class StoreReportsListAdapter extends BaseListAdapter<RecommendItemDetail> {

    public StoreReportsListAdapter(Context context, BaseViewHolder.OnItemViewClickListener<RecommendItemDetail> onItemClickListener) {
        super(context, onItemClickListener);

    }

    @Override
    public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new BaseViewHolder(View.inflate(context, R.layout.item_shop_recommend_reports, null));
    }


    @Override
    public void onBind(BaseViewHolder holder, final int position, final RecommendItemDetail itemDetail) {
        if (itemDetail != null) {
            RecyclerView recyclerView = holder.getView(R.id.recyclerView);
            // The cast requires the photo RecyclerView's parent in item_shop_recommend_reports to
            // be a LinearLayout. Its width is then forced to MyApplication.screenWidth.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            layoutParams.width = MyApplication.screenWidth;
            recyclerView.setLayoutParams(layoutParams);
            // A new horizontal layout manager, and below it a new image adapter, are created on
            // every bind, so each reused row gets a fresh photo strip.
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

            TextView tvTitle = holder.getView(R.id.tv_title);

            VipHeaderView ivUserHead = holder.getView(R.id.iv_user_photo);
            TextView tvUserName = holder.getView(R.id.tv_user_name);
            UserLevelView tvUserLevel = holder.getView(R.id.tv_user_level);
            TextView tvDogContent = holder.getView(R.id.tv_dog_content);
            TextView tvCommentCount = holder.getView(R.id.tv_comment_num);
            TextView tvAgreeCount = holder.getView(R.id.tv_zan_num);
            final ImageView ivAgree = holder.getView(R.id.iv_zan_num);
            TextView tvFollow = holder.getView(R.id.tv_follow);

            ivUserHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onClickItemView(position, itemDetail, v, false);
                }
            });
            tvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on the follow button are forwarded only while followed is 0; once
                    // followed, taps do nothing here.
                    if(itemDetail.followed ==0){
                        onItemClickListener.onClickItemView(position, itemDetail, v, false);
                    }
                }
            });

            holder.getView(R.id.ll_comment_num).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onClickItemView(position, itemDetail, v, false);
                }
            });
            holder.getView(R.id.ll_zan_num).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes ivAgree (final for this reason) instead of v, so the listener
                    // receives the icon view rather than the ll_zan_num container.
                    onItemClickListener.onClickItemView(position, itemDetail, ivAgree, false);
                }
            });

            ReportsImageRecyclerAdapter adapter = new ReportsImageRecyclerAdapter(context);
            adapter.setDatas(itemDetail.reportsPhotos);
            recyclerView.setAdapter(adapter);

            // Photo taps report the outer row's position and item with isItemView true. The photo
            // index pos and the url string are not passed on.
            adapter.setOnItemClickListener(new BaseViewHolder.OnItemViewClickListener<String>() {
                @Override
                public void onClickItemView(int pos, String item, View view, boolean isItemView) {
                    onItemClickListener.onClickItemView(position, itemDetail, view, true);
                }
            });


            tvTitle.setText(itemDetail.reportsTitle);
            // A logged-in user sees no follow button on their own report, and INVISIBLE keeps its
            // space. On other reports, selected means not yet followed and goes with the follow
            // label; otherwise the followed label is shown. Logged-out users always see the
            // unselected follow label.
            if (spManager.isLogin()) {
                if (spManager.getUser().id == itemDetail.userId) {
                    tvFollow.setVisibility(View.INVISIBLE);
                } else {
                    tvFollow.setVisibility(View.VISIBLE);
                    tvFollow.setSelected(itemDetail.followed == 0);
                    tvFollow.setText(itemDetail.followed == 0 ? "+ 关注" : "已关注");

                }
            } else {
                tvFollow.setVisibility(View.VISIBLE);
                tvFollow.setSelected(false);
                tvFollow.setText("+ 关注");
            }
            ImageLoader.displayImage(context, itemDetail.userHeadPic, ivUserHead.getHeaderView());
            ivUserHead.setVipLevel(itemDetail.userVipType);
            tvUserName.setText(itemDetail.userName);
            tvUserLevel.setUserLevel(itemDetail.userLevel);

            // Each pet adds "name bloodLine; ". Example: pets Bo/Husky and Mi/Pug give "Bo Husky;
            // Mi Pug; ".
            if (itemDetail.petList != null && itemDetail.petList.size() > 0) {
                String oriStr = "";
                for (Pet pet : itemDetail.petList) {
                    oriStr += pet.name + " " + pet.bloodLine + "; ";
                }
                // 为前三只宠物的品种部分着色
                SpannableString spannableString = new SpannableString(oriStr);
                // start is the space after the first name. end covers space, bloodLine and "; "
                // (the +3). For the last pet, end is cut by 2 so the separator stays uncoloured.
                // Traced: the first span is indices 2 to 9, " Husky; ".
                int start = itemDetail.petList.get(0).name.length();
                int end = start + itemDetail.petList.get(0).bloodLine.length() + 3;
                if (itemDetail.petList.size() == 1) {
                    end -= 2;
                }
                spannableString.setSpan(new ForegroundColorSpan(0xff949494), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                if (itemDetail.petList.size() > 1) {
                    // The previous full segment ends where the next name starts, so adding this
                    // name's length lands on the space again. Traced with two pets: start 12, end
                    // 18 − 2 = 16, colouring " Pug".
                    start = end + itemDetail.petList.get(1).name.length();
                    end = start + itemDetail.petList.get(1).bloodLine.length() + 3;
                    if (itemDetail.petList.size() == 2) {
                        end -= 2;
                    }
                    spannableString.setSpan(new ForegroundColorSpan(0xff949494), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    // Only the first three pets are coloured; any further pets appear in the
                    // default colour.
                    if (itemDetail.petList.size() > 2) {
                        start = end + itemDetail.petList.get(2).name.length();
                        end = start + itemDetail.petList.get(2).bloodLine.length() + 3;
                        if (itemDetail.petList.size() == 3) {
                            end -= 2;
                        }
                        spannableString.setSpan(new ForegroundColorSpan(0xff949494), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
                tvDogContent.setText(spannableString);

            } else {
                tvDogContent.setText("铲屎官体验");
            }

            // A positive count shows the number; zero or less shows the word label instead.
            tvCommentCount.setText(itemDetail.commentCount > 0 ? (itemDetail.commentCount + "") : "评论");
            tvAgreeCount.setText(itemDetail.agreeCount > 0 ? (itemDetail.agreeCount + "") : "赞");
            // Both branches set the icon, so a reused row never keeps the previous item's like
            // state.
            if (itemDetail.agreed == 0) {
                ivAgree.setImageResource(R.drawable.icon_zan_hollow);
            } else {
                ivAgree.setImageResource(R.drawable.icon_zan_solid);
            }
        }
    }
}
