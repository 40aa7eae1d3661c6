/*
 * Renders the shopping cart as a list whose rows are stores, a single empty-cart placeholder, or a
 * block of invalid goods, chosen by getItemViewType. A store row builds its content on every bind:
 * an inflated layout for each discount activity, and inside it one row per cart item with check
 * box, plus/minus buttons and prices. Every tap is forwarded to OnCartItemClickListener with the
 * store, activity and item it concerns (null where not applicable) plus the view. tvMap links
 * store ids to the currently bound activity-name TextViews, so setTvMapValue can later rewrite
 * free-shipping titles in place, and getView reapplies the last list it stored.
 */
package com.cn.calralor.android.shopping.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.shopping.entity.CalculateCartPriceRes;
import com.cn.calralor.android.shopping.entity.GoodsActivityDiscount;
import com.cn.calralor.android.shopping.entity.GoodsCartItem;
import com.cn.calralor.android.shopping.entity.GoodsWareHouse;
import com.cn.calralor.android.shopping.event.OnCartItemClickListener;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 购物车
 */
public class CartListAdapter extends BaseListAdapter<GoodsWareHouse> {

    /**
     * View tag keys under which each goods row's plus/minus container carries its price and count
     * TextViews, so the click listener can update them directly.
     */
    public static final int TAG_TV_PRICE = R.id.tag_key_1;
    public static final int TAG_TV_COUNT = R.id.tag_key_2;
    /**
     * Placeholder store created once and reused, so repeated empty loads never add a second
     * instance.
     */
    private GoodsWareHouse emptyCartStore;
    private OnCartItemClickListener onCartItemClickListener;
    /**
     * Store id to the activity-name TextView currently showing that store's shipping title;
     * entries are rebound as rows are recycled.
     */
    private Map<Integer, TextView> tvMap = new HashMap<>();
    /**
     * Last shipping titles passed to setTvMapValue; rows bound afterwards read from it.
     */
    private List<CalculateCartPriceRes.SendTitle> sendTitleList;

    public CartListAdapter(Context context, OnCartItemClickListener onCartItemClickListener) {
        super(context);
        this.onCartItemClickListener = onCartItemClickListener;
    }

