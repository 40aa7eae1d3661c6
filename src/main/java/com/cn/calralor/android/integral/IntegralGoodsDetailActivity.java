/*
 * Shows one points-shop goods item whose id comes from the "id" extra. Each onStart fetches the
 * item with IntegralGoodsDetailTask, using the user id and gId, and initData then fills the photo
 * banner, tag icons and texts. By type, initData shows either a lottery button or an exchange
 * button. The exchange path opens other screens according to type. The lottery path first shows a
 * LotteryDialogFragment and, two seconds later, sends an IntegObjOrderTask whose result switches
 * the dialog to win or lose. integralGoods stays null until the first successful fetch, and the
 * click handlers for the exchange, lottery and photo views read it.
 */
package com.cn.calralor.android.integral;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.adapter.HomeBannerAdapter;
import com.cn.calralor.android.dynamic.GalleryActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.dialog.LotteryDialogFragment;
import com.cn.calralor.dialog.SmallChangeShortDialog;
import com.cn.calralor.entity.IntegralGoods;
import com.cn.calralor.entity.IntegralGoodsListModel;
import com.cn.calralor.entity.InterOrder;
import com.cn.calralor.entity.JRecordResult;
import com.cn.calralor.entity.MyLocation;
import com.cn.calralor.entity.User;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.IntegObjOrderTask;
import com.cn.calralor.loader.IntegralGoodsDetailTask;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.ImageBrowser;

/**
 * 商品详情
 */

public class IntegralGoodsDetailActivity extends BaseActivity {
    private ImageBrowser imageBrowser;
    private TextView tv_goods_name;
    private TextView tv_integral;
    private TextView tvLimit;
    private TextView tv_duihuan;
    private TextView tv_goods_intro;
    private TextView tv_goods_zhuyi;
    private TextView tv_lottery;
    private LotteryDialogFragment lotteryDialogFragment;

    private int gId;
    private IntegralGoods integralGoods;
    private IntegralGoodsDetailTask integralGoodsDetailTask;
    private IntegObjOrderTask task;
    /**
     * When 1, leaving through the title icon or the back key calls exitPushActivity before the
     * screen closes.
     */
    private Integer isPush = 0;
    private LinearLayout llTag;

    @Override
    protected void initIntentData(Bundle bundle) {
        // Reads the same "id" extra that onCreate also reads from the intent.
        gId = bundle.getInt("id");
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("isPush")) {
                // The cast requires the extra to be stored as an Integer; any other type throws
                // ClassCastException here.
                isPush = (Integer) bundle.get("isPush");
            }

