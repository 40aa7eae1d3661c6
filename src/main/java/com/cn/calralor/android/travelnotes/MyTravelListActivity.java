/*
 * Shows the user's travel notes in three tabs (released, drafts, collected), each backed by a
 * fragment in a pager that the tab rows switch between. Tapping a tab row moves the pager, and the
 * page-change listener then updates which row is selected and which divider shows. The title's
 * right icon opens note creation, but only once the user's profile info is complete. The page to
 * open first can be passed in through the intent bundle.
 */
package com.cn.calralor.android.travelnotes;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.calralor.R;
import com.cn.calralor.android.me.fragment.CollectTravelsFragment;
import com.cn.calralor.android.travelnotes.fragment.DraftTravelsFragment;
import com.cn.calralor.android.travelnotes.fragment.ReleasedTravelsFragment;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.dialog.ToComplateInfoDialog;
import com.cn.calralor.view.MyViewPager;

public class MyTravelListActivity extends BaseActivity {
	@BindView(R.id.divider_has_push) View pushDivider;
	@BindView(R.id.rl_has_push) View rlHasPush;
	@BindView(R.id.divider_draft) View draftDivider;
	@BindView(R.id.rl_draft) View rlDraft;
	@BindView(R.id.divider_collect) View collectDivider;
	@BindView(R.id.rl_collect) View rlCollect;

	@BindView(R.id.viewpager) MyViewPager viewPager;
	@BindView(R.id.tv_push_count) TextView tvHasPushCount;
	@BindView(R.id.tv_draft_count) TextView tvDraftCount;
	@BindView(R.id.tv_collect_count) TextView tvCollectCount;
	/**
	 * Starting tab index from the intent's "pageIndex"; read once in onCreate.
	 */
	protected int currentIndex;

	@Override
	protected void initIntentData(Bundle bundle) {
		currentIndex = bundle.getInt("pageIndex");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// finish() only schedules the close, so the layout and pager below are still built for a
		// logged-out user.
		if(!spManager.isLogin()){
			finish();
		}
		setContentView(R.layout.activity_travel_notes_list);
		ButterKnife.bind(this);
		
		((TextView) findViewById(R.id.title_center_text)).setText("我的游记");
		ImageView ivCreate = (ImageView) findViewById(R.id.title_right_iv);
		ivCreate.setImageResource(R.drawable.icon_create_travels);
		ivCreate.setOnClickListener(this);
		ivCreate.setVisibility(View.VISIBLE);
		
		// Marks the first tab by hand, since the listener below only reacts to later page changes.
		rlHasPush.setSelected(true);
		viewPager.setLocked(true);
		viewPager.setAdapter(new MyTabAdapter(getSupportFragmentManager()));
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Highlights exactly one row and shows only its divider, e.g. position 1 selects
				// the draft row and shows the draft divider. INVISIBLE keeps the hidden dividers'
				// space in the layout.
				rlHasPush.setSelected(position == 0 ? true : false);
				rlDraft.setSelected(position == 1 ? true : false);
				rlCollect.setSelected(position == 2 ? true : false);
				pushDivider.setVisibility(position == 0 ? View.VISIBLE: View.INVISIBLE);
				draftDivider.setVisibility(position == 1 ? View.VISIBLE: View.INVISIBLE);
				collectDivider.setVisibility(position == 2 ? View.VISIBLE: View.INVISIBLE);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
		// Page 0 is already shown after setAdapter, so only a positive index needs a jump;
		// "pageIndex" 2 opens the collected tab.
		if (currentIndex > 0) {
			viewPager.setCurrentItem(currentIndex);
		}
	}
	
	@OnClick({R.id.title_left_icon, R.id.title_right_iv, R.id.rl_has_push, R.id.rl_draft, R.id.rl_collect})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_icon:
			finish();
			break;
		case R.id.title_right_iv:
			// Incomplete profile info shows the dialog and returns, so the create screen is not
			// opened.
			if (!spManager.isInfoCompleted()) {
				new ToComplateInfoDialog(getThisActivity()).show();
				return;
			}
			goToOthers(CreateTracelNotesActivity.class);
			break;
		case R.id.rl_has_push:
			// false switches without a scroll animation; onPageSelected still fires and updates
			// the tab rows.
			viewPager.setCurrentItem(0,false);
			break;
		case R.id.rl_draft:
			viewPager.setCurrentItem(1,false);
			break;
		case R.id.rl_collect:
			viewPager.setCurrentItem(2,false);
			break;
		}
	}
	/**
	 * Sets only the released and draft counters; the collected counter is not touched here.
	 */
	public void setTextCount(String citeCount,String beCiteCount) {
		tvHasPushCount.setText(citeCount);
		tvDraftCount.setText(beCiteCount);
	}
	
	static class MyTabAdapter extends FragmentPagerAdapter{
		MyTabAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			// Any position other than 0 or 1 yields the collected fragment; getCount limits
			// positions to 0 to 2, matching the three tab rows.
			return position == 0 ? new ReleasedTravelsFragment() : (position == 1 ? new DraftTravelsFragment() : new CollectTravelsFragment());
		}
		@Override
		public int getCount() {
			return 3;
		}
		
	}
}
