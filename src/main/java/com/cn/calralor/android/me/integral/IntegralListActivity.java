/*
 * Points-mall home: a two-column grid of goods loaded a page at a time through loader 0, with a
 * header holding an advert pager, the user's points and a link to exchange records. Each page
 * request builds IntegralListLoader with the logged-in user's id, or 0 otherwise. loadFinished
 * hands the page to the base grid through setDatas and, on success with both banner and user data,
 * rebuilds the pager and starts auto-scrolling. A background thread advances the pager every two
 * seconds through a main-looper Handler; onPause interrupts it and onResume starts it again. Taps
 * on adverts, grid items, the rules link and the records link each open another screen.
 */
package com.cn.calralor.android.me.integral;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.adapter.HomeBannerAdapter;
import com.cn.calralor.adapter.listviewadapter.IntegralAdapter;
import com.cn.calralor.android.WebUrlActivity;
import com.cn.calralor.base.BaseFragmentActivity;
import com.cn.calralor.base.BaseGridActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.IntegralGoods;
import com.cn.calralor.entity.IntegralGoodsListModel;
import com.cn.calralor.entity.User;
import com.cn.calralor.loader.IntegralListLoader;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.ImageBrowser;
import com.cn.calralor.view.refresh.base.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商城首页
 */
@SuppressWarnings("static-access")
public class IntegralListActivity extends BaseGridActivity<IntegralGoods, IntegralGoodsListModel>{
	private ImageBrowser imageBrowser;
	private TextView integral_tv;
	private TextView record_tv;
	private View headerView;

	private HomeBannerAdapter pageAdapter;
	/**
	 * Guards startBannerScroll so only one scroll thread runs at a time; onPause clears it.
	 */
	private boolean bannerIsScroll;
	private Thread scrollBannerThread;
	private Handler handler = new Handler(Looper.getMainLooper());
	private List<IntegralGoodsListModel.BannerList> jBannerList;//广告数据
	private IntegralGoodsListModel.UserIntegral userIntegral;//用户数据

	private int userId;
	private Integer isPush = 0;//是否推送混跳转标记

