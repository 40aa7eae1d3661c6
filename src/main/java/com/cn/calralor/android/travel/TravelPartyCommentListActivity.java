/*
 * Shows a paged list of comments for one activity id, with an input bar for posting a new comment
 * or replying to another user's comment. getDatas restarts loader 0 with the current page.
 * onCreateLoader builds the request URL from activityId and that page, and loadFinished records
 * the page total, sets the view state and hands the rows to setDatas. commentId is state shared by
 * the row click, which sets it to the tapped comment's id for a reply, and by commitComment, which
 * sends it and resets it to 0 after a successful post. Sending and replying need the user to be
 * logged in and to have completed their info; otherwise they open the login screen or the
 * complete-info dialog.
 */
package com.cn.calralor.android.travel;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.me.UserDynamicActivity;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.travel.adapter.TravelPartyCommentImgAdapter;
import com.cn.calralor.base.BaseFragmentActivity;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.dialog.ToComplateInfoDialog;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.TravelPartyCommentItem;
import com.cn.calralor.entity.TravelPartyCommentListRes;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.BaseRequestTask;
import com.cn.calralor.loader.TravelPartyCommentListLoader;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class TravelPartyCommentListActivity extends BaseListActivity<TravelPartyCommentItem, TravelPartyCommentListRes> implements OnItemClickListener<TravelPartyCommentItem>{

	private TextView tvSend;
	private EditText etComment;

	@Override
	public boolean isChangeViewStatus() {
		return true;
	}

	private String activityId;
	@Override
	protected void initIntentData(Bundle bundle) {
		// activityId feeds both the list URL and the comment post.
		activityId = bundle.getString("id");
	}
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_travel_party_comment_list);
		findViewById(R.id.title_left_icon).setOnClickListener(this);
		((TextView)findViewById(R.id.title_center_text)).setText("宠友咨询");
		findViewById(R.id.ll_comment).setVisibility(View.VISIBLE);
		tvSend = (TextView) findViewById(R.id.tv_send);
		tvSend.setOnClickListener(this);
		etComment = (EditText) findViewById(R.id.et_comment);
		
		etComment.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// This only changes the Send button's colour. Whitespace-only text turns it pink,
				// but onClick still refuses to send it because it checks the trimmed text.
				if (TextUtils.isEmpty(etComment.getText().toString())) {
					tvSend.setTextColor(UIUtils.getColor(R.color.gray_light));
				}else{
					tvSend.setTextColor(UIUtils.getColor(R.color.pink));
				}
			}
		});
		
		etComment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!spManager.isLogin()){
				}else{
					// A logged-in user with incomplete info gets the dialog instead of the
					// keyboard.
					if (!spManager.isInfoCompleted()) {
						new ToComplateInfoDialog(getThisActivity()).show();
					}else {
						showInputWindow(etComment);
					}
				}
			}
		});
		
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// This is rechecked on every resume, so typing becomes possible after the user completes
		// their info on another screen and comes back.
		etComment.setFocusable(spManager.isInfoCompleted());
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mAdapterView.setVerticalScrollBarEnabled(false);
		// Loading starts here, after the content view and base setup exist, because it touches
		// mAdapterView.
		loadData();
	}
	
	@Override
	protected BaseListAdapter<TravelPartyCommentItem> getAdapter() {
		return new TravelPartyCommentImgAdapter(this, this);
	}
	
	@Override
	protected void getDatas() {
		Bundle baBundle = new Bundle();
		baBundle.putInt("pageIndex", getPageIndex());
		// restartLoader, not initLoader, so each page request builds a new loader from the new
		// bundle.
		getSupportLoaderManager().restartLoader(0, baBundle, this);
	}
	
	@Override
	public Loader<TravelPartyCommentListRes> onCreateLoader(int id,
			Bundle bundle) {
		// With no bundle the request falls back to page 1.
		int page = bundle == null ? 1 : bundle.getInt("pageIndex");
		return new TravelPartyCommentListLoader(this, UriUtil.travelPartyCommentList(activityId,page));
	}
	
	@Override
	protected void loadFinished(int action, TravelPartyCommentListRes result) {
		// The list starts empty so setDatas gets a non-null list even when the load fails.
		List<TravelPartyCommentItem> commantList = new ArrayList<TravelPartyCommentItem>();
		if (result!=null) {
			// The page total is taken from any non-null result, even a failed one.
			setTotalPages(result.pageTotal);
			if (result.isSuccess()) {
				changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
				commantList = result.commentList;
			}else {
				changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
				ToastUtil.toast(result.message);
			}
		}else {
			changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
		}
		setDatas(commantList);
	}
	
	/**
	 * A value of 0 means a top-level comment; any other value is the id of the comment being
	 * replied to.
	 */
	private int commentId;
	
	private BaseRequestTask commentTask;
	
	private void commitComment(){
		String commentStr = etComment.getText().toString().trim();
		commentTask = new BaseRequestTask(new OnPostResultListener<BaseEntity>() {
			@Override
			public void onPostResult(BaseEntity result) {
				mProgressBar.dismiss();
				if (result!=null&&result.isSuccess()) {
					// After success the next post goes back to being a top-level comment. The list
					// scrolls to the top and is reloaded so the new comment appears.
					commentId=0;
					etComment.setText(null);
					mAdapterView.setSelection(0);
					onRefresh();
				}else {
					ToastUtil.toast(result);
				}
			}
		});
		// The progress dialog opens before the request starts and is dismissed in the callback
		// whatever the outcome.
		mProgressBar.show();
		commentTask.execute(UriUtil.travelPartyCommitComment(spManager.getUser().id, activityId, commentId, commentStr));
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// the list has a header row, so shift the position by one
		position -= 1;
		// A tap on the header row becomes -1 and is ignored.
		if (position>=0) {
			if(!spManager.isLogin()){
				goToOthers(LoginRegisterActivity.class);
			}else{
				if (!spManager.isInfoCompleted()) {
					new ToComplateInfoDialog(getThisActivity()).show();
				}else{
					TravelPartyCommentItem item = getItems().get(position);
					// A tap on your own comment does nothing, so users cannot reply to themselves.
					if (item.userId != spManager.getUser().id) {
						commentId = item.id;
						// The old text is cleared so the reply starts empty, and the hint names
						// the user being answered.
						etComment.setText("");
						etComment.setHint("回复 "+item.userName);
						etComment.requestFocus();
						showInputWindow(etComment);
					}
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_icon:
			finish();
			break;
		case R.id.tv_send:
			if(!spManager.isLogin()){
				goToOthers(LoginRegisterActivity.class);
			}else{
				if (!spManager.isInfoCompleted()) {
					new ToComplateInfoDialog(getThisActivity()).show();
				}else{
				// Empty or whitespace-only text is never posted.
				if (!TextUtils.isEmpty(etComment.getText().toString().trim())) {
					commitComment();
				}
				}
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onItemChildClick(int position, TravelPartyCommentItem item, View v) {
		switch (v.getId()) {
		case R.id.iv_head:
			Bundle bundle = new Bundle();
			// The tapped comment author's id goes to the profile screen under "data".
			bundle.putInt("data", item.userId);
			goToOthers(UserDynamicActivity.class,bundle);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling a pending post keeps its callback from touching the views after the activity
		// is gone.
		if (commentTask != null) {
			commentTask.cancel(true);
		}
		super.onDestroy();
	}
}
