/*
 * Shows a purchase screen for one course video plus a list of related videos, lets the user tick
 * which to buy, and keeps a running total. onCreate triggers one request whose success handler
 * fills the current course and then builds a row for each other course. Ticks from the current
 * course's checkbox, the per-row checkboxes and the select-all button all go through the shared
 * selectedCourseItems set. After every change setCountPrice re-derives the total from that set.
 * Buying passes the selected ids to the confirm screen, and a RESULT_OK from it closes this
 * screen.
 */
package com.cn.calralor.android.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.calralor.R;
import com.cn.calralor.android.homepage.entity.BuyCourseRes;
import com.cn.calralor.android.homepage.entity.CourseItem;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.commonlib.callback.HttpResponseListener;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.commonlib.net.HttpManager;
import com.cn.calralor.utils.MathUtil;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BuyCourseVideoActivity extends BaseActivity {
    @BindView(R.id.iv_check)
    ImageView ivCheck;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_intro)
    TextView tvIntro;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.ll_other_course)
    LinearLayout llOtherCourse;
    @BindView(R.id.tv_count_price)
    TextView tvCountPrice;
    @BindView(R.id.rl_all)
    View llAllTitle;

    private List<CourseItem> otherCourseList;
    /**
     * The courses currently ticked. setCountPrice sums their prices and the buy button sends their
     * ids. The current course is added at load time, and every listener adds or removes items
     * here.
     */
    private Set<CourseItem> selectedCourseItems = new HashSet<>();
    /**
     * Checkboxes of unbought other-course rows only, collected while building rows so select-all
     * can tick them. The current course's checkbox is never put here.
     */
    private List<ImageView> ivCheckList = new ArrayList<>();
    /**
     * Read from the int extra "id"; Bundle.getInt yields 0 when the extra is absent.
     */
    private int courseId;


    @Override
    protected void initIntentData(Bundle data) {
        courseId = data.getInt("id");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_course_video);
        ButterKnife.bind(this);
        ((TextView) findViewById(R.id.title_center_text)).setText("购买视频");
        // Called after ButterKnife.bind so the bound views exist when the response fills them.
        getCourseDetail();
    }


    private void getCourseDetail() {
        mProgressBar.show();
        // The request carries the logged-in user's id and the course id. onFinish dismisses the
        // progress bar that was shown just before the call.
        HttpManager.request(UriUtil.buyCourseInfo(spManager.getUser().id, courseId), new HttpResponseListener<BuyCourseRes>() {
            @Override
            public void onSucceed(BuyCourseRes data) {
                fillCurCourse(data.video);
                // Kept in a field because select-all later walks this list to add unbought items.
                otherCourseList = data.otherList;
                fillOtherCourse();
            }

            @Override
            public void onFinish() {
                mProgressBar.dismiss();
            }
        });
    }

    private void fillCurCourse(final CourseItem curCourseVideo) {
        // If the response has no video, the current-course views and the total text stay as laid
        // out.
        if (curCourseVideo != null) {
            // The current course starts ticked, so the total starts at its price. This uses the
            // same "￥ " prefix with a space that setCountPrice writes.
            ivCheck.setSelected(true);
            selectedCourseItems.add(curCourseVideo);
            tvCountPrice.setText("￥ " + curCourseVideo.price);
            ivCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggle: a second tap removes the course from the selection and clears the
                    // tick, then the total is recomputed.
                    if (selectedCourseItems.contains(curCourseVideo)) {
                        ivCheck.setSelected(false);
                        selectedCourseItems.remove(curCourseVideo);
                    } else {
                        ivCheck.setSelected(true);
                        selectedCourseItems.add(curCourseVideo);
                    }
                    setCountPrice();
                }
            });
            ImageLoader.displayImage(BuyCourseVideoActivity.this, curCourseVideo.headPic, ivIcon);
            tvName.setText(curCourseVideo.name);
            tvIntro.setText(curCourseVideo.intro);
            tvPrice.setText("￥" + curCourseVideo.price);
        }


    }

    private void fillOtherCourse() {
        // Cleared first so that a repeated call does not stack duplicate rows.
        llOtherCourse.removeAllViews();
        if (otherCourseList != null && otherCourseList.size() > 0) {
            llAllTitle.setVisibility(View.VISIBLE);
            for (final CourseItem courseItem : otherCourseList) {
                View itemView = View.inflate(BuyCourseVideoActivity.this, R.layout.item_buy_course_video, null);
                // These locals shadow the activity's bound fields and refer to this row's own
                // views.
                final ImageView ivCheck = (ImageView) itemView.findViewById(R.id.iv_check);
                ImageView ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
                TextView tvName = (TextView) itemView.findViewById(R.id.tv_name);
                TextView tvIntro = (TextView) itemView.findViewById(R.id.tv_intro);
                TextView tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
                final View rlHasBuy = itemView.findViewById(R.id.rl_has_buy);
                // Bought rows get a disabled checkbox and the has-buy overlay. They are kept out
                // of ivCheckList and never enter the selection.
                if (courseItem.buyFlag == 1) {//已买
                    ivCheck.setEnabled(false);
                    rlHasBuy.setVisibility(View.VISIBLE);
                } else {
                    ivCheckList.add(ivCheck);
                    ivCheck.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //未买
                            if (selectedCourseItems.contains(courseItem)) {
                                ivCheck.setSelected(false);
                                selectedCourseItems.remove(courseItem);
                            } else {
                                ivCheck.setSelected(true);
                                selectedCourseItems.add(courseItem);
                            }
                            setCountPrice();
                        }
                    });
                }

                ImageLoader.displayImage(BuyCourseVideoActivity.this, courseItem.headPic, ivIcon);
                tvName.setText(courseItem.name);
                tvIntro.setText(courseItem.intro);
                tvPrice.setText("￥" + courseItem.price);
                llOtherCourse.addView(itemView);
            }
        } else {
            llAllTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Recomputes from scratch on every change rather than adjusting incrementally. With nothing
     * selected the loop is skipped and the float 0 prints as "￥ 0.0".
     */
    private void setCountPrice() {
        float countPrice = 0;
        for (CourseItem item : selectedCourseItems) {
            countPrice = MathUtil.add(countPrice, item.price);
        }
        tvCountPrice.setText("￥ " + countPrice);
    }

    @Override
    @OnClick({R.id.tv_all_check, R.id.tv_buy})
    public void onClick(View v) {
        switch (v.getId()) {
            // Ticks every unbought row and adds its course to the selection. A set entry that is
            // already present is not added twice. The current course's tick is left as it is.
            case R.id.tv_all_check:
                if (otherCourseList != null && otherCourseList.size() > 0) {
                    for (ImageView ivCheck : ivCheckList) {
                        ivCheck.setSelected(true);
                    }
                    for (CourseItem courseItem1 : otherCourseList) {
                        if (courseItem1.buyFlag != 1) {
                            selectedCourseItems.add(courseItem1);
                        }
                    }
                    setCountPrice();
                }
                break;
            case R.id.tv_buy:
                // Joins ids with commas and drops the trailing comma. For example, ids 3 and 7
                // build "3,7," and substring turns it into "3,7". The order follows the set's
                // iteration, not the order on screen.
                if (selectedCourseItems.size() > 0) {
                    StringBuilder sBuilder = new StringBuilder();
                    for (CourseItem courseItem : selectedCourseItems) {
                        sBuilder.append(courseItem.id).append(",");
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("id", sBuilder.toString().substring(0, sBuilder.length() - 1));
                    // Request code 1001 is matched in onActivityResult below.
                    goToOthersForResult(ConfirmCourseVideoActivity.class, bundle, 1001);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the confirm screen closes this screen. Backing out keeps the
        // current selection.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            finish();
        }
    }
}
