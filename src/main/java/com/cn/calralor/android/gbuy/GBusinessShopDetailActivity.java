/*
 * Shows one merchant's store page in the discount section. The merchant id from the launching
 * bundle goes into a detail request, and the reply fills the header (photo, name, rating,
 * address). It also appends one clickable row per discount package, each followed by a thin
 * divider. Until the reply is filled in, merchant is null, so the map and call actions do nothing;
 * the photo-list and web-detail actions need only the id. When opened from a notification, leaving
 * by the title icon or the back key also calls exitPushActivity.
 */
package com.cn.calralor.android.gbuy;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.homepage.businessall.MerchantDetailActivity;
import com.cn.calralor.android.homepage.businessall.MerchantMapActivity;
import com.cn.calralor.android.homepage.businessall.MerchantPicActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.entity.ShopDetailModel;
import com.cn.calralor.entity.ShopDetailRequest;
import com.cn.calralor.loader.ShopDetailTask;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.PhoneUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.ViewHolder;
import com.cn.calralor.view.DwRatingBar;
import com.cn.calralor.view.RoundAngleRelativeLayout;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 超值特惠商家-门店详情页
 */

public class GBusinessShopDetailActivity extends BaseActivity {
    private ImageView ivshopSrc;//门店图片
    private RoundAngleRelativeLayout rlshopSmallSrc;//门店图片+背景
    private TextView tvSrcCount; //门店图片数量
    private RoundAngleRelativeLayout rlSrcGroup;
    private ImageView ivCall; //电话
    private TextView tvShopName; //门店名
    private TextView tvRatingNum;//评星分数
    private DwRatingBar ratingBar;//评星
    private TextView tvShopArea;    //门店地址
    private TextView tvEnjoNum;//门店超值套餐数目

    private LinearLayout llEnjoyLayout;   //超值套餐列表
    private TextView tvToWebDetail;//查看网页详情

    private int merchantId;

