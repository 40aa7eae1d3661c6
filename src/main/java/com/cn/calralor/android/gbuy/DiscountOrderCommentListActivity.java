/*
 * Lists the comments left for one merchant, page by page, using BaseListActivity with a support
 * Loader. getDatas restarts loader 0 with the current page index. onCreateLoader turns that page
 * and the merchant id into a request. loadFinished records the page total, sets the view state and
 * hands the rows to setDatas. Tapping a comment opens the commenting user's dynamic page.
 */
package com.cn.calralor.android.gbuy;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.adapter.listviewadapter.DiscountOrderCommentAdapter;
import com.cn.calralor.android.me.UserDynamicActivity;
import com.cn.calralor.base.BaseFragmentActivity;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.DiscountOrderCommentListRes;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.loader.DiscountOrderCommentListLoader;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;

/**
 * 超值特惠 评论列表
 */
public class DiscountOrderCommentListActivity
		extends
		BaseListActivity<DiscountOrderCommentListRes.DiscountOrderComment, DiscountOrderCommentListRes>
		implements OnItemClickListener<DiscountOrderCommentListRes.DiscountOrderComment> {

	/**
	 * Read from the "id" extra; Bundle.getInt returns 0 when the key is absent.
	 */
	private int merchantId;

	@Override
	protected void initIntentData(Bundle mBundle)
	{
		merchantId = mBundle.getInt("id");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchant_comment);

		((TextView) findViewById(R.id.title_center_text)).setText("商家评论");
		findViewById(R.id.title_left_icon).setOnClickListener(this);

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.title_left_icon:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		// The first page is requested here rather than inside onCreate.
		loadData();
	}

	@Override
	protected BaseListAdapter<DiscountOrderCommentListRes.DiscountOrderComment> getAdapter()
	{
		return new DiscountOrderCommentAdapter(this, this);
	}

	@Override
	protected void getDatas()
	{
		int curPage = getPageIndex();
		Bundle mBundle = new Bundle();
		mBundle.putInt("pageIndex", curPage);
		// Restarting instead of calling initLoader makes every page request build a fresh loader
		// with the new page index.
		getSupportLoaderManager().restartLoader(0, mBundle, this);
	}

	@Override
	protected void loadFinished(int actionType, DiscountOrderCommentListRes data)
	{
		ArrayList<DiscountOrderCommentListRes.DiscountOrderComment> list = new ArrayList<DiscountOrderCommentListRes.DiscountOrderComment>();
		// Resetting to 0 first means a failed load reports zero pages.
		setTotalPages(0);
		if (data != null && data.isSuccess())
		{
			setTotalPages(data.pageTotal);
			changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
			list.addAll(data.commantList);
		}
		else
		{
			// A failure shows the fail state only when nothing has loaded yet; with rows already
			// present, the success state keeps the existing list visible.
			if (getItems().size() == 0)
				changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
			else
				changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
		}
		// Called on failure too, with an empty list.
		setDatas(list);
	}

	@Override
	public Loader<DiscountOrderCommentListRes> onCreateLoader(int i, Bundle bundle)
	{
		// A null bundle defaults to page 1, for example when the loader is created without
		// arguments.
		int page_index = bundle == null ? 1 : bundle.getInt("pageIndex");
		return new DiscountOrderCommentListLoader(this, UriUtil.discountOrderCommentList(merchantId, page_index));
	}

	@Override
	public void onItemClick(int position, DiscountOrderCommentListRes.DiscountOrderComment comment, View view)
	{
		Bundle mBundle = new Bundle();
		// The commenter's user id is passed under "data" to the dynamic page.
		mBundle.putInt("data", comment.userId);
		goToOthers(UserDynamicActivity.class, mBundle);
	}

	@Override
	public boolean isNoFirstLoad()
	{
		return true;
	}

	@Override
	public boolean isChangeViewStatus()
	{
		return true;
	}

}
