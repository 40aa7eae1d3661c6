/*
 * Shows the guide's categories in a three-column grid. The base grid activity drives loading
 * through getDatas, the loader fetches the category list for the stored user, and loadFinished
 * hands the items to the adapter. The latest list is also kept in typeList, which item clicks read
 * to open PetBaodianListActivity with the category's id and classify value.
 */
package com.cn.calralor.android.explore;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.explore.adapter.PetBaoDianTypeAdapter;
import com.cn.calralor.base.BaseGridActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.PetBaoDianTypeRes;
import com.cn.calralor.loader.PetBaoDianTypeLoader;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 宠物保典3x3类
 */
public class PetBaodianActivity extends
        BaseGridActivity<PetBaoDianTypeRes.BaoDianType, PetBaoDianTypeRes> {
    private List<PetBaoDianTypeRes.BaoDianType> typeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pet_baodian);
        TextView textView = (TextView) findViewById(R.id.title_center_text);
        textView.setText("养宠指南");
        findViewById(R.id.title_left_icon).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mAdapterView.setBackgroundColor(UIUtils.getColor(R.color.white));
        // The grid and its click handler are set up after super.onPostCreate, and clicks are
        // ignored until a non-empty list has loaded.
        mAdapterView.setNumColumns(3);
        mAdapterView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (typeList != null && typeList.size() > 0) {
                    Bundle bundle = new Bundle();
                    // The position indexes typeList directly, which holds the same items in the
                    // same order as the list given to setDatas.
                    bundle.putInt("id", typeList.get(position).id);
                    bundle.putInt("type", typeList.get(position).classify);
                    goToOthers(PetBaodianListActivity.class, bundle);

                }
            }

        });
    }

    @Override
    protected BaseListAdapter<PetBaoDianTypeRes.BaoDianType> getAdapter() {
        return new PetBaoDianTypeAdapter(this);
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", getPageIndex());
        // Restarting loader 0 replaces any earlier load; onCreateLoader does not read the
        // pageIndex argument and builds the same URL each time.
        getSupportLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    public void onClick(View v) {
        // Opens the list screen without an id or type.
        goToOthers(PetBaodianListActivity.class);
    }

    @Override
    protected void loadFinished(int action, PetBaoDianTypeRes rs) {
        List<PetBaoDianTypeRes.BaoDianType> datas = new ArrayList<>();
        // Total pages is reset to 0 first, so a null or failed result leaves no pages, and an
        // empty list is still passed to setDatas.
        setTotalPages(0);
        if (rs != null && rs.isSuccess()) {
            setTotalPages(rs.pageTotal);
            typeList = rs.typeList;
            if (rs.typeList != null) {
                datas.addAll(rs.typeList);
            }
        }
        setDatas(datas);
    }

    @Override
    public Loader<PetBaoDianTypeRes> onCreateLoader(int id, Bundle args) {
        return new PetBaoDianTypeLoader(this, UriUtil.petBaoDianTypeList(spManager.getUser().id));
    }
}
