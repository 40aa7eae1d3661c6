/*
 * Paged list of spontaneous parties for one city, built on BaseListActivity. getDatas restarts
 * loader 0 with the current page index; onCreateLoader builds the request from the user id, page,
 * stored coordinates and cityName; loadFinished hands the items and the page total back to the
 * base. The title shows the city with a down arrow, and tapping it opens a city picker whose
 * RESULT_OK answer replaces cityName. The plus icon opens InitiatePartyActivity for signed-in
 * users and login otherwise, and an item tap opens SptsPartyDetailActivity with the item's id.
 */
package com.cn.calralor.android.homepage.travel;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.adapter.listviewadapter.TravelSpontaneousPartyAdapter;
import com.cn.calralor.android.LoginRegisterActivity;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.TravelSpontaneousPartyRes;
import com.cn.calralor.loader.TravelSpontaneousPartyLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 即兴活动界面
 */
public class TravelSpontaneousPartyActivity extends BaseListActivity<TravelSpontaneousPartyRes.SpontaneousParty, TravelSpontaneousPartyRes> {

    private TextView centerText;
    /**
     * Read once from preferences in onCreate and reused for every page request.
     */
    private float lonSp, latSp;
    /**
     * Taken from the stored city, or 北京市 when none is stored; it is set in initTitle and again in
     * onCreateLoader if empty.
     */
    private String cityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        latSp = MyApplication.getInstance().sharedPreferencesFactory.getLatitude();
        lonSp = MyApplication.getInstance().sharedPreferencesFactory.getLongitude();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_common_title_list);
        // Title setup must follow inflation, because the title views only exist once the layout is
        // set.
        initTitle();
    }

    private void initTitle(){
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        centerText = (TextView) findViewById(R.id.title_center_text);
        if (MyApplication.getInstance().sharedPreferencesFactory.GetCity() != null)
            cityName = MyApplication.getInstance().sharedPreferencesFactory.GetCity().cityName;
        else
            cityName = "北京市";
        centerText.setText(UIUtils.getString(R.string.travel_spontaneous_party) + cityName);
        Drawable drawable = UIUtils.getDrawable(R.drawable.icon_arrow_down);
        // setCompoundDrawables draws using the drawable's own bounds, so the 16 by 12 dp size has
        // to be set first.
        drawable.setBounds(0, 0, DensityUtil.dip2px(this, 16), DensityUtil.dip2px(this, 12));
        centerText.setCompoundDrawables(null, null, drawable, null);
        centerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(TravelSpontaneousPartyActivity.this, SelectSptsPartyCityActivity.class);
                intent.putExtra("type", "8");
                // onActivityResult switches only on the result code, so request code 101 is not
                // checked there.
                startActivityForResult(intent, 101);
            }
        });


        ImageView ivRight = (ImageView) findViewById(R.id.title_right_iv);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.drawable.icon_add_red_cross);
        ivRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.title_right_iv:
                if (MyApplication.getInstance().sharedPreferencesFactory.isLogin()) {
                    goToOthers(InitiatePartyActivity.class);
                } else {
                    goToOthers(LoginRegisterActivity.class);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case RESULT_OK:
                // cityName is already filled by initTitle, so the guard normally passes. The new
                // name from the picker's "cityName" extra reaches the next request because
                // onCreateLoader reads the field.
                if (!TextUtils.isEmpty(cityName)) {
                    cityName = data.getStringExtra("cityName");
                    centerText.setText(UIUtils.getString(R.string.travel_spontaneous_party) + cityName);
                    onRefresh();
                }
                break;
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Leaves a 10 dp gap in the background colour between rows.
        mAdapterView.setDivider(new ColorDrawable(UIUtils.getColor(R.color.background)));
        mAdapterView.setDividerHeight(DensityUtil.dip2px(this, 10));
        mAdapterView.setVerticalScrollBarEnabled(false);
    }

    @Override
    protected BaseListAdapter<TravelSpontaneousPartyRes.SpontaneousParty> getAdapter() {
        return new TravelSpontaneousPartyAdapter(this);
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        // The page index travels in the loader bundle; restartLoader replaces loader 0 and calls
        // onCreateLoader with this bundle.
        bundle.putInt("pageIndex", getPageIndex());
        getSupportLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    protected void loadFinished(int action, TravelSpontaneousPartyRes result) {
        // A null result or a failed one still passes an empty list to setDatas. The page total is
        // updated whenever a result arrives, even on failure.
        List<TravelSpontaneousPartyRes.SpontaneousParty> data = new ArrayList<>();
        if (result != null) {
            setTotalPages(result.pageTotal);
            if (result.isSuccess()) {
                data.addAll(result.activityList);
            } else {
                ToastUtil.toast(result.message);
            }
        }
        setDatas(data);
    }

    @Override
    public Loader<TravelSpontaneousPartyRes> onCreateLoader(int action, Bundle bundle) {
        int curPage;
        // A null bundle means page 1.
        if (bundle == null) {
            curPage = 1;
        } else {
            curPage = bundle.getInt("pageIndex");
        }
        if (TextUtils.isEmpty(cityName)) {
            if (MyApplication.getInstance().sharedPreferencesFactory.GetCity() != null)
                cityName = MyApplication.getInstance().sharedPreferencesFactory.GetCity().cityName;
            else
                cityName = "北京市";
        }
        // Stays 0 for users who are not signed in.
        int userId = 0;
        if (MyApplication.getInstance().sharedPreferencesFactory.isLogin()) {
            userId = MyApplication.getInstance().sharedPreferencesFactory.getUser().id;
        }
        return new TravelSpontaneousPartyLoader(this, UriUtil.getTravelSpontaneousPartyList(userId, curPage, lonSp, latSp, cityName));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // Position 1 maps to the first item, because the position is shifted down by one before
        // indexing getItems.
        bundle.putInt("id", getItems().get(position - 1).id);
        goToOthers(SptsPartyDetailActivity.class, bundle);
    }
}
