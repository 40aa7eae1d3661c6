/*
 * Shows a paged list of merchants for a city, with a three-tab filter bar above it for type, area
 * and sort order. onCreate reads the "isPush" extra and the stored latitude and longitude, then
 * builds the views. onPostCreate starts an async request for the filter choices and the first page
 * load, which runs through getDatas, onCreateLoader and loadFinished. Tapping a tab opens an
 * animated panel with a group list and, for area, a second district list. Picking an item writes
 * sort, type or districtId, hides the panel and calls onRefresh. onCreateLoader reads those three
 * fields into every list URL.
 */
package com.cn.calralor.android.gbuy;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.adapter.listviewadapter.GBusinessAllAdapter;
import com.cn.calralor.android.webview.WebUrlActivity;
import com.cn.calralor.base.BaseFragmentActivity;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.District;
import com.cn.calralor.entity.GMerchant;
import com.cn.calralor.entity.GMerchantModel;
import com.cn.calralor.entity.GMerchantScreeningCondition;
import com.cn.calralor.entity.ScreeningClass;
import com.cn.calralor.entity.ScreeningDomain;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.GMerchantListLoader;
import com.cn.calralor.loader.GMerchantListScreeningConditionTask;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.LogUtils;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Each loaded page is a GMerchantModel whose eMerchantList rows are GMerchant items shown by
 * GBusinessAllAdapter.
 */
