/*
 * Shows a paged list of Material records and opens a detail screen when one is tapped. getDatas
 * puts the current page index in a Bundle and restarts loader 0. onCreateLoader reads that index
 * back (page 1 if there is no Bundle) and builds a MaterialLoader for the signed-in user's record
 * list. loadFinished turns the MaterialModel into a list and a page total for the base list
 * fragment. A row tap and a tap on a child view inside a row open different activities with
 * different extras.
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
import com.cn.calralor.adapter.listviewadapter.IntegralObAdapter;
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
import java.util.List;

public class ObjectFragment extends BaseListFragment<Material, MaterialModel> implements OnItemClickListener<Material>{

	@Override
	protected BaseListAdapter<Material> getAdapter() {
		// The fragment is passed as the adapter's listener, so child-view taps in a row come back
		// to onItemChildClick.
		return new IntegralObAdapter(baseActivity, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_object_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Items are separated by a 10dp band in the background colour, converted to pixels for
		// this activity's density.
		mAdapterView.setDivider(new ColorDrawable(UIUtils.getColor(R.color.background)));
		mAdapterView.setDividerHeight(DensityUtil.dip2px(baseActivity, 10));
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are one ahead of getItems(), so a tap at position 1 reads the first item.
		Material material = getItems().get(position - 1);
		if(material != null) {
			Bundle bundle = new Bundle();
			bundle.putInt("id", material.gId);
			// A row tap passes only the goods id, under the key "id".
			goToOthers(IntegralGoodsDetailActivity.class, bundle);
		}
	}
	
	@Override
	protected void getDatas() {
		int curIndex = getPageIndex();
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", curIndex);
		// restartLoader drops any earlier load for id 0, so each page request starts a fresh
		// MaterialLoader with the new index.
		getLoaderManager().restartLoader(0, bundle, this);
	}

	@Override
	protected void loadFinished(int action, MaterialModel result) {
		List<Material> data = new ArrayList<Material>();
		// The page total first defaults to the current page, so a null result or a result other
		// than "1" leaves the total equal to the page just asked for. Only a successful result
		// replaces it with pageTotal.
		setTotalPages(getPageIndex());
		if(result != null && "1".equals(result.result)) {
			setTotalPages(result.pageTotal);
			if(result.list != null) {
				data.addAll(result.list);
			}
		}
		// setDatas is always called, with an empty list when the load failed or returned no list.
		setDatas(data);
	}
	@Override
	public Loader<MaterialModel> onCreateLoader(int id, Bundle bundle) {
		// With no Bundle the first page, 1, is requested.
		int pageIndex = bundle == null ? 1 : bundle.getInt("pageIndex");
		return new MaterialLoader(baseActivity, UriUtil.getJRecordListService(spManager.getUser().id, 1, pageIndex), 
				BaseParams.getInstance().getBaseParams());
	}
	@Override
	public void onItemChildClick(int position, Material item, View v) {
		// A child-view tap opens the object info screen instead, with the goods id, the item's own
		// id as "lotteryId", the order code and the isFromLottery flag set to true.
		final Bundle bundle = new Bundle();
		bundle.putInt("id", item.gId);
		bundle.putInt("lotteryId", item.id);
		bundle.putBoolean("isFromLottery", true);
		bundle.putString("orderCode", item.orderCode);
		goToOthers(IntegObjInfoActivity.class, bundle);
	}
}
