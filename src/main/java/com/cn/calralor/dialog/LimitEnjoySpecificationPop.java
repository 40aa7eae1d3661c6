/*
 * Lets the user pick a spec and a quantity for a limited-offer item in a bottom popup, then opens
 * LimitEnjoyOrderActivity with that choice. Specs are shown as tags in a TagFlowLayout, and
 * tapping one updates the selected spec, the shown price and the per-user limit note. The count
 * text view is the only store of the quantity: the minus and plus buttons, the limit checks and
 * the final order all read it through getTvCount(). Confirm packs the name, type, count, image
 * and, when a spec was chosen, its id, name and price into a LimitOrderParams sent as the "data"
 * extra.
 */
package com.cn.calralor.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.limit_enjoy.LimitEnjoyOrderActivity;
import com.cn.calralor.android.limit_enjoy.LimitOrderParams;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.entity.LimitEnjoyParams;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.view.flowlayout.FlowLayout;
import com.cn.calralor.view.flowlayout.TagAdapter;
import com.cn.calralor.view.flowlayout.TagFlowLayout;

import java.util.List;

public class LimitEnjoySpecificationPop extends PopupWindow {
    /**
     * The tag view currently highlighted as selected, or null before any selection. It is used to
     * restore the previous tag's style when another tag is tapped.
     */
    private View viewItem;
    private BaseActivity activity;
    private View parentView;
    /**
     * The selected spec. It is null when the list is empty or no tag has been chosen yet, and a
     * limitCount of -1 on it means no purchase limit.
     */
    private LimitEnjoyParams limitEnjoyParams;

