/*
 * Lets the user pick a dog kind from a list sorted by pinyin, with a side-bar index, and hands the
 * choice back to JoinSptsPartyActivity. onCreate shows the list cached in shared preferences at
 * once, then compares the server's update time with the stored one. If the times differ it fetches
 * the list again. With no cached list it fetches and then shows the result. fill builds the sorted
 * name array on a background thread and wires the adapter, the index overlay and the item clicks
 * once that finishes. onDestroy removes the overlay and cancels the three tasks.
 */
package com.cn.calralor.android.homepage.travel;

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

public class SelDogTypeActivity extends BaseActivity {
	private ListView lvContact;
	private SideBar indexBar;
	private WindowManager mWindowManager;
	private TextView mDialogText;
	private String[] dogTypeName;
	private PinYinAdapter pinYinAdapter;
	private BaseAsyncTask<Void> task;
	private GetBloodListTask getBloodListTask;
	private GetDataUpdateTimeTask getDataUpdateTimeTask;
	/**
	 * Holds the server update time between the time check and the list fetch, and is cleared once
	 * that time has been saved.
	 */
	private DataUpdateTimeRes pendingTimeRes;
	/**
	 * Read once when the activity is created; a null here means no list is cached and decides
	 * which branch onCreate takes.
	 */
	private BloodListModel model = MyApplication.getInstance().sharedPreferencesFactory.getBloodListModel();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dog_type2);
		mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		lvContact = (ListView) findViewById(R.id.lvContact);
		indexBar = (SideBar) findViewById(R.id.sideBar);

		if (model != null) {
			fill();
			getDataUpdateTimeTask = new GetDataUpdateTimeTask(new OnPostResultListener<DataUpdateTimeRes>() {
				@Override
				public void onPostResult(DataUpdateTimeRes result) {
					if (result != null) {
						if (result.time != MyApplication.getInstance().sharedPreferencesFactory.getBloodListTime()) {
							// The new time is stored only after the fetch succeeds, so a failed fetch
							// is retried on the next visit.
							pendingTimeRes = result;
							// With isRefresh false the fetched list is not put on screen during
							// this visit; the cached list stays displayed.
							getServerData(false);
						}
					}
				}
			});
			getDataUpdateTimeTask.execute(UriUtil.getAllDogUpdateTime());
		} else {
			// Nothing is cached, so the fetched list is assigned to model and displayed once it
			// arrives.
			getServerData(true);
		}
	}

	void getServerData(final boolean isRefresh) {
		getBloodListTask = new GetBloodListTask(new OnPostResultListener<BloodListModel>() {
			@Override
			public void onPostResult(BloodListModel result) {
				// A null or unsuccessful result leaves both the stored time and the screen
				// unchanged.
				if (result != null && result.isSuccess()) {
					if (pendingTimeRes != null) {
						MyApplication.getInstance().sharedPreferencesFactory.saveBloodListTime(pendingTimeRes.time);
						pendingTimeRes = null;
					}
					if (isRefresh) {
						model = result;
						fill();
					}
				}
			}
		});
		getBloodListTask.execute();
	}

	/**
	 * Only called once model is non-null, because initData reads model.dogsList on the background
	 * thread.
	 */
	void fill() {
		mProgressBar.show();
		task = new BaseAsyncTask<Void>(new OnPostResultListener<Void>() {
			@Override
			public void onPostResult(Void result) {
				mProgressBar.dismiss();
				indexBar.setListView(lvContact);
				// The overlay letter view is added straight to the WindowManager rather than to
				// the layout, so onDestroy has to remove it by hand.
				mDialogText = (TextView) LayoutInflater.from(SelDogTypeActivity.this).inflate(R.layout.list_position, null);
				mDialogText.setVisibility(View.INVISIBLE);
				WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
						 WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
				mWindowManager.addView(mDialogText, mLayoutParams);
				indexBar.setTextView(mDialogText);

				pinYinAdapter = new PinYinAdapter(SelDogTypeActivity.this, dogTypeName);
				lvContact.setAdapter(pinYinAdapter);

				lvContact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
											long id) {
						// The adapter was built from the same sorted array, so the row position
						// indexes the shown name directly.
						String dogType = dogTypeName[position];
						Bundle bundle = new Bundle();
						bundle.putString("data", dogType);
						backForResult(JoinSptsPartyActivity.class, bundle, RESULT_CANCELED);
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
		dogTypeName = new String[model.dogsList.size()];
		for (int i = 0; i < model.dogsList.size(); i++) {
			dogTypeName[i] = model.dogsList.get(i).dogKind;
		}
		// Sorting happens after the copy, so the list order follows Pinyin_Comparator, not the
		// server order.
		Arrays.sort(dogTypeName, new Pinyin_Comparator());
	}

	@Override
	protected void onDestroy() {
		// removeView can throw if the overlay was never attached, so the exception is ignored and
		// the tasks are still cancelled.
		try {
			if (mWindowManager != null && mDialogText != null)
				mWindowManager.removeView(mDialogText);
		} catch (Exception e) {
		}
		if (task != null)
			task.cancel(true);
		if (getDataUpdateTimeTask != null)
			getDataUpdateTimeTask.cancel(true);
		if (getBloodListTask != null)
			getBloodListTask.cancel(true);
		super.onDestroy();
	}
}
