package com.cn.calralor.community;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.cn.calralor.MyApplication;
import com.cn.calralor.entity.User;
import com.cn.calralor.testing.AppTestCase;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * What the community tests share: a tall screen, so that a list shows all of its few rows; a user with a complete profile;
 * screens opened as goToOthers does.
 */
@Config(qualifiers = "w360dp-h1600dp")
abstract class CommunityCase extends AppTestCase {

	private final List<ActivityController<?>> started = new ArrayList<>();

	/** As AppTestCase starts a screen, keeping it so that it is destroyed after the test (its EventBus subscriptions end). */
	@Override
	protected <T extends Activity> T start(Class<T> activity, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
		started.add(controller);
		settle();
		return controller.get();
	}

	/**
	 * ButterKnife lets one click through and enables clicks again by a message to the main looper; a test that ended
	 * between the two (the looper is reset between tests) would leave @OnClick views dead for the next one.
	 */
	@Before
	public final void enableButterKnifeClicks() throws Exception {
		java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
		enabled.setAccessible(true);
		enabled.setBoolean(null, true);
	}

	@After
	public final void destroyStarted() {
		// What the screens left queued runs first (e.g. ButterKnife enabling clicks again after one).
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		for (int i = started.size() - 1; i >= 0; i--) {
			ActivityController<?> controller = started.get(i);
			if (!controller.get().isDestroyed()) {
				// as the user leaving it: finish() runs first (some screens clear a flag there)
				controller.get().finish();
				controller.pause().stop().destroy();
			}
		}
	}

	/** Logs in a user whose profile is complete (name, head picture, sex), as posting and liking need. */
	protected User loginComplete(int id, String name) {
		User user = login(id, name);
		user.headPic = "http://img.example/head" + id + ".jpg";
		MyApplication.getInstance().sharedPreferencesFactory.saveUser(user);
		return user;
	}

	/** The intent goToOthers(cls, bundle) builds. */
	protected static Intent intent(Class<? extends Activity> cls, Bundle bundle) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		intent.putExtra("intentData", bundle);
		return intent;
	}

	/** The first shown view with this text, or null. */
	protected static View textView(View root, String text) {
		if (!root.isShown()) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = textView(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the item of the shown list dialog (AlertDialog.Builder.setItems) that has this text. */
	protected void chooseInDialog(String item) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getListView()
				: ((android.app.AlertDialog) dialog).getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
				list.performItemClick(list.getChildAt(i), i, i);
				settle();
				return;
			}
		}
		throw new AssertionError("no item " + item + " in the dialog");
	}

	/** Taps a button of the shown AlertDialog. */
	protected void pressInDialog(int which) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		(dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
				: ((android.app.AlertDialog) dialog).getButton(which)).performClick();
		settle();
	}

	/** Forgets the screens started so far. */
	protected void nextStartedClear() {
		while (nextStarted() != null) {
		}
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
