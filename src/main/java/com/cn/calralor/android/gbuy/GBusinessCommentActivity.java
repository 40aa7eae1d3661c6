/*
 * Shows the full, paged list of comments for one offer, identified by the "id" extra. The base
 * list class asks for a page through getDatas, which restarts loader 0 with that page index.
 * onCreateLoader turns subjectId and the page into the request URI. loadFinished passes the parsed
 * comment list to setDatas, or an empty list if the request failed or returned nothing. subjectId
 * must be set from the extras before the first loader is created.
 */
package com.cn.calralor.android.gbuy;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.adapter.listviewadapter.EnjoyAllCommentAdapter;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.EnjoyAllCommentModel;
import com.cn.calralor.entity.EnjoyComment;
import com.cn.calralor.loader.EnjoyAllCommentListLoader;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有评论
 */
public class GBusinessCommentActivity extends BaseListActivity<EnjoyComment,EnjoyAllCommentModel>{

	private int subjectId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	
	
	private void initView() {
		setContentView(R.layout.activity_common_title_list);
		findViewById(R.id.title_left_icon).setOnClickListener(this);
		((TextView)findViewById(R.id.title_center_text)).setText("评价");
	}


	@Override
	protected void initIntentData(Bundle bundle) {
		subjectId = bundle.getInt("id");
	}
	@Override
	protected BaseListAdapter<EnjoyComment> getAdapter() {
		return new EnjoyAllCommentAdapter(this);
	}
	@Override
	protected void getDatas() {
		Bundle b = new Bundle();
		b.putInt("pageIndex", getPageIndex());
		// restartLoader, not initLoader, so each page request drops the previous loader 0 and
		// builds a new one with the new page index.
		getSupportLoaderManager().restartLoader(0,b,this);
	}

	@Override
	protected void loadFinished(int requestCode, EnjoyAllCommentModel result) {
		List<EnjoyComment> commantList = new ArrayList<>();
		// Total pages is reset to 0 on every result, whatever the model holds.
		setTotalPages(0);
		if(result!=null){
			if(result.isSuccess()){
				commantList = result.commantList;
			}else{
				ToastUtil.toast(result.message);
			}
		}
		// A null or failed result still reaches setDatas, with an empty list, so the base list
		// finishes its load.
		setDatas(commantList);
	}


	@Override
	public Loader<EnjoyAllCommentModel> onCreateLoader(int arg0, Bundle args) {
		// With no arguments the first page, 1, is requested.
		int page = args == null ? 1 : args.getInt("pageIndex");
		return new EnjoyAllCommentListLoader(this,UriUtil.eMerchantEnjoyAllComment(subjectId,page),null);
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

}
