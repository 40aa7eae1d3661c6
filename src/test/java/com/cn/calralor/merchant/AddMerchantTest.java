/*
 * Drives the merchant suggestion form: the user fills the merchant's name and phone and their own
 * contact, may pick another city on SelectCityForResActivity, and submits from the title bar. Each
 * test logs in, queues the recommend answer where one is needed, then checks the fields sent, the
 * toast and whether the form closes. Empty fields are reported one at a time, the first empty one
 * each time, and while any remains nothing is sent; a failed answer keeps the form open.
 */
package com.cn.calralor.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.common.SelectCityForResActivity;
import com.cn.calralor.android.merchant.AddMerchantActivity;
import com.cn.calralor.entity.CityListMode;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/** Suggesting a new merchant, in a city picked from the city list. */
public class AddMerchantTest extends MerchantCase {

	/**
	 * Path the form posts the suggestion to.
	 */
	static final String RECOMMEND = "pet/merchant/recommendService.html";

	/** The city list as the splash screen leaves it (from the start data's cityService answer). */
	private void cityListCached() throws Exception {
		// Stores the city list from the merchant start data in the app's preferences, so the city
		// picker has a list to show.
		try (InputStream in = getClass().getResourceAsStream("/start/merchant/pet/city/cityService.html")) {
			// The \A delimiter makes Scanner return the whole stream as one token.
			String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			MyApplication.getInstance().sharedPreferencesFactory.saveCityList(JSON.parseObject(json, CityListMode.class));
		}
	}

	private static void fill(Activity screen, int field, String text) {
		((EditText) screen.findViewById(field)).setText(text);
	}

	@Test
	public void aMerchantIsSuggestedWithThePickedCityAndTheUsersContact() throws Exception {
		login(41, "小白");
		cityListCached();
		serve(RECOMMEND);
		AddMerchantActivity form = start(AddMerchantActivity.class);
		assertTrue(shownTexts(form).containsAll(Arrays.asList("添加商户", "提交", "所在城市", "北京市", "商户名称", "商户电话")));

		// The city row starts the picker; nextStarted hands back its intent so the picker can be
		// started with it.
		form.findViewById(R.id.add_merchant_city_rl).performClick();
		Intent pick = nextStarted();
		assertEquals(SelectCityForResActivity.class.getName(), pick.getComponent().getClassName());
		// The located city is set through system properties only while the picker starts; finally
		// clears them even if the wait fails, so later tests start without them.
		System.setProperty("baidu.location.lat", "30.66");
		System.setProperty("baidu.location.lng", "104.07");
		System.setProperty("baidu.location.city", "成都市");
		SelectCityForResActivity picker;
		try {
			picker = start(SelectCityForResActivity.class, pick);
			SelectCityForResActivity shown = picker;
			// the names are put in pinyin order in the background first
			assertTrue(waitFor(() -> ((ListView) shown.findViewById(R.id.lvContact)).getAdapter() != null));
			settle();
		} finally {
			System.clearProperty("baidu.location.lat");
			System.clearProperty("baidu.location.lng");
			System.clearProperty("baidu.location.city");
		}
		List<String> texts = shownTexts(picker);
		// the cities in pinyin order under their initials, and the located one offered on top
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("城市选择", "成都市", "B", "北京市", "C", "S", "上海市", "深圳市")));
		ListView cities = (ListView) picker.findViewById(R.id.lvContact);
		// Clicking position 2 picks 上海市 and finishes the picker with RESULT_OK and the city's
		// name.
		cities.performItemClick(null, 2, 2);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		Intent picked = shadowOf(picker).getResultIntent();
		assertEquals("上海市", picked.getStringExtra("cityname"));

		// Handing the result back makes the form use the picked city.
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, picked);
		fill(form, R.id.add_merchant_name_txt, "狗狗乐园");
		fill(form, R.id.add_merchant_phone_txt, "021-5555");
		fill(form, R.id.add_merchant_user_phone_txt, "13800000000");
		form.findViewById(R.id.title_right_tv).performClick();
		settle();

		Map<String, String> sent = requests(RECOMMEND).get(0).params;
		// 上海市 goes as city 2, where the default 北京市 in the next test goes as 1.
		assertEquals(Arrays.asList("狗狗乐园", "41", "021-5555", "2", "13800000000"), Arrays.asList(sent.get("name"),
				sent.get("userId"), sent.get("phone"), sent.get("city"), sent.get("userPhone")));
		assertEquals("商户添加成功,感谢您对狗狗去哪儿的支持~", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());
	}

	@Test
	public void aMerchantInTheCityShownFromTheStartIsSentWithThatCity() throws Exception {
		login(41, "小白");
		serve(RECOMMEND);
		AddMerchantActivity form = start(AddMerchantActivity.class);
		assertTrue(shownTexts(form).contains("北京市"));
		fill(form, R.id.add_merchant_name_txt, "狗狗乐园");
		fill(form, R.id.add_merchant_phone_txt, "010-5555");
		fill(form, R.id.add_merchant_user_phone_txt, "13800000000");
		form.findViewById(R.id.title_right_tv).performClick();
		settle();
		assertEquals("1", requests(RECOMMEND).get(0).params.get("city"));
	}

	@Test
	public void theFirstEmptyFieldIsNamedAndNothingIsSent() throws Exception {
		login(41, "小白");
		AddMerchantActivity form = start(AddMerchantActivity.class);
		// Submitting with every field empty names the merchant name first; each fill moves the
		// toast on to the next empty field.
		form.findViewById(R.id.title_right_tv).performClick();
		assertEquals("请填写商户名称", ShadowToast.getTextOfLatestToast());
		fill(form, R.id.add_merchant_name_txt, "狗狗乐园");
		form.findViewById(R.id.title_right_tv).performClick();
		assertEquals("请填写商户电话", ShadowToast.getTextOfLatestToast());
		fill(form, R.id.add_merchant_phone_txt, "021-5555");
		form.findViewById(R.id.title_right_tv).performClick();
		assertEquals("请填写您的联系方式", ShadowToast.getTextOfLatestToast());
		// Settling before the count means a request, had one been sent, would already be recorded.
		settle();
		assertEquals(0, requests(RECOMMEND).size());

		// a failed answer leaves the form open
		answer(RECOMMEND, "{\"result\":\"0\",\"message\":\"busy\"}");
		fill(form, R.id.add_merchant_user_phone_txt, "13800000000");
		form.findViewById(R.id.title_right_tv).performClick();
		settle();
		// With all three fields filled, the request is sent once; the failed answer leaves the
		// form unfinished.
		assertEquals(1, requests(RECOMMEND).size());
		assertTrue(!form.isFinishing());
	}
}
