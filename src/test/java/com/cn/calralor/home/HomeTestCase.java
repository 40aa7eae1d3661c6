package com.cn.calralor.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.cn.calralor.testing.AppTestCase;
import com.lzy.okgo.OkGo;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.Dispatcher;

/** The home part's tests answer from the start data folder (src/test/resources/start/home). */
public abstract class HomeTestCase extends AppTestCase {

	private final List<ActivityController<?>> started = new ArrayList<>();

	/** As AppTestCase starts it, kept so that the test's end closes it (its fragments leave the event bus). */
	@Override
	protected <T extends Activity> T start(Class<T> activity, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
		started.add(controller);
		settle();
		return controller.get();
	}

	/** Closes the screens the test started, last first, and drops the search keys left on the bus. */
	@After
	public final void closeScreens() {
		for (int i = started.size() - 1; i >= 0; i--) {
			ActivityController<?> controller = started.get(i);
			if (!controller.get().isDestroyed()) {
				controller.pause().stop().destroy();
			}
		}
		EventBus.getDefault().removeAllStickyEvents();
	}

	/**
	 * As AppTestCase settles, and also waits while a request is still on its way: queued on the main
	 * looper, in the HTTP client, or in a loader's or task's background thread. (The first request
	 * after the sandbox starts can take longer than the quiet time alone allows.)
	 */
	@Override
	protected void settle() {
		long end = System.currentTimeMillis() + 10000;
		do {
			super.settle();
		} while (requestsUnderway() && System.currentTimeMillis() < end);
	}

	private static boolean requestsUnderway() {
		Dispatcher http = OkGo.getOkHttpClient().dispatcher();
		return !shadowOf(Looper.getMainLooper()).isIdle()
				|| http.runningCallsCount() + http.queuedCallsCount() > 0
				|| busy(AsyncTask.THREAD_POOL_EXECUTOR)
				|| busy(loaderExecutor());
	}

	private static boolean busy(Executor executor) {
		if (!(executor instanceof ThreadPoolExecutor)) {
			return false;
		}
		ThreadPoolExecutor pool = (ThreadPoolExecutor) executor;
		return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
	}

	/** The executor of the support library's AsyncTaskLoader (ModernAsyncTask, not public). */
	private static Executor loaderExecutor() {
		try {
			Field field = Class.forName("android.support.v4.content.ModernAsyncTask").getDeclaredField("THREAD_POOL_EXECUTOR");
			field.setAccessible(true);
			return (Executor) field.get(null);
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}

	/** Taps the view as a user does: one click, then the screen handles what the click posted. */
	protected static void tap(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Taps the shown text as a user does: the clickable view around it (a button, a cell), or the
	 * row of the list that holds it.
	 */
	protected void tapText(View root, String text) {
		View view = find(root, text);
		AbsListView rows = shownList(root);
		for (int i = 0; view == null && rows != null && i < rows.getCount(); i++) {
			scrollTo(rows, i);
			view = find(root, text);
		}
		if (view == null) {
			throw new AssertionError("nothing shows " + text);
		}
		while (!view.isClickable() && view.getParent() instanceof View) {
			View parent = (View) view.getParent();
			if (parent instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) parent;
				int position = list.getPositionForView(view);
				list.performItemClick(view, position, list.getItemIdAtPosition(position));
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
			view = parent;
		}
		tap(view);
	}

	/** The texts of every row of the first shown list under root, scrolling it row by row. */
	protected List<String> listTexts(View root) {
		AbsListView list = shownList(root);
		if (list == null) {
			throw new AssertionError("no list shown");
		}
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			scrollTo(list, i);
			for (int c = 0; c < list.getChildCount(); c++) {
				for (String text : shownTexts(list.getChildAt(c))) {
					if (!texts.contains(text)) {
						texts.add(text);
					}
				}
			}
		}
		return texts;
	}

	/** Scrolls the list to the row and lets it lay the row out. */
	protected static void scrollTo(AbsListView list, int position) {
		list.setSelection(position);
		// the list lays the row out on one frame, a list inside the row its own rows on the next
		for (int frame = 0; frame < 3; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	private static AbsListView shownList(View view) {
		if (!view.isShown()) {
			return null;
		}
		if (view instanceof AbsListView) {
			return (AbsListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				AbsListView found = shownList(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The server answers the path with the start data's file of that path. */
	protected void answerStart(String path) throws IOException {
		answerFromStart("home", path);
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
