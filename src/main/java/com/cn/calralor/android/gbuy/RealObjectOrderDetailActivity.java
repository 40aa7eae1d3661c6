/*
 * Shows one physical-goods order fetched from the server by its order code, and offers the action
 * its payment status allows: pay, comment, confirm receipt, refund or contact support.
 * initIntentData reads the order code, and onCreate builds the views and click listeners.
 * onPostCreate then calls loadData, whose callback stores the first returned order in orderDetail
 * and calls fillData to draw it. onClick branches on the same paymentStatus codes as fillData.
 * This class registers itself with EventBus only before opening the refund screen, and onDestroy
 * cancels both requests and unregisters.
 */
package com.cn.calralor.android.gbuy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.chat.ui.ChatActivity;
import com.cn.calralor.android.homepage.limit_enjoy.LimitEnjoyPayOrderActivity;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.DiscountOrderDetail;
import com.cn.calralor.entity.DiscountOrderDetailRes;
import com.cn.calralor.event.FinishEvent;
import com.cn.calralor.event.RefreshOrderEvent;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.CommitReceiverOrderTask;
import com.cn.calralor.loader.DiscountOrderDetailTask;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.DateUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 实物订单详情
 */
public class RealObjectOrderDetailActivity extends BaseActivity {

	private ImageView ivOrderSrc;
	private TextView tvName, tvPrice, tvOriginalPrice,
			tvRefundMsg, tvPay, tvPerson, tvAddress, tvPhone, tvExpress, tvExpressCode,
			tvSinglePrice, tvNum, tvCountPrice, tvStatus, tvOrderCode,
			tvOrderTime, tvCommentStatus, tvRemarks;

	/**
	 * Order code from the intent extras; it stays null when no bundle is given and is sent as-is
	 * in the detail request.
	 */
	private String orderCode;
	private DiscountOrderDetailTask detailTask;
	/**
	 * Set only by a successful response with a non-empty list, so it is null until the first load
	 * completes; the pay branch of onClick checks for that.
	 */
	private DiscountOrderDetail orderDetail;
	private CommitReceiverOrderTask commitTask;

