/*
 * Shows the signed-in user's shopping cart as a list of stores, each holding discount-activity
 * groups of cart items. A banner header and a two-column grid of recommended goods are added once
 * and reused on later loads. The title-right label holds the mode. In normal mode items open
 * details, quantities change and the bottom button checks out. In edit mode the bottom button
 * deletes. Check flags on the entities are the shared selection state: each change recalculates
 * the totals on the server, and count changes are broadcast as RefreshCartCount.
 */
package com.cn.calralor.android.shopping;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.PageJumpHelp;
import com.cn.calralor.android.shopping.adapter.CartListAdapter;
import com.cn.calralor.android.shopping.adapter.GoodsRecyclerAdapter;
import com.cn.calralor.android.shopping.entity.AddCartRes;
import com.cn.calralor.android.shopping.entity.CalculateCartPriceRes;
import com.cn.calralor.android.shopping.entity.CartListRes;
import com.cn.calralor.android.shopping.entity.GoodsActivityDiscount;
import com.cn.calralor.android.shopping.entity.GoodsCartItem;
import com.cn.calralor.android.shopping.entity.GoodsItem;
import com.cn.calralor.android.shopping.entity.GoodsWareHouse;
import com.cn.calralor.android.shopping.event.OnCartItemClickListener;
import com.cn.calralor.android.shopping.event.RefreshCartCount;
import com.cn.calralor.android.shopping.event.RefreshCartList;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.AddCartTask;
import com.cn.calralor.loader.BaseRequestTask;
import com.cn.calralor.loader.CalculateCartPriceTask;
import com.cn.calralor.loader.CartListLoader;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.recyclerview.BaseViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述: 购物车列表
 */
