package com.cn.calralor.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.MainActivity;
import com.cn.calralor.dialog.LoadingDialog;
import com.cn.calralor.utils.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Root of the app's screens (BaseActivity extends it).
 * <p>
 * Navigation: goToOthers* start a screen and pass the bundle as the "intentData" extra; the started
 * screen receives it in initIntentData before its onCreate goes on. A result comes back to
 * onActivityResult(int, int, Bundle) as the result intent's extras.
 * <p>
 * Load state: a screen whose isChangeViewStatus() is true gets its content wrapped in a container,
 * and changeViewState shows a loading, failed or no-network view over the content (below the title
 * bar); the failed and no-network views call loadData() when tapped.
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * The extra under which goToOthers passes its bundle.
	 */
	public static final String INTENT_DATA = "intentData";

	public enum LoadResult {
		LOAD_SUCCESS, LOAD_FAIL, NO_NET, LOADING
	}

	protected final String TAG = getClass().getSimpleName();

	public LoadingDialog mProgressBar;

	public ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * True until the screen is left for the first time (onPause), so a reload when it comes back
	 * can skip the blocking progress dialog.
	 */
	protected boolean isFirst = true;

	/**
	 * Set false before super.onCreate for a screen whose content must not be wrapped in the load
	 * state container (e.g. a full-screen gallery).
	 */
	protected boolean isHasContainer = true;

	private FrameLayout stateLayout;
	private View stateLoadingView, stateFailView, stateNoNetView;
	private View watchedTitleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mProgressBar = new LoadingDialog(this);
		initIntentData(getIntentData(getIntent()));
	}

	/**
	 * The bundle given to goToOthers, or the intent's own extras when it was started without one
	 * (a push, PageJumpHelp or a plain intent); an empty bundle when there are none.
	 */
	protected Bundle getIntentData(Intent intent) {
		Bundle bundle = null;
		if (intent != null) {
			bundle = intent.getBundleExtra(INTENT_DATA);
			if (bundle == null) {
				bundle = intent.getExtras();
			}
		}
		return bundle != null ? bundle : new Bundle();
	}

	/**
	 * Receives the data the screen was started with, before the subclass's onCreate continues.
	 */
	protected void initIntentData(Bundle bundle) {
	}

	/**
	 * Whether this screen switches between its content and the loading/failed/no-network views
	 * through changeViewState.
	 */
	public boolean isChangeViewStatus() {
		return false;
	}

	/**
	 * Starts (or restarts) the screen's data load. The base only checks the network and shows the
	 * no-network view without one; subclasses call super and then request their data.
	 */
	public void loadData() {
		if (!Tools.isConnectNet(this)) {
			changeViewState(LoadResult.NO_NET);
		}
	}

	@Override
	public void onClick(View v) {
		// Screens that register themselves as click listener override this.
	}

	@Override
	protected void onPause() {
		super.onPause();
		isFirst = false;
	}

	@Override
	protected void onDestroy() {
		if (mProgressBar != null) {
			mProgressBar.dismiss();
		}
		super.onDestroy();
	}

	// ------------------------------------------------------------------ content and load state

	@Override
	public void setContentView(int layoutResID) {
		if (isHasContainer && isChangeViewStatus()) {
			setContentView(LayoutInflater.from(this).inflate(layoutResID, new FrameLayout(this), false));
		} else {
			super.setContentView(layoutResID);
		}
	}

	@Override
	public void setContentView(View view) {
		if (isHasContainer && isChangeViewStatus()) {
			FrameLayout root = new FrameLayout(this);
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			root.addView(view, lp != null ? new FrameLayout.LayoutParams(lp.width, lp.height)
					: new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			stateLayout = new FrameLayout(this);
			stateLayout.setBackgroundResource(R.color.background);
			stateLayout.setClickable(true);
			stateLayout.setVisibility(View.GONE);
			root.addView(stateLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			super.setContentView(root);
		} else {
			stateLayout = null;
			super.setContentView(view);
		}
	}

	/**
	 * Shows the content (LOAD_SUCCESS) or covers it with the loading, failed or no-network view.
	 * Does nothing for screens that do not change view status.
	 */
	public void changeViewState(LoadResult result) {
		if (stateLayout == null || result == null) {
			return;
		}
		if (result == LoadResult.LOAD_SUCCESS) {
			stateLayout.setVisibility(View.GONE);
			return;
		}
		View stateView;
		if (result == LoadResult.LOADING) {
			if (stateLoadingView == null) {
				ProgressBar progressBar = new ProgressBar(this);
				FrameLayout frame = new FrameLayout(this);
				frame.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
				stateLoadingView = frame;
			}
			stateView = stateLoadingView;
		} else if (result == LoadResult.NO_NET) {
			if (stateNoNetView == null) {
				stateNoNetView = LayoutInflater.from(this).inflate(R.layout.lib_view_no_net, stateLayout, false);
				stateNoNetView.setOnClickListener(reloadListener);
			}
			stateView = stateNoNetView;
		} else {
			if (stateFailView == null) {
				TextView tv = new TextView(this);
				tv.setText("加载失败，点击重试");
				tv.setGravity(Gravity.CENTER);
				tv.setOnClickListener(reloadListener);
				stateFailView = tv;
			}
			stateView = stateFailView;
		}
		stateLayout.removeAllViews();
		stateLayout.addView(stateView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		placeBelowTitle();
		stateLayout.setVisibility(View.VISIBLE);
	}

	private final View.OnClickListener reloadListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			loadData();
		}
	};

	/**
	 * Keeps the title bar (the parent of title_left_icon) uncovered, so the back icon stays usable
	 * while a state view is shown.
	 */
	private void placeBelowTitle() {
		View backIcon = findViewById(R.id.title_left_icon);
		if (backIcon == null || !(backIcon.getParent() instanceof View)) {
			return;
		}
		final View titleBar = (View) backIcon.getParent();
		// When the back icon sits directly in the content root there is no separate title bar.
		if (titleBar == stateLayout.getParent() || titleBar.getParent() == stateLayout.getParent()) {
			return;
		}
		if (watchedTitleBar != titleBar) {
			watchedTitleBar = titleBar;
			titleBar.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(View v, int left, int top, int right, int bottom,
										   int oldLeft, int oldTop, int oldRight, int oldBottom) {
					updateStateTop(titleBar);
				}
			});
		}
		updateStateTop(titleBar);
	}

	private void updateStateTop(View titleBar) {
		if (stateLayout == null) {
			return;
		}
		int[] titleLoc = new int[2];
		int[] rootLoc = new int[2];
		titleBar.getLocationInWindow(titleLoc);
		((View) stateLayout.getParent()).getLocationInWindow(rootLoc);
		int top = Math.max(0, titleLoc[1] - rootLoc[1] + titleBar.getHeight());
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) stateLayout.getLayoutParams();
		if (lp.topMargin != top) {
			lp.topMargin = top;
			stateLayout.setLayoutParams(lp);
		}
	}

	// ------------------------------------------------------------------ navigation

	public void goToOthers(Class<?> cls) {
		goToOthers(cls, null);
	}

	public void goToOthers(Class<?> cls, Bundle bundle) {
		startActivity(buildIntent(cls, bundle));
	}

	/**
	 * Starts the screen and finishes this one.
	 */
	public void goToOthersF(Class<?> cls) {
		goToOthersF(cls, null);
	}

	public void goToOthersF(Class<?> cls, Bundle bundle) {
		goToOthers(cls, bundle);
		finish();
	}

	public void goToOthersForResult(Class<?> cls, Bundle bundle, int requestCode) {
		startActivityForResult(buildIntent(cls, bundle), requestCode);
	}

	/**
	 * Returns to the screen that started this one: the bundle becomes the result's extras (read
	 * there in onActivityResult(int, int, Bundle)), and this screen finishes.
	 */
	public void backForResult(Class<?> cls, Bundle bundle, int resultCode) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		setResult(resultCode, intent);
		finish();
	}

	/**
	 * Goes back to the given screen further down the stack, closing every screen above it.
	 */
	public void upToHome(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * For a screen opened from a push: when it is left and the app's main screen is not open, the
	 * main screen is started so the user does not drop out of the app.
	 */
	public void exitPushActivity() {
		if (!MainActivity.isMainActivityOpen) {
			goToOthers(MainActivity.class);
		}
	}

	private Intent buildIntent(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtra(INTENT_DATA, bundle);
		}
		return intent;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A request started by a fragment carries its index in the upper bits; the fragment has
		// received it through super.
		if ((requestCode & 0xffff0000) != 0) {
			return;
		}
		onActivityResult(requestCode, resultCode, data != null ? data.getExtras() : null);
	}

	/**
	 * The result of goToOthersForResult, with the result intent's extras.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
	}

	/**
	 * Puts the fragment into the container, optionally on the back stack.
	 */
	public void replaceFragment(int containerId, Fragment fragment, boolean isAddToBackStack) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(containerId, fragment);
		if (isAddToBackStack) {
			transaction.addToBackStack(null);
		}
		transaction.commitAllowingStateLoss();
	}

	// ------------------------------------------------------------------ soft keyboard

	public void showInputWindow(final EditText editText) {
		if (editText == null) {
			return;
		}
		editText.requestFocus();
		editText.post(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
				}
			}
		});
	}

	public void hideInputWindow() {
		View focus = getCurrentFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(focus != null ? focus.getWindowToken()
					: getWindow().getDecorView().getWindowToken(), 0);
		}
	}
}
