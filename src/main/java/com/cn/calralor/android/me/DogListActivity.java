/*
 * Shows the user's saved pets as a list, with a footer row for adding a pet. getDatas restarts
 * loader 0, whose background load reads the pets from the app-wide preferences. loadFinished
 * copies the result into data, shows the footer only when fewer than three pets load, then hands
 * the list to the adapter. A listener on the "pref_save_pet" key calls onRefresh, so saving a pet
 * elsewhere reloads this list. The row delete button asks for confirmation and runs DeleteDogTask;
 * onDestroy cancels that task and unregisters the listener.
 */
package com.cn.calralor.android.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.adapter.listviewadapter.DogListAdapter;
import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseSharedPreferences;
import com.cn.calralor.entity.Pet;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.loader.DeleteDogTask;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.refresh.base.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class DogListActivity extends BaseListActivity<Pet, List<Pet>> implements OnItemClickListener<Pet>,SharedPreferences.OnSharedPreferenceChangeListener{

	/**
	 * A new list is built on every load; item clicks index into it by realPosition.
	 */
	private ArrayList<Pet> data;
	private View footerView;
	/**
	 * App-wide preferences object, used both as the loader's data source and as the source of
	 * change callbacks.
	 */
	private BaseSharedPreferences sp = MyApplication.getInstance().sharedPreferencesFactory;
	/**
	 * Kept in a field so onDestroy can cancel a delete that is still running.
	 */
	private DeleteDogTask deleteDogTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dog_list);
		findViewById(R.id.title_left_icon).setOnClickListener(this);
		((TextView)findViewById(R.id.title_center_text)).setText("我的狗狗");
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Pull-to-refresh is turned off, so reloads come only through getDatas and onRefresh.
		mAdapterViewBase.setMode(PullToRefreshBase.Mode.DISABLED);
		mAdapterView.setDivider(new ColorDrawable(UIUtils.getColor(R.color.background)));
		mAdapterView.setDividerHeight(DensityUtil.dip2px(this, 10));
		initFooterView();
		
		// Paired with the unregister in onDestroy, so callbacks stop once the activity is gone.
		sp.registerOnSharedPreferenceChangeListener(this);
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Only the pet-list key reloads the list; every other preference change is ignored.
		if (key.equals("pref_save_pet")) {
			onRefresh();
		}
	}
	
	/**
	 * 添加底部添加选项
	 */
	private void initFooterView() {
		footerView = View.inflate(this, R.layout.footer_dog_list, null);
		footerView.findViewById(R.id.rl_add_dog_info).setOnClickListener(this);
		
		// The footer is added here. loadFinished removes it once three or more pets load, and
		// adds it back when fewer load.
		mAdapterView.addFooterView(footerView);
	}
	
	@Override
	public void onRealItemClick(AdapterView<?> parent, View view, int realPosition, long id) {
		if(data.size() == 0 && realPosition == 1){
		}else{
			// The clicked pet goes to AddDogActivity under the key "info".
			Bundle bundle = new Bundle();
			bundle.putSerializable("info", data.get(realPosition));
			goToOthers(AddDogActivity.class,bundle);
		}
	}
	
	@Override
	protected BaseListAdapter<Pet> getAdapter() {
		// The activity is passed twice, as context and as the OnItemClickListener, so button taps
		// inside a row come back to onItemClick.
		return new DogListAdapter(this,this);
	}

	@Override
	protected void getDatas() {
		// restartLoader, not initLoader, so each call drops the old result and runs
		// loadInBackground again, re-reading the preferences.
		getSupportLoaderManager().restartLoader(0, null, this);
	}

	@Override
	protected void loadFinished(int action, List<Pet> result) {
		data = new  ArrayList<Pet>();
		// With a null result, data stays empty and the footer is left as it was.
		if (result != null) {
			data.addAll(result);
			// Removing the footer first keeps it from being added twice. For example, 2 pets:
			// removed, then added back; 3 pets: removed and left off.
			mAdapterView.removeFooterView(footerView);
			if(result.size() < 3)
				mAdapterView.addFooterView(footerView);
		}
		setDatas(data);
	}

	@Override
	public Loader<List<Pet>> onCreateLoader(int id, Bundle bundle) {
		return new BaseAsyncTaskLoader<List<Pet>>(DogListActivity.this) {
			@Override
			public List<Pet> loadInBackground() {
				// Runs off the main thread and reads the stored pets, not the network.
				return sp.getPet();
			}
		};
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_icon:
			finish();
			break;
			
		case R.id.rl_add_dog_info:
			// Opened without a bundle, unlike an item click, so AddDogActivity gets no pet.
			goToOthers(AddDogActivity.class);
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onItemClick(int position, final Pet item, View v) {
		switch (v.getId()) {
		// Only the delete button is handled; taps on any other view in the row fall through.
		case R.id.btn_delete_img:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("我的狗狗");
			builder.setMessage("是否要删除当前狗狗信息？");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The task gets a null listener, so no result is handled in this activity.
					deleteDogTask = new DeleteDogTask(null);
					// The URL is built from the current user's uuid and the pet's id; item is
					// final so this callback can capture it.
					deleteDogTask.execute(UriUtil.getDeleteDog(sp.getUser().uuid,item.id));
				}
			});
			
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.show();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected View initNoDataView() {
		// A blank view is returned as the no-data view.
		return new View(this);
	}
	
	@Override
	protected void onDestroy() {
		if(deleteDogTask != null){
			deleteDogTask.cancel(true);
		}
		sp.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}
}
