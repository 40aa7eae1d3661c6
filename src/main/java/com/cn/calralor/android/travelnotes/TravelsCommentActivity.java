/*
 * Shows a travel note's comments page by page through a loader and lets the user post a comment or
 * reply. Posting requires being logged in and having completed profile info, and the same gates
 * run when the input field is touched. Tapping a comment stores its id in commentId, and
 * sendComment passes that id with each request. A successful post clears the input and refreshes
 * the list. Login events from the event bus update the avatar next to the input.
 */
package com.cn.calralor.android.travelnotes;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.travelnotes.adapter.TravelsCommentAdapter;
import com.cn.calralor.android.travelnotes.entity.TravelsCommentItem;
import com.cn.calralor.android.travelnotes.entity.TravelsCommentRes;
import com.cn.calralor.base.BaseFragmentActivity;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.dialog.ToComplateInfoDialog;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.event.LoginSuccessEvent;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.CommitTravelsCommentTask;
import com.cn.calralor.loader.TravelsCommentLoader;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TravelsCommentActivity extends BaseListActivity<TravelsCommentItem, TravelsCommentRes> {
	private int travelsId;
	private int commentId;
	private EditText et_comment;
	private CommitTravelsCommentTask task;

	@Override
	protected void initIntentData(Bundle bundle) {
		travelsId = bundle.getInt("id");
	}

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so login events only reach a live screen.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_news_comment);
	};

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		findViewById(R.id.title_left_icon).setOnClickListener(this);
		((TextView) findViewById(R.id.title_center_text)).setText("评价");
		setNoDataText("还没有评论哦~");
		
		et_comment = (EditText) findViewById(R.id.et_comment);
		et_comment.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Checks only on the initial press, so one touch triggers at most one login
				// redirect or dialog. Returning false lets the field still take focus and open the
				// keyboard.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (!spManager.isLogin()) {
						goToOthers(LoginRegisterActivity.class);
					}else {
						if (!spManager.isInfoCompleted()) {
							new ToComplateInfoDialog(getThisActivity()).show();
						}
					}
				}
				return false;
			}
		});
		ImageView iv_user_photo = (ImageView) findViewById(R.id.iv_user_photo);
		if (spManager.isLogin()) {
			ImageLoader.displayImage(getThisActivity(), spManager.getUser().headPic, iv_user_photo);
		}else {
			iv_user_photo.setImageResource(R.drawable.bg_dafualt_nearby);
		}
		et_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Sends the trimmed text when the editor action id equals KEYCODE_BACK; returning
				// false leaves default handling in place.
				if (actionId == KeyEvent.KEYCODE_BACK) {
					sendComment(et_comment.getText().toString().trim());
				}
				return false;
			}
		});
		loadData();
	}
	
	/**
	 * Checks run in order: login, then profile completeness, then non-empty input, and only then
	 * is the request sent. commentId keeps the last tapped item's id (0 before any tap) and is not
	 * reset after a send.
	 */
	private void sendComment(String inputStr){
		if (!spManager.isLogin()) {
			goToOthers(LoginRegisterActivity.class);
		}else {
			if (!spManager.isInfoCompleted()) {
				new ToComplateInfoDialog(getThisActivity()).show();
			}else {
				if (Tools.isEmpty(inputStr)) {
					ToastUtil.toast("请输入评论内容");
				}else {
					task = new CommitTravelsCommentTask(new OnPostResultListener<BaseEntity>() {
						@Override
						public void onPostResult(BaseEntity result) {
							if (result != null && result.isSuccess()) {
								ToastUtil.toast("评论成功");
								et_comment.setText("");
								onRefresh();
								
							}else {
								ToastUtil.toast(result,"评论失败");
							}
						}
					});
					// Kept in a field so onDestroy can cancel a commit still pending.
					task.execute(UriUtil.commentTravels(spManager.getUser().id, travelsId, commentId, inputStr));
				}
			}
		}
	}

	@Override
	protected BaseListAdapter<TravelsCommentItem> getAdapter() {
		return new TravelsCommentAdapter(this);
	}

	@Override
	protected void getDatas() {
		// restartLoader with the same id 0 replaces the previous loader, so each page request
		// builds a fresh loader from the bundled page index.
		int curPage = getPageIndex();
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", curPage);
		getSupportLoaderManager().restartLoader(0, bundle, this);
	}

	@Override
	protected void loadFinished(int action, TravelsCommentRes result) {
		ArrayList<TravelsCommentItem> dataList = new ArrayList<TravelsCommentItem>();
		// A failed load leaves the total equal to the current page; a successful result then
		// overwrites it with pageTotal.
		setTotalPages(getPageIndex());
		if (result != null && result.isSuccess()) {
			setTotalPages(result.pageTotal);
			changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
			if (result.commentList != null)
				dataList.addAll(result.commentList);
		} else {
			// A failure with items already shown keeps the list visible instead of the failure
			// view. In every failure case setDatas receives an empty list.
			if (getItems().size() > 0) {
				changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
			} else {
				changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);// 显示页面加载失败
			}
		}
		setDatas(dataList);
	}
	
	@Override
	public boolean isChangeViewStatus() {
		return true;
	}

	@Override
	public Loader<TravelsCommentRes> onCreateLoader(int id, Bundle bundle) {
		// With no bundle the first page (1) is loaded.
		int pageIndex = bundle == null ? 1 : bundle.getInt("pageIndex");
		return new TravelsCommentLoader(this, UriUtil.travelsCommentList(pageIndex, travelsId));
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
	}

	@Override
	public void onRealItemClick(AdapterView<?> parent, View view, int realPosition, long l) {
		TravelsCommentItem item = getItems().get(realPosition);
		// Turns the next send into a reply to this comment; the hint shows whose comment it is,
		// e.g. "回复 " plus the user name.
		commentId = item.id;
		et_comment.setText("");
		et_comment.setHint("回复 "+item.userName);
		showInputWindow(et_comment);
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_icon:
			finish();
			break;
		default:
			break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(LoginSuccessEvent event) {
		ImageView iv_user_photo = (ImageView) findViewById(R.id.iv_user_photo);
		// Replaces the default avatar set in onPostCreate once the user logs in on another screen.
		ImageLoader.displayImage(getThisActivity(), spManager.getUser().headPic, iv_user_photo);
	}
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		// Cancels a comment commit still pending when the screen is destroyed.
		if (task != null) {
			task.cancel(true);
		}
		super.onDestroy();
	}
}
