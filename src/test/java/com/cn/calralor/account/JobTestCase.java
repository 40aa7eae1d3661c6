package com.cn.calralor.account;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.NumberPicker;

import com.cn.calralor.R;
import com.cn.calralor.android.common.NewSelPhotosActivity;

import com.cn.calralor.testing.AppTestCase;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** AppTestCase with the account and pet screens' shared steps: photo pick and upload, pickers, results. */
public abstract class JobTestCase extends AppTestCase {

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

	/** Leaves the started screen and comes back to it (as after a screen opened from it closes). */
	protected void comeBack(Activity activity) {
		Instrumentation host = InstrumentationRegistry.getInstrumentation();
		host.callActivityOnPause(activity);
		host.callActivityOnStop(activity);
		host.callActivityOnRestart(activity);
		host.callActivityOnStart(activity);
		host.callActivityOnResume(activity);
		settle();
	}

	/** Taps the view and runs what the tap posts (ButterKnife takes the next tap only after that). */
	protected static void click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public final void uploadFolderOff() {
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

	/** Turns the picker's first wheel to the item and confirms. */
	protected static void choose(Dialog picker, int item) {
		NumberPicker wheel = find(picker.getWindow().getDecorView(), NumberPicker.class);
		wheel.setValue(item);
		confirm(picker);
	}
}
