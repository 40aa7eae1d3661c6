/*
 * Shows one points-mall item: the goods id comes from the launching intent, and every onStart
 * requests the item's details for the current user and fills the image pager, texts and action
 * button from the first returned record. Goods of type 5 or 6 get a lottery button, whose click
 * shows LotteryDialogFragment and, two seconds later, runs an order task whose result switches the
 * dialog to win or lose. Other types get an exchange button that routes by type to another screen.
 * The integralGoods field set by the detail callback is read by the click handlers, and onDestroy
 * cancels both tasks and dismisses the dialog.
 */
package com.cn.calralor.android.me.integral;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
@SuppressWarnings("static-access")
public class IntegralGoodsDetails extends BaseActivity{
	private ImageBrowser imageBrowser;
	private HomeBannerAdapter pageAdapter;

	private TextView tv_goods_name;
	private TextView tv_integral;
	private TextView tv_duihuan;
	private TextView tv_goods_intro;
	private TextView tv_goods_zhuyi;
	private TextView tv_lottery;
	/**
	 * Original background and label of the exchange button, captured in initView before any data
	 * arrives, so initData can restore them when a reload finds the item exchangeable after it had
	 * been shown as refused.
	 */
	private Drawable duihuanBackground;
	private CharSequence duihuanText;

	private int gId;//商品id
	private Integer isPush = 0;//是否推送混跳转标记
	private IntegralGoods integralGoods;
	private IntegralGoodsDetailTask integralGoodsDetailTask;

