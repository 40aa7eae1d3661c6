/*
 * Loads the logistics record for one order and fills the screen in two parts. These are a summary
 * header with the goods picture, count, last status, carrier and tracking code, and a vertical
 * timeline of tracking entries. onViewCreated binds the views and restarts loader 0, and
 * onCreateLoader builds the URL from the user id and the order "id" argument. loadFinished stores
 * the response fields and then calls both fill methods, which read those fields rather than the
 * response itself.
 */
package com.cn.calralor.android.shopping.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.shopping.entity.ShopOrderLogisticsRes;
import com.cn.calralor.base.BaseLoadFragment;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.loader.ShopOrderLogisticsDetailLoader;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;

import java.util.List;

/**
 * 物流界面的fragment
 */
public class ShopOrderLogisticsDetailFragment extends BaseLoadFragment<ShopOrderLogisticsRes> {
    private LinearLayout llLogistics;
    private List<ShopOrderLogisticsRes.OrderLogisticsItem> sendDetailList;
    private ImageView ivIcon;
    private TextView tvNum, tvStatus, tvLogisticsType, tvCode;
    private ShopOrderLogisticsRes.GoodsOrder goodsOrder;
    private String orderId;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the fragment's own root layout params are
        // not applied.
        return inflater.inflate(R.layout.fragment_order_logistics_detail, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivIcon = ((ImageView) view.findViewById(R.id.iv_icon));
        tvNum = ((TextView) view.findViewById(R.id.tv_num));
        tvStatus = ((TextView) view.findViewById(R.id.tv_order_status));
        tvLogisticsType = ((TextView) view.findViewById(R.id.tv_logistics_type));
        tvCode = ((TextView) view.findViewById(R.id.tv_code));
        llLogistics = ((LinearLayout) view.findViewById(R.id.ll_logistics));
        // The load starts only after every view field is bound, because loadFinished writes
        // straight into them.
        getLoaderManager().restartLoader(0, null, this);
    }

    void fillOrderData() {
        if (goodsOrder != null) {
            ImageLoader.displayImage(baseActivity, goodsOrder.goodsHeadPic, ivIcon);
            tvNum.setText(goodsOrder.goodsCount + "件商品");
            tvStatus.setText("物流状态: " + goodsOrder.sendLastRemark);
            tvLogisticsType.setText("承运来源: " + goodsOrder.sendTypeName);
            tvCode.setText("运单编号: " + goodsOrder.sendCode);
        }

    }

    /**
     * Rows are rebuilt from scratch after clearing the container, so a reload does not append
     * duplicates. An empty or null list leaves any earlier rows in place.
     */
    void fillLogisticsData() {
        if (sendDetailList != null && sendDetailList.size() > 0) {
            llLogistics.removeAllViews();
            View item;
            TextView tvName, tvIntro;
            for (int i = 0; i < sendDetailList.size(); i++) {
                item = View.inflate(baseActivity, R.layout.item_refund_order_progress, null);
                tvName = ((TextView) item.findViewById(R.id.tv_name));
                tvIntro = ((TextView) item.findViewById(R.id.tv_intro));
                // The connecting line is hidden on the last row only. With 3 entries, rows 0 and 1
                // keep their line and row 2 hides it, so the timeline ends at the final entry.
                if (i == sendDetailList.size() - 1) {
                    item.findViewById(R.id.line).setVisibility(View.INVISIBLE);
                }
                tvName.setText(sendDetailList.get(i).remark);
                tvIntro.setText(sendDetailList.get(i).datetime);
                llLogistics.addView(item);
            }
        }
    }

    @Override
    protected void loadFinished(int action, ShopOrderLogisticsRes result) {
        mProgressBar.dismiss();
        if (result != null && result.isSuccess()) {
            sendDetailList = result.sendDetailList;
            goodsOrder = result.goodsOrder;
            fillOrderData();
            fillLogisticsData();
        } else {
            ToastUtil.toast(result);
        }
    }

    @Override
    public Loader<ShopOrderLogisticsRes> onCreateLoader(int loaderId, Bundle bundle) {
        // The order id is read from the arguments once and reused, so a restarted loader asks for
        // the same order.
        if (TextUtils.isEmpty(orderId)) {
            orderId = getArguments().getString("id");
        }
        // Shown on every loader creation and dismissed in loadFinished whatever the outcome.
        mProgressBar.show();
        return new ShopOrderLogisticsDetailLoader(baseActivity, UriUtil.orderLogisticsDetail(spManager.getUser().id, orderId));
    }
}
