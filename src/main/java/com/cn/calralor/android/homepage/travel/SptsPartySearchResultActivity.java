/*
 * Shows party search results for a keyword passed in the intent, loading pages over HTTP rather
 * than through a loader. onCreate binds the views, reads the user id and the stored coordinates
 * once, and fills the search box with the keyword. getDatas sends those values with the page
 * index, and the callback passes the page count and the party list to the base list. Tapping a row
 * opens the party detail screen with that party's id, and tapping the search bar or cancel simply
 * closes this screen.
 */
package com.cn.calralor.android.homepage.travel;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.adapter.listviewadapter.TravelSpontaneousPartyAdapter;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.base.BaseNewListActivity;
import com.cn.calralor.commonlib.net.http.HttpCallback;
import com.cn.calralor.commonlib.net.http.HttpManager;
import com.cn.calralor.entity.TravelSpontaneousPartyRes;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

/**
 * 即兴派对 -- 搜索结果界面
 */
public class SptsPartySearchResultActivity extends
		BaseNewListActivity<TravelSpontaneousPartyRes.SpontaneousParty, TravelSpontaneousPartyRes> {

	/**
	 * Shows the current keyword only; tapping the surrounding search bar closes this screen
	 * instead of editing the text.
	 */
	@BindView(R.id.tv_search)
	TextView etSearch;
	/**
	 * Latitude and longitude are read from shared preferences in onCreate and reused for every
	 * page, so a location change is not picked up until the screen is recreated.
	 */
	private float latSp;
	private float lonSp;
	private String searchKey; // 搜索关键字
	private int userId; // 用户id

	/**
	 * Callers use this helper so the keyword always travels under the "data" key that
	 * initIntentData reads.
	 */
	public static void start(BaseActivity activity, String searchKey) {
		Bundle bundle = new Bundle();
		bundle.putString("data", searchKey);
		activity.goToOthers(SptsPartySearchResultActivity.class, bundle);
	}

	@Override
	protected void initIntentData(Bundle intent) {
		searchKey = intent.getString("data");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travel_party_search_result);
		ButterKnife.bind(this);

		// Falls back to 0 when no user is logged in, so search also works without an account.
		userId = MyApplication.getInstance().sharedPreferencesFactory.isLogin() ? MyApplication.getInstance().sharedPreferencesFactory
				.getUser().id : 0;

		latSp = MyApplication.getInstance().sharedPreferencesFactory.getLatitude();
		lonSp = MyApplication.getInstance().sharedPreferencesFactory.getLongitude();

		etSearch.setText(searchKey);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mAdapterView.setDivider(new ColorDrawable(UIUtils.getColor(R.color.background)));
		// Unlike the list screens that pass a context, this overload takes only the dp value.
		mAdapterView.setDividerHeight(DensityUtil.dip2px(10f));
		mAdapterView.setVerticalScrollBarEnabled(false);
	}

	@Override
	protected BaseListAdapter<TravelSpontaneousPartyRes.SpontaneousParty> getAdapter() {
		return new TravelSpontaneousPartyAdapter(getThisActivity());
	}

	@Override
	protected void getDatas() {
		// Each page request carries the user id, page index, longitude, latitude, the fixed string
		// "全国" and the keyword.
		HttpManager.get().url(UriUtil.getTravelSpontaneousPartyList(userId, getPageIndex(), lonSp, latSp, "全国", searchKey))
				.execute(new HttpCallback<TravelSpontaneousPartyRes>() {
					@Override
					public void onStart() {
						// The progress bar opens at request start and closes in onResponse.
						mProgressBar.show();
					}

					@Override
					public void onResponse() {
						mProgressBar.dismiss();
					}

					@Override
					public void onResultSuccess(TravelSpontaneousPartyRes result) {
						// Only the success path updates the list, so a failed request leaves the
						// rows already shown unchanged.
						setTotalPages(result.pageTotal);
						setDatas(result.activityList);
					}
				});
	}

	@Override
	public void onRealItemClick(AdapterView<?> parent, View view, int realPosition, long id) {
		Bundle bundle = new Bundle();
		// realPosition indexes getItems() directly; the detail screen reads the party id from
		// "id".
		bundle.putInt("id", getItems().get(realPosition).id);
		goToOthers(SptsPartyDetailActivity.class, bundle);
	}

    /**
     * Both views just return to the previous screen, where a new search can be entered.
     */
    @OnClick({R.id.rl_search, R.id.tv_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_search:
            case R.id.tv_cancel:
                finish();
                break;
        }
    }
}
