/*
 * Builds the "发现" tab once and routes each of its five tiles to a screen. onCreateView inflates
 * and wires the layout on the first call only, and onClick picks the target activity by view id.
 * The points tile checks the stored login state first. The game tile sends WebUrlActivity a bundle
 * whose URL comes from shared preferences.
 */
package com.cn.calralor.android.explore.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.explore.ExploreListActivity;
import com.cn.calralor.android.explore.PetBaodianActivity;
import com.cn.calralor.android.homepage.market.MarketListActivity;
import com.cn.calralor.android.integral.IntegralListActivity;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.webview.WebUrlActivity;
import com.cn.calralor.base.BaseFragment;

public class ExploreFragment extends BaseFragment {

	/**
	 * Cached view, kept across onCreateView calls.
	 */
	private View rootView;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating and binding only when rootView is null means later onCreateView calls return
		// the same view without adding listeners again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_news_layout, container, false);

			// The back icon is hidden because this screen is a tab.
			rootView.findViewById(R.id.title_left_icon).setVisibility(View.GONE);
			((TextView) rootView.findViewById(R.id.title_center_text)).setText("发现");

			rootView.findViewById(R.id.ll_surrounding).setOnClickListener(this);
			rootView.findViewById(R.id.ll_find).setOnClickListener(this);
			rootView.findViewById(R.id.ll_integral).setOnClickListener(this);
			rootView.findViewById(R.id.ll_game).setOnClickListener(this);
			rootView.findViewById(R.id.ll_baodian).setOnClickListener(this);
		}
		return rootView;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

			case R.id.ll_surrounding:
				goToOthers(MarketListActivity.class);
				break;
			case R.id.ll_find:

				goToOthers(ExploreListActivity.class);
				break;
			case R.id.ll_baodian:
				goToOthers(PetBaodianActivity.class);
				break;

			case R.id.ll_integral:
				// Logged-out users are sent to LoginRegisterActivity instead of the points list.
				if (MyApplication.getInstance().sharedPreferencesFactory.isLogin())
					goToOthers(IntegralListActivity.class);
				else
					goToOthers(LoginRegisterActivity.class);
				break;
			case R.id.ll_game:
				Bundle bundle = new Bundle();

				// The URL is read from shared preferences under "gameUrl" on every tap, so it
				// reflects the latest stored value.
				bundle.putString("isUrl", MyApplication.getInstance().sharedPreferencesFactory.getString("gameUrl"));
				bundle.putInt("isShare", 1);
				bundle.putString("isTitle", "");
				bundle.putString("shareTitle", "戳这里,跟着大罗一起奔跑吧！");
				goToOthers(WebUrlActivity.class, bundle);
				break;

		}
	}

}
