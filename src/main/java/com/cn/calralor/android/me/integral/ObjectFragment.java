/*
 * Lists the current user's records from the record-list service, paged through loader 0 with
 * MaterialLoader, and opens a screen for a chosen record. Tapping a row opens IntegralGoodsDetails
 * for the record's goods, while the adapter's own item callback opens IntegObjInfoActivity with
 * the goods id, record id and order code.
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

/***
 * 积分 对象兑换列表
 */
public class ObjectFragment extends BaseListFragment<Material, MaterialModel> implements OnItemClickListener<Material>{
	@Override
	protected BaseListAdapter<Material> getAdapter() {
		return new IntegralObAdapter(baseActivity,this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_object_layout, container,false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Rows are separated by a 10 dp gap in the background colour, converted to pixels for this
		// device.
		mAdapterView.setDivider(new ColorDrawable(UIUtils.getColor(R.color.background)));
		mAdapterView.setDividerHeight(DensityUtil.dip2px(baseActivity, 10));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// Positions are offset by one from getItems(), so position 1 is the first record.
		Material material = getItems().get(position -1);
		if(material != null){
			Bundle bundle = new Bundle();
			bundle.putInt("id", material.gId);
			goToOthers(IntegralGoodsDetails.class, bundle);
		}
	}
	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		this.getLoaderManager().restartLoader(0, bundle, this);
	}

	@Override
	protected void loadFinished(int action, MaterialModel result) {
		ArrayList<Material> datas = new ArrayList<Material>();

		// Total pages defaults to the current page, so a null or non-"1" result reports no further
		// pages; only result "1" takes the server's pageTotal.
		setTotalPages(getPageIndex());
		if(result != null){
			if("1".equals(result.result)){
				setTotalPages(result.pageTotal);
				if(result.list != null)
					datas.addAll(result.list);
			}
		}
		setDatas(datas);
	}

	@Override
	public Loader<MaterialModel> onCreateLoader(int arg0, Bundle arg1) {
		int pageIndex = arg1 == null ? 1 : arg1.getInt("pageIndex");  //第一页 传1
		// The request always uses the stored user's id, the fixed argument 1, and the page from
		// the bundle, which is 1 when there is no bundle.
		return new MaterialLoader(baseActivity,UriUtil.getJRecordListService(MyApplication.getInstance().sharedPreferencesFactory.getUser().id, 1, pageIndex), BaseParams.getInstance().getBaseParams());
	}

	@Override
	public void onItemClick(int position, Material item, View v) {
		Bundle bundle = new Bundle();
		bundle.putInt("id", item.gId);
		// Unlike the row tap, this path also passes the record's own id and order code, with
		// isFromLottery set to true.
		bundle.putInt("lotteryId", item.id);
		bundle.putBoolean("isFromLottery", true);
		bundle.putString("orderCode", item.orderCode);
		goToOthers(IntegObjInfoActivity.class, bundle);
	}

}
