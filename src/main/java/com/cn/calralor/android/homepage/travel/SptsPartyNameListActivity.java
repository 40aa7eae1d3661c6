/*
 * Shows the paged list of name entries for one party, whose id comes from the intent. getDatas
 * restarts loader 0 with the current page, and onCreateLoader builds the request URI from the
 * logged-in user's id, the party id and that page. loadFinished hands the entries to the base list
 * through setTotalPages and setDatas, or shows the server message and closes on failure. When
 * opened from a push, leaving by the title icon or the back key first calls exitPushActivity.
 */
package com.cn.calralor.android.homepage.travel;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.adapter.listviewadapter.SptsPartyNameListAdapter;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.SptsPartyNameListRes;
import com.cn.calralor.loader.SptsPartyNameListLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 即兴派对 -- 名单
 */
public class SptsPartyNameListActivity extends BaseListActivity<SptsPartyNameListRes.NameOrder, SptsPartyNameListRes> {
    private SptsPartyNameListAdapter partyAdapter;
	/**
	 * Read from the "id" extra in initIntentData and sent with every page request, so it must be
	 * set before the first load.
	 */
	private int partyId; // 即兴派对id
	/**
	 * Stays 0 unless the extras carry "isPush"; only the value 1 triggers exitPushActivity on
	 * leaving.
	 */
	private Integer isPush = 0; // 是否是推送进来的

	protected void initIntentData(Bundle intent) {
		partyId = intent.getInt("id");
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		// Push launches add this key, and ordinary launches may leave it out, so the default of 0
		// is kept.
		if (bundle.containsKey("isPush")) {
			isPush = (Integer) bundle.get("isPush");
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_common_title_list);
		initTitle();
	}

	private void initTitle() {
		findViewById(R.id.title_left_icon).setOnClickListener(this);
		((TextView) findViewById(R.id.title_center_text)).setText("参与名单");
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The divider uses the background colour, so each 10dp gap between rows looks like spacing
		// rather than a line.
		mAdapterView.setDivider(new ColorDrawable(UIUtils.getColor(R.color.background)));
		mAdapterView.setDividerHeight(DensityUtil.dip2px(this, 10f));
		mAdapterView.setVerticalScrollBarEnabled(false);
	}

	@Override
	protected BaseListAdapter<SptsPartyNameListRes.NameOrder> getAdapter() {
		partyAdapter = new SptsPartyNameListAdapter(this);
		return partyAdapter;
	}

	@Override
	protected void getDatas() {
		Bundle params = new Bundle();
		params.putInt("pageIndex", getPageIndex());
		// Restarting instead of initialising makes the loader pick up the new page index on each
		// call.
		getSupportLoaderManager().restartLoader(0, params, this);
	}

	@Override
	protected void loadFinished(int action, SptsPartyNameListRes result) {
		// Starts empty so that setDatas still runs with a list when the result is null or failed.
		List<SptsPartyNameListRes.NameOrder> data = new ArrayList<>();
		if (result != null) {
			// Set before the success check, so the page count is updated even when the server
			// reports failure.
			setTotalPages(result.pageTotal);
			if (result.isSuccess()) {
				data.addAll(result.orderList);
			} else {
				ToastUtil.toast(result.message);
				// On failure the message is shown and the screen closes, but the empty list is
				// still passed on below.
				finish();
			}
		}
		setDatas(data);
	}

	@Override
	public Loader<SptsPartyNameListRes> onCreateLoader(int action, Bundle params) {
		// Page 1 is used when no params bundle is given.
		int curPage = 1;
		if (params != null) {
			curPage = params.getInt("pageIndex");
		}
		// Assumes a logged-in user, because getUser().id is read directly.
		int userId = MyApplication.getInstance().sharedPreferencesFactory.getUser().id;
		return new SptsPartyNameListLoader(this, UriUtil.sptsPartyNameList(userId, partyId, curPage));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_icon:
			// Only a push launch needs exitPushActivity before the normal finish.
			if (isPush == 1) {
				exitPushActivity();
			}
			finish();
			break;
		}
	}

	/**
	 * Mirrors the title-icon handling, so both ways out behave the same for push launches.
	 */
	public void onBackPressed() {
		if (isPush == 1) {
			exitPushActivity();
		}
		super.onBackPressed();
	}
}
