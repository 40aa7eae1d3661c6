/*
 * Lists the user's walk records grouped by day, one page at a time, with links to the daily
 * ranking and to each single walk. getDatas restarts loader 0 with the current page index, and
 * onCreateLoader turns that into a request URL for the logged-in user. loadFinished hides the
 * progress dialog, stores the page count and passes the rows to setDatas. It passes an empty list
 * when the request fails.
 */
package com.cn.calralor.android.walk;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.walk.adapter.WalkDayRecordAdapter;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.WalkDayRecord;
import com.cn.calralor.entity.WalkRecordRes;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.loader.WalkRecordLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class WalkRecordActivity extends BaseListActivity<WalkDayRecord, WalkRecordRes> implements OnItemClickListener<WalkDayRecord> {

    @Override
    protected void initIntentData(Bundle bundle) {
        super.initIntentData(bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.title_center_text)).setText("遛狗记录");
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        TextView tvRight = (TextView) findViewById(R.id.title_right_tv);
        tvRight.setText("排行榜");
        tvRight.setOnClickListener(this);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The list divider is a 10 dp gap in the background color, which separates the day groups.
        mAdapterView.setDivider(new ColorDrawable(UIUtils.getColor(R.color.background)));
        mAdapterView.setDividerHeight(DensityUtil.dip2px(10));
    }

    @Override
    protected BaseListAdapter<WalkDayRecord> getAdapter() {
        // The activity passes itself as the adapter's click listener, so taps on day rows reach
        // onItemChildClick.
        return new WalkDayRecordAdapter(this, this);
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", getPageIndex());
        // restartLoader replaces the previous loader for id 0, so each call fetches the page named
        // in the new bundle.
        getSupportLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    protected void loadFinished(int id, WalkRecordRes result) {
        // The progress dialog shown in onCreateLoader is dismissed here, on success and on
        // failure.
        mProgressBar.dismiss();
        List<WalkDayRecord> datas = new ArrayList<>();
        if (null != result) {
            setTotalPages(result.pageTotal);
            if (result.isSuccess()) {
                datas.addAll(result.dayWalkList);
            } else {
                ToastUtil.toast(result.message);
            }
        }
        // setDatas is called even when the result is null or failed, then with an empty list.
        setDatas(datas);
    }

    @Override
    public Loader<WalkRecordRes> onCreateLoader(int id, Bundle args) {
        mProgressBar.show();
        // Without arguments the first page, 1, is requested.
        int pageIndex = args == null ? 1 : args.getInt("pageIndex");
        // spManager.getUser() must not be null here, because its id goes into the request URL.
        int userId = spManager.getUser().id;
        return new WalkRecordLoader(this, UriUtil.getWalkRecord(userId, pageIndex));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_icon) {
            finish();
        } else if (v.getId() == R.id.title_right_tv) {
            goToOthers(WalkDayRankingActivity.class);
        }
    }

    @Override
    public void onRealItemClick(AdapterView<?> parent, View view, int realPosition, long id) {

    }

    @Override
    public void onItemChildClick(int position, WalkDayRecord item, View v) {
        // The day's addTime goes to the ranking screen under "info", together with type 1.
        if (v.getId() == R.id.tv_see_day_ranking) {
            Bundle bundle = new Bundle();
            bundle.putLong("info", item.addTime);
            bundle.putInt("type", 1);
            goToOthers(WalkDayRankingActivity.class, bundle);
        } else if (v.getId() == R.id.lv_walk_record) {
            Bundle bundle = new Bundle();
            // The walk id is taken from item.walkList at index position and sent under the "id"
            // key that WalkDogEndActivity reads.
            bundle.putInt("id", item.walkList.get(position).id);
            goToOthers(WalkDogEndActivity.class, bundle);
        }
    }
}
