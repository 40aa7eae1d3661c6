/*
 * Base activity that records which activity is in the foreground in a shared static field, makes
 * the title bar's back icon finish the screen, and reports page start and end to Umeng analytics.
 * The foreground reference is set in onCreate and onResume and cleared in onPause, so
 * isAppRunInBackground is true from a pause until the next resume. StatsManager page tracking runs
 * only in subclasses that override isSDMAEPageStatistics to return true.
 */
package com.cn.calralor.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.dialog.SharePopupWindow;
import com.cn.calralor.utils.LogUtils;
import com.telravan.stats.StatsManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

@SuppressLint("Registered")
public class BaseActivity extends BaseFragmentActivity {

	/**
	 * Shared by every activity built on this class; only the most recently created or resumed one
	 * is held here.
	 */
	public static BaseActivity mForegroundActivity = null;

	public String getChineseName() {
		return getClass().getName();

	}

	public boolean isAppRunInBackground() {
		// Because onPause clears the field before the next activity's onResume sets it, this also
		// reads true briefly while switching between two screens.
		return mForegroundActivity == null;
	}
	protected BaseActivity getThisActivity(){
		return this;
	}
	protected void setFullScreen(boolean isFullScreen){
		if(isFullScreen){
			// The fullscreen window attribute and the no-limits layout flag are toggled together,
			// so the content can extend under the system bars while fullscreen.
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(attrs);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}else{
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attrs);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();

		// Set here as well as in onResume so the field is filled before the first resume.
		mForegroundActivity = this;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		View backView = findViewById(R.id.title_left_icon);
		// onPostCreate runs after the subclass's onCreate has set its layout, so a listener the
		// subclass already attached is kept and finish is only the fallback.
		if(backView!=null&&!backView.hasOnClickListeners()){
			backView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	/**
	 * Read during construction, so the application instance must already exist when any activity
	 * is created.
	 */
	public BaseSharedPreferences spManager = MyApplication.getInstance().sharedPreferencesFactory;

	@Override
	protected void onResume() {
		LogUtils.e(getClass().getSimpleName()+"------------onResume");
		super.onResume();
		mForegroundActivity = this;

		// 友盟 启动
		MobclickAgent.onPageStart(getClass().getSimpleName());
		// Paired with onPause in onPause so Umeng can measure session time.
		MobclickAgent.onResume(this);

		if(isSDMAEPageStatistics()){
			StatsManager.onResume(this);//SDK启动
		}

	}

	@Override
	public void onPause() {
		LogUtils.e(getClass().getSimpleName()+"------------onPause");
		super.onPause();

		// 友盟 关闭
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);

		if(isSDMAEPageStatistics()){
			StatsManager.onPause(this);//SDK暂停
		}
		// Cleared after the analytics calls so isAppRunInBackground turns true once no activity is
		// resumed.
		mForegroundActivity = null;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	public void finish() {
		super.finish();
		LogUtils.e("finish-----"+getClass().getName());
	}
	/**默认不进行sdma的页面统计*/
	public boolean isSDMAEPageStatistics(){
		// Subclasses return true to add StatsManager onResume and onPause calls to their
		// lifecycle.
		return false;
	}

	protected SharePopupWindow mSharePopupWindow;


}
