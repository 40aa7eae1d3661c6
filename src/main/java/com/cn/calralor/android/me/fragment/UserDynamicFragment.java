/*
 * Pages through one user's posts with a loader. Each getDatas call restarts loader 0 with curPage.
 * onCreateLoader builds the URL from the logged-in user's id, the profile user id in the argument
 * "id", and the page index. When page 1 loads successfully, the host activity's header is
 * refreshed from the same result. Tapping an item opens its detail screen by id.
 */
package com.cn.calralor.android.me.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;
import android.view.View;

import com.cn.calralor.android.dynamic.DynamicDetailActivity;
import com.cn.calralor.android.me.UserDynamicActivity;
import com.cn.calralor.android.me.adapter.UserDynamicAdapter;
import com.cn.calralor.base.BaseRecyclerViewFragment;
import com.cn.calralor.entity.UserDynamic;
import com.cn.calralor.entity.UserDynamicModel;
import com.cn.calralor.loader.GetDynamicListByUserIdLoader;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.recyclerview.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserDynamicFragment extends BaseRecyclerViewFragment<UserDynamic, UserDynamicModel> {
  
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
       
    }

    @Override
    protected BaseListAdapter<UserDynamic> getAdapter() {
        return new UserDynamicAdapter(baseActivity,this);
    }
    
    @Override
    protected void getDatas() {
        Bundle bundle=new Bundle();
        bundle.putInt("pageIndex",curPage);
        getLoaderManager().restartLoader(0,bundle,this);
    }

    @Override
    protected void loadFinished(int action, UserDynamicModel result) {

        List<UserDynamic> data = new ArrayList<>();
        // Zero pages are set first, so a failed load reports no pages, and a successful one then
        // overrides it with pageTotal.
        setTotalPages(0);
        if (result != null && result.isSuccess()) {
            setTotalPages(result.pageTotal);
            if (result.isSuccess() && result.statusList != null) {
                data.addAll(result.statusList);
            }
            // The header is refreshed only from the first page, and only while the fragment is
            // attached; getActivity is null otherwise, and the cast requires a UserDynamicActivity
            // host.
            if (curPage==1&&getActivity()!=null)
                ((UserDynamicActivity)getActivity()).refreshHeaderView(result);
        } else {
            // Steps curPage back so the failed page is not counted as loaded; for example, a
            // failure on page 3 leaves curPage at 2.
            curPage -= 1;
            ToastUtil.toast(result);
        }
        // setDatas is called on failure as well, with an empty list.
        setDatas(data);
    }

    @Override
    public Loader<UserDynamicModel> onCreateLoader(int id, Bundle args) {
        // Falls back to page 1 when args is null or has no "pageIndex".
        int pageIndex=1;
        if (args!=null)
            pageIndex=args.getInt("pageIndex",1);
        return new GetDynamicListByUserIdLoader(baseActivity,UriUtil.getDynamicListByUserId(String.valueOf(spManager.getUser().id),getArguments().getString("id"),pageIndex));
    }

    @Override
    public void onClickItemView(int position, UserDynamic item, View view, boolean isItemView) {
        onRealItemClick(item);
    }

    public void onRealItemClick(UserDynamic item){
        Bundle bundle=new Bundle();
        // Only the post id is passed, under the key "data".
        bundle.putInt("data",item.id);
        goToOthers(DynamicDetailActivity.class,bundle);
    }
}
