/*
 * Lets the user rate and comment on a group-buy order, optionally with photos. initIntentData
 * takes the order from either "info" or "DiscountOrder", and onCreate then builds the views and
 * listeners and shows that order. Submitting checks for text, uploads any picked photos with
 * UploadImgListTask, and then posts the comment with CommentDiscountOrderTask. A successful post
 * broadcasts RefreshOrderEvent and closes the screen, and onDestroy cancels whichever task is
 * still held.
 */
package com.cn.calralor.android.gbuy;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.CommentDiscountOrderReq;
import com.cn.calralor.entity.DiscountOrder;
import com.cn.calralor.entity.DiscountOrderDetail;
import com.cn.calralor.event.RefreshOrderEvent;
import com.cn.calralor.loader.CommentDiscountOrderTask;
import com.cn.calralor.loader.UploadImgListTask;
import com.cn.calralor.multiplechoicealbun.AbsActivity;
import com.cn.calralor.multiplechoicealbun.PictureSelectFragment;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.view.DwRatingBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 团购订单评论
 */
public class CommentDiscountOrderActivity extends AbsActivity {


	private ImageView ivSrc;
	private TextView tvName;
	private TextView tvPrice;
	private TextView tvOriPrice;
	private DwRatingBar ratingBar;
	private EditText etContent;
	/**
	 * Set when "info" is present; otherwise discountOrder may be set instead.
	 */
	private DiscountOrderDetail orderInfo;

	private UploadImgListTask uploadImgListTask;
	private CommentDiscountOrderTask commentTask;
	private PictureSelectFragment fragment;

	private DiscountOrder discountOrder;

