/*
 * Shows a paged two-column grid of goods for one category, with panels for sort order, warehouse
 * scope, sub-category filters and brand filters. Each refresh restarts loader 0, and
 * onCreateLoader builds its query from typeId, the applied filter flags, the page index, sortType
 * and wareHouseType. loadFinished then fills the grid and rebuilds the brand list on every load,
 * but builds the sub-category list only on the first successful load. Filter picks go into the
 * selectedTypes and selectedBrands sets first and are copied onto each item's isSelected flag only
 * when OK is pressed, so queries and labels follow confirmed choices. The cart badge is driven by
 * RefreshCartCount events, which this activity both posts and receives.
 */
package com.cn.calralor.android.shopping;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.calralor.R;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.shopping.adapter.GoodsListAdapter;
import com.cn.calralor.android.shopping.adapter.GoodsListSubTypesAdapter;
import com.cn.calralor.android.shopping.entity.GoodsItem;
import com.cn.calralor.android.shopping.entity.GoodsListRes;
import com.cn.calralor.android.shopping.entity.GoodsSubType;
import com.cn.calralor.android.shopping.event.RefreshCartCount;
import com.cn.calralor.base.BaseGridActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.loader.GoodsListLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * GoodsItem is the grid's item type, and GoodsListRes is the loader result handed to loadFinished.
 */
