package com.cn.calralor.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.dynamic.fragment.DynamicFragment;
import com.cn.calralor.android.homepage.entity.HomeJumpBean;
import com.cn.calralor.android.homepage.fragment.HomePageFragment;
import com.cn.calralor.android.me.fragment.MeFragment;
import com.cn.calralor.android.merchant.fragment.MerchantListFragment;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.shopping.fragment.ShopFragment;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.base.BasePagerAdapter;
import com.cn.calralor.event.OnPauseEvent;
import com.cn.calralor.event.OnResumeEvent;
import com.cn.calralor.itf.FragmentBackHandler;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.view.GuideView;
import com.telravan.stats.StatsManager;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The main screen: five tabs, 0 home, 1 dynamic, 2 shop, 3 merchants, 4 me. The tab comes from the
 * "pageIndex" extra (in the goToOthers bundle or on the intent itself), also when the screen is
 * already open (onNewIntent). The "me" tab needs a login: logged out, the login screen opens and
 * the tab is shown after a successful login.
 */
public class MainActivity extends BaseActivity {

	public static final int PAGE_HOME = 0;
	public static final int PAGE_DYNAMIC = 1;
	public static final int PAGE_SHOP = 2;
	public static final int PAGE_MERCHANT = 3;
	public static final int PAGE_ME = 4;

	private static final int REQUEST_LOGIN_FOR_ME = 1100;
	private static final String STATE_PAGE_INDEX = "main_page_index";
	private static final String[] TAB_NAMES = {"首页", "动态", "商城", "商家", "我的"};

	/**
	 * True while a MainActivity exists (between onCreate and onDestroy); pushes and the login
	 * screen start it when it is not open.
	 */
	public static boolean isMainActivityOpen = false;

	private final TextView[] tabs = new TextView[5];
	private final Fragment[] fragments = new Fragment[5];
	private int pageIndex = PAGE_HOME;
	private int currentIndex = -1;
	private Dialog bannerDialog;

	@Override
	protected void initIntentData(Bundle bundle) {
		pageIndex = bundle.getInt("pageIndex", PAGE_HOME);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isMainActivityOpen = true;
		setContentView(R.layout.activity_main);
		tabs[PAGE_HOME] = (TextView) findViewById(R.id.tv_tab_home);
		tabs[PAGE_DYNAMIC] = (TextView) findViewById(R.id.tv_tab_dynamic);
		tabs[PAGE_SHOP] = (TextView) findViewById(R.id.tv_tab_shop);
		tabs[PAGE_MERCHANT] = (TextView) findViewById(R.id.tv_tab_merchant);
		tabs[PAGE_ME] = (TextView) findViewById(R.id.tv_tab_me);
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}

