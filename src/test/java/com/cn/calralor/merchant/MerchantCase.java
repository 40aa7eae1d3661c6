package com.cn.calralor.merchant;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cn.calralor.MyApplication;
import com.cn.calralor.entity.User;
import com.cn.calralor.testing.AppTestCase;

import org.junit.After;
import org.junit.Before;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Scanner;

/** The merchant part's tests answer from its start data (src/test/resources/start/merchant). */
abstract class MerchantCase extends AppTestCase {

	/**
	 * ButterKnife's click listeners ignore clicks until a runnable that each click posts has run; a
	 * test that ends before it runs would leave the clicks of the tests after it ignored, since the
	 * flag is static. So it is let run at the end, and set back at the start.
	 */
	@Before
	public final void enableButterKnifeClicks() throws Exception {
		Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
		enabled.setAccessible(true);
		enabled.setBoolean(null, true);
	}

	@After
	public final void runPendingClicks() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs a user in whose profile is complete (name, head picture), as the walk and comments need. */
	protected User loginComplete(int id, String name) {
		User user = login(id, name);
		user.headPic = "http://127.0.0.1:9/head/" + id + ".jpg";
		MyApplication.getInstance().sharedPreferencesFactory.saveUser(user);
		return user;
	}

	/** The server answers each path with the start data's file of that path. */
	protected void serve(String... paths) throws IOException {
		for (String path : paths) {
			try (InputStream in = MerchantCase.class.getResourceAsStream("/start/merchant/" + path)) {
				if (in == null) {
					throw new IOException("no start data " + path);
				}
				answer(path, new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			}
		}
	}
}
