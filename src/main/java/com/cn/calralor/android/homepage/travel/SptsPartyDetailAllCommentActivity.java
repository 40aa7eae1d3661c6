/*
 * Paged list of comments for one party, identified by the string "id" extra. BaseListActivity
 * drives the paging. getDatas restarts loader 0 with the current page index, onCreateLoader builds
 * SptsPartyDetailAllCommentLoader from the logged-in user's id, activityId and that page, and
 * loadFinished passes the rows to setDatas while switching the view between its success and fail
 * states. Tapping a commenter's avatar in a row opens that user's dynamic page.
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
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class SptsPartyDetailAllCommentActivity extends BaseListActivity<TravelPartyCommentItem, TravelPartyCommentListRes> implements OnItemClickListener {

    private String activityId;

    @Override
    public boolean isChangeViewStatus() {
        return true;
    }

    @Override
    protected void initIntentData(Bundle bundle) {
        // Kept as a string and placed unchanged into the request URL.
        activityId = bundle.getString("id");
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_common_title_list);
        initTitle();
    }

    private void initTitle() {
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title_center_text);
        title.setText("活动彩蛋");
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // List styling is applied before the first load: background-coloured gaps 10dp tall and no
        // scroll bar.
        mAdapterView.setDivider(new ColorDrawable(UIUtils.getColor(R.color.background)));
        mAdapterView.setDividerHeight(DensityUtil.dip2px(this, 10));
        mAdapterView.setVerticalScrollBarEnabled(false);
        loadData();
    }

    @Override
    protected BaseListAdapter<TravelPartyCommentItem> getAdapter() {
        // The activity is passed twice, once as context and once as the OnItemClickListener, so
        // avatar taps inside rows reach onItemClick.
        return new TravelPartyCommentImgAdapter(this, this);
    }

    @Override
    protected void getDatas() {
        Bundle args = new Bundle();
        args.putInt("pageIndex", getPageIndex());
        // restartLoader replaces loader 0, so every page request runs again with the new page
        // index.
        getSupportLoaderManager().restartLoader(0, args, this);
    }

    @Override
    protected void loadFinished(int action, TravelPartyCommentListRes result) {
        List<TravelPartyCommentItem> data = new ArrayList<>();
        if (result != null) {
            // The page total is stored even when the request failed.
            setTotalPages(result.pageTotal);
            if (result.isSuccess()){
                changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
                // On success, data takes whatever commentList holds; on failure, setDatas still
                // receives an empty list.
                data = result.commentList;
            } else {
                changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
                ToastUtil.toast(result.message);
            }
        } else {
            changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
        }
        setDatas(data);
    }
    @Override
    public Loader<TravelPartyCommentListRes> onCreateLoader(int i, Bundle bundle) {
        int pageIndex;
        // A load started without arguments defaults to page 1.
        if (bundle == null)
            pageIndex = 1;
        else
            pageIndex = bundle.getInt("pageIndex");
        return new SptsPartyDetailAllCommentLoader(this, UriUtil.getSptsPartyDetailAllComment(MyApplication.getInstance().sharedPreferencesFactory.getUser().id, activityId, pageIndex));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(int i, Object o, View view) {
        // Taps without a view, or on any view other than the avatar, are ignored.
        if (view != null) {
            switch (view.getId()) {
                case R.id.iv_heard_comment_stps_party_detail:
                    Bundle bundle = new Bundle();
                    bundle.putInt("data", ((TravelPartyCommentItem) o).userId);
                    goToOthers(UserDynamicActivity.class, bundle);
                    break;
            }
        }
    }
}
