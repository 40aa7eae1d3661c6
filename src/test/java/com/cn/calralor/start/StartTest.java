/*
 * Covers how the app is entered and which screen it opens next. This includes the splash with its
 * server calls and first-open guide, and the main screen's tabs with the me tab behind login. It
 * also includes a push click and a VIEW link, both routed through PushActivity, and PageJumpHelp's
 * choice of target. Splash tests build the activity directly and read the next started intent.
 * Push and link tests collect every started intent in order with allStarted, expecting the main
 * screen first and the jump target after it.
 */
package com.cn.calralor.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.cn.calralor.MyApplication;
import com.cn.calralor.android.Guide_Activity;
import com.cn.calralor.android.MainActivity;
import com.cn.calralor.android.PageJumpHelp;
import com.cn.calralor.android.SplashActivity;
import com.cn.calralor.android.common.PushActivity;
import com.cn.calralor.android.dynamic.DynamicDetailActivity;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.testing.AppTestCase;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** The start from the launcher, a push click or a VIEW link, and PageJumpHelp's rules. */
public class StartTest extends AppTestCase {

	/**
	 * A one-second banner with an empty entry, a city status answer, and an empty city list are
	 * enough for the splash to finish.
	 */
	private void answerSplash() throws Exception {
		answer("pet/home/startBanner.html",
				"{\"result\":\"1\",\"chixuTime\":1,\"bannerList\":[{\"photoSrc\":\"\",\"type\":1,\"content\":\"\"}]}");
		answer("pet/city/cityStatusService.html", "{\"result\":\"1\",\"time\":5,\"addressTime\":\"1\"}");
		answer("pet/city/cityService.html", "{\"result\":\"1\",\"time\":5,\"cityList\":[]}");
	}

