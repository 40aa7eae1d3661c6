/*
 * Shows one course and lets the user buy it or its bundled goods. One detail request drives the
 * whole screen. A purchased course (buyFlag 1) plays the full video and lists goods with check
 * boxes, tracked in ivCheckGoodsList and selectedCourseGoods. An unpurchased course plays the
 * preview and shows a bottom buy bar. Course and teacher intros are built once from the response
 * and, if they are too tall, clipped with a "more" toggle whose state is kept in the container's
 * view tag. Both buy actions require login first; a successful login (request 1011) refetches the
 * details. Video playback is released on pause, and its saved progress is cleared on destroy.
 */
package com.cn.calralor.android.homepage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.homepage.adapter.OtherCourseAdapter;
import com.cn.calralor.android.homepage.entity.CourseDetailRes;
import com.cn.calralor.android.homepage.entity.CourseGoods;
import com.cn.calralor.android.homepage.entity.CourseIntroItem;
import com.cn.calralor.android.homepage.entity.CourseTeacher;
import com.cn.calralor.android.homepage.entity.RecommendCourseItem;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.shopping.CommitOrderActivity;
import com.cn.calralor.android.videocourse.SubscribeDetailActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.commonlib.callback.HttpResponseListener;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.commonlib.net.HttpManager;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.VideoPlayView;
import com.cn.calralor.view.recyclerview.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CourseDetailActivity extends BaseActivity {
    /**
     * Read as an int from the "id" extra; used for the detail request and passed on to the buy
     * screen.
     */
    private int courseId;
    /**
     * Set after the first fill so that a refetch after login does not rebuild the intro views and
     * undo their collapse state.
     */
    private boolean hasFillCourseIntro;
    private boolean hasFillTeacherIntro;
    /**
     * Either the full video or the preview, whichever onSucceed chose; onDestroy uses it as the
     * key when clearing saved progress.
     */
    private String curVideoUrl;
    /**
     * Assigned only for a purchased course; stays null otherwise, and fillGoods and the check-all
     * branch both test for that.
     */
    private List<CourseGoods> courseGoods;


    @BindView(R.id.view_play_video)
    VideoPlayView videoPlayView;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_count_price)
    TextView tvCountPrice;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.rl_course_intros)
    View rlCourseInfo;
    @BindView(R.id.rl_more_course_intro)
    View rlMoreCourseIntro;
    @BindView(R.id.rl_teacher_info)
    View rlTeacherInfo;
    @BindView(R.id.rl_more_teacher_intro)
    View rlMoreTeacherIntro;
    @BindView(R.id.ll_course_intros)
    LinearLayout llCourseIntros;
    @BindView(R.id.ll_teacher_intros)
    LinearLayout llTeacherIntros;
    @BindView(R.id.iv_teacher_head)
    ImageView ivTeacherHead;
    @BindView(R.id.tv_teacher_name)
    TextView tvTeacherName;
    @BindView(R.id.tv_teacher_title)
    TextView tvTeacherTitle;
    @BindView(R.id.ll_course_goods_1)
    LinearLayout llCourseGoods1;
    @BindView(R.id.ll_course_goods)
    LinearLayout llCourseGoods;
    @BindView(R.id.tv_buy_goods)
    TextView tvBuyGoods;
    @BindView(R.id.ll_other)
    View llOther;
    @BindView(R.id.rv_other)
    RecyclerView rvOther;

    /**
     * Holds the check icons in the same order as courseGoods, so check-all can tick every row
     * without searching the layout.
     */
    private List<ImageView> ivCheckGoodsList = new ArrayList<>();
    /**
     * The goods that are currently ticked; buyGoods sends exactly these.
     */
    private Set<CourseGoods> selectedCourseGoods = new HashSet<>();

    @Override
    protected void initIntentData(Bundle arg) {
        courseId = arg.getInt("id");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        ButterKnife.bind(this);
        TextView centerTv = (TextView) findViewById(R.id.title_center_text);
        centerTv.setText("课程详情");
        videoPlayView.showFullScreenView(true);
        getCourseDetail();
    }

    private void getCourseDetail() {
        mProgressBar.show();
        HttpManager.request(UriUtil.courseDetail(spManager.getUser().id, courseId),
                new HttpResponseListener<CourseDetailRes>() {
                    @Override
                    public void onSucceed(CourseDetailRes data) {
                        // buyFlag 1 gives the full video and goods, with no buy bar. Any other
                        // value gives the preview and the price bar.
                        if (data.buyFlag == 1) {
                            curVideoUrl = data.video;
                            rlBottom.setVisibility(View.GONE);
                            courseGoods = data.goodsList;
                            fillGoods();
                        } else {
                            curVideoUrl = data.videoPreview;
                            rlBottom.setVisibility(View.VISIBLE);
                            tvCountPrice.setText("￥" + data.price);
                        }
                        videoPlayView.setTipsTime(null);
                        videoPlayView.setUp(curVideoUrl, 0, " ");
                        ImageLoader.displayImage(getThisActivity(), data.headPic, videoPlayView.thumbImageView);
                        tvTime.setText(data.className + " | " + data.time);
                        tvName.setText(data.name);

                        // Both guards are false only on the first response, so the refetch
                        // triggered by login updates the video, price and goods but leaves the
                        // intros alone.
                        if (!hasFillCourseIntro)
                            fillCourseIntro(data.introductionList);
                        if (!hasFillTeacherIntro)
                            fillTeacherIntro(data.teacher);

                        // Runs on every response; it replaces the adapter each time instead of
                        // appending to it.
                        fillOtherCourse(data.otherList);
                    }

                    @Override
                    public void onFinish() {
                        mProgressBar.dismiss();
                    }
                });
    }

    private void fillCourseIntro(List<CourseIntroItem> introductionList) {
        // Target image width: the screen width less 20dp. Image heights are scaled to keep each
        // item's aspect ratio at this width.
        final int newWidth = MyApplication.screenWidth - DensityUtil.dip2px(20);
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvParams.setMargins(0, DensityUtil.dip2px(10), 0, 0);
        LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ivParams.setMargins(0, DensityUtil.dip2px(10), 0, 0);

        llCourseIntros.removeAllViews();
        if (introductionList != null) {
            for (CourseIntroItem introItem : introductionList) {
                if (introItem.type == 2) {
                    ImageView imageView = new ImageView(this);
                    if (introItem.width > 0 && introItem.height > 0) {
                        // Worked example: if newWidth is 1040 px and an item is 800 wide and 600
                        // high, the height is 600 / 800 * 1040 = 780 px. The 1.0f keeps the
                        // division from truncating to 0 as integer division would.
                        ivParams.height = (int) (introItem.height * 1.0f / introItem.width * newWidth);
                    }
                    // Each image gets its own copy of ivParams, so later changes to the shared
                    // height do not alter views that were already added.
                    imageView.setLayoutParams(new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) ivParams));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ImageLoader.displayImage(this, introItem.content, imageView);

                    llCourseIntros.addView(imageView);
                } else {
                    TextView textView = new TextView(this);
                    textView.setText(introItem.content);
                    textView.setTextColor(Color.parseColor("#464646"));
                    textView.setTextSize(13.6f);
                    textView.setLineSpacing(DensityUtil.dip2px(6), 1);
                    textView.setLayoutParams(tvParams);
                    llCourseIntros.addView(textView);
                }
            }
        }
        // Posting delays the check until after layout. Before layout, getHeight would still report
        // the old height, not the height of the newly added children.
        llCourseIntros.post(new Runnable() {
            @Override
            public void run() {
                // Content over 320dp is clipped to 320dp, and the tag is set to false (collapsed)
                // so the first tap on "more" expands it.
                if (llCourseIntros.getHeight() > DensityUtil.dip2px(320)) {
                    LinearLayout.LayoutParams introParams = (LinearLayout.LayoutParams) rlCourseInfo.getLayoutParams();
                    introParams.height = DensityUtil.dip2px(320);
                    rlCourseInfo.setTag(false);
                    rlCourseInfo.setLayoutParams(introParams);
                    rlMoreCourseIntro.setVisibility(View.VISIBLE);
                } else {
                    rlMoreCourseIntro.setVisibility(View.GONE);
                }
            }
        });
        hasFillCourseIntro = true;
    }


    private void fillTeacherIntro(CourseTeacher courseTeacher) {
        // Unlike the course intro, this method does not check for a null teacher before reading
        // from it.
        ImageLoader.displayImage(this, courseTeacher.headPic, ivTeacherHead);
        tvTeacherName.setText(courseTeacher.name);
        tvTeacherTitle.setText(courseTeacher.title);

        final int newWidth = MyApplication.screenWidth - DensityUtil.dip2px(20);
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvParams.setMargins(0, DensityUtil.dip2px(6), 0, 0);

        llTeacherIntros.removeAllViews();
        if (courseTeacher.introductionList != null) {
            for (CourseIntroItem introItem : courseTeacher.introductionList) {
                if (introItem.type == 2) {


                    ImageView imageView = new ImageView(this);
                    LinearLayout.LayoutParams ivParams;
                    if (introItem.width > 0 && introItem.height > 0) {
                        // Fresh params are built for each image here. An image without a usable
                        // size falls back to a newWidth × newWidth square.
                        ivParams = new LinearLayout.LayoutParams(newWidth,
                                (int) (introItem.height * 1.0f / introItem.width * newWidth));
                    } else {
                        ivParams = new LinearLayout.LayoutParams(newWidth, newWidth);
                    }
                    ivParams.setMargins(0, DensityUtil.dip2px(10), 0, 0);
                    imageView.setLayoutParams(ivParams);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ImageLoader.displayImage(this, introItem.content, imageView);

                    llTeacherIntros.addView(imageView);
                } else {

                    TextView textView = new TextView(this);
                    textView.setText(introItem.content);
                    textView.setLineSpacing(DensityUtil.dip2px(6), 1);
                    textView.setLayoutParams(tvParams);
                    llTeacherIntros.addView(textView);
                }
            }
        }
        llTeacherIntros.post(new Runnable() {
            @Override
            public void run() {
                // The overflow test uses 60dp, but a clipped teacher block is set to 230dp, so
                // content between the two heights is first set to 230dp.
                if (llTeacherIntros.getHeight() > DensityUtil.dip2px(60)) {
                    LinearLayout.LayoutParams introParams = (LinearLayout.LayoutParams) rlTeacherInfo.getLayoutParams();
                    introParams.height = DensityUtil.dip2px(230);
                    rlTeacherInfo.setLayoutParams(introParams);
                    rlTeacherInfo.setTag(false);
                    rlMoreTeacherIntro.setVisibility(View.VISIBLE);
                } else {
                    rlMoreTeacherIntro.setVisibility(View.GONE);
                }
            }
        });
        hasFillTeacherIntro = true;
    }

    private void fillGoods() {
        // Clears the views, the icon list and the selection together, so all three stay in step
        // when the goods are filled again after a refetch.
        llCourseGoods.removeAllViews();
        ivCheckGoodsList.clear();
        selectedCourseGoods.clear();
        if (courseGoods != null && courseGoods.size() > 0) {
            llCourseGoods1.setVisibility(View.VISIBLE);
            for (final CourseGoods goodsItem : courseGoods) {
                View itemView = View.inflate(this, R.layout.item_course_goods, null);
                final ImageView ivCheck = (ImageView) itemView.findViewById(R.id.iv_check_goods);
                ImageView ivGoodsIcon = (ImageView) itemView.findViewById(R.id.iv_goods_icon);
                TextView tvGoodsName = (TextView) itemView.findViewById(R.id.tv_goods_name);
                TextView tvGoodsParams = (TextView) itemView.findViewById(R.id.tv_goods_params);
                TextView tvGoodsPrice = (TextView) itemView.findViewById(R.id.tv_goods_price);
                TextView tvGoodsCount = (TextView) itemView.findViewById(R.id.tv_goods_count);

                ivCheckGoodsList.add(ivCheck);
                // Every goods item starts ticked and in the selection; an untouched list buys
                // everything.
                ivCheck.setSelected(true);
                selectedCourseGoods.add(goodsItem);
                ivCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The set's contents decide the toggle, and the icon's selected state is
                        // set to match.
                        if (selectedCourseGoods.contains(goodsItem)) {
                            ivCheck.setSelected(false);
                            selectedCourseGoods.remove(goodsItem);
                        } else {
                            ivCheck.setSelected(true);
                            selectedCourseGoods.add(goodsItem);
                        }
                    }
                });

                ImageLoader.displayImage(this, goodsItem.headPic, ivGoodsIcon);
                tvGoodsName.setText(goodsItem.name);
                tvGoodsParams.setText(goodsItem.paraName);
                tvGoodsPrice.setText("￥ " + goodsItem.price);
                tvGoodsCount.setText("" + goodsItem.count);

                llCourseGoods.addView(itemView);
            }
        } else {
            llCourseGoods1.setVisibility(View.GONE);
        }
    }

    private void fillOtherCourse(List<RecommendCourseItem> otherList) {
        if (otherList != null && otherList.size() > 0) {
            llOther.setVisibility(View.VISIBLE);
            // Disabling nested scrolling keeps this horizontal list from taking part in nested
            // scrolling with its parent.
            rvOther.setNestedScrollingEnabled(false);
            rvOther.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            OtherCourseAdapter otherCourseAdapter = new OtherCourseAdapter(this, new BaseViewHolder.OnItemViewClickListener<RecommendCourseItem>() {
                @Override
                public void onClickItemView(int position, RecommendCourseItem item, View view, boolean isItemView) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", item.id);
                    // Type 1 opens another instance of this screen; every other type opens
                    // SubscribeDetailActivity. The item id goes in "id" for either one.
                    if (item.type == 1)
                        goToOthers(CourseDetailActivity.class, bundle);
                    else
                        goToOthers(SubscribeDetailActivity.class, bundle);
                }
            });
            otherCourseAdapter.setDatas(otherList);
            rvOther.setAdapter(otherCourseAdapter);
        } else {
            llOther.setVisibility(View.GONE);
        }
    }

    private void buyGoods() {
        // Builds two parallel comma lists from the selection. Example: items with paraId 5 and 7
        // and counts 1 and 2 give "5,7," and "1,2,". Their order follows HashSet iteration, not
        // the on-screen order.
        StringBuilder sIdBuilder = new StringBuilder();
        StringBuilder sCountBuilder = new StringBuilder();
        for (CourseGoods courseGoods : selectedCourseGoods) {
            sIdBuilder.append(courseGoods.paraId).append(",");
            sCountBuilder.append(courseGoods.count).append(",");
        }

        Bundle bundle = new Bundle();
        // The substring drops the trailing comma. It needs at least one selected item, which the
        // tv_buy_goods branch checks before calling.
        bundle.putString("id", sIdBuilder.toString().substring(0, sIdBuilder.length() - 1));
        bundle.putString("data", sCountBuilder.toString().substring(0, sCountBuilder.length() - 1));

        goToOthers(CommitOrderActivity.class, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1011 is the login request made by both buy branches; refetching picks up the purchase
        // state for the now logged-in user.
        if (resultCode == RESULT_OK && requestCode == 1011) {
            getCourseDetail();
        }
    }

    @Override
    @OnClick({R.id.tv_buy, R.id.rl_more_course_intro, R.id.rl_more_teacher_intro,
            R.id.tv_check_all, R.id.tv_buy_goods})
    public void onClick(View view) {
        Bundle bundle;
        LinearLayout.LayoutParams introParams;
        switch (view.getId()) {
            case R.id.tv_buy:
                if (!spManager.isLogin()) {
                    // The buy is not resumed after login; the user must tap again once the details
                    // reload.
                    goToOthersForResult(LoginRegisterActivity.class, null, 1011);
                    return;
                }
                bundle = new Bundle();
                bundle.putInt("id", courseId);
                goToOthers(BuyCourseVideoActivity.class, bundle);
                break;
            case R.id.rl_more_course_intro:
                introParams = (LinearLayout.LayoutParams) rlCourseInfo.getLayoutParams();
                // A tag of null or true means expanded, so the view is collapsed to 320dp. A tag
                // of false means collapsed, so it expands to WRAP_CONTENT.
                if (rlCourseInfo.getTag() == null || (boolean) rlCourseInfo.getTag()) {
                    introParams.height = DensityUtil.dip2px(320);
                    rlCourseInfo.setTag(false);
                } else {
                    introParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    rlCourseInfo.setTag(true);
                    // Hiding the toggle after expanding makes this a one-way expand; the collapse
                    // branch is reached only through a null tag.
                    rlMoreCourseIntro.setVisibility(View.GONE);
                }
                rlCourseInfo.setLayoutParams(introParams);
                break;
            case R.id.rl_more_teacher_intro:
                introParams = (LinearLayout.LayoutParams) rlTeacherInfo.getLayoutParams();
                if (rlTeacherInfo.getTag() == null || (boolean) rlTeacherInfo.getTag()) {
                    // Same toggle as the course intro, but with the 230dp collapsed height that
                    // fillTeacherIntro uses.
                    introParams.height = DensityUtil.dip2px(230);
                    rlTeacherInfo.setTag(false);
                } else {
                    introParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    rlTeacherInfo.setTag(true);
                    rlMoreTeacherIntro.setVisibility(View.GONE);
                }
                rlTeacherInfo.setLayoutParams(introParams);
                break;
            case R.id.tv_check_all:
                // Does nothing for an unpurchased course, since courseGoods is then null and no
                // rows exist.
                if (courseGoods != null && courseGoods.size() > 0) {
                    for (ImageView ivCheck : ivCheckGoodsList) {
                        ivCheck.setSelected(true);
                    }
                    // The set ignores items that are already present, so ticking all after a
                    // partial selection adds only the missing ones.
                    selectedCourseGoods.addAll(courseGoods);
                }
                break;
            case R.id.tv_buy_goods:
                if (!spManager.isLogin()) {
                    goToOthersForResult(LoginRegisterActivity.class, null, 1011);
                    return;
                }
                // An empty selection shows a toast instead of opening the order screen.
                if (selectedCourseGoods.size() > 0) {
                    buyGoods();
                } else {
                    ToastUtil.toast("请选择购买商品");
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops and releases playback whenever the screen leaves the foreground.
        VideoPlayView.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // If the player handles back itself, the activity stays open.
        if (!VideoPlayView.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped when no URL was set, for example when the detail request never succeeded.
        if (!TextUtils.isEmpty(curVideoUrl)) {
            VideoPlayView.clearSavedProgress(this, curVideoUrl);
        }
    }
}
