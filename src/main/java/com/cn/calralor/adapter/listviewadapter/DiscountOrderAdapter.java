/*
 * Lists discount orders. Each row has a thumbnail, name, total price, quantity and a status label
 * chosen from paymentStatus, plus an action button shown for statuses 7, 3 and 9. The button opens
 * payment for 7 or the comment screen for 3. For 9 it asks for confirmation in a dialog and then
 * calls commitReceiver. commitReceiver shows the host activity's progress bar and runs
 * CommitReceiverOrderTask with a URL built from the stored user's id and the order code. On
 * success it posts a RefreshOrderEvent on the default EventBus and opens the comment screen for
 * that order.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.gbuy.CommentDiscountOrderActivity;
import com.cn.calralor.android.homepage.limit_enjoy.LimitEnjoyPayOrderActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.DiscountOrder;
import com.cn.calralor.event.RefreshOrderEvent;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.CommitReceiverOrderTask;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.utils.ViewHolder;

import org.greenrobot.eventbus.EventBus;

public class DiscountOrderAdapter extends BaseListAdapter<DiscountOrder> {

	/**
	 * Typed as BaseActivity so goToOthers and mProgressBar are reachable; it hides the
	 * superclass's context field of the same name.
	 */
	private BaseActivity context;

	public DiscountOrderAdapter(BaseActivity context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final DiscountOrder item = getItem(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_discount_order, null);
		}

		ImageView ivSrc = ViewHolder.get(convertView, R.id.iv_src_dicount_order_item);
		TextView tvName = ViewHolder.get(convertView, R.id.tv_name_dicount_order_item);
		TextView tvPrice = ViewHolder.get(convertView, R.id.tv_price_dicount_order_item);
		TextView tvNum = ViewHolder.get(convertView, R.id.tv_num_dicount_order_item);
		TextView tvStatus = ViewHolder.get(convertView, R.id.tv_status_discount_order_item);
		TextView tvPay = ViewHolder.get(convertView, R.id.tv_pay_dicount_order_item);

		// Hidden again on every bind so a recycled row doesn't keep a button from its earlier
		// order; only statuses 7, 3 and 9 make it visible below.
		tvPay.setVisibility(View.GONE);

		imageLoader.displayImage(item.subjectThumbnail, ivSrc,
				BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
		tvName.setText(item.subjectName);

		SpannableString spannableString = new SpannableString("总价: " + item.price + "元");
		// The span covers characters 0 to 2, so only the two-character label is grayed while the
		// colon and the value keep the TextView's color; the quantity line below does the same.
		spannableString.setSpan(new ForegroundColorSpan(0xFF949494),
				0, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		tvPrice.setText(spannableString);
		SpannableString spannableNum = new SpannableString("数量: " + item.count);
		spannableNum.setSpan(new ForegroundColorSpan(0xFF949494),
				0, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		tvNum.setText(spannableNum);

		if (item.paymentStatus == 7) {
			tvStatus.setText("待付款");
			tvPay.setText("付款");
			tvPay.setVisibility(View.VISIBLE);
		} else if (item.paymentStatus == 2) {
			// subjectKind 1 reads as awaiting use, and any other kind as awaiting shipment.
			tvStatus.setText(item.subjectKind == 1 ? "待使用" : "待发货");
		} else if (item.paymentStatus == 3) {
			tvStatus.setText("待评价");
			tvPay.setText("去评价");
			tvPay.setVisibility(View.VISIBLE);
		} else if (item.paymentStatus == 4) {
			tvStatus.setText("已评价");
		} else if (item.paymentStatus == 9) {
			tvStatus.setText("待收货");
			tvPay.setText("去收货");
			tvPay.setVisibility(View.VISIBLE);
		} else if (item.paymentStatus == 5) {
			tvStatus.setText( "退款中");
		} else if (item.paymentStatus == 6) {
			tvStatus.setText("已退款");
		}

		// A fresh listener is set on every bind, replacing the one left by the row's previous
		// item. It captures this row's final item, so a click acts on the order shown.
		tvPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.paymentStatus == 7) {
					Bundle bundle = new Bundle();
					// The payment screen receives subjectKind under "type" and the order code
					// under "data".
					bundle.putInt("type", item.subjectKind);
					bundle.putString("data", item.orderCode);
					context.goToOthers(LimitEnjoyPayOrderActivity.class, bundle);
				}
				if (item.paymentStatus == 3) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("DiscountOrder", item);
					context.goToOthers(CommentDiscountOrderActivity.class, bundle);
				}
				if (item.paymentStatus == 9) {
					new AlertDialog.Builder(context)
							.setTitle("确定收货")
							.setMessage("确认收货之后卖家将会收到您的货款哦~")
							.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							})
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									// The dialog is closed first, then the network call starts
									// under the progress bar.
									commitReceiver(item);
								}
							})
							.show();
				}
			}
		});

		return convertView;
	}

	private void commitReceiver(final DiscountOrder order) {
		// The progress bar is dismissed in the callback whatever the result, but the toast,
		// refresh event and navigation happen only when result is non-null and isSuccess() is
		// true.
		context.mProgressBar.show();
		CommitReceiverOrderTask commitTask = new CommitReceiverOrderTask(new OnPostResultListener<BaseEntity>() {
			@Override
			public void onPostResult(BaseEntity result) {
				context.mProgressBar.dismiss();
				if (result != null && result.isSuccess()) {
					ToastUtil.toast("确认收货成功");
					EventBus.getDefault().post(new RefreshOrderEvent());
					Bundle bundle = new Bundle();
					bundle.putSerializable("DiscountOrder", order);
					context.goToOthers(CommentDiscountOrderActivity.class, bundle);
				}
			}
		});
		// The request URL combines the id of the user held by the application's
		// sharedPreferencesFactory with this order's code.
		commitTask.execute(UriUtil.commitReceiverOrder(MyApplication.getInstance()
				.sharedPreferencesFactory.getUser().id, order.orderCode));
	}
}
