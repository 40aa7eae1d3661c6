/*
 * Screen for one points-mall item: it loads the item by the goods id passed in the launch extras
 * and fills the photo carousel, title, points cost, intro and notice. Types 5 and 6 are draws and
 * show the lottery button; every other type shows the exchange button, which routes to a follow-up
 * screen or to a shortage dialog. The loaded item is kept in a field, and every click handler
 * reads that field, so clicks assume loading has finished. A draw opens the lottery dialog first
 * and sends the order request two seconds later; the dialog is then switched to win or lose.
 * Running tasks are cancelled and the dialog is dismissed in onDestroy.
 */
package com.cn.calralor.android.integral;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.adapter.HomeBannerAdapter;
import com.cn.calralor.android.dynamic.GalleryActivity;
import com.cn.calralor.base.BaseActivity;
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
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.ImageBrowser;

/**
 * 积分商品详情
 */
public class IntegralGoodsDetails extends BaseActivity {

    private ImageBrowser imageBrowser;
    private HomeBannerAdapter pageAdapter;
    private TextView tv_goods_name, tv_integral, tv_goods_intro, tv_duihuan,
            tv_goods_zhuyi, tv_lottery;
    /**
     * Equals 1 when the screen was opened from a push message; both back paths then call
     * exitPushActivity before closing.
     */
    private Integer isPush = 0;
    private SmallChangeShortDialog smallChangeShortDialog;
    /**
     * Set only after the detail request succeeds; onClick and lottery read its type, allow flag
     * and photos.
     */
    private IntegralGoods integralGoods;