	private LotteryDialogFragment lotteryDialogFragment;//抽奖弹出框
	private IntegObjOrderTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras are read before setContentView; gId stays 0 if no "id" extra is present, and that
		// 0 is then sent in the detail request.
		Bundle bundle = getIntent().getExtras();
		if(bundle.containsKey("isPush")){//收到推送的跳转标记
			isPush = (Integer) bundle.get("isPush");
		}
		if(bundle.containsKey("id")){//商品id
			gId = (Integer) bundle.get("id");
		}
		setContentView(R.layout.activity_integral_detail_layout);
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Loading here rather than in onCreate fetches the item again each time the screen becomes
		// visible, so allow and refuseReason are re-read after returning from another screen.
		initDate();
	}

	/*** 初始化顶部标题栏 */
	private void initTitle() {
		findViewById(R.id.title_left_icon).setOnClickListener(this);
		((TextView) findViewById(R.id.title_center_text)).setText("商品详情");
	}

	/*** 初始化数据 */
	private void initDate() {
		integralGoodsDetailTask = new IntegralGoodsDetailTask(new OnPostResultListener<IntegralGoodsListModel>() {

			@Override
			public void onPostResult(IntegralGoodsListModel result) {
				// A null result is ignored silently; a failed one only shows the server message
				// and leaves the views as they were.
				if(result != null){
					if(result.isSuccess()){
						integralGoods = result.list.get(0);
						initData(integralGoods);
					}else{
						ToastUtil.toast(result.message);
					}
				}
			}
		});
		User user = MyApplication.getInstance().sharedPreferencesFactory.getUser();
		int userId = user == null ? 0 : user.id;
		integralGoodsDetailTask.execute(UriUtil.getJGoodsService(userId, gId));
	}

	private void initData(IntegralGoods goods){
		// Without photos the pager is left as laid out; with them, the adapter gets this activity
		// as click listener, so a tapped picture reaches onClick as R.id.iv_pic.
		if(goods.introPhotos != null){//设置商品图片
			imageBrowser.setBackgroundColor(Color.TRANSPARENT);
			pageAdapter = new HomeBannerAdapter(goods.introPhotos);
			pageAdapter.setOnClickListener(this);
			imageBrowser.setPagerAdapter(pageAdapter, goods.introPhotos);
		}

		tv_goods_name.setText(goods.title);
		tv_integral.setText(goods.integral+"");
		tv_goods_intro.setText(goods.intro);
		tv_goods_zhuyi.setText(goods.notice);

		// Types 5 and 6 are lottery goods: only the lottery button is shown and the exchange
		// button is hidden; every other type takes the exchange branch.
		if(goods.type == 5 || goods.type == 6){
			tv_lottery.setVisibility(View.VISIBLE);
			tv_duihuan.setVisibility(View.GONE);
			tv_lottery.setOnClickListener(this);
		}else{
			tv_lottery.setVisibility(View.GONE);
			tv_duihuan.setVisibility(View.VISIBLE);
			//兑换情况：1：可以兑换，其他：显示不能兑换的原因
			if(goods.allow == 1){
				tv_duihuan.setBackgroundDrawable(duihuanBackground);
				tv_duihuan.setText(duihuanText);
				tv_duihuan.setOnClickListener(this);
			}else{
				// Exchange is not allowed, so the click listener is removed and the button shows
				// the server's reason instead of its label.
				tv_duihuan.setOnClickListener(null);
				tv_duihuan.setBackgroundResource(R.drawable.bg_integral_button_gray);
				tv_duihuan.setText(goods.refuseReason);
			}
		}
	}

	private void initView(){
		initTitle();
		imageBrowser = (ImageBrowser) findViewById(R.id.imageBrowser);


		tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
		// Alpha 102 out of 255 makes the name's background about 40% opaque.
		tv_goods_name.getBackground().setAlpha(102);

		tv_integral = (TextView) findViewById(R.id.tv_integral);

		tv_duihuan = (TextView) findViewById(R.id.tv_duihuan);
		duihuanBackground = tv_duihuan.getBackground();
		duihuanText = tv_duihuan.getText();

		tv_goods_intro = (TextView) findViewById(R.id.tv_goods_intro);

		tv_goods_zhuyi = (TextView) findViewById(R.id.tv_goods_zhuyi);

		tv_lottery = (TextView) findViewById(R.id.tv_lottery);
	}

	@Override
	public void onClick(View v) {
		Bundle bundle;
		switch (v.getId()) {
		case R.id.title_left_icon:
			if(isPush == 1){//收到推送时的页面跳转
				exitPushActivity();
			}
			finish();
			break;
		case R.id.tv_duihuan:
			// Type 1 opens IntegObjInfoActivity and types 2 to 4 open IntegJifenDuihuanActivity,
			// both with the goods id; any other type matches no branch, so the click does nothing.
			if(integralGoods.type == 1){//申请赚取
				bundle = new Bundle();
				bundle.putInt("id", gId);
				goToOthers(IntegObjInfoActivity.class, bundle);
			}else if(integralGoods.type == 2 || integralGoods.type == 3||integralGoods.type == 4){//兑换去哪钱券||兑换麦当劳券||天天开心满减券
				bundle = new Bundle();
				bundle.putInt("id", gId);
				goToOthers(IntegJifenDuihuanActivity.class, bundle);
			}
			break;
		case R.id.iv_pic://查看大图
			// The tag holds the pager position, which can run past the photo count, so it is
			// wrapped: with 3 photos a tag of 7 gives page 1.
			int pageIndex = (int) v.getTag();
			pageIndex = pageIndex % integralGoods.introPhotos.size();
			bundle = new Bundle();
			bundle.putInt("pageIndex", pageIndex);//当前展示页
			bundle.putStringArrayList("data", integralGoods.introPhotos);
			goToOthers(GalleryActivity.class, bundle);//初始化查看大图
			break;
		case R.id.tv_lottery:
			lottery(integralGoods);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Both tasks are cancelled so their callbacks stop after the activity is gone; the dialog
		// is dismissed allowing state loss because the instance state may already be saved by now.
		if(integralGoodsDetailTask != null){
			integralGoodsDetailTask.cancel(true);
		}
		if(task != null){
			task.cancel(true);
		}
		if(lotteryDialogFragment != null){
			lotteryDialogFragment.dismissAllowingStateLoss();
			lotteryDialogFragment = null;
		}
		super.onDestroy();
	}

	@Override
	protected void initIntentData(Bundle bundle) {
		gId = bundle.getInt("id");//商品id
	}

	@Override
	public void onBackPressed() {
		if(isPush == 1){//收到推送时的页面跳转
			exitPushActivity();
		}
		super.onBackPressed();
	}

	private void lottery(IntegralGoods item){
		task = new IntegObjOrderTask(){
			@Override
			protected void onPostExecute(JRecordResult result) {
				// Success with awardGet 0 switches the dialog to lose and any other awardGet to
				// win; a null or failed result closes the dialog and shows the server message, or
				// a fixed server-error text when the result is null.
				if(result != null && result.isSuccess()){//请求成功
					if(result.awardGet == 0){//未中奖
						if(lotteryDialogFragment != null){
							lotteryDialogFragment.setStatus(LotteryDialogFragment.LotteryStatus.LotteryLose);
						}
					}else{//中奖
						if(lotteryDialogFragment != null){
							lotteryDialogFragment.setStatus(LotteryDialogFragment.LotteryStatus.LotteryWin);
						}
					}
				}else{//中奖情况未知
					lotteryDialogFragment.dismissAllowingStateLoss();
					ToastUtil.toast(result == null ? "服务器出错啦" : result.message);
				}
			}
		};

		final InterOrder requestInfo = new InterOrder();
		MyLocation location = MyApplication.getInstance().sharedPreferencesFactory.getMyLocation();
		// A lottery needs a stored location; without one only a toast is shown, and neither the
		// dialog nor the request is started.
		if(location == null){
			ToastUtil.toast("您的位置不确定~请先定位");
		}else{
			requestInfo.userId = MyApplication.getInstance().sharedPreferencesFactory.getUser().id;
			requestInfo.gId = item.id;
			requestInfo.lat = location.latitude;
			requestInfo.lng = location.longitude;
			requestInfo.orderCode = "DHAZ"+System.currentTimeMillis();

			// The dialog is shown first and the request is posted two seconds later on a Handler
			// bound to this thread's looper, so the dialog is already on screen when a result
			// updates it.
			showLotteryDialog();
			//等待2秒再开始抽奖
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					task.execute(requestInfo);
				}
			}, 2000);
		}
	}

	/**
	 * 显示LotteryFragment
	 */
	private void showLotteryDialog(){
		FragmentManager fm = getSupportFragmentManager();
		// Any dialog left under the same tag is removed first, so at most one lottery dialog is
		// attached and lotteryDialogFragment refers to the new one.
		Fragment prev = fm.findFragmentByTag("fragment_lottery");
		if(prev != null){
			fm.beginTransaction().remove(prev).commit();
		}
		lotteryDialogFragment = new LotteryDialogFragment();
		lotteryDialogFragment.show(fm, "fragment_lottery");
	}

}
