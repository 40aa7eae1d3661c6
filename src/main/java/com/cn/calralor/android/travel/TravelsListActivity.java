/*
 * Lists the travel notes of one travel party, whose id arrives in the launching Bundle under "id".
 * Paging runs through a loader: getDatas restarts loader 0 with the page index, and onCreateLoader
 * builds a ReleasedTravelsListLoader for that page and party. loadFinished then hands the page
 * count and the items, or an empty list, to the base list. A row tap opens the note's detail, and
 * a child-view tap opens the author's dynamic page. While registered, between onCreate and
 * onDestroy, a RefreshTravelPartyDetail event posted on EventBus calls onRefresh.
 */
package com.cn.calralor.android.travel;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.me.UserDynamicActivity;
import com.cn.calralor.android.travelnotes.TravelsDetailActivity;
import com.cn.calralor.android.travelnotes.adapter.TravelsListAdapter;
import com.cn.calralor.android.travelnotes.entity.TravelsListItem;
import com.cn.calralor.android.travelnotes.entity.TravelsListRes;
import com.cn.calralor.android.travelnotes.event.RefreshTravelPartyDetail;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.loader.ReleasedTravelsListLoader;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 旅游圈游记列表
 */
public class TravelsListActivity extends BaseListActivity<TravelsListItem, TravelsListRes> {

    /**
     * Read from the "id" key and passed unchanged into the travel notes URI for every page.
     */
    private String travelPartyId;

    /**
     * getAdapter returns this field, so it is still null if asked for before onCreate creates the
     * adapter.
     */
    private TravelsListAdapter travelsListAdapter;

    @Override
    protected void initIntentData(Bundle bundle) {
        travelPartyId = bundle.getString("id");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so refresh events reach this list only
        // between the two.
        EventBus.getDefault().register(this);
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_center_text)).setText("游记回顾");

        travelsListAdapter = new TravelsListAdapter(this);
        // Only child clicks are handled here: they open UserDynamicActivity with the author's
        // userId, put as an int under "data".
        travelsListAdapter.setOnItemClickListener(new OnItemClickListener<TravelsListItem>() {
            @Override
            public void onItemChildClick(int id, TravelsListItem item, View view) {
                final Bundle bundle = new Bundle();
                bundle.putInt("data", item.userId);
                goToOthers(UserDynamicActivity.class,bundle);
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mAdapterView.setVerticalScrollBarEnabled(false);
    }

    @Override
    protected BaseListAdapter<TravelsListItem> getAdapter() {
        return travelsListAdapter;
    }

    @Override
    protected void getDatas() {
        // The page index travels in the Bundle because restartLoader hands it to onCreateLoader;
        // restarting, rather than reusing, drops the previous loader so each call fetches anew.
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", getPageIndex());
        getSupportLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    protected void loadFinished(int i, TravelsListRes result) {
        // Starts empty, so a null result or a failed reply still calls setDatas, just with no
        // items.
        List<TravelsListItem> listItems = new ArrayList<>();
        if (null != result) {
            // The page count is taken even when isSuccess is false; only the items depend on
            // success, and a failure shows the server's message as a toast.
            setTotalPages(result.pageTotal);
            if (result.isSuccess()) {
                listItems.addAll(result.travelsList);
            } else {
                ToastUtil.toast(result.message);
            }
        }
        setDatas(listItems);
    }

    @Override
    public Loader<TravelsListRes> onCreateLoader(int i, Bundle bundle) {
        // Page 1 is the fallback when the loader is created without a Bundle.
        int pageIndex = 1;
        if (null != bundle) {
            pageIndex = bundle.getInt("pageIndex");
        }
        return new ReleasedTravelsListLoader(this, UriUtil.travelNotesList(pageIndex, travelPartyId));
    }

    @Override
    public void onRealItemClick(AdapterView<?> parent, View view, int position, long id) {
        TravelsListItem item = getItems().get(position);
        // The detail screen needs both the author's userId and the note's own id.
        TravelsDetailActivity.start(this, item.userId, item.id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the title's back icon reaches this branch; onCreate wired it to this listener.
            case R.id.title_left_icon:
                finish();
                break;
        }
    }


    /**
     * Delivered on the main thread, so onRefresh can touch the list views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshTravelPartyDetail event) {
        onRefresh();
    }

    @Override
    public void onDestroy() {
        // The isRegistered check keeps unregister from being called for an instance that never
        // finished registering.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