    @SuppressLint("ViewHolder")
    @Override
    @NonNull
    public View getView(final int position, View convertView, ViewGroup parent) {
        // New views are inflated per type; the empty-cart placeholder has no data to bind, so a
        // freshly inflated one is returned at once.
        if (convertView == null) {
            if (getItemViewType(position) == 0) {
                convertView = View.inflate(context, R.layout.item_cart_list_store, null);
            } else {
                if (getItemViewType(position) == 1) {
                    convertView = View.inflate(context, R.layout.layout_no_data_card_list, null);
                    return convertView;
                } else {
                    convertView = View.inflate(context, R.layout.item_cart_list_invalid, null);
                }
            }
        }
        if (getItemViewType(position) == 0) {
            ImageView ivCheck = (ImageView) ViewHolder.get(convertView, R.id.iv_check_store);
            ImageView view = (ImageView) ViewHolder.get(convertView, R.id.iv_arrow_store);
            TextView tvStoreName = (TextView) ViewHolder.get(convertView, R.id.tv_store_name);
            TextView tvActivityName = (TextView) ViewHolder.get(convertView, R.id.tv_activity_name_store);
            final LinearLayout llGoods = (LinearLayout) ViewHolder.get(convertView, R.id.ll_goods);
            View dividerView = ViewHolder.get(convertView, R.id.view_divider);

            // Goods and activity views are rebuilt from scratch on each bind, so the old children
            // of a recycled row must go first.
            llGoods.removeAllViews();

            final GoodsWareHouse cartStore = getItem(position);


            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(0.4f));

            //底部分割线
            if (position + 1 < getDatas().size() && getItemViewType(position + 1) == 2) {
                dividerView.setVisibility(View.GONE);
            } else {
                if (position < getDatas().size() - 1) {
                    dividerView.setVisibility(View.VISIBLE);
                } else {
                    dividerView.setVisibility(View.GONE);
                }
            }

            //店铺信息
            ivCheck.setSelected(cartStore.isChecked);
            tvStoreName.setText(cartStore.name);
            // A recycled TextView may still be mapped under a previous store's id; that entry is
            // dropped before mapping it to this store so a later title update cannot overwrite it
            // with the wrong store's text.
            tvMap.values().remove(tvActivityName);
            tvMap.put(cartStore.id, tvActivityName);
            if (cartStore.sendFree == 1) {
                tvActivityName.setVisibility(View.VISIBLE);
                // All mapped stores are refreshed, not just this one: a matching warehouseId in
                // sendTitleList wins, otherwise the store's own sendFreeTitle from the current
                // data is used.
                Set<Integer> keys = tvMap.keySet();
                for (Integer key : keys) {
                    boolean hasSendTitle = false;
                    if (sendTitleList != null && sendTitleList.size() > 0) {
                        for (CalculateCartPriceRes.SendTitle bean : sendTitleList) {
                            if (bean.warehouseId == key) {
                                hasSendTitle = true;
                                TextView textView = tvMap.get(key);
                                if (textView != null) {
                                    textView.setText(bean.sendTitle);
                                }
                                break;
                            }
                        }
                    }
                    if (!hasSendTitle) {
                        for (GoodsWareHouse store : getDatas()) {
                            if (store.id == key) {
                                TextView textView = tvMap.get(key);
                                if (textView != null) {
                                    textView.setText(store.sendFreeTitle);
                                }
                            }
                        }
                    }

                }
            } else {
                tvActivityName.setVisibility(View.INVISIBLE);
            }


            //店铺点击监听
            ivCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCartItemClickListener.onCartItemClick(cartStore, null, null, v);
                }
            });
            tvActivityName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCartItemClickListener.onCartItemClick(cartStore, null, null, v);
                }
            });


            // Used to place a divider after every activity except the last; with 3 activities,
            // dividers follow the first two.
            final int cartStoreActivitySize = cartStore.activityList.size();
            //遍历活动列表

            int k = 0;
            for (final GoodsActivityDiscount activityItem : cartStore.activityList) {
                LinearLayout llActivityLayout = (LinearLayout) View.inflate(context, R.layout.item_cart_list_activity, null);
                //优惠活动item
                if (activityItem.id > 0) {
                    llActivityLayout.findViewById(R.id.ll_act).setVisibility(View.VISIBLE);
                    TextView tvActTitle = (TextView) llActivityLayout.findViewById(R.id.tv_activity_title);
                    TextView tvActName = (TextView) llActivityLayout.findViewById(R.id.tv_activity_name);
                    tvActTitle.setText(activityItem.typeTag);
                    tvActName.setText(activityItem.title);
                    tvActName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onCartItemClickListener.onCartItemClick(cartStore, activityItem, null, v);
                        }
                    });
                } else {
                    llActivityLayout.findViewById(R.id.ll_act).setVisibility(View.GONE);
                }
                llGoods.addView(llActivityLayout);

                //不是最后一个活动，添加分割线
                if (k < cartStoreActivitySize - 1) {
                    View viewLine = new View(context);
                    viewLine.setBackgroundColor(UIUtils.getColor(context, R.color.divider_color));
                    viewLine.setLayoutParams(lineParams);
                    llGoods.addView(viewLine);
                }


                //遍历活动下购物车项
                int i = 0;
                for (final GoodsCartItem cartItem : activityItem.cartList) {
                    View subGoodsItem = View.inflate(context, R.layout.item_cart_list_sub, null);
                    llActivityLayout.addView(subGoodsItem);

                    ImageView ivCheckGoods = (ImageView) subGoodsItem.findViewById(R.id.iv_check_goods);
                    ImageView ivIcon = (ImageView) subGoodsItem.findViewById(R.id.iv_icon);

                    final View llSubAdd = subGoodsItem.findViewById(R.id.ll_sub_add);
                    ImageView ivAdd = (ImageView) subGoodsItem.findViewById(R.id.iv_add_num_card);
                    ImageView ivSub = (ImageView) subGoodsItem.findViewById(R.id.iv_sub_num_card);

                    TextView tvName = (TextView) subGoodsItem.findViewById(R.id.tv_goods_name);
                    TextView tvParams = (TextView) subGoodsItem.findViewById(R.id.tv_goods_params);
                    TextView tvPrice = (TextView) subGoodsItem.findViewById(R.id.tv_price);
                    TextView tvOriPrice = (TextView) subGoodsItem.findViewById(R.id.tv_ori_price);
                    tvOriPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                    TextView tvCount = (TextView) subGoodsItem.findViewById(R.id.tv_num);
                    TextView tvBottomTag = (TextView) subGoodsItem.findViewById(R.id.tv_bottom_tag);

                    // The last goods row in an activity hides its own divider.
                    if (i == activityItem.cartList.size() - 1) {
                        subGoodsItem.findViewById(R.id.view_divider).setVisibility(View.GONE);
                    } else {
                        subGoodsItem.findViewById(R.id.view_divider).setVisibility(View.VISIBLE);
                    }


                    ivCheckGoods.setSelected(cartItem.isChecked);
                    // The listener receives llSubAdd rather than the tapped button, so the count
                    // and price views travel with it as tags.
                    llSubAdd.setTag(TAG_TV_COUNT, tvCount);
                    llSubAdd.setTag(TAG_TV_PRICE, tvPrice);

                    // The icons only show whether plus and minus look enabled: minus is red only
                    // when editable and count is above 1. The click listeners below are attached
                    // regardless, so the listener must check canEdit and count itself.
                    if (cartItem.canEdit) {
                        if (cartItem.count > 1) {
                            ivSub.setImageResource(R.drawable.icon_sub_circle_red);
                        } else {
                            ivSub.setImageResource(R.drawable.icon_sub_circle_gray);
                        }
                        ivAdd.setImageResource(R.drawable.icon_add_circle_red);
                    } else {
                        ivSub.setImageResource(R.drawable.icon_sub_circle_gray);
                        ivAdd.setImageResource(R.drawable.icon_add_circle_gray);
                    }

                    ImageLoader.displayImage(context, cartItem.goodsHeadPic, ivIcon);
                    tvName.setText(cartItem.goodsName);
                    tvParams.setText(cartItem.paraTag);
                    tvPrice.setText(String.valueOf("￥" + cartItem.goodsPrice));
                    if (TextUtils.isEmpty(cartItem.bottomTag)) {
                        tvBottomTag.setVisibility(View.GONE);
                    } else {
                        tvBottomTag.setVisibility(View.VISIBLE);
                        tvBottomTag.setText(cartItem.bottomTag);
                    }
                    // The original price is shown struck through only when it is positive and
                    // differs from the current price; for example price 80 and original 100 shows
                    // "￥100", while an original of 0 or 80 clears the text.
                    if (cartItem.goodsOriginalPrice > 0 && cartItem.goodsOriginalPrice != cartItem.goodsPrice) {
                        tvOriPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                        tvOriPrice.setText(String.valueOf("￥" + cartItem.goodsOriginalPrice));
                    } else {
                        tvOriPrice.setText(null);
                    }
                    tvCount.setText(String.valueOf(cartItem.count));

                    subGoodsItem.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            onCartItemClickListener.onCartItemLongClick(cartStore, cartItem, v);
                            // Returning false leaves the long press unconsumed, so the normal
                            // click can still be delivered when the finger is lifted.
                            return false;
                        }
                    });

                    //监听
                    subGoodsItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onCartItemClickListener.onCartItemClick(cartStore, activityItem, cartItem, v);
                        }
                    });
                    ivCheckGoods.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onCartItemClickListener.onCartItemClick(cartStore, activityItem, cartItem, v);
                        }
                    });
                    ivAdd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tag_key value tells the listener the direction: 1 for add here,
                            // -1 for subtract below.
                            llSubAdd.setTag(R.id.tag_key, 1);
                            onCartItemClickListener.onCartItemClick(cartStore, activityItem, cartItem, llSubAdd);
                        }
                    });
                    ivSub.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            llSubAdd.setTag(R.id.tag_key, -1);
                            onCartItemClickListener.onCartItemClick(cartStore, activityItem, cartItem, llSubAdd);

                        }
                    });
                    i++;
                }
                k++;
            }
        } else if (getItemViewType(position) == 2) {//失效商品
            // A recycled view without ll_goods does not have the invalid-goods layout, so a fresh
            // one is inflated.
            if (convertView.findViewById(R.id.ll_goods) == null) {
                convertView = View.inflate(context, R.layout.item_cart_list_invalid, null);
            }
            final LinearLayout llGoods = (LinearLayout) convertView.findViewById(R.id.ll_goods);
            llGoods.removeAllViews();
            final GoodsWareHouse cartStore = getItem(position);
            // With no store, no activities, or a null first activity or cart list, the row's
            // children are removed and the bare view is returned.
            if (cartStore == null || cartStore.activityList.size() <= 0 || cartStore.activityList.get(0) == null || cartStore.activityList.get(0).cartList == null) {
                ((ViewGroup) convertView).removeAllViews();
                return convertView;
            }

            // Only the first activity's cart list is shown for invalid goods; their check icon is
            // always the gray circle.
            for (final GoodsCartItem cartItem : cartStore.activityList.get(0).cartList) {
                View subGoodsItem = View.inflate(context, R.layout.item_cart_list_sub_invalid, null);
                llGoods.addView(subGoodsItem);
                ImageView ivCheckGoods = (ImageView) subGoodsItem.findViewById(R.id.iv_check_goods);
                ImageView ivIcon = (ImageView) subGoodsItem.findViewById(R.id.iv_icon);
                TextView tvName = (TextView) subGoodsItem.findViewById(R.id.tv_goods_name);
                TextView tvParams = (TextView) subGoodsItem.findViewById(R.id.tv_goods_params);
                ivCheckGoods.setImageResource(R.drawable.circle_gray);
                ImageLoader.displayImage(context, cartItem.goodsHeadPic, ivIcon);
                tvName.setText(cartItem.goodsName);
                tvParams.setText(cartItem.paraTag);
            }

            // Clearing invalid goods is reported with the store only, no activity or item.
            convertView.findViewById(R.id.tv_clear_invalid).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCartItemClickListener.onCartItemClick(cartStore, null, null, v);
                }
            });
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Three types matching getItemViewType: 0 store, 1 empty placeholder, 2 invalid goods.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // The placeholder flag is checked before the id, so an empty item is type 1 whatever its
        // id; an id of -1 marks the invalid block, and a null item falls back to type 0.
        GoodsWareHouse item = getItem(position);
        if (item != null) {
            if (item.isEmptyItem) {
                return 1;
            } else if (item.id == -1) {
                return 2;
            } else {
                return 0;
            }
        }
        return 0;
    }

    @Override
    public void setDatas(List<GoodsWareHouse> infos) {
        // After the base list is replaced, an empty result gets the shared placeholder appended,
        // so the list shows one empty-cart row instead of nothing.
        super.setDatas(infos);
        if (getDatas().size() == 0) {
            if (emptyCartStore == null) {
                emptyCartStore = new GoodsWareHouse();
                emptyCartStore.isEmptyItem = true;
            }
            if (!getDatas().contains(emptyCartStore))
                getDatas().add(emptyCartStore);
        } else {
            if (!getDatas().contains(emptyCartStore))
                getDatas().remove(emptyCartStore);
        }
    }

    /**
     * Stores the titles for later binds, then updates every currently mapped TextView with the
     * same rule getView uses: a matching warehouseId's sendTitle, else that store's sendFreeTitle.
     */
    public void setTvMapValue(List<CalculateCartPriceRes.SendTitle> sendTitleList) {
        this.sendTitleList=sendTitleList;
        Set<Integer> keys = tvMap.keySet();
        for (Integer key : keys) {
            boolean hasSendTitle = false;
            if (sendTitleList != null && sendTitleList.size() > 0) {
                for (CalculateCartPriceRes.SendTitle bean : sendTitleList) {
                    if (bean.warehouseId == key) {
                        hasSendTitle=true;
                        TextView textView = tvMap.get(key);
                        if(textView!=null){
                            textView.setText(bean.sendTitle);
                        }
                        break;
                    }
                }
            }
            if(!hasSendTitle){
                for (GoodsWareHouse store : getDatas()) {
                    if (store.id == key) {
                        TextView textView = tvMap.get(key);
                        if(textView!=null) {
                            textView.setText(store.sendFreeTitle);
                        }
                    }
                }
            }
        }

    }
}
