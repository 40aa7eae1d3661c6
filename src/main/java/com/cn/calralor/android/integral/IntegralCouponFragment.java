/*
 * Shows a paged list of Material records fetched for the signed-in user; each page is requested by
 * restarting loader 0 with the page index in a Bundle. onCreateLoader turns that index into a
 * MaterialLoader request, and loadFinished turns the returned model into list rows and a page
 * total. Tapping a row opens the goods detail screen for its gId. A click on a child view inside a
 * row opens the exchange screen, carrying the record's lottery id and order code.
 */
package com.cn.calralor.android.integral;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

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

/**
 * 抵用券
 */
public class IntegralCouponFragment extends BaseListFragment<Material, MaterialModel>
		implements OnItemClickListener<Material> {
	@Override
	protected BaseListAdapter<Material> getAdapter() {
		return new IntegralCouponListAdapter(baseActivity, this);
	}

	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		getLoaderManager().restartLoader(0, bundle, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_object_layout, container , false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mAdapterView.setDivider(new ColorDrawable(UIUtils.getColor(R.color.background)));
		mAdapterView.setDividerHeight(DensityUtil.dip2px(baseActivity, 10));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The click position is reduced by one before indexing, so position 1 selects the first
		// loaded item.
		Material material = getItems().get(position -1);
		if (material != null) {
			Bundle bundle = new Bundle();
			bundle.putInt("id", material.gId);
			goToOthers(IntegralGoodsDetailActivity.class, bundle);
		}
	}

	@Override
	protected void loadFinished(int action, MaterialModel result) {
		ArrayList<Material> datas = new ArrayList<Material>();
		// The current page index is set as the total first, so a null or unsuccessful result
		// counts the current page as the last one known; only a result of "1" replaces it with
		// pageTotal.
		setTotalPages(getPageIndex());
		if (result != null) {
			if ("1".equals(result.result)) {
				setTotalPages(result.pageTotal);
				if (result.list != null) {
					datas.addAll(result.list);
				}
			}
		}
		// Called on every outcome, with an empty list when nothing was loaded or the result
		// failed.
		setDatas(datas);
	}

	@Override
	public Loader<MaterialModel> onCreateLoader(int id, Bundle bundle) {

		// Falls back to page 1 when the loader is created without arguments.
		int pageIndex = bundle == null ? 1 : bundle.getInt("pageIndex");
		return new MaterialLoader(baseActivity,
				UriUtil.getJRecordListService(spManager.getUser().id, 2 ,  pageIndex), BaseParams.getInstance().getBaseParams());
	}

	@Override
	public void onItemChildClick(int position, Material item, View v) {
		Bundle bundle = new Bundle();
		bundle.putInt("id", item.gId);
		// The Material's own id goes out as lotteryId, while gId is the goods id; isFromLottery
		// marks this path for the exchange screen.
		bundle.putInt("lotteryId" , item.id);
		bundle.putBoolean("isFromLottery" , true);
		bundle.putString("orderCode" , item.orderCode);
		goToOthers(IntegJifenDuihuanActivity.class, bundle);
	}
}
