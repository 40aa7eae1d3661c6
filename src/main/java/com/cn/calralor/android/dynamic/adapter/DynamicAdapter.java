/*
 * Binds feed rows for two layouts. Type 1 items are user posts with an avatar, text, a photo or
 * video grid, labels, and counters. Every other type is a banner, and type 2 banners also show a
 * topic title and counts. Taps on the follow button, topic title, comment, like, avatar, and blank
 * photo cells are all forwarded to the supplied OnItemClickListener as onItemChildClick(position,
 * item, view). Photo taps open GalleryActivity, and the video cover opens FFmpegPreviewActivity.
 */
package com.cn.calralor.android.dynamic.adapter;

import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.utils.ViewHolder;
import com.cn.calralor.view.DynamicFlowLayout;
import com.cn.calralor.view.ExpandableTV;
import com.cn.calralor.view.MostGridView;
import com.cn.calralor.view.UserLevelView;
import com.cn.calralor.view.VipHeaderView;
import com.cn.brivirix.recorder.FFmpegPreviewActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DynamicAdapter extends BaseListAdapter<Dynamic> {
    private BaseActivity activity;
    private OnItemClickListener<Dynamic> onItemClickListener;
    public DynamicAdapter(BaseActivity context, OnItemClickListener<Dynamic> onItemClickListener) {
        super(context);
        activity=context;
        this.onItemClickListener=onItemClickListener;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns, so the list only hands back a
        // recycled view built from the same layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 maps to view type 0. Every other type shares view type 1, which is the banner
        // layout.
        return getItem(position).type==1?0:1;
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Dynamic item=getDatas().get(position);
        // A layout is inflated only for a new row. A recycled row already has the right layout
        // because of the view-type split.
        if(convertView==null){
            if(item.type==1){
                convertView=View.inflate(context,R.layout.item_dynamic,null);
            }else {
                convertView=View.inflate(context,R.layout.item_dynamic_advert,null);
            }
        }
        if(item.type==1){
            VipHeaderView iv_user_photo= ViewHolder.get(convertView,R.id.iv_user_photo);
            TextView tv_user_name=ViewHolder.get(convertView,R.id.tv_user_name);
            UserLevelView tv_user_level=ViewHolder.get(convertView,R.id.tv_user_level);
            ExpandableTV tv_content=ViewHolder.get(convertView,R.id.tv_content);
            TextView tvTopicTitle=ViewHolder.get(convertView,R.id.tv_topic_title);
            TextView tv_commentCount=ViewHolder.get(convertView,R.id.tv_comment_num_item_dynamic);
            TextView tv_agreeCount=ViewHolder.get(convertView,R.id.tv_zan_num_item_dynamic);
            TextView tvSeeNum=ViewHolder.get(convertView,R.id.tv_see_num_item_dynamic);
            MostGridView gvPhotos= ViewHolder.get(convertView, R.id.gv_item_dynamic);
            DynamicFlowLayout labelsView=ViewHolder.get(convertView,R.id.labels_item_dynamic);
            ImageView ivAgree=ViewHolder.get(convertView,R.id.iv_zan_num_item_dynamic);
            TextView tvFollow=ViewHolder.get(convertView,R.id.tv_follow);
            // The divider is set on every bind because recycled rows keep whatever state they had
            // before.
            ViewHolder.get(convertView,R.id.view_divider).setVisibility(View.VISIBLE);

            //配置Follow显示和浏览次数显示
            if(item.followed==0&&item.dynamicUserId!=spManager.getUser().id){ //未关注用户，显示follow
                tvSeeNum.setVisibility(View.GONE);
                tvFollow.setVisibility(View.VISIBLE);
            }else{
                tvFollow.setVisibility(View.GONE);
                if(item.browseCount>0){
                    String countStr;
                    // For example, 9999 shows "9999次浏览", while 12345 becomes 1.2345 in units of
                    // ten thousand and is formatted by "#.##" as "1.23万次浏览".
                    if(item.browseCount<10000){
                        countStr=item.browseCount+"次浏览";
                    }else {
                        countStr=new DecimalFormat("#.##").format(item.browseCount/10000d)+"万次浏览";
                    }
                    tvSeeNum.setText(countStr);
                    tvSeeNum.setVisibility(View.VISIBLE);
                }else {
                    tvSeeNum.setVisibility(View.GONE);
                }
            }
            // Listeners are set again on every bind, so they always capture the current position
            // and item.
            tvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener!=null) onItemClickListener.onItemChildClick(position,item,v);
                }
            });

            ImageLoader.displayImage(context,item.dynamicUserPic,iv_user_photo.getHeaderView());
            iv_user_photo.setVipLevel(item.vipType);
            tv_user_name.setText(item.dynamicUserName);
            tv_user_level.setUserLevel(item.level);

            // Empty content hides both the text and the topic title, whatever topicLocation says.
            if (TextUtils.isEmpty(item.content)) {
                tv_content.setVisibility(View.GONE);
                tvTopicTitle.setVisibility(View.GONE);
            }else{
                // topicLocation holds "start,end". The title is shown only when the topic starts
                // at index 0 with a positive end. For example, "0,5" shows content.substring(0,5).
                if(TextUtils.isEmpty(item.topicLocation)||item.topicLocation.split(",").length<=1){
                    tvTopicTitle.setVisibility(View.GONE);
                }else{
                    int start=Integer.parseInt(item.topicLocation.split(",")[0]);
                    int end=Integer.parseInt(item.topicLocation.split(",")[1]);
                    if(start==0&&end>0){
                        tvTopicTitle.setVisibility(View.VISIBLE);
                        tvTopicTitle.setTextColor(item.getTopicColor());
                        tvTopicTitle.setText(item.content.substring(start,end));tvTopicTitle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(onItemClickListener!=null) onItemClickListener.onItemChildClick(position,item,v);
                            }
                        });
                    }else {
                        tvTopicTitle.setVisibility(View.GONE);
                    }
                }
                tv_content.setVisibility(View.VISIBLE);
                tv_content.setText(item.content,item);
            }

            // A video gets a single column. Fewer than 3 photos use 2 columns, otherwise 3. The
            // last row is filled with null cells: 4 photos in 3 columns get 2 nulls, giving 6
            // cells, and 1 photo gets 1 null. With no photos, the grid is empty and nothing is
            // padded.
            int columns=1;
            final List<String> dynamicPhotos=new ArrayList<>();
            if(!TextUtils.isEmpty(item.videoPicture)){ //视频
                dynamicPhotos.add(item.videoPicture);
            }else { //非视频
                dynamicPhotos.addAll(item.photo320);
                if(dynamicPhotos.size()<3){
                    columns=2;
                }else {
                    columns=3;
                }
                int count=dynamicPhotos.size();
                if(count%columns!=0){
                    for (int i=0;i<columns-count%columns;i++){
                        dynamicPhotos.add(null);
                    }
                }
            }
            gvPhotos.setNumColumns(columns);
            // The last argument is true only for a video post.
            GeneralImageViewAdapter adapter=new GeneralImageViewAdapter(context,dynamicPhotos,!TextUtils.isEmpty(item.videoPicture));
            gvPhotos.setAdapter(adapter);
            gvPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int photoPosition, long id) {
                    // An out-of-range position or one of the null padding cells reports a child
                    // click with a null item instead of opening a viewer.
                    if(photoPosition<0||photoPosition>=dynamicPhotos.size()||TextUtils.isEmpty(dynamicPhotos.get(photoPosition))){
                        if(onItemClickListener!=null) onItemClickListener.onItemChildClick(position,null,view);
                    }else {
                        Bundle bundle=new Bundle();
                        if(!TextUtils.isEmpty(item.videoPicture)){ //视频
                            // The video preview gets the first photoList entry as its path and the
                            // cover image separately.
                            bundle.putString("path",item.photoList.get(0));
                            bundle.putString("imagePath",item.videoPicture);
                            activity.goToOthers(FFmpegPreviewActivity.class,bundle);
                        }else {
                            bundle.putInt("pageIndex",photoPosition);
                            // These keys match the "pageIndex" and "data" extras GalleryActivity
                            // reads. The full photoList is passed, not the photo320 thumbnails,
                            // and padding cells never reach this branch, so the position indexes a
                            // real photo.
                            bundle.putStringArrayList("data",item.photoList);
                            activity.goToOthers(GalleryActivity.class,bundle);
                        }
                    }
                }
            });

            if(item.tag!=null&&item.tag.length>0){
                labelsView.setVisibility(View.VISIBLE);
                // Labels left over from a recycled row are removed before the new ones are added.
                labelsView.removeAllViews();
                labelsView.setDatas(item.tag);
            }else {
                labelsView.setVisibility(View.GONE);
            }

            // A count of zero shows the plain label instead of the number.
            tv_agreeCount.setText(item.agreeCount > 0 ? "" + item.agreeCount : "赞");
            tv_commentCount.setText(item.commentCount > 0 ? "" + item.commentCount : "评论");

            // The comment, like, and avatar handlers are attached only when a listener was
            // supplied.
            if(onItemClickListener!=null){
                ViewHolder.get(convertView,R.id.ll_comment_num_item_dynamic).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemChildClick(position,item,v);
                    }
                });
                ViewHolder.get(convertView,R.id.ll_zan_num_item_dynamic).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemChildClick(position,item,v);
                    }
                });

                iv_user_photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemChildClick(position,item,v);
                    }
                });
            }

            // agreed 0 means not liked, shown with the hollow icon. Any other value shows the
            // solid icon.
            if(item.agreed==0){
                ivAgree.setImageResource(R.drawable.icon_zan_hollow);
            }else {
                ivAgree.setImageResource(R.drawable.icon_zan_solid);
            }
        }else {
            ImageView iv=ViewHolder.get(convertView,R.id.iv_dynamic_advert);
            // The banner height scales with screen width. For example, a 1080-pixel width gives
            // 506 pixels.
            int height= (int) (MyApplication.screenWidth*0.46888888888888888889);
            iv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,height));
            ImageLoader.displayImage(context,item.topicHeadPic,iv);
            View llTopic=ViewHolder.get(convertView,R.id.ll_topic);
            // Only type 2 shows the topic block with its title and "参与数 | 浏览数" counts. Other
            // non-post types show just the banner image.
            if(item.type==2){
                llTopic.setVisibility(View.VISIBLE);
                TextView tvTitle = ViewHolder.get(convertView,R.id.tv_title);
                TextView tvNum = ViewHolder.get(convertView,R.id.tv_num);
                // The divider is made visible here too, for the same recycling reason as in the
                // post layout.
                ViewHolder.get(convertView,R.id.view_divider).setVisibility(View.VISIBLE);
                tvTitle.setText(item.topicTitle);
                tvNum.setText("参与数 " + item.joinCount + "｜浏览数 " + item.browseCount);
            }else {
                llTopic.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

}
