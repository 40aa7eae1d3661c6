/*
 * Shows a merchant list with a banner header and a drop-down filter panel that has three tabs:
 * category, business area and sort. On start, initData loads the filter tree on a background
 * thread and fetches the banners, and the list pages are fetched through loader 0. onCreateLoader
 * reads the current channel, subChannelStr, domainId, districtId and sort fields each time it
 * runs, so a filter pick only has to change those fields and call onRefresh. The curr*Tab indexes
 * remember the picks so that reopening a tab restores them. The area tree hangs under the chosen
 * category child, so a new category pick resets the area fields. isPopLayoutShow tracks whether
 * the panel is open, and item taps in the panel are ignored while it is false.
 */
package com.cn.calralor.android.homepage.businessall;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.adapter.HomeBannerAdapter;
import com.cn.calralor.adapter.listviewadapter.MerchantListAdapter;
import com.cn.calralor.android.webview.WebUrlActivity;
import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.BusinessBannerResult;
import com.cn.calralor.entity.City;
import com.cn.calralor.entity.Merchant;
import com.cn.calralor.entity.MerchantBanner;
import com.cn.calralor.entity.MerchantFilterResult;
import com.cn.calralor.entity.MerchantListModel;
import com.cn.calralor.event.UpdateMerchantFilterSuccess;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.GetBusinessBannerTask;
import com.cn.calralor.utils.ConfigManager;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.LogUtils;
import com.cn.calralor.utils.SizeCalc;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.ImageBrowser;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 全部
 */
