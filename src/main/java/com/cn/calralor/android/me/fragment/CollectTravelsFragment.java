/*
 * Shows the signed-in user's collected travel notes and article collections as a paged list,
 * loaded the same way as the stores list. getDatas restarts loader 0 with the page index,
 * onCreateLoader builds the request for the user in spManager, and loadFinished passes the items
 * to setDatas. The fragment also serves as the adapter's child-click listener for avatar taps.
 * While its view exists, it listens on EventBus for RefreshCollectEvent. Row taps branch on item
 * type between the travel-note and article-collection detail screens.
 */
package com.cn.calralor.android.me.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import com.cn.calralor.R;
import com.cn.calralor.android.city.ArticlesDetailActivity;
import com.cn.calralor.android.me.UserDynamicActivity;
import com.cn.calralor.android.me.adapter.CollectTravelsAdapter;
import com.cn.calralor.android.me.entity.CollectTravelsItem;
import com.cn.calralor.android.me.entity.CollectTravelsRes;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.travelnotes.TravelsDetailActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseListFragment;
import com.cn.calralor.event.RefreshCollectEvent;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.loader.CollectTravelsListLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 收藏游记
 */

public class CollectTravelsFragment extends BaseListFragment<CollectTravelsItem, CollectTravelsRes>
        implements OnItemClickListener<CollectTravelsItem> {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapterView.setVerticalScrollBarEnabled(false);
        mAdapterView.setDivider(new ColorDrawable(UIUtils.getColor(R.color.background)));
        mAdapterView.setDividerHeight(DensityUtil.dip2px(baseActivity, 0.6f));
        // Guarded because EventBus throws when the same subscriber registers twice, and
        // onViewCreated can run again for this instance. onDestroyView removes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected BaseListAdapter<CollectTravelsItem> getAdapter() {
        // The fragment is handed to the adapter as its OnItemClickListener, the receiver of
        // onItemChildClick.
        return new CollectTravelsAdapter(baseActivity, this);
    }

    @Override
    protected void getDatas() {
        Bundle param = new Bundle();
        param.putInt("pageIndex", getPageIndex());
        getLoaderManager().restartLoader(0, param, this);
    }

    @Override
    protected void loadFinished(int action, CollectTravelsRes data) {
        // A null or failed response still reaches setDatas as an empty list. On failure, the whole
        // response object, not just its message, goes to ToastUtil.
        List<CollectTravelsItem> list = new ArrayList<>();
        if (data != null) {
            this.setTotalPages(data.pageTotal);
            if (data.isSuccess()) {
                list.addAll(data.collectList);
            } else {
                ToastUtil.toast(data);
            }
        }
        setDatas(list);
    }

    @Override
    public Loader<CollectTravelsRes> onCreateLoader(int id, Bundle param) {
        // A null Bundle means page 1; otherwise the index stored by getDatas is used.
        int pageIndex = param == null ? 1 : param.getInt("pageIndex");
        return new CollectTravelsListLoader(baseActivity,
                UriUtil.collectTravelsList(spManager.getUser().id, pageIndex));
    }

    @Override
    public void onRealItemClick(AdapterView<?> parent, View view, int position, long id) {
        CollectTravelsItem item = getItems().get(position);
        // The travel-note screen gets the author id and the item id. id is a String here, so it
        // must hold a decimal integer or Integer.parseInt throws NumberFormatException. Any other
        // type passes the title and the unparsed id to ArticlesDetailActivity.
        if (item.type == 1) {//游记
            TravelsDetailActivity.start(baseActivity,item.userId,Integer.parseInt(item.id));
        } else {//文章集
            Bundle bundle = new Bundle();
            bundle.putString("title", getItems().get(position).title);
            bundle.putString("id", getItems().get(position).id);
            goToOthers(ArticlesDetailActivity.class, bundle);
        }
    }

    @Override
    public void onItemChildClick(int position, CollectTravelsItem item, View view) {
        // Only the avatar is handled, and clicks on other child views fall through the switch. A
        // logged-out user is sent to the login screen instead of the author's page.
        switch (view.getId()) {
            case R.id.iv_head:
                if (spManager.isLogin()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("data", item.userId);
                    goToOthers(UserDynamicActivity.class, bundle);
                } else {
                    goToOthers(LoginRegisterActivity.class);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshCollectEvent event) {
        // Only events whose refreshTab is -20 reload this list; any other value is ignored.
        if (event.refreshTab == -20) onRefresh();

    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

}
