/*
 * List fragment of spontaneous parties, nationwide by default or limited to the city passed to the
 * one-argument constructor as the "cityName" argument. The stored latitude and longitude are read
 * once in onViewCreated and go into every page URL. Each getDatas restarts loader 0 with the page
 * index, and loadFinished hands that page's activityList to setDatas. Tapping a row opens
 * SptsPartyDetailActivity with that party's id.
 */
package com.cn.calralor.android.homepage.travel;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.adapter.listviewadapter.TravelSpontaneousPartyAdapter;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseListFragment;
import com.cn.calralor.entity.TravelSpontaneousPartyRes;
import com.cn.calralor.loader.TravelSpontaneousPartyLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class SptsPartyListFragment extends BaseListFragment<TravelSpontaneousPartyRes.SpontaneousParty, TravelSpontaneousPartyRes>{

    /**
     * Location read from preferences in onViewCreated and reused for every page request.
     */
    private float latSp, lonSp;

    /**
     * The platform re-creates fragments through this no-argument constructor; the city then
     * survives because it is stored in the arguments, not in a field.
     */
    public SptsPartyListFragment() {
    }

    /**
     * Lists the parties of the given city instead of the whole country.
     */
    public SptsPartyListFragment(String cityName) {
        Bundle args = new Bundle();
        args.putString("cityName", cityName);
        setArguments(args);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read here rather than per request, so a location change only takes effect when the view
        // is created again.
        latSp = MyApplication.getInstance().sharedPreferencesFactory.getLatitude();
        lonSp = MyApplication.getInstance().sharedPreferencesFactory.getLongitude();

        mAdapterView.setDivider(new ColorDrawable(UIUtils.getColor(R.color.background)));
        mAdapterView.setDividerHeight(DensityUtil.dip2px(baseActivity, 10));
        mAdapterView.setVerticalScrollBarEnabled(false);
    }

    @Override
    protected BaseListAdapter<TravelSpontaneousPartyRes.SpontaneousParty> getAdapter() {
        return new TravelSpontaneousPartyAdapter(baseActivity);
    }

    @Override
    protected void getDatas() {
        Bundle args = new Bundle();
        args.putInt("pageIndex", getPageIndex());
        // restartLoader discards the previous loader 0, so each page request runs with fresh
        // arguments.
        getLoaderManager().restartLoader(0, args, this);
    }

    @Override
    public Loader<TravelSpontaneousPartyRes> onCreateLoader(int i, Bundle bundle) {
        int pageIndex;
        if (bundle == null)
            pageIndex = 1;
        else
            pageIndex = bundle.getInt("pageIndex");
        // Logged-out users are sent as user id 0.
        int userId = 0;
        if (MyApplication.getInstance().sharedPreferencesFactory.isLogin())
            userId = MyApplication.getInstance().sharedPreferencesFactory.getUser().id;
        // The region is "全国" (nationwide) unless a city was given, and the final filter argument
        // is empty, so nothing else narrows the results.
        String cityName = getArguments() != null && getArguments().containsKey("cityName") ? getArguments().getString("cityName") : "全国";
        return new TravelSpontaneousPartyLoader(baseActivity, UriUtil.getTravelSpontaneousPartyList(userId, pageIndex, lonSp, latSp, cityName, ""));
    }

    @Override
    protected void loadFinished(int action, TravelSpontaneousPartyRes result) {
        List<TravelSpontaneousPartyRes.SpontaneousParty> data = new ArrayList<>();
        if (result != null) {
            // The page total is stored before the success check, so failures update it too.
            setTotalPages(result.pageTotal);
            if(result.isSuccess()){
                // A failed request leaves data empty, so setDatas receives an empty page.
                data.addAll(result.activityList);
            } else {
                ToastUtil.toast(result.message);
            }
        }
        setDatas(data);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Bundle bundle = new Bundle();
        // The adapter position is shifted down by one, so the row at position 1 opens item 0.
        bundle.putInt("id", getItems().get(position-1).id);
        goToOthers(SptsPartyDetailActivity.class, bundle);
    }
}
