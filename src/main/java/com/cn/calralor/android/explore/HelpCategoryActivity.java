/*
 * Lists the questions in one help category beneath a header that presents the category's first
 * expert. Each data request starts loader 0, which fetches the expert list for helpType.
 * loadFinished(0) stores that expert's id, fills the header and starts loader 1 with the current
 * page index. loadFinished(1) supplies the questions and the page count to the base list. A
 * refresh removes the header, so the next loader-0 round inflates and adds it again.
 */
package com.cn.calralor.android.explore;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.adapter.listviewadapter.ExlporeAdapter;
import com.cn.calralor.android.LoginRegisterActivity;
import com.cn.calralor.android.me.UserDynamicActivity;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.ExplorProficient;
import com.cn.calralor.entity.ExploreListBean;
import com.cn.calralor.entity.ExploreQuestion;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.loader.ExploreListLoader;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;

/**
 * 帮助问答详细列表
 *
 */
public class HelpCategoryActivity extends BaseListActivity<ExploreQuestion, ExploreListBean> implements
		OnItemClickListener<ExploreQuestion> {
	private Context mContext;
	private View headerView;
	private ImageView proficientPic;
	private TextView proficientName, proficientTitle;
	private Button addQues;
	private int helpType;
	private int id;
	private boolean isHasHeaderView = false;

	@Override
	protected BaseListAdapter<ExploreQuestion> getAdapter() {
		return new ExlporeAdapter(this, this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		Bundle bundle = new Bundle();
		// Subtracts 2 on the assumption that two header rows come before the items, so list
		// position 2 maps to item 0.
		bundle.putString("data", getItems().get(position - 2).id);
		goToOthers(HelpDetailActivity.class, bundle);
	}

	@Override
	protected void getDatas() {
		// Always restarts loader 0; the question request is chained from its result in
		// loadFinished.
		getSupportLoaderManager().restartLoader(0, null, this);
	}

	@Override
	protected void loadFinished(int action, ExploreListBean result) {
		if (action == 1) {
			ArrayList<ExploreQuestion> datas = new ArrayList<ExploreQuestion>();
			// Resets to 0 pages first, so a null result or one whose result is not "1" leaves an
			// empty list with no pages.
			setTotalPages(0);
			if (result != null && "1".equals(result.result)) {
				setTotalPages(result.pageTotal);
				if (result.questionList != null) {
					datas.addAll(result.questionList);
				}
			}
			setDatas(datas);

		} else if (action == 0) {
			// With no expert, the list is emptied and no question request is made.
			if (result == null || result.proficientList == null || result.proficientList.isEmpty()) {
				setTotalPages(0);
				setDatas(new ArrayList<ExploreQuestion>());
				return;
			}
			ExplorProficient explorProficient = result.proficientList.get(0);
			// The expert id must be numeric; it is sent with the question request and passed on
			// when a question is added.
			id = Integer.parseInt(explorProficient.id);
			// 捕捉资源，绑定数据
			Bundle bundle = new Bundle();
			// Read back by onCreateLoader case 1, which falls back to page 1 only when no bundle
			// is passed.
			bundle.putInt("pageIndex", getPageIndex());

			getSupportLoaderManager().restartLoader(1, bundle, this);

			mAdapterView.setDivider(new ColorDrawable(UIUtils.getColor(R.color.background)));
			mAdapterView.setDividerHeight(DensityUtil.dip2px(mContext, 10));

			imageLoader.displayImage(explorProficient.user.headPic, proficientPic,
					BitmapHelp.getDisplayImageOptions(R.drawable.touxiang_default));
			proficientName.setText(explorProficient.user.name);
			proficientTitle.setText(explorProficient.notice);
			addQues.setOnClickListener(this);
			// Marks the header as present so that later loader-0 runs do not add it a second time.
			isHasHeaderView = true;
		}
	}

	private void initHeaderView() {
		headerView = View.inflate(mContext, R.layout.layout_category_proficient_top, null);
		proficientPic = (ImageView) headerView.findViewById(R.id.iv_user_photo);
		proficientName = (TextView) headerView.findViewById(R.id.tv_user_name);
		proficientTitle = (TextView) headerView.findViewById(R.id.tv_title);
		addQues = (Button) headerView.findViewById(R.id.bt_add_question);
		// Fixes the header at full width and 130 dp high.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 130));
		headerView.setLayoutParams(params);
		mAdapterView.addHeaderView(headerView);
	}

	@Override
	public Loader<ExploreListBean> onCreateLoader(int action, Bundle arg1) {
		ExploreListLoader exploreListLoader = null;
		switch (action) {
		case 0:
			// Inflates and adds the header only when it is not already in the list.
			if (!isHasHeaderView) {
				initHeaderView();
			}
			exploreListLoader = new ExploreListLoader(mContext, UriUtil.getProficientList(helpType),
					BaseParams.getInstance().getBaseParams());
			break;
		case 1:
			int index = 1;
			if (arg1 != null) {
				index = arg1.getInt("pageIndex");
			}
			exploreListLoader = new ExploreListLoader(mContext, UriUtil.getExploreList(helpType + "", id + "", index),
					BaseParams.getInstance().getBaseParams());
			break;
		}
		// Any id other than 0 or 1 returns null.
		return exploreListLoader;
	}

	@Override
	protected void initIntentData(Bundle bundle) {
		this.helpType = bundle.getInt("helpType");
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		switch (vId) {
		case R.id.title_left_icon:
			finish();
			break;
		case R.id.bt_add_question:
			// 添加我的问题
			if(MyApplication.getInstance().sharedPreferencesFactory.isLogin()){
				Bundle bundle = new Bundle();
				bundle.putInt("helpType", helpType);
				bundle.putInt("id", id);
				// Passes both the category and the expert id to the question form.
				goToOthersF(HelpShareActivity.class, bundle);
			}else{
				goToOthers(LoginRegisterActivity.class);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_explore_category_layout);
		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.common_title_layout);
		titleLayout.findViewById(R.id.title_left_icon).setOnClickListener(this);
		TextView centerText = (TextView) titleLayout.findViewById(R.id.title_center_text);
		centerText.setText(UIUtils.getString(R.string.help_title));
	}

	@Override
	public void onRefresh() {
		if (isHasHeaderView) {
			// removeHeaderView returns true only if the header was actually removed, and only then
			// is the flag cleared.
			boolean isSuccess = mAdapterView.removeHeaderView(headerView);
			if (isSuccess) {
				isHasHeaderView = false;
			}
		}
		// The superclass refresh runs after the header is removed, so the reload adds a fresh
		// header.
		super.onRefresh();
	}

	@Override
	public void onItemClick(int position, ExploreQuestion item, View v) {
		switch (v.getId()) {
		// Only a tap on the asker's photo is handled, opening that user's dynamics page by user
		// id.
		case R.id.iv_user_photo:
			Bundle b = new Bundle();
			b.putInt("data", item.user.id);
			goToOthers(UserDynamicActivity.class, b);
			break;
		default:
			break;
		}
	}
}