    /**
     * Stays 0 unless the bundle carries "isPush"; the value 1 marks a launch from a notification.
     */
    private Integer isPush = 0; //是否来自于通知栏消息的开启

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setListener();
        getData();
    }

    @Override
    protected void initIntentData(Bundle bundle) {
        // initView also reads "id" directly from the intent extras, so merchantId is set before
        // getData sends it.
        merchantId = bundle.getInt("id");
    }

    private void initView() {
        // The screen must be started with extras, and "isPush" and "id" must have been stored as
        // ints, because bundle.get returns the stored object and it is cast to Integer.
        Bundle bundle = getIntent().getExtras();
        if (bundle.containsKey("isPush")) {
            isPush = (Integer) bundle.get("isPush");
        }
        if (bundle.containsKey("id")) {
            merchantId = (Integer) bundle.get("id");
        }


        setContentView(R.layout.activity_gbusiness_shop_detail);
        ((TextView) findViewById(R.id.title_center_text)).setText("超值特惠商家");
        ivshopSrc = (ImageView) findViewById(R.id.iv_shop_src_shop_detail);
        rlshopSmallSrc = (RoundAngleRelativeLayout) findViewById(R.id.iv_shop_src_small_shop_detail);
        rlSrcGroup = (RoundAngleRelativeLayout) findViewById(R.id.rl_src_group_shop_detail);
        ivCall = (ImageView) findViewById(R.id.iv_call_shop_detail);
        tvSrcCount = (TextView) findViewById(R.id.tv_shop_src_count_shop_detail);
        tvShopName = (TextView) findViewById(R.id.tv_shop_name_shop_detail);
        tvRatingNum = (TextView) findViewById(R.id.tv_rating_num_shop_detail);
        tvShopArea = (TextView) findViewById(R.id.tv_shop_area_shop_detail);
        tvEnjoNum = (TextView) findViewById(R.id.tv_enjoy_num_shop_detail);
        tvToWebDetail = (TextView) findViewById(R.id.tv_to_webview_shop_detail);
        ratingBar = (DwRatingBar) findViewById(R.id.ratingbar_shop_detail);

        llEnjoyLayout = (LinearLayout) findViewById(R.id.ll_enjoy_list_shop_detail);
    }

    private void setListener() {
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        tvShopArea.setOnClickListener(this);
        ivCall.setOnClickListener(this);
        rlshopSmallSrc.setOnClickListener(this);
        tvToWebDetail.setOnClickListener(this);
    }

    private ShopDetailModel.Merchant merchant;

    private void fillData(ShopDetailModel result) {
        // Only the first merchant of the reply is shown, so the list must hold at least one entry.
        merchant = result.merchantList.get(0);
        if (merchant.introPhotos != null && merchant.introPhotos.size() > 0) {
            // The first photo is used twice: it is displayed in the large image, and it is also
            // loaded as a bitmap that becomes the background of the small thumbnail frame.
            imageLoader.displayImage(merchant.introPhotos.get(0), ivshopSrc, BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
            imageLoader.loadImage(merchant.introPhotos.get(0), BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // If setting the background fails, the failure is ignored and the frame keeps
                    // its earlier look.
                    try {
                        rlshopSmallSrc.setBackground(new BitmapDrawable(getResources(), loadedImage));
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
        // The count comes from introPhotosCount, not from the size of introPhotos.
        tvSrcCount.setText("" + merchant.introPhotosCount);
        tvShopName.setText(merchant.name);

        // The rating comes from the reply rather than the merchant, e.g. 4.5 shows 4.5分.
        ratingBar.setRating(result.rating);
        tvRatingNum.setText(result.rating + "分");

        tvShopArea.setText(merchant.address);
        tvEnjoNum.setText("超值特惠套餐(" + result.enjoyCount + ")");
        tvShopArea.setText(merchant.address);

        //动态添加超值套餐
        for (int i = 0; i < result.enjoyList.size(); i++) {
            // Each call appends a row and a divider, so n packages add 2n children; the list is
            // never cleared, which fits getData running once from onCreate.
            addEnjoyToView(result.enjoyList.get(i));
        }
    }

    /**
     * Reuses the merchant-list row layout. The rating views and the count label are hidden with
     * INVISIBLE so they keep their space, and the distance label shows units sold instead, e.g. 25
     * shows 已售25次.
     */
    private void addEnjoyToView(final ShopDetailModel.Enjoy enjoy) {
        View view = View.inflate(GBusinessShopDetailActivity.this, R.layout.activity_gbusiness_all_item, null);
        ImageView ivShopSrc = ViewHolder.get(view, R.id.iv_shop_src_gbusiness_item);
        TextView tvShopName = ViewHolder.get(view, R.id.tv_shop_name_gbusiness_item);
        DwRatingBar ratingBar = ViewHolder.get(view, R.id.shop_ratingbar);
        ratingBar.setVisibility(View.INVISIBLE);
        TextView tvRatingNum = ViewHolder.get(view, R.id.tv_rating_gbusiness_item);
        tvRatingNum.setVisibility(View.INVISIBLE);

        TextView tvPrice = ViewHolder.get(view, R.id.tv_price_gbusiness_item);
        TextView tvOriginalPrice = ViewHolder.get(view, R.id.tv_price_original_gbusiness_item);
        TextView tvEnjoyCount = ViewHolder.get(view, R.id.tv_enjoy_count_gbusiness_item);
        TextView tvDistance = ViewHolder.get(view, R.id.tv_distance_gbusiness_item);

        imageLoader.displayImage(enjoy.thumbnail, ivShopSrc, BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
        tvShopName.setText(enjoy.name);
        tvPrice.setText("￥" + enjoy.price);
        tvOriginalPrice.setText("￥" + enjoy.originalPrice);
        // OR-ing keeps the paint's other flags while adding strike-through, so the original price
        // is drawn crossed out.
        tvOriginalPrice.getPaint().setFlags(tvOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvEnjoyCount.setVisibility(View.INVISIBLE);
        tvDistance.setTextColor(0xff949494);
        tvDistance.setText("已售" + enjoy.soldCount + "次");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Passes the package's own id under "id", not the merchant id.
                bundle.putInt("id", enjoy.id);
                goToOthers(GBusinessEnjoyDetailActivity.class, bundle);
            }
        });

        llEnjoyLayout.addView(view);
        View line = new View(this);
        // The divider is 1 dp high and inset 12 dp on each side, converted to pixels for this
        // screen's density.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(this, 1));
        lp.leftMargin = DensityUtil.dip2px(this, 12);
        lp.rightMargin = DensityUtil.dip2px(this, 12);
        line.setLayoutParams(lp);
        line.setBackgroundColor(0xffeeeeee);
        llEnjoyLayout.addView(line);
    }

    private ShopDetailTask detailTask;

    /**
     * The progress bar is dismissed on every reply; a null result shows nothing, and a failed one
     * shows its message.
     */
    private void getData() {
        mProgressBar.show();
        detailTask = new ShopDetailTask() {
            @Override
            protected void onPostExecute(ShopDetailModel result) {
                mProgressBar.dismiss();
                if (result != null) {
                    if (result.isSuccess()) {
                        fillData(result);
                    } else {
                        ToastUtil.toast(result.message);
                    }
                }
            }
        };
        detailTask.execute(new ShopDetailRequest(merchantId));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                // exitPushActivity runs before finish only when launched from a notification, the
                // same rule onBackPressed follows.
                if (isPush == 1) {
                    exitPushActivity();
                }
                finish();
                break;
            case R.id.iv_shop_src_small_shop_detail://进入 商家 图片列表 门店图片
                Bundle bundle = new Bundle();
                // The photo list gets the merchant id as an int under "data", while the web detail
                // screen gets it as a string under the same key.
                bundle.putInt("data", merchantId);
                goToOthers(MerchantPicActivity.class, bundle);
                break;
            case R.id.tv_shop_area_shop_detail://点击商家地址，进入地图详情
                // merchant stays null until the detail reply is filled in, so taps before then are
                // ignored.
                if (merchant == null) {
                    break;
                }
                Bundle bundle1 = new Bundle();
                bundle1.putString("address", merchant.address);
                bundle1.putDouble("latitude", merchant.latitude);
                bundle1.putDouble("longitude", merchant.longitude);
                goToOthers(MerchantMapActivity.class, bundle1);
                break;
            case R.id.iv_call_shop_detail: //拨打电话
                if (merchant == null) {
                    break;
                }
                PhoneUtil.call(this, merchant.phone);
                break;
            case R.id.tv_to_webview_shop_detail: //查看网页详情
                Bundle bundle2 = new Bundle();
                bundle2.putString("data", "" + merchantId);
                goToOthers(MerchantDetailActivity.class, bundle2);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy, so a pending detail request is stopped as the screen
        // goes away.
        if (detailTask != null) {
            detailTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (isPush == 1) {
            exitPushActivity();
        }
        super.onBackPressed();
    }
}