    public LimitEnjoySpecificationPop(BaseActivity context, View parent, final int type, final String enjoyName, final String imgUrl, float price, int leftCount, final List<LimitEnjoyParams> enjoyParams) {
        activity = context;
        parentView = parent;

        View popupView = View.inflate(context, R.layout.view_enjoy_specification, null);
        ImageView imageView = (ImageView) popupView.findViewById(R.id.image_view);
        TagFlowLayout tagFlowLayout = (TagFlowLayout) popupView.findViewById(R.id.flowlayout);
        final TextView tvPrice = (TextView) popupView.findViewById(R.id.tv_price);
        TextView tvLeftCount = (TextView) popupView.findViewById(R.id.tv_left_count);
        TextView tvParams = (TextView) popupView.findViewById(R.id.tv_params);
        final TextView tvLimitRemark = (TextView) popupView.findViewById(R.id.tv_limit_remark);
        final TextView tvCount = (TextView) popupView.findViewById(R.id.tv_count);
        final ImageView ivSub = (ImageView) popupView.findViewById(R.id.iv_sub);
        final ImageView ivAdd = (ImageView) popupView.findViewById(R.id.iv_add);

        ImageLoader.displayImageRound(context, imgUrl, imageView, 12);
        // Initial price from the constructor argument. Selecting a spec overwrites it with that
        // spec's price.
        tvPrice.setText("￥" + price);
        tvLeftCount.setText("库存:" + leftCount + "件");

        // With no specs the params label is hidden and no adapter is set, so the order can be
        // confirmed without any spec.
        if (enjoyParams == null || enjoyParams.size() == 0) {
            tvParams.setVisibility(View.GONE);
        }

        if (enjoyParams != null && enjoyParams.size() > 0) {
            tagFlowLayout.setAdapter(new TagAdapter<LimitEnjoyParams>(enjoyParams) {
                @Override
                public View getView(FlowLayout parent, int position, LimitEnjoyParams limitEnjoyParams) {
                    TextView textView = new TextView(context);
                    textView.setPadding(DensityUtil.dip2px(context, 12), DensityUtil.dip2px(context, 4), DensityUtil.dip2px(context, 12), DensityUtil.dip2px(context, 4));
                    textView.setGravity(Gravity.CENTER);
                    textView.setBackgroundResource(R.drawable.circle_black_hollow_round24);
                    textView.setTextColor(UIUtils.getColor(R.color.integral_tv));
                    textView.setText(limitEnjoyParams.para);
                    // A spec whose sold count equals its total count is drawn gray and disabled as
                    // out of stock.
                    if (limitEnjoyParams.allCount == limitEnjoyParams.soldCount) {
                        //库存为零
                        textView.setBackgroundResource(R.drawable.circle_gray_hollow_round24);
                        textView.setTextColor(UIUtils.getColor(R.color.gray_light));
                        textView.setEnabled(false);
                    }
                    return textView;
                }
            });

            tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // Tapping the tag that is already selected does nothing. A new tag restores
                    // the old one's normal style and takes the red highlighted style.
                    if (viewItem != view) {
                        if (viewItem != null) {
                            viewItem.setBackgroundResource(R.drawable.circle_black_hollow_round24);
                            ((TextView) viewItem).setTextColor(UIUtils.getColor(R.color.integral_tv));
                        }
                        viewItem = view;
                        view.setBackgroundResource(R.drawable.circle_red_hollow_round24);
                        ((TextView) view).setTextColor(UIUtils.getColor(R.color.pink2));
                        limitEnjoyParams = enjoyParams.get(position);
                        tvPrice.setText("￥" + limitEnjoyParams.price);
                        if (limitEnjoyParams.limitCount != -1) {
                            tvLimitRemark.setText("(每位用户仅限购买" + limitEnjoyParams.limitCount + "件)");
                            // Switching to a spec with a lower limit only warns here and leaves
                            // the count unchanged. For example, count 5 with a spec limited to 2
                            // shows the toast, and confirm refuses the order until the count is
                            // lowered to 2.
                            if (getTvCount(tvCount) > limitEnjoyParams.limitCount) {
                                ToastUtil.toast("超出最大购买数量");
                            }
                        } else {
                            tvLimitRemark.setText(null);
                        }
                    }
                    return false;
                }
            });
            // Calls onClickItem(0) for the first tag. When that reaches the listener above, the
            // first spec's price and limit are shown from the start.
            tagFlowLayout.onClickItem(0);
        }

        // Minus starts disabled and is enabled only while the count is above 1.
        ivSub.setEnabled(false);
        ivSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button never takes the count below 1. For example, at 2 it becomes 1 and
                // the button is disabled again.
                if (getTvCount(tvCount) > 1) {
                    tvCount.setText("" + (getTvCount(tvCount) - 1));
                }
                ivSub.setEnabled(getTvCount(tvCount) > 1);
            }
        });

        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plus is blocked once the count reaches a set limit: with limit 3, a count of 3
                // shows the toast and stays 3. With no selected spec, or a limit of -1, the count
                // keeps increasing.
                if (limitEnjoyParams != null && limitEnjoyParams.limitCount != -1 && getTvCount(tvCount) >= limitEnjoyParams.limitCount) {
                    ToastUtil.toast("超出最大购买数量~");
                } else {
                    tvCount.setText("" + (getTvCount(tvCount) + 1));
                    ivSub.setEnabled(getTvCount(tvCount) > 1);
                }
            }
        });

        popupView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three checks run in order. A spec must be chosen when specs exist, the count
                // must not exceed the selected spec's limit, and only then is the order built.
                if (enjoyParams != null && enjoyParams.size() > 0 && limitEnjoyParams == null) {
                    ToastUtil.toast("请选择商品规格");
                } else if (limitEnjoyParams != null && limitEnjoyParams.limitCount != -1 && getTvCount(tvCount) > limitEnjoyParams.limitCount) {
                    ToastUtil.toast("超出最大购买数量~");
                } else {
                    LimitOrderParams limitOrderParams = new LimitOrderParams();
                    limitOrderParams.enjoyName = enjoyName;
                    limitOrderParams.enjoyType = type;
                    limitOrderParams.enjoyNumber = getTvCount(tvCount);
                    limitOrderParams.imgUrl = imgUrl;
                    // Without a spec, the id, spec name and price are left unset in
                    // LimitOrderParams. The constructor's price is not copied into it.
                    if (limitEnjoyParams != null) {
                        limitOrderParams.id = limitEnjoyParams.id;
                        limitOrderParams.paramsName = limitEnjoyParams.para;
                        limitOrderParams.price = limitEnjoyParams.price;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", limitOrderParams);
                    context.goToOthers(LimitEnjoyOrderActivity.class, bundle);
                    // The popup closes after the order screen is started, which also restores the
                    // window alpha through the dismiss listener.
                    dismiss();
                }
            }
        });

        setContentView(popupView);

        //设置宽高
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0x0000000));

        //设置动画
        setAnimationStyle(R.style.sharePopupWindow);

        // Dims the window at construction. show() sets the same 0.35 again, and onDismiss restores
        // 1.
        backgroundAlpha(0.35f);

        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1);
            }
        });
    }

    public PopupWindow show() {
        backgroundAlpha(0.35f);
        showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        return this;
    }

    /**
     * Sets the alpha of the whole activity window: 0.35 dims it behind the popup and 1 restores it
     * fully.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Reads the quantity as the trimmed text of the count view, parsed as an int. Empty text
     * returns 0 silently, and non-numeric text returns 0 after an error toast, so a following plus
     * click sets the count to 1.
     */
    int getTvCount(TextView tvCount) {
        if (tvCount.getText() != null && !TextUtils.isEmpty(tvCount.getText())) {
            try {
                return Integer.parseInt(tvCount.getText().toString().trim());
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.toast("输入有误");
            }
        }
        return 0;
    }
}
