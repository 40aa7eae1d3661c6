/*
 * Shows a designer's goods in a two-column grid with paging, plus an optional clickable banner
 * above them. getDatas restarts loader 0 with curPage, and onCreateLoader turns that page and the
 * fragment's "id" argument into the request. loadFinished records the page total and hands over
 * the goods. When the reply has activities, it builds the header from the first one. Tapping a
 * goods cell opens GoodsDetailActivity with the item's id.
 */
package com.cn.calralor.android.shopping.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.android.PageJumpHelp;
import com.cn.calralor.android.shopping.GoodsDetailActivity;
import com.cn.calralor.android.shopping.adapter.GoodsRecyclerAdapter;
import com.cn.calralor.android.shopping.entity.GoodsItem;
import com.cn.calralor.android.shopping.entity.GoodsListRes;
import com.cn.calralor.android.shopping.entity.StoreActivity;
import com.cn.calralor.base.BaseRecyclerViewFragment;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.loader.GoodsListLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.recyclerview.BaseListAdapter;

import java.util.ArrayList;

public class DesignerGoodsFragment extends BaseRecyclerViewFragment<GoodsItem,
        GoodsListRes> {

    private FrameLayout headView;
    /**
     * Set from the first activity of the latest reply that has any, and read again when the header
     * is tapped.
     */
    private StoreActivity storeActivity;

    @Override
    protected BaseListAdapter<GoodsItem> getAdapter() {
        return new GoodsRecyclerAdapter(baseActivity,this);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(baseActivity,2);
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex",curPage);
        getLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    protected void loadFinished(int id, GoodsListRes data) {
        ArrayList<GoodsItem> items = new ArrayList<>();

        if(data != null && data.isSuccess()) {
            // pageTotal is taken only from a successful reply.
            setTotalPages(data.pageTotal);

            if (data.goodsList != null) {
                items.addAll(data.goodsList);
            }

            if(data.activityList != null && data.activityList.size() > 0){
                this.storeActivity = data.activityList.get(0);

                // Runs for every page that has activities, but addHeadView builds the header only
                // once.
                addHeadView();
            }
        }else {
            ToastUtil.toast(data);
        }

        setDatas(items);
    }

    private void addHeadView(){

        // headView stays non-null once built, so later pages never add a second header or refresh
        // its content.
        if(headView == null && storeActivity != null) {
            headView = new FrameLayout(baseActivity);
            headView.setBackgroundColor(Color.WHITE);
            // 10dp padding on the left, top and right, none at the bottom.
            headView.setPadding(DensityUtil.dip2px(10f),
                    DensityUtil.dip2px(10f),
                    DensityUtil.dip2px(10f),
                    0);

            // With no picture, the header is a red 13.6sp line with the activity title. Otherwise
            // it is a full-width picture 108dp tall, center-cropped.
            if (TextUtils.isEmpty(storeActivity.headPic)) {
                TextView textView = new TextView(baseActivity);
                textView.setTextSize(13.6F);
                textView.setTextColor(0xFFF86F6F);
                textView.setText(storeActivity.title);

                headView.addView(textView);
            } else {
                ImageView imageView = new ImageView(baseActivity);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        DensityUtil.dip2px(108f)
                );

                imageView.setLayoutParams(layoutParams);

                ImageLoader.displayImage(baseActivity, storeActivity.headPic, imageView);

                headView.addView(imageView);
            }

            mRecyclerView.addHeaderView(headView);

            headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the storeActivity field at tap time. A later reply that replaces it
                    // changes the jump target, while the header keeps the look of the first one.
                    PageJumpHelp.directJump(baseActivity, storeActivity.type,
                            storeActivity.content, false);
                }
            });
        }
    }

    @Override
    public Loader<GoodsListRes> onCreateLoader(int id, Bundle args) {
        // Falls back to page 1 when no bundle is given.
        int pageIndex = 1;

        if(args != null){
            pageIndex = args.getInt("pageIndex");
        }

        // The fragment must have been created with arguments, since getArguments() is dereferenced
        // directly to read "id".
        Bundle bundle = getArguments();
        return new GoodsListLoader(baseActivity,
                UriUtil.designerGoodsList(bundle.getString("id"),pageIndex));
    }

    @Override
    public void onClickItemView(int position, GoodsItem item, View view, boolean isItemView) {
        // Ignores positions at or past the item count.
        if(position < getItems().size()){
            Bundle bundle = new Bundle();
            bundle.putString("id",item.id);
            goToOthers(GoodsDetailActivity.class, bundle);
        }
    }
}
