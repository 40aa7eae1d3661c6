/*
 * Shows a merchant's photos as a three-column grid, filled page by page from a loader, and opens a
 * gallery when a photo is tapped. The merchant id comes from the intent. getDatas restarts loader
 * 0 with the current page index, and onCreateLoader builds a MerchantPicLoader for that merchant
 * and page. loadFinished then hands the page's image strings to the base grid.
 */
package com.cn.calralor.android.homepage.businessall;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.adapter.MerchantPicAdapter;
import com.cn.calralor.android.dynamic.GalleryActivity;
import com.cn.calralor.base.BaseGridActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.android.merchant.entity.MerchantPicListModel;
import com.cn.calralor.loader.MerchantPicLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;

/**
 * 照片墙Activity
 */
public class MerchantPicActivity extends
        BaseGridActivity<String, MerchantPicListModel> {
    private int id;
    /**
     * Set to the last successful page result; the item click handler uses it only as a sign that
     * some data has loaded.
     */
    private MerchantPicListModel model;

    @Override
    protected void initIntentData(Bundle bundle) {
        id = bundle.getInt("data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_gridview);
        ((TextView) findViewById(R.id.title_center_text)).setText("商户照片");
        findViewById(R.id.title_left_icon).setOnClickListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Column width and vertical spacing are both 13 dp converted to pixels, with three
        // columns.
        mAdapterView.setColumnWidth(DensityUtil.dip2px(this, 13));
        mAdapterView.setVerticalSpacing(DensityUtil.dip2px(this, 13));
        mAdapterView.setNumColumns(3);
        mAdapterView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (model != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("pageIndex", position);
                    // Every item currently in the grid goes to the gallery, with the tapped
                    // position as the start index; tapping the third of five photos passes
                    // pageIndex 2 and a list of five strings.
                    ArrayList<String> list = new ArrayList<>();
                    for (int i = 0; i < parent.getCount(); i++) {
                        list.add((String) parent.getItemAtPosition(i));
                    }
                    bundle.putStringArrayList("data", list);
                    goToOthers(GalleryActivity.class, bundle);
                }
            }
        });
    }

    @Override
    protected BaseListAdapter<String> getAdapter() {
        return new MerchantPicAdapter(this);
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", getPageIndex());
        getSupportLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    protected void loadFinished(int action, MerchantPicListModel result) {
        ArrayList<String> data = new ArrayList<>();
        // Total pages are reset to 0 first, so a null result or a result code other than "1"
        // leaves no further pages, and an empty list is still passed to setDatas.
        setTotalPages(0);
        if (result != null) {
            if ("1".equals(result.result)) {
                model = result;
                setTotalPages(result.pageTotal);
                data.addAll(result.list);
            }
        }
        setDatas(data);
    }

    @Override
    public Loader<MerchantPicListModel> onCreateLoader(int loaderId, Bundle bundle) {
        int pageIndex;
        // Without a bundle the first page is loaded; page numbers start at 1.
        if (bundle == null) {
            pageIndex = 1;
        } else {
            pageIndex = bundle.getInt("pageIndex");
        }
        return new MerchantPicLoader(this, UriUtil.getMerchantPhoto(id, pageIndex), BaseParams
                .getInstance().getBaseParams());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
        }
    }


}
