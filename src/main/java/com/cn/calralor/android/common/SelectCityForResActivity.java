/*
 * City picker: shows a pinyin-sorted city list with a side letter index, plus a current city found
 * through Baidu location, and returns the chosen city's "cityname" and "cityid". initIntentData
 * chooses which stored list to use from the "data" extra. onPostCreate sorts the names on a
 * background task and, once that is done, builds the list, the index overlay and the click
 * handler, then starts location. onReceiveLocation matches the located city against the list and
 * tags the current-city view so tapping it returns that City. onDestroy cancels the task, removes
 * the overlay and stops location.
 */
package com.cn.calralor.android.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cn.calralor.R;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.entity.City;
import com.cn.calralor.entity.CityListMode;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.view.pinyin.old.PinYinAdapter;
import com.cn.calralor.view.pinyin.old.Pinyin_Comparator;
import com.cn.calralor.view.pinyin.old.SideBar;

import java.util.Arrays;
import java.util.List;

public class SelectCityForResActivity extends BaseActivity implements BDLocationListener {

    private ListView lv;
    private SideBar indexBar;
    private WindowManager mWindowManager;
    private TextView mDialogText;
    /**
     * Set only after the overlay is added, so onDestroy removes it just when it exists.
     */
    private boolean isAddDialog = false;
    private PinYinAdapter pinYinAdapter;
    /**
     * Sorted names; list positions index this array, and the City is found again by name.
     */
    private String[] cityName;
    private LocationClient mLocClient;
    private ImageView iv_location;
    private TextView tv_cur_city;
    private CityListMode cityListMode;
    private BaseAsyncTask<Void> task;

    @Override
    protected void initIntentData(Bundle extras) {
        // Only 0 and 1 choose a list. Any other value leaves cityListMode null, so onPostCreate
        // shows no list and never starts location.
        int isAll = extras.getInt("data",0);
        if(isAll == 0){
            cityListMode = spManager.getCityList();
        }else if(isAll == 1){
            cityListMode = spManager.getAllCityList();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        // Both location views and the back icon are routed to onClick.
        findViewById(R.id.ll_location).setOnClickListener(this);
        iv_location = (ImageView) findViewById(R.id.iv_location);
        tv_cur_city = (TextView) findViewById(R.id.tv_cur_city);
        iv_location.setOnClickListener(this);
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title_center_text);
        title.setText("城市选择");
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // A null list leaves the screen empty, with no task and no progress dialog.
        if(cityListMode != null){
            mProgressBar.show();
            task = new BaseAsyncTask<Void>(new OnPostResultListener<Void>() {
                @Override
                public void onPostResult(Void result) {
                    mProgressBar.dismiss();
                    // The task is cancelled in onDestroy, and this check skips building views
                    // after that.
                    if(!task.isCancelled()){
                        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                        lv = (ListView) findViewById(R.id.lvContact);
                        indexBar = (SideBar) findViewById(R.id.sideBar);
                        indexBar.setListView(lv);
                        mDialogText = (TextView) LayoutInflater.from(SelectCityForResActivity.this).inflate(R.layout.list_position, null);
                        mDialogText.setVisibility(View.INVISIBLE);

                        // The overlay neither takes touches nor focus, so the list underneath
                        // stays usable while the side bar shows the current letter in it.
                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                                WindowManager.LayoutParams.WRAP_CONTENT,
                                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                                PixelFormat.TRANSLUCENT);
                        mWindowManager.addView(mDialogText, lp);
                        isAddDialog = true;
                        indexBar.setTextView(mDialogText);

                        pinYinAdapter = new PinYinAdapter(SelectCityForResActivity.this, cityName);
                        lv.setAdapter(pinYinAdapter);
                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Lookup by name; if two cities share a name, the first one in
                                // cityList is returned.
                                City city = getCityByName(cityName[position]);
                                if (city != null) {
                                    Intent intent = new Intent();
                                    intent.putExtra("cityname", city.cityName);
                                    intent.putExtra("cityid", city.id);
                                    setResult(RESULT_OK, intent);
                                }
                                finish();
                            }
                        });
                        // Location starts only after the list is ready.
                        initLocation();
                    }
                }
            }){
                @Override
                protected Void doInBackground(String... url) {
                    initData();
                    return null;
                }
            };
            task.execute();
        }
    }

    private void initData() {
        // Runs on the background thread and fills cityName before onPostResult reads it.
        cityName = new String[cityListMode.cityList.size()];
        for (int i = 0; i < cityListMode.cityList.size(); i++) {
            cityName[i] = cityListMode.cityList.get(i).cityName;
        }
        Arrays.sort(cityName, new Pinyin_Comparator());
    }

    /**
     * Linear scan of cityList; returns null when no name matches.
     */
    private City getCityByName(String cityname) {
        City city = null;
        for (City city2 : cityListMode.cityList) {
            if(city2.cityName.equals(cityname)){
                city = city2;
                break;
            }
        }
        return city;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Views with this id must carry a City as their tag.
            case R.id.tv_city_item:
                City city = (City) v.getTag();
                Intent intent = new Intent();
                intent.putExtra("cityname", city.cityName);
                intent.putExtra("cityid", city.id);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.ll_location:
                // Empty text means no located city has matched yet, so the tap does nothing.
                String curCity = tv_cur_city.getText().toString().trim();
                if (!Tools.isEmpty(curCity)) {
                    City city2 = (City) tv_cur_city.getTag();
                    Intent intent2 = new Intent();
                    intent2.putExtra("cityname", city2.cityName);
                    intent2.putExtra("cityid", city2.id);
                    setResult(RESULT_OK, intent2);
                    finish();
                }
                break;
            case R.id.iv_location:
                // onReceiveLocation stops the client, so a tap after a fix creates a new client
                // and locates again.
                if (mLocClient == null || !mLocClient.isStarted()) {
                    initLocation();
                }
                break;
            default:
                break;
        }
    }

    private void initLocation() {
        // A new client is created on each call, with this activity registered as its listener.
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setOpenGps(true);
        // Requests repeat every 1000 ms, with a 5000 ms timeout, until the first result stops the
        // client.
        option.setScanSpan(1000);
        option.setTimeOut(5000);
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Stopped on the first callback, so each start yields one fix.
        mLocClient.stop();
        if (bdLocation != null) {
            String cityName = bdLocation.getCity();
            if(cityListMode != null){
                List<City> cityList = cityListMode.cityList;
                for (City city : cityList) {
                    // There is no break, so the last matching city wins; with no match, the text
                    // stays as it was.
                    if (city.cityName.equals(cityName)) {
                        tv_cur_city.setTag(city);
                        tv_cur_city.setText(city.cityName);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Errors are swallowed so that super.onDestroy always runs.
        try{
            if(task != null){
                task.cancel(true);
            }
            if (isAddDialog) {
                mWindowManager.removeView(mDialogText);
            }
            if(mLocClient != null){
                mLocClient.stop();
                mLocClient = null;
            }
        }catch (Exception e){}

        super.onDestroy();
        // mLocClient is still set here only if an exception cut the block above short; then it is
        // stopped again.
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.stop();
        }
    }
}
