/*
 * Shows a paged list of comments on one market goods item and lets the user post a new one. The
 * goods id and an auto-focus flag come from the launching bundle. getDatas restarts loader 0 with
 * the current page index, onCreateLoader builds the comment URL from goodsId and that page, and
 * loadFinished passes each page to setDatas. Submitting, from the send view or the keyboard Done
 * action, runs CommentMarketGoodsTask; on success it clears the input, hides the keyboard and
 * calls onRefresh. The running task is kept in a field so onDestroy can cancel it.
 */
package com.cn.calralor.android.homepage.market;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.adapter.listviewadapter.MarketGoodsCommentAdapter;
import com.cn.calralor.base.BaseFragmentActivity;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.CommentMarketGoodsReq;
import com.cn.calralor.entity.MarketGoodsCommentRes;
import com.cn.calralor.entity.TravelPartyCommentItem;
import com.cn.calralor.loader.CommentMarketGoodsTask;
import com.cn.calralor.loader.MarketGoodsCommentLoader;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class MarketGoodsCommentActivity extends
		BaseListActivity<TravelPartyCommentItem, MarketGoodsCommentRes>
		implements TextView.OnEditorActionListener {
	private TextView tvSubmit;
	/** 用户输入栏 */
	private EditText etComment;
	/**
	 * Read from the "id" extra; used both in the comment list URL and in each new comment request.
	 */
	private int goodsId;
	/**
	 * 是否来自我要评价点击此界面
	 */
	private boolean isFromAdd = false;
	/**
	 * 当此界面可见时，我要评论这个栏目默认是获取焦点，让输入法弹开
	 */
	private boolean isFirst = true;
	/**
	 * Kept so onDestroy can cancel a submission that is still running.
	 */
	private CommentMarketGoodsTask commentTask;

	@Override
	protected void initIntentData(Bundle bundle) {
		// These keys match the bundle MarketGoodsDetailActivity builds: "type" is true when opened
		// from its write-a-comment button and false from its comment-count row.
		goodsId = bundle.getInt("id");
		isFromAdd = bundle.getBoolean("type");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_market_goods_comment);
		findViewById(R.id.title_left_icon).setOnClickListener(this);
		((TextView) findViewById(R.id.title_center_text)).setText("全部评价");
		etComment = (EditText) findViewById(R.id.et_market_goods_comment);
		tvSubmit = (TextView) findViewById(R.id.tv_submit_comment);
		etComment.setOnEditorActionListener(this);
		tvSubmit.setOnClickListener(this);

	}

	@Override
	protected BaseListAdapter<TravelPartyCommentItem> getAdapter() {
		return new MarketGoodsCommentAdapter(this);
	}

	@Override
	protected View initHeaderChildView() {
		return super.initHeaderChildView();
	}

	@Override
	protected void getDatas() {
		Bundle args = new Bundle();
		args.putInt("pageIndex", getPageIndex());
		// restartLoader is used instead of initLoader so that each call drops the previous loader
		// and fetches the page named in the new args.
		getSupportLoaderManager().restartLoader(0, args, this);
	}

	@Override
	public Loader<MarketGoodsCommentRes> onCreateLoader(int arg0, Bundle bundle) {
		// Falls back to page 1 when the loader is created without args.
		int pageIndex = 1;
		if (bundle != null) {
			pageIndex = bundle.getInt("pageIndex");
		}
		return new MarketGoodsCommentLoader(this,
				UriUtil.getMarketGoodsComment(goodsId, pageIndex));
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mAdapterView.setDivider(new ColorDrawable(UIUtils
				.getColor(R.color.divider_color)));
		mAdapterView.setDividerHeight(1);
		mAdapterView.setHeaderDividersEnabled(false);
		mAdapterView.setFooterDividersEnabled(false);
		mAdapterView.setVerticalScrollBarEnabled(false);
		// The first load starts only after the list view's divider and scrollbar settings are
		// applied.
		loadData();

	}

	@Override
	protected void loadFinished(int action, MarketGoodsCommentRes result) {
		mProgressBar.dismiss();
		// Stays empty on both failure branches, so setDatas gets an empty page in those cases.
		List<TravelPartyCommentItem> data = new ArrayList<TravelPartyCommentItem>();
		if (result != null && result.isSuccess()) {

			changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
			setTotalPages(result.pageTotal);
			data.addAll(result.commentList);

		} else if (getItems().size() > 0) {
			// Earlier pages are already on screen, so a failed load only shows a toast and keeps
			// the success state; a null result shows "error".
			ToastUtil.toast(result == null ? "error" : result.message);
			changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
		} else {
			// Nothing has loaded yet, so the whole view switches to the failure state.
			changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
		}

		setDatas(data);
		// isFirst limits the auto-focus and keyboard to the first completed load, so later pages
		// and refreshes leave focus alone.
		if (isFromAdd && isFirst) {
			//当有点击我要评价点击此界面时，自动让输人框获得焦点
			etComment.requestFocus();
			showInputWindow(etComment);
			isFirst = false;
		}
		
		

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_icon:
			finish();
			break;
		case R.id.tv_submit_comment:
			// Whitespace-only input is treated as empty because of trim().
			if (TextUtils.isEmpty(etComment.getText().toString().trim())) {
				ToastUtil.toast("请输入您的评价");
				return;
			}
			submidComment();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		if (commentTask != null) {
			commentTask.cancel(true);
		}
		super.onDestroy();
	}

	private void submidComment() {
		// The network check runs before the progress bar is shown, so when offline neither the
		// spinner nor a request starts.
		if (!Tools.isConnectNet(this)) {
			ToastUtil.toast("请检查网络");
		} else {
			mProgressBar.show();
			commentTask = new CommentMarketGoodsTask() {
				@Override
				protected void onPostExecute(BaseEntity result) {
					mProgressBar.dismiss();
					// A null result only dismisses the progress bar and shows no message.
					if (result != null) {
						if (result.isSuccess()) {
							etComment.setText("");
							hideInputWindow();
							onRefresh();

						} else {
							ToastUtil.toast(result.message);
						}
					}
				}
			};
			CommentMarketGoodsReq req = new CommentMarketGoodsReq();
			// Reads the stored user without a login check; MarketGoodsDetailActivity opens this
			// screen only after its own login check passes.
			req.userId = MyApplication.getInstance().sharedPreferencesFactory
					.getUser().id;
			req.goodsId = goodsId;
			req.content = etComment.getText().toString().trim();
			commentTask.execute(req);
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the Done action submits. Returning false leaves the editor's default handling of
		// the action in place.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			if (!TextUtils.isEmpty(etComment.getText().toString().trim())) {
				submidComment();
			} else {
				ToastUtil.toast("请输入您的评价");
			}
		}
		return false;
	}

	@Override
	public boolean isChangeViewStatus() {
		return true;
	}

}
