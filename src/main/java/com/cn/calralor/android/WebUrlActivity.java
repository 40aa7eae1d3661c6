/*
 * Shows a web page in a WebView under a title bar, with an optional share button and an optional
 * travel-party sign-up button, all configured from the extras read in initIntentData. onCreate
 * runs initData, initView and initWebView in that order; initWebView depends on the contextWebView
 * that initView looks up. The page's own title replaces titleName, which the share popup uses.
 * Pages can call back into the activity through a JavaScript bridge named "object". The WebView is
 * paused and resumed with the activity, and destroyed with it.
 */
package com.cn.calralor.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.homepage.travel.JoinTravelPartyActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.dialog.SharePopupWindow;
import com.cn.calralor.utils.LogUtils;
import com.cn.calralor.utils.SystemUtil;

import java.lang.reflect.InvocationTargetException;

public class WebUrlActivity extends BaseActivity {
	private WebView contextWebView;
	private WebSettings webSettings;
	private boolean mIsPausePlay;
	private String isUrl;
	private String titleName = "";
	private int isShare;
	private boolean isTravelParty;//是否旅行派对
	private String partyId;//旅行派对ID
	private int partyStatus;//旅行派对状态
	private String shareTitle;


	@Override
	protected void initIntentData(Bundle bundle) {
		//加用户Id
		int userId = 0;
		// When no user is logged in, userId stays 0 and "userId=0" is still appended.
		if(MyApplication.getInstance().sharedPreferencesFactory.isLogin()){
			userId = MyApplication.getInstance().sharedPreferencesFactory.getUser().id;
		}

		isUrl =	bundle.getString("isUrl");

		//只给自家的域名加用户Id
		if(com.cn.calralor.android.webview.WebUrlActivity.isOwnPage(isUrl)){
			// Only own-domain URLs are changed; for user 5, "a.html?x=1" becomes
			// "a.html?x=1&userId=5", "a.html?" becomes "a.html?userId=5", "a.html" becomes
			// "a.html?userId=5", and other URLs are left unchanged.
			if(isUrl.contains(".html?")){
				if(isUrl.endsWith(".html?")){
					isUrl = isUrl + "userId=" + userId;
				}else {
					isUrl = isUrl + "&userId=" + userId;
				}
			}else if(isUrl.endsWith(".html")){
				isUrl = isUrl + "?userId=" + userId;
			}
		}

		titleName = bundle.getString("isTitle");
		isShare = bundle.getInt("isShare");
		isTravelParty = bundle.getBoolean("isTravelParty", false);
		shareTitle=bundle.getString("shareTitle");

		// partyId and partyStatus are read only for travel parties; otherwise they keep their
		// defaults.
		if(isTravelParty){//如果是旅行派对
			partyId = bundle.getString("travelPartyId");
			partyStatus = bundle.getInt("travelPartyStatus");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actiivty_web_view_layout);
		initData();
		initView();
		initWebView();

	}

