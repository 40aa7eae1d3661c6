/*
 * Shows one booth and the goods listed under it. onCreate reads an optional isPush flag,
 * initIntentData stores the booth id, and onPostCreate turns off pull-to-refresh and starts the
 * first load. Each GetMarketDetailLoader response fills the goods list. When the response carries
 * a booth record, a header is added once and filled from the first booth record. The header's
 * collect control sends a collect or uncollect request through one of two async tasks, updates the
 * cached marketItemInfo in place and posts a RefreshCollectEvent. Once the header exists, row
 * click positions are shifted down by one.
 */
package com.cn.calralor.android.homepage.market;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.adapter.listviewadapter.MarketGoodsAdapter;
import com.cn.calralor.android.chat.ui.ChatActivity;
import com.cn.calralor.android.me.UserDynamicActivity;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.base.BaseFragmentActivity;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.dialog.SharePopupWindow;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.CollectMarketGoodsReq;
import com.cn.calralor.entity.MarketDetailRes;
import com.cn.calralor.entity.MarketGoodsInfo;
import com.cn.calralor.entity.MarketItemInfo;
import com.cn.calralor.event.RefreshCollectEvent;
import com.cn.calralor.loader.CollectMarketGoodsTask;
import com.cn.calralor.loader.GetMarketDetailLoader;
import com.cn.calralor.loader.UnCollectMarketGoodsTask;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.refresh.base.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 展示市集的详细信息 并展示市集下的商品
 * 
 */
