package com.cn.calralor.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.entity.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/**
 * Base of the job tests: the app (MyApplication from the manifest) talks to the stand-in server, which
 * answers from this test's own data folder; helpers start screens as the program does, let the main
 * looper and the background requests run, and read what a screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	@Rule
	public TemporaryFolder data = new TemporaryFolder();

	protected StubServer server;
	/** The screens the test started, oldest first; each test closes its own. */
	private final List<ActivityController<?>> opened = new ArrayList<>();

	@Before
	public final void startServer() throws Exception {
		// ButterKnife takes one click at a time: a click clears a static flag and posts its reset to the main
		// looper; a test that ended right after a click (the looper is reset between tests) would leave every
		// later bound click swallowed
		Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
		enabled.setAccessible(true);
		enabled.setBoolean(null, true);
		server = StubServer.start(data.getRoot());
		System.setProperty("server.url", server.baseUrl());
		// the user allows what the app asks for
		android.app.Application app = RuntimeEnvironment.getApplication();
		String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(),
				android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
		shadowOf(app).grantPermissions(asked);
	}

	@After
	public final void stopServer() {
		// runs what the last click left queued (ButterKnife re-enables clicks in a posted runnable)
		shadowOf(Looper.getMainLooper()).idle();
		// closes the screens, last first, as the user leaving them (some unregister from the event bus,
		// some stop their timers or clear a flag in finish())
		for (int i = opened.size() - 1; i >= 0; i--) {
			ActivityController<?> controller = opened.get(i);
			if (!controller.get().isDestroyed()) {
				try {
					controller.get().finish();
					controller.pause().stop().destroy();
				} catch (RuntimeException alreadyGone) {
					// a screen that finished itself may refuse a step it has already taken
				}
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		System.clearProperty("server.url");
		if (server != null) {
			server.stop();
		}
	}

	/** The server answers the request path (e.g. "pet/home/startBanner.html") with this body. */
	protected void answer(String path, String body) throws IOException {
		File file = new File(data.getRoot(), path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));
	}

	/** The server answers each path with the file of that path in the part's start data (src/test/resources/start/PART). */
	protected void answerFromStart(String part, String... paths) throws IOException {
		for (String path : paths) {
			try (InputStream in = AppTestCase.class.getResourceAsStream("/start/" + part + "/" + path)) {
				if (in == null) {
					throw new IOException("no start data " + part + "/" + path);
				}
				answer(path, new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		}
	}

	/** Logs a user in, as the login screen leaves it. */
	protected User login(int id, String name) {
		User user = new User();
		user.id = id;
		user.name = name;
		MyApplication.getInstance().sharedPreferencesFactory.saveUser(user);
		return user;
	}

	/** Logs a user in whose profile is complete (name, head picture), as posting, comments and walks need. */
	protected User loginComplete(int id, String name) {
		User user = login(id, name);
		user.headPic = "head" + id + ".jpg";
		MyApplication.getInstance().sharedPreferencesFactory.saveUser(user);
		return user;
	}

	protected <T extends Activity> T start(Class<T> activity) {
		return start(activity, new Intent(RuntimeEnvironment.getApplication(), activity));
	}

	/** Creates, starts and resumes the activity, then lets it load. */
	protected <T extends Activity> T start(Class<T> activity, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(activity, intent);
		opened.add(controller);
		T started = controller.setup().get();
		settle();
		return started;
	}

	/** Runs the main looper, with time for background requests, until the condition holds (at most 10 s). */
	protected boolean waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
		return false;
	}

	/** Lets the screen run until every request it sent has been answered and the looper is idle. */
	protected void settle() {
		int seen = -1;
		long quietSince = System.currentTimeMillis();
		long end = quietSince + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			int now = server.requests().size();
			if (now != seen) {
				seen = now;
				quietSince = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - quietSince > 300) {
				break;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The requests the server received for this path (without query), oldest first. */
	protected List<StubServer.Request> requests(String path) {
		List<StubServer.Request> found = new ArrayList<>();
		for (StubServer.Request request : server.requests()) {
			if (request.path.equals("/" + path) || request.path.equals(path)) {
				found.add(request);
			}
		}
		return found;
	}

	/** The activity started last, or null; each call takes one, newest first. */
	protected Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Every activity started since the last call, oldest first. */
	protected List<Intent> allStarted() {
		List<Intent> started = new ArrayList<>();
		Intent intent;
		while ((intent = nextStarted()) != null) {
			started.add(0, intent);
		}
		return started;
	}

	/** The texts shown under the view, top to bottom. */
	protected static List<String> shownTexts(View view) {
		List<String> texts = new ArrayList<>();
		collect(view, texts);
		return texts;
	}

	protected static List<String> shownTexts(Activity activity) {
		return shownTexts(activity.getWindow().getDecorView());
	}

	/** The texts a list row shows, top to bottom (the row need not be attached). */
	protected static List<String> rowTexts(View row) {
		List<String> texts = new ArrayList<>();
		collect(row, texts);
		return texts;
	}

	/** The first shown TextView under the view with exactly this text (trimmed), or null. */
	protected static TextView find(View view, String text) {
		if (hidden(view)) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = find(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The first view of that type under the view (the view itself included), or null. */
	protected static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Not shown: gone or invisible, or inside a hidden parent on screen (a row not attached counts as shown). */
	private static boolean hidden(View view) {
		return view.getVisibility() != View.VISIBLE || view.getParent() != null && !view.isShown() && view.isAttachedToWindow();
	}

	private static void collect(View view, List<String> texts) {
		if (hidden(view)) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				texts.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
