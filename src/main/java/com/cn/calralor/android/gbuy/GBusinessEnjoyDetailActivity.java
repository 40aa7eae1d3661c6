/*
 * Shows the detail screen for one discounted offer, identified by the "id" extra, and sends the
 * user on to the merchant, map, call, web detail, comment list, login or order screens. onCreate
 * binds the views, sets the click listeners and starts a single GMerchantEnjoyDetailTask. Its
 * callback fills in the first offer of the result and up to two comment rows. The enjoy field
 * stays null until that callback succeeds, so most click branches check it first. The photo pager
 * auto-scrolls, stops in onPause and restarts in onResume. The pending task is cancelled in
 * onDestroy.
 */
package com.cn.calralor.android.gbuy;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.adapter.ShopImgAdapter;
import com.cn.calralor.android.homepage.businessall.MerchantDetailActivity;
import com.cn.calralor.android.homepage.businessall.MerchantMapActivity;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.webview.WebUrlActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.dialog.SharePopupWindow;
import com.cn.calralor.entity.EnjoyComment;
import com.cn.calralor.entity.EnjoyDetailModel;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.GMerchantEnjoyDetailTask;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.PhoneUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.AutoScrollViewPager;
import com.cn.calralor.view.DwRatingBar;
import com.cn.calralor.view.UserLevelView;

import java.util.List;

/**
 * 超值特惠详情
 *
 */
public class GBusinessEnjoyDetailActivity extends BaseActivity {

    private TextView tvSrcCount;
    private ImageView ivCall;
    private TextView tvEnjoyName;
    private TextView tvSoldCount;
    private TextView tvRefundMsg;
    private TextView tvEnjoyTitle;
    private TextView tvEnjoyArea;
    private TextView tvEnjoyName2;
    private TextView tvMerchantName;
    private TextView tvEnjoyContent;
    private TextView tvNotice;
    private TextView tvAllComment;
    private TextView tvBuy;
    private ImageView ivRight;
    private TextView tvPrice;
    private TextView tvPriceOrg;
    private TextView tvToDetail;
    private LinearLayout llComment;

    private AutoScrollViewPager viewPager;

    /**
     * Kept as a field so onDestroy can cancel the request that is still running.
     */
    private GMerchantEnjoyDetailTask detailTask;
    /**
     * Null until a successful response with a non-empty offer list. Share, merchant, map, call,
     * web detail and buy clicks do nothing while it is null.
     */
    private EnjoyDetailModel.EnjoyInfo enjoy;
    private int enjoyId;
    /**
     * When 1, leaving through the title back icon or the back key calls exitPushActivity before
     * finishing.
     */
    private Integer isPush = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
        // Must run after initView and initListener, because the callback writes into views that
        // initView binds.
        getData();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void initIntentData(Bundle bundle) {
        // initView reads the same "id" key again from the intent extras.
        enjoyId = bundle.getInt("id");
    }

