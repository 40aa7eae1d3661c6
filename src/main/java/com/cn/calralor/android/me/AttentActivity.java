/*
 * Shows a paged list of users the current user follows, built on BaseListActivity. getDatas
 * restarts the loader with the page index, onCreateLoader builds a FansLoader for that page, and
 * loadFinished hands the rows to setDatas. A row's button asks for confirmation, runs
 * CancelFollowTask and refreshes the list on success. Tapping the avatar or the row opens
 * UserDynamicActivity for that followId. onStart refreshes once a first load has happened, so the
 * list is current on return.
 */
package com.cn.calralor.android.me;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.entity.FansModel;
import com.cn.calralor.entity.FansModel.Fans;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.CancelFollowTask;
import com.cn.calralor.loader.FansLoader;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.utils.ViewHolder;

import java.util.ArrayList;

public class AttentActivity extends
		BaseListActivity<FansModel.Fans, FansModel> {
	/**
	 * Holds only the latest unfollow task; each confirmation replaces it, so onDestroy cancels
	 * only the most recent one.
	 */
	private CancelFollowTask cancelFollowTask;

	@Override
	protected BaseListAdapter<Fans> getAdapter() {
		return new AttentAdapter(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fans_layout);
		initView();
	}

	private void initView() {
		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.common_title_layout);
		titleLayout.findViewById(R.id.title_left_icon).setOnClickListener(this);
		TextView centerText = (TextView) titleLayout
				.findViewById(R.id.title_center_text);
		centerText.setText(UIUtils.getString(R.string.me_attent));
	}

	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		// The page index travels in the bundle because onCreateLoader reads it from there.
		bundle.putInt("pageIndex", getPageIndex());
		getSupportLoaderManager().restartLoader(0, bundle, this);
	}

	/**
	 * Null until the first load finishes; onStart uses this to tell a first start from a return.
	 */
	private ArrayList<Fans> datas;

	@Override
	protected void loadFinished(int action, FansModel result) {
		datas = new ArrayList<Fans>();
		// Total pages is reset to 0 first, so a null result or a result other than "1" leaves no
		// further pages.
		setTotalPages(0);
		if (result != null && "1".equals(result.result)) {
			setTotalPages(result.pageTotal);
			if (result.followList != null) {
				datas.addAll(result.followList);
			}
		}
		setDatas(datas);
		// An empty page shows the no-data hint after setDatas.
		if (datas.size() == 0) {
			setNoDataText("多去动态里看看宠友们的生活吧~");
		}

	}

	@Override
	public Loader<FansModel> onCreateLoader(int id, Bundle bundle) {
		// A null bundle falls back to page 1.
		int pageIndex = bundle == null ? 1 : bundle.getInt("pageIndex");
		return new FansLoader(this, UriUtil.getAttentList(
				spManager.getUser().id, pageIndex));
	}

	@Override
	protected void onDestroy() {
		if (cancelFollowTask != null)
			cancelFollowTask.cancel(true);
		super.onDestroy();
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

	public class AttentAdapter extends BaseListAdapter<Fans> {

		public AttentAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are looked up and listeners reassigned on every bind, so a recycled row always
			// acts on its current item.
			final Fans item = getItem(position);
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.activity_fans_layout_item, null);
			}
			ImageView fans_headimg = ViewHolder.get(convertView,
					R.id.fans_headimg);
			TextView fans_name = ViewHolder.get(convertView, R.id.fans_name);
			TextView fans_pets = ViewHolder.get(convertView, R.id.fans_pets);
			ImageView fans_attent = ViewHolder.get(convertView,
					R.id.fans_attent);
			fans_name.setText(item.userName);
			// An empty dog name clears the text so a recycled row does not show the previous pet.
			if (!Tools.isEmpty(item.dogName))
				fans_pets.setText("狗狗:" + item.dogName);
			else
				fans_pets.setText("");
			ImageLoader.displayImage(context, item.headPic, fans_headimg);
			fans_attent.setImageResource(R.drawable.icon_fans_cancel_attent);
			fans_attent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(AttentActivity.this)
							.setMessage("确定取消关注吗?")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									cancelFollowTask = new CancelFollowTask(new OnPostResultListener<FansModel>() {

												@Override
												public void onPostResult(
														FansModel result) {
													// Only a result of "1" toasts and reloads the list;
													// any other outcome is silent.
													if (result != null
															&& "1".equals(result.result)) {
														ToastUtil.toast("取消关注成功");
														onRefresh();
													}
												}
											});
									cancelFollowTask
											.execute(UriUtil.cancelFollow(
													spManager.getUser().id,
													item.followId));
								}
							})
							.setNegativeButton("取消", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).show();

				}
			});
			fans_headimg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putInt("data", item.followId);
					goToOthers(UserDynamicActivity.class, bundle);
				}
			});
			return convertView;
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Skipped before the first load has finished, since datas is still null then.
		if (datas != null) {
			onRefresh();
		}
	}

	@Override
	public void onRealItemClick(AdapterView<?> parent, View view,
			int realPosition, long id) {
		// realPosition indexes getItems directly and leads to the same screen as the avatar click.
		Bundle bundle = new Bundle();
		bundle.putInt("data", getItems().get(realPosition).followId);
		goToOthers(UserDynamicActivity.class, bundle);
	}

}