public class CartListActivity extends BaseListActivity<GoodsWareHouse, CartListRes> implements
        BaseViewHolder
                .OnItemViewClickListener<GoodsItem>, OnCartItemClickListener {

    /**
     * Bottom bar with the all-check box, totals and action button; made visible once a successful
     * load arrives.
     */
    private View llBottom;
    private TextView tvTitle;
    /**
     * Its text is the mode flag used across the class: "编辑" means normal mode and "完成" means edit
     * mode. Several handlers compare against "编辑" to decide what a click does.
     */
    private TextView tvRight;
    private ImageView ivAllCheck;
    private TextView tvCountPrice;
    /**
     * Shows the pre-discount total and the discount amount next to the payable total in
     * tvCountPrice.
     */
    private TextView tvCountPriceOri;
    private TextView tvOk;


    private CartListAdapter cartListAdapter;

    /**
     * Inflated once in onPostCreate, but only attached as a list footer when the first non-empty
     * recommendation list arrives.
     */
    private View footerView;
    private GoodsRecyclerAdapter goodsRecyclerAdapter;
    private RecyclerView recyclerView;

    /**
     * Cart count from the last successful load; the edit toggle in onClick does nothing while it
     * is zero.
     */
    private int cartCount;

    /**
     * Cleared when the banner's close icon is tapped, so later reloads in this activity do not
     * show the banner again.
     */
    private boolean isShowHeader = true;

    private View headerView;
    private ImageView ivHeaderImage;
    private ImageView ivHeaderClose;

    /**
     * Each request task is kept in a field so that onDestroy can cancel whichever ones were
     * started.
     */
    private AddCartTask addCartTask;
    private AddCartTask deleteTask;
    private BaseRequestTask clearInvalidGoodsTask;
    private CalculateCartPriceTask calculateCartPriceTask;

    /**
     * 使用set保存选中的item信息
     */
    private Set<GoodsCartItem> selectedCartItems = new HashSet<GoodsCartItem>();

    /**
     * Registers on the EventBus here and unregisters in onDestroy, so RefreshCartList events are
     * received only while the activity exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_list);

        EventBus.getDefault().register(this);

        tvTitle = (TextView) findViewById(R.id.title_center_text);
        tvTitle.setText("购物车");

        tvRight = (TextView) findViewById(R.id.title_right_tv);
        tvRight.setTextColor(0xfff86f6f);
        tvRight.setText("编辑");
        ivAllCheck = (ImageView) findViewById(R.id.iv_all_check);
        tvCountPrice = (TextView) findViewById(R.id.tv_count_price);
        tvCountPriceOri = (TextView) findViewById(R.id.tv_count_price_ori);
        tvOk = (TextView) findViewById(R.id.tv_ok);
        llBottom = findViewById(R.id.ll_bottom);


        // The activity is the shared click listener; onClick dispatches on view id.
        tvRight.setOnClickListener(this);
        ivAllCheck.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        findViewById(R.id.tv_all_check).setOnClickListener(this);
    }

    /**
     * The footer and its grid are built before onRefresh because loadFinished sets an adapter on
     * recyclerView and would fail if it were still null.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        footerView = View.inflate(this, R.layout.footer_cart_list, null);
        recyclerView = (RecyclerView) footerView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setNestedScrollingEnabled(false);

        onRefresh();
    }

    @Override
    public boolean isNoFirstLoad() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * An empty plain View, so an empty cart shows blank space rather than a dedicated empty-state
     * layout.
     */
    @Override
    protected View initNoDataView() {
        return new View(this);
    }

    /**
     * Keeps a typed reference to the adapter so setCountPrice can push promotion titles into it.
     */
    @Override
    protected BaseListAdapter<GoodsWareHouse> getAdapter() {
        cartListAdapter = new CartListAdapter(this, this);
        return cartListAdapter;
    }

    /**
     * Loader id 0 is restarted each time, so a new request replaces any earlier cart load rather
     * than reusing its cached result.
     */
    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", getPageIndex());
        getSupportLoaderManager().restartLoader(0, bundle, this);
    }

    /**
     * On success it resets the mode to normal and clears the all-check box, because the new
     * entities arrive with their own flags. It then publishes the count, fills the list and
     * recalculates totals. Header and footer are added only the first time they have data. On
     * failure the list is set to empty and the error is shown as a toast.
     */
    @Override
    protected void loadFinished(int action, final CartListRes result) {
        mProgressBar.dismiss();

        List<GoodsWareHouse> cartStores = new ArrayList<GoodsWareHouse>();
        if (result != null && result.isSuccess()) {
            cartCount = result.goodsCartCount;
            tvTitle.setText("购物车(" + result.goodsCartCount + ")");
            tvRight.setText("编辑");
            tvOk.setText("去结算");
            ivAllCheck.setSelected(false);
            // Informs other screens holding a cart badge of the server's count.
            EventBus.getDefault().post(new RefreshCartCount(result.goodsCartCount));

            // count=0时隐藏编辑按钮
            if (result.goodsCartCount > 0) {
                tvRight.setVisibility(View.VISIBLE);
            } else {
                tvRight.setVisibility(View.INVISIBLE);
            }
            llBottom.setVisibility(View.VISIBLE);

            cartStores.addAll(result.goodsWarehouseList);

            // setCountPrice must run after setDatas because it reads the check flags from
            // getItems().
            setDatas(cartStores);
            setCountPrice();

            if (isShowHeader && result.bannerList != null && result.bannerList.size() > 0) {

                // The header is inflated and attached only once; later loads only rebind its image
                // and click target.
                if (headerView == null) {
                    headerView = View.inflate(this, R.layout.head_cart_list_activity, null);
                    ivHeaderImage = (ImageView) headerView.findViewById(R.id.iv_image);
                    ivHeaderClose = (ImageView) headerView.findViewById(R.id.iv_close);

                    mAdapterView.addHeaderView(headerView);

                    ivHeaderClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isShowHeader = false;
                            mAdapterView.removeHeaderView(headerView);
                        }
                    });
                }
                // The click listener is replaced on every load, so a tap always jumps using the
                // first banner of the most recent result.
                if (isShowHeader) {

                    ivHeaderImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PageJumpHelp.directJump(getThisActivity(), result.bannerList.get(0)
                                    .type, result
                                    .bannerList.get(0).content, false);
                        }
                    });

                    ImageLoader.displayImage(getThisActivity(), result.bannerList.get(0).photoSrc,
                            ivHeaderImage);
                }
            }

            // An empty or missing recommendation list leaves any grid from an earlier load
            // unchanged.
            if (result.recommendList != null && result.recommendList.size() > 0) {
                List<GoodsItem> recommendItems = result.recommendList;
                // Creating the grid adapter doubles as the "footer not yet added" check, so the
                // footer is added to the list at most once.
                if (goodsRecyclerAdapter == null) {
                    goodsRecyclerAdapter = new GoodsRecyclerAdapter(this, this);
                    recyclerView.setAdapter(goodsRecyclerAdapter);
                    mAdapterView.addFooterView(footerView);
                }

                goodsRecyclerAdapter.setDatas(recommendItems);
            }

        } else {
            ToastUtil.toast(result);
            setDatas(cartStores);
        }
    }

    /**
     * Click on a recommended product in the footer grid; opens its detail page by product id.
     */
    @Override
    public void onClickItemView(int position, GoodsItem item, View view, boolean isItemView) {
        if (item != null) {
            Bundle bundle = new Bundle();
            bundle.putString("id", item.id);
            goToOthers(GoodsDetailActivity.class, bundle);
        }
    }

    /**
     * The progress dialog is shown only for the first load, so later refreshes update without a
     * blocking spinner.
     */
    @Override
    public Loader<CartListRes> onCreateLoader(int id, Bundle args) {

        if (isFirst) {
            mProgressBar.show();
        }

        return new CartListLoader(this, UriUtil.cardList(spManager.getUser().id));
    }

    // 加入购物车
    void addToCard(final View llSubAdd, final TextView tvPrice, final TextView tvCount,
                   final GoodsCartItem cartItem, final int count) {
        addCartTask = new AddCartTask(new OnPostResultListener<AddCartRes>() {
            @Override
            public void onPostResult(AddCartRes result) {
                if (result != null && result.isSuccess()) {
                    EventBus.getDefault().post(new RefreshCartCount(result.goodsCartCount));

                    if (result.goodsCart != null) {
                        cartItem.count = result.goodsCart.count;
                        cartItem.price = result.goodsCart.price;
                        tvCount.setText(String.valueOf(cartItem.count));

                        ImageView ivSub = (ImageView) llSubAdd.findViewById(R.id.iv_sub_num_card);
                        if (cartItem.count > 1) {
                            ivSub.setImageResource(R.drawable.icon_sub_circle_red);
                        } else {
                            ivSub.setImageResource(R.drawable.icon_sub_circle_gray);
                        }

                        tvTitle.setText("购物车(" + result.goodsCartCount + ")");
                        setCountPrice();
                    }
                } else {
                    ToastUtil.toast(result);
                }
            }
        });
        addCartTask.execute(UriUtil.addCard(spManager.getUser().id, cartItem.paraId, count,
                cartItem.id));
    }


    /**
     * Counts cart items by summing every activity group's cartList size, including the
     * invalid-goods group. For example, a store with groups of 2 and 3 items plus an invalid group
     * of 1 gives 6. It also broadcasts that count and clears the all-check box when the cart is
     * empty, so callers get those side effects too.
     */
    int getCartGoodsCount() {
        int count = 0;
        if (getItems() != null) {
            for (GoodsWareHouse storeItem : getItems()) {
                if (storeItem != null) {
                    for (GoodsActivityDiscount activityItem : storeItem.activityList) {
                        if (activityItem != null) {
                            count += activityItem.cartList.size();
                        }
                    }
                }
            }
        }

        EventBus.getDefault().post(new RefreshCartCount(count));

        if (count == 0) {
            ivAllCheck.setSelected(false);
        }

        return count;
    }

    // 删除购物车
    void deleteCard(GoodsCartItem cartItem) {
        StringBuilder cardIdStrBuilder = new StringBuilder("");
        // The set is synced to the check flags: checked items are added and unchecked ones
        // removed. As a result, an item left over from an earlier selection is not pruned by
        // mistake.
        if (cartItem == null) {
            for (GoodsWareHouse storeItem : getItems()) {
                for (GoodsActivityDiscount activityItem : storeItem.activityList) {
                    for (GoodsCartItem item : activityItem.cartList) {
                        if (item.isChecked) {
                            selectedCartItems.add(item);
                            cardIdStrBuilder.append(item.id).append(",");
                        } else {
                            selectedCartItems.remove(item);
                        }
                    }
                }

            }
        } else {
            // 保存需要隐藏的item
            selectedCartItems.add(cartItem);
            // A single id is appended with no trailing comma, so the trimming below leaves it
            // unchanged.
            cardIdStrBuilder.append(cartItem.id);
        }
        String cartIds = cardIdStrBuilder.toString();
        // Strips the trailing separator from the multi-item path, for example "12,34," becomes
        // "12,34".
        if (cartIds.length() > 1 && cartIds.endsWith(",")) {
            cartIds = cartIds.substring(0, cartIds.length() - 1);
        }
        // With nothing checked the id string is empty and no request is sent.
        if (!TextUtils.isEmpty(cartIds)) {
            mProgressBar.show();
            deleteTask = new AddCartTask(
                    new OnPostResultListener<AddCartRes>() {
                        @Override
                        public void onPostResult(AddCartRes result) {
                            mProgressBar.dismiss();
                            if (result != null && result.isSuccess()) {
                                try {
                                    // 遍历集合，隐藏已经删除的item
                                    Iterator<GoodsWareHouse> storeIterator = getItems().iterator();
                                    while (storeIterator.hasNext()) {
                                        GoodsWareHouse storeItem = storeIterator.next();
                                        Iterator<GoodsActivityDiscount> activityIterator = storeItem
                                                .activityList.iterator();
                                        while (activityIterator.hasNext()) {
                                            GoodsActivityDiscount activityDiscount = activityIterator.next();
                                            Iterator<GoodsCartItem> cardItemIterator = activityDiscount.cartList.iterator();
                                            while (cardItemIterator.hasNext()) {
                                                GoodsCartItem cartItem = cardItemIterator.next();
                                                if (selectedCartItems.contains(cartItem)) {
                                                    cardItemIterator.remove();
                                                    // Removing pruned items keeps the set limited to
                                                    // deletions that have not yet been applied.
                                                    selectedCartItems.remove(cartItem);
                                                }
                                            }
                                            if (activityDiscount.cartList.size() == 0) {
                                                activityIterator.remove();
                                            }
                                        }
                                        if (storeItem.activityList.size() == 0) {
                                            storeIterator.remove();
                                        }
                                    }
                                    // If every store was removed, the cart is reloaded rather than
                                    // showing an empty local list.
                                    if (getItems() == null || getItems().size() == 0) {
                                        onRefresh();

                                    } else {
                                        mAdapter.notifyDataSetChanged();
                                        // getCartGoodsCount recounts from the pruned list and also
                                        // broadcasts the new count.
                                        tvTitle.setText("购物车(" + getCartGoodsCount() + ")");
                                        setCountPrice();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    onRefresh();
                                    tvCountPrice.setText("￥0.0");
                                }
                            } else {
                                ToastUtil.toast(result);
                            }
                        }
                    });
            deleteTask.execute(UriUtil.deleteCard(spManager.getUser().id, cartIds));
        }
    }

    /**
     * Totals are computed by the server from the checked ids, never locally. An empty selection is
     * handled locally: it clears the adapter's promotion titles and shows zero totals without a
     * request. On a failed response the previous totals stay on screen.
     */
    void setCountPrice() {
        String cartIds = getSelectCartIds();
        if (TextUtils.isEmpty(cartIds)) {
            cartListAdapter.setTvMapValue(null);
            tvCountPrice.setText(String.valueOf("￥0.0"));
            tvCountPriceOri.setText(
                    "总额: " + String.valueOf("￥0.0") + "   优惠: " + 0.0);
        } else {
            calculateCartPriceTask = new CalculateCartPriceTask(
                    new OnPostResultListener<CalculateCartPriceRes>() {
                        @Override
                        public void onPostResult(CalculateCartPriceRes result) {
                            mProgressBar.dismiss();
                            if (result != null && result.isSuccess()) {
                                // The returned promotion titles are handed to the adapter, which
                                // shows them alongside the matching groups.
                                cartListAdapter.setTvMapValue(result.sendTitleList);
                                tvCountPrice.setText(String.valueOf("￥" + result.payPrice));
                                tvCountPriceOri.setText(
                                        "总额: " + String.valueOf("￥" + result.sumPrice) + "   优惠: " + result
                                                .cutPrice);
                            }
                        }
                    });
            mProgressBar.show();
            calculateCartPriceTask.execute(
                    UriUtil.calculateCartPrice(String.valueOf(spManager.getUser().id), cartIds));
        }
    }

    /**
     * Handles taps inside list rows; the clicked view's id selects the action. Check boxes work by
     * inverting the view's current selected state. Navigation and quantity taps are ignored in
     * edit mode.
     */
    @Override
    public void onCartItemClick(GoodsWareHouse cartStore, final GoodsActivityDiscount
            activityDiscount, final GoodsCartItem cartItem, View v) {
        switch (v.getId()) {
            case R.id.iv_check_goods: {

                if (cartItem == null) {
                    return;
                }

                // Unchecking an item always unchecks its store. Checking one makes the store
                // checked only if every item in all its activity groups is checked. For example,
                // with 2 of 3 items checked, checking the third makes the store checked.
                cartItem.isChecked = !v.isSelected();
                if (!cartItem.isChecked) {
                    cartStore.isChecked = false;
                } else {
                    boolean isCheck = true;
                    for (GoodsActivityDiscount activityItem : cartStore.activityList) {
                        for (GoodsCartItem item : activityItem.cartList) {
                            isCheck = isCheck && item.isChecked;
                        }
                    }
                    cartStore.isChecked = isCheck;
                }
                mAdapter.notifyDataSetChanged();
                if (!cartStore.isChecked) {
                    ivAllCheck.setSelected(false);
                } else {
                    // The all-check box becomes selected only when every store other than the
                    // invalid-goods group (id -1) is checked, so invalid items never block
                    // select-all.
                    boolean isCheckAll = true;
                    for (GoodsWareHouse storeItem : getItems()) {
                        if (storeItem.id != -1) {
                            isCheckAll = isCheckAll && storeItem.isChecked;
                        }
                    }
                    ivAllCheck.setSelected(isCheckAll);
                }
                setCountPrice();
                break;
            }
            // Store check cascades the new state to every item in every activity group of that
            // store, then applies the same all-check rule as above.
            case R.id.iv_check_store: {
                cartStore.isChecked = !v.isSelected();
                for (GoodsActivityDiscount activityItem : cartStore.activityList) {
                    for (GoodsCartItem item : activityItem.cartList) {
                        item.isChecked = !v.isSelected();
                    }
                }
                mAdapter.notifyDataSetChanged();
                if (!cartStore.isChecked) {
                    ivAllCheck.setSelected(false);
                } else {
                    boolean isCheckAll = true;
                    for (GoodsWareHouse storeItem : getItems()) {
                        if (storeItem.id != -1) {
                            isCheckAll = isCheckAll && storeItem.isChecked;
                        }
                    }
                    ivAllCheck.setSelected(isCheckAll);
                }
                setCountPrice();
                break;
            }
            // Store promotion link opens the discount goods list filtered by warehouse id, but
            // only in normal mode.
            case R.id.tv_activity_name_store:
                if (tvRight.getText().equals("编辑")) {
                    DiscountGoodsListActivity.start(this, "warehouseId=" + cartStore.id,
                            cartStore.sendFreeTitle);
                }
                break;
            case R.id.tv_activity_name:
                DiscountGoodsListActivity.start(this, "activityId=" + activityDiscount.id,
                        activityDiscount.title);
                break;

            // Clearing is offered only when the last store entry is the invalid-goods group (id
            // -1), which the code expects at the end of the list.
            case R.id.tv_clear_invalid: // clear invalid goods
                if (mItems != null && mItems.size() > 0) {
                    final GoodsWareHouse goodsWareHouse = mItems.get(mItems.size() - 1);
                    if (goodsWareHouse != null && goodsWareHouse.id == -1) {
                        new AlertDialog.Builder(this)
                                .setMessage("确认清空失效商品？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        clearInvalidGoods();
                                    }
                                })
                                .setNegativeButton("取消", null).show();
                    }
                }
                break;
            // The row's tags carry the price and count views and a sign: a positive tag value
            // means plus, anything else means minus. Plus stops at limitCount unless it is -1,
            // which is treated as no limit. For example, with a limit of 5 and a count of 5
            // nothing is sent. Minus is sent only while the displayed count is above 1, so
            // quantity never drops below 1.
            case R.id.ll_sub_add:
                if (cartItem != null && tvRight.getText().equals("编辑") && v.getTag(R.id.tag_key_1) != null) {
                    TextView tvPrice = (TextView) v.getTag(R.id.tag_key_1);
                    TextView tvCount = (TextView) v.getTag(R.id.tag_key_2);
                    if (Integer.parseInt(v.getTag(R.id.tag_key).toString()) > 0) {
                        if (cartItem.limitCount != -1 && cartItem.count >= cartItem.limitCount) {
                            return;
                        }
                        addToCard(v, tvPrice, tvCount, cartItem, 1);
                    } else {
                        if (Integer.parseInt(tvCount.getText().toString()) > 1) {
                            addToCard(v, tvPrice, tvCount, cartItem, -1);
                        }
                    }
                }
                break;
            // Tapping the item body opens the detail page by goodsId (not the cart row id) in
            // normal mode only.
            case R.id.rl_card_list_sub:
                if (cartItem != null && tvRight.getText().equals("编辑")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", cartItem.goodsId);
                    goToOthers(GoodsDetailActivity.class, bundle);
                }
                break;
        }
    }

    /**
     * Long press offers a two-entry menu; index 0 ("删除") goes through a confirmation dialog before
     * deleting just this item.
     */
    @Override
    public void onCartItemLongClick(GoodsWareHouse wareHouse, final GoodsCartItem cartItem, View v) {
        AlertDialog.Builder deleteDialog = new AlertDialog.Builder(this)
                .setItems(new String[]{"删除", "取消"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            showConfirmDeleteDialog(cartItem);
                        }
                    }
                });
        deleteDialog.show();
    }

    /**
     * Asks the server to remove all invalid goods. On success, the local invalid group is dropped
     * only if it is still the last entry. With stores remaining, the list scrolls to its end; with
     * none left, the cart is reloaded.
     */
    private void clearInvalidGoods() {
        clearInvalidGoodsTask = new BaseRequestTask(new OnPostResultListener<BaseEntity>() {
            @Override
            public void onPostResult(BaseEntity result) {
                mProgressBar.dismiss();
                if (result != null && result.isSuccess()) {
                    if (mItems != null && mItems.size() > 0) {
                        final GoodsWareHouse goodsWareHouse = mItems.get(mItems.size() - 1);
                        if (goodsWareHouse != null && goodsWareHouse.id == -1) {
                            mItems.remove(goodsWareHouse);
                            if (mItems.size() > 0) {
                                mAdapter.notifyDataSetChanged();
                                mAdapterView.setSelection(mItems.size() - 1);
                            } else {
                                onRefresh();
                            }
                        }
                    }
                } else {
                    ToastUtil.toast(result);
                }
            }
        });

        mProgressBar.show();
        clearInvalidGoodsTask.execute(UriUtil.clearInvalidGoods(String.valueOf(spManager.getUser()
                .id)));
    }

    /**
     * A null cartItem is passed through to deleteCard and means "delete all checked items".
     */
    private void showConfirmDeleteDialog(final GoodsCartItem cartItem) {
        AlertDialog.Builder confirmDeleteDialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确认删除？").setPositiveButton("确定", new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteCard(cartItem);
                    }
                })
                .setNegativeButton("取消", null);
        confirmDeleteDialog.show();
    }


    /**
     * Joins the ids of all checked items, in list order, with commas and no trailing separator;
     * for example, checked ids 12 and 34 give "12,34". Stores without activity groups are skipped,
     * and an empty selection returns an empty string.
     */
    private String getSelectCartIds() {
        StringBuilder cardIdStrBuilder = new StringBuilder("");
        for (GoodsWareHouse storeItem : getItems()) {
            if (storeItem != null && storeItem.activityList != null && storeItem.activityList
                    .size() > 0) {
                for (GoodsActivityDiscount activityItem : storeItem.activityList) {
                    for (GoodsCartItem item : activityItem.cartList) {
                        if (item.isChecked) {
                            cardIdStrBuilder.append(item.id).append(",");
                        }
                    }
                }
            }
        }
        String cardIds = cardIdStrBuilder.toString();
        if (cardIds.endsWith(",")) {
            cardIds = cardIds.substring(0, cardIds.length() - 1);
        }
        return cardIds;
    }

    /**
     * isDelete comes from the current mode. With nothing selected, checkout shows a hint toast
     * while delete silently does nothing. Delete asks for confirmation, then removes every checked
     * item. Checkout logs an analytics event and passes the comma-joined ids to the order screen.
     */
    private void commitOrder(boolean isDelete) {
        String cardIds = getSelectCartIds();
        if (TextUtils.isEmpty(cardIds)) {
            if (!isDelete) {
                ToastUtil.toast("还没有选择要结算的商品哦~");
            }
        } else {
            if (isDelete) {//delete
                showConfirmDeleteDialog(null);
            } else {
                //去结算
                MobclickAgent.onEvent(getThisActivity(), "shop_clearing");

                Bundle bundle = new Bundle();
                bundle.putString("id", cardIds);
                goToOthers(CommitOrderActivity.class, bundle);
            }
        }
    }

    /**
     * Shared by the title back icon and the system back key. In normal mode it closes the screen.
     * In edit mode it only returns to normal mode, so a first back press exits editing instead of
     * the screen.
     */
    void back() {
        if (tvRight.getText().equals("编辑")) {
            finish();
        } else {
            tvRight.setText("编辑");
            tvOk.setText("去结算");

            if (getItems() != null && getItems().size() > 0) {
                for (GoodsWareHouse cartStore : getItems()) {
                    // canEdit is true in normal mode and false in edit mode; every store and item
                    // is reset so the adapter redraws rows for normal mode.
                    cartStore.canEdit = true;
                    if (cartStore.activityList != null) {
                        for (GoodsActivityDiscount activityDiscount : cartStore.activityList) {
                            for (GoodsCartItem item : activityDiscount.cartList) {
                                item.canEdit = true;
                            }
                        }
                    }
                }
            }

            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                back();
                break;
            // Select-all stops when the only store is the invalid-goods group, so invalid items
            // can never be checked this way. Otherwise the clicked view's toggled selection is
            // copied to every store with a positive id and non-empty groups, and to all their
            // items. Totals are then recalculated.
            case R.id.iv_all_check:
            case R.id.tv_all_check:
                if (getItems() != null && getItems().size() > 0) {
                    if (getItems().size() == 1 && getItems().get(0).id == -1) {//只有失效商品
                        ivAllCheck.setSelected(false);
                        return;
                    }
                    v.setSelected(!v.isSelected());
                    for (GoodsWareHouse cartStore : getItems()) {
                        if (cartStore != null && cartStore.id > 0 && cartStore.activityList !=
                                null && cartStore
                                .activityList.size() > 0) {
                            cartStore.isChecked = v.isSelected();
                            for (GoodsActivityDiscount activityDiscount : cartStore
                                    .activityList) {
                                if (activityDiscount.cartList != null && activityDiscount
                                        .cartList
                                        .size() > 0) {
                                    for (GoodsCartItem item : activityDiscount.cartList) {
                                        item.isChecked = v.isSelected();
                                    }
                                }
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    setCountPrice();
                } else {
                    ivAllCheck.setSelected(false);
                }
                break;

            // The same button checks out in normal mode and deletes in edit mode, decided by the
            // current title-right label.
            case R.id.tv_ok:
                if (getItems() != null && getItems().size() > 0) {
                    if (tvRight.getText().equals("编辑")) {
                        commitOrder(false);
                    } else {
                        commitOrder(true);
                    }
                }
                break;

            // Ignored while the cart count from the last load is zero. Entering edit mode relabels
            // the buttons and sets canEdit false on every store and item; leaving it restores
            // them. The list is redrawn either way.
            case R.id.title_right_tv:
                if (cartCount > 0) {
                    if (tvRight.getText().equals("编辑")) {
                        tvRight.setText("完成");
                        tvOk.setText("删除");

                        for (GoodsWareHouse cartStore : getItems()) {
                            if (cartStore != null) {
                                cartStore.canEdit = false;
                                if (cartStore.activityList != null && cartStore.activityList.size
                                        () > 0) {
                                    for (GoodsActivityDiscount activityDiscount : cartStore
                                            .activityList) {
                                        if (activityDiscount.cartList != null && activityDiscount
                                                .cartList
                                                .size() > 0) {
                                            for (GoodsCartItem item : activityDiscount
                                                    .cartList) {
                                                item.canEdit = false;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        tvRight.setText("编辑");
                        tvOk.setText("去结算");
                        for (GoodsWareHouse cartStore : getItems()) {
                            cartStore.canEdit = true;
                            if (cartStore.activityList != null && cartStore.activityList.size()
                                    > 0) {
                                for (GoodsActivityDiscount activityDiscount : cartStore
                                        .activityList) {
                                    if (activityDiscount.cartList != null && activityDiscount
                                            .cartList
                                            .size() > 0) {
                                        for (GoodsCartItem item : activityDiscount.cartList) {
                                            item.canEdit = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }

    }

    /**
     * Delivered on the main thread, so another screen can post RefreshCartList after changing the
     * cart and this list reloads safely.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshCartList event) {
        onRefresh();
    }

    /**
     * Unregisters from the EventBus first, then asks each task that was started to cancel before
     * the base class tears down.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (addCartTask != null) {
            addCartTask.cancel(true);
        }
        if (deleteTask != null) {
            deleteTask.cancel(true);
        }
        if (clearInvalidGoodsTask != null) {
            clearInvalidGoodsTask.cancel(true);
        }
        if (calculateCartPriceTask != null) {
            calculateCartPriceTask.cancel(true);
        }
        super.onDestroy();
    }
}
