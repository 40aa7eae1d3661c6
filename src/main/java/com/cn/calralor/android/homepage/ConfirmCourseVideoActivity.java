/*
 * Confirms an order for one or more courses before payment. onCreate sets the title and requests
 * order confirmation for the course ids passed in under "id". The response fills the total price
 * and a read-only list of the other courses, and it is kept so the buy button can send its order
 * code to the payment screen. When payment returns RESULT_OK, the screen passes RESULT_OK back to
 * its own caller and closes.
 */
package com.cn.calralor.android.homepage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.calralor.R;
import com.cn.calralor.android.homepage.entity.ConfirmCourseOrderRes;
import com.cn.calralor.android.homepage.entity.CourseItem;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.commonlib.callback.HttpResponseListener;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.commonlib.net.HttpManager;
import com.cn.calralor.utils.UriUtil;

import java.util.List;

public class ConfirmCourseVideoActivity extends BaseActivity {
    /**
     * Read as a string from the "id" extra and passed unchanged into the confirm-order request.
     */
    private String courseIds;

    /**
     * Null until the confirm request succeeds, so a buy tap made before the response arrives does
     * nothing.
     */
    private ConfirmCourseOrderRes courseOrderRes;

    @BindView(R.id.tv_count_price)
    TextView tvCountPrice;
    @BindView(R.id.ll_other_course)
    LinearLayout llOtherCourse;

    @Override
    protected void initIntentData(Bundle arg) {
        courseIds = arg.getString("id");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_course_video_confirm);
        ButterKnife.bind(this);
        TextView centerTv = (TextView) findViewById(R.id.title_center_text);
        centerTv.setText("订单确认");
        // Called after ButterKnife.bind so tvCountPrice and llOtherCourse are already set when the
        // callback writes to them.
        confirmCourseOrder();
    }

    private void confirmCourseOrder() {
        mProgressBar.show();
        // The progress bar shown before the request is dismissed in onFinish rather than in
        // onSucceed.
        HttpManager.request(UriUtil.confirmCourseOrder(spManager.getUser().id, courseIds),
                new HttpResponseListener<ConfirmCourseOrderRes>() {
                    @Override
                    public void onSucceed(ConfirmCourseOrderRes data) {
                        // Kept for onClick, which needs its orderCode to start payment.
                        courseOrderRes = data;
                        tvCountPrice.setText("￥ " + data.price);
                        fillOtherCourse(data.list);
                    }

                    @Override
                    public void onFinish() {
                        mProgressBar.dismiss();
                    }
                });
    }

    private void fillOtherCourse(List<CourseItem> otherCourseList) {
        // Clearing first means a repeat call replaces the rows instead of appending to them; a
        // null or empty list leaves the container empty.
        llOtherCourse.removeAllViews();
        if (otherCourseList != null && otherCourseList.size() > 0) {
            for (CourseItem courseItem : otherCourseList) {
                View itemView = View.inflate(this, R.layout.item_buy_course_video, null);
                ImageView ivCheck = (ImageView) itemView.findViewById(R.id.iv_check);
                ImageView ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
                TextView tvName = (TextView) itemView.findViewById(R.id.tv_name);
                TextView tvIntro = (TextView) itemView.findViewById(R.id.tv_intro);
                TextView tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
                // The row layout is shared with a selectable list, but here rows are display-only,
                // so the check mark is hidden.
                ivCheck.setVisibility(View.GONE);
                ImageLoader.displayImage(this, courseItem.headPic, ivIcon);
                tvName.setText(courseItem.name);
                tvIntro.setText(courseItem.intro);
                tvPrice.setTextColor(Color.parseColor("#464646"));
                tvPrice.setText("￥" + courseItem.price);

                llOtherCourse.addView(itemView);
            }
        }
    }

    @Override
    @OnClick({R.id.tv_buy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_buy:
                if (courseOrderRes != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("data", courseOrderRes.orderCode);
                    // Request code 1001 is the one onActivityResult waits for.
                    goToOthersForResult(PayCourseOrderActivity.class, bundle, 1001);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match; a cancelled or failed payment leaves
        // this screen open.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
