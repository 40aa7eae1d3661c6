package com.cn.calralor.account;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.common.NewSelPhotosActivity;

import com.cn.calralor.testing.AppTestCase;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * AppTestCase whose screens are closed after each test, so that a screen of one test (still
 * registered on the EventBus) does not answer the events of the next one.
 */
public abstract class JobTestCase extends AppTestCase {

	private final List<ActivityController<?>> opened = new ArrayList<>();
	private File uploads;

	/** The upload stand-in copies into this test's folder, so that a test can wait for its uploads. */
	@Before
	public final void uploadFolder() {
		uploads = new File(data.getRoot(), "upyun");
		System.setProperty("upyun.dir", uploads.getPath());
	}

	/** Waits until the upload stand-in has copied one more file and its answer has reached the screen. */
	protected void awaitUpload() {
		final int before = count(uploads);
		final int[] seen = {0};
		waitFor(() -> count(uploads) > before && seen[0]++ > 1);
	}

	private static int count(File dir) {
		File[] files = dir.listFiles();
		int n = 0;
		for (File file : files == null ? new File[0] : files) {
			n += file.isDirectory() ? count(file) : 1;
		}
		return n;
	}

	protected <T extends Activity> T open(Class<T> activity) {
		return open(activity, new Intent(RuntimeEnvironment.getApplication(), activity));
	}

	/** Starts the screen as AppTestCase.start does, and keeps it to close it after the test. */
	protected <T extends Activity> T open(Class<T> activity, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
		opened.add(controller);
		settle();
		return controller.get();
	}

	/** Leaves the opened screen and comes back to it (as after a screen opened from it closes). */
	protected void comeBack(Activity activity) {
		for (ActivityController<?> controller : opened) {
			if (controller.get() == activity) {
				controller.pause().stop().restart().start().resume();
			}
		}
		settle();
	}

	/** Taps the view and runs what the tap posts (ButterKnife takes the next tap only after that). */
	protected static void click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public final void closeScreens() {
		for (int i = opened.size() - 1; i >= 0; i--) {
			ActivityController<?> controller = opened.get(i);
			try {
				controller.pause().stop().destroy();
			} catch (RuntimeException alreadyGone) {
				// finished and destroyed by the test itself
			}
		}
		opened.clear();
		System.clearProperty("upyun.dir");
	}

	/** Taps the head picture, picks "相册" and answers the picker with a file (and waits for its upload). */
	protected void pickPicture(Activity activity, boolean uploaded) throws Exception {
		click(activity.findViewById(R.id.iv_head));
		AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
		choice.getListView().performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(NewSelPhotosActivity.class.getName(), picker.getComponent().getClassName());
		File photo = File.createTempFile("photo", ".jpg");
		Files.write(photo.toPath(), new byte[] {1, 2, 3});
		ArrayList<String> paths = new ArrayList<>();
		paths.add(photo.getPath());
		Intent result = new Intent();
		result.putExtra(NewSelPhotosActivity.KEY_RESULT_ITEMS, paths);
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, result);
		if (uploaded) {
			awaitUpload();
		} else {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Hands the result that the screen (started by the caller with the intent) finished with back to the caller. */
	protected void returnResult(Activity caller, Intent started, Activity screen) {
		shadowOf(caller).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		settle();
	}

	/** Taps the row of a picker list (kinds, brands) that shows the text. */
	protected static void pickRow(Activity list, String text) {
		click((View) find(list.getWindow().getDecorView(), text).getParent());
	}

	/** Taps the picker dialog's confirm button. */
	protected static void confirm(Dialog picker) {
		View submit = find(picker.getWindow().getDecorView(), "确定");
		assertNotNull(submit);
		click(submit);
	}

	/** The view under the given one whose text is the given text, or null. */
	protected static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Turns the picker's first wheel to the item and confirms. */
	protected static void choose(Dialog picker, int item) {
		NumberPicker wheel = findWheel(picker.getWindow().getDecorView());
		wheel.setValue(item);
		confirm(picker);
	}

	private static NumberPicker findWheel(View view) {
		if (view instanceof NumberPicker) {
			return (NumberPicker) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				NumberPicker found = findWheel(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
