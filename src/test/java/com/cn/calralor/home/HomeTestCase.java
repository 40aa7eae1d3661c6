package com.cn.calralor.home;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.PopupWindow;

import org.robolectric.RuntimeEnvironment;

import com.cn.calralor.testing.AppTestCase;

import org.junit.Before;

import java.io.IOException;
import java.lang.reflect.Field;
import java.io.InputStream;
import java.util.Scanner;

/** The home part's tests answer from the start data folder (src/test/resources/start/home). */
public abstract class HomeTestCase extends AppTestCase {

	/**
	 * ButterKnife's click listeners take one click at a time: a click clears a static flag and posts
	 * its reset to the main looper. A test that ended right after such a click leaves the flag
	 * cleared (the looper is reset between tests), which would swallow every later bound click.
	 */
	@Before
	public final void enableBoundClicks() throws ReflectiveOperationException {
		Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
		enabled.setAccessible(true);
		enabled.setBoolean(null, true);
	}

	/** Taps the view as a user does: one click, then the screen handles what the click posted. */
	protected static void tap(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The shown view with this text, or the clickable view around it (a row, a cell). */
	protected static View findByText(View root, String text) {
		View found = find(root, text);
		if (found == null) {
			throw new AssertionError("nothing shows " + text);
		}
		View clickable = found;
		while (!clickable.isClickable() && clickable.getParent() instanceof View) {
			clickable = (View) clickable.getParent();
		}
		return clickable.isClickable() ? clickable : found;
	}

	private static View find(View view, String text) {
		if (!view.isShown()) {
			return null;
		}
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

	/** The server answers the path with the start data's file of that path. */
	protected void answerStart(String path) throws IOException {
		try (InputStream in = getClass().getResourceAsStream("/start/home/" + path)) {
			answer(path, new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		}
	}

	/** The popup window shown last. */
	protected static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Lays out a view that no window lays out (a popup's content), so its lists make their rows. */
	protected static void layout(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
	}
}