	@Override
	protected void initIntentData(Bundle bd) {
		if (bd != null) {
			orderCode = bd.getString("orderCode");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initListener();
	}

	private void initView() {
		setContentView(R.layout.activity_discount_order_detail_new);
		((TextView) findViewById(R.id.title_center_text)).setText("订单详情");
		// The consume-code section is hidden and the receiver and comment-status sections are
		// shown for this kind of order.
		findViewById(R.id.ll_consume_code_layout).setVisibility(View.GONE);
		findViewById(R.id.ll_receive_msg_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.tv_comment2_order_detail).setVisibility(View.VISIBLE);
		ivOrderSrc = (ImageView) findViewById(R.id.iv_src_order_detail);
		tvName = (TextView) findViewById(R.id.tv_name_order_detail);
		tvPrice = (TextView) findViewById(R.id.tv_price_order_detail);
		tvOriginalPrice = (TextView) findViewById(R.id.tv_price_original_order_detail);
		tvRefundMsg = (TextView) findViewById(R.id.tv_refund_msg_order_detail);
		tvPay = (TextView) findViewById(R.id.tv_pay_order_detail);
		tvPerson = (TextView) findViewById(R.id.tv_person_order_detail);
		tvAddress = (TextView) findViewById(R.id.tv_address_order_detail);
		tvPhone = (TextView) findViewById(R.id.tv_phone_order_detail);
		tvExpress = (TextView) findViewById(R.id.tv_express_order_detail);
		tvExpressCode = (TextView) findViewById(R.id.tv_express_code_order_detail);
		tvRemarks = (TextView) findViewById(R.id.tv_remark_order_detail);
		tvCommentStatus = (TextView) findViewById(R.id.tv_comment2_order_detail);
		tvOrderCode = (TextView) findViewById(R.id.tv_order_code_order_detail);
		tvOrderTime = (TextView) findViewById(R.id.tv_order_time_order_detail);
		tvSinglePrice = (TextView) findViewById(R.id.tv_unit_price_order_detail);
		tvNum = (TextView) findViewById(R.id.tv_num_order_detail);
		tvCountPrice = (TextView) findViewById(R.id.tv_count_price_order_detail);
		tvStatus = (TextView) findViewById(R.id.tv_status_order_detail);
	}

	private void initListener() {
		findViewById(R.id.title_left_icon).setOnClickListener(this);
		tvPay.setOnClickListener(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		loadData();
	}

	@Override
	public boolean isChangeViewStatus() {
		return true;
	}

	@Override
	public void loadData() {
		detailTask = new DiscountOrderDetailTask(new OnPostResultListener<DiscountOrderDetailRes>() {
			@Override
			public void onPostResult(DiscountOrderDetailRes res) {
				// There are three outcomes: a null response shows a generic error, a failed one
				// shows the server message, and a success with an empty list or null first element
				// leaves the screen and orderDetail unchanged.
				if (res != null) {
					if (res.isSuccess()) {
						if (res.orderList != null && res.orderList.size() > 0 && res.orderList.get(0) != null) {
							orderDetail = res.orderList.get(0);
							fillData();
						}
					} else {
						ToastUtil.toast(res.message);
					}
				} else {
					ToastUtil.toast("数据错误");
				}
			}
		});
		// The request is built from the stored user's id plus the order code.
		detailTask.execute(UriUtil.getDiscountOrderDetail(MyApplication.getInstance().sharedPreferencesFactory.getUser().id, orderCode));
	}

	private void fillData() {
		imageLoader.displayImage(orderDetail.subjectThumbnail, ivOrderSrc, BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
		tvName.setText(orderDetail.subjectName);
		tvPrice.setText("￥" + orderDetail.price);
		// OR-ing the strike-through flag into the existing paint flags crosses out the original
		// price without clearing other flags.
		tvOriginalPrice.getPaint().setFlags(tvOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		tvOriginalPrice.setText("￥" + orderDetail.subjectOriginalPrice);
		tvRefundMsg.setText(orderDetail.refundMessage);
		// Status 7 shows pay, 3 shows comment and 9 shows confirm receipt; any other code, for
		// example 2, hides the button.
		if (orderDetail.paymentStatus == 7) {
			tvPay.setText("付款");
		} else if (orderDetail.paymentStatus == 3) {
			tvPay.setText("去评价");
		} else if (orderDetail.paymentStatus == 9) {
			tvPay.setText("去收货");
		} else {
			// Nothing in fillData makes this button visible again, so it stays hidden on a later
			// reload.
			tvPay.setVisibility(View.GONE);
		}
		tvPerson.setText(orderDetail.receiver);
		tvAddress.setText(orderDetail.address);
		tvPhone.setText(orderDetail.phone);
		tvExpress.setText(orderDetail.expressType);
		tvExpressCode.setText(orderDetail.expressNo);
		tvRemarks.setText(orderDetail.remark);
		// For statuses 7 and 2 the express company and tracking rows are hidden; a code not listed
		// below leaves the status text as the layout set it.
		if (orderDetail.paymentStatus == 7 || orderDetail.paymentStatus == 2) {
			findViewById(R.id.ll_express_layout).setVisibility(View.GONE);
			findViewById(R.id.ll_express_code_layout).setVisibility(View.GONE);
			tvCommentStatus.setText(orderDetail.paymentStatus == 7 ? "未付款" : "待发货");
		} else if (orderDetail.paymentStatus == 3) {
			tvCommentStatus.setText("待评价");
		} else if (orderDetail.paymentStatus == 4) {
			tvCommentStatus.setText("已评价");
		} else if (orderDetail.paymentStatus == 5) {
			tvCommentStatus.setText("退款中");
		} else if (orderDetail.paymentStatus == 6) {
			tvCommentStatus.setText("已退款");
		} else if (orderDetail.paymentStatus == 9) {
			tvCommentStatus.setText("待收货");
		}
		tvOrderCode.setText(orderDetail.orderCode);
		tvOrderTime.setText(DateUtil.format(orderDetail.addTime, "yyyy-MM-dd HH:mm"));
		tvSinglePrice.setText(orderDetail.price + "元");
		tvCountPrice.setText(orderDetail.sumPrice + "");
		tvNum.setText(orderDetail.count + "");
		// For an unpaid order the status button is hidden and the divider made invisible, which
		// keeps its space. Otherwise the button reads refund only when subjectRefund is 1 and
		// status is 2, and reads after-sales otherwise.
		if (orderDetail.paymentStatus == 7) {
			tvStatus.setVisibility(View.GONE);
			findViewById(R.id.view_divider_order_detail).setVisibility(View.INVISIBLE);
		} else {
			tvStatus.setVisibility(View.VISIBLE);
			tvStatus.setOnClickListener(this);
			tvStatus.setOnClickListener(this);
			if (orderDetail.subjectRefund == 1 && orderDetail.paymentStatus == 2) {
				tvStatus.setText("退款");
			} else {
				tvStatus.setText("申请售后");
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.title_left_icon:
				finish();
				break;
			case R.id.tv_pay_order_detail:
				if (orderDetail == null) {
					break;
				}
				// Payment opens the pay screen with subjectKind as "type" and the order code as
				// "data".
				if (orderDetail.paymentStatus == 7) {
					Bundle bd = new Bundle();
					bd.putInt("type", orderDetail.subjectKind);
					bd.putString("data", orderDetail.orderCode);
					goToOthers(LimitEnjoyPayOrderActivity.class, bd);
				} else if (orderDetail.paymentStatus == 3) {
					Bundle bd = new Bundle();
					bd.putSerializable("info", orderDetail);
					goToOthers(CommentDiscountOrderActivity.class, bd);
				} else if (orderDetail.paymentStatus == 9) {
					// Receipt is committed only from the positive button; cancel just closes the
					// dialog.
					new AlertDialog.Builder(this).setTitle("确定收货").setMessage("确认收货之后卖家将会收到您的货款哦~")
							.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							commitReceiver();
						}
					}).show();
				}
				break;
			case R.id.tv_status_order_detail:
				// This button's listener is attached only in fillData, so orderDetail is already
				// set when this case runs.
				if (orderDetail.paymentStatus != 7) {
					if (orderDetail.subjectRefund == 1 && orderDetail.paymentStatus == 2) {
						// Registering here lets onEventMainThread receive FinishEvent while the
						// refund screen is open. The isRegistered check avoids registering twice,
						// which EventBus rejects, on repeated taps.
						if (!EventBus.getDefault().isRegistered(this)) {
							EventBus.getDefault().register(this);
						}
						Bundle bd = new Bundle();
						bd.putString("orderCode", orderDetail.orderCode);
						goToOthers(RefundOrderActivity.class, bd);
					} else {
						// The after-sales label leads to the support chat.
						startChat();
					}
				}
				break;
		}
	}

	private void startChat() {
		// A logged-out user is sent to login instead of the chat.
		if (MyApplication.getInstance().sharedPreferencesFactory.isLogin()) {
			if (MyApplication.getInstance().sharedPreferencesFactory.isLogin())
				ChatActivity.startKeFu(this);
		} else {
			goToOthers(LoginRegisterActivity.class);
		}
	}

	private void commitReceiver() {
		// The progress bar is shown before the request and dismissed first thing in the callback,
		// whatever the result.
		mProgressBar.show();
		commitTask = new CommitReceiverOrderTask(new OnPostResultListener<BaseEntity>() {
			@Override
			public void onPostResult(BaseEntity res) {
				mProgressBar.dismiss();
				// On a null or failed response the progress bar is dismissed and a message is
				// shown.
				if (res != null && res.isSuccess()) {
					ToastUtil.toast("确认收货成功");
					// After success, subscribers are told to refresh their order lists, the
					// comment screen opens with the current orderDetail, and this screen reloads
					// so it shows the new status.
					EventBus.getDefault().post(new RefreshOrderEvent());
					Bundle bd = new Bundle();
					bd.putSerializable("info", orderDetail);
					goToOthers(CommentDiscountOrderActivity.class, bd);
					loadData();
				} else {
					ToastUtil.toast(res != null ? res.message : "数据错误");
				}
			}
		});
		// The order code comes from orderDetail rather than the intent field, since the dialog is
		// only reachable after a load.
		commitTask.execute(UriUtil.commitReceiverOrder(MyApplication.getInstance().sharedPreferencesFactory.getUser().id, orderDetail.orderCode));
	}

	/**
	 * 关闭除事件指定界面外的其他界面
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(FinishEvent event) {
		// Every screen that receives the event finishes except the one whose class name matches
		// event.className. For example, an event naming this class leaves it open.
		if (!getClass().getName().equals(event.className)) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// In-flight detail and receipt requests are cancelled when the screen is destroyed.
		if (detailTask != null) {
			detailTask.cancel(true);
		}
		if (commitTask != null) {
			commitTask.cancel(true);
		}
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
