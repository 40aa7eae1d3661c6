package com.cn.calralor.courses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn.calralor.android.PageJumpHelp;
import com.cn.calralor.testing.AppTestCase;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

import stubs.server.StubServer;

/**
 * Helpers of the courses part's tests: screens reached the way the program reaches them, taps that
 * let the main looper run, and the start data folder's files as server answers.
 */
public abstract class CoursesTestCase extends AppTestCase {

	/** The server answers the path with the start data folder's file of the same path. */
	protected void answerFromStart(String path) throws IOException {
		answerFromStart("courses", path);
	}

	/** Starts the screen that a server item of this jump type opens (PageJumpHelp). */
	protected <T extends Activity> T jump(Class<T> screen, int type, String content) {
		Intent intent = PageJumpHelp.jump(RuntimeEnvironment.getApplication(), type, content, false);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return start(screen, intent);
	}

	/** Starts the screen and waits until it has asked the server for this path and shown the answer. */
	protected <T extends Activity> T startLoading(Class<T> screen, Intent intent, final String path) {
		final int before = requests(path).size();
		T started = start(screen, intent);
		waitFor(() -> requests(path).size() > before);
		settle();
		assertTrue("no request to " + path, requests(path).size() > before);
		return started;
	}

	/** An intent of this screen with the bundle that goToOthers passes. */
	protected static Intent screen(Class<?> screen, android.os.Bundle data) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("intentData", data);
	}

	/** Starts the screen that the last screen opened, which must be this one. */
	protected <T extends Activity> T follow(Class<T> screen) {
		Intent next = nextStarted();
		assertNotNull("no screen opened", next);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return start(screen, next);
	}

	/** The screen opened last must be this one; its data bundle is returned. */
	protected android.os.Bundle opened(Class<?> screen) {
		Intent next = nextStarted();
		assertNotNull("no screen opened", next);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		android.os.Bundle data = next.getBundleExtra("intentData");
		return data != null ? data : new android.os.Bundle();
	}

	protected void tap(View view) {
		assertTrue("nothing listens to " + view, view.performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Checks a radio button (it has no click listener of its own). */
	protected void choose(View radio) {
		radio.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((android.widget.Checkable) radio).isChecked());
	}

	protected void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/** Taps the view and waits for the request to this path that the tap sends, and for its answer. */
	protected StubServer.Request tapFor(View view, String path) {
		return doFor(() -> tap(view), path);
	}

	/** Does the action and waits for the request to this path that it sends, and for its answer. */
	protected StubServer.Request doFor(Runnable action, final String path) {
		final int before = requests(path).size();
		action.run();
		waitFor(() -> requests(path).size() > before);
		settle();
		List<StubServer.Request> found = requests(path);
		assertTrue("no request to " + path, found.size() > before);
		return found.get(found.size() - 1);
	}

	/** The last request to this path, waiting for one if none came yet. */
	protected StubServer.Request sent(final String path) {
		waitFor(() -> !requests(path).isEmpty());
		settle();
		List<StubServer.Request> found = requests(path);
		assertTrue("no request to " + path, !found.isEmpty());
		return found.get(found.size() - 1);
	}

	/** The row at this position of a list that a popup or a list row holds (laid out first). */
	protected static View rowOf(android.support.v7.widget.RecyclerView list, int position) {
		list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 1000, list.getMeasuredHeight());
		return list.getChildAt(position);
	}

	protected PopupWindow popup() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull("no popup shown", popup);
		return popup;
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
