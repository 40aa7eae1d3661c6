/*
 * Shows a paged list of the user's points-exchange records of type 2 through the BaseListFragment
 * loader cycle. getDatas restarts loader 0 with the current page, onCreateLoader turns that page
 * into a MaterialLoader request for the stored user, and loadFinished hands the page's items and
 * page total back to the base list. Tapping a row opens the goods details. The adapter's own click
 * callback opens the phone-confirmation screen in lottery mode, carrying the record's ids and
 * order code.
 */
package com.cn.calralor.android.me.integral;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.adapter.listviewadapter.IntegralCouponListAdapter;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseListFragment;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.Material;
import com.cn.calralor.entity.MaterialModel;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.loader.MaterialLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;

public class IntegralCouponFragment extends
		BaseListFragment<Material, MaterialModel> implements
		OnItemClickListener<Material> {

	@Override
	protected BaseListAdapter<Material> getAdapter() {
		return new IntegralCouponListAdapter(baseActivity, this);
	}

	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		// restartLoader replaces any earlier loader with id 0, so every call fetches the requested
		// page afresh instead of reusing cached data.
		getLoaderManager().restartLoader(0, bundle, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_object_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mAdapterView.setDivider(new ColorDrawable(UIUtils.getColor(R.color.background)));
		// Rows are separated by a 10dp gap in the background colour.
		mAdapterView.setDividerHeight(DensityUtil.dip2px(baseActivity, 10));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list position is shifted down by one before indexing getItems(), so position 1 maps
		// to the first item.
		Material object = getItems().get(position - 1);
		if (object != null) {
			Bundle bundle = new Bundle();
			bundle.putInt("id", object.gId);
			goToOthers(IntegralGoodsDetails.class, bundle);
		}
	}

	@Override
	protected void loadFinished(int action, MaterialModel next) {
		ArrayList<Material> datas = new ArrayList<Material>();
		// The current page is set as the total first, so a failed or null load marks it as the
		// last page. For example, a failure on page 3 gives a total of 3.
		setTotalPages(getPageIndex());
		if (next != null && "1".equals(next.result)) {
			setTotalPages(next.pageTotal);
			if (next.list != null) {
				// A successful response with a null list still sets the page total but adds no
				// items.
				datas.addAll(next.list);
			}
		}
		setDatas(datas);
	}

	@Override
	public Loader<MaterialModel> onCreateLoader(int id, Bundle args) {
		// Falls back to page 1 when no arguments are passed.
		int pageIndex = 1;
		if (args != null) {
			pageIndex = args.getInt("pageIndex");
		}
		return new MaterialLoader(baseActivity, UriUtil.getJRecordListService(
				MyApplication.getInstance().sharedPreferencesFactory.getUser().id, 2, pageIndex),
				BaseParams.getInstance().getBaseParams());
	}

	@Override
	public void onItemClick(int position, Material item, View v) {
		Bundle bundle = new Bundle();
		bundle.putInt("id", item.gId);
		// The record's own id becomes lotteryId and its goods id becomes id, matching the extras
		// read by IntegJifenDuihuanActivity.
		bundle.putInt("lotteryId", item.id);
		bundle.putBoolean("isFromLottery", true);
		bundle.putString("orderCode", item.orderCode);
		goToOthers(IntegJifenDuihuanActivity.class, bundle);
	}

}
