/*
 * Shows one market goods item: an auto-scrolling photo pager with a position counter, the name,
 * price and collect state, and up to two comment previews. From here the user can share, collect,
 * buy, or open the comment screen. loadData restarts loader 0, whose URL carries goodsId and the
 * logged-in user id (0 when logged out); loadFinished fills the views from the first goods entry
 * and the comment list. goodsInfo is set only after a successful load, and share and collect do
 * nothing until then. Collect toggles between CollectMarketGoodsTask and UnCollectMarketGoodsTask
 * based on goodsInfo.collected, and both tasks are cancelled in onDestroy.
 */
package com.cn.calralor.android.homepage.market;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.adapter.ShopImgAdapter;
import com.cn.calralor.android.me.UserDynamicActivity;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.webview.WebUrlActivity;
import com.cn.calralor.base.BaseFragmentActivity;
import com.cn.calralor.base.BaseLoadActivity;
import com.cn.calralor.dialog.SharePopupWindow;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.CollectMarketGoodsReq;
import com.cn.calralor.entity.MarketGoodsDetailRes;
import com.cn.calralor.entity.MarketGoodsInfo;
import com.cn.calralor.entity.TravelPartyCommentItem;
import com.cn.calralor.event.RefreshCollectEvent;
import com.cn.calralor.loader.CollectMarketGoodsTask;
import com.cn.calralor.loader.MarketGoodsDetailLoader;
import com.cn.calralor.loader.UnCollectMarketGoodsTask;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.TimeUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.AutoScrollViewPager;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MarketGoodsDetailActivity extends
		BaseLoadActivity<MarketGoodsDetailRes> {
	private AutoScrollViewPager viewPager;
	/** 当前图片数 */
	private TextView tvCurrentPhotos;
	/** 图片总数 */
	private TextView tvPhotosNum;
	private TextView tvGoodsName;
	private TextView tvPrice;
	private LinearLayout llCommentLayout;
	private TextView tvCommentCount;
	private TextView tvAeeAllComment;
	private ImageView ivCollect;
	/**
	 * Read from the "id" extra; used in the detail URL, the collect request, the buy redirect and
	 * the bundle passed to the comment screen.
	 */
	private int goodsId;
	/**
	 * Null until a load returns a non-empty goods list whose first entry is non-null; share and
	 * submitCollect both return early while it is null.
	 */
	private MarketGoodsInfo goodsInfo;
	/**
	 * Both task fields are kept so onDestroy can cancel whichever request is still running.
	 */
	private CollectMarketGoodsTask collectTask;
	private UnCollectMarketGoodsTask unCollectTask;
	/**
	 * 标记是否是通过推送服务跳转
	 */
	private Integer isPush = 0;

	@Override
	protected void initIntentData(Bundle bundle) {
		goodsId = bundle.getInt("id");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle mExtralBundle = getIntent().getExtras();
		if (mExtralBundle.containsKey("isPush")) {
			// The extra must be stored as an Integer or this cast throws ClassCastException; when
			// the key is absent, isPush stays 0.
			isPush = (Integer) mExtralBundle.get("isPush");
		}
		// initView calls setContentView, so it has to run before initListener looks up views.
		initView();
		initListener();
		

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		loadData();
	}

	private void initView() {
		setContentView(R.layout.activity_market_goods_detail);
		((TextView) findViewById(R.id.title_center_text)).setText("宝贝详情");
		final ImageView iv = (ImageView) findViewById(R.id.title_right_iv);
		iv.setVisibility(View.VISIBLE);
		iv.setImageResource(R.drawable.icon_share);
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Share taps are ignored until the goods data has loaded.
				if (goodsInfo == null) {
					return;
				}
				new SharePopupWindow(MarketGoodsDetailActivity.this, iv, goodsInfo.name,
						UriUtil.shareMarketGoodsComment(goodsInfo.id), "市集商品").show();
			}
		});
		viewPager = (AutoScrollViewPager) findViewById(R.id.iv_bg_goods_detail);
		tvCurrentPhotos = (TextView) findViewById(R.id.tv_current_photos_goods_detail);
		tvPhotosNum = (TextView) findViewById(R.id.tv_photos_num_goods_detail);
		tvGoodsName = (TextView) findViewById(R.id.tv_name_goods_detail);
		tvPrice = (TextView) findViewById(R.id.tv_price_goods_detail);
		llCommentLayout = (LinearLayout) findViewById(R.id.ll_comment_goods_detail);
		ivCollect = (ImageView) findViewById(R.id.iv_collect_goods_detail);
		tvCommentCount = (TextView) findViewById(R.id.tv_comment_count);
		tvAeeAllComment = (TextView) findViewById(R.id.tv_see_all_comment);

	}

	private void initListener() {
		findViewById(R.id.title_left_icon).setOnClickListener(this);
		findViewById(R.id.tv_collect_goods_detail).setOnClickListener(this);
		ivCollect.setOnClickListener(this);
		findViewById(R.id.tv_buy_goods_detail).setOnClickListener(this);
		findViewById(R.id.tv_comment_goods_detail).setOnClickListener(this);
		findViewById(R.id.rl_comment_num_goods_detail).setOnClickListener(this);

	}

	@Override
	public void loadData() {
		super.loadData();
		// Passes null args because onCreateLoader rebuilds the URL from the login state and
		// goodsId on every call.
		getSupportLoaderManager().restartLoader(0, null, this);
	}

	@Override
	public Loader<MarketGoodsDetailRes> onCreateLoader(int arg0, Bundle bundle) {
		// A logged-out user is sent as userId 0.
		int userId=0;
		if (MyApplication.getInstance().sharedPreferencesFactory.isLogin()) {
			userId = MyApplication.getInstance().sharedPreferencesFactory
					.getUser().id;
		}
		return new MarketGoodsDetailLoader(this,
				UriUtil.getMarketGoodsDetail(userId,goodsId));
	}

	@Override
	protected void loadFinished(int action, MarketGoodsDetailRes result) {
		if (result != null) {
			if (result.isSuccess()) {
				changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
				// The same commentCount fills both the header text and the see-all link.
				tvCommentCount.setText("评价" + result.commentCount);
				tvAeeAllComment.setText("查看全部" + result.commentCount + "个评价");
				// Only the first goods entry is shown. A null or empty list, or a null first
				// entry, leaves the goods views and goodsInfo unchanged.
				if (result.goodsList != null&&result.goodsList.size()>0&&result.goodsList.get(0)!=null) {
					fillGoodsData(result.goodsList.get(0));
				}
				if (result.commentList != null) {
					fillCommentData(result.commentList);
				}

			} else {
				changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
				ToastUtil.toast(result.message);
			}
		} else {
			changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
			ToastUtil.toast("数据异常");
		}

	}

	/**
	 * 填充商品信息
	 * 
	 * @param goodsInfo
	 */
	private void fillGoodsData(final MarketGoodsInfo goodsInfo) {
		this.goodsInfo = goodsInfo;
		viewPager.setAdapter(new ShopImgAdapter(Arrays
				.asList(goodsInfo.introPhotos)));
		// The counter is split across two views: with 3 photos it reads "1/" followed by "3".
		tvCurrentPhotos.setText("1/");
		tvPhotosNum.setText("" + goodsInfo.introPhotos.length);

		viewPager
				.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageSelected(int position) {
						// The modulo maps any pager position back to a photo index. For example,
						// with 3 photos, position 4 gives 4 % 3 + 1 = 2, so the text becomes "2/".
						tvCurrentPhotos.setText(position
								% goodsInfo.introPhotos.length + 1 + "/");
					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}

				});
		viewPager.startAutoScrollTask();

		tvGoodsName.setText(goodsInfo.name);
		tvPrice.setText("" + goodsInfo.price);
		// collected == 1 shows icon_uncollect; any other value shows icon_collect_market.
		if (goodsInfo.collected == 1) {
			ivCollect.setImageResource(R.drawable.icon_uncollect);
		} else {
			ivCollect.setImageResource(R.drawable.icon_collect_market);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Auto-scroll restarts in onResume and stops in onPause, so it runs only while this screen
		// is in the foreground.
		viewPager.startAutoScrollTask();
	}

	@Override
	public void onPause() {
		super.onPause();
		viewPager.stopAutoScrollTask();
	}

	/**
	 * 填充评论信息，最多两条
	 * 
	 * @param commentList
	 */
	private void fillCommentData(List<TravelPartyCommentItem> commentList) {
		// Clears old previews so a reload replaces them instead of appending to them.
		llCommentLayout.removeAllViews();
		// Caps the previews at two. For example, with 5 comments i runs 0 and 1; with 1 comment
		// the loop runs once. A null item is skipped and not replaced, so fewer than two may show.
		for (int i = 0; i < (commentList.size() > 2 ? 2 : commentList.size()); i++) {
			TravelPartyCommentItem item = commentList.get(i);
			if (item != null) {
				View view = View.inflate(this,
						R.layout.item_comment_market_goods_detail, null);
				ImageView ivHeard = (ImageView) view
						.findViewById(R.id.iv_heard_market_goods_comment_item);
				TextView tvName = (TextView) view
						.findViewById(R.id.tv_name_goods_comment_item);
				TextView tvDate = (TextView) view
						.findViewById(R.id.tv_date_goods_comment_item);
				TextView tvContent = (TextView) view
						.findViewById(R.id.tv_content_goods_comment_item);
				// The date view is hidden, so the text set on it below never appears.
				tvDate.setVisibility(View.GONE);
				imageLoader.displayImage(item.userHeadPic, ivHeard,
						BitmapHelp
								.getDisplayImageOptions(R.drawable.touxiang_default));
				// Copied into a final local so each avatar's listener captures its own comment
				// author.
				final int userId = item.userId;
				ivHeard.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Login is checked at tap time: logged-in users go to that author's
						// dynamic page, others go to login.
						if (MyApplication.getInstance().sharedPreferencesFactory
								.isLogin()) {
							Bundle bundle = new Bundle();
							bundle.putInt("data", userId);
							goToOthers(UserDynamicActivity.class, bundle);
						} else {
							goToOthers(LoginRegisterActivity.class);
						}
					}
				});
				tvName.setText(item.userName);
				tvDate.setText(TimeUtil.jsTime(item.addTime));
				tvContent.setText(item.content);
				llCommentLayout.addView(view);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_icon:
			// Only isPush == 1 triggers exitPushActivity before finishing; the back key in
			// onBackPressed follows the same rule.
			if (isPush == 1) {
				exitPushActivity();
			}
			finish();
			break;
		case R.id.iv_collect_goods_detail:
		case R.id.tv_collect_goods_detail:// 收藏
			if (MyApplication.getInstance().sharedPreferencesFactory.isLogin()) {
				submitCollect();
			} else {
				goToOthers(LoginRegisterActivity.class);
			}
			break;
		case R.id.tv_buy_goods_detail:// 打开淘宝
			if (MyApplication.getInstance().sharedPreferencesFactory.isLogin()) {
				Intent intent = new Intent(this, WebUrlActivity.class);
				// The redirect URL is built from the user id and goodsId and opened in
				// WebUrlActivity with an empty title.
				String redirect2Taobao = UriUtil.redirect2Taobao(
						MyApplication.getInstance().sharedPreferencesFactory
								.getUser().id, goodsId);

				intent.putExtra("isUrl", redirect2Taobao);
				intent.putExtra("isTitle", "");
				startActivity(intent);
			} else {
				goToOthers(LoginRegisterActivity.class);
			}
			break;
		case R.id.tv_comment_goods_detail:// 跳转到评价界面
			if (MyApplication.getInstance().sharedPreferencesFactory.isLogin()) {
				Bundle bundle = new Bundle();
				bundle.putInt("id", goodsId);
				// type true makes the comment screen focus its input and open the keyboard after
				// its first load.
				bundle.putBoolean("type", true);
				goToOthers(MarketGoodsCommentActivity.class, bundle);

			} else {
				goToOthers(LoginRegisterActivity.class);
			}
			break;
		case R.id.rl_comment_num_goods_detail:// 跳转到评价界面，默认无输入框
			if (MyApplication.getInstance().sharedPreferencesFactory.isLogin()) {
				Bundle bundle = new Bundle();
				bundle.putInt("id", goodsId);
				// type false opens the comment screen as a plain list with no auto-focus.
				bundle.putBoolean("type", false);
				goToOthers(MarketGoodsCommentActivity.class, bundle);
			} else {
				goToOthers(LoginRegisterActivity.class);
			}
			break;
		default:
			break;
		}
	}

	private void submitCollect() {
		if (goodsInfo == null) {
			return;
		}
		mProgressBar.show();
		CollectMarketGoodsReq req = new CollectMarketGoodsReq();
		// Falls back to 0 when logged out, although onClick only reaches here after a login check.
		req.userId = MyApplication.getInstance().sharedPreferencesFactory
				.isLogin() ? MyApplication.getInstance().sharedPreferencesFactory
				.getUser().id : 0;
		// One request object serves both collect and uncollect, using type 2 with goodsId as bgId.
		req.type = 2;
		req.bgId = goodsId;
		// collected == 0 sends a collect request; any other value sends an uncollect request.
		if (goodsInfo.collected == 0) {
			collectTask = new CollectMarketGoodsTask() {

				@Override
				protected void onPostExecute(BaseEntity result) {
					mProgressBar.dismiss();
					if (result != null) {
						if (result.isSuccess()) {
							ToastUtil.toast("收藏成功");
							// Updates the local flag so the next tap sends the opposite request
							// without a reload; the event lets EventBus subscribers refresh their
							// goods collections.
							goodsInfo.collected = 1;
							ivCollect.setImageResource(R.drawable.icon_uncollect);
							EventBus.getDefault().post(
									new RefreshCollectEvent(RefreshCollectEvent.REFRESH_GOODS));
						} else {
							ToastUtil.toast(result.message);
						}
					}
				}
			};
			collectTask.execute(req);
		} else {
			unCollectTask = new UnCollectMarketGoodsTask() {

				@Override
				protected void onPostExecute(BaseEntity result) {
					mProgressBar.dismiss();
					if (result != null) {
						if (result.isSuccess()) {
							ToastUtil.toast("取消收藏成功");
							// Resets the flag to 0 so the next tap collects again; the icon and
							// event mirror the collect branch.
							goodsInfo.collected = 0;
							ivCollect.setImageResource(R.drawable.icon_collect_market);
							EventBus.getDefault().post(
									new RefreshCollectEvent(RefreshCollectEvent.REFRESH_GOODS));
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
		// Cancels any collect or uncollect request still running before the activity is torn down.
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
		if (isPush == 1) {
			exitPushActivity();
		}
		super.onBackPressed();
	}


}
