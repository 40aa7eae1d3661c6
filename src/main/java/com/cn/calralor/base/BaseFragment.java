package com.cn.calralor.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.cn.calralor.MyApplication;
import com.cn.calralor.dialog.LoadingDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telravan.stats.StatsManager;
import com.umeng.analytics.MobclickAgent;

/**
 * Base of the app's fragments. They live in a BaseActivity (baseActivity) and navigate like it:
 * goToOthers passes the bundle as the "intentData" extra, and a result started from the fragment
 * comes back to onActivityResult(int, int, Bundle) with the result intent's extras.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	public BaseActivity baseActivity;

	protected BaseSharedPreferences spManager = MyApplication.getInstance().sharedPreferencesFactory;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	protected LoadingDialog mProgressBar;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof BaseActivity) {
			baseActivity = (BaseActivity) context;
		}
		mProgressBar = new LoadingDialog(context);
	}

	/**
	 * Page start and end go to the analytics agent, like BaseActivity's; fragments that stay
	 * resumed while hidden (the main tabs) call onResume/onPause themselves when shown and left.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		if (isSDMAEPageStatistics()) {
			StatsManager.onPageStart(getChineseName());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		if (isSDMAEPageStatistics()) {
			StatsManager.onPageEnd(getChineseName());
		}
	}

	/**
	 * Subclasses return true to also report this page to StatsManager, under getChineseName().
	 */
	public boolean isSDMAEPageStatistics() {
		return false;
	}

	public String getChineseName() {
		return getClass().getName();
	}

	@Override
	public void onDestroy() {
		if (mProgressBar != null) {
			mProgressBar.dismiss();
		}
		super.onDestroy();
	}

	public BaseActivity getBaseActivity() {
		return baseActivity;
	}

	@Override
	public void onClick(View v) {
		// Fragments that register themselves as click listener override this.
	}

	public void goToOthers(Class<?> cls) {
		goToOthers(cls, null);
	}

	public void goToOthers(Class<?> cls, Bundle bundle) {
		startActivity(buildIntent(cls, bundle));
	}

	/**
	 * Starts the screen and finishes the hosting activity.
	 */
	public void goToOthersF(Class<?> cls, Bundle bundle) {
		goToOthers(cls, bundle);
		if (getActivity() != null) {
			getActivity().finish();
		}
	}

	public void goToOthersForResult(Class<?> cls, Bundle bundle, int requestCode) {
		startActivityForResult(buildIntent(cls, bundle), requestCode);
	}

	private Intent buildIntent(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(getActivity(), cls);
		if (bundle != null) {
			intent.putExtra(BaseFragmentActivity.INTENT_DATA, bundle);
		}
		return intent;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		onActivityResult(requestCode, resultCode, data != null ? data.getExtras() : null);
	}

	/**
	 * The result of goToOthersForResult, with the result intent's extras.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
	}

	/**
	 * Puts a child fragment into a container of this fragment's view.
	 */
	public void replaceFragment(int containerId, Fragment fragment, boolean isAddToBackStack) {
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		transaction.replace(containerId, fragment);
		if (isAddToBackStack) {
			transaction.addToBackStack(null);
		}
		transaction.commitAllowingStateLoss();
	}
}
