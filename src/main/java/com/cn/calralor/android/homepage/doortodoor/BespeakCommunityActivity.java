/*
 * Loads the area list, shows the area names sorted by Pinyin_Comparator with a SideBar index, and
 * returns the tapped name to BespeakActivity as "areaName". The loader starts in onCreate.
 * loadFinished builds the sorted names, the adapter and the click handler, then findView attaches
 * the floating letter overlay that onDestroy removes. parentData is static, so it is shared across
 * instances and only emptied in onDestroy.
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
import com.cn.calralor.entity.AreaBean;
import com.cn.calralor.entity.AreaModel;
import com.cn.calralor.entity.PinYinBean;
import com.cn.calralor.loader.AreaLoader;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.pinyin.PinYinAdapter;
import com.cn.calralor.view.pinyin.Pinyin_Comparator;
import com.cn.calralor.view.pinyin.SideBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class BespeakCommunityActivity extends BaseLoadActivity<AreaBean> {
    /**
     * Keyed by area name; a repeated name keeps only the last AreaModel.
     */
    private HashMap<String, AreaModel> areaMap = new HashMap<String, AreaModel>();
    private SideBar indexBar;
    private WindowManager mWindowManager;
    private TextView mDialogText;
    private PinYinAdapter pinYinAdapter;
    private ListView lvContact;
    /**
     * Static list of names collected on each successful load; it outlives the activity until
     * onDestroy clears it.
     */
    private static ArrayList<PinYinBean> parentData = new ArrayList<>();
    /**
     * Sorted names backing the adapter, so a row position indexes straight into this array.
     */
    private String[] areaNames;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dog_type_layout);
        mContext = this;
        lvContact = (ListView) findViewById(R.id.lvContact);
        mWindowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        getSupportLoaderManager().initLoader(0, null, this);
    }

    @Override
    protected void loadFinished(int action, AreaBean result) {
        // Only result "1" with a non-null areaList builds the list; otherwise the screen stays
        // empty and no overlay is added.
        if (result != null && "1".equals(result.result)) {
            if (result.areaList != null) {
                List<AreaModel> areaList = result.areaList;
                for (int i = 0; i < areaList.size(); i++) {
                    areaMap.put(areaList.get(i).name, areaList.get(i));
                    //添加地区名，用于得到拼音
                    PinYinBean wbean = new PinYinBean();
                    wbean.name = areaList.get(i).name;
                    parentData.add(wbean);
                }
                areaNames = null;
                areaNames = new String[parentData.size()];
                for (int i = 0; i < parentData.size(); i++) {
                    areaNames[i] = parentData.get(i).name;
                }
                // Sorting happens after copying, so rows appear in Pinyin order, and that is also
                // the order the click handler indexes.
                Arrays.sort(areaNames, new Pinyin_Comparator());
                pinYinAdapter = new PinYinAdapter(mContext, areaNames);
                lvContact.setAdapter(pinYinAdapter);
                lvContact.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // position is the row in the sorted array, not an index into
                        // result.areaList.
                        String areaName = areaNames[position];
                        Bundle bundle = new Bundle();
                        bundle.putString("areaName", areaName);
                        backForResult(BespeakActivity.class, bundle, RESULT_OK);
                    }
                });
                findView();
            }
        }
    }

    @Override
    public Loader<AreaBean> onCreateLoader(int arg0, Bundle arg1) {
        return new AreaLoader(mContext, UriUtil.getAreaList(), null);
    }

    private void findView() {
        indexBar = (SideBar) findViewById(R.id.sideBar);
        indexBar.setListView(lvContact);
        mDialogText = (TextView) LayoutInflater.from(this).inflate(
                R.layout.list_position, null);
        mDialogText.setVisibility(View.INVISIBLE);
        // The overlay is its own application window that takes neither touches nor focus, so taps
        // still reach the list underneath while SideBar shows the current letter in it.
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
        // The overlay was added straight to the WindowManager, so it has to be removed here before
        // the activity goes away. mDialogText is null when no load succeeded, which skips the
        // removal.
        if (mDialogText != null) {
            mWindowManager.removeView(mDialogText);
        }
        if (parentData != null) {
            parentData.clear();
        }
        super.onDestroy();
    }
}
