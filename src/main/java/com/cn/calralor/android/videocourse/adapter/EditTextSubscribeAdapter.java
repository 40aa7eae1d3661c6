/*
 * Turns a list of CourseIntroItem entries into two kinds of rows: text rows and image rows. The
 * kind comes from the item's type or, when type is zero or below, from its contentType. Image rows
 * are sized from the item's width and height, capped at a maximum width. They load the local file
 * when one exists and otherwise load the content string. Clicks on the close, add-image and
 * add-text controls, and on whole text rows, go through the base class's setOnClickListener with
 * the row position and item.
 */
package com.cn.calralor.android.videocourse.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.homepage.entity.CourseIntroItem;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ViewUtil;
import com.cn.calralor.view.recyclerview.BaseListAdapter;
import com.cn.calralor.view.recyclerview.BaseViewHolder;

import java.io.File;

public class EditTextSubscribeAdapter extends BaseListAdapter<CourseIntroItem> {

    /**
     * Largest width an image may take: the screen width minus the pixel value DensityUtil gives
     * for 20 dp. If that conversion returns 60 on a 1080 px screen, the cap is 1020 px.
     */
    private int mexImgWidth = MyApplication.screenWidth - DensityUtil.dip2px(20f);

    public EditTextSubscribeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // A positive type wins over contentType, and the chosen value minus one is the view type.
        // For example, type 0 with contentType 2 gives view type 1, and a value of 1 from either
        // field gives 0.
        return mInfos.get(position).type > 0 ? mInfos.get(position).type - 1 : mInfos.get(position).contentType - 1;
    }

    @Override
    public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
        // Only view type 0 gets the text layout. Every other value gets the image layout,
        // including -1 from an item whose type and contentType are both 0.
        return viewType == 0 ? new BaseViewHolder(mInflater.inflate(R.layout.item_add_subscribe_text_content, parent, false))
                : new BaseViewHolder(mInflater.inflate(R.layout.item_add_subscribe_img_content, parent, false));
    }

    @Override
    public void onBind(BaseViewHolder holder, final int realPosition, final CourseIntroItem item) {
        //图文混合，第一次加载使用网络图片地址，选择以后使用本地图片地址
        if ((item.type > 0 ? item.type : item.contentType) == 1) {
            //插入文字的情况
            holder.setText(R.id.tv_text, item.content);
        } else {
            ImageView ivImg = (ImageView) holder.getView(R.id.iv_img);
            ViewUtil.resetImageViewSize(item.width, item.height, ivImg, mexImgWidth);
            // The local path is used only when it is non-empty and the file is on disk at bind
            // time. A deleted local file falls back to item.content.
            if (!TextUtils.isEmpty(item.localImgPath) && new File(item.localImgPath).exists()) {
                ImageLoader.displayImage(context,item.localImgPath,ivImg);
            } else {
                ImageLoader.displayImage(context,item.content,ivImg);
            }
        }

        // This test checks the two fields separately, unlike the rendering test above. An item
        // with type 2 and contentType 1 is drawn as an image but still gets the row-wide listener
        // with true.
        if (item.type == 1 || item.contentType == 1) {
            setOnClickListener(holder.itemView, realPosition, item, true);
        }
        // These three controls are wired on every row, text or image, each with false as the last
        // argument.
        setOnClickListener(holder.getView(R.id.iv_close), realPosition, item, false);
        setOnClickListener(holder.getView(R.id.iv_add_img), realPosition, item, false);
        setOnClickListener(holder.getView(R.id.iv_add_text), realPosition, item, false);
    }
}
