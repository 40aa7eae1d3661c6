/*
 * Shows a paged list of party comments, which the title calls 活动彩蛋, for an activity id and a party
 * type passed in the intent. onCreateLoader picks one of two loaders by that type:
 * TRAVEL_PARTY_DETAIL selects the travel-party comment URI and loader, and any other value selects
 * the spontaneous-party ones. loadFinished sets the page count, switches the view to a success or
 * failure state, and always hands a list to setDatas. The first load is started from onPostCreate
 * after the list view is styled. Tapping a commenter's avatar in a row opens that user's dynamics
 * screen.
 */
package com.cn.calralor.android.homepage.travel;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.adapter.listviewadapter.TravelPartyCommentImgAdapter;
import com.cn.calralor.android.me.UserDynamicActivity;
import com.cn.calralor.base.BaseFragmentActivity;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.TravelPartyCommentItem;
import com.cn.calralor.entity.TravelPartyCommentListRes;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.loader.SptsPartyDetailAllCommentLoader;
import com.cn.calralor.loader.TravelPartyDetailAllCommentLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取活动彩蛋列表界面
 */
public class TravelPartyCommentListActivity extends BaseListActivity<TravelPartyCommentItem, TravelPartyCommentListRes>
		implements OnItemClickListener {

	/**
	 * Values of the "type" extra; only TRAVEL_PARTY_DETAIL is tested, so any other value,
	 * including a missing extra read as 0, behaves like SPTS_PARTY_DETAIL.
	 */
	public static final int TRAVEL_PARTY_DETAIL = 1;
	public static final int SPTS_PARTY_DETAIL = 2;

	private int partyFlag;
	/**
	 * Kept as a string because both URI builders take the id in that form, read from the "id"
	 * extra.
	 */
	private String activityId; // 活动id

    @Override
    public boolean isChangeViewStatus() {
        return true;
    }

	@Override
	protected void initIntentData(Bundle intent) {
		partyFlag = intent.getInt("type");
		activityId = intent.getString("id");
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_common_title_list);
		initTitle();
	}

	private void initTitle() {
		findViewById(R.id.title_left_icon).setOnClickListener(this);
		((TextView) findViewById(R.id.title_center_text)).setText("活动彩蛋");
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mAdapterView.setDivider(new ColorDrawable(UIUtils.getColor(R.color.background)));
		mAdapterView.setDividerHeight(DensityUtil.dip2px(this, 10f));
		mAdapterView.setVerticalScrollBarEnabled(false);
        // Starts the first fetch once the list view has its divider settings.
        loadData();
	}

	@Override
	protected BaseListAdapter<TravelPartyCommentItem> getAdapter() {
		// The activity is passed as the item-click listener, so avatar taps in rows reach
		// onItemClick below.
		return new TravelPartyCommentImgAdapter(this, this);
	}

	@Override
	protected void getDatas() {
		Bundle params = new Bundle();
		params.putInt("pageIndex", getPageIndex());
		getSupportLoaderManager().restartLoader(0, params, this);
	}

	@Override
	protected void loadFinished(int action, TravelPartyCommentListRes result) {
		// Starts as an empty list so the failure and null-result paths still pass something to
		// setDatas.
		List<TravelPartyCommentItem> commantList = new ArrayList<TravelPartyCommentItem>();
		if (result != null) {
			setTotalPages(result.pageTotal); // 总页数
			if (result.isSuccess()) {
                changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
				commantList = result.commentList;
			} else {
                // A server failure shows the failed state and a toast but keeps the screen open.
                changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
                ToastUtil.toast(result.message);
			}
		} else {
            // A null result, for example when the request itself fails, shows the failed state
            // with no message.
            changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
        }
		setDatas(commantList);
	}

	@Override
	public Loader<TravelPartyCommentListRes> onCreateLoader(int action, Bundle params) {
		int curPage = 1;
		if (params != null) {
			curPage = params.getInt("pageIndex");
		}
		// Assumes a logged-in user, because getUser().id is read without a check.
		int userId = MyApplication.getInstance().sharedPreferencesFactory.getUser().id;
		// Example: type 1 loads with getTravelPartyDetailCommentList, while type 2 loads with
		// getSptsPartyDetailAllComment.
		return (partyFlag == TRAVEL_PARTY_DETAIL) ? new TravelPartyDetailAllCommentLoader(this, UriUtil
				.getTravelPartyDetailCommentList(userId, activityId, curPage))
				: new SptsPartyDetailAllCommentLoader(this, UriUtil.getSptsPartyDetailAllComment(userId, activityId,
						curPage));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_icon:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(int position, Object t, View v) {
		// Clicks that arrive with no view are ignored, since the view id decides the action.
		if (v != null) {
			switch (v.getId()) {
			case R.id.iv_heard_comment_stps_party_detail: // 点击评论人头像
			{
				Bundle bundle = new Bundle();
				// t is the clicked row's item, and its commenter's userId goes under "data" for
				// UserDynamicActivity.
				bundle.putInt("data", ((TravelPartyCommentItem) t).userId);
				goToOthers(UserDynamicActivity.class, bundle);
			}
				break;
			}
		}
	}
}