            if (bundle.containsKey("id")) {
                gId = (Integer) bundle.get("id");
            }
        }
        setContentView(R.layout.activity_integral_detail_layout);
        initView();
    }

    private void initTitle() {
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        ((TextView) (findViewById(R.id.title_center_text))).setText("商品详情");
    }

    private void initView() {
        initTitle();
        imageBrowser = (ImageBrowser) findViewById(R.id.imageBrowser);
        imageBrowser.setPointCenter();
        tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
        tv_integral = (TextView) findViewById(R.id.tv_integral);
        tv_duihuan = (TextView) findViewById(R.id.tv_duihuan);

        tv_goods_intro = (TextView) findViewById(R.id.tv_goods_intro);
        tv_goods_zhuyi = (TextView) findViewById(R.id.tv_goods_zhuyi);
        tv_lottery = (TextView) findViewById(R.id.tv_lottery);

        llTag = (LinearLayout) findViewById(R.id.ll_tag);
        tvLimit = (TextView) findViewById(R.id.tv_limit);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so returning to this screen fetches the item again and redraws
        // it.
        initDate();
    }

    private void initDate() {
        integralGoodsDetailTask = new IntegralGoodsDetailTask(new OnPostResultListener<IntegralGoodsListModel>() {
            @Override
            public void onPostResult(IntegralGoodsListModel result) {
                if (result != null) {
                    if (result.isSuccess()) {
                        // Only the first element of the returned list is used as the goods item.
                        integralGoods = result.list.get(0);
                        initData(integralGoods);
                    } else {
                        ToastUtil.toast(result.message);
                    }
                }
            }
        });
        User user = spManager.getUser();

        // A missing saved user sends id 0 with the request.
        int id = user == null ? 0 : user.id;
        integralGoodsDetailTask.execute(UriUtil.getJGoodsService(id, gId));
    }

    private void initData(IntegralGoods integralGoods) {
        if (integralGoods.introPhotos != null) {
            HomeBannerAdapter pageAdapter = new HomeBannerAdapter(integralGoods.introPhotos);
            // Banner images report clicks to this activity, where they arrive as R.id.iv_pic in
            // onClick.
            pageAdapter.setOnClickListener(this);
            imageBrowser.setPagerAdapter(pageAdapter, integralGoods.introPhotos.size(), true, true);
        }

        if (integralGoods.iconList != null && integralGoods.iconList.size() > 0) {
            // Clearing first keeps icons from piling up when a later onStart draws the item again.
            llTag.removeAllViews();
            llTag.setVisibility(View.VISIBLE);
            // One LayoutParams instance is shared by every icon: 22 by 32 dp, with a 10 dp right
            // margin.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(22), DensityUtil.dip2px(32));
            layoutParams.setMargins(0, 0, DensityUtil.dip2px(10), 0);
            for (String imgUrl : integralGoods.iconList) {
                ImageView ivTag = new ImageView(this);
                ivTag.setLayoutParams(layoutParams);
                ImageLoader.displayImage(getThisActivity(), imgUrl, ivTag);
                llTag.addView(ivTag);
            }
        } else {
            llTag.setVisibility(View.GONE);
        }

        tvLimit.setText(integralGoods.tag);
        tv_goods_name.setText(integralGoods.title);
        tv_integral.setText(integralGoods.integral + "积分");
        tv_goods_intro.setText(integralGoods.intro);
        tv_goods_zhuyi.setText(integralGoods.notice);
        // Types 5 and 6 show only the lottery button; every other type shows only the exchange
        // button. Only the visible button gets this activity as its click listener.
        if(integralGoods.type == 5 || integralGoods.type == 6){
            tv_lottery.setVisibility(View.VISIBLE);
            tv_duihuan.setVisibility(View.GONE);
            tv_lottery.setOnClickListener(this);
        }else{
            tv_lottery.setVisibility(View.GONE);
            tv_duihuan.setVisibility(View.VISIBLE);
            tv_duihuan.setOnClickListener(this);
        }
    }

    /**
     * Builds the order task first, then sends it only when a saved location exists. Without a
     * location, the user gets a toast and no dialog or request follows.
     */
    private void lottery(IntegralGoods integralGoods) {
        task = new IntegObjOrderTask(new OnPostResultListener<JRecordResult>() {
            @Override
            public void onPostResult(JRecordResult result) {
                if (result != null && result.isSuccess()) {
                    // An awardGet of 0 means lose, and any other value means win. A null or failed
                    // result dismisses the dialog and shows a toast instead.
                    if (result.awardGet == 0) {
                        //此处做你刮没中奖处理
                        if (lotteryDialogFragment != null) {
                            lotteryDialogFragment.setStatus(LotteryDialogFragment.LotteryStatus.LotteryLose);
                        }
                    } else {
                        //此处做你刮中奖处理
                        if (lotteryDialogFragment != null) {
                            lotteryDialogFragment.setStatus(LotteryDialogFragment.LotteryStatus.LotteryWin);
                        }
                    }
                } else {
                    lotteryDialogFragment.dismissAllowingStateLoss();
                    ToastUtil.toast(result);
                }
            }
        });
        final InterOrder requestInfo = new InterOrder();
        MyLocation myLocation = spManager.getMyLocation();
        if (myLocation == null) {
            ToastUtil.toast("您的位置不确定~请先定位");
        } else {
            requestInfo.userId = spManager.getUser().id;
            requestInfo.gId = integralGoods.id;
            requestInfo.lat = myLocation.latitude;
            requestInfo.lng = myLocation.longitude;
            // The order code is "DHAZ" followed by the current millisecond count.
            requestInfo.orderCode = "DHAZ" + System.currentTimeMillis();
            // The dialog appears right away. The request is posted 2000 ms later on a Handler
            // bound to this thread's looper, so the dialog is already on screen when the result
            // can arrive.
            showLotteryDialog();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    task.execute(requestInfo);
                }
            }, 2000);
        }
    }

    /**
     * Removes any fragment already tagged "fragment_lottery" so that only one lottery dialog is
     * attached. lotteryDialogFragment then points at the new dialog, which the order callback
     * updates.
     */
    private void showLotteryDialog() {
        FragmentManager manager = getSupportFragmentManager();
        Fragment prev = manager.findFragmentByTag("fragment_lottery");
        if (prev != null) {
            manager.beginTransaction().remove(prev).commit();
        }
        lotteryDialogFragment = new LotteryDialogFragment();
        lotteryDialogFragment.show(manager, "fragment_lottery");
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.title_left_icon:
                if (isPush == 1) {
                    exitPushActivity();
                }
                finish();
                break;
            case R.id.tv_duihuan://兑换
                // Exchange is allowed only when allow is 1; otherwise a dialog shows refuseReason.
                if(integralGoods.allow == 1){
                    // Type 1 opens IntegObjInfoActivity, and types 2 to 4 open
                    // IntegJifenDuihuanActivity, both with gId. Other types do nothing here.
                    switch (integralGoods.type) {
                        case 1:
                            bundle = new Bundle();
                            bundle.putInt("id", gId);
                            goToOthers(IntegObjInfoActivity.class, bundle);
                            break;
                        case 2:
                        case 3:
                        case 4:
                            bundle = new Bundle();
                            bundle.putInt("id", gId);
                            goToOthers(IntegJifenDuihuanActivity.class, bundle);
                            break;
                    }
                }else{
                    (new SmallChangeShortDialog(false, this, 2)).show(integralGoods.refuseReason);
                }
                break;
            case R.id.iv_pic:
                // The banner tag is wrapped by the photo count before use; for example, tag 7 with
                // 3 photos gives index 1, which becomes the gallery's start page.
                int position = (int) v.getTag(R.id.key_tag);
                position %= integralGoods.introPhotos.size();
                bundle = new Bundle();
                bundle.putInt("pageIndex", position);
                bundle.putStringArrayList("data", integralGoods.introPhotos);
                goToOthers(GalleryActivity.class, bundle);
                break;
            case R.id.tv_lottery:
                // A lottery runs only when allow is 1 and showChongzhi is 0. A non-zero
                // showChongzhi opens SmallChangeShortDialog instead, and a disallowed item shows
                // refuseReason in an alert.
                if(integralGoods.allow == 1){
                    if(integralGoods.showChongzhi == 0){
                        lottery(integralGoods);
                    }else{
                        (new SmallChangeShortDialog(this, 2)).show(" ");
                    }
                }else{
                    (new AlertDialog.Builder(this).setMessage(integralGoods.refuseReason).setPositiveButton("确定", null)).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (isPush == 1) {
            exitPushActivity();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Cancels the detail task and the order task if they were created, then dismisses any
        // lottery dialog with dismissAllowingStateLoss, which does not fail if the instance state
        // was already saved.
        if (integralGoodsDetailTask != null) {
            integralGoodsDetailTask.cancel(true);
        }
        if (task != null) {
            task.cancel(true);
        }
        if (lotteryDialogFragment != null) {
            lotteryDialogFragment.dismissAllowingStateLoss();
            lotteryDialogFragment = null;
        }
        super.onDestroy();
    }

}
