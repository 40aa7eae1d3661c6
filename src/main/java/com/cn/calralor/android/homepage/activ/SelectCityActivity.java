/*
 * A city chooser: the city list is sorted by pinyin in the background, then shown with a side
 * index bar and a floating letter overlay. After the list is built, a location fix fills in the
 * current city if it matches a listed name. Choosing a city either posts a SelectCityEvent (when
 * "from" names CompleteInfoActivity) or sets the app's current city, then the screen finishes. The
 * overlay is added straight to the WindowManager and tracked by isAddDialog. This lets both finish
 * and onDestroy remove it without removing it twice.
 */
package com.cn.calralor.android.homepage.activ;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.register.CompleteInfoActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.entity.City;
import com.cn.calralor.entity.CityListMode;
import com.cn.calralor.event.SelectCityEvent;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.view.pinyin.PinYinAdapter;
import com.cn.calralor.view.pinyin.Pinyin_Comparator;
import com.cn.calralor.view.pinyin.SideBar;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择城市Activity
 */
public class SelectCityActivity extends BaseActivity implements BDLocationListener {
    /**
     * Chosen from the "data" extra: 0, the default, loads getCityList and 1 loads getAllCityList.
     * Any other value leaves this null, and then no list is built and no location starts.
     */
    private CityListMode cityListMode;
    private TextView tv_cur_city;
    /**
     * The caller's simple class name. It decides between posting an event and setting the current
     * city.
     */
    private String from;
    private SideBar indexBar;
    private TextView mDialogText;
    private WindowManager mWindowManager;
    private ListView lv;
    /**
     * Holds the city names in pinyin order. List positions index straight into this array, the
     * same array the adapter shows.
     */
    private String[] cityName;
    private PinYinAdapter pinYinAdapter;
    private boolean isAddDialog = false;//是否添加了弹层
    /**
     * Kept so onDestroy can cancel it and the result callback can check whether it was cancelled.
     */
    private BaseAsyncTask<Void> task;
    private LocationClient mLocClient;

    @Override
    protected void initIntentData(Bundle bundle) {
        from = bundle.getString("from");
        int isAll = bundle.getInt("data",0);
        if(isAll==0){
            cityListMode = MyApplication.getInstance().sharedPreferencesFactory.getCityList();
        }else if(isAll==1){
            cityListMode = MyApplication.getInstance().sharedPreferencesFactory.getAllCityList();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        ((TextView) findViewById(R.id.title_center_text)).setText(R.string.city_select);
        tv_cur_city = (TextView) findViewById(R.id.tv_cur_city);
        findViewById(R.id.ll_location).setOnClickListener(this);
        findViewById(R.id.iv_location).setOnClickListener(this);
        findViewById(R.id.title_left_icon).setOnClickListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Everything below depends on a city list, so a missing list leaves the screen empty.
        if (cityListMode != null) {
            mProgressBar.show();
            task = new BaseAsyncTask<Void>(new OnPostResultListener<Void>() {
                @Override
                public void onPostResult(Void result) {
                    mProgressBar.dismiss();
                    // If onDestroy has already cancelled the task, the views and overlay are not
                    // built on a closing screen.
                    if (!task.isCancelled()) {
                        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                        lv = (ListView) findViewById(R.id.lvContact);
                        indexBar = (SideBar) findViewById(R.id.sideBar);
                        indexBar.setListView(lv);
                        mDialogText = (TextView) LayoutInflater.from(SelectCityActivity.this).inflate(R.layout.list_position, null);
                        mDialogText.setVisibility(View.INVISIBLE);
                        // The overlay cannot be touched or focused, so touches pass through to the
                        // list. It starts invisible, and the side bar is given it to show.
                        WindowManager.LayoutParams lp  =new WindowManager.LayoutParams(
                                WindowManager.LayoutParams.WRAP_CONTENT,
                                WindowManager.LayoutParams.WRAP_CONTENT,
                                WindowManager.LayoutParams.TYPE_APPLICATION,
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                                PixelFormat.TRANSLUCENT);
                        mWindowManager.addView(mDialogText, lp);
                        // The flag is set only after addView succeeds, so removeDialogText removes
                        // the overlay only once it is really attached.
                        isAddDialog = true;
                        indexBar.setTextView(mDialogText);
                        pinYinAdapter = new PinYinAdapter(SelectCityActivity.this, cityName);
                        lv.setAdapter(pinYinAdapter);
                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                                // Maps the sorted name back to its City through a linear search.
                                // If no City is found, the screen still finishes without choosing
                                // anything.
                                City city = getCityByName(cityName[arg2]);
                                if (city != null) {
                                    if (CompleteInfoActivity.class.getSimpleName().equals(from)) {
                                        SelectCityEvent event = new SelectCityEvent();
                                        // The name written here is the same string that was
                                        // matched, copied onto the City instance from the list.
                                        city.cityName = cityName[arg2];
                                        event.id=city.id;
                                        event.cityName=city.cityName;
                                        EventBus.getDefault().post(event);
                                    } else {
                                        MyApplication.getInstance().setCurCity(city);
                                    }
                                }
                                finish();
                            }
                        });
                        // Location starts only once the list exists, so a failed or cancelled load
                        // does not start the location client.
                        initLocation();
                    }
                }
            }) {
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
        // Runs on the task's background thread. For example, three cities give an array of length
        // three, which is then sorted in place by Pinyin_Comparator.
        cityName = new String[cityListMode.cityList.size()];
        for (int i = 0; i < cityListMode.cityList.size(); i++) {
            cityName[i] = cityListMode.cityList.get(i).cityName;
        }
        Arrays.sort(cityName, new Pinyin_Comparator());
    }

