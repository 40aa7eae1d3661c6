/*
 * Shows dog breeds as a sorted list with a letter index side bar; picking a breed sends it back to
 * AddDogActivity. The breeds come from a BloodListModel cached in preferences. If a cached model
 * exists, it is shown at once, then the server's update time is checked against the stored one.
 * When they differ, a new list is fetched without redrawing this screen. When there is no cache,
 * the list is fetched and then shown. fill sorts the names on a background task, then wires the
 * side bar, the floating letter overlay and the adapter on the main thread.
 */
package com.cn.calralor.android.me;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.entity.BloodListModel;
import com.cn.calralor.entity.DataUpdateTimeRes;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.GetBloodListTask;
import com.cn.calralor.loader.GetDataUpdateTimeTask;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.pinyin.PinYinAdapter;
import com.cn.calralor.view.pinyin.Pinyin_Comparator;
import com.cn.calralor.view.pinyin.SideBar;

import java.util.Arrays;

/**
 * 选择狗类型界面
 */
public class DogTypeActivity extends BaseActivity {
	/**
	 * Filled by initData on the background thread; the adapter and the click handler read it only
	 * after onPostResult.
	 */
	private String[] dogTypeName;
	private BaseAsyncTask<Void> task;
	private WindowManager mWindowManager;
	private SideBar indexBar;
	private TextView mDialogText;
	private ListView lvContact;
	private PinYinAdapter pinYinAdapter;
	/**
	 * Read once from the cache when the activity is built; null means nothing has been cached yet.
	 */
	private BloodListModel model=MyApplication.getInstance().sharedPreferencesFactory.getBloodListModel();
	private GetDataUpdateTimeTask getDataUpdateTimeTask;
	private GetBloodListTask getBloodListTask;
	/**
	 * Holds the server time between the time check and a successful list fetch, then is cleared.
	 */
	private DataUpdateTimeRes pendingTimeRes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dog_type2);
		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		lvContact = (ListView) findViewById(R.id.lvContact);
		indexBar = (SideBar) findViewById(R.id.sideBar);

		if (model != null) {
			//填充本地数据
			fill();
			//获取服务器最新数据修改时间，与本地进行比较
			getDataUpdateTimeTask=new GetDataUpdateTimeTask(new OnPostResultListener<DataUpdateTimeRes>() {
				@Override
				public void onPostResult(DataUpdateTimeRes result) {
					//服务器数据有更新时，保存新的修改时间
					if (result!=null&&result.time
							!=MyApplication.getInstance().sharedPreferencesFactory.getBloodListTime()) {
						// The new time is stored only after the fetch succeeds, so a failed fetch is
						// retried on the next visit.
						pendingTimeRes = result;
						//自动请求新数据，不需要刷新
						getServerData(false);
					}
				}
			});
			// The callback above compares the returned time with the stored one.
			getDataUpdateTimeTask.execute(UriUtil.getAllDogUpdateTime());
		} else {
			//第一次安装进来，获取最新数据
			getServerData(true);
		}

	}

	/**
	 * isRefresh true需要使用最新数据刷新界面，false不刷新
	 */
	void getServerData(final boolean isRefresh){
		getBloodListTask = new GetBloodListTask(new OnPostResultListener<BloodListModel>(){
			@Override
			public void onPostResult(BloodListModel result) {
				// On a null or failed result, neither the stored time nor the screen changes.
				if(result != null && result.isSuccess()){
					if (pendingTimeRes != null) {
						MyApplication.getInstance().sharedPreferencesFactory.saveBloodListTime(pendingTimeRes.time);
						pendingTimeRes = null;
					}
					// With false, the result is not put into model, so the screen keeps the cached
					// list.
					if (isRefresh) {
						model= result;
						fill();
					}
				}
			}
		});
		getBloodListTask.execute();
	}

	private void fill() {
		// The progress bar stays up until the background sort finishes and the callback dismisses
		// it.
		mProgressBar.show();
		task = new BaseAsyncTask<Void>(new OnPostResultListener<Void>() {
			@Override
			public void onPostResult(Void result) {
				mProgressBar.dismiss();
				// 3.设置SideBar的ListView
				indexBar.setListView(lvContact);

				// 4.初始化用于在列表中间显示大字体字母的TextView
				mDialogText = (TextView) LayoutInflater.from(DogTypeActivity.this).inflate(R.layout.list_position, null);
				mDialogText.setVisibility(View.INVISIBLE);

				// 5.WindowManager设置TextView的一系列属性、然后容器对象mWindowManager对象添加TextView
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
						WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
						WindowManager.LayoutParams.TYPE_APPLICATION,
						WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
								| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
						PixelFormat.TRANSLUCENT);
				// The overlay is added to the window, not to the layout, so onDestroy must remove
				// it.
				mWindowManager.addView(mDialogText, lp);

				// 6.SideBar中添加TextView并设置该TextView
				indexBar.setTextView(mDialogText);

				// 7.设置ListView的Adapter、和点击事件
				pinYinAdapter = new PinYinAdapter(DogTypeActivity.this,
						dogTypeName);


				lvContact.setAdapter(pinYinAdapter);
				lvContact.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View view,
											int position, long arg3) {
						// position indexes the sorted array directly, so the adapter order must
						// match dogTypeName.
						String dogType = dogTypeName[position];
						Bundle bundle = new Bundle();
						bundle.putString("data", dogType);
						backForResult(AddDogActivity.class, bundle, 0);
					}

				});
			}
		}) {
			@Override
			protected Void doInBackground(String... url) {
				initData();
				return null;
			}
		};
		task.execute();
	}

	private void initData() {
		// Sized from dogsList; an empty list gives an empty array and an empty list view.
		dogTypeName = new String[model.dogsList.size()];
		for (int i = 0; i < model.dogsList.size(); i++) {
			dogTypeName[i] = model.dogsList.get(i).dogKind;
		}

		// Sorted in place before the adapter is built, so the list order and the click indexes
		// agree.
		Arrays.sort(dogTypeName, new Pinyin_Comparator());
	}

	@Override
	protected void onDestroy() {
		// 移除附属于Activity的TextView
		try {
			// mDialogText is still null if fill's callback never ran; any error from removeView is
			// swallowed.
			if (mWindowManager != null && mDialogText != null) {
				mWindowManager.removeView(mDialogText);
			}
		} catch (Exception e) {
		}
		// All three tasks are cancelled, so their result callbacks do not run on a destroyed
		// activity.
		if (task != null) {
			task.cancel(true);
		}
		if(getDataUpdateTimeTask!= null){
			getDataUpdateTimeTask.cancel(true);
		}
		if(getBloodListTask != null){
			getBloodListTask.cancel(true);
		}
		super.onDestroy();
	}
}
