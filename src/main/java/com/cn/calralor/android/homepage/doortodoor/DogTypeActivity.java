/*
 * Loads the dog kinds and prices offered for one groomer and service type, lists the kind names in
 * Pinyin order with a SideBar index, and returns the tapped kind's details to BespeakActivity.
 * onCreate empties the map and the static name list, shows the progress bar and starts the loader.
 * loadFinished fills dogsMap and parentData, sorts the names and wires the click handler and the
 * overlay. A click maps the sorted name back to its DogTypeModel through dogsMap and sends kind,
 * price, cost time, dogType and typeId. onDestroy removes the overlay and clears the shared state.
 */
package com.cn.calralor.android.homepage.doortodoor;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseLoadActivity;
import com.cn.calralor.entity.DogTypeBean;
import com.cn.calralor.entity.DogTypeModel;
import com.cn.calralor.entity.PinYinBean;
import com.cn.calralor.loader.DogTypeLoader;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.pinyin.PinYinAdapter;
import com.cn.calralor.view.pinyin.Pinyin_Comparator;
import com.cn.calralor.view.pinyin.SideBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class DogTypeActivity extends BaseLoadActivity<DogTypeBean> {
    /**
     * Keyed by dogKind. If two entries share a kind, the later one wins and both rows return its
     * details.
     */
    private HashMap<String, DogTypeModel> dogsMap = new HashMap<String, DogTypeModel>();
    private SideBar indexBar;
    private WindowManager mWindowManager;
    private TextView mDialogText;
    private PinYinAdapter pinYinAdapter;
    private ListView lvContact;
    /**
     * Static, so it is shared by every instance of this activity; onCreate and onDestroy both
     * clear it.
     */
    private static ArrayList<PinYinBean> parentData = new ArrayList<>();
    private List<DogTypeModel> dogsPriceList;
    private String[] dogTypeName;
    /**
     * showerId and type come from the intent extras "showerId" and "doorType" and form the loader
     * URL; the others hold the last tapped row.
     */
    private String dogType, dogPrice, dogTypes, showerId, dogCostTime, type;
    private int typeId;
    private Context mContext;

    private final static int DOGTYPE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_dog_type_layout);
        lvContact = (ListView) findViewById(R.id.lvContact);
        mWindowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        // Clearing before the load matters because parentData is static and may still hold names
        // from another instance.
        if (dogsMap != null) {
            dogsMap.clear();
        }
        if (parentData != null) {
            parentData.clear();
        }
        mProgressBar.show();
        getSupportLoaderManager().initLoader(0, null, this);
    }

    @Override
    protected void initIntentData(Bundle bundle) {
        showerId = bundle.getString("showerId");
        type = bundle
                .getString("doorType");
    }

    @Override
    protected void loadFinished(int action, DogTypeBean result) {
        if (mProgressBar != null) {
            mProgressBar.dismiss();
        }
        // Only result "1" with a non-null dogsPriceList fills the screen; otherwise the progress
        // bar is dismissed and the list stays empty.
        if (result != null && "1".equals(result.result)) {
            if (result.dogsPriceList != null) {
                dogsPriceList = result.dogsPriceList;
                for (int i = 0; i < dogsPriceList.size(); i++) {
                    dogsMap.put(dogsPriceList.get(i).dogKind, dogsPriceList.get(i));
                    PinYinBean wbean = new PinYinBean();
                    wbean.name = dogsPriceList.get(i).dogKind;
                    wbean.price = dogsPriceList.get(i).price;
                    wbean.costTime = dogsPriceList.get(i).costTime;
                    wbean.type = dogsPriceList.get(i).dogType;
                    wbean.typeId = dogsPriceList.get(i).typeId;
                    parentData.add(wbean);
                }
                // Reset before the new names are built, so no earlier selection is carried into
                // this load.
                dogTypes = null;
                typeId = 0;
                dogTypeName = null;
                dogTypeName = new String[parentData.size()];
                for (int i = 0; i < parentData.size(); i++) {
                    dogTypeName[i] = parentData.get(i).name;
                }
                Arrays.sort(dogTypeName, new Pinyin_Comparator());

                if (dogsPriceList != null) {
                    pinYinAdapter = new PinYinAdapter(mContext, dogTypeName);
                    lvContact.setAdapter(pinYinAdapter);
                    lvContact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            // Rows follow the sorted dogTypeName order, so the name is taken from
                            // there and its full model is fetched from dogsMap by that name.
                            dogType = dogTypeName[position];
                            dogPrice = dogsMap.get(dogType).price;
                            dogCostTime = dogsMap.get(dogType).costTime;
                            dogTypes = dogsMap.get(dogType).dogType;
                            typeId = dogsMap.get(dogType).typeId;

                            Bundle bundle = new Bundle();
                            bundle.putString("dogBloodline", dogType);
                            bundle.putString("dogPrice", dogPrice);
                            bundle.putString("dogCostTime", dogCostTime);
                            bundle.putString("dogTypes", dogTypes);
                            // typeId is put as an int while every other value is a string, so the
                            // receiver has to read it with getInt.
                            bundle.putInt("typeId", typeId);
                            backForResult(BespeakActivity.class, bundle, RESULT_OK);
                        }
                    });
                    findView();
                }
            }
        }
    }

    @Override
    public Loader<DogTypeBean> onCreateLoader(int arg0, Bundle arg1) {
        return new DogTypeLoader(mContext, UriUtil.getDogType(showerId, type),
                null);
    }

    private void findView() {
        indexBar = (SideBar) findViewById(R.id.sideBar);
        if (dogsPriceList != null) {
            indexBar.setListView(lvContact);
        }
        mDialogText = (TextView) LayoutInflater.from(this).inflate(
                R.layout.list_position, null);
        mDialogText.setVisibility(View.INVISIBLE);
        // A non-touchable, non-focusable application window holds the SideBar letter, so touches
        // still reach the list beneath it.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        mWindowManager.addView(mDialogText, lp);
        indexBar.setTextView(mDialogText);
    }

    @Override
    protected void onDestroy() {
        // The overlay lives in the WindowManager rather than in the layout, so it must be removed
        // explicitly; it is null if no load succeeded.
        if (mDialogText != null) {
            mWindowManager.removeView(mDialogText);
        }
        if (dogsPriceList != null) {
            dogsPriceList = null;
        }
        if (dogsMap != null) {
            dogsMap.clear();
        }
        if (dogTypeName != null) {
            dogTypeName = null;
        }
        if (parentData != null) {
            parentData.clear();
        }
        super.onDestroy();
    }
}