public class BusinessAllActivity extends
		BaseListActivity<Merchant, MerchantListModel> {

	/**
	 * 纬度
	 */
	private float latSp;
	/**
	 * 经度
	 */
	private float lonSp;

	// 排序
	private int sort = 3;
	/**
	 * Business-area and district ids sent in the list request. Both stay 0 until an area child row
	 * is picked, and both go back to 0 whenever a new category child is picked.
	 */
	private int domainId = 0;
	private int districtId = 0;
	// 类型
	private int channel = 0;

	/**
	 * Used only to look up the filter tree. If the intent gives no value, the background thread in
	 * initData fills it in.
	 */
	private String cityId;

	/**
	 * Stays null until the background lookup in initData delivers a result, and stays null if that
	 * lookup returns null. While it is null, fillPopData and fillChildData show a toast and do not
	 * open the panel.
	 */
	private MerchantFilterResult screeningCondition;
	private LinearLayout llPopLayout;
	private FrameLayout flType, flArea, flSort;
	private TextView tvType, tvArea, tvSort;
	private ListView lvGroup, lvChild;
	/**
	 * Set to true as soon as showPopLayout runs, but set to false only after hidePopLayout's 136
	 * ms delay, so taps during the closing animation are still accepted. It is true only after
	 * initPopuWindow has found lvGroup and lvChild.
	 */
	private boolean isPopLayoutShow = false;
	private SCChannelAdapter scChannelAdapter;
	private SCChannelChildAdapter channelChildAdapter;
	private SCDomainAdapter scDomainAdapter;
	private SCDomainChildAdapter domainChildAdapter;
	private SCSortAdapter scSortAdapter;
	/**
	 * The tab the panel was last filled for. showPopLayout reads it to decide whether to show the
	 * child list.
	 */
	private int currTab = 0;
	/**
	 * Seeded from the intent's channelIndex and subChannelIndex extras. The group index is clamped
	 * in initData and the child index is clamped in fillPopData.
	 */
	private int currChannelGroupTab = 0; // 当前所选的分类tab号
	private int currChannelChildTab = 0; // 当前所选的分类精选child tab号
	private int currDomainGroupTab = 0; // 当前所选的商圈分类tab号
	private int currDomainChildTab = 0; // 当前所选的商圈精选child tab号

	/**
	 * The position of each label is the sort value sent in the request, so changing the order
	 * changes what the server is asked for.
	 */
	private List<String> sortList;

	private View viewNull;
	private HomeBannerAdapter pageAdapter;
	private GetBusinessBannerTask getBusinessBannerTask;
	private BusinessBannerResult bannerResult;
	private ImageBrowser imageBrowser;
	/**
	 * Starts as the category name from the intent and is replaced by the name of the chosen
	 * category child. It is sent in the list request and shown on the type tab.
	 */
	private String subChannelStr;
	private String sCityId;
	/**
	 * City name used in the list request. When it is empty, onCreateLoader falls back to the
	 * current city's name.
	 */
	private String sCityName;
	@Override
	protected void initIntentData(Bundle data) {
		// getInt returns 0 for a missing key, so without extras the channel and both category
		// indexes start at 0.
		channel = data.getInt("channel");
		subChannelStr = data.getString("subChannelStr");
		currChannelGroupTab = data.getInt("channelIndex");
		currChannelChildTab = data.getInt("subChannelIndex");
		cityId=data.getString("cityId",null);
		sCityId = data.getString("sCityId",null);
		sCityName = data.getString("sCityName",null);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before initData so a filter-update event during startup can trigger a reload.
		// It is unregistered in onDestroy.
		EventBus.getDefault().register(this);
		initData();
		setContentView(R.layout.activity_merchant_list);
		// 读取经纬度
		latSp = MyApplication.getInstance().sharedPreferencesFactory
				.getLatitude();
		lonSp = MyApplication.getInstance().sharedPreferencesFactory
				.getLongitude();
		// The back icon and the search bar are routed through onClick.
		findViewById(R.id.title_left_icon).setOnClickListener(this);
		findViewById(R.id.ll_search).setOnClickListener(this);		
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Banner auto-scroll runs only while the screen is in the foreground and is stopped again
		// in onPause.
		imageBrowser.startScroll();
	}	
	
	@Override
	public void onPause() {
		super.onPause();
		imageBrowser.stopScroll();
	}

	@Override
	protected View initHeaderChildView() {
		View view = View.inflate(this, R.layout.header_business_all, null);
		imageBrowser = (ImageBrowser) view.findViewById(R.id.imageBrowser);	
		// The banner spans the full screen width, and SizeCalc.calcHeight derives its height from
		// that width.
		imageBrowser.setLayoutParams(new LinearLayout.LayoutParams(MyApplication.screenWidth, SizeCalc
				.calcHeight(MyApplication.screenWidth, 1080, 162)));
		return view;
	}
	
	private void initData() {
		// The filter lookup runs on a plain thread, and its result is handed back through
		// runOnUiThread.
		new Thread() {
			@Override
			public void run() {

				// The lookup runs off the main thread, so screeningCondition stays null until it
				// finishes; fillPopData and fillChildData show a toast instead of opening the pop
				// while it is null. If there is no current city or its id is 0 or less, city "1"
				// is used.
				if (TextUtils.isEmpty(cityId)) {
					City city = MyApplication.getInstance().getCurCity();
					cityId = city != null && city.id > 0 ? city.id + "" : "1";
				}
				final MerchantFilterResult result = ConfigManager.getInstance()
						.getMerchantFilterInfo(cityId);

				BusinessAllActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// The field is written on the UI thread, where fillPopData and
						// fillChildData read it. For example, a channelIndex of 5 with 3 channels
						// is reset to 0 so it cannot index past the list.
						screeningCondition = result;
						if (screeningCondition != null
								&& screeningCondition.channelModelList != null
								&& currChannelGroupTab > screeningCondition.channelModelList
										.size() - 1) {
							currChannelGroupTab = 0;
						}
					}
				});
			}

		}.start();
		// A new banner task is built on every initData call, including the call from the
		// filter-update event. The last one built is the one onDestroy cancels.
		getBusinessBannerTask = new GetBusinessBannerTask(
				new OnPostResultListener<BusinessBannerResult>() {

					@Override
					public void onPostResult(BusinessBannerResult result) {
						// Only a successful, non-empty result replaces bannerResult. Otherwise the
						// header keeps whatever it showed before.
						if (result != null && result.isSuccess()&&result.merchantBannerList!=null&&result.merchantBannerList.size()>0) {
							bannerResult = result;
							imageBrowser.setBackgroundColor(Color.TRANSPARENT);
							pageAdapter = new HomeBannerAdapter(
									getImgPathList(result.merchantBannerList));
							// Banner taps come back to onClick as R.id.iv_pic. The tag is the page
							// index, which maps back to bannerResult.merchantBannerList because
							// getImgPathList keeps the list order.
							pageAdapter.setOnClickListener(BusinessAllActivity.this);
							imageBrowser.setPagerAdapter(pageAdapter, getImgPathList(result.merchantBannerList));
							imageBrowser.startScroll();
						}
					}
				});
		getBusinessBannerTask.execute(UriUtil.getBusinessBanner());
	}

	/**
	 * Builds the image URL list in the same order as the banners, so a page position is also a
	 * banner index.
	 */
	private List<String> getImgPathList(List<MerchantBanner> merchantBannerList){
		List<String> list = new ArrayList<String>();
		for (MerchantBanner data : merchantBannerList) {
			list.add(data.photoSrc);
		}
		return list;
	}

	/**
	 * 获取控件
	 * */
	private void initView() {
		llPopLayout = (LinearLayout) findViewById(R.id.ll_pop_layout_gbusiness_all);
		tvType = (TextView) findViewById(R.id.tv_type_gbusiness_all);
		tvArea = (TextView) findViewById(R.id.tv_area_gbusiness_all);
		tvSort = (TextView) findViewById(R.id.tv_sort_gbusiness_all);

		flType = (FrameLayout) findViewById(R.id.fl_type_gbusiness_all);
		flArea = (FrameLayout) findViewById(R.id.fl_area_gbusiness_all);
		flSort = (FrameLayout) findViewById(R.id.fl_sort_gbusiness_all);

		flType.setOnClickListener(this);
		flArea.setOnClickListener(this);
		flSort.setOnClickListener(this);

		tvType.setOnClickListener(this);
		tvArea.setOnClickListener(this);
		tvSort.setOnClickListener(this);
		// A category name from the intent replaces the type tab's default label.
		if(!Tools.isEmpty(subChannelStr)){
			tvType.setText(subChannelStr);
		}
		
		sortList = new ArrayList<String>();
		sortList.add("最近距离");
		sortList.add("评分最高");
		sortList.add("销量最高");
		sortList.add("智能筛选");
		
		// sort starts at 3, so the label first shows the fourth entry, "智能筛选".
		tvSort.setText(sortList.get(sort));
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Puts a 10 dp gap in the background colour between merchant rows.
		mAdapterView.setDivider(new ColorDrawable(UIUtils
				.getColor(R.color.background)));
		mAdapterView.setDividerHeight(DensityUtil.dip2px(this, 10));
	}

	@Override
	protected BaseListAdapter<Merchant> getAdapter() {
		return new MerchantListAdapter(this);
	}

	@Override
	protected void getDatas() {
		// restartLoader drops the old loader and calls onCreateLoader again, so each page request
		// is built from the current filter fields.
		Bundle b = new Bundle();
		b.putInt("pageIndex", getPageIndex());
		getSupportLoaderManager().restartLoader(0, b, this);
	}

	@Override
	protected void loadFinished(int type, MerchantListModel data) {
		// The progress bar shown in onCreateLoader is dismissed for every outcome.
		mProgressBar.dismiss();
		List<Merchant> datas = new ArrayList<Merchant>();

		// Only a result code of "1" counts as success. On failure an empty list is still passed to
		// setDatas and the page total is left unchanged.
		if (data != null && "1".equals(data.result)) {
			if (data.merchantList != null) {
				datas.addAll(data.merchantList);
			}
			setTotalPages(data.pageTotal);
		}
		setDatas(datas);
	}

	@Override
	public Loader<MerchantListModel> onCreateLoader(int arg0, Bundle args) {
		// Null args mean page 1.
		int pageIndex = args == null ? 1 : args.getInt("pageIndex");
		String city = sCityName;
		// Fallback order for the city name: sCityName, then the current city's name, then "北京市"
		// when there is no current city.
		if (TextUtils.isEmpty(city)) {
			city = "北京市";
			if(MyApplication.getInstance().getCurCity() != null) {
				city = MyApplication.getInstance().getCurCity().cityName;
			}
		}
		mProgressBar.show();
		// MerchantListLoader yields the newer android.merchant.entity.MerchantLisRes; this screen
		// and its adapter use entity.Merchant, so the page is read into entity.MerchantListModel.
		return new BaseAsyncTaskLoader<MerchantListModel>(this, UriUtil.getMerchantList(city,
				pageIndex, channel, subChannelStr,
				latSp, lonSp, sort, domainId, districtId), null) {
			@Override
			public MerchantListModel loadInBackground() {
				return mDataUtil.getJsonResult(url, params, MerchantListModel.class);
			}
		};
	}

	@Override
	public void onRealItemClick(AdapterView<?> arg0, View arg1, int arg2,
								long arg3) {

		// arg2 is used directly as the index into getItems. The merchant id is passed on as a
		// string under "data".
		Merchant data = getItems().get(arg2);
		Bundle b = new Bundle();
		b.putString("data", data.id+"");
		goToOthers(MerchantDetailActivity.class, b);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A banner page tap. Type 0 opens content as a web URL with an empty title, type 1 opens
		// content as a merchant id, and any other type does nothing.
		case R.id.iv_pic:
			int pos = (Integer) v.getTag();
			MerchantBanner data = bannerResult.merchantBannerList.get(pos);
			if(data.type ==0){
				Bundle b = new Bundle();
				b.putString("isUrl", data.content);
				b.putString("isTitle", "");
				goToOthers(WebUrlActivity.class, b);
			}else if(data.type ==1){
				Bundle b = new Bundle();
				b.putString("data", data.content);
				goToOthers(MerchantDetailActivity.class, b);
			}
			break;
		case R.id.title_left_icon:
			// The back icon closes an open panel first and finishes the screen only when the panel
			// is closed.
			if (isPopLayoutShow) {
				hidePopLayout();
			} else {
				this.finish();
			}

			break;
		// The tab header and its label both open the same tab. 0 is category, 1 is area and 2 is
		// sort.
		case R.id.fl_type_gbusiness_all:
		case R.id.tv_type_gbusiness_all:
			showPopView(0);
			break;
		case R.id.fl_area_gbusiness_all:
		case R.id.tv_area_gbusiness_all:
			showPopView(1);
			break;
		case R.id.fl_sort_gbusiness_all:
		case R.id.tv_sort_gbusiness_all:
			showPopView(2);
			break;
		case R.id.iv_expand_pop_view:
			hidePopLayout();
			break;
			
		case R.id.ll_search:
			goToOthers(MerchantSearchActivity.class);
			break;
		}
	}

	private void showPopLayout() {
		if (!isPopLayoutShow) {

			// Scales only the height from 0 to 1 with the pivot at the top centre, so the panel
			// unrolls downward.
			ScaleAnimation animation = new ScaleAnimation(1.0f, 1.0f, 0.0f,
					1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			animation.setFillAfter(true);
			animation.setDuration(136); // 1s = 1000 ms
			llPopLayout.startAnimation(animation);

			llPopLayout.setVisibility(View.VISIBLE);
			lvGroup.setVisibility(View.VISIBLE);
			// Tab 0's child list is already shown or hidden by fillChildData, and the sort tab has
			// no child list. This only forces it visible for the area tab.
			if (currTab == 1) {
				lvChild.setVisibility(View.VISIBLE);
			}
			viewNull.setVisibility(View.VISIBLE);
			isPopLayoutShow = true;

			// 显示滚动条
			new Handler(getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					lvGroup.setScrollbarFadingEnabled(true); // 滚动条消失
				}
			}, 1200);
		}
	}

	private void hidePopLayout() {
		if (isPopLayoutShow) {
			ScaleAnimation animation = new ScaleAnimation(1.0f, 1.0f, 1.0f,
					0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			animation.setFillAfter(true);
			animation.setDuration(136); // 1s = 1000 ms
			// The views are hidden, and the flag is cleared, only after the same 136 ms the
			// collapse animation lasts. Hiding them at once would cut the animation off.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					isPopLayoutShow = false;
					llPopLayout.setVisibility(View.GONE);
					lvGroup.setVisibility(View.GONE);
					lvChild.setVisibility(View.GONE);
					viewNull.setVisibility(View.GONE);
					llPopLayout.setFocusable(false);
				}
			}, 136);

			llPopLayout.startAnimation(animation);
		}
	}

	/**
	 * Runs on every showPopView call, before fillPopData, because lvGroup and lvChild are null
	 * until it has run once.
	 */
	private void initPopuWindow() {
		lvGroup = (ListView) llPopLayout.findViewById(R.id.lv_group_pop_view);
		lvChild = (ListView) llPopLayout.findViewById(R.id.lv_child_pop_view);
		llPopLayout.findViewById(R.id.iv_expand_pop_view).setOnClickListener(
				this);
		viewNull = llPopLayout.findViewById(R.id.view_null_gbusiness_all);
		viewNull.setOnClickListener(this);
	}

	/**
	 * tabIndex : 选中的tab号， 0: 分类 1：商圈 2:排序
	 */
	private void showPopView(final int tabIndex) {

		initPopuWindow();

		// A tab tap while the panel is open only closes it. Switching tabs takes a second tap.
		if (isPopLayoutShow) {
			hidePopLayout();
		} else {
			fillPopData(tabIndex);
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes an open panel instead of leaving the screen.
		if (isPopLayoutShow) {
			hidePopLayout();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * tabIndex: 0 分类 1：商圈
	 * */
	private void fillChildData(final int position, final int tabIndex) {

		// position is a category group index for tab 0 and an area index for tab 1. Any other tab
		// matches neither branch, so the child list is left as it is.
		if (screeningCondition == null) {
			ToastUtil.toast("分类数据未加载成功~");
		} else {

			if (tabIndex == 0) { // 分类

				// 在Child中加载分类里的数据
				if (screeningCondition.channelModelList != null && screeningCondition.channelModelList.size() > 0
						&& screeningCondition.channelModelList.get(position).list
						.size() > 0) {
					lvChild.setVisibility(View.VISIBLE);
					channelChildAdapter = new SCChannelChildAdapter(this,
							screeningCondition.channelModelList.get(position).list);
					lvChild.setAdapter(channelChildAdapter);
					channelChildAdapter.notifyDataSetChanged();

					// 在第二个tab上, 鼠标手指点击了某个子类ListView,会过滤列表信息
					lvChild.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
												View view, int index, long id) {

							// Picking a category child sets channel to the group's id and
							// subChannelStr to the child's name. The area picks are cleared
							// because the area lists hang under the previous category child.
							if (isPopLayoutShow) {
								channel = screeningCondition.channelModelList
										.get(position).id;
								subChannelStr = screeningCondition.channelModelList
										.get(position).list.get(index).name;
								tvType.setText(screeningCondition.channelModelList
												.get(position).list.get(index).name);

								// Saved so the next fill of the area tab reads the areas under
								// this child.
								currChannelChildTab = index; // 作为下次进入pop的初始位置
								hidePopLayout();

								// 重置商圈选项
								currDomainChildTab = 0;
								currDomainGroupTab = 0;
								districtId = 0;
								domainId = 0;
								onRefresh();
							}
						}
					});

					// 显示滚动条
					new Handler(getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							lvChild.setScrollbarFadingEnabled(true); // 滚动条消失
						}
					}, 1200);
				} else {
					// A group with no children clears and hides the child list, so old rows from
					// another group do not stay on screen.
					lvChild.setAdapter(null);
					lvChild.setVisibility(View.GONE);
				}
			} else if (tabIndex == 1) { // 商圈

				// Child中根据分类和商圈初始加载点击获取子商圈类型
				if (screeningCondition.channelModelList != null && screeningCondition.channelModelList.size() > 0
						&& screeningCondition.channelModelList.get(currChannelGroupTab).list
						.size() > 0
						&& screeningCondition.channelModelList.get(currChannelGroupTab).list
						.get(currChannelChildTab).list.size() > 0
						&& screeningCondition.channelModelList.get(currChannelGroupTab).list
						.get(currChannelChildTab).list.get(position).list.size() > 0) {

					lvChild.setVisibility(View.VISIBLE);
					domainChildAdapter = new SCDomainChildAdapter(this,
							screeningCondition.channelModelList
									.get(currChannelGroupTab).list
							.get(currChannelChildTab).list
							.get(position).list);
					lvChild.setAdapter(domainChildAdapter);
					domainChildAdapter.notifyDataSetChanged();

					// 在第二个tab上, 鼠标手指点击了某个子类ListView,会过滤列表信息
					lvChild.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
												int index, long id) {

							if (isPopLayoutShow) {
								// domainId comes from the area row and districtId from the tapped
								// district. The label shows the district's name.
								domainId = screeningCondition.channelModelList
										.get(currChannelGroupTab).list
										.get(currChannelChildTab).list
										.get(position).id;
								districtId = screeningCondition.channelModelList
										.get(currChannelGroupTab).list
										.get(currChannelChildTab).list
										.get(position).list.get(index).id;
								tvArea.setText(screeningCondition.channelModelList
												.get(currChannelGroupTab).list
												.get(currChannelChildTab).list
												.get(position).list.get(index).name);
								// currDomainGroupTab is set by the group-row tap, so together
								// these two remember the last district pick.
								currDomainChildTab = index; // 作为记录
								hidePopLayout();
								LogUtils.d("districtId: " + districtId);
								onRefresh();
							}
						}
					});

					// 显示滚动条
					new Handler(getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							lvChild.setScrollbarFadingEnabled(true); // 滚动条消失
						}
					}, 1200);

				} else {
					lvChild.setAdapter(null);
					lvChild.setVisibility(View.GONE);
				}
			}

		}
	}

	/**
	 * tabIndex : 选中的tab号， 0: 分类 1：商圈 2:排序
	 */
	private void fillPopData(final int tabIndex) {

		if (screeningCondition == null) {
			ToastUtil.toast("分类数据未加载成功~");
		} else {
			// A 1 px divider in the background colour between group rows.
			lvGroup.setDivider(new ColorDrawable(UIUtils
					.getColor(R.color.background)));
			lvGroup.setDividerHeight(1);

			if (tabIndex == 0) {
				scChannelAdapter = new SCChannelAdapter(this,
						screeningCondition.channelModelList);

				// Fills the child list for the remembered group so the panel reopens where the
				// last pick was. SCChannelAdapter highlights that same group.
				fillChildData(currChannelGroupTab, tabIndex);
				
				lvGroup.setAdapter(scChannelAdapter);
				scChannelAdapter.notifyDataSetChanged();

			} else if (tabIndex == 1) {
				if (screeningCondition.channelModelList != null && screeningCondition.channelModelList.size() > 0
						&& screeningCondition.channelModelList.get(currChannelGroupTab).list.size() > 0) {
					// For example, if currChannelChildTab is 4 and the current group has 3
					// children, it is reset to 0 before use as an index.
					if (currChannelChildTab >= screeningCondition.channelModelList
							.get(currChannelGroupTab).list.size()) {
						currChannelChildTab = 0;
					}
					scDomainAdapter = new SCDomainAdapter(this,
							screeningCondition.channelModelList
									.get(currChannelGroupTab).list
							.get(currChannelChildTab).list);
					lvGroup.setAdapter(scDomainAdapter);
					scDomainAdapter.notifyDataSetChanged();
					
					fillChildData(currDomainGroupTab, tabIndex);					
				}
			} else if (tabIndex == 2) {
				// sortList never changes, so one sort adapter is kept and reused.
				if (scSortAdapter == null) {
					scSortAdapter = new SCSortAdapter(this, sortList);
				}
				// -1 with tab 2 matches neither branch in fillChildData, so the child list is left
				// alone.
				fillChildData(-1, tabIndex);

				lvGroup.setAdapter(scSortAdapter);
				scSortAdapter.notifyDataSetChanged();
			}

			// A new listener replaces the old one on each fill and captures this tabIndex. The
			// sort tab acts on a single tap, while the other two tabs only refill the child list
			// until a child row is tapped.
			lvGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					if (isPopLayoutShow) {
						if (tabIndex == 0) { // 分类

							// 设置被选中颜色
							for (int i = 0; i < parent.getChildCount(); i++) {
								parent.getChildAt(i).setBackgroundResource(0);
							}
							view.setBackgroundResource(R.color.background);

							fillChildData(position, tabIndex);
							// A group tap alone changes no request field. It only decides which
							// children the next area fill reads.
							currChannelGroupTab = position;
						} else if (tabIndex == 1) { // 商圈

							// 设置被选中颜色
							for (int i = 0; i < parent.getChildCount(); i++) {
								parent.getChildAt(i).setBackgroundResource(0);
							}
							view.setBackgroundResource(R.color.background);

							fillChildData(position, tabIndex);
							currDomainGroupTab = position;
						} else if (tabIndex == 2) { // 排序
							sort = position;
							tvSort.setText(sortList.get(position));
							hidePopLayout();
							LogUtils.d("sort: " + sort);
							onRefresh();
						}
					}
				}
			});

			// Must be set before showPopLayout, which reads it.
			currTab = tabIndex;
			showPopLayout();
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistered so no filter-update event reaches a destroyed screen, and the banner task
		// is cancelled if one was built.
		EventBus.getDefault().unregister(this);

		if(getBusinessBannerTask != null){
			getBusinessBannerTask.cancel(true);
		}
		super.onDestroy();
	}
	/**
	 * A filter-tree update reruns initData, which reloads the tree and fetches the banners again.
	 * The event is delivered on the main thread.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(UpdateMerchantFilterSuccess data) {
		// 更新商圈分类
		initData();
	}

	// 排序适配器
	class SCSortAdapter extends BaseAdapter {

		/**
		 * The sort labels are shown without a count. The list passed in replaces the empty default
		 * list.
		 */
		private Context context;
		private List<String> datas = new ArrayList<String>();

		public SCSortAdapter(Context context, List<String> datas) {
			this.context = context;
			this.datas = datas;
		}

		@Override
		public int getCount() {
			return datas == null ? 0 : datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Each inflated row gets one ViewHolder stored in its tag. Recycled rows reuse it
			// instead of looking up their views again.
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.activity_gbusiness_sc_item, null);
				ViewHolder holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.tvName.setText(datas.get(position));
			holder.tvCount.setVisibility(View.GONE);

			return convertView;
		}
	}

	// 分类子项适配器
	class SCChannelChildAdapter extends BaseAdapter {

		/**
		 * One category group's children, each shown with its name and count.
		 */
		private Context context;
		private List<MerchantFilterResult.Channel.FirstArea> childList;

		public SCChannelChildAdapter(Context context,
				List<MerchantFilterResult.Channel.FirstArea> subChannelList) {
			this.context = context;
			this.childList = subChannelList;
		}

		@Override
		public int getCount() {
			return childList == null ? 0 : childList.size();
		}

		@Override
		public Object getItem(int position) {
			return childList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.activity_gbusiness_sc_item, null);
				ViewHolder holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}

			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.tvName.setText(childList.get(position).name);
			holder.tvCount.setText(childList.get(position).count + "");

			return convertView;
		}
	}

	// 商圈子项适配器
	class SCDomainChildAdapter extends BaseAdapter {

		/**
		 * The districts of one area, each shown with its name and count.
		 */
		private Context context;
		private List<MerchantFilterResult.Channel.FirstArea.SecondArea.ThirdArea> childList;

		public SCDomainChildAdapter(Context context,
				List<MerchantFilterResult.Channel.FirstArea.SecondArea.ThirdArea> domainList) {
			this.context = context;
			this.childList = domainList;
		}

		@Override
		public int getCount() {
			return childList == null ? 0 : childList.size();
		}

		@Override
		public Object getItem(int position) {
			return childList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.activity_gbusiness_sc_item, null);
				ViewHolder holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}

			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.tvName.setText(childList.get(position).name);
			holder.tvCount.setText(childList.get(position).count + "");

			return convertView;
		}
	}

	// 商圈分类适配器
	class SCDomainAdapter extends BaseAdapter {

		/**
		 * The areas under the chosen category child, each shown with its name and count.
		 */
		private Context context;
		private List<MerchantFilterResult.Channel.FirstArea.SecondArea> domainList;

		public SCDomainAdapter(Context context,
				List<MerchantFilterResult.Channel.FirstArea.SecondArea> domainList) {
			this.context = context;
			this.domainList = domainList;
		}

		@Override
		public int getCount() {
			return domainList == null ? 0 : domainList.size();
		}

		@Override
		public Object getItem(int position) {
			return domainList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.activity_gbusiness_sc_item, null);
				ViewHolder holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}

			// 将选中的商圈分类项设置为选中的状态
			if (currDomainGroupTab == position) {
				convertView.setBackgroundResource(R.color.background);
			} else {
				convertView.setBackgroundResource(0);
			}

			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.tvName.setText(domainList.get(position).name);
			holder.tvCount.setText(domainList.get(position).count + "");

			return convertView;
		}
	}

	// 分类适配器
	class SCChannelAdapter extends BaseAdapter {

		/**
		 * The top-level category groups, each shown with its name and count.
		 */
		private Context context;
		private List<MerchantFilterResult.Channel> channelList;

		public SCChannelAdapter(Context context, List<MerchantFilterResult.Channel> channelList) {
			this.context = context;
			this.channelList = channelList;
		}

		@Override
		public int getCount() {
			return channelList == null ? 0 : channelList.size();
		}

		@Override
		public Object getItem(int position) {
			return channelList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.activity_gbusiness_sc_item, null);
				ViewHolder holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}

			// 将第一个tab里，选中的tab项，设置为选中的状态
			if (currChannelGroupTab == position) {
				convertView.setBackgroundResource(R.color.background);
			} else {
				convertView.setBackgroundResource(0);
			}

			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.tvName.setText(channelList.get(position).name);
			holder.tvCount.setText(channelList.get(position).count + "");
			
			return convertView;
		}

	}

	/**
	 * Holds the name and count views of activity_gbusiness_sc_item. All four filter adapters share
	 * it.
	 */
	static class ViewHolder {
		TextView tvName;
		TextView tvCount;

		ViewHolder(View convertView) {
			tvName = (TextView) convertView
					.findViewById(R.id.tv_group_name_sc_item);
			tvCount = (TextView) convertView
					.findViewById(R.id.tv_group_enjoycount_sc_item);
		}
	}
}
