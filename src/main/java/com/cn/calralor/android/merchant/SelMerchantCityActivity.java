/*
 * Shows a pick-list of merchant cities grouped by head letter, plus the device's current city from
 * the location SDK, and returns the chosen city to the caller. getDatas restarts loader 0, whose
 * result reaches loadFinished and then setListHeadsAndData, which flattens the groups into one
 * list and hands their letters to the side bar. The side bar is wired to the adapter in
 * onPostCreate and reports letter taps through onSelect. A tap on a city row or on the located
 * city name ends the activity through resultOk, with RESULT_OK and "id"/"name" extras.
 */
package com.cn.calralor.android.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cn.calralor.R;
import com.cn.calralor.android.merchant.adapter.SelMerchantCityAdapter;
import com.cn.calralor.android.merchant.entity.SelMerchantCityRes;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.entity.City;
import com.cn.calralor.loader.SelMerchantCityLoader;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.pinyin.IOnSelectItem;
import com.cn.calralor.view.pinyin.SideBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * BDLocationListener supplies onReceiveLocation for the location fix; IOnSelectItem supplies
 * onSelect for side-bar letter taps.
 */
public class SelMerchantCityActivity extends BaseListActivity<City, SelMerchantCityRes>  implements BDLocationListener, IOnSelectItem {
    @BindView(R.id.title_center_text)
    TextView tvTitleCenter;
    @BindView(R.id.ll_location)
    LinearLayout llLocation;
    @BindView(R.id.sidebar)
    SideBar sidebar;
    @BindView(R.id.tv_head)
    TextView tvHead;

    @BindView(R.id.tv_cur_city)
    TextView tvLocCity;
    /**
     * Recreated by each initLocation call and set to null in onDestroy.
     */
    private LocationClient mLocClient;
    /**
     * Assigned in getAdapter and shared by the side bar, onRealItemClick and the list.
     */
    private SelMerchantCityAdapter selMerchantCityAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sel_city);
        ButterKnife.bind(this);
        tvTitleCenter.setText("城市选择");
        // Location starts at once, so the current-city row can fill in while the list loads.
        initLocation();
    }


    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Depends on getAdapter having already run; otherwise the side bar receives a null
        // adapter.
        sidebar.setSectionIndexter(selMerchantCityAdapter);
        sidebar.setTextView(tvHead);
    }

    @Override
    protected SelMerchantCityAdapter getAdapter() {
        selMerchantCityAdapter = new SelMerchantCityAdapter(this,this);
        return selMerchantCityAdapter;
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", getPageIndex());
        // restartLoader drops any earlier result for id 0, so each call loads the city list anew.
        getSupportLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    public SelMerchantCityLoader onCreateLoader(int id, Bundle args) {
        return new SelMerchantCityLoader(this, UriUtil.merchantCityList());
    }

    @Override
    protected void loadFinished(int loadId, SelMerchantCityRes data) {
        // Dismissed before the result is examined, so the progress bar closes on failure too.
        mProgressBar.dismiss();
        List<City> datas = new ArrayList<>();
        setTotalPages(0);
        if (data != null && data.isSuccess()) {
            setListHeadsAndData(data.headLetterList);
        } else {
            // On failure the response object itself, which may be null, goes to ToastUtil for the
            // message.
            ToastUtil.toast(data);
        }
        setDatas(datas);
    }
    /**
     * Groups with a null or empty cityList are skipped, so their letter never reaches the side
     * bar. Example: groups A (2 cities), B (empty), C (1 city) give an array of 5 filled as
     * '#','A','C','#' with i ending at 2, trimmed to length 4 as "#AC#", and a list of 3 cities.
     */
    void setListHeadsAndData(List<SelMerchantCityRes.CityHeadItem> headLetterList){
        List<City> cityItems = new ArrayList<>();
        char[] chars = new char[headLetterList.size()+2];//首尾各添加一个#，故加2
        int i = 0;
        chars[i] = '#';
        for (SelMerchantCityRes.CityHeadItem headLetter : headLetterList) {
            if (headLetter.cityList == null || headLetter.cityList.size() == 0){
                continue;
            }
            cityItems.addAll(headLetter.cityList);
            // Only the first character of each head letter, upper-cased, is kept; i counts only
            // the groups that were kept.
            chars[i + 1] = headLetter.headLetter.toUpperCase().charAt(0);
            i ++;
        }
        chars[i + 1] = '#';
        // Trims the slots left unused by skipped groups.
        chars = Arrays.copyOf(chars, i + 2);
        // When no group held a city, the side bar keeps its previous letters and visibility.
        if (cityItems.size() > 0) {
            sidebar.setHeadLetters(chars);
            sidebar.setVisibility(View.VISIBLE);
        }
        setDatas(cityItems);
    }

    private void initLocation() {
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        // Asks for a high-accuracy fix with GPS, bd09ll coordinates, a 5000 ms timeout and address
        // data, which getCity in onReceiveLocation depends on.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setOpenGps(true);
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setOpenGps(true);
        option.setTimeOut(5000);
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    @Override
    public void onReceiveLocation(final BDLocation location) {
        // Stops after the first callback, so each start yields one fix; the location icon starts a
        // new one.
        if (mLocClient != null) {
            mLocClient.stop();
        }
        if (location != null) {
            // A fix without address data may give a null city, which leaves the view blank.
            tvLocCity.setText(location.getCity());
        }
    }

    @Override
    @OnClick({R.id.title_left_icon,R.id.tv_cur_city,R.id.iv_location})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.tv_cur_city:
                // Returns id 1 with whatever text the current-city view holds, even before any fix
                // has arrived.
                resultOk(1,tvLocCity.getText().toString());
                break;
            case R.id.iv_location:
                // Restarts only when there is no client or it has stopped, which is the state
                // after any fix has arrived.
                if (mLocClient == null || !mLocClient.isStarted()){
                    initLocation();
                }
                break;
        }
    }

    @Override
    public void onRealItemClick(AdapterView<?> parent, View view, int realPosition, long id) {
        // realPosition comes from the base list class and indexes the adapter directly.
        City item = selMerchantCityAdapter.getItem(realPosition);
        if (item != null){
            resultOk(item.id,item.cityName);
        }
    }

    private void resultOk(int id, String name){
        Intent intent = new Intent();
        intent.putExtra("id",id);
        intent.putExtra("name",name);
        setResult(RESULT_OK,intent);
        finish();
    }
    @Override
    protected void onDestroy() {
        try {
            if (mLocClient != null) {
                mLocClient.stop();
                // Cleared so a late onReceiveLocation skips the stop call.
                mLocClient = null;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * 拼音选中回调
     * @param position
     */
    @Override
    public void onSelect(int position) {
        // Selects the row one past the position the side bar reports.
        mAdapterView.setSelection(position + 1);
    }
}
