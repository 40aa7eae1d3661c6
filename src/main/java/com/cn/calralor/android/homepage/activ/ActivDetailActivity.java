/*
 * Shows one flash-sale item passed in the launch Bundle and lets the user try to grab it. The
 * item, the join state and the order id are read in initIntentData, and onCreate builds the screen
 * through initView. initView picks which of four bottom panels to show from the item's status and
 * hasJoin. It also starts countdown clocks that swap panels when the begin or end time passes. A
 * grab click fills a request model and runs ActivPanicGoodsTask, whose result switches the panels
 * again. A change to the login-state preference rebuilds the screen, and onDestroy cancels the
 * task and drops the preference listener.
 */
package com.cn.calralor.android.homepage.activ;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.entity.ActivIntroBean;
import com.cn.calralor.entity.ActivPaincGoodsModel;
import com.cn.calralor.entity.PanicGoodsModel;
import com.cn.calralor.loader.ActivPanicGoodsTask;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.view.ActivTextView;
import com.cn.calralor.view.CustomDigitalClock;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ActivDetailActivity extends BaseActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	private ImageView title_right_iv;
	private ImageView statusIcon;
	/**
	 * Order opened by the receive button: first taken from the "id" extra, then replaced by the
	 * first panicBuyList id after a successful grab.
	 */
	private int orderId;

	private CustomDigitalClock activStartClock;

	private ImageView goodsImg;
	
	private TextView activWinners;
	private TextView goods_surplus_tv;
	private RelativeLayout panicGoodsRL;
	private RelativeLayout upComingRL;
	private RelativeLayout involvedRL;
	private RelativeLayout receiveRL;
	private RelativeLayout bottomLayout;
	private CustomDigitalClock activEndClock;
	private DisplayImageOptions coverOptions;

	/**
	 * The item being shown; initView does nothing while it is null.
	 */
	private PanicGoodsModel panicGoodsModel;
	
	private Button receiveButton;

	private ActivPanicGoodsTask activPanicGoodsTask;
	/**
	 * Request body for the grab task: created in initView and refilled from preferences on every
	 * grab click.
	 */
	private ActivPaincGoodsModel activPaincGoodsModel;
	/**
	 * Join state from the "data" extra. While status is 0, a value of 2 shows the receive panel, 0
	 * shows the grab panel, and 1 or 3 shows the involved panel. Any other value leaves the
	 * layout's default visibility.
	 */
	private int hasJoin;

	@Override
	protected void initIntentData(Bundle bundle) {
		panicGoodsModel = (PanicGoodsModel) bundle
				.getSerializable("info");
		hasJoin = bundle.getInt("data");
		orderId = bundle.getInt("id");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activ_detail_layout);
		MyApplication.getInstance().sharedPreferencesFactory.registerOnSharedPreferenceChangeListener(this);
		initView();
	}

	/**
	 * Binds the layout to panicGoodsModel. It runs from onCreate and again on each login-state
	 * change, and every run re-sets text, panels and click listeners from the same model and
	 * hasJoin.
	 */
	private void initView() {
		if (panicGoodsModel != null) {
			coverOptions = BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby);
			initTitle();
			activPaincGoodsModel = new ActivPaincGoodsModel();
			goodsImg = (ImageView) findViewById(R.id.goods_img_iv);
			statusIcon = (ImageView) findViewById(R.id.activ_status_icon);
			TextView joinCount = (TextView) findViewById(R.id.join_count_tv);
			TextView surlpusCountTV = (TextView) findViewById(R.id.goods_surplus_count_tv);
			TextView goodsTitle = (TextView) findViewById(R.id.goods_title);
			activWinners = (TextView) findViewById(R.id.activ_winners);
			TextView goodsIntro = (TextView) findViewById(R.id.goods_intro);
			ActivTextView activLocation = (ActivTextView) findViewById(R.id.activ_location);
			goods_surplus_tv = (TextView) findViewById(R.id.goods_surplus_tv);
			bottomLayout = (RelativeLayout) findViewById(R.id.layout_activ_bottom_rl);

			panicGoodsRL = (RelativeLayout) bottomLayout
					.findViewById(R.id.panic_goods_rl);
			upComingRL = (RelativeLayout) bottomLayout
					.findViewById(R.id.activ_upcoming_rl);
			involvedRL = (RelativeLayout) bottomLayout
					.findViewById(R.id.activ_involved_rl);
			receiveRL = (RelativeLayout) bottomLayout
					.findViewById(R.id.activ_receive_rl);


			activEndClock = (CustomDigitalClock) findViewById(R.id.margin_end_activ);
			activStartClock = (CustomDigitalClock) findViewById(R.id.margin_start_activ);

			Button panicGoods = (Button) findViewById(R.id.activ_goods_panic);
			receiveButton = (Button) receiveRL.findViewById(R.id.activ_goods_receive);
			// Status 0 is the in-progress case, shown with the panic-buy icon and the remaining
			// count.
			if (panicGoodsModel.status == 0) {
				statusIcon.setImageResource(R.drawable.icon_panic_buy);
				goods_surplus_tv.setText("还剩");
				surlpusCountTV.setText(panicGoodsModel.count);
				if (hasJoin == 2) {
					receiveRL.setVisibility(View.VISIBLE);
					upComingRL.setVisibility(View.GONE);
					involvedRL.setVisibility(View.GONE);
					panicGoodsRL.setVisibility(View.GONE);
					receiveButton.setOnClickListener(this);
					// 未参与
				} else if (hasJoin == 0) {
					panicGoodsRL.setVisibility(View.VISIBLE);
					upComingRL.setVisibility(View.GONE);
					receiveRL.setVisibility(View.GONE);
					involvedRL.setVisibility(View.GONE);

					// endTime is a numeric string parsed to long. When this clock expires, the
					// whole bottom area is hidden and the icon switches to ended.
					activEndClock.setEndTime(Long
							.parseLong(panicGoodsModel.endTime));
					activEndClock
							.setClockListener(new CustomDigitalClock.ClockListener() {

								@Override
								public void timeEnd() {
									bottomLayout.setVisibility(View.GONE);
									statusIcon.setImageResource(R.drawable.icon_ended);
								}

								@Override
								public void remainFiveMinutes() {

								}
							});
					panicGoods.setOnClickListener(this);
				} else if (hasJoin == 3 || hasJoin == 1) {
					involvedRL.setVisibility(View.VISIBLE);
					panicGoodsRL.setVisibility(View.GONE);
					panicGoodsRL.setVisibility(View.GONE);
					upComingRL.setVisibility(View.GONE);
				}
			} else if (panicGoodsModel.status == 1
					|| panicGoodsModel.status == 2
					|| Integer.parseInt(panicGoodsModel.count) == 0) {
				// Reached for status 1 or 2, or when count parses to 0 under any other status. The
				// count test comes after the status tests, so status -1 with count "0" lands here
				// as ended rather than upcoming.
				statusIcon.setImageResource(R.drawable.icon_ended);
				goods_surplus_tv.setText("还剩");
				surlpusCountTV.setText(panicGoodsModel.count);
				bottomLayout.setVisibility(View.GONE);
			} else if (panicGoodsModel.status == -1) {
				// Upcoming items show the total allCount labelled "共" instead of the remaining
				// count.
				statusIcon.setImageResource(R.drawable.icon_upcoming);
				goods_surplus_tv.setText("共");
				surlpusCountTV.setText(panicGoodsModel.allCount);
				upComingRL.setVisibility(View.VISIBLE);
				panicGoodsRL.setVisibility(View.GONE);
				receiveRL.setVisibility(View.GONE);
				involvedRL.setVisibility(View.GONE);

				// Counts down to beginTime. On expiry the grab panel replaces the upcoming one,
				// and the end clock is then started so the sale can end on screen without a
				// reload.
				activStartClock.setEndTime(Long
						.parseLong(panicGoodsModel.beginTime));
				activStartClock
						.setClockListener(new CustomDigitalClock.ClockListener() {

							@Override
							public void timeEnd() {
								panicGoodsRL.setVisibility(View.VISIBLE);
								upComingRL.setVisibility(View.GONE);
								receiveRL.setVisibility(View.GONE);
								involvedRL.setVisibility(View.GONE);
								// The grab button gets its listener only here on the upcoming
								// path, because the status -1 branch does not attach it.
								findViewById(R.id.activ_goods_panic).setOnClickListener(ActivDetailActivity.this);

								activEndClock
										.setEndTime(Long
												.parseLong(panicGoodsModel.endTime));
								activEndClock
										.setClockListener(new CustomDigitalClock.ClockListener() {

											@Override
											public void timeEnd() {
												statusIcon.setImageResource(R.drawable.icon_ended);
												bottomLayout
														.setVisibility(View.GONE);
											}

											@Override
											public void remainFiveMinutes() {

											}

										});
							}

							@Override
							public void remainFiveMinutes() {

							}

						});

			}
			
			joinCount.setText("已有 " + panicGoodsModel.joinCount + " 人虎视眈眈");
			goodsTitle.setText(panicGoodsModel.name);
			goodsIntro.setText(panicGoodsModel.intro);
			activWinners.setOnClickListener(this);
			activLocation.setText(MyApplication.getInstance().getCurCity().cityName);
			activWinners.setOnClickListener(this);

			// An empty photo URL shows the default drawable; otherwise the inherited imageLoader
			// fetches the image.
			if (Tools.isEmpty(panicGoodsModel.photoSrc)) {
				goodsImg.setImageResource(R.drawable.bg_dafualt_nearby);
			} else {
				imageLoader.displayImage(panicGoodsModel.photoSrc, goodsImg);
			}
		}
	}

	private void initTitle() {
		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.common_title_layout);
		titleLayout.findViewById(R.id.title_left_icon).setOnClickListener(this);
		((TextView) titleLayout.findViewById(R.id.title_center_text))
				.setText("活动专区");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Used only by the winners case.
		Bundle bundle = new Bundle();
		switch (id) {
		case R.id.activ_winners:
			bundle.putString("id", panicGoodsModel.id);
			goToOthers(ActivWinnersListActivity.class, bundle);
			break;
		case R.id.title_left_icon:
			finish();
			break;
		case R.id.activ_goods_panic:
			// Logged-out users go to the login screen. Logging in changes the login-state
			// preference, which rebuilds this view through onSharedPreferenceChanged.
			if (MyApplication.getInstance().sharedPreferencesFactory.isLogin()) {
				activPaincGoodsModel.lng = MyApplication.getInstance().sharedPreferencesFactory.getLongitude();
				activPaincGoodsModel.lat = MyApplication.getInstance().sharedPreferencesFactory.getLatitude();
				activPaincGoodsModel.goodsId = panicGoodsModel.id;
				activPaincGoodsModel.userId = MyApplication.getInstance().sharedPreferencesFactory.getUser().id;
				activPaincGoodsModel.city = MyApplication.getInstance().sharedPreferencesFactory.GetCity().cityName;
				// Dismissed in the task's onPostExecute, whatever the result.
				mProgressBar.show();
				panicGoods();
			} else {
				goToOthers(LoginRegisterActivity.class);
			}
			break;
		case R.id.activ_goods_receive:
			Bundle bunder = new Bundle();
			bunder.putInt("id", orderId);
			goToOthers(GoodsReceiveActivity.class, bunder);
			break;
		}
	}

	/**
	 * Builds a new task on each call, since an AsyncTask instance can run only once. The field
	 * keeps the latest one so onDestroy can cancel it.
	 */
	private void panicGoods() {
		activPanicGoodsTask = new ActivPanicGoodsTask() {

			@Override
			protected void onPostExecute(ActivIntroBean result) {
				mProgressBar.dismiss();
				if (result != null) {
					// Result "1" with hasJoin 2 means the item was won. Result "1" alone means the
					// user took part but lost. Any other result shows the server message, and a
					// null result changes nothing beyond hiding the progress bar.
					if ("1".equals(result.result)
							&& result.hasJoin == 2) {
						ToastUtil.toast("您已成功抢得今日活动商品");
						receiveRL.setVisibility(View.VISIBLE);
						upComingRL.setVisibility(View.GONE);
						involvedRL.setVisibility(View.GONE);
						panicGoodsRL.setVisibility(View.GONE);
						receiveButton.setOnClickListener(ActivDetailActivity.this);
						// Takes the first entry of panicBuyList so the receive button opens the
						// order just created.
						orderId = result.panicBuyList.get(0).id;
					} else if ("1".equals(result.result)) {
						ToastUtil.toast("今天手气不太好，明天再来吧~");
						involvedRL.setVisibility(View.VISIBLE);
						receiveRL.setVisibility(View.GONE);
						upComingRL.setVisibility(View.GONE);
						panicGoodsRL.setVisibility(View.GONE);
					} else {
						ToastUtil.toast(result.message);
					}
				}
			}

		};
		activPanicGoodsTask.execute(activPaincGoodsModel);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// Only the login-state key triggers a rebuild; other preference changes are ignored.
		if ("pref_save_login_state".equals(key)) {
			initView();
		}
	}

	@Override
	public void onDestroy() {
		if (activPanicGoodsTask != null) {
			// Cancelling means onPostExecute is not called, so a late result cannot touch the
			// views of a destroyed activity.
			activPanicGoodsTask.cancel(true);
		}
		// Pairs with the registration in onCreate, so preference changes no longer reach this
		// activity after it is destroyed.
		MyApplication.getInstance().sharedPreferencesFactory.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}
}
