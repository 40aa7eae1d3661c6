/*
 * Lets the user pick who tries out an ordered item: themself or one or more of their pets.
 * onPostCreate shows the progress bar and restarts loader 0, which onCreateLoader builds from the
 * current user's id. On a successful result loadFinished passes the pet list to fillGoodsData,
 * which rebuilds the rows in llGoods; any other result is shown as a toast. The row click
 * listeners share isCheckUser, petArrayList and viewList. The next button reads that state to
 * forward the goods item and, unless the user row was chosen, the selected pets to
 * EditReportsActivity.
 */
package com.cn.calralor.android.shopping;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.shopping.entity.CommitReportsSelUserRes;
import com.cn.calralor.android.shopping.entity.ShopListOrderGoodsItem;
import com.cn.calralor.base.BaseLoadActivity;
import com.cn.calralor.entity.Pet;
import com.cn.calralor.loader.CommitReportsSelUserLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 选择体验官（铲屎官本人或其宠物）
 */
public class CommitReportsSelUserActivity extends BaseLoadActivity<CommitReportsSelUserRes> {
    private ImageView ivCheckUser;
    /**
     * Starts false and becomes true only when the user row is tapped. Re-adding a pet sets it back
     * to false, so with no taps at all every preselected pet is sent.
     */
    private boolean isCheckUser;
    /**
     * Check images of every pet row, kept so that tapping the user row can clear all of them at
     * once.
     */
    private List<ImageView> viewList = new ArrayList<>();
    /**
     * Pets currently selected. Every pet is added while its row is built because each row starts
     * checked.
     */
    private ArrayList<Pet> petArrayList = new ArrayList<>();
    ShopListOrderGoodsItem goodsItem;

    private LinearLayout llGoods;

    @Override
    protected void initIntentData(Bundle data) {
        // The goods item arrives under "data" and is passed on under "info" when moving to the
        // next screen.
        this.goodsItem = (ShopListOrderGoodsItem)data.getSerializable("data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commit_reports_sel_goods);

        this.findViewById(R.id.iv_close).setOnClickListener(this);
        this.findViewById(R.id.tv_next).setOnClickListener(this);
        ((TextView)this.findViewById(R.id.tv_title)).setText("选择体验官");
        ((TextView)this.findViewById(R.id.tv_next)).setText("立即开始");
        llGoods = (LinearLayout) this.findViewById(R.id.ll_goods);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mProgressBar.show();
        // Loader id 0 with no arguments. onCreateLoader ignores the bundle and only uses the
        // logged-in user's id.
        this.getSupportLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                this.finish();
                break;
            case R.id.tv_next:
                Bundle data = new Bundle();
                data.putSerializable("info", goodsItem);

                // When the user row is chosen, no "data" extra is added, so EditReportsActivity
                // receives only "info".
                if (!isCheckUser)
                    data.putSerializable("data", petArrayList);
                goToOthersF(EditReportsActivity.class, data);
                break;
        }
    }

    void fillGoodsData(final List<Pet> petList) {
        // Removes the rows of any earlier result before the user row and pet rows are inflated
        // again.
        llGoods.removeAllViews();
        View userView = View.inflate(this, R.layout.item_commit_reports_sel_user, null);
        ivCheckUser = (ImageView)userView.findViewById(R.id.iv_check);
        TextView tvUser = (TextView)userView.findViewById(R.id.tv_name);
        tvUser.setTextColor(0xFF979797);
        tvUser.setText("铲屎官体验");
        llGoods.addView(userView);

        // Tapping the user row deselects every pet check image, empties the selection and marks
        // the user. For example, with pets A and B selected, one tap leaves petArrayList empty and
        // isCheckUser true.
        userView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (ImageView imageView : viewList) {
                    imageView.setSelected(false);
                }
                petArrayList.clear();
                isCheckUser = true;
                ivCheckUser.setSelected(true);
            }
        });

        // The user row gets 8dp of vertical padding, while each pet row below gets none.
        userView.setPadding(DensityUtil.dip2px(48), DensityUtil.dip2px(8), DensityUtil.dip2px(24), DensityUtil.dip2px(8));

        if (petList != null && petList.size() > 0) {
            for (final Pet p : petList) {
                View v = View.inflate(this, R.layout.item_commit_reports_sel_user, null);
                ImageView ivCheck = (ImageView)v.findViewById(R.id.iv_check);
                TextView tvName = (TextView)v.findViewById(R.id.tv_name);
                TextView tvType = (TextView)v.findViewById(R.id.tv_type);
                v.setPadding(DensityUtil.dip2px(48), 0, DensityUtil.dip2px(24), 0);

                // Each pet starts checked and selected, so leaving every row untouched sends all
                // pets.
                ivCheck.setSelected(true);
                petArrayList.add(p);

                viewList.add(ivCheck);
                // The tag carries this row's check image so the click listener can toggle it from
                // the clicked view.
                v.setTag(ivCheck);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ImageView iv = (ImageView)view.getTag();
                        // The check image and list membership are toggled together. For example,
                        // if the user row is chosen and pet A is tapped, A is added, the user
                        // check is cleared and isCheckUser becomes false.
                        iv.setSelected(!iv.isSelected());

                        if (petArrayList.contains(p)) petArrayList.remove(p);
                        else {
                            petArrayList.add(p);
                            if (ivCheckUser != null) {
                                ivCheckUser.setSelected(false);
                                isCheckUser = false;
                            }
                        }

                    }
                });

                tvName.setText(p.name);
                tvType.setText(p.bloodLine);
                llGoods.addView(v);
            }
        }
    }

    @Override
    protected void loadFinished(int id, CommitReportsSelUserRes data) {
        mProgressBar.dismiss();
        // A null or unsuccessful response skips the rows and is passed to the toast helper
        // instead.
        if (data != null && data.isSuccess()) {
            fillGoodsData(data.petList);
            return;
        }

        ToastUtil.toast(data);
    }

    @Override
    public Loader<CommitReportsSelUserRes> onCreateLoader(int id, Bundle data) {
        return new CommitReportsSelUserLoader(this, UriUtil.commitReportsSelUser(spManager.getUser().id));
    }
}
