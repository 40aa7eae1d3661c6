package com.cn.calralor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Locale;
import java.util.Properties;
import java.util.function.Predicate;

import stubs.server.StubServer;

/**
 * The start: does the host's part for the app and no more, as a device would.
 *
 * <pre>mvn -q test -Dtest=AppStart -Dserver.data=FOLDER [-Dstart.taps=TEXT|&gt;|FIELD=WORDS,...]</pre>
 *
 * Starts the stand-in server (stubs/server) on a free port of 127.0.0.1 answering from FOLDER, points the
 * app at it (system property "server.url", read by UriUtil.getUriBase()), grants the permissions that the
 * manifest asks for (as a user who accepts), and starts the manifest's launcher activity under Robolectric;
 * the application is the manifest's. It advances the main looper's clock in steps through each screen
 * (the splash waits 2 s, then for its banner), follows each activity started, and for each screen reached
 * prints its class and visible texts and writes target/screens/N-Class.png. A tap finds its text on the
 * topmost window first (a dialog or popup over the screen); on a list row it clicks that row as the list
 * would. A screen that closes hands its result to the one below, as the system does. Everything printed on stdout
 * meanwhile (the server's requests too) also goes to target/screens/start.txt.
 *
 * Without -Dserver.data the test is skipped, so the normal "mvn test" does not run it.
 */
@RunWith(AppStart.Runner.class)
public class AppStart {

	/** The data folder of the stand-in server. */
	public static final String DATA_PROPERTY = "server.data";
	/**
	 * Optional: texts that the user taps, in order, each on the first screen that starts nothing by
	 * itself (e.g. the first-run guide's button), comma-separated ("\," for a comma in a text); SWIPE swipes the shown pager one page on,
	 * BACK presses the back key, "#name" taps the view with that id, "@N" the N-th item of the shown list,
	 * "$name=value" sets a stand-in's setting (the device moves: $baidu.location.lat=39.94),
	 * "=words" types into the first field shown, ENTER presses the keyboard's action key on it,
	 * and "field=words" types the words into the field whose id is named (e.g. et_phone=13800000000).
	 */
	public static final String TAPS_PROPERTY = "start.taps";
	public static final String SWIPE = ">";
	/** Presses the back key on the shown screen. */
	public static final String BACK = "<";
	/** "#name" taps the shown view with that id (an icon without a text). */
	public static final String BY_ID = "#";
	/** "$name=value" sets a setting of the device's stand-ins, e.g. the location: $baidu.location.lat=39.94 */
	public static final String SETTING = "$";
	/** Presses the keyboard's action key (search, send) on the field typed into last. */
	public static final String ENTER = "!";
	/** "@N" taps the N-th item (from 1) of the shown list or grid (a picture without a text). */
	public static final String ITEM = "@";
	/** The app's server address, read by UriUtil.getUriBase(). */
	public static final String SERVER_URL_PROPERTY = "server.url";

	/** Simulated time a screen is given to load and move on, in steps of STEP. */
	private static final Duration SCREEN_TIME = Duration.ofSeconds(20);
	private static final Duration STEP = Duration.ofMillis(100);
	/** Real time per step, for the background threads (requests to the server). */
	private static final long REAL_PAUSE_MS = 10;
	private static final int MAX_SCREENS = 60;

