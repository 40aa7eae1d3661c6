/*
 * Shows a paged two-column grid of recommended cities and opens CityFirstLevelActivity for the
 * tapped city. The base grid class drives paging: getDatas passes its page index to the loader
 * through a bundle, onCreateLoader builds the request URL from it, and loadFinished returns the
 * page's items and the total page count through setTotalPages and setDatas.
 */
package com.cn.calralor.android.homepage.city;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.adapter.listviewadapter.CityListAdapter;
import com.cn.calralor.base.BaseFragmentActivity;
import com.cn.calralor.base.BaseGridActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.CityListRes;
import com.cn.calralor.loader.CityRecommendListLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;

public class CityListActivity extends BaseGridActivity<CityListRes.CityItem, CityListRes> {

     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_center_text)).setText("城市");
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The grid is styled after onCreate has set the layout, and only then is the first page
        // requested.
        mAdapterView.setNumColumns(2);
        mAdapterView.setBackgroundColor(UIUtils.getColor(R.color.white));
        mAdapterView.setVerticalScrollBarEnabled(false);
        mAdapterView.setPadding(DensityUtil.dip2px(10.0f), 0, DensityUtil.dip2px(10.0f), DensityUtil.dip2px(10.0f));
        mAdapterView.setSelector(R.drawable.selector_card_bg);
        loadData();
    }

    @Override
    protected BaseListAdapter<CityListRes.CityItem> getAdapter() {
        return new CityListAdapter(this);
    }

    @Override
    public Loader<CityListRes> onCreateLoader(int id, Bundle args) {
        // Without args the loader asks for page 1.
        int pageIndex = args == null ? 1 : args.getInt("pageIndex");
        return new CityRecommendListLoader(this, UriUtil.cityRecommentList(pageIndex));
    }

    @Override
    protected void loadFinished(int action, CityListRes result) {
        // setDatas is called for every result, with an empty list on failure, so the base class
        // always receives a page.
        ArrayList<CityListRes.CityItem> datas = new ArrayList<>();
        if (result != null) {
            if (result.isSuccess()) {
                changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
                setTotalPages(result.pageTotal);
                datas.addAll(result.exploreList);
            } else {
                changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
                ToastUtil.toast(result.message);
            }
        } else {
            changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
            // A null result is reported with a generic message.
            ToastUtil.toast("error");
        }
        setDatas(datas);
    }

    @Override
    public boolean isChangeViewStatus() {
        return true;
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", getPageIndex());
        // Restarting loader 0 with new args makes each page a fresh request.
        getSupportLoaderManager().restartLoader(0, bundle, this);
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside the loaded items are ignored.
        if (position >= 0 && position < getItems().size()) {
            Bundle bundle = new Bundle();
            // The city id goes under "id", the key CityFirstLevelActivity reads in initIntentData.
            bundle.putInt("id", getItems().get(position).id);
            goToOthers(CityFirstLevelActivity.class, bundle);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