		FragmentManager fm = getSupportFragmentManager();
		if (savedInstanceState != null) {
			// The fragments come back with the activity; hold on to them instead of adding new ones.
			for (int i = 0; i < fragments.length; i++) {
				fragments[i] = fm.findFragmentByTag(tagOf(i));
			}
			pageIndex = savedInstanceState.getInt(STATE_PAGE_INDEX, pageIndex);
		}
		selectPage(pageIndex);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		Bundle data = getIntentData(intent);
		if (data.containsKey("pageIndex")) {
			selectPage(data.getInt("pageIndex", PAGE_HOME));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_PAGE_INDEX, currentIndex < 0 ? PAGE_HOME : currentIndex);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabs.length; i++) {
			if (v == tabs[i]) {
				selectPage(i);
				return;
			}
		}
	}

	/**
	 * Shows the tab's fragment (created on first use) and hides the others. The fragments stay
	 * resumed while hidden, so the one left and the one shown are told by OnPauseEvent and
	 * OnResumeEvent with their class names.
	 */
	public void selectPage(int index) {
		if (index < PAGE_HOME || index > PAGE_ME) {
			index = PAGE_HOME;
		}
		if (index == PAGE_ME && !spManager.isLogin()) {
			goToOthersForResult(LoginRegisterActivity.class, null, REQUEST_LOGIN_FOR_ME);
			if (currentIndex >= 0) {
				return;
			}
			// Opened straight onto "me" while logged out: home shows behind the login screen.
			index = PAGE_HOME;
		}
		if (index == currentIndex) {
			return;
		}
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			if (i != index && fragments[i] != null && !fragments[i].isHidden()) {
				transaction.hide(fragments[i]);
			}
		}
		if (fragments[index] == null) {
			fragments[index] = createFragment(index);
			transaction.add(R.id.fl_main_content, fragments[index], tagOf(index));
		} else {
			transaction.show(fragments[index]);
		}
		transaction.commitAllowingStateLoss();

		if (currentIndex >= 0 && fragments[currentIndex] != null) {
			EventBus.getDefault().post(new OnPauseEvent(fragments[currentIndex].getClass().getName()));
			EventBus.getDefault().post(new OnResumeEvent(fragments[index].getClass().getName()));
		}
		currentIndex = index;
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == index);
			tabs[i].setTextColor(UIUtils.getColor(i == index ? R.color.pink : R.color.gray_light));
		}
		StatsManager.onActivityTab(TAB_NAMES[index]);
	}

	private Fragment createFragment(int index) {
		switch (index) {
			case PAGE_DYNAMIC:
				return new DynamicFragment();
			case PAGE_SHOP:
				return new ShopFragment();
			case PAGE_MERCHANT:
				return new MerchantListFragment();
			case PAGE_ME:
				return new MeFragment();
			default:
				return new HomePageFragment();
		}
	}

	private static String tagOf(int index) {
		return "main_tab_" + index;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
		if (requestCode == REQUEST_LOGIN_FOR_ME && resultCode == Activity.RESULT_OK && spManager.isLogin()) {
			selectPage(PAGE_ME);
		}
	}

	@Override
	public void onBackPressed() {
		// The shown fragment may use the back key itself first (e.g. to close a filter panel).
		if (currentIndex >= 0 && fragments[currentIndex] instanceof FragmentBackHandler
				&& ((FragmentBackHandler) fragments[currentIndex]).onBackPressed()) {
			return;
		}
		super.onBackPressed();
	}

	/**
	 * Shows the home page's pop-up banners (one page each); a tap on a banner opens the screen it
	 * names through PageJumpHelp.
	 */
	public void showBanner(final List<HomeJumpBean> banners) {
		if (banners == null || banners.isEmpty() || isFinishing()) {
			return;
		}
		if (bannerDialog != null && bannerDialog.isShowing()) {
			bannerDialog.dismiss();
		}
		final Dialog dialog = new Dialog(this, R.style.confirmdialog);
		dialog.setContentView(R.layout.dialog_main_banner);
		ViewPager viewPager = (ViewPager) dialog.findViewById(R.id.vp_banner_main);
		viewPager.setAdapter(new BasePagerAdapter() {
			@Override
			public int getCount() {
				return banners.size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				final HomeJumpBean banner = banners.get(position);
				ImageView imageView = new ImageView(container.getContext());
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imageLoader.displayImage(banner.photoSrc, imageView, MyApplication.getInstance().imageOptions);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						PageJumpHelp.directJump(MainActivity.this, banner.type, banner.name, banner.content, false);
					}
				});
				container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				return imageView;
			}
		});
		dialog.findViewById(R.id.iv_close_banner_main).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		bannerDialog = dialog;
		dialog.show();
	}

	/**
	 * Shows the home guide bubble over the tab bar, once per guide version.
	 */
	public void showGuide() {
		if (spManager.hasShowHomeGuide(SplashActivity.SPLASH_GUIDE_VERSION)) {
			return;
		}
		spManager.saveHomeGuideStatus(SplashActivity.SPLASH_GUIDE_VERSION, true);
		final View tabBar = findViewById(R.id.ll_main_tab);
		tabBar.post(new Runnable() {
			@Override
			public void run() {
				if (isFinishing()) {
					return;
				}
				View guideView = new GuideView(MainActivity.this, "狗友们的精彩动态都在这里，点击看看吧", GuideView.GUIDE_STYLE_DOWN_1);
				PopupWindow popupWindow = new PopupWindow(guideView, ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, true);
				popupWindow.setOutsideTouchable(true);
				popupWindow.setBackgroundDrawable(new ColorDrawable());
				popupWindow.showAtLocation(tabBar, Gravity.BOTTOM | Gravity.LEFT,
						tabs[PAGE_DYNAMIC].getLeft(), tabBar.getHeight());
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatsManager.onMainActivityResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatsManager.onMainActivityPause(this);
	}

	@Override
	protected void onDestroy() {
		isMainActivityOpen = false;
		if (bannerDialog != null) {
			bannerDialog.dismiss();
		}
		super.onDestroy();
	}
}