public class GoodsListActivity extends BaseGridActivity<GoodsItem, GoodsListRes> {
    private String title;
    @BindView(R.id.tv_warehouse_1)
    TextView tvWareHouse1;
    @BindView(R.id.tv_warehouse_2)
    TextView tvWareHouse2;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_msg_num)
    TextView tvMsg;
    @BindView(R.id.iv_shop_card)
    ImageView ivShopCard;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.ll_types_layout)
    View typesLayout;
    @BindView(R.id.ll_sort_types)
    View sortsLayout;
    @BindView(R.id.ll_warehouse_types)
    View wareHouseLayout;
    @BindView(R.id.ll_sub_types)
    View subTypesLayout;
    @BindView(R.id.iv_sub_type_arrow)
    ImageView ivSubTypeArrow;
    @BindView(R.id.iv_brand_type_arrow)
    ImageView ivBrandTypeArrow;
    @BindView(R.id.tv_sub_type)
    TextView tvSubType;
    @BindView(R.id.tv_brand_type)
    TextView tvBrandType;
    @BindView(R.id.tv_sort)
    TextView tvSort;
    @BindView(R.id.tv_sort_1)
    TextView tvSort1;
    @BindView(R.id.tv_sort_2)
    TextView tvSort2;
    @BindView(R.id.tv_sort_3)
    TextView tvSort3;
    @BindView(R.id.gv_types)
    GridView mostGridView;
    @BindView(R.id.rl_brand_type)
    View rlBrandType;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.tv_reset)
    TextView tvReset;

    /**
     * Sub-category and brand entries from the server. Each item's isSelected flag is the applied
     * state that goes into queries and the header labels.
     */
    private List<GoodsSubType> subTypeList = new ArrayList<>();
    private List<GoodsSubType> brandList = new ArrayList<>();

    private GoodsListSubTypesAdapter subTypesAdapter;
    private GoodsListSubTypesAdapter brandAdapter;

    /**
     * Pending picks made in the open panel, shared by reference with the two adapters so they can
     * draw the selection. They become applied only in setSelectedData.
     */
    private Set<String> selectedTypes = new HashSet<>();
    private Set<String> selectedBrands = new HashSet<>();
    /**
     * Stays true until the first successful load. While it is true, the query sends subTypeId from
     * the intent, and the next success builds the sub-category list.
     */
    private boolean isFirstRequest = true;

    /**
     * 商品分类
     */
    private String typeId = "";
    /**
     * 商品子分类id
     */
    private String subTypeId = "";

    /**
     * 排序类型
     */
    private int sortType = 1;
    /**
     * 仓库类型
     */
    private int wareHouseType = 0;


    @Override
    protected void initIntentData(Bundle intentArgs) {
        // typeId has no fallback, so it is null when the extra is absent. subTypeId falls back to
        // an empty string and title to a default text.
        typeId = intentArgs.getString("id");
        subTypeId = intentArgs.getString("data", "");
        title = intentArgs.getString("title", "购物");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written under the same keys initIntentData reads, so the category, the preselected
        // sub-category and the title can be read back from the saved bundle.
        outState.putString("id", typeId);
        outState.putString("data", subTypeId);
        outState.putString("title", title);
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        ButterKnife.bind(this);

        // Registered before any load starts, so the RefreshCartCount posted by loadFinished
        // reaches onEventMainThread. onDestroy unregisters it.
        EventBus.getDefault().register(this);

        tvTitle.setText(title);

        // Two instances of the same adapter class, each bound to its own pending set, so either
        // can be swapped into the one grid.
        subTypesAdapter = new GoodsListSubTypesAdapter(this);
        brandAdapter = new GoodsListSubTypesAdapter(this);
        subTypesAdapter.setSelectedTypes(selectedTypes);
        brandAdapter.setSelectedTypes(selectedBrands);

        mostGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Adapter identity tells which panel is showing. A tap toggles that item's id in
                // the pending set only; the flags and the query stay untouched until OK. Positions
                // past the list size are ignored.
                if (mostGridView.getAdapter() == subTypesAdapter) {
                    if (position < subTypeList.size()) {
                        if (selectedTypes.contains(subTypeList.get(position).id)) {
                            selectedTypes.remove(subTypeList.get(position).id);
                        } else {
                            selectedTypes.add(subTypeList.get(position).id);
                        }
                        subTypesAdapter.notifyDataSetChanged(true);
                    }
                } else {
                    if (position < brandList.size()) {
                        if (selectedBrands.contains(brandList.get(position).id)) {
                            selectedBrands.remove(brandList.get(position).id);
                        } else {
                            selectedBrands.add(brandList.get(position).id);
                        }
                        brandAdapter.notifyDataSetChanged(true);
                    }
                }
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setNoDataText("没有搜索到此分类的商品");
        // mAdapterView comes from the base grid activity. It gets two columns with equal
        // horizontal and vertical spacing of 4.6 passed through DensityUtil.dip2px.
        mAdapterView.setNumColumns(2);
        mAdapterView.setVerticalScrollBarEnabled(false);
        mAdapterView.setHorizontalSpacing(DensityUtil.dip2px(4.6f));
        mAdapterView.setVerticalSpacing(DensityUtil.dip2px(4.6f));
    }

    @Override
    protected BaseListAdapter<GoodsItem> getAdapter() {
        return new GoodsListAdapter(this);
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        // restartLoader discards any running load with id 0, so each new filter or page starts a
        // fresh query built by onCreateLoader.
        bundle.putInt("pageIndex", getPageIndex());
        getSupportLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    protected void loadFinished(int action, GoodsListRes result) {
        ArrayList<GoodsItem> data = new ArrayList<>();
        // Reset to zero first, so a null or failed result leaves no further pages to request.
        setTotalPages(0);
        if (result != null) {
            if (result.isSuccess()) {
                setTotalPages(result.pageTotal);
                // Every successful page refreshes the cart badge through the event bus, not only
                // the first page.
                EventBus.getDefault().post(new RefreshCartCount(result.goodsCartCount));
                if (isFirstRequest) {// 生成分类
                    // The list is taken by reference from the response. The entry whose id equals
                    // subTypeId is marked both pending and applied, and its name becomes the
                    // label. The loop stops at the first match.
                    subTypeList = result.subtypeList;
                    for (int i = 0; i < subTypeList.size(); i++) {
                        if (subTypeList.get(i).id.equals(subTypeId)) {
                            selectedTypes.add(subTypeList.get(i).id);
                            subTypeList.get(i).isSelected = true;
                            tvSubType.setText(subTypeList.get(i).name);
                            break;
                        }
                    }
                    subTypesAdapter.setDatas(result.subtypeList);
                }
                // Brand flags are rebuilt on every load from the applied flags of the previous
                // list. An empty store list hides the brand entry, and a non-empty one shows it.
                if (result.storeList != null && result.storeList.size() > 0) {
                    Set<String> appliedBrands = new HashSet<>();
                    for (GoodsSubType goodsSubType : brandList) {
                        if (goodsSubType.isSelected) {
                            appliedBrands.add(goodsSubType.id);
                        }
                    }
                    brandList = result.storeList;
                    for (GoodsSubType goodsSubType : brandList) {
                        goodsSubType.isSelected = appliedBrands.contains(goodsSubType.id);
                    }
                    brandAdapter.setDatas(brandList);
                    rlBrandType.setVisibility(View.VISIBLE);
                } else {
                    rlBrandType.setVisibility(View.GONE);
                }

                // A null goods list still produces an empty page rather than an error.
                if (result.goodsList != null) {
                    data.addAll(result.goodsList);
                }
            } else {
                ToastUtil.toast(result);
            }
        } else {
            ToastUtil.toast(result);
        }
        // Called on failure too, with an empty list.
        setDatas(data);
        // This is cleared only after a successful result, so the sub-type list and the
        // preselection from subTypeId are built from the first successful response.
        if (result != null && result.isSuccess()) {
            isFirstRequest = false;
        }
    }

    /**
     * Before the first success, the intent's subTypeId is sent unchanged. Afterwards the ids with
     * isSelected set are joined: flags on ids 3 and 7 give "3,7,", and cutting the trailing comma
     * leaves "3,7". With no flags set, the result is an empty string.
     */
    private String getSubTypeIds() {
        if (isFirstRequest) {
            return subTypeId;
        }
        StringBuilder subTypeIds = new StringBuilder();
        for (GoodsSubType goodsSubType : subTypeList) {
            if (goodsSubType.isSelected) {
                subTypeIds.append(goodsSubType.id).append(",");
            }
        }
        if (subTypeIds.length() > 0) {
            subTypeIds = subTypeIds.delete(subTypeIds.length() - 1, subTypeIds.length());
        }
        return subTypeIds.toString();
    }

    /**
     * Joins ids the same way as getSubTypeIds but over brandList, with no first-request case.
     * Before any brands arrive the list is empty, so the result is an empty string.
     */
    private String getStoreIds() {
        StringBuilder storeIds = new StringBuilder();
        for (GoodsSubType goodsSubType : brandList) {
            if (goodsSubType.isSelected) {
                storeIds.append(goodsSubType.id).append(",");
            }
        }
        if (storeIds.length() > 0) {
            storeIds = storeIds.delete(storeIds.length() - 1, storeIds.length());
        }
        return storeIds.toString();
    }

    @Override
    public Loader<GoodsListRes> onCreateLoader(int id, Bundle args) {
        // A null bundle means page 1. The filter strings are read at this moment, so they reflect
        // the flags as applied when the load restarts.
        int pageIndex = args == null ? 1 : args.getInt("pageIndex");
        return new GoodsListLoader(this, UriUtil.goodsList(spManager.getUser().id, typeId,
                getSubTypeIds(), getStoreIds(), pageIndex, sortType, wareHouseType));
    }

    /**
     * Opens the sort panel inside typesLayout and hides the warehouse and filter panels.
     */
    private void showSortLayout() {
        typesLayout.setVisibility(View.VISIBLE);
        wareHouseLayout.setVisibility(View.GONE);
        subTypesLayout.setVisibility(View.GONE);
        sortsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the warehouse panel inside typesLayout and hides the sort and filter panels.
     */
    private void showWareHouseLayout() {
        typesLayout.setVisibility(View.VISIBLE);
        sortsLayout.setVisibility(View.GONE);
        subTypesLayout.setVisibility(View.GONE);
        wareHouseLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Refills the pending sets from the applied flags before opening, because hideTypesLayout
     * empties selectedTypes. Both adapters are redrawn so the grid shows the applied picks. The
     * warehouse panel's visibility is left unchanged here.
     */
    private void showSubTypesLayout() {
        for (GoodsSubType goodsSubType : subTypeList) {
            if (goodsSubType.isSelected) {
                selectedTypes.add(goodsSubType.id);
            }
        }
        for (GoodsSubType goodsSubType : brandList) {
            if (goodsSubType.isSelected) {
                selectedBrands.add(goodsSubType.id);
            }
        }
        brandAdapter.notifyDataSetChanged(true);
        subTypesAdapter.notifyDataSetChanged(true);
        typesLayout.setVisibility(View.VISIBLE);
        subTypesLayout.setVisibility(View.VISIBLE);
        sortsLayout.setVisibility(View.GONE);
    }

    /**
     * Closes every panel. Only the pending sub-category set is emptied here; pending brand picks
     * stay in selectedBrands.
     */
    private void hideTypesLayout() {
        selectedTypes.clear();
        wareHouseLayout.setVisibility(View.GONE);
        subTypesLayout.setVisibility(View.GONE);
        sortsLayout.setVisibility(View.GONE);
        typesLayout.setVisibility(View.GONE);
    }

    /**
     * The chosen option gets the highlight color and the other two the plain color, the header
     * label follows, the panels close and the list reloads. A value outside 1 to 3 is stored, but
     * it leaves the label unchanged and highlights nothing.
     */
    private void setSortTypes(int type) {
        sortType = type;
        tvSort1.setTextColor(type == 1 ? 0xfff86f6f : 0xff4a4a4a);
        tvSort2.setTextColor(type == 2 ? 0xfff86f6f : 0xff4a4a4a);
        tvSort3.setTextColor(type == 3 ? 0xfff86f6f : 0xff4a4a4a);
        if (type == 1) {
            tvSort.setText("智能排序");
        } else if (type == 2) {
            tvSort.setText("价格最低");
        } else if (type == 3) {
            tvSort.setText("价格最高");
        }
        hideTypesLayout();
        onRefresh();
    }

    /**
     * Follows the same pattern for the warehouse scope. Any value other than 1 gets the all-goods
     * label.
     */
    private void setWarehouseTypes(int type) {
        wareHouseType = type;
        tvWareHouse1.setTextColor(type == 0 ? 0xfff86f6f : 0xff4a4a4a);
        tvWareHouse2.setTextColor(type == 1 ? 0xfff86f6f : 0xff4a4a4a);
        if (type == 1) {
            tvType.setText("自营商品");
        } else {
            tvType.setText("全部商品");
        }
        hideTypesLayout();
        onRefresh();
    }

    /**
     * Applies the pending sets by overwriting each item's isSelected from its set. The selected
     * names, joined by commas, become the header label, so names A and B give "A,B". With nothing
     * selected, the placeholder text is shown instead.
     */
    void setSelectedData() {
        StringBuilder typeStr = new StringBuilder();
        for (GoodsSubType goodsSubType : subTypeList) {
            goodsSubType.isSelected = selectedTypes.contains(goodsSubType.id);
            if (goodsSubType.isSelected) {
                typeStr.append(goodsSubType.name).append(",");
            }
        }
        if (typeStr.length() > 0) {
            typeStr = typeStr.delete(typeStr.length() - 1, typeStr.length());
        } else {
            typeStr.append("分类");
        }
        tvSubType.setText(typeStr);

        StringBuilder brandStr = new StringBuilder();
        for (GoodsSubType goodsSubType : brandList) {
            goodsSubType.isSelected = selectedBrands.contains(goodsSubType.id);
            if (goodsSubType.isSelected) {
                brandStr.append(goodsSubType.name).append(",");
            }
        }
        if (brandStr.length() > 1) {
            brandStr = brandStr.delete(brandStr.length() - 1, brandStr.length());
        } else {
            brandStr.append("品牌");
        }
        tvBrandType.setText(brandStr);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        Bundle bundle = new Bundle();
        // position indexes the goods list held by the base class, and only the item id is passed
        // to the detail screen.
        bundle.putString("id", getItems().get(position).id);
        goToOthers(GoodsDetailActivity.class, bundle);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open panel and leaves the screen only when no panel is open.
        if (sortsLayout.getVisibility() != View.VISIBLE &&
                subTypesLayout.getVisibility() != View.VISIBLE &&
                wareHouseLayout.getVisibility() != View.VISIBLE) {
            super.onBackPressed();
        } else {
            hideTypesLayout();
        }
    }

    @Override
    @OnClick({R.id.ll_type, R.id.ll_sort, R.id.tv_warehouse_1,
            R.id.tv_warehouse_2, R.id.tv_sort_1, R.id.tv_sort_2, R.id.tv_sort_3,
            R.id.view_mask, R.id.rl_sub_type, R.id.tv_ok, R.id.tv_reset, R.id.rl_brand_type,
            R.id.iv_search, R.id.iv_shop_card, R.id.fl_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                // Confirming while the sub-category grid is shown also empties the pending brand
                // picks, so that confirmation drops any brand filter. Then the flags are applied,
                // the panels close and the list reloads.
                if (mostGridView.getAdapter() == subTypesAdapter) {
                    selectedBrands.clear();
                    brandAdapter.notifyDataSetChanged(true);
                }
                setSelectedData();
                hideTypesLayout();
                onRefresh();
                break;
            case R.id.fl_back:
                // The on-screen back button mirrors onBackPressed but ends with finish().
                if (sortsLayout.getVisibility() == View.VISIBLE ||
                        subTypesLayout.getVisibility() == View.VISIBLE ||
                        wareHouseLayout.getVisibility() == View.VISIBLE) {
                    hideTypesLayout();
                } else {
                    finish();
                }
                break;
            case R.id.iv_shop_card:
                // Without a login, the cart icon opens the login screen instead of the cart.
                if (!spManager.isLogin()) {
                    goToOthers(LoginRegisterActivity.class);
                } else {
                    goToOthers(CartListActivity.class);
                }
                break;
            case R.id.iv_search:
                goToOthers(GoodsSearchActivity.class);
                break;
            case R.id.ll_type:
                if (wareHouseLayout.getVisibility() == View.VISIBLE) {
                    hideTypesLayout();
                } else {
                    showWareHouseLayout();
                }
                break;
            case R.id.ll_sort:
                if (sortsLayout.getVisibility() == View.VISIBLE) {
                    hideTypesLayout();
                } else {
                    showSortLayout();
                }
                break;
            case R.id.rl_sub_type:
                // Tapping the sub-category header closes the panel if it already shows
                // sub-categories. It switches the grid to sub-categories if brands are showing, or
                // opens the panel with sub-categories.
                if (subTypesLayout.getVisibility() == View.VISIBLE) {
                    if (mostGridView.getAdapter() == subTypesAdapter) {
                        hideTypesLayout();
                    } else {
                        mostGridView.setAdapter(subTypesAdapter);
                    }
                } else {
                    showSubTypesLayout();
                    mostGridView.setAdapter(subTypesAdapter);
                }
                break;
            case R.id.rl_brand_type:
                // Mirrors the sub-category header, but for brands.
                if (subTypesLayout.getVisibility() == View.VISIBLE) {
                    if (mostGridView.getAdapter() == brandAdapter) {
                        hideTypesLayout();
                    } else {
                        mostGridView.setAdapter(brandAdapter);
                    }
                } else {
                    showSubTypesLayout();
                    mostGridView.setAdapter(brandAdapter);
                }
                break;
            case R.id.tv_warehouse_1:
                setWarehouseTypes(0);
                break;
            case R.id.tv_warehouse_2:
                setWarehouseTypes(1);
                break;
            case R.id.tv_sort_1:
                setSortTypes(1);
                break;
            case R.id.tv_sort_2:
                setSortTypes(2);
                break;
            case R.id.tv_sort_3:
                setSortTypes(3);
                break;
            case R.id.tv_reset:
                // Reset empties only the pending set of the grid now shown. Applied flags and the
                // list stay as they are until OK.
                if (mostGridView.getAdapter() == subTypesAdapter) {
                    selectedTypes.clear();
                    subTypesAdapter.notifyDataSetChanged(true);
                } else {
                    selectedBrands.clear();
                    brandAdapter.notifyDataSetChanged(true);
                }
                break;
            case R.id.view_mask:
                hideTypesLayout();
                break;
        }
    }

    public void setCartNum(int cartNum) {
        // Counts above 99 are shown as 99, so 150 shows "99". A count of zero or less clears and
        // hides the badge.
        if (cartNum > 0) {
            tvMsg.setVisibility(View.VISIBLE);
            if (cartNum <= 99) {
                tvMsg.setText(String.valueOf(cartNum));
            } else {
                tvMsg.setText("99");
            }
        } else {
            tvMsg.setText(null);
            tvMsg.setVisibility(View.GONE);
        }
    }

    /**
     * Delivered on the main thread, so setCartNum can touch views whichever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshCartCount cartCount) {
        if (cartCount != null) {
            setCartNum(cartCount.count);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops events from reaching the activity once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