	@Override
	protected BaseListAdapter<IntegralGoods> getAdapter() {
		return new IntegralAdapter(this);
	}

	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		// restartLoader discards the previous loader 0, so each call issues a fresh request for
		// the given page.
		getSupportLoaderManager().restartLoader(0, bundle, this);
	}

	/*** 初始化标题栏 */
	private void initTitle(){
		findViewById(R.id.title_left_icon).setOnClickListener(this);
		((TextView) findViewById(R.id.title_center_text)).setText("积分商城");
		TextView title_right_tv = (TextView) findViewById(R.id.title_right_tv);
		title_right_tv.setText("积分规则");
		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setOnClickListener(this);
	}

	@Override
	protected void loadFinished(int loadId, IntegralGoodsListModel result) {
		// Pull-to-refresh is turned off on every result, and total pages starts at 0, so a null or
		// failed response reports no pages.
		mAdapterViewBase.setMode(PullToRefreshBase.Mode.DISABLED);
		ArrayList<IntegralGoods> datas = new ArrayList<IntegralGoods>();
		setTotalPages(0);
		if(result != null){
			if(result.isSuccess()){
				changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
				setTotalPages(result.pageTotal);
				if(result.list != null){
					datas.addAll(result.list);
				}
				jBannerList = result.jBannerList;
				// Only the first entry of userList is used; an empty or missing list leaves
				// userIntegral null.
				userIntegral = (result.userList != null && !result.userList.isEmpty())
						? result.userList.get(0) : null;

				// The banner and points text are updated only when both the user entry and the
				// banner list came back; otherwise the header keeps its previous content.
				if(userIntegral != null && jBannerList != null){
					//拼接imageBrower的数据
					ArrayList<String> bannerList = new ArrayList<String>();
					if(jBannerList != null){
						for(int i = 0; i < jBannerList.size(); i ++){
							bannerList.add(jBannerList.get(i).photoSrc);
						}
						imageBrowser.setBackgroundColor(Color.TRANSPARENT);
						pageAdapter = new HomeBannerAdapter(bannerList);
						pageAdapter.setOnClickListener(this);
						imageBrowser.setPagerAdapter(pageAdapter, bannerList);
						//广告滚动时间控制
						startBannerScroll();
					}
					if(userIntegral != null){
						integral_tv.setText("积分 "+userIntegral.integral);
					}
				}
			}else{
				// On failure the error state is shown only while the grid is empty, so pages
				// already shown stay visible when a later one fails.
				if(getItems().size() == 0){//当没有数据时 才改变界面 显示为Error
					changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
				}else{
					changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
				}
			}
		}else{
			if(getItems().size() == 0){//当没有数据时 才改变界面 显示为Error
				changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
			}else{
				changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
			}
		}
		setDatas(datas);
	}

	@Override
	public void onClick(View v) {
		Intent mIntent = new Intent();
		switch (v.getId()) {
		case R.id.title_right_tv:
			mIntent.setClass(this, WebUrlActivity.class);
			mIntent.putExtra("isUrl", "http://www.pets.example/deal/jfdeal.html");
			mIntent.putExtra("isTitle", "狗狗去哪儿");
			mIntent.putExtra("msgTitle", "狗狗去哪儿");
			startActivity(mIntent);
			break;
		case R.id.record_tv://跳转到兑换记录
			goToOthers(RedeemActivity.class);
			break;
		case R.id.title_left_icon:
			if(isPush == 1){//收到推送时的页面跳转
				exitPushActivity();
			}
			finish();
			break;
		case R.id.iv_pic:
			Bundle bundle = null;
			int pageIndex = (int) v.getTag();
			// The pager position in the tag is wrapped into the banner list; with 4 adverts, a tag
			// of 9 selects advert 1.
			pageIndex = pageIndex % jBannerList.size();
			int type = jBannerList.get(pageIndex).type;    //判断广告类型0是推广，1是兑换
			String content = jBannerList.get(pageIndex).content;  //跳转URL或兑换商品id

			// Type 0 treats content as a web address and opens it in WebUrlActivity; type 1 parses
			// content as a goods id, so "12" opens the details of goods 12; other types do
			// nothing.
			if(type == 0){
				mIntent.setClass(this, WebUrlActivity.class);
				mIntent.putExtra("isUrl", content);
				mIntent.putExtra("isTitle", "狗狗去哪儿");
				mIntent.putExtra("msgTitle", "狗狗去哪儿");
				startActivity(mIntent);
			}else if(type == 1){
				bundle = new Bundle();
				bundle.putInt("id", Integer.parseInt(content));
				goToOthers(IntegralGoodsDetails.class, bundle);
			}
		}
	}

	@Override
	public Loader<IntegralGoodsListModel> onCreateLoader(int id, Bundle bundle) {
		// Without a bundle the first page, 1, is requested; userId is refreshed from the login
		// state each time a loader is created.
		int pageIndex = bundle == null ? 1 : bundle.getInt("pageIndex");
		if(MyApplication.getInstance().sharedPreferencesFactory.isLogin()){//判断是否登录
			User user = MyApplication.getInstance().sharedPreferencesFactory.getUser();
			userId = user.id;
		}else{
			userId = 0;
		}
		return new IntegralListLoader(this,
				UriUtil.getJGoodsListService(userId, pageIndex), BaseParams.getInstance().getBaseParams());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if(bundle != null && bundle.containsKey("isPush")){//收到推送时的跳转标记
			isPush = (Integer) bundle.get("isPush");
		}
		setContentView(R.layout.activity_integral_layout);
		initTitle();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Columns are set and loading starts in onPostCreate, after onCreate has finished,
		// including setContentView.
		mAdapterView.setNumColumns(2); //设置两列
		loadData();
	}

	/*** 初始化Listview头部的布局 */
	@Override
	protected View initHeaderChildView() {
		headerView = View.inflate(this, R.layout.activity_integra_list_layout, null);
		imageBrowser = (ImageBrowser) headerView.findViewById(R.id.imageBrowser);
		integral_tv = (TextView) headerView.findViewById(R.id.integral_tv);

		record_tv = (TextView) headerView.findViewById(R.id.record_tv);
		record_tv.setOnClickListener(this);

		return headerView;
	}

	/** 开启广告滚动 */
	private void startBannerScroll() {
		// Nothing starts with one banner or fewer, before any adapter exists, or while a thread is
		// already running, which is why onResume can call this before any data has loaded.
		if (pageAdapter != null && pageAdapter.getCount() > 1 && !bannerIsScroll) {
			// 当前是广告栏是进行
			bannerIsScroll = true;
			scrollBannerThread = new Thread() {
				@Override
				public void run() {
					// 循环一直进行的 判断线程是否被中断
					while (!Thread.currentThread().isInterrupted()) {
						// SystemClock.sleep defers an interrupt until the two seconds are up and
						// then restores the interrupted flag, so after onPause the loop posts one
						// more advance and then exits at its check.
						SystemClock.sleep(2000);// 2秒滚动
						// 非UI线程通过中handler
						handler.post(new Runnable() {
							@Override
							public void run() {
								// 通过设置PagerIndex的下一个就能实现
								imageBrowser.setPagerIndex(imageBrowser.pager.getCurrentItem() + 1);
							}
						});
					}
				}
			};
			scrollBannerThread.start();
		}
	}

	@Override
	public void onPause() {
		// The flag is cleared before interrupting so that a later startBannerScroll from onResume
		// can create a new thread.
		bannerIsScroll = false;
		if (scrollBannerThread != null) {
			if (!scrollBannerThread.isInterrupted()) {
				scrollBannerThread.interrupt();// 界面不可见时中断线程
			}
			scrollBannerThread = null;
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		startBannerScroll();// 返回显示
	}

	@Override
	public boolean isChangeViewStatus() {
		// 加载数据 失败时改变状态
		return true;
	}

	@Override
	public boolean isNoFirstLoad() {
		return true;
	}

	@Override
	public void onBackPressed() {
		if(isPush == 1){//收到推送时的页面跳转
			exitPushActivity();
		}
		super.onBackPressed();
	}

	@Override
	public void onRealItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Grid positions are offset by one from getItems(), so position 1 opens the first goods
		// item.
		IntegralGoods integralGoods = getItems().get(position-1);
		Bundle bundle = new Bundle();
		bundle.putInt("id", integralGoods.id);
		goToOthers(IntegralGoodsDetails.class, bundle);
	}

}
