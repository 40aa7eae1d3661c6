/*
 * Lists the beauticians for one service type, sorted or filtered by the user's saved location,
 * with a tappable banner image above the list. Each page load runs loader 0 with the page index,
 * type and coordinates, and its result also triggers setHeader. setHeader adds a banner view and
 * fetches the banner's photo, link and id, removing the view again if there is no photo. Tapping a
 * row opens BeauticianDetailActivity with the chosen model. Tapping the banner records a click and
 * opens its link in WebUrlActivity. Both the footer and the banner flags are reset in onRefresh so
 * that the next load adds them again.
 */
package com.cn.calralor.android.homepage.doortodoor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.adapter.listviewadapter.BeauticianAdapert;
import com.cn.calralor.android.WebUrlActivity;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.BeauticianListBean;
import com.cn.calralor.entity.ServiceAdminModel;
import com.cn.calralor.entity.ToDoorHeaderModel;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.BeauticianListLoader;
import com.cn.calralor.loader.ClickServiceTask;
import com.cn.calralor.loader.ToDoorHeaderTask;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 美容师列表
 */
public class BeauticianListActivity extends BaseListActivity<ServiceAdminModel, BeauticianListBean> {

	private ImageView header;
	/**
	 * Banner id from the header request, sent with the click statistic.
	 */
	private int id;
	private String url;
	private Context mContext;
	private BeauticianAdapert beauticianAdapert;
	private List<ServiceAdminModel> data;
	private TextView footerview;
	/**
	 * type keys the list and banner requests, name is the screen title and is passed on as "id",
	 * and serviceType is passed on as "type".
	 */
	private String name,type = "1",serviceType;
	private boolean isHasBottomView=false;
	/**
	 * Set only after a banner photo is shown; while false, every load adds and requests a new
	 * banner.
	 */
	private boolean isHasHeaderView=false;
	/**
	 * Read from saved preferences in setContentView, before any list request is built.
	 */
	private float latSp,lonSp;
	private ClickServiceTask clickServiceTask;
	@Override
	protected BaseListAdapter<ServiceAdminModel> getAdapter() {
		beauticianAdapert = new BeauticianAdapert(mContext);
		return beauticianAdapert;
	}

	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		getSupportLoaderManager().restartLoader(0, bundle, this);
	}

	@Override
	protected void loadFinished(int action, BeauticianListBean result) {
		// Same fallback as the detail screen: total pages default to the current index unless a
		// successful, non-empty page reports pageTotal.
		data = new ArrayList<ServiceAdminModel>(); 
		setTotalPages(getPageIndex());
		if (result != null) {
			if ("1".equals(result.result)) {
				if(result.pageTotal!=0){
					if(result.serviceAdminList != null ){
						data.addAll(result.serviceAdminList); 
						setTotalPages(result.pageTotal); 
						
						isHasBottomView=false;
						if (getPageIndex() > getTotalPages(result.pageTotal)) {
							isHasBottomView=true;
							mAdapterView.addFooterView(footerview);
						}
					}
				}
			}
		}
		// The banner is handled after each page result, so it is added only once the list has
		// loaded.
		setHeader();
		setDatas(data);
	}

	@Override
	public Loader<BeauticianListBean> onCreateLoader(int action, android.os.Bundle bundle) {
		int pageIndex = 1;
		// A null bundle means page 1; a bundle without "pageIndex" gives 0.
		if (null != bundle)
			pageIndex = bundle.getInt("pageIndex", 0);
		return new BeauticianListLoader(mContext, UriUtil.getBeauticianList(type,pageIndex,lonSp,latSp), BaseParams.getInstance().getBaseParams());
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_beautician_list_layout);
		latSp =	MyApplication.getInstance().sharedPreferencesFactory
				.getLatitude();
		lonSp =	MyApplication.getInstance().sharedPreferencesFactory
				.getLongitude();
	}
	
	@Override
	protected void initIntentData(Bundle bundle) {
		// The bundle key names and the field names differ, so each value comes from the key shown.
		type = bundle.getString("id");
		name = bundle.getString("info");
		serviceType = bundle.getString("type");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		// These run after super.onCreate, and initTitle depends on name already being filled from
		// the intent bundle.
		initAdapterView();
		initFooterView();
		initTitle();
		
	}

	private void setHeader(){
		if(!isHasHeaderView){
			// The view is added before the request returns, so the list already reserves the
			// banner slot.
			initHeaderView();
			
			ToDoorHeaderTask task = new ToDoorHeaderTask(new OnPostResultListener<ToDoorHeaderModel>() {
				@Override
				public void onPostResult(ToDoorHeaderModel result) {
						if (result != null && "1".equals(result.result)) {
							url = result.url;
							id=result.id;
							// With no photo, or with a failed result, the banner view is taken
							// back out and the flag stays false.
							if(!Tools.isEmpty(result.photoSrc))
							{
								imageLoader.displayImage(result.photoSrc, header,BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
								isHasHeaderView=true;
							}
							else
							{
								((ListView)mAdapterView).removeHeaderView(header);
							}
						} else {
							((ListView)mAdapterView).removeHeaderView(header);
						}
				}
			});
			task.execute(UriUtil.getToDoorHeader(type));
		}
	}
	
	private void initTitle() {
		 RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.common_title_layout);

		 View back = titleLayout.findViewById(R.id.title_left_icon);
		 back.setOnClickListener(this);
		 TextView centerText = (TextView) titleLayout.findViewById(R.id.title_center_text);
		 centerText.setText(name);
		
	}

	private void initHeaderView() {
		header = new ImageView(mContext);
		// Full width and 100dp tall, stretched to fit with FIT_XY.
		AbsListView.LayoutParams params=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 100));
		header.setScaleType(ImageView.ScaleType.FIT_XY);
		header.setLayoutParams(params);
		mAdapterView.addHeaderView(header);
	}
	
	private void initFooterView() {
		footerview = new TextView(mContext);
		footerview.setGravity(Gravity.CENTER);
		footerview.setTextColor(UIUtils.getColor(R.color.light_black));
		footerview.setPadding(DensityUtil.dip2px(mContext, 5), DensityUtil.dip2px(mContext, 5), DensityUtil.dip2px(mContext, 5), DensityUtil.dip2px(mContext, 5));
		AbsListView.LayoutParams params=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 30));
		footerview.setText("没有更多美容师信息了~");
		footerview.setLayoutParams(params);
		
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_left_icon) {
			finish();
		}
	}
	
	@Override
	public void onRefresh() {
		if(isHasBottomView){
			boolean isSuccess=mAdapterView.removeFooterView(footerview);
			if(isSuccess){
				isHasBottomView=false;
			}
		}
		
		// Removing the banner here, together with the flag reset, makes the next load add a new
		// header and fetch the banner again.
		if(isHasHeaderView){
			boolean isSuccess=mAdapterView.removeHeaderView(header);
			if(isSuccess){
				isHasHeaderView=false;
			}
		}
		
		if(!isHasHeaderView)
		{
			isHasHeaderView=false;
		}
		
		
		super.onRefresh();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			final int position, long id) {
		// Item rows start at position 2, so row n maps to item n-2. Position 1, or any tap while
		// the item list is empty, is treated as a banner tap.
		if(position!=1&&getItems().size()!=0)
		{
			// With the footer attached, positions from items.size()+2 upward are the footer and
			// are ignored, e.g. with 5 items position 7 does nothing.
			if(!(isHasBottomView&&(position==(getItems().size()+2)||position>(getItems().size()+2))))
			{
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", (Serializable) getItems().get(position-2));
				bundle.putString("id", name);
				bundle.putString("type", serviceType);
				goToOthers(BeauticianDetailActivity.class,bundle);	
			}
		}
		else
		{
			// 点击头部图片：统计点击并打开链接
			sensus(3, this.id);
			Intent intent = new Intent();
			intent.setClass(this, WebUrlActivity.class);
			intent.putExtra("isUrl", url);
			intent.putExtra("isTitle", "狗狗去哪儿");
			startActivity(intent);
		}
	}
	
	
	/**
	 * Sends the click statistic for the given type and id; the response is not used.
	 */
	public void sensus(int type ,int id){
		clickServiceTask = new ClickServiceTask(new OnPostResultListener<BaseEntity>() {
			@Override
			public void onPostResult(BaseEntity result) {
			}
		});
		clickServiceTask.execute(UriUtil.clickService(type, id));
	}
}
