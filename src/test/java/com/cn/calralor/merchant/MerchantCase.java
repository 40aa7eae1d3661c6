package com.cn.calralor.merchant;

import com.baidu.location.LocationClient;
import com.baidu.trace.LBSTraceClient;
import com.cn.calralor.testing.AppTestCase;

import org.junit.After;
import org.junit.Before;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

/** The merchant part's tests answer from its start data (src/test/resources/start/merchant). */
abstract class MerchantCase extends AppTestCase {

	/**
	 * Each test starts from a clean slate: the trace stand-in holds no tracks or running traces of
	 * earlier tests (it keeps them per process, by user id, and the clock starts anew in each test),
	 * and the phone has no location set.
	 */
	@Before
	public final void cleanSlate() throws Exception {
		Field records = LBSTraceClient.class.getDeclaredField("RECORDS");
		Field running = LBSTraceClient.class.getDeclaredField("RUNNING");
		records.setAccessible(true);
		running.setAccessible(true);
		synchronized (records.get(null)) {
			((Map<?, ?>) records.get(null)).clear();
			((Collection<?>) running.get(null)).clear();
		}
		clearLocation();
	}

	@After
	public final void clearLocation() {
		System.clearProperty(LocationClient.PROP_LATITUDE);
		System.clearProperty(LocationClient.PROP_LONGITUDE);
		System.clearProperty(LocationClient.PROP_CITY);
	}

	/** The server answers each path with the start data's file of that path. */
	protected void serve(String... paths) throws IOException {
		answerFromStart("merchant", paths);
	}
}
