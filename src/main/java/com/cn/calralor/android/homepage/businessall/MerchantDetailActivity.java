/*
 * Shows one merchant's detail screen. It reads a merchant id and a push flag from the launch
 * bundle and starts the detail loader in onPostCreate. When a load succeeds it fills the header,
 * pictures, tags, rebate row and first comment. The loaded model and its first merchant are kept
 * in fields that the click handlers read later. Collect, cancel-collect and pay-validate requests
 * run as tasks that show a progress dialog and then update the model or navigate in their
 * callbacks, and onDestroy cancels them. An OK result from the comment screen opened for result
 * restarts the loader so the screen redraws.
 */
package com.cn.calralor.android.homepage.businessall;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.dynamic.GalleryActivity;
import com.cn.calralor.android.gbuy.GBusinessShopDetailActivity;
import com.cn.calralor.android.me.UserDynamicActivity;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.wallet.BindPhoneActivity;
import com.cn.calralor.android.wallet.WalletSetPswActivity;
import com.cn.calralor.android.webview.WebUrlActivity;
import com.cn.calralor.base.BaseFragmentActivity;
import com.cn.calralor.base.BaseLoadActivity;
import com.cn.calralor.dialog.SharePopupWindow;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.android.merchant.entity.Merchant;
import com.cn.calralor.android.merchant.entity.MerchantComment;
import com.cn.calralor.android.merchant.entity.MerchantDetailModel;
import com.cn.calralor.entity.SmallChangePayValidateRes;
import com.cn.calralor.event.RefreshCollectEvent;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.CancelCollectMerchantTask;
import com.cn.calralor.loader.CollectMerchantTask;
import com.cn.calralor.loader.GetMerchantDetailLoader;
import com.cn.calralor.loader.SmallChangePayValidateTask;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.PhoneUtil;
import com.cn.calralor.utils.TextViewDrawableUtils;
import com.cn.calralor.utils.TimeUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.DwRatingBar;
import com.cn.calralor.view.LabelLayout;
import com.cn.calralor.view.MyGridLayout;
import com.cn.calralor.view.UserLevelView;
import com.cn.calralor.view.VipHeaderView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * The type argument is the result type that the base class's loader hands to loadFinished.
 */
public class MerchantDetailActivity extends BaseLoadActivity<MerchantDetailModel> {
    /**
     * The merchant id string taken from the bundle key "data". It is used only to build the detail
     * URL in onCreateLoader; every later request uses the int merchant.id from the loaded model
     * instead.
     */
    private String id;
    /**
     * Null until the first successful load, then replaced on every successful reload. Its
     * collected flag is also flipped locally after a collect or cancel request succeeds, so the
     * icon stays in step without a reload.
     */
    private MerchantDetailModel merchantDetailModel;
    /**
     * The first entry of the model's merchantList, assigned in refreshView and read by most click
     * cases.
     */
    private Merchant merchant;
    private int userId;

    private TextView tv_sc, tv_shop_src_count_shop_detail, tv_merchant_name, tv_score_and_price, tv_accept_type,
            tv_comment_count, tvRebate, tvRebateVal, tv_yuyue, tv_enjoy,
            tv_look_more, tv_business_time, tv_phone,
            tv_address, tv_name, tv_time, tv_comment;
    private ImageView iv_sc;
    private RelativeLayout iv_shop_src_small_shop_detail;
    private VipHeaderView iv_head_photo;
    private ImageView iv_shop_src_shop_detail;
    private DwRatingBar ratingBar, ratingBar_comment;
    private MyGridLayout mgl;
    private LabelLayout labelLayout;

    private RelativeLayout rl_yuyue;

    private RelativeLayout rl_comment;

    private RelativeLayout rl_enjoy;

    private RelativeLayout rl_tag;

    private RelativeLayout rl_address;
    private RelativeLayout rl_phone;

    private LinearLayout rl_apply;


    @Override
    protected void initIntentData(Bundle bundle) {
        // getInt returns 0 when the key is absent, so only a launch that puts 1 here makes the
        // back arrow and the back key call exitPushActivity before finishing.
        isPush = bundle.getInt("isPush");
        id = bundle.getString("data");
    }