    private void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("isPush")) {
            // The extra must be stored as an Integer, or this cast throws a ClassCastException.
            isPush = (Integer) bundle.get("isPush");
        }
        if (bundle != null && bundle.containsKey("id")) {
            enjoyId = (Integer) bundle.get("id");
        }
        setContentView(R.layout.activity_gbusiness_enjoy_detail);
        ((TextView) findViewById(R.id.title_center_text)).setText("超值特惠详情");
        ivRight = (ImageView) findViewById(R.id.title_right_iv);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.drawable.icon_share);
        viewPager = (AutoScrollViewPager) findViewById(R.id.viewpager_enjoy_src_enjoy_detail);
        tvSrcCount = (TextView) findViewById(R.id.iv_src_count_enjoy_detail);
        ivCall = (ImageView) findViewById(R.id.iv_call_enjoy_detail);
        tvEnjoyName = (TextView) findViewById(R.id.tv_enjoy_name_enjoy_detail);
        tvSoldCount = (TextView) findViewById(R.id.tv_sold_count_enjoy_detail);
        tvRefundMsg = (TextView) findViewById(R.id.tv_refund_message_enjoy_detail);
        tvEnjoyTitle = (TextView) findViewById(R.id.tv_enjoy_title_enjoy_detail);
        tvEnjoyArea = (TextView) findViewById(R.id.tv_area_enjoy_detail);
        tvEnjoyName2 = (TextView) findViewById(R.id.tv_enjoy_name2_enjoy_detail);
        tvEnjoyContent = (TextView) findViewById(R.id.tv_enjoy_content_enjoy_detail);
        tvToDetail = (TextView) findViewById(R.id.tv_to_detail_enjoy_detail);
        tvNotice = (TextView) findViewById(R.id.tv_notice_enjoy_detail);
        llComment = (LinearLayout) findViewById(R.id.ll_comment_enjoy_detail);
        tvPrice = (TextView) findViewById(R.id.tv_price_enjoy_detail);
        tvPriceOrg = (TextView) findViewById(R.id.tv_price_original_enjoy_detail);
        tvAllComment = (TextView) findViewById(R.id.tv_comment_num_enjoy_detail);
        tvBuy = (TextView) findViewById(R.id.tv_buy_enjoy_detail);
        tvMerchantName = (TextView) findViewById(R.id.tv_merchant_name_enjoy_detail);


    }


    private void initListener() {
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        ivRight.setOnClickListener(this);
        ivCall.setOnClickListener(this);
        tvEnjoyArea.setOnClickListener(this);
        tvToDetail.setOnClickListener(this);
        tvAllComment.setOnClickListener(this);
        tvBuy.setOnClickListener(this);
        tvMerchantName.setOnClickListener(this);
    }

    private void getData() {
        // The callback dismisses the progress bar whether the result is null, failed or
        // successful.
        mProgressBar.show();
        detailTask = new GMerchantEnjoyDetailTask(new OnPostResultListener<EnjoyDetailModel>() {
            @Override
            public void onPostResult(EnjoyDetailModel result) {
                mProgressBar.dismiss();
                if (result != null) {
                    if (result.isSuccess()) {
                        // Only the first offer in the list is shown.
                        if (result.enjoyList != null && !result.enjoyList.isEmpty()) {
                            fillEnjoyData(result.enjoyList.get(0));
                        }
                        // The comment count label is set only when a comment list is present. A
                        // null commentCount would print as "null".
                        if (result.commentList != null) {
                            tvAllComment.setText("查看全部" + result.commentCount + "条评论");
                            fillCommentData(result.commentList);
                        }
                    } else {
                        ToastUtil.toast(result.message);
                    }

                }
            }
        });
        detailTask.execute(UriUtil.eMerchantEnjoyDetail(enjoyId));

    }

    private void fillCommentData(List<EnjoyComment> commentList) {
        // At most two rows are built. With 5 comments, i runs 0 and 1. With 1 comment, only i = 0.
        // A null item still uses up its index, so a null at position 0 leaves one row at most.
        for (int i = 0; i < (commentList.size() > 2 ? 2 : commentList.size()); i++) {
            EnjoyComment item = commentList.get(i);
            if (item != null) {
                // Each call appends rows to llComment without clearing it. Calling this twice
                // would duplicate the rows.
                View view = View.inflate(this, R.layout.item_comment_enjoy_detail, null);
                ImageView ivHeard = (ImageView) view.findViewById(R.id.iv_heard_enjoy_comment);
                UserLevelView userLevelView = (UserLevelView) view.findViewById(R.id.tv_user_level);
                TextView tvDate = (TextView) view.findViewById(R.id.tv_date_enjoy_comment);
                TextView tvContent = (TextView) view.findViewById(R.id.tv_content_enjoy_comment);
                DwRatingBar ratingBar = (DwRatingBar) view.findViewById(R.id.ratingbar_enjoy_comment);
                imageLoader.displayImage(item.userHeadPic, ivHeard,BitmapHelp.getDisplayImageOptions(R.drawable.touxiang_default));
                userLevelView.setUserLevel(item.userLevel);
                tvDate.setText(DateFormat.format("yyyy-MM-dd",item.addTime));
                ratingBar.setRating(item.rating);
                tvContent.setText(item.content);
                llComment.addView(view);
            }
        }
    }


    private void fillEnjoyData(final EnjoyDetailModel.EnjoyInfo enjoyInfo) {
        this.enjoy = enjoyInfo;
        if (enjoyInfo.introPhotos != null && enjoyInfo.introPhotos.size() > 0) {
            viewPager.setAdapter(new ShopImgAdapter(enjoyInfo.introPhotos));

            // The counter starts at the first photo, for example "1/3" for three photos.
            tvSrcCount.setText("1/" + enjoyInfo.introPhotos.size());
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The expression is evaluated left to right, so position % size + 1 is added
                    // as numbers before the string is joined. Modulo keeps the label in range if
                    // the pager position goes past the photo count. For example, position 4 with 3
                    // photos gives 4 % 3 + 1 = 2, shown as "2/3".
                    tvSrcCount.setText(position % enjoyInfo.introPhotos.size() + 1 + "/" + enjoyInfo.introPhotos.size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Auto-scroll starts only here when photos exist. onResume and onPause toggle it again
            // later.
            viewPager.startAutoScrollTask();
        }
        // From here on the enjoy field is read. It was set to enjoyInfo at the top of this method.
        tvEnjoyName.setText(enjoy.name);
        tvSoldCount.setText("已售" + enjoy.soldCount + "份");
        tvRefundMsg.setText(enjoy.refundMessage);
        tvEnjoyTitle.setText(enjoy.title);
        tvEnjoyArea.setText(enjoy.merchantAddress);
        tvEnjoyName2.setText(enjoy.name);
        tvEnjoyContent.setText(enjoy.intro);
        tvNotice.setText(enjoy.notice);
        tvPrice.setText(enjoy.price + "元");
        tvPriceOrg.setText(enjoy.originalPrice + "元");
        // The strike-through flag is ORed into the existing paint flags, so the other flags are
        // kept.
        tvPriceOrg.getPaint().setFlags(tvPriceOrg.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
        tvMerchantName.setText(enjoy.merchantName);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with stopAutoScrollTask in onPause, so the pager stops scrolling while the screen
        // is in the background.
        viewPager.startAutoScrollTask();

    }

    @Override
    public void onPause() {
        super.onPause();
        viewPager.stopAutoScrollTask();

    }

    @Override
    protected void onDestroy() {
        if (detailTask != null) {
            // The request is cancelled with interruption allowed before the activity is torn down.
            detailTask.cancel(true);
        }

        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_icon:
                // A screen opened from a push notification calls exitPushActivity before
                // finishing.
                if (isPush == 1) {
                    exitPushActivity();
                }
                finish();
                break;

            case R.id.title_right_iv:  //分享
                if (enjoy != null) {
                    new SharePopupWindow(this,ivRight,enjoy.title,enjoy.merchantName,enjoy.thumbnail,enjoy.detailUrl,"超值特惠详情").show();
                }
                break;
            case R.id.tv_merchant_name_enjoy_detail://商家详情
                if (enjoy != null) {
                    Bundle b2 = new Bundle();
                    // The merchant id goes to the merchant screen as a String under "data".
                    b2.putString("data", enjoy.merchantId + "");
                    goToOthers(MerchantDetailActivity.class, b2);
                }
                break;
            case R.id.tv_area_enjoy_detail://商家定位
                if (enjoy != null) {
                    Bundle b1 = new Bundle();
                    b1.putString("address", enjoy.merchantAddress);
                    b1.putDouble("latitude", enjoy.merchantLatitude);
                    b1.putDouble("longitude", enjoy.merchantLongitude);
                    goToOthers(MerchantMapActivity.class, b1);
                }
                break;
            case R.id.iv_call_enjoy_detail://打电话
                if (enjoy != null) {
                    PhoneUtil.call(this, enjoy.merchantTel);
                }
                break;
            case R.id.tv_to_detail_enjoy_detail:
                if (enjoy != null) {
                    Intent intent = new Intent(this, WebUrlActivity.class);
                    intent.putExtra("isUrl", enjoy.detailUrl);
                    intent.putExtra("isTitle", UIUtils.getString(R.string.enjoy_detail));
                    intent.putExtra("isShare", 1);
                    startActivity(intent);
                }
                break;
            case R.id.tv_comment_num_enjoy_detail://所有评价
                // This branch needs only enjoyId, so it works before the detail data has loaded.
                Bundle bundle = new Bundle();
                bundle.putInt("id",enjoyId);
                goToOthers(GBusinessCommentActivity.class,bundle);
                break;
            case R.id.tv_buy_enjoy_detail:
                if (enjoy != null) {
                    // With no stock left, a toast is shown and onClick returns without checking
                    // login.
                    if(enjoy.left < 1){
                        ToastUtil.toast("剩余库存不足");
                        return;
                    }
                    // A user who is not logged in is sent to the login screen instead of the order
                    // screen.
                    if (MyApplication.getInstance().sharedPreferencesFactory.isLogin()) {
                        Bundle b = new Bundle();
                        b.putInt("subJectId", enjoy.id);
                        b.putString("title", enjoy.name);
                        b.putFloat("price",enjoy.price);
                        // kind 1 opens GBusinessFillOrderActivity. Any other kind opens
                        // GBusinessFillMaterialOrderActivity. Both receive the offer id, its name
                        // and its price.
                        goToOthers(enjoy.kind == 1 ? GBusinessFillOrderActivity.class:GBusinessFillMaterialOrderActivity.class,b);
                    } else {
                        goToOthers(LoginRegisterActivity.class);
                    }
                }
                break;

            default:
                break;
        }
    }
    @Override
    public void onBackPressed() {
        // The back key gets the same push handling as the title back icon.
        if (isPush == 1) {
            exitPushActivity();
        }
        super.onBackPressed();
    }


}