	/**
	 * Skips the start before any sandbox is made when -Dserver.data is not given, and draws screens with
	 * Robolectric's native graphics where its native runtime exists for this machine (else legacy
	 * graphics: the PNGs then show no content).
	 */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass, defaultInjector().bind(Properties.class, hostProperties()).build());
		}

		@Override
		protected boolean isIgnored(FrameworkMethod child) {
			return super.isIgnored(child) || dataFolder() == null;
		}

		private static Properties hostProperties() {
			Properties properties = new Properties();
			properties.putAll(System.getProperties());
			if (properties.getProperty("robolectric.graphicsMode") == null && nativeGraphics()) {
				properties.setProperty("robolectric.graphicsMode", "NATIVE");
			}
			return properties;
		}

		private static boolean nativeGraphics() {
			String os = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
			String arch = System.getProperty("os.arch", "").toLowerCase(Locale.ROOT);
			arch = arch.equals("amd64") ? "x86_64" : arch.equals("arm64") ? "aarch64" : arch;
			String lib = os.startsWith("linux") ? "linux/" + arch + "/librobolectric-nativeruntime.so"
					: os.startsWith("mac") ? "mac/" + arch + "/librobolectric-nativeruntime.dylib"
					: os.startsWith("windows") ? "windows/" + arch + "/robolectric-nativeruntime.dll" : null;
			return lib != null && Runner.class.getClassLoader().getResource("native/" + lib) != null;
		}
	}

	private static String dataFolder() {
		String data = System.getProperty(DATA_PROPERTY);
		return data == null || data.trim().isEmpty() ? null : data;
	}

	private StubServer server;
	private String previousServerUrl;
	private boolean serverUrlSet;
	private PrintStream originalOut;
	private OutputStream transcript;

	@Test
	public void start() throws Exception {
		String data = dataFolder();
		Assume.assumeTrue("give the stand-in server's data folder with -D" + DATA_PROPERTY, data != null);
		File screens = new File(System.getProperty("basedir", "."), "target/screens");
		screens.mkdirs();
		File[] old = screens.listFiles();
		for (File f : old == null ? new File[0] : old) {
			f.delete();
		}
		transcript = new FileOutputStream(new File(screens, "start.txt"));
		originalOut = System.out;
		System.setOut(new PrintStream(new Tee(originalOut, transcript), true, "UTF-8"));

		server = StubServer.start(new File(data));
		previousServerUrl = System.setProperty(SERVER_URL_PROPERTY, server.baseUrl());
		serverUrlSet = true;
		System.out.println("[start] stand-in server " + server.baseUrl() + " answers from " + new File(data).getAbsolutePath());

		Application app = RuntimeEnvironment.getApplication();
		System.out.println("[start] application " + app.getClass().getName());
		grantRequestedPermissions(app);
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		if (launch == null) {
			throw new AssertionError("the manifest names no launcher activity");
		}

		Deque<String> taps = new ArrayDeque<>();
		for (String text : System.getProperty(TAPS_PROPERTY, "").split("(?<!\\\\),")) {
			if (!text.trim().isEmpty()) {
				taps.add(text.trim().replace("\\,", ","));
			}
		}
		Deque<Intent> next = new ArrayDeque<>();
		next.add(launch);
		ActivityController<? extends Activity> current = null;
		// the screens left open under the current one, as the back stack holds them
		Deque<ActivityController<? extends Activity>> back = new ArrayDeque<>();
		Map<Activity, Intent> startedBy = new IdentityHashMap<>();
		TextView typed = null;
		int n = 0;
		while (n < MAX_SCREENS) {
			if (next.isEmpty()) {
				// a screen that closed without starting another leaves the one below it shown
				if (current == null || !current.get().isFinishing() || back.isEmpty()) {
					break;
				}
				current.pause().stop().destroy();
				Activity closed = current.get();
				current = back.pop();
				System.out.println("[start] back to " + current.get().getClass().getName());
				current.restart().resume();
				try {
					shadowOf(current.get()).receiveResult(startedBy.get(closed), shadowOf(closed).getResultCode(),
							shadowOf(closed).getResultIntent());
				} catch (RuntimeException notForResult) {
					// it was not started for a result
				}
			} else {
				Intent intent = next.poll();
				Class<? extends Activity> activityClass = activityClass(app, intent);
				if (activityClass == null) {
					System.out.println("[start] leaves the app: " + intent);
					continue;
				}
				if (current != null) {
					current.pause();
				}
				ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, intent).setup();
				if (current != null) {
					current.stop();
					if (current.get().isFinishing()) {
						current.destroy();
					} else {
						back.push(current);
					}
				}
				current = controller;
				startedBy.put(controller.get(), intent);
			}
			List<Intent> started = runScreen();
			show(++n, current.get(), screens);
			while (started.isEmpty() && !taps.isEmpty() && n < MAX_SCREENS && !current.get().isFinishing()) {
				String text = taps.poll();
				View decor = current.get().getWindow().getDecorView();
				List<View> windows = topWindowsFirst(decor);
				int eq = text.indexOf('=');
				if (text.startsWith(SETTING) && eq > 1) {
					// the device changes (e.g. it moves), then the screen runs on
					System.setProperty(text.substring(1, eq), text.substring(eq + 1));
					System.out.println("[start] sets " + text.substring(1));
					started = runScreen();
					show(++n, current.get(), screens);
					continue;
				}
				if (ENTER.equals(text)) {
					// the keyboard's action key (search, send, done) on the field typed into last
					System.out.println("[start] presses the keyboard's action key" + (typed == null ? ": no field typed into" : ""));
					if (typed == null) {
						break;
					}
					int action = typed.getImeOptions() & EditorInfo.IME_MASK_ACTION;
					typed.onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
					started = runScreen();
					show(++n, current.get(), screens);
					continue;
				}
				if (eq >= 0) {
					// "field=words": the user types the words into the field with that id ("=words": the first field shown)
					int id = app.getResources().getIdentifier(text.substring(0, eq), "id", app.getPackageName());
					View field = firstShown(windows, v -> eq == 0 ? v instanceof EditText : id != 0 && v.getId() == id);
					System.out.println("[start] types \"" + text.substring(eq + 1) + "\" into " + text.substring(0, eq)
							+ (field instanceof TextView && field.isShown() ? "" : ": not shown"));
					if (!(field instanceof TextView) || !field.isShown()) {
						break;
					}
					((TextView) field).setText(text.substring(eq + 1));
					typed = (TextView) field;
					// what the field's watchers do (e.g. a six-digit password pays at once)
					started = runScreen();
					if (!started.isEmpty() || current.get().isFinishing()) {
						show(++n, current.get(), screens);
					}
					continue;
				}
				if (BACK.equals(text)) {
					System.out.println("[start] presses back");
					current.get().onBackPressed();
					started = runScreen();
					show(++n, current.get(), screens);
					continue;
				}
				if (text.startsWith(ITEM) && text.length() > 1) {
					AdapterView<?> list = (AdapterView<?>) firstShown(windows,
							v -> v instanceof AdapterView && ((AdapterView<?>) v).getCount() > 0);
					int position = Integer.parseInt(text.substring(1)) - 1;
					System.out.println("[start] taps item " + text.substring(1)
							+ (list == null || position >= list.getCount() ? ": not shown" : ""));
					if (list == null || position >= list.getCount()) {
						break;
					}
					View row = list.getChildAt(position - list.getFirstVisiblePosition());
					if (row != null && row.hasOnClickListeners()) {
						row.performClick();
					} else {
						list.performItemClick(row, position, list.getItemIdAtPosition(position));
					}
					started = runScreen();
					show(++n, current.get(), screens);
					continue;
				}
				int byId = text.startsWith(BY_ID) ? app.getResources().getIdentifier(text.substring(1), "id", app.getPackageName()) : 0;
				View view = byId != 0 ? firstShown(windows, v -> v.getId() == byId)
						: SWIPE.equals(text) ? firstShown(windows, v -> v instanceof ViewPager)
						: tapOn(windows, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString().trim()));
				System.out.println("[start] " + (SWIPE.equals(text) ? "swipes to the next page" : "taps \"" + text + "\"")
						+ (view == null ? ": not shown" : ""));
				if (view == null) {
					break;
				}
				if (view instanceof ViewPager) {
					((ViewPager) view).setCurrentItem(((ViewPager) view).getCurrentItem() + 1);
				} else if (view.getParent() instanceof AdapterView) {
					AdapterView<?> list = (AdapterView<?>) view.getParent();
					int position = list.getPositionForView(view);
					list.performItemClick(view, position, list.getItemIdAtPosition(position));
				} else {
					view.performClick();
				}
				started = runScreen();
				show(++n, current.get(), screens);
			}
			next.addAll(started);
		}
		System.out.println("[start] " + n + " screen(s) reached; " + server.requests().size() + " request(s) answered; PNGs in " + screens);
	}

	/** Advances the clock until the screen starts an activity or SCREEN_TIME has passed. */
	private static List<Intent> runScreen() throws InterruptedException {
		List<Intent> started = new ArrayList<>();
		Application app = RuntimeEnvironment.getApplication();
		for (Duration t = Duration.ZERO; t.compareTo(SCREEN_TIME) < 0; t = t.plus(STEP)) {
			Thread.sleep(REAL_PAUSE_MS);
			shadowOf(Looper.getMainLooper()).idleFor(STEP);
			Intent intent;
			while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
				started.add(intent);
			}
			if (!started.isEmpty()) {
				// let the screen finish what it does right after starting the next one
				shadowOf(Looper.getMainLooper()).idle();
				while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
					started.add(intent);
				}
				break;
			}
		}
		return started;
	}

	/** The activity of the app that the intent names or resolves to, or null when it leaves the app. */
	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Application app, Intent intent) throws ClassNotFoundException {
		String name = null;
		if (intent.getComponent() != null) {
			name = intent.getComponent().getClassName();
		} else {
			ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
			if (info != null && info.activityInfo != null && app.getPackageName().equals(info.activityInfo.packageName)) {
				name = info.activityInfo.name;
			}
		}
		return name == null ? null : (Class<? extends Activity>) Class.forName(name, true, AppStart.class.getClassLoader());
	}

	private static void grantRequestedPermissions(Application app) throws PackageManager.NameNotFoundException {
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		if (info.requestedPermissions != null && info.requestedPermissions.length > 0) {
			shadowOf(app).grantPermissions(info.requestedPermissions);
			System.out.println("[start] granted " + String.join(", ", info.requestedPermissions));
		}
	}

	private static Toast lastToast;

	/** Prints the screen's class and visible texts (and a new toast), and writes its PNG (with its dialogs and popups drawn over it). */
	private static void show(int n, Activity activity, File screens) throws Exception {
		View decor = activity.getWindow().getDecorView();
		List<String> texts = new ArrayList<>();
		collectTexts(decor, texts);
		System.out.println("[start] screen " + n + ": " + activity.getClass().getName()
				+ (activity.isFinishing() ? " (finishing)" : ""));
		for (String text : texts) {
			System.out.println("    " + text);
		}
		List<View> windows = topWindowsFirst(decor);
		for (View window : windows) {
			if (window != decor && window.isShown()) {
				List<String> over = new ArrayList<>();
				collectTexts(window, over);
				System.out.println("  over it (dialog or popup): " + String.join(" | ", over));
			}
		}
		Toast toast = ShadowToast.getLatestToast();
		if (toast != null && toast != lastToast) {
			lastToast = toast;
			System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
		}
		File png = new File(screens, n + "-" + activity.getClass().getSimpleName() + ".png");
		if (decor.getWidth() == 0 || decor.getHeight() == 0) {
			DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
			decor.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
			decor.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
		}
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		// the dialogs and popups over it, where they stand on the screen, the topmost last
		for (int i = windows.size() - 1; i >= 0; i--) {
			View window = windows.get(i);
			if (window != decor && window.isShown()) {
				int[] at = new int[2];
				window.getLocationOnScreen(at);
				canvas.save();
				canvas.translate(at[0], at[1]);
				window.draw(canvas);
				canvas.restore();
			}
		}
		try (OutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("    -> " + png);
	}

	/**
	 * The screen's window and the windows over it (its dialogs and popups, also one it showed while it
	 * was being created, before its own window), the topmost first.
	 */
	@SuppressWarnings("unchecked")
	private static List<View> topWindowsFirst(View screen) throws ReflectiveOperationException {
		java.lang.reflect.Field views = WindowManagerGlobal.class.getDeclaredField("mViews");
		java.lang.reflect.Field params = WindowManagerGlobal.class.getDeclaredField("mParams");
		views.setAccessible(true);
		params.setAccessible(true);
		List<View> all = (List<View>) views.get(WindowManagerGlobal.getInstance());
		List<WindowManager.LayoutParams> attrs = (List<WindowManager.LayoutParams>) params.get(WindowManagerGlobal.getInstance());
		int at = all.indexOf(screen);
		// the windows of a screen (its own and its dialogs') share its window token
		Object owner = at < 0 ? null : attrs.get(at).token;
		List<View> windows = new ArrayList<>();
		for (int i = all.size() - 1; i >= 0; i--) {
			if (i > at || i < at && owner != null && attrs.get(i).token == owner) {
				windows.add(all.get(i));
			}
		}
		windows.add(screen);
		return windows;
	}

	/**
	 * The device's picture gallery (MediaStore's images, authority "media"), as a phone holds it: two
	 * photos in target/screens/gallery, so that a picture can be picked where a job needs one.
	 */
	public static class Gallery extends ContentProvider {
		private final List<File> photos = new ArrayList<>();

		@Override
		public boolean onCreate() {
			File dir = new File(System.getProperty("basedir", "."), "target/screens/gallery");
			dir.mkdirs();
			int[] colors = {Color.rgb(230, 160, 60), Color.rgb(80, 150, 220)};
			for (int i = 0; i < colors.length; i++) {
				File photo = new File(dir, "dog" + (i + 1) + ".png");
				Bitmap bitmap = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888);
				bitmap.eraseColor(colors[i]);
				try (OutputStream out = new FileOutputStream(photo)) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				} catch (java.io.IOException e) {
					throw new IllegalStateException(e);
				}
				photos.add(photo);
			}
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			if (!uri.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString())) {
				return null;
			}
			MatrixCursor cursor = new MatrixCursor(projection);
			for (File photo : photos) {
				Object[] row = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					String column = projection[i];
					row[i] = MediaStore.Images.Media.DATA.equals(column) ? photo.getAbsolutePath()
							: MediaStore.Images.Media.DISPLAY_NAME.equals(column) ? photo.getName()
							: MediaStore.Images.Media.SIZE.equals(column) ? photo.length()
							: MediaStore.Images.Media.WIDTH.equals(column) || MediaStore.Images.Media.HEIGHT.equals(column) ? 480
							: MediaStore.Images.Media.MIME_TYPE.equals(column) ? "image/png"
							: MediaStore.Images.Media.DATE_ADDED.equals(column) ? photo.lastModified() / 1000 : null;
				}
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The first shown view that matches, in the topmost window first, or null. */
	private static View firstShown(List<View> windows, Predicate<View> match) {
		for (View window : windows) {
			View found = firstShown(window, match);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static View firstShown(View view, Predicate<View> match) {
		if (!view.isShown()) {
			return null;
		}
		if (match.test(view)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = firstShown(group.getChildAt(i), match);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Where a tap on the text lands: the first label that a tap reaches something by (a button before a title of the same word), else the first label. */
	private static View tapOn(List<View> windows, Predicate<View> label) {
		View reaching = firstShown(windows, v -> label.test(v) && clickableAround(v) != null);
		return reaching != null ? clickableAround(reaching) : firstShown(windows, label);
	}

	/** What a tap on the label reaches: the clickable view or list row around it (a tab, a row), or null. */
	private static View clickableAround(View label) {
		View clickable = label;
		while (!clickable.isClickable() && clickable.getParent() instanceof View
				&& !(clickable.getParent() instanceof AdapterView)) {
			clickable = (View) clickable.getParent();
		}
		return clickable.isClickable() || clickable.getParent() instanceof AdapterView ? clickable : null;
	}

	/** The texts of the TextViews (buttons and fields too) that are shown, top to bottom in view order. */
	private static void collectTexts(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				texts.add(text.toString().trim().replace('\n', ' '));
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), texts);
			}
		}
	}

	@After
	public void tearDown() throws Exception {
		if (server != null) {
			server.stop();
		}
		if (serverUrlSet && previousServerUrl == null) {
			System.clearProperty(SERVER_URL_PROPERTY);
		} else if (serverUrlSet) {
			System.setProperty(SERVER_URL_PROPERTY, previousServerUrl);
		}
		if (originalOut != null) {
			System.out.flush();
			System.setOut(originalOut);
		}
		if (transcript != null) {
			transcript.close();
		}
	}

	/** Writes to two streams. */
	private static final class Tee extends OutputStream {
		private final OutputStream a;
		private final OutputStream b;

		Tee(OutputStream a, OutputStream b) {
			this.a = a;
			this.b = b;
		}

		@Override
		public void write(int c) throws java.io.IOException {
			a.write(c);
			b.write(c);
		}

		@Override
		public void write(byte[] buf, int off, int len) throws java.io.IOException {
			a.write(buf, off, len);
			b.write(buf, off, len);
		}

		@Override
		public void flush() throws java.io.IOException {
			a.flush();
			b.flush();
		}
	}
}
