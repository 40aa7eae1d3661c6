/*
 * Drives the in-app web page activity with pages from the app's own site and from another site,
 * using Robolectric's shadow web view. The `open` helper builds the launch intent, and `call`
 * reaches the JavaScript bridge that the activity registers under the name "object". The tests
 * check three things: the loaded address (user and place are appended only for the own site),
 * whether the share icon shows, and what the bridge answers or starts after `onPageStarted` has
 * reported the page address.
 */
package com.cn.calralor.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.cn.calralor.R;
import com.cn.calralor.android.dynamic.DynamicDetailActivity;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.webview.WebUrlActivity;
import com.cn.calralor.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

/** In-app web pages and their JS bridge. */
public class WebPageTest extends AppTestCase {

	/**
	 * Packs the address, the title and the share flag (1 or 0) into a Bundle under "intentData"
	 * and starts the page with it.
	 */
	private WebUrlActivity open(String url, boolean share) {
		Bundle bundle = new Bundle();
		bundle.putString("webUrl", url);
		bundle.putString("isTitle", "活动规则");
		bundle.putInt("isShare", share ? 1 : 0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebUrlActivity.class);
		intent.putExtra("intentData", bundle);
		return start(WebUrlActivity.class, intent);
	}

	/**
	 * Invokes the first public method whose name matches, whatever its parameter count. An
	 * overloaded name therefore takes whichever overload `getMethods` lists first, and arguments
	 * that don't fit make `invoke` throw.
	 */
	private static Object call(Object bridge, String name, Object... args) throws Exception {
		for (Method method : bridge.getClass().getMethods()) {
			if (method.getName().equals(name)) {
				return method.invoke(bridge, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	@Test
	public void anOwnPageLoadsWithTheUserAndItsBridgeOpensScreens() throws Exception {
		login(12, "阿花");
		WebUrlActivity page = open("http://www.petapp.example/rule.html?a=1", true);
		WebView web = (WebView) page.findViewById(R.id.context_web);
		ShadowWebView shadow = shadowOf(web);
		// The address already has a query ("?a=1"), so the user id 12 and the place are appended
		// with "&".
		assertTrue(shadow.getLastLoadedUrl().startsWith("http://www.petapp.example/rule.html?a=1&userId=12&lat="));
		assertTrue(shownTexts(page).contains("活动规则"));
		assertEquals(View.VISIBLE, page.findViewById(R.id.title_right_iv).getVisibility());

		// The shadow web view does not run the page, so the client's `onPageStarted` is called by
		// hand to give it the page address before the bridge is used.
		shadow.getWebViewClient().onPageStarted(web, "http://www.petapp.example/rule.html", null);
		Object bridge = shadow.getJavascriptInterface("object");
		// The reflective call returns a boxed Integer, so this compares 12 with the returned
		// object.
		assertEquals(12, call(bridge, "getUserId"));
		call(bridge, "openActivity", "3", "77");
		Intent next = nextStarted();
		assertEquals(DynamicDetailActivity.class.getName(), next.getComponent().getClassName());
		call(bridge, "login");
		assertEquals(LoginRegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void anotherSitesPageGetsNoShareAndNoBridge() throws Exception {
		login(12, "阿花");
		WebUrlActivity page = open("http://other.example/x", true);
		WebView web = (WebView) page.findViewById(R.id.context_web);
		// Even with the share flag set to 1, a foreign address hides the share icon.
		assertEquals(View.GONE, page.findViewById(R.id.title_right_iv).getVisibility());
		shadowOf(web).getWebViewClient().onPageStarted(web, "http://other.example/x", null);
		Object bridge = shadowOf(web).getJavascriptInterface("object");
		// For a foreign page the bridge reports user 0 and starts nothing.
		assertEquals(0, call(bridge, "getUserId"));
		call(bridge, "openActivity", "3", "77");
		assertNull(nextStarted());
	}

	@Test
	public void anEmptyAddressClosesThePage() {
		// An empty address makes the activity finish during creation.
		WebUrlActivity page = open("", false);
		assertTrue(page.isFinishing());
	}

	@Test
	public void anotherSitesAddressIsLoadedWithoutTheUserAndPlace() {
		login(12, "阿花");
		WebUrlActivity page = open("http://other.example/x", false);
		assertEquals("http://other.example/x", shadowOf((WebView) page.findViewById(R.id.context_web)).getLastLoadedUrl());
	}
}
