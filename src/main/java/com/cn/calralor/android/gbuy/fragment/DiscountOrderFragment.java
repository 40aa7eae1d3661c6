/*
 * Shows a paged list of group-buy orders for the logged-in user, filtered by the status given to
 * the constructor. getDatas restarts loader 0 with the current page index in a Bundle, and
 * onCreateLoader turns that into a DiscountOrderListLoader request built from user id, status and
 * page. loadFinished records the total page count and passes the orders, or an empty list, to
 * setDatas. Tapping a row opens one of two detail screens chosen by subjectKind, and refresh or
 * payment events from EventBus reload the list while the view exists.
 */
package com.cn.calralor.android.gbuy.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.adapter.listviewadapter.DiscountOrderAdapter;
import com.cn.calralor.android.gbuy.RealObjectOrderDetailActivity;
import com.cn.calralor.android.gbuy.VirtualOrderDetailActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseListFragment;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.DiscountOrder;
import com.cn.calralor.entity.DiscountOrderListRes;
import com.cn.calralor.event.RefreshOrderEvent;
import com.cn.calralor.loader.DiscountOrderListLoader;
import com.cn.calralor.pay.PayEvent;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述: 团购订单
 */
@SuppressLint("ValidFragment")
public class DiscountOrderFragment extends BaseListFragment<DiscountOrder, DiscountOrderListRes> {

	/**
	 * Read only when the request URI is built, so it must be set through the one-argument
	 * constructor before the first load; the no-argument constructor leaves it at 0.
	 */
	public int status;

	public DiscountOrderFragment() {
	}

	public DiscountOrderFragment(int status){
		this.status = status;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		EventBus.getDefault().register(this);
		mAdapterView.setDivider(new ColorDrawable(UIUtils.getColor(R.color.divider_color)));
		mAdapterView.setDividerHeight(1);
		mAdapterView.setHeaderDividersEnabled(false);
		mAdapterView.setFooterDividersEnabled(true);
		mAdapterView.setVerticalScrollBarEnabled(false);
	}

	@Override
	protected BaseListAdapter<DiscountOrder> getAdapter() {
		return new DiscountOrderAdapter(baseActivity);
	}

	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		// restartLoader discards any earlier loader with id 0, so each page change sends a fresh
		// request with the new page index.
		getLoaderManager().restartLoader(0, bundle, this);
	}

	@Override
	protected void loadFinished(int action, DiscountOrderListRes result) {
		// Starts empty so that a null result, a failed result or a missing orderList still reaches
		// setDatas with an empty list.
		List<DiscountOrder> discountOrderLists = new ArrayList<>();
		if (result != null) {
			// The page total is stored even when the result reports failure.
			setTotalPages(result.pageTotal);
			if (result.isSuccess()) {
				if (result.orderList != null) {
					discountOrderLists = result.orderList;
				}
			} else {
				ToastUtil.toast(result.message);
			}
		}
		setDatas(discountOrderLists);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		// The list position is one ahead of the index in getItems(), so position 1 maps to the
		// first order.
		bundle.putString("orderCode", getItems().get(position - 1).orderCode);
		// subjectKind 1 opens the virtual-order detail; any other value opens the physical-goods
		// detail.
		if (getItems().get(position - 1).subjectKind == 1) {
			goToOthers(VirtualOrderDetailActivity.class, bundle);
		} else {
			goToOthers(RealObjectOrderDetailActivity.class, bundle);
		}
	}

	@Override
	public Loader<DiscountOrderListRes> onCreateLoader(int id, Bundle bundle) {
		// Falls back to page 1 when the loader is created without arguments.
		int pageIndex = 1;
		if(bundle != null) {
			pageIndex = bundle.getInt("pageIndex");
		}
		return new DiscountOrderListLoader(baseActivity,
				UriUtil.getDiscountOrderList(MyApplication.getInstance().sharedPreferencesFactory.getUser().id, this.status, pageIndex),
				BaseParams.getInstance().getBaseParams());
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RefreshOrderEvent event) {
		onRefresh();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PayEvent event) {
		// Shows the payment message first, then reloads so the order's new state appears.
		ToastUtil.toast(event.payMsg);
		onRefresh();
	}

	@Override
	public void onDestroyView() {
		// Balances the register call in onViewCreated, so events are not delivered once the view
		// is gone.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}
}