    /**
     * 根据城市名获得城市实体，找不到时返回null
     */
    private City getCityByName(String city) {
        // Returns the first City whose name is exactly equal, or null.
        for (City cityKey : cityListMode.cityList) {
            if (cityKey.cityName.equals(city)) {
                return cityKey;
            }
        }
        return null;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.ll_location://定位城市
            case R.id.tv_cur_city:
                // The text is non-empty only after onReceiveLocation has set both the text and the
                // City tag, so the cast finds a City.
                if (!Tools.isEmpty(tv_cur_city.getText().toString().trim())) {
                    City city = (City) tv_cur_city.getTag();
                    if (CompleteInfoActivity.class.getSimpleName().equals(from)) {
                        SelectCityEvent event = new SelectCityEvent();
                        event.id = city.id;
                        event.cityName = city.cityName;
                        EventBus.getDefault().post(event);
                    } else {
                        MyApplication.getInstance().setCurCity(city);
                    }
                    finish();
                }
                break;
            case R.id.iv_location://重新定位
                // Starts a new client only when none exists or the old one has stopped, which
                // avoids overlapping requests.
                if (mLocClient==null || (mLocClient!=null&&!mLocClient.isStarted())){
                    initLocation();
                }
                break;
        }
    }

    private void initLocation() {
        // Each call builds a new client, and the previous instance is replaced.
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 高精度定位模式
        option.setOpenGps(true);
        option.setCoorType("bd09ll");// 返回百度经纬度坐标系
        option.setOpenGps(true);// 使用gps
        option.setTimeOut(5000);
        option.setIsNeedAddress(true);// 需要地址信息
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        if (mLocClient != null) {
            // The client is stopped on the first callback, so each start yields one result.
            mLocClient.stop();
        }
        if (bdLocation != null) {
            String cityName = bdLocation.getCity();
            if (cityListMode != null) {
                List<City> cityList = cityListMode.cityList;
                for (City city : cityList) {
                    // The located city must equal a listed name exactly. With no match, any
                    // earlier text and tag stay as they were.
                    if (city.cityName.equals(cityName)) {
                        tv_cur_city.setTag(city);
                        tv_cur_city.setText(city.cityName);
                    }
                }
            }
        }
    }

    @Override
    public void finish() {
        // finish removes the overlay first so it does not outlive the window. The isAddDialog flag
        // makes the later onDestroy call do nothing.
        removeDialogText();
        super.finish();
    }

    /**
     * The view was added straight to the WindowManager, so it must be removed before the window
     * leaves, once. Errors while removing it are only logged.
     */
    private void removeDialogText() {
        try {
            if (isAddDialog) {
                mWindowManager.removeView(mDialogText);
                isAddDialog = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            if (task != null) {
                // Passing true also interrupts the background sort if it is still running.
                task.cancel(true);
            }
            if (mLocClient != null) {
                mLocClient.stop();
                mLocClient = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        removeDialogText();
        super.onDestroy();
    }
}
