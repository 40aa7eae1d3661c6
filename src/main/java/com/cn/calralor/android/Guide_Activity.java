/*
 * Builds the guide in code: one centred text page for each PAGES entry and one indicator dot per
 * page. The dot row and the enter button follow the selected page through showPage, which runs
 * once at start and again on every page change.
 */
package com.cn.calralor.android;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.base.BasePagerAdapter;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.UIUtils;

/**
 * First-run guide, opened by SplashActivity while the first-open flag of its guide version is set.
 * A few pages are swiped through; "立即体验" on the last one clears the flag, so the guide is not
 * shown again for this version, and opens MainActivity.
 */
public class Guide_Activity extends BaseActivity {

	/**
	 * One page per entry; adding an entry adds a page and a dot, and the last entry always carries
	 * the enter button.
	 */
	private static final String[] PAGES = {
			"带着狗狗去旅行\n发现身边的宠物友好商家",
			"狗友聚会、自驾出游\n和狗狗一起出发",
			"记录狗狗的每一天\n分享给更多狗友",
	};

	private LinearLayout llDots;
	private TextView tvEnter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		ViewPager viewPager = (ViewPager) findViewById(R.id.vp_guide);
		llDots = (LinearLayout) findViewById(R.id.ll_guide_dots);
		tvEnter = (TextView) findViewById(R.id.tv_guide_enter);
		tvEnter.setOnClickListener(this);

		// Each dot is 8 dp converted to pixels, with half that as margin on each side, so the dots
		// sit 8 dp apart.
		for (int i = 0; i < PAGES.length; i++) {
			View dot = new View(this);
			int size = DensityUtil.dip2px(8);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.leftMargin = lp.rightMargin = size / 2;
			llDots.addView(dot, lp);
		}

		viewPager.setAdapter(new BasePagerAdapter() {
			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				TextView page = new TextView(container.getContext());
				page.setGravity(Gravity.CENTER);
				page.setTextSize(22);
				page.setLineSpacing(0, 1.4f);
				page.setTextColor(UIUtils.getColor(R.color.black_normal));
				page.setBackgroundColor(UIUtils.getColor(R.color.white));
				page.setText(PAGES[position]);
				container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				return page;
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
		// onPageSelected is not called for the first page, so its state is set here by hand.
		showPage(0);
	}

	private void showPage(int position) {
		for (int i = 0; i < llDots.getChildCount(); i++) {
			// The selected dot is pink and the others are grey.
			llDots.getChildAt(i).setBackgroundResource(i == position ? R.color.pink : R.color.gray_d9);
		}
		boolean isLast = position == PAGES.length - 1;
		tvEnter.setVisibility(isLast ? View.VISIBLE : View.GONE);
		// On the last page the dots are hidden and the enter button shown; on every other page it
		// is the reverse.
		llDots.setVisibility(isLast ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_guide_enter) {
			// The flag is cleared before leaving, so SplashActivity skips the guide on the next
			// start of this version.
			spManager.setIsFirstOpen(SplashActivity.SPLASH_GUIDE_VERSION, false);
			goToOthersF(MainActivity.class);
		}
	}
}