public class GBusinessAllActivity extends
		BaseListActivity<GMerchant, GMerchantModel> {

	/**
	 * Banner image added as a list header; onItemClick tells banner taps from merchant rows by
	 * comparing the tapped view with this reference.
	 */
	private ImageView header;

	/**
	 * Holds lvGroup, lvChild and viewNull; showPopLayout and hidePopLayout animate and show or
	 * hide the whole block.
	 */
	private LinearLayout llPopLayout;
	private FrameLayout flType;
	private FrameLayout flArea;
	private FrameLayout flSort;
	private TextView tvType;
	private TextView tvArea;
	private TextView tvSort;
	/**
	 * Both lists stay null until the first tab tap, because initPopuWindow looks them up again on
	 * every showPopView call.
	 */
	private ListView lvGroup;
	private ListView lvChild;
	private View viewNull;

	/**
	 * Read once in onCreate and sent unchanged with every page request.
	 */
	private float latSp;
	private float lonSp;

	/**
	 * First banner of the latest successful page, but only when its photoSrc is not empty.
	 */
	private GMerchantModel.Banner banner;
	private String webUrl;
	/**
	 * Stays false until the first loadFinished, so onCreateLoader adds the header only for loads
	 * started before then.
	 */
	private boolean isHasHeaderView = false;
	/**
	 * -1 means no tab is open; 0 is type, 1 is area, 2 is sort.
	 */
	private int currTab = -1;
	/**
	 * Index of the highlighted domain row in the area tab; it is reset to 0 when that tab opens
	 * and when the panel hides.
	 */
	private int currGroupTab = 0;
	/**
	 * Domain index whose districts fill lvChild, or -1 while lvChild is cleared.
	 */
	private int currChildTab = -1;

	/**
	 * sort is position + 1 in sortList (1 to 3), type is a parsed class id and districtId is a
	 * parsed district id; all three go into every eMerchantList URL.
	 */
	int sort = 1;
	int type = 0;
	int districtId = 0;
	/**
	 * Stays null until a successful condition result arrives; fillPopData will not open the panel
	 * while it is null.
	 */
	private GMerchantScreeningCondition screeningCondition;
	/**
	 * Each of these three is built on the first open of its tab and reused after that, so each
	 * keeps the list it was given at that time.
	 */
	private SCClassAdapter scClassAdapter;
	private SCDomainAdapter scDomainAdapter;
	private SCDomainChildAdapter childAdapter;
	private SCSortAdapter scSortAdapter;

	/**
	 * Replaced on every getGMerchantListScreeningCondition call; onDestroy cancels only the latest
	 * one.
	 */
	private GMerchantListScreeningConditionTask conditionTask;
	private List<String> sortList;
	/**
	 * Set true at once by showPopLayout, but set false only 136 ms after hidePopLayout starts,
	 * when the views are gone.
	 */
	private boolean isPopLayoutShow = false;

	/**
	 * A value of 1 makes the back arrow and the back key call exitPushActivity before leaving.
	 */
	private Integer isPush = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("isPush")) {
				isPush = (Integer) bundle.get("isPush");
			}
		}
		// The location is not read again later, so all pages of this screen use the same
		// coordinates.
		latSp = MyApplication.getInstance().sharedPreferencesFactory
				.getLatitude();
		lonSp = MyApplication.getInstance().sharedPreferencesFactory
				.getLongitude();
		// initListener must run after initView, because it sets listeners on the views that
		// initView looks up.
		initView();
		initListener();
	}

	/**
	 * The back icon is sent to onClick, where it closes an open panel before it finishes the
	 * screen.
	 */
	private void initTitle() {
		// 设置返回键
		findViewById(R.id.title_left_icon).setOnClickListener(this);
		((TextView) findViewById(R.id.title_center_text)).setText("超值特惠");
	}

	private void initView() {
		setContentView(R.layout.activity_gbusiness_all_layout);
		initTitle();
		llPopLayout = (LinearLayout) findViewById(R.id.ll_pop_layout_gbusiness_all);
		tvType = (TextView) findViewById(R.id.tv_type_gbusiness_all);
		tvArea = (TextView) findViewById(R.id.tv_area_gbusiness_all);
		tvSort = (TextView) findViewById(R.id.tv_sort_gbusiness_all);

		flType = (FrameLayout) findViewById(R.id.fl_type_gbusiness_all);
		flArea = (FrameLayout) findViewById(R.id.fl_area_gbusiness_all);
		flSort = (FrameLayout) findViewById(R.id.fl_sort_gbusiness_all);
	}

	/**
	 * The header is 56 dp tall and uses center crop, so banners of any size fill the full width.
	 */
	private void initHeaderView() {
		header = new ImageView(this);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 56f));
		header.setScaleType(ImageView.ScaleType.CENTER_CROP);
		header.setLayoutParams(params);
		mAdapterView.addHeaderView(header);
	}

	private void initListener() {
		flType.setOnClickListener(this);
		flArea.setOnClickListener(this);
		flSort.setOnClickListener(this);
		tvType.setOnClickListener(this);
		tvArea.setOnClickListener(this);
		tvSort.setOnClickListener(this);
	}

	/**
	 * Sets a 10 dp divider in the background color between merchant rows. It then starts the
	 * condition request and the first page load, without waiting for either one.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mAdapterView.setDivider(new ColorDrawable(UIUtils
				.getColor(R.color.background)));
		mAdapterView.setDividerHeight(DensityUtil.dip2px(this,
				10f));
		getGMerchantListScreeningCondition();
		loadData();
	}

	/**
	 * A null or failed result is ignored, so any earlier screeningCondition is kept. A good result
	 * is also cached in shared preferences. The city id comes from
	 * sharedPreferencesFactory.GetCity(), or 1 when none is stored. onCreateLoader takes its city
	 * from getCurCity() instead.
	 */
	private void getGMerchantListScreeningCondition() {

		conditionTask = new GMerchantListScreeningConditionTask(
				new OnPostResultListener<GMerchantScreeningCondition>() {

					@Override
					public void onPostResult(
							GMerchantScreeningCondition result) {
						if (result == null || !result.isSuccess()) {
							return;
						}
						screeningCondition = result;
						MyApplication.getInstance().sharedPreferencesFactory
								.setGMerchantListScreeningCondition(result);
					}
				});

		if (MyApplication.getInstance().sharedPreferencesFactory.GetCity() != null) {
			conditionTask
					.execute(UriUtil
							.eMerchantListSC(MyApplication.getInstance().sharedPreferencesFactory.GetCity().id
									+ ""));
		} else {
			conditionTask.execute(UriUtil.eMerchantListSC(1 + ""));
		}

	}

	@Override
	public void loadData() {
		super.loadData();
	}

	/**
	 * restartLoader with id 0 drops the previous loader, so a new loader is built from the current
	 * filter fields and page index.
	 */
	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		getSupportLoaderManager().restartLoader(0, bundle, this);
	}

	/**
	 * A null bundle means page 1, and cityId falls back to 1 when getCurCity() is null. Each call
	 * made before the first loadFinished adds another header view.
	 */
	@Override
	public Loader<GMerchantModel> onCreateLoader(int id, Bundle bundle) {

		if (!isHasHeaderView) {
			initHeaderView();
		}
		int pageIndex = bundle == null ? 1 : bundle.getInt("pageIndex");
		int cityId = 1;
		if (MyApplication.getInstance().getCurCity() != null) {
			cityId = MyApplication.getInstance().getCurCity().id;
		}
		return new GMerchantListLoader(this, UriUtil.eMerchantList(latSp,
				lonSp, sort, type, districtId, pageIndex, cityId), null);
	}

	/**
	 * Failure is shown when the result is null or not successful, in which case LOAD_SUCCESS is
	 * set and then replaced by LOAD_FAIL. setDatas runs in every case, with an empty list on
	 * failure. The header is removed only when the first banner has an empty photoSrc. A null or
	 * empty eBannerList leaves the header as it was.
	 */
	@Override
	protected void loadFinished(int action, GMerchantModel result) {
		List<GMerchant> datas = new ArrayList<GMerchant>();
		if (result != null) {
			setTotalPages(result.pageTotal);
			changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
			if (result.isSuccess()) {
				if (result.eMerchantList != null) {
					datas.addAll(result.eMerchantList);
				}
				if (result.eBannerList != null && result.eBannerList.size() > 0) {
					if (!Tools.isEmpty(result.eBannerList.get(0).photoSrc)) {
						banner = result.eBannerList.get(0);
						imageLoader.displayImage(banner.photoSrc, header,
								BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
					} else {
						mAdapterView.removeHeaderView(header);
					}
				}

			} else {
				changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
				ToastUtil.toast(result.message);

			}
		} else {
			changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
		}
		setDatas(datas);
		isHasHeaderView = true;
	}

	@Override
	public boolean isChangeViewStatus() {
		return true;
	}

	/**
	 * Works as a toggle. With tab 1 open, tapping area closes the panel and resets currTab to -1.
	 * Tapping sort instead refills the panel with the sort list, and it stays open because
	 * showPopLayout does nothing when the panel is already shown.
	 */
	private void showPopView(int tabIndex) {
		initPopuWindow();
		if (currTab != -1 && currTab == tabIndex) {
			if (isPopLayoutShow) {
				hidePopLayout();
			}
			currTab = -1;
			currChildTab = -1;
		} else {
			fillPopData(tabIndex);
		}
	}

	/**
	 * Must run before fillPopData, which uses lvGroup, lvChild and viewNull.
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
	 * An open panel takes the back key first; only a second press leaves the screen.
	 */
	@Override
	public void onBackPressed() {
		if (isPopLayoutShow) {
			hidePopLayout();
		} else {
			if (isPush == 1) {
				exitPushActivity();
			}
			super.onBackPressed();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A tap on the banner ImageView, while it is still in the list, is handled here. A banner
		// whose content contains "http:" opens the web page. A numeric banner opens that
		// merchant's detail. Any other content does nothing.
		if (view == header) {
			// 跳转至webview
			if (banner != null) {
				if (banner.content.contains("http:")) {
					Intent intent = new Intent(this, WebUrlActivity.class);
					intent.putExtra("isUrl", banner.content);
					intent.putExtra("isTitle", UIUtils.getString(R.string.enjoy_detail));
					startActivity(intent);
				} else if (Tools.isNumeric(banner.content)) {
					Bundle bundle = new Bundle();
					bundle.putInt("id", Integer.parseInt(banner.content));
					goToOthers(GBusinessShopDetailActivity.class, bundle);
				}
			}
			return;
		}
		// With one header view, tapping list position 3 reads getItems() index 2.
		Bundle bundle = new Bundle();
		// Banner taps are handled above. Adapter row i sits after all header views of the list.
		bundle.putInt("id", getItems().get(position
				- mAdapterView.getHeaderViewsCount()).merchantId);
		goToOthers(GBusinessShopDetailActivity.class, bundle);
	}

	/**
	 * Only redraws adapters that already exist, and they keep the lists they were built with, so a
	 * newer screeningCondition object is not picked up here.
	 */
	void refreshSRCdata() {
		if (screeningCondition != null) {
			if (scClassAdapter != null) {
				scClassAdapter.notifyDataSetChanged();
			}
			if (scDomainAdapter != null) {
				scDomainAdapter.notifyDataSetChanged();
			}
			if (scSortAdapter != null) {
				scSortAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * If conditions are still missing, this asks for them again, shows a toast and returns, so
	 * currTab stays as it was and no panel opens. Tab 1 always starts on the first domain and
	 * shows its districts. Tabs 0 and 2 clear and hide the district list.
	 */
	private void fillPopData(final int tabIndex) {
		if (screeningCondition == null) {
			getGMerchantListScreeningCondition();
			ToastUtil.toast("数据错误");
			return;
		}
		lvGroup.setDivider(new ColorDrawable(UIUtils
				.getColor(R.color.background)));
		lvGroup.setDividerHeight(1);

		if (tabIndex == 0) {
			if (scClassAdapter == null) {
				scClassAdapter = new SCClassAdapter(this, screeningCondition.classList);
			}
			// 隐藏第三个listview
			fillChildData(-1);
			lvGroup.setAdapter(scClassAdapter);
			scClassAdapter.notifyDataSetChanged();
		} else if (tabIndex == 1) {
			// 显示三个listview
			if (scDomainAdapter == null) {
				scDomainAdapter = new SCDomainAdapter(this,
						screeningCondition.domainList);
			}
			currGroupTab = 0;
			lvGroup.setAdapter(scDomainAdapter);
			scDomainAdapter.notifyDataSetChanged();
			fillChildData(0);

		} else if (tabIndex == 2) {
			// 隐藏第三个listview
			// 显示排序
			if (scSortAdapter == null) {
				// The three sort labels are built once; their order defines sort values 1, 2 and
				// 3.
				sortList = new ArrayList<String>();
				sortList.add("最近距离");
				sortList.add("评分最高");
				sortList.add("销量最高");
				scSortAdapter = new SCSortAdapter(this, sortList);
			}
			fillChildData(-1);
			lvGroup.setAdapter(scSortAdapter);
			scSortAdapter.notifyDataSetChanged();
		}

		// The listener keeps the tabIndex it was made with. Taps are ignored unless
		// isPopLayoutShow is true.
		lvGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (isPopLayoutShow) {
					if (tabIndex == 0) {
						// The class id string is parsed as an int, so a non-numeric id throws
						// here.
						type = Integer
								.parseInt(screeningCondition.classList
										.get(position).id);
						tvType.setText(screeningCondition.classList
								.get(position).className);
						hidePopLayout();
						onRefresh();
					} else if (tabIndex == 1) {
						// Only rows that are on screen are cleared here; recycled rows get their
						// highlight again from currGroupTab in SCDomainAdapter.getView.
						int childCount = parent.getChildCount();
						for (int i = 0; i < childCount; i++) {
							parent.getChildAt(i).setBackgroundResource(0);
						}
						view.setBackgroundResource(R.color.background);
						// Tapping the domain that is already shown keeps its district list and
						// listener.
						if (currGroupTab != position) {
							fillChildData(position);
							currGroupTab = position;
						}

					} else if (tabIndex == 2) {
						// 更新sort字段字段
						sort = position + 1;
						tvSort.setText(sortList.get(position));
						hidePopLayout();
						LogUtils.d("sort: " + sort);
						onRefresh();
					}

				}
			}
		});

		// Set before showPopLayout, which reads currTab == 1 to decide whether lvChild is shown.
		currTab = tabIndex;

		showPopLayout();

	}

	/**
	 * Scales the height from 0 to 1 about the top edge over 136 ms, and does nothing if the panel
	 * is already shown. Scrollbar fading is turned on 1200 ms later.
	 */
	private void showPopLayout() {
		if (!isPopLayoutShow) {
			// 执行动画
			ScaleAnimation mAnimation = new ScaleAnimation(1.0f, 1.0f, 0f,
					1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			mAnimation.setFillAfter(true);
			mAnimation.setDuration(136);
			llPopLayout.startAnimation(mAnimation);
			llPopLayout.setVisibility(View.VISIBLE);
			lvGroup.setVisibility(View.VISIBLE);
			if (currTab == 1) {
				lvChild.setVisibility(View.VISIBLE);
			}
			viewNull.setVisibility(View.VISIBLE);
			isPopLayoutShow = true;
			new Handler(this.getMainLooper()).postDelayed(new Runnable() {

				@Override
				public void run() {
					lvGroup.setScrollbarFadingEnabled(true);
				}
			}, 1200);
		}
	}

	/**
	 * The views are hidden only after a 136 ms delay, the same as the animation time, so the
	 * collapse stays visible. The tab indices are reset at once. The Handler uses the looper of
	 * the calling thread.
	 */
	private void hidePopLayout() {
		if (isPopLayoutShow) {
			// 执行动画
			ScaleAnimation mAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f,
					0f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			mAnimation.setFillAfter(true);
			mAnimation.setDuration(136);
			new Handler().postDelayed(new Runnable() {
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
			llPopLayout.startAnimation(mAnimation);
			currTab = -1;
			currGroupTab = 0;
			currChildTab = -1;
		}
	}

	/**
	 * Position -1 clears the adapter, hides the list and sets currChildTab to -1. An empty or null
	 * domainList returns without any change. Otherwise a new child adapter and listener are built
	 * for that domain index on every call.
	 */
	private void fillChildData(final int position) {
		LogUtils.d("fillChildData--- currChildTab:" + currChildTab
				+ ", position:" + position);
		if (position == -1) {
			lvChild.setAdapter(null);
			lvChild.setVisibility(View.GONE);
			currChildTab = -1;
		} else {
			if (screeningCondition.domainList == null
					|| screeningCondition.domainList.size() <= 0) {
				return;
			}
			lvChild.setVisibility(View.VISIBLE);
			childAdapter = new SCDomainChildAdapter(this,
					screeningCondition.domainList.get(position).districtList);
			lvChild.setAdapter(childAdapter);
			childAdapter.notifyDataSetChanged();
			lvChild.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int index, long id) {
					if (isPopLayoutShow) {
						// Both the domain index and the tapped district index come from the moment
						// of the tap; the district id is parsed as an int.
						districtId = Integer
								.parseInt(screeningCondition.domainList
										.get(position).districtList.get(index).id);
						tvArea.setText(screeningCondition.domainList
								.get(position).districtList.get(index).districtName);
						hidePopLayout();
						LogUtils.d("districtId: " + districtId);
						onRefresh();
					}
				}
			});

			currChildTab = position;
			new Handler(this.getMainLooper()).postDelayed(new Runnable() {

				@Override
				public void run() {
					lvChild.setScrollbarFadingEnabled(true);
				}
			}, 1200);
		}
	}

	@Override
	protected BaseListAdapter<GMerchant> getAdapter() {
		return new GBusinessAllAdapter(this);
	}

	/**
	 * The frame and the label of each tab open the same tab. The back arrow matches onBackPressed,
	 * except that it calls finish directly.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_icon:
			if (isPopLayoutShow) {
				hidePopLayout();
			} else {
				if (isPush == 1) {
					exitPushActivity();
				}
				finish();
			}
			break;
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
		case R.id.view_null_gbusiness_all:
		case R.id.iv_expand_pop_view:
			hidePopLayout();
			break;
		}
	}

	/**
	 * cancel(true) allows the running request to be interrupted, so a late result does not reach a
	 * destroyed screen.
	 */
	@Override
	protected void onDestroy() {
		if (conditionTask != null) {
			conditionTask.cancel(true);
		}
		super.onDestroy();
	}

	/*
	 * 类型
	 */
	class SCClassAdapter extends BaseAdapter {

		private Context context;
		private List<ScreeningClass> classList;

		/**
		 * Keeps the given list reference; it does not copy it.
		 */
		public SCClassAdapter(Context context,
				List<ScreeningClass> domainList) {
			this.context = context;
			this.classList = domainList;
		}

		@Override
		public int getCount() {
			return classList == null ? 0 : classList.size();
		}

		@Override
		public Object getItem(int position) {
			return classList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new row is inflated only when none can be reused, and the ViewHolder kept in its tag
		 * avoids repeated lookups. The count label is always hidden.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.activity_gbusiness_sc_item, null);
				ViewHolder viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			}

			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.tvName.setText(classList.get(position).className);
			viewHolder.tvCount.setVisibility(View.GONE);
			return convertView;
		}

	}

	/*
	 * 排序
	 */
	class SCSortAdapter extends BaseAdapter {

		private Context context;
		/**
		 * The empty starting list is always replaced by the constructor argument, which may be
		 * null; getCount then returns 0.
		 */
		private List<String> datas = new ArrayList<String>();

		public SCSortAdapter(Context context, List<String> list) {
			this.context = context;
			this.datas = list;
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
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.activity_gbusiness_sc_item, null);
				ViewHolder viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			}

			ViewHolder viewHolder = (ViewHolder) convertView.getTag();

			viewHolder.tvName.setText(datas.get(position));
			viewHolder.tvCount.setVisibility(View.GONE);
			return convertView;
		}
	}

	/*
	 * 区域
	 */
	class SCDomainAdapter extends BaseAdapter {

		private Context context;
		private List<ScreeningDomain> domainList;

		public SCDomainAdapter(Context context,
				List<ScreeningDomain> domainList) {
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
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.activity_gbusiness_sc_item, null);
				ViewHolder viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			}
			// The highlight comes from the activity's currGroupTab, so reused rows show the
			// current selection and not an old one.
			if (currGroupTab == position) {
				convertView.setBackgroundResource(R.color.background);
			} else {
				convertView.setBackgroundResource(0);
			}
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.tvName.setText(domainList.get(position).domainName);
			viewHolder.tvCount.setVisibility(View.GONE);
			return convertView;
		}
	}

	/**
	 * Lists the districts of the domain at one index; fillChildData builds a new one each time.
	 */
	class SCDomainChildAdapter extends BaseAdapter {

		private Context context;
		private List<District> childList;

		public SCDomainChildAdapter(Context context, List<District> domainList) {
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
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.activity_gbusiness_sc_item, null);
				ViewHolder viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			}

			ViewHolder viewHolder = (ViewHolder) convertView.getTag();

			viewHolder.tvName.setText(childList.get(position).districtName);
			viewHolder.tvCount.setVisibility(View.GONE);
			return convertView;
		}
	}

	/**
	 * adapterType 0 casts rows to ScreeningClass and 1 casts them to ScreeningDomain. Any other
	 * type returns the row unchanged, so a reused view keeps its old text.
	 */
	class SCAdapter<D> extends BaseAdapter {

		private Context context;
		private int adapterType;
		private List<D> datas;

		public SCAdapter(Context context, int type, List<D> domainList) {
			this.context = context;
			this.adapterType = type;
			this.datas = domainList;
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
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.activity_gbusiness_sc_item, null);
				ViewHolder viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			}

			ViewHolder viewHolder = (ViewHolder) convertView.getTag();

			if (adapterType == 0) {
				ScreeningClass screeningClass = (ScreeningClass) datas
						.get(position);
				viewHolder.tvName.setText(screeningClass.className);
				viewHolder.tvCount.setVisibility(View.GONE);
			} else if (adapterType == 1) {
				ScreeningDomain doamin = (ScreeningDomain) datas.get(position);
				viewHolder.tvName.setText(doamin.domainName);
				viewHolder.tvCount.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	/**
	 * Static, so it holds no reference to the activity; it keeps the name and count labels of
	 * activity_gbusiness_sc_item.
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
