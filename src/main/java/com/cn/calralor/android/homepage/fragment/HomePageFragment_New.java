/*
 * Loads the home page data for the current user (id 0 when logged out) through a loader, then
 * fills its layout with child section fragments that read their data back from this fragment
 * through the getter methods. Each section's child is created once, when its list first arrives
 * with content. On later loads only the enjoy/topic child is pushed new data. Reloads come from
 * RefreshEvent posts naming this class, limited to one per 500 ms, and from onViewCreated. A
 * server flag can force a logout, which unregisters the push device, logs out of the chat SDK and
 * clears the stored user. The last good result is kept in the saved instance state.
 */
package com.cn.calralor.android.homepage.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.gbuy.GBusinessEnjoyDetailActivity;
import com.cn.calralor.base.BaseLoadFragment;
import com.cn.calralor.base.BaseSharedPreferences;
import com.cn.calralor.dialog.SignDialog;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.HomePageBean_NEW2;
import com.cn.calralor.event.RefreshDynamicList;
import com.cn.calralor.event.RefreshEvent;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.ClickServiceTask;
import com.cn.calralor.loader.HomePageNew2Loader;
import com.cn.calralor.loader.LogoutTask;
import com.cn.calralor.utils.LogUtils;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UriUtil;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePageFragment_New extends BaseLoadFragment<HomePageBean_NEW2> {
	/**
	 * Starts as an empty bean and is replaced only by a non-null result (a successful load or
	 * restored state), so getTopData can read it without a null check.
	 */
	private HomePageBean_NEW2 result = new HomePageBean_NEW2();
	private ClickServiceTask clickServiceTask;
	private View rootView;
	private HomeTopFragment homeTopFragment; // 顶部广告数据
	private HomeFunctionFragment homeFunctionFragment; // 功能区域
	private HomeMerchantFragment homeMerchantFragment; // 狗狗景点
	private HomeEnjoyTopicFragment homeEnjoyTopicFragment; // 乐活社区 乐活项目
	private HomeRecommendFragment homeRecommendFragment; // 底部推荐
	private HomeMarketFragment homeMarketFragment; // 宠品市场
	private HomeNewsFragment homeNewsFragment; // 新闻资讯
	/**
	 * Time in milliseconds of the last reload that was let through, used to drop reloads that come
	 * less than 500 ms apart.
	 */
	private long lastRefreshTime;
	private LogoutTask logoutTask;
	private int userId;
	private BaseSharedPreferences sp;
	private String pushId;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the last loaded bean so a recreated fragment can restore it in onViewCreated
		// before reloading.
		outState.putSerializable("data", result);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_home_new2, container, false);
		// Registered here and unregistered in onDestroyView, so events are received only while the
		// view exists.
		EventBus.getDefault().register(this);
		sp = MyApplication.getInstance().sharedPreferencesFactory;
		userId = sp.getUser().id;
		pushId = sp.getPushCid();
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (savedInstanceState != null && savedInstanceState.containsKey("data")) {
			result = (HomePageBean_NEW2) savedInstanceState.getSerializable("data");
		}
		mProgressBar.show();
		// Calls the handler directly with this class's own name so the first load passes the same
		// name check; lastRefreshTime is still 0, so the 500 ms throttle lets it through.
		onEventMainThread(new RefreshEvent(getClass().getName()));
		loginChatUI();
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		if (clickServiceTask != null) {
			clickServiceTask.cancel(true);
		}
		super.onDestroyView();
	}

	@Override
	protected void loadFinished(int action, HomePageBean_NEW2 result) {
		mProgressBar.dismiss();
		if (result == null || !result.isSuccess()) {
			ToastUtil.toast(result);
		} else {
			// A forced logout still stores and shows the new result; the sign-in dialog is skipped
			// in that case.
			if (result.loginout == 1) {
				logoutServer();
			} else if (result.addIntegral > 0) {
				// Shows the points just gained, e.g. addIntegral 5 gives "+5".
				new SignDialog(baseActivity, "+" + result.addIntegral).show();
			}
			// Must be assigned before refreshView, because new children and
			// homeEnjoyTopicFragment.refresh read the data through the getters on this field.
			this.result = result;
			refreshView(result);
		}
	}

	/**
	 * With a push id, the server is told to drop the device first, and the local logout runs only
	 * if that call succeeds; a failed call leaves the user logged in. With no push id, the local
	 * logout runs at once.
	 */
	private void logoutServer() {
		if (!TextUtils.isEmpty(pushId)) {
			mProgressBar.show();
			logoutTask = new LogoutTask(new OnPostResultListener<BaseEntity>() {

				@Override
				public void onPostResult(BaseEntity result) {
					mProgressBar.dismiss();
					if (result != null && result.isSuccess()) {
						logoutMethod();
					}
				}
			});
			logoutTask.execute(UriUtil.reputUserDeviceService(pushId));
		} else {
			logoutMethod();
		}
	}

	private void logoutMethod() {
		// 环信退出
		try {
			// Wrapped in try so that a failure here does not stop the chat logout and the clearing
			// of stored login data below.
			EMChatManager.getInstance().deleteAllConversation();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (EMChat.getInstance().isLoggedIn()) {
			EMChatManager.getInstance().logout();
		}
		sp.saveLoginState(false);
		sp.saveUser(null);
		sp.savePet(null);
		// Lets other subscribers reload their lists for the logged-out state.
		EventBus.getDefault().post(new RefreshDynamicList());
	}

	private void refreshView(HomePageBean_NEW2 result) {

		if (result != null) {

			sp.saveString("gameUrl", result.gameUrl);

			// Unlike the other sections, the top banner child is created for a non-null list even
			// when it is empty.
			if (result.topList != null && homeTopFragment == null) {
				homeTopFragment = new HomeTopFragment();
				replaceFragment(R.id.fl_top, homeTopFragment, false);
			}

			if (result.functionList != null && result.functionList.size() > 0) {
				if (homeFunctionFragment == null) {
					homeFunctionFragment = new HomeFunctionFragment();
					replaceFragment(R.id.fl_index, homeFunctionFragment, false);
				}
			}

			if (result.homeMerchantList != null && result.homeMerchantList.size() > 0) {
				if (homeMerchantFragment == null) {
					homeMerchantFragment = new HomeMerchantFragment();
					// A section's container is made visible only when its child is first created
					// here.
					rootView.findViewById(R.id.fl_merchant_index).setVisibility(View.VISIBLE);
					replaceFragment(R.id.fl_merchant_index, homeMerchantFragment, false);
				}
			}

			// Shown when topicList exists, even if empty, or when enjoyList has at least one
			// entry.
			if (result.topicList != null || (result.enjoyList != null && result.enjoyList.size() > 0)) {
				if (homeEnjoyTopicFragment == null) {
					homeEnjoyTopicFragment = new HomeEnjoyTopicFragment();
					rootView.findViewById(R.id.fl_enjoy_topic).setVisibility(View.VISIBLE);
					replaceFragment(R.id.fl_enjoy_topic, homeEnjoyTopicFragment, false);
				} else {
					// Only this section is updated on later loads; it gets the first enjoy and
					// first topic entries of the newly stored result.
					homeEnjoyTopicFragment.refresh(getEnjoyData(), getTopicData());
				}
			}

			if (result.exploreList != null && result.exploreList.size() > 0) {
				if (homeMarketFragment == null) {
					homeMarketFragment = new HomeMarketFragment();
					rootView.findViewById(R.id.fl_market).setVisibility(View.VISIBLE);
					replaceFragment(R.id.fl_market, homeMarketFragment, false);
				}
			}

			if (result.newsList != null && result.newsList.size() > 0) {
				if (homeNewsFragment == null) {
					homeNewsFragment = new HomeNewsFragment();
					rootView.findViewById(R.id.fl_news).setVisibility(View.VISIBLE);
					replaceFragment(R.id.fl_news, homeNewsFragment, false);
				}
			}


			if (result.bottomList != null && result.bottomList.size() > 0) {
				if (homeRecommendFragment == null) {
					homeRecommendFragment = new HomeRecommendFragment();
					// The list reads its type from "id": 2 lists the deals in progress, the page
					// LimitEnjoyHomeActivity opens on.
					Bundle bundle = new Bundle();
					bundle.putInt("id", 2);
					homeRecommendFragment.setArguments(bundle);
					rootView.findViewById(R.id.fl_recommend).setVisibility(View.VISIBLE);
					replaceFragment(R.id.fl_recommend, homeRecommendFragment, false);
				}
			}
		}
	}

	@Override
	public Loader<HomePageBean_NEW2> onCreateLoader(int i, Bundle bundle) {
		// Requests the data for the logged-in user's id, or for id 0 when nobody is logged in.
		return new HomePageNew2Loader(baseActivity, UriUtil.getHomePageNew2(MyApplication.getInstance().sharedPreferencesFactory.isLogin() ? MyApplication
				.getInstance().sharedPreferencesFactory.getUser().id : 0));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_enjoy:
			if (Tools.isConnectNet(baseActivity)) {
				// Opens the detail page for the enjoyId of the first homeIndexList entry; it does
				// nothing when that list is missing or empty.
				if (result != null && result.homeIndexList != null && !result.homeIndexList.isEmpty()) {
					Bundle bundle1 = new Bundle();
					bundle1.putInt("id", result.homeIndexList.get(0).enjoyId);
					goToOthers(GBusinessEnjoyDetailActivity.class, bundle1);
				}
			} else {
				ToastUtil.toast("请检查网络连接");
			}
			break;
		}
	}

	/**
	 * Sends a click-statistics request for the given type and id and ignores the reply; the task
	 * is kept so onDestroyView can cancel the latest one.
	 */
	public void sensus(int type, int id) {
		clickServiceTask = new ClickServiceTask(new OnPostResultListener<BaseEntity>() {

			@Override
			public void onPostResult(BaseEntity result) {

			}
		});
		clickServiceTask.execute(UriUtil.clickService(type, id));
	}


	// 已登录应用时自动登录环信，未登录时退出环信
	private void loginChatUI() {
		if (MyApplication.getInstance().sharedPreferencesFactory.isLogin()) {
			LogUtils.d("main2", "isLogin app");
			if (EMChat.getInstance() != null && !EMChat.getInstance().isLoggedIn()) {
				// The chat account name is the user id as a string, and the password is the user's
				// uuid.
				final String userName = "" + sp.getUser().id;
				final String password = sp.getUser().uuid;
				EMChatManager.getInstance().login("" + userName, password, new EMCallBack() {

					@Override
					public void onSuccess() {
						// Conversations are loaded on the UI thread rather than on the thread that
						// runs the callback.
						baseActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								EMChatManager.getInstance().loadAllConversations();
								LogUtils.d("main2", "登陆聊天服务器成功！");
							}
						});
					}

					@Override
					public void onProgress(int progress, String status) {
					}

					@Override
					public void onError(int code, String message) {
						LogUtils.d("main2", "登陆聊天服务器失败！" + "userName:" + userName);
					}
				});
			}
		} else {
			// When the app is logged out, any chat session that is still open is closed as well.
			if (EMChat.getInstance().isLoggedIn()) {
				try {
					EMChatManager.getInstance().logout();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RefreshEvent event) {
		// Ignores refresh events meant for other classes.
		if (event != null && event.className.equals(getClass().getName())) {
			// For example, events at 1000 ms and 1300 ms: the second is dropped (300 ≤ 500). An
			// event at 1600 ms is let through (600 > 500). Restarting loader 0 discards any load
			// still running.
			if (System.currentTimeMillis() - lastRefreshTime > 500) {
				lastRefreshTime = System.currentTimeMillis();
				getLoaderManager().restartLoader(0, null, this);
			}
		}
	}

	/**
	 * 获取广告
	 */
	public List<HomePageBean_NEW2.JumpBean> getTopData() {
		return result.topList;
	}

	/**
	 * 商家信息
	 */
	public List<HomePageBean_NEW2.HomeMerchant> getHomeMerchantData() {
		return result != null ? result.homeMerchantList : null;
	}

	public List<HomePageBean_NEW2.Function> getHomeFunctionData() {
		return result != null ? result.functionList : null;
	}

	public HomePageBean_NEW2.HomeIndex getHomeIndexData() {
		// The single-item getters return the first element, or null when the result or list is
		// missing or empty.
		return (result != null && result.homeIndexList != null && !result.homeIndexList.isEmpty()) ? result.homeIndexList.get(0) : null;
	}

	/**
	 * 乐活
	 */
	public HomePageBean_NEW2.Enjoy getEnjoyData() {
		return (result != null && result.enjoyList != null && !result.enjoyList.isEmpty()) ? result.enjoyList.get(0) : null;
	}

	/**
	 * 乐活项目
	 */
	public HomePageBean_NEW2.Topic getTopicData() {
		return (result != null && result.topicList != null && !result.topicList.isEmpty()) ? result.topicList.get(0) : null;
	}

	public List<HomePageBean_NEW2.Market> getMarketData() {
		return result != null ? result.exploreList : null;
	}

	public List<HomePageBean_NEW2.News> getNewsData() {
		return result != null ? result.newsList : null;
	}

	public List<HomePageBean_NEW2.JumpBean> getRecommendData() {
		return result != null ? result.bottomList : null;
	}

}
