/*
 * Loads the goods type tree and shows it as two linked views: a vertical list of top-level types
 * and a grid of the selected type's sub-types. onPostCreate shows the progress bar and starts
 * loader 0. loadFinished replaces typeList, clears curType and selects the first type. A tap on
 * the list goes to selectType, which marks only the tapped type and refills the grid. A tap on the
 * grid goes to openGoodsList, which turns the grid position into extras for GoodsListActivity.
 * curType is the state both tap paths share.
 */
package com.cn.calralor.android.shopping;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.shopping.adapter.GoodsAllTypesAdapter;
import com.cn.calralor.android.shopping.adapter.GoodsAllTypesSubAdapter;
import com.cn.calralor.android.shopping.entity.GoodsAllTypesRes;
import com.cn.calralor.android.shopping.entity.GoodsSubType;
import com.cn.calralor.android.shopping.entity.GoodsType;
import com.cn.calralor.base.BaseLoadActivity;
import com.cn.calralor.loader.GoodsAllTypesLoader;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.recyclerview.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部分类：左边是一级分类，右边是选中分类的子分类，最后一格是该分类的“全部”。
 * Tapping a sub-type or the "all" cell opens GoodsListActivity for it.
 */
public class GoodsAllTypesActivity extends BaseLoadActivity<GoodsAllTypesRes> {

    private GoodsAllTypesAdapter typesAdapter;
    private GoodsAllTypesSubAdapter subTypesAdapter;
    /**
     * Replaced, not refilled, by each load. selectType walks this list to clear the old selection
     * mark.
     */
    private List<GoodsType> typeList = new ArrayList<>();
    /**
     * The top-level type whose sub-types the grid shows; null until the list has loaded.
     */
    private GoodsType curType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_all_types);
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_center_text)).setText("全部分类");

        RecyclerView rvTypes = (RecyclerView) findViewById(R.id.rv_types);
        rvTypes.setLayoutManager(new LinearLayoutManager(this));
        typesAdapter = new GoodsAllTypesAdapter(this, new BaseViewHolder.OnItemViewClickListener<GoodsType>() {
            @Override
            public void onClickItemView(int position, GoodsType item, View view, boolean isItemView) {
                selectType(item);
            }
        });
        rvTypes.setAdapter(typesAdapter);

        GridView gvSubTypes = (GridView) findViewById(R.id.gv_sub_types);
        subTypesAdapter = new GoodsAllTypesSubAdapter(this);
        gvSubTypes.setAdapter(subTypesAdapter);
        gvSubTypes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openGoodsList(position);
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mProgressBar.show();
        // restartLoader drops any earlier result for id 0, so the list is fetched again every time
        // the activity is created.
        getSupportLoaderManager().restartLoader(0, null, this);
    }

    /**
     * Marks item as the only selected type and shows its sub-types. A type without sub-types
     * shows just the "all" cell.
     */
    private void selectType(GoodsType item) {
        // Tapping the type that is already selected does nothing, so the grid is not reset.
        if (item == null || item == curType) {
            return;
        }
        for (GoodsType type : typeList) {
            // For example, with types A, B and C and B tapped, only B ends with isSelected set to
            // true.
            type.isSelected = type == item;
        }
        curType = item;
        typesAdapter.notifyDataSetChanged();
        // Positions in the grid now refer to item.subList, which openGoodsList relies on.
        subTypesAdapter.setDatas(item.subList != null ? item.subList : new ArrayList<GoodsSubType>());
    }

    private void openGoodsList(int position) {
        // Grid taps are ignored until a load has selected a type.
        if (curType == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // GoodsListActivity reads the type id as a String under "id" and the sub-type id under
        // "data"; the extra last cell is the whole type, so it sends no sub-type.
        bundle.putString("id", String.valueOf(curType.id));
        List<GoodsSubType> subList = curType.subList;
        // For example, with two sub-types, positions 0 and 1 open those sub-types and position 2,
        // the last cell, opens the whole type.
        if (subList != null && position < subList.size()) {
            GoodsSubType subType = subList.get(position);
            bundle.putString("data", subType.id);
            bundle.putString("title", subType.name);
        } else {
            bundle.putString("title", curType.name);
        }
        goToOthers(GoodsListActivity.class, bundle);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_icon) {
            finish();
        }
    }

    @Override
    public Loader<GoodsAllTypesRes> onCreateLoader(int id, Bundle args) {
        return new GoodsAllTypesLoader(this, UriUtil.goodsAllTypes());
    }

    @Override
    protected void loadFinished(int action, GoodsAllTypesRes result) {
        mProgressBar.dismiss();
        if (result != null && result.isSuccess()) {
            // A successful answer without a list is treated as an empty list.
            typeList = result.typeList != null ? result.typeList : new ArrayList<GoodsType>();
            // Clearing curType first stops selectType's same-item check from skipping the first
            // type.
            curType = null;
            typesAdapter.setDatas(typeList);
            // The first type is opened at once, so the grid is never empty after a load.
            if (typeList.size() > 0) {
                selectType(typeList.get(0));
            }
        } else {
            // On a null or failed result the lists shown before stay as they are.
            ToastUtil.toast(result);
        }
    }
}