	@Override
	protected void initIntentData(Bundle bundle) {
		// "info" wins: if it is present, "DiscountOrder" is never read. If neither key is present,
		// both fields stay null.
		if (bundle.containsKey("info")) {
			orderInfo = (DiscountOrderDetail) bundle.getSerializable("info");
		} else if (bundle.containsKey("DiscountOrder")) {
			discountOrder = (DiscountOrder) bundle.getSerializable("DiscountOrder");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		setListener();
		fillData();
	}

	private void initView() {
		setContentView(R.layout.activity_discount_order_comment);
		((TextView) findViewById(R.id.title_center_text)).setText("发表评论");
		((TextView) findViewById(R.id.title_right_tv)).setText("提交");
		fragment = new PictureSelectFragment();
		// This fragment holds the picked image paths that uploatImages reads at submit time.
		replaceFragment(R.id.fl_select_pic_dic_order_comment, fragment, false);

		ivSrc = (ImageView) findViewById(R.id.iv_src_dic_order_comment);
		tvName = (TextView) findViewById(R.id.tv_name_dic_order_comment);
		tvPrice = (TextView) findViewById(R.id.tv_price_dic_order_comment);
		tvOriPrice = (TextView) findViewById(R.id.tv_price_original_dic_order_comment);
		etContent = (EditText) findViewById(R.id.et_content_dic_order_comment);
		ratingBar = (DwRatingBar) findViewById(R.id.ratingbar_dic_order_comment);
	}

	private void setListener() {
		findViewById(R.id.title_right_tv).setOnClickListener(this);
		findViewById(R.id.title_left_icon).setOnClickListener(this);
	}

	private void fillData() {
		if (orderInfo != null) {
			imageLoader.displayImage(orderInfo.subjectThumbnail, ivSrc, BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
			tvName.setText(orderInfo.subjectName);
			tvPrice.setText("￥" + orderInfo.price);

			// The strike-through flag is ORed into the existing paint flags so the other flags are
			// kept.
			tvOriPrice.getPaint().setFlags(tvOriPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			tvOriPrice.setText("￥" + orderInfo.subjectOriginalPrice);

			// The star rating starts at 5 for either order type.
			ratingBar.setRating(5f);
		}
		if (discountOrder != null) {
			imageLoader.displayImage(discountOrder.subjectThumbnail, ivSrc, BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
			tvName.setText(discountOrder.subjectName);
			tvPrice.setText("￥" + discountOrder.subjectPrice);

			tvOriPrice.getPaint().setFlags(tvOriPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			tvOriPrice.setText("￥" + discountOrder.subjectOriginalPrice);

			ratingBar.setRating(5f);
		}

	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
			case R.id.title_left_icon:
				finish();
				break;
			case R.id.title_right_tv:

				// Whitespace-only text counts as empty, because the content is trimmed before the
				// check and again when sent.
				if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
					ToastUtil.toast("评论不能为空");
					return;
				}
				uploatImages();
				break;
		}
	}

	private void commitComment(List<String> photoStrs) {
		commentTask = new CommentDiscountOrderTask() {
			@Override
			protected void onPostExecute(BaseEntity baseEntity) {
				// The progress bar is dismissed before the result is checked. A null result
				// produces no toast.
				mProgressBar.dismiss();
				if (baseEntity != null) {
					if (baseEntity.isSuccess()) {
						ToastUtil.toast("评价成功");

						// EventBus subscribers to RefreshOrderEvent are told that the order
						// changed.
						EventBus.getDefault().post(new RefreshOrderEvent());

						finish();
					} else
						ToastUtil.toast(baseEntity.message);
				}
			}
		};
		String photoSrc = "";
		if (photoStrs != null) {
			StringBuilder builder = new StringBuilder();
			for (String str : photoStrs) {
				builder.append(str).append(",");
			}

			// Each path gets a trailing comma and the last one is cut off, so ["a","b"] becomes
			// "a,b," and then "a,b". Callers pass only null or a non-empty list, so the length is
			// never 0 here. With null, photoSrc stays "".
			photoSrc = builder.substring(0, builder.length() - 1);
		}

		CommentDiscountOrderReq req = new CommentDiscountOrderReq();
		req.userId = MyApplication.getInstance().sharedPreferencesFactory.getUser().id;
		// Falls back to discountOrder when orderInfo is null, which relies on initIntentData
		// having set one of the two.
		req.orderCode = orderInfo != null ? orderInfo.orderCode : discountOrder.orderCode;
		req.content = etContent.getText().toString().trim();
		req.commentPhotos = photoSrc;
		// The rating sent is whatever the bar shows, 5 unless the user changed it.
		req.rating = ratingBar.getStar();

		commentTask.execute(req);

	}

	private void uploatImages() {

		List<String> imgPathList = new ArrayList<>();
		// Empty paths and any path containing "default" are left out of the upload.
		for (int i = 0; i < fragment.getPicList().size(); i++) {
			String imgPath = fragment.getPicList().get(i);
			if (!TextUtils.isEmpty(imgPath) && !imgPath.contains("default")) {
				imgPathList.add(imgPath);
			}
		}
		// If no real photos remain, the comment is posted at once with null photos, which becomes
		// an empty commentPhotos.
		if (imgPathList.size() > 0) {
			String[] imgStrs = new String[imgPathList.size()];
			imgPathList.toArray(imgStrs);
			uploadImgListTask = new UploadImgListTask() {
				@Override
				protected void onPostExecute(List<String> imagePathList) {
					// A null or empty list means the upload failed, so the comment is not posted.
					if (imagePathList == null || imagePathList.isEmpty()) {
						ToastUtil.toast("图片上传失败");
						return;
					}
					commitComment(imagePathList);
				}
			};
			// The comment is posted from onPostExecute only after the upload returns a non-empty
			// list of paths.
			uploadImgListTask.execute(imgStrs);
		} else
			commitComment(null);
	}

	@Override
	protected void onDestroy() {
		// Any task still referenced is cancelled with interruption allowed before the activity is
		// torn down.
		if (uploadImgListTask != null)
			uploadImgListTask.cancel(true);
		if (commentTask != null)
			commentTask.cancel(true);
		super.onDestroy();
	}
}