    /**
     * Goods id from the "id" extra; it is used for the detail request and forwarded to the
     * exchange screens.
     */
    private int gId;
    private IntegralGoodsDetailTask integralGoodsDetailTask;
    private LotteryDialogFragment lotteryDialogFragment;
    /**
     * Lottery order task, kept in a field so that onDestroy can cancel it.
     */
    private IntegObjOrderTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("isPush")) {
                isPush = (Integer) bundle.get("isPush");
            }

            if (bundle.containsKey("id")) {
                gId = (Integer) bundle.get("id");
            }
        }

        setContentView(R.layout.activity_integral_detail_layout);

        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only in onCreate, so the details are fetched again when the
        // user comes back from an exchange screen or the gallery.
        initDate();
    }

    private void initTitle() {
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_center_text))
                .setText("商品详情");
    }

    private void initDate() {

        integralGoodsDetailTask = new IntegralGoodsDetailTask(new OnPostResultListener<IntegralGoodsListModel>() {
            @Override
            public void onPostResult(IntegralGoodsListModel result) {
                if (result != null) {
                    if (result.isSuccess()) {
                        // Only the first element of the returned list is used as this screen's
                        // item.
                        integralGoods = result.list.get(0);
                        initData(integralGoods);
                    } else {
                        ToastUtil.toast(result.message);
                    }
                }
            }
        });
        User user = MyApplication.getInstance().sharedPreferencesFactory.getUser();
        // With no stored user, 0 is sent as the user id, so the details can still load for a
        // guest.
        int i = user == null ? 0 : user.id;
        integralGoodsDetailTask.execute(UriUtil.getJGoodsService(i, gId));
    }

    private void initData(IntegralGoods goods) {
        if (goods.introPhotos != null) {
            imageBrowser.setBackgroundColor(Color.TRANSPARENT);
            pageAdapter = new HomeBannerAdapter(
                    goods.introPhotos);
            // The adapter reports photo taps back to this activity; they arrive in onClick as
            // R.id.iv_pic with the page position in the view tag.
            pageAdapter.setOnClickListener(this);
            imageBrowser.setPagerAdapter(pageAdapter, goods.introPhotos);
        }
        tv_goods_name.setText(goods.title);
        tv_integral.setText(goods.integral + "");
        tv_goods_intro.setText(goods.intro);
        tv_goods_zhuyi.setText(goods.notice);
        // Only one of the two action buttons is visible and gets a listener, so onClick never
        // receives a tap from the hidden one.
        if (goods.type == 5 || goods.type == 6) {//抽奖类型
            tv_lottery.setVisibility(View.VISIBLE);
            tv_duihuan.setVisibility(View.GONE);
            tv_lottery.setOnClickListener(this);
        } else {
            tv_lottery.setVisibility(View.GONE);
            tv_duihuan.setVisibility(View.VISIBLE);
            tv_duihuan.setOnClickListener(this);
        }

    }

    /**
     * 初始化主view
     */
    private void initView() {
        initTitle();
        imageBrowser = (ImageBrowser) findViewById(R.id.imageBrowser);
        tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
        // The alpha value 102 out of 255 makes the title background about 40% opaque.
        tv_goods_name.getBackground().setAlpha(102);// 0~255透明度值
        tv_integral = (TextView) findViewById(R.id.tv_integral);
        tv_duihuan = (TextView) findViewById(R.id.tv_duihuan);
        tv_goods_intro = (TextView) findViewById(R.id.tv_goods_intro);
        tv_goods_zhuyi = (TextView) findViewById(R.id.tv_goods_zhuyi);
        tv_lottery = (TextView) findViewById(R.id.tv_lottery);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_pic:// 轮播图点击事件
                int position = (Integer) v.getTag();
                // The tag can exceed the photo count, so it is reduced modulo the count. For
                // example, tag 7 with 3 photos opens the gallery at index 1.
                position = position % integralGoods.introPhotos.size();
                Bundle bundle = new Bundle();
                bundle.putInt("pageIndex", position);
                bundle.putStringArrayList("data",
                        integralGoods.introPhotos);
                goToOthers(GalleryActivity.class, bundle);
                break;
            case R.id.title_left_icon:
                if (isPush.intValue() == 1) {
                    exitPushActivity();
                }
                finish();
                break;
            case R.id.tv_duihuan:
                // allow equal to 1 permits the exchange; any other value shows the shortage dialog
                // instead.
                if (integralGoods.allow == 1) {
                    if (integralGoods.type == 1) {// 上传实体对象界面
                        Bundle bundle1 = new Bundle();
                        bundle1.putInt("id", gId);
                        goToOthers(IntegObjInfoActivity.class, bundle1);
                    } else if (integralGoods.type == 2 || integralGoods.type == 3 || integralGoods.type == 4) {
                        Bundle bundle2 = new Bundle();
                        bundle2.putInt("id", gId);
                        goToOthers(IntegJifenDuihuanActivity.class, bundle2);
                    }
                } else {
                    // The dialog is built once, on the first refusal, and is reused for later
                    // taps.
                    if (smallChangeShortDialog == null) {
                        smallChangeShortDialog = new SmallChangeShortDialog(
                                this, 2);
                    }
                    smallChangeShortDialog.show();
                }
                break;
            case R.id.tv_lottery:
                lottery(integralGoods);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (integralGoodsDetailTask != null)
            integralGoodsDetailTask.cancel(true);
        if (task != null)
            task.cancel(true);
        if (lotteryDialogFragment != null) {
            // dismissAllowingStateLoss avoids the exception a normal dismiss would throw once the
            // activity state is saved.
            lotteryDialogFragment.dismissAllowingStateLoss();
            lotteryDialogFragment = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initIntentData(Bundle intent) {
        // Also sets gId from the "id" key, just as onCreate does with the extras.
        gId = intent.getInt("id");
    }

    /**
     * 点击返回按钮
     */
    @Override
    public void onBackPressed() {
        if (isPush.intValue() == 1) {
            exitPushActivity();
        }
        super.onBackPressed();
    }

    private void lottery(IntegralGoods item) {
        task = new IntegObjOrderTask() {
            @Override
            protected void onPostExecute(JRecordResult result) {
                if (result != null && result.isSuccess()) {
                    // awardGet equal to 0 means no prize, and any other value is treated as a win;
                    // the null checks skip the update if the dialog was already cleared in
                    // onDestroy.
                    if (result.awardGet == 0) {//未中奖
                        if (lotteryDialogFragment != null)
                            lotteryDialogFragment.setStatus(LotteryDialogFragment.LotteryStatus.LotteryLose);
                    } else {//中奖
                        if (lotteryDialogFragment != null)
                            lotteryDialogFragment.setStatus(LotteryDialogFragment.LotteryStatus.LotteryWin);

                    }

                } else {
                    lotteryDialogFragment.dismissAllowingStateLoss();
                    ToastUtil.toast(result);
                }
            }
        };
        final InterOrder requestInfo = new InterOrder();
        MyLocation location = MyApplication.getInstance().sharedPreferencesFactory.getMyLocation();
        // Without a stored location no request is built and the task created above is never
        // executed.
        if (location == null) {
            ToastUtil.toast("您的位置不确定~请先定位");
        } else {
            //添加用户ID,商品id,纬度，经度，订单号
            requestInfo.userId = MyApplication.getInstance().sharedPreferencesFactory.getUser().id;
            requestInfo.gId = item.id;
            requestInfo.lat = location.latitude;
            requestInfo.lng = location.longitude;
            // The order code is "DHAZ" followed by the current epoch milliseconds, so two taps in
            // the same millisecond would produce the same code.
            requestInfo.orderCode = "DHAZ" + System.currentTimeMillis();//订单编号
            // The dialog appears before the request goes out, and the two-second post keeps it
            // showing for at least that long before a result can change its status.
            showLotteryDialog();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Handler() binds to the looper of the calling thread; because this runs from
                    // onClick, that is the main thread, where AsyncTask-style execute must be
                    // called.
                    task.execute(requestInfo);
                }
            }, 2000);

        }
    }

    private void showLotteryDialog() {
        FragmentManager fm = getSupportFragmentManager();
        // Any old lottery dialog under the same tag is removed first, so only one is shown at a
        // time.
        Fragment frag = fm.findFragmentByTag("fragment_lottery");
        if (frag != null) {
            fm.beginTransaction().remove(frag).commit();
        }
        lotteryDialogFragment = new LotteryDialogFragment();
        lotteryDialogFragment.show(fm, "fragment_lottery");
    }
}