public class MarketDetailActivity extends
		BaseListActivity<MarketGoodsInfo, MarketDetailRes> {

	private int boothId; // 展位Id
	private MarketItemInfo marketItemInfo; // 市集的信息
	private View headerLayout; // headerView
	/**
	 * This flag makes sure the header is inflated and added only once, and it tells
	 * onRealItemClick whether positions include the header row.
	 */
	private boolean isAddHeader; // 是否添加了头部
	
	private CollectMarketGoodsTask collectTask;
	private UnCollectMarketGoodsTask unCollectTask;

	private TextView centerText;
	private ImageView ivHeard; // 用户头像
	private TextView tvSeeNum; // 浏览数
	private TextView tvMarketName; // 市集的名字
	private TextView tvTag; // 市集的标签
	private TextView tvContent; // 市集内容
	private ImageView ivArrow; // 向下的箭头
	private TextView tvCollectNum; // 收藏数量
	private TextView tvGoodsNum; // 商品数量
	private TextView tvChat; // 联系卖家
	private LinearLayout llCollect; // 收藏
	private ImageView ivCollect; // 是否被收藏

	/**
	 * True means the next click on the intro text or the arrow expands it; each click flips the
	 * value.
	 */
	private boolean isFirstClickArrow = true;
	//判断是不是通知栏消息
	private Integer isPush = 0;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		// isPush keeps its default of 0 unless the launch extras contain that key.
		if (extras.containsKey("isPush")) {
			isPush = (Integer) extras.get("isPush");
		}
		setContentView(R.layout.activity_market_detail);
		initView();
	}

	@Override
	protected void initIntentData(Bundle bundle) {
		this.boothId = bundle.getInt("id");
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		centerText = (TextView) findViewById(R.id.title_center_text);

		findViewById(R.id.title_left_icon).setOnClickListener(this);
		ImageView iv = (ImageView) findViewById(R.id.title_right_iv);
		iv.setVisibility(View.VISIBLE);
		iv.setImageResource(R.drawable.icon_share);
		// 分享按钮
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 分享的标题
				if (marketItemInfo == null) {
					return;
				}
				String title = marketItemInfo.name;
				// 分享的链接
				String url = UriUtil.shareMarketGoodsComment(boothId);
				// 分享的模块
				String module = "市集";
				new SharePopupWindow(MarketDetailActivity.this, mAdapterView, title, url,
						module).show();
			}
		});
	}

	/**
	 * 初始化HeaderLayout
	 */
	private void initHeaderLayout() {
		headerLayout = View.inflate(this,
				R.layout.header_activity_market_detail, null);

		ivHeard = (ImageView) headerLayout
				.findViewById(R.id.iv_heard_market_detail);
		tvSeeNum = (TextView) headerLayout
				.findViewById(R.id.tv_see_num_market_detail);
		tvMarketName = (TextView) headerLayout
				.findViewById(R.id.tv_name_market_detail);
		tvTag = (TextView) headerLayout
				.findViewById(R.id.tv_tag_market_detail);
		tvContent = (TextView) headerLayout
				.findViewById(R.id.tv_content_market_detail);
		ivArrow = (ImageView) headerLayout
				.findViewById(R.id.iv_arrow_market_detail);
		tvCollectNum = (TextView) headerLayout
				.findViewById(R.id.tv_collection_num_market_detail);
		tvGoodsNum = (TextView) headerLayout
				.findViewById(R.id.tv_obj_num_market_detail);
		tvChat = (TextView) headerLayout
				.findViewById(R.id.tv_chat_market_detail);
		llCollect = (LinearLayout) headerLayout.findViewById(R.id.ll_collect_market_detail);
		ivCollect = (ImageView) headerLayout.findViewById(R.id.iv_collect_market_detail);
		
		headerLayout.findViewById(R.id.ll_collect_market_detail).setOnClickListener(this);
		headerLayout.findViewById(R.id.tv_chat_market_detail).setOnClickListener(this);
		mAdapterView.addHeaderView(headerLayout);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		mAdapterView.setDivider(new ColorDrawable(UIUtils
				.getColor(R.color.divider_color)));
		mAdapterView.setDividerHeight(1);
		mAdapterView.setVerticalScrollBarEnabled(false);
		// With pull-to-refresh disabled, data arrives only through the loadData call below and
		// later page requests.
		mAdapterViewBase.setMode(PullToRefreshBase.Mode.DISABLED);
		
		loadData();
	}

	@Override
	protected BaseListAdapter<MarketGoodsInfo> getAdapter() {
		return new MarketGoodsAdapter(this, false);
	}

	@Override
	public Loader<MarketDetailRes> onCreateLoader(int action, Bundle bundle) {
		int pageIndex = 1;
		if (bundle != null) {
			pageIndex = bundle.getInt("pageIndex");
		}
		// A guest sends userId 0; a logged-in user sends their own id.
		int userId = 0;
		if (MyApplication.getInstance().sharedPreferencesFactory.isLogin()){
			userId = MyApplication.getInstance().sharedPreferencesFactory
			.getUser().id;
		}
		return new GetMarketDetailLoader(this, UriUtil.getMarketDetail(userId, pageIndex,
				boothId));
	}

	@Override
	protected void loadFinished(int action, MarketDetailRes result) {

		List<MarketGoodsInfo> data = new ArrayList<MarketGoodsInfo>();

		if (result != null) {
			// The page total is taken from any non-null result, even when the request failed.
			setTotalPages(result.pageTotal);
			if (result.isSuccess()) {
				changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
				// 有可能返回的是空，所以注意判断
				if (null != result.boothList && result.boothList.size() > 0) {
					if (!isAddHeader) {
						initHeaderLayout();
						isAddHeader = true;
					}
					// 取第一项
					fillMarketData(result.boothList.get(0));
				}
				data.addAll(result.goodsList);
			} else {
				ToastUtil.toast(result.message);
				changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
			}
		} else {
			changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
		}
		setDatas(data);
	}

	/**
	 * Stores the booth as the current marketItemInfo, which the share, chat and collect handlers
	 * read later.
	 */
	private void fillMarketData(final MarketItemInfo marketItemInfo) {
		this.marketItemInfo = marketItemInfo;
		centerText.setText(marketItemInfo.name);
		imageLoader.displayImage(marketItemInfo.userHeadPic, ivHeard);
		ivHeard.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("data", marketItemInfo.userId);
				goToOthers(UserDynamicActivity.class, bundle);
			}
		});
		tvSeeNum.setText(marketItemInfo.browseCount + "浏览");
		tvMarketName.setText(marketItemInfo.name);
		tvTag.setText(marketItemInfo.tag);
		/*
		 * 和详情相关，如果内容为空，就隐藏，判断内容长短，如果小于两行，就直接隐藏箭头，否则需要设置监听器响应
		 */
		if (TextUtils.isEmpty(marketItemInfo.intro)) {
			headerLayout.findViewById(R.id.ll_content_market_detail).setVisibility(View.GONE);
		} else {
			// An intro shorter than 60 characters hides the arrow and gets no click listeners, so
			// it cannot be expanded. A longer intro routes clicks on both the arrow and the text
			// to onClick, which switches between 2 and 20 lines.
			if (marketItemInfo.intro.length() < 60) {
				// 隐藏箭头
				ivArrow.setVisibility(View.GONE);
			} else {
				// 设置展开的监听器
				ivArrow.setOnClickListener(this);
				tvContent.setOnClickListener(this);
			}
			tvContent.setText(marketItemInfo.intro);
		}
		//收藏等数据
		tvCollectNum.setText(""+marketItemInfo.collectCount);
		// A value of 1 shows icon_uncollect and any other value shows icon_collect_market.
		// submitCollect uses the same flag to choose which request to send.
		if (marketItemInfo.collected == 1) {
		    ivCollect.setImageResource(R.drawable.icon_uncollect);
		} else {
		    ivCollect.setImageResource(R.drawable.icon_collect_market);
		}
		tvGoodsNum.setText(""+marketItemInfo.goodsCount);
	}

	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		getSupportLoaderManager().restartLoader(0, bundle, this);
	}

	@Override
	public void onRealItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// 小于0，意味着点击的是头部
		if (!isAddHeader || position - 1 >= 0) {
			Bundle bundle = new Bundle();
			bundle.putInt("id", getItems()
					.get(isAddHeader ? position - 1 : position).id);
			goToOthers(MarketGoodsDetailActivity.class, bundle);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_icon:
			if (isPush == 1){
				exitPushActivity();
			}
			finish();
			break;
		case R.id.tv_content_market_detail:
		case R.id.iv_arrow_market_detail:
			/*
			 * 点击内容，或者是箭头
			 */
			if (isFirstClickArrow) {
				// 展开
				tvContent.setMaxLines(20);
				ivArrow.setImageResource(R.drawable.icon_arrow_up);
			} else {
				// 恢复
				tvContent.setMaxLines(2);
				ivArrow.setImageResource(R.drawable.icon_arrow_normal);
			}
			isFirstClickArrow = !isFirstClickArrow;
			break;
		case R.id.ll_collect_market_detail:
		    //点击收藏之后
		    if (MyApplication.getInstance().sharedPreferencesFactory.isLogin()) {
			submitCollect();
		    } else {
			goToOthers(LoginRegisterActivity.class);
		    }
		    break;
		case R.id.tv_chat_market_detail:
		    if (MyApplication.getInstance().sharedPreferencesFactory.isLogin()) {
			// Chat opens only when the booth owner is not the current user, so tapping chat on
			// your own booth does nothing.
			if (marketItemInfo.userId != MyApplication
					.getInstance().sharedPreferencesFactory.getUser().id) {
				//点击“联系卖家”，进入聊天界面
				Bundle bundle = new Bundle();
				bundle.putString("userId", "" + marketItemInfo.userId);
				goToOthers(ChatActivity.class, bundle);
			}
		    } else {
			goToOthers(LoginRegisterActivity.class);
		    }
		    break;
		}
	}
	
	/**
	 * 提交收藏
	 */
	private void submitCollect() {
		// The progress bar shown here is dismissed in the onPostExecute of whichever task runs, on
		// success and on failure alike.
		mProgressBar.show();
		CollectMarketGoodsReq req = new CollectMarketGoodsReq();
		req.userId = MyApplication.getInstance().sharedPreferencesFactory.getUser().id;
		// Type 1 and bgId set to the booth id mark this request as a collect of the booth rather
		// than of a single good.
		req.type = 1; //展位收藏类型
		req.bgId = boothId;
		// A value of 0 sends a collect request; any other value sends an uncollect request.
		if (marketItemInfo.collected == 0) {
		    //提交收藏请求
		    collectTask = new CollectMarketGoodsTask() {

			@Override
			protected void onPostExecute(BaseEntity result) {
			    mProgressBar.dismiss();
			    if (result != null) {
				if (result.isSuccess()) {
				    ToastUtil.toast("收藏成功");
				    marketItemInfo.collected = 1;
				    // The count is adjusted locally instead of reloading: 5 collections become 6
				    // here, and the uncollect branch turns 6 back into 5.
				    marketItemInfo.collectCount++;
				    tvCollectNum.setText(""+marketItemInfo.collectCount);
				    ivCollect.setImageResource(R.drawable.icon_uncollect);
				    
				    // The same RefreshCollectEvent.REFRESH_STORE event is posted after both collecting and
				    // uncollecting.
				    EventBus.getDefault().post(new RefreshCollectEvent(RefreshCollectEvent.REFRESH_STORE));
				} else {
				    ToastUtil.toast(result.message);
				}
			    }
			}
			
		    };
		    // The task is kept in a field so onDestroy can cancel it. A later click replaces the
		    // field, so only the most recent task of each kind can still be cancelled.
		    collectTask.execute(req);
		} else {
		    //提交取消收藏请求
		    unCollectTask = new UnCollectMarketGoodsTask() {

			@Override
			protected void onPostExecute(BaseEntity result) {
			    mProgressBar.dismiss();
			    if (result != null) {
				if (result.isSuccess()) {
				    ToastUtil.toast("取消收藏成功");
				    marketItemInfo.collected = 0;
				    marketItemInfo.collectCount--;
				    tvCollectNum.setText(""+marketItemInfo.collectCount);
				    ivCollect.setImageResource(R.drawable.icon_collect_market);
				    EventBus.getDefault().post(new RefreshCollectEvent(RefreshCollectEvent.REFRESH_STORE));
				} else {
				    ToastUtil.toast(result.message);
				}
			    }
			}
			
		    };
		    unCollectTask.execute(req);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Cancels the last collect task and the last uncollect task, if they were created, before
		// the base class teardown runs.
		if (collectTask != null) {
			collectTask.cancel(true);
		}
		if (unCollectTask != null) {
			unCollectTask.cancel(true);
		}
		super.onDestroy();
	}
	
	@Override
	public boolean isChangeViewStatus() {
	    return true;
	}
	
	@Override
	public void onBackPressed() {
		// A screen opened from a push notification runs the same exit step as the title back icon.
		if (isPush == 1){
			exitPushActivity();
		}
		super.onBackPressed();
	}
	
}
