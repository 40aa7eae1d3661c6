/*
 * Shows a goods item's options as up to three cascading levels of tags, lets the user pick one
 * variant and a quantity, then adds it to the cart, buys it directly, or registers an arrival
 * notice, depending on the launch type. onCreate binds views and listeners, and onPostCreate
 * requests the option tree. The response fills paraList1, and setParamsData preselects an entry
 * and cascades through setLevel2Data and setLevel3Data. Each step moves curGoodsParams to the
 * deepest chosen entry and refreshes the header via setGoodsInfo. The confirm and quantity buttons
 * act only on curGoodsParams, and pending requests are cancelled in onDestroy.
 */
package com.cn.calralor.android.shopping;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.shopping.adapter.GoodsParamsAdapter;
import com.cn.calralor.android.shopping.entity.AddCartRes;
import com.cn.calralor.android.shopping.entity.CartOrderDataRes;
import com.cn.calralor.android.shopping.entity.GoodsParams;
import com.cn.calralor.android.shopping.entity.GoodsParamsRes;
import com.cn.calralor.android.shopping.event.RefreshCartCount;
import com.cn.calralor.android.shopping.event.RefreshCartList;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.AddCartTask;
import com.cn.calralor.loader.BaseRequestTask;
import com.cn.calralor.loader.DirectBuyGoodsTask;
import com.cn.calralor.loader.GoodsParamsTask;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.RTextView;
import com.cn.calralor.view.flowlayout.FlowLayout;
import com.cn.calralor.view.flowlayout.TagFlowLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GoodsParamsActivity extends BaseActivity {
    private ImageView ivIcon;
    private TextView tvGoodsName;
    private TextView tvPrice;
    private TextView tvOriPrice;
    private TextView tvTypeName1;
    private TextView tvTypeName2;
    private TextView tvTypeName3;
    private TextView tvCount;
    private TextView tvLeftTag;
    private RTextView tvOk;
    private ImageView ivAdd;
    private ImageView ivSub;
    private TagFlowLayout flowLayout1;
    private TagFlowLayout flowLayout2;
    private TagFlowLayout flowLayout3;
    private GoodsParamsAdapter paramsAdapter1;
    private GoodsParamsAdapter paramsAdapter2;
    private GoodsParamsAdapter paramsAdapter3;
    /**
     * Item id read from the launch bundle; it is sent only with the options request, while the
     * cart, buy and notice requests send the selected variant's id instead.
     */
    private String goodsId;
    /**
     * paraList1 is the top level from the response. paraList2 and paraList3 are the child lists of
     * the entry selected one level up, and they are replaced each time that upper selection
     * changes.
     */
    private List<GoodsParams> paraList1;
    private List<GoodsParams> paraList2;
    private List<GoodsParams> paraList3;
    /**
     * Deepest currently selected entry. Its id is what gets submitted, and its allCount -
     * soldCount is the stock bound for count. It stays null until the options request returns a
     * non-null list, which is why the buttons check it.
     */
    private GoodsParams curGoodsParams;

    /**
     * Each request is kept in a field so onDestroy can cancel it. Every call reassigns its field,
     * so only the latest request of each kind is cancelled.
     */
    private GoodsParamsTask goodsParamsTask;
    private AddCartTask addCartTask;
    private DirectBuyGoodsTask directBuyGoodsTask;
    private BaseRequestTask addPushTask;

    /**
     * Quantity to submit, starting at 1. The +/- handlers re-read it from tvCount before changing
     * it, so the field and the shown text stay in step.
     */
    private int count = 1;

    /**
     * Launch type from the bundle: 3 is notice mode, 1 is add-to-cart, and any other value is
     * direct buy.
     */
    private int bugType;

    /**
     * params类型
     *
     * @param goodsId
     * @param type (1:加入购物车  3:到货通知我  其他：立即购买)
     */
    public static void start(BaseActivity activity, String goodsId, int type) {
        // The keys "id" and "type" must match those read back in initIntentData.
        Bundle bundle = new Bundle();
        bundle.putString("id", goodsId);
        bundle.putInt("type", type);
        activity.goToOthers(GoodsParamsActivity.class, bundle);
    }

    @Override
    protected void initIntentData(Bundle data) {
        // Bundle.getInt returns 0 for a missing "type", and onClick treats that as direct buy.
        goodsId = data.getString("id");
        bugType = data.getInt("type");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_params);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        tvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvOriPrice = (TextView) findViewById(R.id.tv_ori_price);
        // setFlags replaces every paint flag, so anti-aliasing is OR'ed back in next to
        // strike-through for the original price.
        tvOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tvTypeName1 = (TextView) findViewById(R.id.tv_name_type_1);
        tvTypeName2 = (TextView) findViewById(R.id.tv_name_type_2);
        tvTypeName3 = (TextView) findViewById(R.id.tv_name_type_3);
        flowLayout1 = (TagFlowLayout) findViewById(R.id.flowlayout_1);
        flowLayout2 = (TagFlowLayout) findViewById(R.id.flowlayout_2);
        flowLayout3 = (TagFlowLayout) findViewById(R.id.flowlayout_3);
        tvCount = (TextView) findViewById(R.id.tv_num);
        ivAdd = (ImageView) findViewById(R.id.iv_add_num_card);
        ivSub = (ImageView) findViewById(R.id.iv_sub_num_card);
        tvOk = (RTextView) findViewById(R.id.tv_ok);
        tvLeftTag = (TextView) findViewById(R.id.tv_left_tag);

        setListener();

        // Notice mode swaps the header before the options arrive. getGoodsParams and setGoodsInfo
        // both skip type 3, so this text and icon are not overwritten later.
        if (bugType == 3) {
            setAddPushData();
        }
    }

    /**
     * Hides both quantity rows because addGoodsPush sends no count, only the variant id.
     */
    private void setAddPushData() {
        ivIcon.setScaleType(ImageView.ScaleType.CENTER);
        ivIcon.setImageResource(R.drawable.icon_notice_yellow);
        tvGoodsName.setText("该商品已经售罄，您可以添加到货通知。\n补货后就会通知您啦～");
        tvPrice.setText(null);
        findViewById(R.id.view_num_info_1).setVisibility(View.INVISIBLE);
        findViewById(R.id.view_num_info_2).setVisibility(View.INVISIBLE);
        tvOk.setBackgroundColorNormal(0xFFF6C26D);
        tvOk.setText("到货通知我");
    }

    private void setListener() {
        findViewById(R.id.iv_close).setOnClickListener(this);
        tvOk.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        ivSub.setOnClickListener(this);
        flowLayout1.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {

                // A tap acts only on an unselected entry with allCount > 0. Clearing every flag
                // before setting one keeps exactly one entry selected at this level; setLevel2Data
                // then rebuilds levels 2 and 3 from the tapped entry's children.
                if (!paraList1.get(position).isSelected && paraList1.get(position).allCount > 0) {
                    for (GoodsParams params : paraList1) {
                        params.isSelected = false;
                    }
                    paraList1.get(position).isSelected = true;
                    paramsAdapter1.notifyDataChanged();
                    setLevel2Data(position);
                }
                return false;
            }
        });
        flowLayout2.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {

                if (!paraList2.get(position).isSelected && paraList2.get(position).allCount > 0) {
                    for (GoodsParams params : paraList2) {
                        params.isSelected = false;
                    }
                    paraList2.get(position).isSelected = true;
                    paramsAdapter2.notifyDataChanged();
                    // Rebuilds level 3 from the tapped level-2 entry's children, or makes that
                    // entry current when it has none.
                    setLevel3Data(position);
                }
                return false;
            }
        });
        flowLayout3.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {

                if (!paraList3.get(position).isSelected && paraList3.get(position).allCount > 0) {
                    for (GoodsParams params : paraList3) {
                        params.isSelected = false;
                    }
                    paraList3.get(position).isSelected = true;
                    paramsAdapter3.notifyDataChanged();
                    // Level 3 has no children, so the tapped entry becomes the variant to submit
                    // and the header is refreshed directly.
                    curGoodsParams = paraList3.get(position);
                    setGoodsInfo();
                }
                return false;
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Requested here so that onCreate has already bound every view and adapter target before
        // the callback fills them.
        getGoodsParams();
    }

    @SuppressWarnings("unchecked")
    void addGoodsPush(String goodsId) {
        addPushTask = new BaseRequestTask(new OnPostResultListener<BaseEntity>() {
            @Override
            public void onPostResult(BaseEntity result) {
                // Dismissed before branching so the dialog closes on both success and failure.
                mProgressBar.dismiss();
                if (result != null && result.isSuccess()) {
                    goToOthersF(AddGoodsPushActivity.class);
                } else {
                    ToastUtil.toast(result);
                }
            }
        });
        mProgressBar.show();
        // onClick passes curGoodsParams.id into this parameter, so the request carries the
        // selected variant's id together with the logged-in user's id.
        addPushTask.execute(UriUtil.addGoodsPush(spManager.getUser().id, goodsId));
    }

    void getGoodsParams() {
        mProgressBar.show();
        goodsParamsTask = new GoodsParamsTask(new OnPostResultListener<GoodsParamsRes>() {
            @Override
            public void onPostResult(GoodsParamsRes result) {

                mProgressBar.dismiss();
                if (result != null && result.isSuccess()) {
                    // paraList1 may be null, in which case setParamsData hides level 1 instead of
                    // selecting anything.
                    paraList1 = result.paraList;
                    // In notice mode the name is skipped so the notice message from setAddPushData
                    // stays visible.
                    if (bugType != 3) {
                        tvGoodsName.setText(result.goodsName);
                    }
                    setParamsData();
                } else {
                    ToastUtil.toast(result);
                }
            }
        });
        goodsParamsTask.execute(UriUtil.getGoodsParams(spManager.getUser().id, goodsId));
    }

    void setGoodsInfo() {
        if (bugType != 3) {
            // Skipped in notice mode to keep the notice icon and message. Otherwise the image,
            // price, original price and tag all come from curGoodsParams, so this must run after
            // each change to it.
            ImageLoader.displayImage(getThisActivity(), curGoodsParams.headPic, ivIcon);
            tvPrice.setText(String.valueOf("￥" + curGoodsParams.price));
            tvOriPrice.setText(String.valueOf("￥" + curGoodsParams.originalPrice));
            // The tag view is hidden when showTag is null or empty, and shown with its text
            // otherwise.
            if (TextUtils.isEmpty(curGoodsParams.showTag)) {
                tvLeftTag.setVisibility(View.GONE);
            } else {
                tvLeftTag.setVisibility(View.VISIBLE);
                tvLeftTag.setText(String.valueOf(curGoodsParams.showTag));
            }
        }


    }

    private void setParamsData() {
        if (paraList1 != null) {
            // Defaults to 0, so when no entry has stock left the first one is still chosen. For
            // example, (allCount, soldCount) pairs (5,5) and (3,1) leave 0 and 2, so selectPara1
            // becomes 1. paraList1 must hold at least one entry here.
            int selectPara1 = 0;
            for (int i = 0; i < paraList1.size(); i++) {
                if (paraList1.get(i).allCount - paraList1.get(i).soldCount > 0) {
                    selectPara1 = i;
                    break;
                }
            }
            tvTypeName1.setVisibility(View.VISIBLE);
            flowLayout1.setVisibility(View.VISIBLE);

            curGoodsParams = paraList1.get(selectPara1);
            curGoodsParams.isSelected = true;
            setGoodsInfo();
            // The level title comes from the selected entry's typeName.
            tvTypeName1.setText(paraList1.get(selectPara1).typeName);
            // The adapter is created once and later loads reuse it through refresh.
            if (paramsAdapter1 == null) {
                paramsAdapter1 = new GoodsParamsAdapter(getThisActivity(), bugType, paraList1);
                flowLayout1.setAdapter(paramsAdapter1);
            } else {
                paramsAdapter1.refresh(paraList1);
            }

            // Passes the same index on so level 2 is built from the preselected level-1 entry.
            setLevel2Data(selectPara1);
        } else {
            tvTypeName1.setVisibility(View.GONE);
            flowLayout1.setVisibility(View.GONE);
        }
    }

    private void setLevel2Data(int position) {
        // An entry with isLeaf == 1 has no sublevel: it becomes curGoodsParams itself and level 2
        // is hidden.
        if (paraList1 != null && paraList1.get(position).isLeaf != 1) {
            paraList2 = paraList1.get(position).paraList;
            if (paraList2 != null) {
                // -1 marks "none found yet", so the first entry with stock is kept while the loop
                // goes on clearing later entries. If none has stock, index 0 is used. For example,
                // remaining stock [0, 2, 4] gives selectPara2 = 1.
                int selectPara2 = -1;
                for (int i = 0; i < paraList2.size(); i++) {
                    if (paraList2.get(i).allCount - paraList2.get(i).soldCount > 0) {
                        if (selectPara2 == -1) {
                            selectPara2 = i;
                        }
                        // Only entries with stock left have their flag cleared here; the chosen
                        // one is set again just below.
                        paraList2.get(i).isSelected = false;
                    }
                }
                if (selectPara2 == -1) {
                    selectPara2 = 0;
                }
                tvTypeName2.setVisibility(View.VISIBLE);
                flowLayout2.setVisibility(View.VISIBLE);

                curGoodsParams = paraList2.get(selectPara2);
                curGoodsParams.isSelected = true;
                setGoodsInfo();
                tvTypeName2.setText(paraList2.get(selectPara2).typeName);
                if (paramsAdapter2 == null) {
                    paramsAdapter2 = new GoodsParamsAdapter(getThisActivity(), bugType, paraList2);
                    flowLayout2.setAdapter(paramsAdapter2);
                } else {
                    paramsAdapter2.refresh(paraList2);
                }

                // Cascades with the chosen level-2 index so level 3 follows the new selection.
                setLevel3Data(selectPara2);
            } else {
                // A non-leaf entry whose child list is null is treated like a leaf: the level-1
                // entry becomes current and level 2 is hidden.
                curGoodsParams = paraList1.get(position);
                setGoodsInfo();

                tvTypeName2.setVisibility(View.GONE);
                flowLayout2.setVisibility(View.GONE);

            }
        } else if (paraList1 != null) {
            curGoodsParams = paraList1.get(position);
            setGoodsInfo();

            tvTypeName2.setVisibility(View.GONE);
            flowLayout2.setVisibility(View.GONE);
        }
    }

    private void setLevel3Data(int position) {
        // This mirrors setLevel2Data one level down. Level 3 has no further cascade, so a level-3
        // tap only changes selection state and curGoodsParams.
        if (paraList2 != null && paraList2.get(position).isLeaf != 1) {
            paraList3 = paraList2.get(position).paraList;
            if (paraList3 != null) {
                int selectPara3 = -1;

                for (int i = 0; i < paraList3.size(); i++) {
                    if (paraList3.get(i).allCount - paraList3.get(i).soldCount > 0) {
                        if (selectPara3 == -1) {
                            selectPara3 = i;
                        }
                        paraList3.get(i).isSelected = false;
                    }
                }
                if (selectPara3 == -1) {
                    selectPara3 = 0;
                }
                tvTypeName3.setVisibility(View.VISIBLE);
                flowLayout3.setVisibility(View.VISIBLE);

                // At this depth the chosen entry is the final variant submitted by onClick.
                curGoodsParams = paraList3.get(selectPara3);
                curGoodsParams.isSelected = true;
                setGoodsInfo();
                tvTypeName3.setText(paraList3.get(selectPara3).typeName);
                if (paramsAdapter3 == null) {
                    paramsAdapter3 = new GoodsParamsAdapter(getThisActivity(), bugType, paraList3);
                    flowLayout3.setAdapter(paramsAdapter3);
                } else {
                    paramsAdapter3.refresh(paraList3);
                }
            } else {
                // With no level-3 list, the level-2 entry itself is the variant to submit.
                curGoodsParams = paraList2.get(position);
                setGoodsInfo();
                tvTypeName3.setVisibility(View.GONE);
                flowLayout3.setVisibility(View.GONE);

            }
        } else if (paraList2 != null) {
            curGoodsParams = paraList2.get(position);
            setGoodsInfo();

            tvTypeName3.setVisibility(View.GONE);
            flowLayout3.setVisibility(View.GONE);
        }
    }

    void addToCard(String paraId, int count) {
        mProgressBar.show();
        addCartTask = new AddCartTask(new OnPostResultListener<AddCartRes>() {
            @Override
            public void onPostResult(AddCartRes result) {

                mProgressBar.dismiss();
                if (result != null && result.isSuccess()) {
                    // Two events are posted so that subscribers elsewhere can reload the cart list
                    // and show the server's new cart count; the screen then closes.
                    EventBus.getDefault().post(new RefreshCartList());
                    EventBus.getDefault().post(new RefreshCartCount(result.goodsCartCount));
                    ToastUtil.toast("添加购物车成功");
                    finish();
                } else {
                    ToastUtil.toast(result);
                }
            }
        });
        addCartTask.execute(UriUtil.addCard(spManager.getUser().id, paraId, count, ""));
    }

    void directBuyGoods(String paraId, int count) {
        mProgressBar.show();
        directBuyGoodsTask = new DirectBuyGoodsTask(new OnPostResultListener<CartOrderDataRes>() {
            @Override
            public void onPostResult(CartOrderDataRes result) {

                mProgressBar.dismiss();
                if (result != null && result.isSuccess()) {
                    Bundle bundle = new Bundle();
                    // Takes the id of the first cart entry of the first order in the response and
                    // hands it to CommitOrderActivity under "id".
                    bundle.putString("id", result.orderList.get(0).cartList.get(0).id);
                    goToOthers(CommitOrderActivity.class, bundle);
                    finish();
                } else {
                    ToastUtil.toast(result);
                }
            }
        });
        directBuyGoodsTask.execute(UriUtil.directBuy(spManager.getUser().id, paraId, count));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_ok:
                // Dispatches on bugType. Only the add-to-cart branch rechecks stock here. For
                // example, allCount 10 and soldCount 8 leave 2, so a count of 3 is refused with a
                // toast.
                if (curGoodsParams != null) {
                    if (bugType == 3) {
                        addGoodsPush(curGoodsParams.id);
                    } else if (bugType == 1) {
                        if (count > curGoodsParams.allCount - curGoodsParams.soldCount) {
                            ToastUtil.toast("库存不足");
                            return;
                        }
                        // The analytics event is logged only after the stock check passes, just
                        // before the cart request.
                        MobclickAgent.onEvent(this, "shop_add_cart");
                        addToCard(curGoodsParams.id, count);
                    } else {
                        directBuyGoods(curGoodsParams.id, count);
                    }

                } else {
                    ToastUtil.toast("请选择商品属性");
                }
                break;
            case R.id.iv_sub_num_card:
                if (curGoodsParams != null) {
                    // The shown text is parsed as the current value. Because the test is count - 1
                    // <= 1, both 2 and 1 end at 1 with the gray icon, while 3 drops to 2 with the
                    // red icon.
                    count = Integer.parseInt(tvCount.getText().toString());
                    if (count - 1 <= 1) {
                        count = 1;
                        tvCount.setText("1");
                        ivSub.setImageResource(R.drawable.icon_sub_circle_gray);
                    } else {
                        count = count - 1;
                        tvCount.setText(String.valueOf(count));
                        ivSub.setImageResource(R.drawable.icon_sub_circle_red);
                    }
                } else {
                    ToastUtil.toast("请选择商品属性");
                }
                break;
            case R.id.iv_add_num_card:
                if (curGoodsParams != null) {
                    count = Integer.parseInt(tvCount.getText().toString());
                    // The step up is refused when it would exceed remaining stock. For example,
                    // allCount 5 and soldCount 3 leave 2, so from 2 the next tap shows the stock
                    // toast and count stays 2.
                    if (count + 1 > curGoodsParams.allCount - curGoodsParams.soldCount) {
                        ToastUtil.toast("库存不足");
                        return;
                    }
                    count++;
                    tvCount.setText(String.valueOf(count));
                    // The minus icon turns red once the quantity is above 1, signalling that it
                    // can go down.
                    if (count > 1) {
                        ivSub.setImageResource(R.drawable.icon_sub_circle_red);
                    } else {
                        ivSub.setImageResource(R.drawable.icon_sub_circle_gray);
                    }
                } else {
                    ToastUtil.toast("请选择商品属性");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {

        // Cancels each request that was started; fields for requests never made are still null and
        // are skipped.
        if (goodsParamsTask != null) {
            goodsParamsTask.cancel(true);
        }
        if (addCartTask != null) {
            addCartTask.cancel(true);
        }
        if (directBuyGoodsTask != null) {
            directBuyGoodsTask.cancel(true);
        }
        if (addPushTask != null) {
            addPushTask.cancel(true);
        }

        super.onDestroy();
    }
}
