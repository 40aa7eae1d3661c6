/*
 * Shows two entry tiles: one opens a door-to-door service screen and the other opens a business
 * list. Their images and captions come from a banner request started in onCreate. When the request
 * finishes, its result replaces the model, the first banner entry fills the first tile and the
 * second entry, if there is one, fills the second. If the screen was opened with an isPush extra
 * equal to 1, leaving it by the title back icon or the back key calls exitPushActivity first.
 */
package com.cn.calralor.android.homepage.ggfw;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.gbuy.GBusinessAllActivity;
import com.cn.calralor.android.homepage.doortodoor.DoorToDoorServiceActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.entity.DGCXBannerModel;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.DGCXBannerTask;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

/**
 * Describe: 狗狗到家界面、商家列表界面
 */
public class DogServiceListActivity extends BaseActivity {

	private ImageView to_door_iv, store_iv;
	private TextView to_door_tv, store_tv;

	private DGCXBannerModel dgcxBannerModel;
	private DGCXBannerTask dgcxBannerTask;
	/**
	 * Starts at 0, so the isPush == 1 checks stay false when the intent carries no such extra.
	 */
	private Integer isPush = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getIntent().getExtras();
		// The cast expects the extra to have been stored as an Integer; any other boxed type
		// throws ClassCastException here.
		if (b != null && b.containsKey("isPush"))
			isPush = (Integer) b.get("isPush");
		setContentView(R.layout.activity_dog_service_new_layout);
		dgcxBannerModel = new DGCXBannerModel();
		// initView must run before initData so the tile views are found before the result callback
		// writes into them.
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The task is only created in initData, so the null check covers a destroy that happens
		// before it exists.
		if(dgcxBannerTask != null)
			dgcxBannerTask.cancel(true);
	}

	private void initData() {
		dgcxBannerTask = new DGCXBannerTask(new OnPostResultListener<DGCXBannerModel>() {
			@Override
			public void onPostResult(DGCXBannerModel result) {
				dgcxBannerModel = result;
				// A null result, a null or empty list, or a null first entry leaves both tiles as
				// the layout drew them.
				if (result != null && result.bannerList != null && !result.bannerList.isEmpty() && result.bannerList.get(0) != null) {
					if (result.bannerList != null) {
						imageLoader.displayImage(result.bannerList.get(0).photoSrc, to_door_iv);
						to_door_tv.setText(result.bannerList.get(0).name);
					}
					// The second tile is filled only when there are at least two entries; for
					// example, a one-entry list fills only the door tile.
					if (result.bannerList.size() > 1 && result.bannerList.get(1) != null) {
						imageLoader.displayImage(result.bannerList.get(1).photoSrc, store_iv);
						store_tv.setText(result.bannerList.get(1).name);
					}
				}
			}
		});
		dgcxBannerTask.execute(UriUtil.getDGCXBannerList(1));
	}

	private void initView() {
		initTitle();
		FrameLayout to_door_layout = (FrameLayout) findViewById(R.id.to_door_layout);
		to_door_iv = (ImageView) findViewById(R.id.to_door_iv);
		to_door_tv = (TextView) findViewById(R.id.to_door_tv);
		to_door_layout.setOnClickListener(this);

		FrameLayout store_layout = (FrameLayout) findViewById(R.id.store_layout);
		store_iv = (ImageView) findViewById(R.id.store_iv);
		store_tv = (TextView) findViewById(R.id.store_tv);
		store_layout.setOnClickListener(this);
	}

	private void initTitle() {
		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.common_title_layout);
		titleLayout.findViewById(R.id.title_left_icon).setOnClickListener(this);
		TextView centerText = (TextView) titleLayout.findViewById(R.id.title_center_text);
		centerText.setText(UIUtils.getString(R.string.ggfw));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.title_left_icon:
				if(isPush == 1)
					exitPushActivity();
				finish();
				break;
			case R.id.to_door_layout:
				goToOthers(DoorToDoorServiceActivity.class);
				break;
			case R.id.store_layout:
				goToOthers(GBusinessAllActivity.class);
				break;
		}
	}

	@Override
	public void onBackPressed() {
		if(isPush == 1)
			exitPushActivity();
		super.onBackPressed();
	}
}
