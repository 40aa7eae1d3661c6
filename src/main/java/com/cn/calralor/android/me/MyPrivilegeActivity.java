/*
 * Shows the signed-in user's membership privilege page: avatar, member level, points, the chain of
 * levels, remaining days and a grid of privileges. onCreate binds the views and routes the title
 * icons and the about link to onClick, and onPostCreate then calls loadData. loadData shows the
 * progress bar and runs MyPrivilegeTask against a URL built from the stored user's id. Its
 * callback dismisses the bar and either hands a successful result to fillData or toasts the failed
 * result. onDestroy cancels the task if loadData ever created one.
 */
package com.cn.calralor.android.me;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.me.adapter.MyPrivilegeAdapter;
import com.cn.calralor.android.me.entity.MyPrivilegeRes;
import com.cn.calralor.android.webview.WebUrlActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.MyPrivilegeTask;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.MostGridView;

public class MyPrivilegeActivity extends BaseActivity {

    /**
     * Set only by loadData and kept so onDestroy can cancel the request; it stays null if the
     * activity is destroyed before onPostCreate.
     */
    private MyPrivilegeTask task;

    private ImageView ivHead;
    private ImageView ivPrivilege;
    private ImageView ivLine;
    private TextView tvName;
    private TextView tvPrivilege;
    private TextView tvPoints;
    private TextView tvDays;
    private LinearLayout llPrivileges;
    private MostGridView mostGridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_privilege);

        // Both title icons and the about link share this activity's onClick, which dispatches on
        // the view id.
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        findViewById(R.id.title_right_icon).setOnClickListener(this);
        findViewById(R.id.tv_about_privilege).setOnClickListener(this);

        ivHead = (ImageView) findViewById(R.id.iv_head);
        ivPrivilege = (ImageView) findViewById(R.id.iv_privilege);
        ivLine = (ImageView) findViewById(R.id.iv_line);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPrivilege = (TextView) findViewById(R.id.tv_privilege_type);
        tvPoints = (TextView) findViewById(R.id.tv_points);
        tvDays = (TextView) findViewById(R.id.tv_days);
        llPrivileges = (LinearLayout) findViewById(R.id.ll_privilege_types);
        mostGridView = (MostGridView) findViewById(R.id.most_gv);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Loading starts here rather than in onCreate, so every view that fillData writes to has
        // already been bound.
        loadData();
    }

    @Override
    public void loadData() {
        task = new MyPrivilegeTask(new OnPostResultListener<MyPrivilegeRes>() {
            @Override
            public void onPostResult(MyPrivilegeRes result) {
                // The bar shown just before execute is dismissed first, whether the result
                // succeeded or failed.
                mProgressBar.dismiss();
                if (result != null && result.isSuccess()) {
                    fillData(result);
                } else {
                    ToastUtil.toast(result);
                }
            }
        });
        mProgressBar.show();
        // The request is keyed only by the user id stored in spManager, so the page always shows
        // the current stored user.
        task.execute(UriUtil.myPrivilege(spManager.getUser().id));
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.title_left_icon) {
            finish();
        } else if (v.getId() == R.id.title_right_icon || v.getId() == R.id.tv_about_privilege) {
            // The right title icon and the about text both open the same introduction page in
            // WebUrlActivity.
            WebUrlActivity.start(MyPrivilegeActivity.this, "", "http://www.pet-app.example:8080/pet/views/detail/tequan_introduction.jsp", false);
        }

    }

    private void fillData(MyPrivilegeRes result) {

        ImageLoader.displayImage(getThisActivity(), result.headPic, ivHead);
        ImageLoader.displayImage(getThisActivity(), result.memberIcon, ivPrivilege);
        ImageLoader.displayImage(getThisActivity(), result.line, ivLine);
        tvName.setText(result.name);
        tvPrivilege.setText(result.memberName);
        tvPoints.setText(result.points + "点数");

        // The level row is rebuilt only for a non-empty list; a null or empty list leaves any rows
        // from an earlier load in place.
        if (result.levelList != null && result.levelList.size() > 0) {
            // Clearing first keeps a repeated load from appending a second copy of every level
            // row.
            llPrivileges.removeAllViews();
            for (int i = 0; i < result.levelList.size(); i++) {
                View itemView = View.inflate(this, R.layout.item_my_privilege_level, null);
                ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_icon);
                ImageView ivArrow = (ImageView) itemView.findViewById(R.id.iv_arrow);
                TextView textView = (TextView) itemView.findViewById(R.id.tv_name);

                // Every row except the first gets 24dp of left padding, which spaces the levels
                // apart horizontally.
                if (i != 0) {
                    itemView.setPadding(DensityUtil.dip2px(24), 0, 0, 0);
                }

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                // activeIndex is 1-based: with activeIndex 2, only row i == 1 (the second level)
                // gets the 46dp icon, the padded name and a visible arrow. Other rows get a 5dp
                // top margin and an INVISIBLE arrow, which still takes space so the rows stay
                // aligned. An activeIndex of 0 or one past the list highlights no row.
                if (i == result.activeIndex - 1) {
                    layoutParams.width = DensityUtil.dip2px(46);
                    layoutParams.height = DensityUtil.dip2px(46);
                    textView.setPadding(0, DensityUtil.dip2px(7), 0, 0);
                    ivArrow.setVisibility(View.VISIBLE);
                } else {
                    layoutParams.setMargins(0, DensityUtil.dip2px(5), 0, 0);
                    ivArrow.setVisibility(View.INVISIBLE);
                }
                imageView.setLayoutParams(layoutParams);
                ImageLoader.displayImage(getThisActivity(), result.levelList.get(i).icon, imageView);
                // The name colour comes from each level's own isActive flag (1 gives black,
                // anything else grey), independently of the activeIndex highlight above.
                textView.setTextColor(result.levelList.get(i).isActive == 1 ? Color.BLACK : 0xFF9B9B9B);
                textView.setText(result.levelList.get(i).name);

                llPrivileges.addView(itemView);
            }
        }

        // The remaining-days line appears only when showLeftDays is exactly 1; otherwise GONE
        // removes it and its space from the layout.
        if (result.showLeftDays == 1) {
            tvDays.setVisibility(View.VISIBLE);
            tvDays.setText("会员有效期剩余 " + result.leftDays + "天");
        } else {
            tvDays.setVisibility(View.GONE);
        }

        // A new adapter is set only for a non-empty privilege list; otherwise the grid keeps
        // whatever adapter it already had.
        if (result.tequanList != null && result.tequanList.size() > 0) {
            MyPrivilegeAdapter privilegeAdapter = new MyPrivilegeAdapter(this);
            privilegeAdapter.setDatas(result.tequanList);
            mostGridView.setAdapter(privilegeAdapter);
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before loadData has created the task.
        if (task != null) {
            task.cancel(true);
        }
        super.onDestroy();
    }
}