    private int isPush;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_detail);
        // Read here and again on resume; the detail, collect and pay-validate URLs all use this stored value.
        userId = MyApplication.getInstance().sharedPreferencesFactory.getUser().id;
        // initView must run before initListener, because the listeners are attached to the view
        // fields it assigns, ivRight included.
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        userId = MyApplication.getInstance().sharedPreferencesFactory.getUser().id;
    }

    private void initView() {
        iv_sc = (ImageView) findViewById(R.id.iv_sc);
        tv_sc = (TextView) findViewById(R.id.tv_sc);
        mgl = (MyGridLayout) findViewById(R.id.mgl);

        iv_shop_src_shop_detail = (ImageView) findViewById(R.id.iv_shop_src_shop_detail);
        iv_head_photo = (VipHeaderView) findViewById(R.id.iv_head_photo);
        ratingBar = (DwRatingBar) findViewById(R.id.ratingBar);
        ratingBar_comment = (DwRatingBar) findViewById(R.id.ratingBar_comment);

        tv_shop_src_count_shop_detail = (TextView) findViewById(R.id.tv_shop_src_count_shop_detail);
        tv_merchant_name = (TextView) findViewById(R.id.tv_merchant_name);
        tv_score_and_price = (TextView) findViewById(R.id.tv_score_and_price);
        tv_accept_type = (TextView) findViewById(R.id.tv_accept_type);
        tv_comment_count = (TextView) findViewById(R.id.tv_comment_count);
        tvRebate = (TextView) findViewById(R.id.tv_rebate);
        tvRebateVal = (TextView) findViewById(R.id.tv_rebate_val);
        tv_yuyue = (TextView) findViewById(R.id.tv_yuyue);
        tv_enjoy = (TextView) findViewById(R.id.tv_enjoy);
        tv_look_more = (TextView) findViewById(R.id.tv_look_more);
        tv_business_time = (TextView) findViewById(R.id.tv_business_time);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        // Held as a RelativeLayout rather than an ImageView. refreshView sets its background to
        // the bitmap of the first extra picture, and tapping it opens the picture list.
        iv_shop_src_small_shop_detail = (RelativeLayout) findViewById(R.id.iv_shop_src_small_shop_detail);
        labelLayout = (LabelLayout) findViewById(R.id.labelLayout);

        rl_apply = (LinearLayout) findViewById(R.id.rl_apply);
        rl_yuyue = (RelativeLayout) findViewById(R.id.rl_yuyue);
        rl_enjoy = (RelativeLayout) findViewById(R.id.rl_enjoy);
        rl_tag = (RelativeLayout) findViewById(R.id.rl_tag);
        rl_address = (RelativeLayout) findViewById(R.id.rl_address);
        rl_phone = (RelativeLayout) findViewById(R.id.rl_phone);
        rl_comment = (RelativeLayout) findViewById(R.id.rl_comment);
        //title
        ivRight = (ImageView) findViewById(R.id.title_right_iv);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.drawable.icon_share);
    }

    private ImageView ivRight;

    private void initListener() {
        // iv_head_photo is not registered here. refreshView attaches its listener only when a
        // comment is shown, so its click case can run only after that.
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        iv_shop_src_small_shop_detail.setOnClickListener(this);
        rl_address.setOnClickListener(this);
        rl_phone.setOnClickListener(this);
        rl_apply.setOnClickListener(this);
        rl_enjoy.setOnClickListener(this);
        rl_yuyue.setOnClickListener(this);

        tv_comment_count.setOnClickListener(this);
        tv_look_more.setOnClickListener(this);
        findViewById(R.id.rl_sc).setOnClickListener(this);
        findViewById(R.id.rl_dianping).setOnClickListener(this);
        ivRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_phone:
                PhoneUtil.call(this, merchant.phone);
                break;
            case R.id.title_left_icon:
                // Only a push launch (isPush 1) runs exitPushActivity before the activity
                // finishes.
                if (isPush == 1) {
                    exitPushActivity();
                }
                finish();
                break;
            case R.id.title_right_iv:
                // Share is skipped silently until a load has set merchant. The link is built from
                // the merchant's int id.
                if (merchant != null) {
                    new SharePopupWindow(this, ivRight, "我在狗狗去哪儿发现一家可以带汪去的好店！",
                            merchant.name, merchant.headPic, UriUtil.shareMechantDetail(merchant.id), "商户详情").show();
                }
                break;
            case R.id.iv_shop_src_small_shop_detail:
                Bundle bundle = new Bundle();
                // MerchantPicActivity receives the int merchant id under the key "data".
                bundle.putInt("data", merchant.id);
                goToOthers(MerchantPicActivity.class, bundle);
                break;
            case R.id.tv_look_more:
                // get(0) on an empty merchantList throws IndexOutOfBoundsException. The catch logs
                // it, so the tap then has no effect.
                try {
                    if(merchantDetailModel != null){
                        Intent intent = new Intent(this, WebUrlActivity.class);
                        intent.putExtra("isUrl", merchantDetailModel.merchantList.get(0).detailUrl);
                        intent.putExtra("isTitle", merchantDetailModel.merchantList.get(0).name);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_comment_count:
                // With at least one comment this text opens the full comment list. With none it
                // becomes the entry for writing the first comment, which needs login. Request code
                // 199 is the one onActivityResult checks, so posting from here reloads the detail.
                if (merchantDetailModel.allCommentCount > 0) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("id", merchant.id);
                    goToOthers(MerchantCommentActivity.class, bundle1);
                } else {
                    if (MyApplication.getInstance().sharedPreferencesFactory.isLogin()) {
                        Bundle bundle2 = new Bundle();
                        bundle2.putSerializable("data", merchant);
                        goToOthersForResult(CommitMerchantCommentActivity.class, bundle2, 199);
                    } else {
                        goToOthers(LoginRegisterActivity.class);
                    }
                }
                break;
            case R.id.rl_sc:
                if (MyApplication.getInstance().sharedPreferencesFactory.isLogin()) {
                    // A collected value of 0 means not yet collected, so the tap collects; any
                    // other value cancels. The flag changes only inside a successful callback, and
                    // a failed or null result is passed to ToastUtil instead.
                    if (merchantDetailModel.collected == 0) {
                        collectMerchantTask = new CollectMerchantTask(new OnPostResultListener<BaseEntity>() {
                            @Override
                            public void onPostResult(BaseEntity result) {
                                mProgressBar.dismiss();
                                if (result != null && result.isSuccess()) {
                                    merchantDetailModel.collected = 1;
                                    refreshCollect();
                                } else {
                                    ToastUtil.toast(result);
                                }
                            }
                        });
                        // The progress dialog is shown before the task starts and is dismissed
                        // first thing in the callback, whatever the outcome.
                        mProgressBar.show();
                        collectMerchantTask.execute(UriUtil.getCollectMerchant(merchant.id, userId));
                    } else {
                        cancelCollectMerchantTask = new CancelCollectMerchantTask(new OnPostResultListener<BaseEntity>() {
                            @Override
                            public void onPostResult(BaseEntity result) {
                                mProgressBar.dismiss();
                                if (result != null && result.isSuccess()) {
                                    merchantDetailModel.collected = 0;
                                    refreshCollect();
                                } else {
                                    ToastUtil.toast(result);
                                }
                            }
                        });
                        mProgressBar.show();
                        cancelCollectMerchantTask.execute(UriUtil.getCancelCollectMerchant(merchant.id, userId));
                    }
                } else {
                    goToOthers(LoginRegisterActivity.class);
                }
                break;
            case R.id.rl_dianping:
                // Unlike the comment-count path, this opens the comment screen without a request
                // code, so posting from here does not trigger a reload.
                if (MyApplication.getInstance().sharedPreferencesFactory.isLogin()) {
                    Bundle bundle3 = new Bundle();
                    bundle3.putSerializable("data", merchant);
                    goToOthers(CommitMerchantCommentActivity.class, bundle3);
                } else {
                    goToOthers(LoginRegisterActivity.class);
                }
                break;
            case R.id.rl_address:
                // The map screen gets the address text and the latitude and longitude as doubles.
                Bundle bundle5 = new Bundle();
                bundle5.putString("address", merchant.address);
                bundle5.putDouble("latitude", merchant.latitude);
                bundle5.putDouble("longitude", merchant.longitude);
                goToOthers(MerchantMapActivity.class, bundle5);
                break;
            case R.id.rl_apply:
                smallChangePayValidate();
                break;
            case R.id.rl_enjoy:
                // GBusinessShopDetailActivity receives the merchant id under the key "id".
                Bundle bundle_enjoy = new Bundle();
                bundle_enjoy.putInt("id", merchant.id);
                goToOthers(GBusinessShopDetailActivity.class, bundle_enjoy);
                break;
            case R.id.rl_yuyue:
                try {
                    if(merchantDetailModel != null) {
                        Intent intent = new Intent(this, WebUrlActivity.class);
                        // The URL comes from the model-level qunarUrl, while the title comes from
                        // the first merchant. An empty merchantList throws inside the try and is
                        // only logged.
                        intent.putExtra("isUrl", merchantDetailModel.qunarUrl);
                        intent.putExtra("isTitle", merchantDetailModel.merchantList.get(0).name);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_head_photo:
                // Opens the profile of the author of the first listed comment, the same comment
                // refreshView displays.
                Bundle bundle8 = new Bundle();
                bundle8.putInt("data", merchantDetailModel.merchantCommentList.get(0).userId);
                goToOthers(UserDynamicActivity.class, bundle8);
                break;
        }
    }

    private SmallChangePayValidateTask smallChangePayValidateTask;

    /**
     * Asks the server whether this user can pay this merchant and routes by result.jump. A value
     * of 2 opens BindPhoneActivity and 3 opens WalletSetPswActivity, each given the amount and the
     * SET_PSW type. Any other value opens SmallChangePayActivity with the merchant id, the rebate
     * and the amount.
     */
    private void smallChangePayValidate() {
        mProgressBar.show();
        smallChangePayValidateTask = new SmallChangePayValidateTask(new OnPostResultListener<SmallChangePayValidateRes>() {
            @Override
            public void onPostResult(SmallChangePayValidateRes result) {
                mProgressBar.dismiss();
                if (result != null && result.isSuccess()) {
                    Bundle bundle = new Bundle();
                    bundle.putFloat("data", result.amount);
                    bundle.putInt("type", BindPhoneActivity.SET_PSW);
                    if (result.jump == 2) {
                        goToOthers(BindPhoneActivity.class, bundle);
                    } else if (result.jump == 3) {
                        goToOthers(WalletSetPswActivity.class, bundle);
                    } else {
                        Bundle bundle1 = new Bundle();
                        bundle1.putInt("id", merchant.id);
                        bundle1.putFloat("data", result.rebate);
                        bundle1.putFloat("info", result.amount);
                        goToOthers(SmallChangePayActivity.class, bundle1);
                    }
                } else {
                    ToastUtil.toast(result);
                }
            }
        });
        // The request is keyed by the stored userId and the loaded merchant's int id.
        smallChangePayValidateTask.execute(UriUtil.smallChangePayValidate(userId, merchant.id));
    }

    private CollectMerchantTask collectMerchantTask;

    private CancelCollectMerchantTask cancelCollectMerchantTask;

    /**
     * Posts a RefreshCollectEvent tagged REFRESH_MERCHANT on the default EventBus every time it
     * runs, including the first draw from refreshView. It then sets the icon and label from
     * collected: 0 gives the not-collected pair, and any other value gives the collected pair.
     */
    private void refreshCollect() {
        EventBus.getDefault().post(new RefreshCollectEvent(RefreshCollectEvent.REFRESH_MERCHANT));
        if (merchantDetailModel.collected == 0) {
            iv_sc.setImageResource(R.drawable.icon_merchant_sc_no);
            tv_sc.setText("收藏");
        } else {
            iv_sc.setImageResource(R.drawable.icon_merchant_sc_yes);
            tv_sc.setText("已收藏");
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Loading starts here, after onCreate has found the views, so loadFinished and refreshView
        // can write into them.
        loadData();
    }

    @Override
    public void loadData() {
        // With no connection the screen switches to the NO_NET state and no loader is started.
        if (!Tools.isConnectNet(this)) {
            changeViewState(BaseFragmentActivity.LoadResult.NO_NET);
        } else {
            changeViewState(BaseFragmentActivity.LoadResult.LOADING);
            // restartLoader drops any existing loader with id 0 and builds a new one through
            // onCreateLoader, so each call fetches fresh data rather than reusing the last result.
            getSupportLoaderManager().restartLoader(0, null, this);
        }
    }

    @Override
    protected void loadFinished(int action, MerchantDetailModel result) {
        // A null or unsuccessful result only switches to LOAD_FAIL. merchantDetailModel and the
        // views keep whatever an earlier successful load set.
        if (result == null || !result.isSuccess()) {
            changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
        } else {
            changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
            merchantDetailModel = result;
            refreshView(result);
        }
    }

    private void refreshView(MerchantDetailModel result) {
        // A local copy of the field's name is declared final so the anonymous listeners below can
        // capture it. Only the first merchant in the list is ever shown.
        final Merchant merchant = result.merchantList.get(0);
        this.merchant = merchant;
        if (merchant != null) {
            ((TextView) findViewById(R.id.title_center_text)).setText(merchant.name);
            refreshCollect();
            tv_shop_src_count_shop_detail.setText(String.valueOf(merchant.morePicturesCount));
            // The first extra picture fills the main image and is also loaded separately as the
            // small thumbnail's background. Both are skipped when morePictures is empty.
            if (merchant.morePictures.size() > 0) {
            imageLoader.displayImage(merchant.morePictures.get(0), iv_shop_src_shop_detail, BitmapHelp.getDefaultOptions());
            imageLoader.loadImage(merchant.morePictures.get(0), BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                }

                @SuppressWarnings("deprecation")
                @Override
                public void onLoadingComplete(String s, View view, Bitmap loadedImage) {
                    iv_shop_src_small_shop_detail.setBackgroundDrawable(new BitmapDrawable(getResources(), loadedImage));
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });
            }
            tv_merchant_name.setText(merchant.name);
            ratingBar.setRating(merchant.rating);
            tv_accept_type.setText("接待: " + merchant.acceptType);
            // Worked example: rating 4.5 with price 0 gives "4.5分   ￥暂无". A price of 58 gives
            // "4.5分   ￥58.0/人", because the float is concatenated with its decimal part.
            tv_score_and_price.setText(merchant.rating + "分   ￥" + (merchant.price == 0.0f ? "暂无" : merchant.price + "/人"));

            // The tag string is split on commas, one label per piece, so "a,b" gives two labels.
            // An empty tag still yields a one-element array holding an empty string.
            String[] strs = merchant.tag.split(",");
            labelLayout.setDatas(strs);
            tv_address.setText(merchant.address);
            tv_phone.setText(merchant.phone);
            tv_business_time.setText(merchant.openTime);

            // Without a detail URL both the look-more link and the divider above it are hidden.
            if (Tools.isEmpty(merchant.detailUrl)) {
                tv_look_more.setVisibility(View.GONE);
                findViewById(R.id.divider_tag).setVisibility(View.GONE);
            }

            // The rebate row shows only for values strictly between 0 and 1. For example, 0.9
            // shows the row with rebateTag in parentheses, while 0 or 1 hides it.
            if (merchant.rebate > 0 && merchant.rebate < 1) {
                rl_apply.setVisibility(View.VISIBLE);
                tvRebateVal.setText("(" + merchant.rebateTag + ")");
            } else {
                rl_apply.setVisibility(View.GONE);
            }

            // A model type of 0 hides the booking row. Any other type keeps the row and labels it
            // with the merchant name.
            if (result.type == 0) {
                rl_yuyue.setVisibility(View.GONE);
            } else {
                tv_yuyue.setText("预约" + merchant.name);
            }
            if (result.allCommentCount > 0) {//有评论，显示第一条评论
                // Only the first comment is shown in full, while the count label reports
                // allCommentCount and turns into a link with a right arrow.
                final MerchantComment merchantComment = result.merchantCommentList.get(0);
                rl_comment.setVisibility(View.VISIBLE);
                tv_comment_count.setText("查看全部" + result.allCommentCount + "条评价");
                TextViewDrawableUtils.setCompoundDrawables(tv_comment_count, 0, 0, R.drawable.icon_arrow_right, 0);
                tv_name.setText(merchantComment.userName);
                tv_time.setText(TimeUtil.jsTime(merchantComment.addTime));
                ratingBar_comment.setRating(merchantComment.rating);
                tv_comment.setText(merchantComment.content);
                ((UserLevelView) findViewById(R.id.tv_user_level)).setUserLevel(merchantComment.level);
                imageLoader.displayImage(merchantComment.userHeadPic, iv_head_photo.getHeaderView(), BitmapHelp.getDisplayImageOptions(R.drawable.icon_daluo));
                iv_head_photo.setVipLevel(merchantComment.vipType);
                iv_head_photo.setOnClickListener(this);
                //头像下面的图片
                if (merchantComment.photoSrc != null && merchantComment.photoSrc.size() > 0 && !Tools.isEmpty(merchantComment.photoSrc.get(0))) {
                    int rows;
                    // The row count is the photo count divided by 3, rounded up: 3 photos give 1
                    // row, 4 give 2, 7 give 3.
                    if (merchantComment.photoSrc.size() % 3 == 0) {
                        rows = merchantComment.photoSrc.size() / 3;
                    } else {
                        rows = merchantComment.photoSrc.size() / 3 + 1;
                    }
                    int leftRightSpace = DensityUtil.dip2px(this, 10.0f);
                    // Each cell is square, a quarter of the screen width less 40dp. Worked
                    // example: at a density where 40dp is 120px and 10dp is 30px, a 1080px screen
                    // gives (1080 − 120) / 4 = 240px cells. With 4 photos the grid is 2 × 240 + 30
                    // × 1 = 510px tall.
                    int picWidth = (MyApplication.screenWidth - DensityUtil.dip2px(this, 40.0f)) / 4;
                    int picHeight = picWidth;
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, rows * picHeight + leftRightSpace * (rows - 1));
                    // The grid sits directly under the comment text with zero margins. This rule
                    // works only inside a RelativeLayout parent.
                    layoutParams.addRule(RelativeLayout.BELOW, R.id.tv_comment);
                    layoutParams.setMargins(0, 0, 0, 0);
                    mgl.setLayoutParams(layoutParams);
                    // The adapter builds one center-cropped, parent-filling ImageView per photo
                    // URL, and its count equals the list size, so cell indices match photoSrc
                    // indices.
                    mgl.setGridAdapter(new MyGridLayout.GridAdatper() {

                        @Override
                        public View getView(int index) {
                            ImageView imageView = new ImageView(MerchantDetailActivity.this);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            imageLoader.displayImage(merchantComment.photoSrc.get(index), imageView, BitmapHelp.getDefaultOptions());
                            return imageView;
                        }

                        @Override
                        public int getCount() {
                            return merchantComment.photoSrc.size();
                        }
                    });
                    mgl.setOnItemClickListener(new MyGridLayout.OnItemClickListener() {
                        @Override
                        public void onItemClick(View v, int index) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("pageIndex", index);
                            // The cast requires photoSrc to be an ArrayList at runtime; any other
                            // List type would throw ClassCastException on tap. GalleryActivity
                            // opens at the tapped index.
                            bundle.putStringArrayList("data", (ArrayList<String>) merchantComment.photoSrc);
                            goToOthers(GalleryActivity.class, bundle);
                        }
                    });
                }
            } else {//没有评论，显示来评论
                rl_comment.setVisibility(View.GONE);
                tv_comment_count.setText("快来做第一个评价的人吧~");
            }
        }
    }

    @Override
    public Loader<MerchantDetailModel> onCreateLoader(int id, Bundle args) {
        // this.id is the string field, because the parameter id shadows it. The URL also carries
        // the userId current at the moment the loader is created.
        return new GetMerchantDetailLoader(this, UriUtil.getMerchantDetail(this.id, userId));
    }

    @Override
    public boolean isChangeViewStatus() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Any task started by this screen is cancelled before teardown. Tasks that were never
        // started leave their fields null and are skipped.
        if (collectMerchantTask != null) {
            collectMerchantTask.cancel(true);
        }
        if (cancelCollectMerchantTask != null) {
            cancelCollectMerchantTask.cancel(true);
        }
        if (smallChangePayValidateTask != null) {
            smallChangePayValidateTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 199, from the comment-count path, with RESULT_OK reloads the data.
        // This reload does not switch the view to the LOADING state first.
        if (requestCode == 199) {
            if (resultCode == RESULT_OK) {
                getSupportLoaderManager().restartLoader(0, null, this);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Mirrors the back-arrow case, so a push launch exits the same way whichever back control
        // is used.
        if (isPush == 1) {
            exitPushActivity();
        }
        finish();
        super.onBackPressed();
    }
}