	private void initData() {
		if(isTravelParty){
			TextView tvSignUp = (TextView) findViewById(R.id.tv_sign_up);
			// Status 2 leaves the button enabled with its layout look; any other status greys it
			// out and disables it, and only 3, 1 and 0 replace its text.
			if(partyStatus != 2){
				tvSignUp.setBackgroundColor(0xF2D9D9D9);
				if(partyStatus == 3){
					tvSignUp.setText("截止报名");
				}else if(partyStatus == 1){
					tvSignUp.setText("已结束");
				}else if(partyStatus == 0){
					tvSignUp.setText("未开始");
				}

				tvSignUp.setClickable(false);
				tvSignUp.setEnabled(false);
			}
			tvSignUp.setVisibility(View.VISIBLE);
			// The listener is attached even for a disabled button, but setEnabled(false) keeps it
			// from firing.
			tvSignUp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Login is checked at click time, so logging in later opens the join screen on
					// the next tap.
					if(MyApplication.getInstance().sharedPreferencesFactory.isLogin()){
						Bundle bundle = new Bundle();
						bundle.putString("id", partyId);
						goToOthers(JoinTravelPartyActivity.class, bundle);
					}else {
						goToOthers(LoginRegisterActivity.class);
					}
				}
			});
		}
	}

	private void initView() {
		findViewById(R.id.title_left_icon).setOnClickListener(this);

		TextView titletext = (TextView) findViewById(R.id.title_center_text);
		titletext.setText(titleName);

		ImageView iv = (ImageView) findViewById(R.id.title_right_iv);
		// Only the exact value 1 shows the share icon.
		if (1 == isShare) {
			iv.setVisibility(View.VISIBLE);
			iv.setImageResource(R.drawable.icon_share);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					showSharePop();
				}
			});
		}
		// URLs containing this path always hide the icon, even when isShare is 1.
		if (isUrl != null && isUrl.contains("gowww/openIndex.html")) {
			iv.setVisibility(View.GONE);
		}
		// Must be assigned here, because initWebView uses it straight away.
		contextWebView = (WebView) findViewById(R.id.context_web);
	}

	/***WEBVIEW初始化配置**/
	private void initWebView() {
		CookieManager.getInstance().setAcceptCookie(true);
		webSettings = contextWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		webSettings.setBuiltInZoomControls(true);
		webSettings.setSaveFormData(true);

		// Appends an app marker and the app version to the default user agent so pages can detect
		// they run inside the app.
		webSettings.setUserAgentString(webSettings.getUserAgentString() + ", DogWhere Android" + SystemUtil.getAppVersion());

		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		// 页面加载完成后再加载图片
		webSettings.setBlockNetworkImage(true);

		// 监听到返回按钮点击事件的时候，会判断WebView是否能否后退
		// 如果能够进行后退，那么就让WebView进行后退的事件
		contextWebView.setOnKeyListener(new android.view.View.OnKeyListener() {
			// Consumes the back key only while the WebView has history; otherwise returns false so
			// the activity's onBackPressed closes the screen.
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK
						&& contextWebView.canGoBack()) {
					contextWebView.goBack(); // goBack()表示返回WebView的上一页面
					return true;
				}
				return false;
			}
		});

		// Pages reach JsInteration as window.object, for example object.share().
		contextWebView.addJavascriptInterface(new JsInteration(), "object");
		contextWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// The popup is created once and then reused, so a title received after the first
				// share does not reach it.
				titleName = title;
				((TextView) findViewById(R.id.title_center_text)).setText(title);
			}

		});
		contextWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Re-enables the images blocked during setup once the page has finished loading.
				webSettings.setBlockNetworkImage(false);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any SSL error cancels the load instead of proceeding.
				handler.cancel();
			}
		});
		contextWebView.requestFocus();
		contextWebView.loadUrl(isUrl);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (contextWebView != null) {
			try {
				// The flag makes onResume resume the WebView only after a pause here; onPause is
				// called through reflection.
				mIsPausePlay = true;
				contextWebView.getClass().getMethod("onPause").invoke(contextWebView, (Object[]) null);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mIsPausePlay && contextWebView != null) {
			try {
				mIsPausePlay = false;
				contextWebView.getClass().getMethod("onResume").invoke(contextWebView, (Object[]) null);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.title_left_icon:
			finish();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// finish() runs before the superclass handling, which would also finish the activity.
		finish();
		super.onBackPressed();
	}

	/** js调用app的类 */
	public class JsInteration {
		@JavascriptInterface
		public void openActivity(String type, String content) {
			// type must be a numeric string; a non-numeric value makes Integer.parseInt throw
			// NumberFormatException.
			Intent intent = PageJumpHelp.jump(MyApplication.getInstance(), Integer.parseInt(type), content, false);
			startActivity(intent);
		}

		@JavascriptInterface
		public void share() {
			showSharePop();
		}
	}

	SharePopupWindow sharePopupWindow;

	void showSharePop() {
		LogUtils.d("share--------");
		// share() is called from the WebView's JavaScript bridge thread, so the popup is built and
		// shown on the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (sharePopupWindow == null) {
					sharePopupWindow = new SharePopupWindow(WebUrlActivity.this, contextWebView,shareTitle, titleName, isUrl,
						"WebUrl:" + titleName);
				}
				sharePopupWindow.show();
			}
		});
	}

	@Override
	protected void onDestroy() {
		try {
			if(sharePopupWindow !=null){
				sharePopupWindow.dismiss();
			}
			// For URLs containing "doggame_app", calls the page's stopBgMusic function before the
			// view is destroyed; run() executes synchronously on the current thread.
			if(isUrl.contains("doggame_app") && contextWebView != null){
				new Runnable() {
					@Override
					public void run() {
						String call = "javascript:stopBgMusic()"; //加载的js文件js方法
						contextWebView.loadUrl(call);
					}
				}.run();
			}
			// Stops any pending load before destroying the view.
			if(contextWebView != null){
				contextWebView.stopLoading();
				contextWebView.destroy();
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		// Called after the cleanup, and whether or not the cleanup threw.
		super.onDestroy();
	}
}