	/** Runs the splash until it opens the next screen. */
	private Intent splashNext() {
		// Built directly rather than through start, so the base class does not close it at
		// teardown.
		Robolectric.buildActivity(SplashActivity.class).setup();
		// A one-slot array lets the lambda keep the intent it found; waitFor polls for up to 10 s
		// while the splash's delay runs.
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = nextStarted()) != null);
		return next[0];
	}

	@Test
	public void splashAsksTheServerAndOpensTheGuideOnAFirstOpenThenMain() throws Exception {
		answerSplash();
		Intent next = splashNext();
		assertEquals(Guide_Activity.class.getName(), next.getComponent().getClassName());
		// Exactly one banner request and one city status request are expected, and the banner
		// request sends version 2.4.
		assertEquals(1, requests("pet/home/startBanner.html").size());
		assertEquals("2.4", requests("pet/home/startBanner.html").get(0).params.get("version"));
		assertEquals(1, requests("pet/city/cityStatusService.html").size());
		// no city list was cached, so the splash fetches it
		assertTrue(waitFor(() -> !requests("pet/city/cityService.html").isEmpty()));

		// once the guide was shown for this version, the splash goes straight to the main screen
		MyApplication.getInstance().sharedPreferencesFactory.setIsFirstOpen(SplashActivity.SPLASH_GUIDE_VERSION, false);
		// A fresh splash built after the flag change must open the main screen instead of the
		// guide.
		assertEquals(MainActivity.class.getName(), splashNext().getComponent().getClassName());
	}

	/**
	 * With the first-open flag untouched, the guide is still the target even though every request
	 * fails.
	 */
	@Test
	public void splashMovesOnWhenTheServerHasNoBanner() {
		// no data at all: every request gets 404, and the splash still leaves after its wait
		assertEquals(Guide_Activity.class.getName(), splashNext().getComponent().getClassName());
	}

	@Test
	public void mainShowsTheHomeTabAndKeepsTheMeTabBehindLogin() {
		// Started without a login, so the me tab below must lead to the login screen.
		MainActivity main = start(MainActivity.class);
		assertTrue(MainActivity.isMainActivityOpen);
		assertNotNull(main.getSupportFragmentManager().findFragmentById(com.cn.calralor.R.id.fl_main_content));
		assertTrue(shownTexts(main).contains("首页"));

		// For a logged-out user the me tab only starts the login screen.
		main.findViewById(com.cn.calralor.R.id.tv_tab_me).performClick();
		Intent login = nextStarted();
		assertEquals(LoginRegisterActivity.class.getName(), login.getComponent().getClassName());

		// After login the me tab opens in place: nothing new is started and the tab is selected.
		login(7, "小白");
		main.findViewById(com.cn.calralor.R.id.tv_tab_shop).performClick();
		main.findViewById(com.cn.calralor.R.id.tv_tab_me).performClick();
		assertNull(nextStarted());
		assertTrue(main.findViewById(com.cn.calralor.R.id.tv_tab_me).isSelected());
	}

	@Test
	public void aPushClickOpensMainThenTheJumpTarget() throws Exception {
		// The push extra holds type 3 and content 42.
		JSONObject payload = new JSONObject("{\"body\":{\"title\":\"新动态\",\"text\":\"有人评论了你\"},"
				+ "\"extra\":{\"type\":\"3\",\"content\":\"42\"}}");
		// The delivered click must start PushActivity with the content as the data extra.
		PushAgent.getInstance(RuntimeEnvironment.getApplication())
				.deliverNotificationClick(RuntimeEnvironment.getApplication(), new UMessage(payload));
		Intent push = nextStarted();
		assertEquals(PushActivity.class.getName(), push.getComponent().getClassName());
		assertEquals("42", push.getStringExtra("data"));

		// PushActivity starts MainActivity first and then the target; allStarted returns them
		// oldest first. The target gets the content as the int 42 in its intentData bundle.
		Robolectric.buildActivity(PushActivity.class, push).setup();
		List<Intent> started = allStarted();
		assertEquals(MainActivity.class.getName(), started.get(0).getComponent().getClassName());
		Intent target = started.get(1);
		assertEquals(DynamicDetailActivity.class.getName(), target.getComponent().getClassName());
		assertEquals(42, target.getBundleExtra("intentData").getInt("data"));
	}

	@Test
	public void aViewLinkReachesThePushScreenWithItsTypeAndContent() {
		// Type and content ride in the link's query.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("calralor://open?type=3&content=9"));
		link.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Resolving the link inside the app's own package shows the manifest routes it to
		// PushActivity.
		assertEquals(PushActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(link, 0).activityInfo.name);
		Robolectric.buildActivity(PushActivity.class, link).setup();
		List<Intent> started = allStarted();
		assertEquals(MainActivity.class.getName(), started.get(0).getComponent().getClassName());
		assertEquals(DynamicDetailActivity.class.getName(), started.get(1).getComponent().getClassName());
		assertEquals(9, started.get(1).getBundleExtra("intentData").getInt("data"));
	}

	@Test
	public void pageJumpRules() {
		// A bare activity serves as the context, so no app screen takes part in the jumps.
		android.content.Context context = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		// a login-gated type gives no intent to a logged-out user, and directJump opens the login page
		assertNull(PageJumpHelp.jump(context, 9, "", false));
		PageJumpHelp.directJump(context, 9, "");
		Intent login = nextStarted();
		assertEquals(LoginRegisterActivity.class.getName(), login.getComponent().getClassName());
		// directJump passes the requested type to the login screen as an int extra.
		assertEquals(9, login.getIntExtra("type", 0));

		// a content that is no number falls back to the main screen
		assertEquals(MainActivity.class.getName(), PageJumpHelp.jump(context, 3, "abc", false).getComponent().getClassName());

		// logged in, type 9 opens the main screen on the "me" page
		login(3, "阿黄");
		// After login, type 9 returns an intent for the main screen instead of null.
		Intent me = PageJumpHelp.jump(context, 9, "", false);
		assertEquals(MainActivity.class.getName(), me.getComponent().getClassName());
		Bundle data = me.getBundleExtra("intentData");
		// The page is chosen through pageIndex in the intentData bundle.
		assertEquals(MainActivity.PAGE_ME, data.getInt("pageIndex"));
		// Lets main-looper tasks due within the next 10 ms run before the test ends.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
	}

	@Test
	public void aLinkLeavesNoRoutingScreenBehindAndAPushTargetKnowsItCameFromAPush() {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("calralor://open?type=3&content=9"));
		// A link run finishes PushActivity at once, so it stays off the back stack.
		assertTrue(Robolectric.buildActivity(PushActivity.class, link).setup().get().isFinishing());
		// Drains the link's intents so the next list holds only the push run's.
		allStarted();

		// An explicit push intent with string extras type 3 and data 42, as the push click builds
		// it.
		Intent push = new Intent(RuntimeEnvironment.getApplication(), PushActivity.class).putExtra("type", "3").putExtra("data", "42");
		Robolectric.buildActivity(PushActivity.class, push).setup();
		List<Intent> started = allStarted();
		// The target is the last intent started, and it carries isPush 1.
		Intent target = started.get(started.size() - 1);
		assertEquals(DynamicDetailActivity.class.getName(), target.getComponent().getClassName());
		assertEquals(1, target.getIntExtra("isPush", 0));
	}
}
