/*
 * Lists the goods of one order that can receive an experience report, lets the user pick exactly
 * one and hands it to the next step. Loader 0 requests the list for the order id from the "id"
 * extra, loadFinished passes the goods to fillGoodsData, which inflates one row per item and
 * preselects the first. Tapping a row moves the selection, tracked through lastSelCheckBox and
 * lastSelGoodsItem, and tv_next forwards the selected item under "data" to
 * CommitReportsSelUserActivity.
 */
package com.cn.calralor.android.shopping;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.shopping.entity.CommitReportsSelGoodsRes;
import com.cn.calralor.android.shopping.entity.ShopListOrderGoodsItem;
import com.cn.calralor.base.BaseLoadActivity;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.loader.CommitReportsSelGoodsLoader;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;

import java.util.List;

/**
 * Desc   : 选择需要提交体验报告的商品列表
 */

public class CommitReportsSelGoodsActivity extends BaseLoadActivity<CommitReportsSelGoodsRes> {
    private String orderId;
    private LinearLayout llGoods;
    /**
     * Checkbox of the selected row, kept so its selection can be cleared when another row is
     * tapped.
     */
    private ImageView lastSelCheckBox;
    /**
     * Stays null until a non-empty list loads, in which case tv_next shows a toast instead of
     * moving on.
     */
    private ShopListOrderGoodsItem lastSelGoodsItem;
    @Override
    protected void initIntentData(Bundle bundle) {
        orderId=bundle.getString("id");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commit_reports_sel_goods);
        // Both views route clicks to this activity's onClick.
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        llGoods= (LinearLayout) findViewById(R.id.ll_goods);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Shown before the first load and dismissed in loadFinished whatever the result.
        mProgressBar.show();
        getSupportLoaderManager().restartLoader(0,null,this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_next:
                if (lastSelGoodsItem!=null){
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("data",lastSelGoodsItem);
                    goToOthersF(CommitReportsSelUserActivity.class,bundle);
                }else {
                    ToastUtil.toast("没有可提交体验报告的产品");
                }
                break;
        }
    }

    void fillGoodsData(List<ShopListOrderGoodsItem> goodsItems){
        // A null or empty list changes nothing, leaving any existing rows and selection in place.
        if (goodsItems!=null && goodsItems.size()>0){
            llGoods.removeAllViews();
            int i=0;
            for (final ShopListOrderGoodsItem goodsItem:goodsItems){
                View itemView=View.inflate(this,R.layout.item_commit_reports_sel_goods,null);
                final ImageView ivStatus= (ImageView) itemView.findViewById(R.id.checkbox);
                ImageView ivIcon= (ImageView) itemView.findViewById(R.id.iv_icon);
                TextView tvName= (TextView) itemView.findViewById(R.id.tv_name);
                TextView tvParams= (TextView) itemView.findViewById(R.id.tv_params);
                // The first row is selected by default so tv_next works without a tap.
                if (i==0){
                    lastSelCheckBox=ivStatus;
                    lastSelGoodsItem=goodsItem;
                    ivStatus.setSelected(true);
                }
                // The tag carries the row's checkbox so the listener can reach it from the clicked
                // view.
                itemView.setTag(ivStatus);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Items are compared by reference; tapping the row that is already
                        // selected does nothing.
                        if (lastSelGoodsItem!=goodsItem){
                            lastSelCheckBox.setSelected(false);
                            ImageView ivCheck= (ImageView) v.getTag();
                            ivCheck.setSelected(true);
                            lastSelCheckBox=ivCheck;
                            lastSelGoodsItem=goodsItem;
                        }
                    }
                });
                ImageLoader.displayImage(getThisActivity(),goodsItem.headPic,ivIcon);
                tvName.setText(goodsItem.name);
                tvParams.setText(goodsItem.paraTag);
                llGoods.addView(itemView);
                i++;
            }
        }
    }

    @Override
    protected void loadFinished(int action, CommitReportsSelGoodsRes t) {
        mProgressBar.dismiss();
        if (t!=null && t.isSuccess()){
            fillGoodsData(t.cartList);
        }else {
            ToastUtil.toast(t);
        }
    }

    @Override
    public Loader<CommitReportsSelGoodsRes> onCreateLoader(int id, Bundle args) {
        return new CommitReportsSelGoodsLoader(this, UriUtil.canReportsGoodsList(orderId));
    }
}
