/*
 * Exercises the Me tab of MainActivity and the owner-profile editor CompleteInfoActivity against
 * canned replies for the Me summary, user-info and update paths. openMeTab logs in, sets the Me
 * reply, starts the main screen and switches to the tab; the editor tests instead log in and start
 * CompleteInfoActivity directly. The checks cover the texts shown, which views are visible, the
 * parameters sent and the user stored locally after an update.
 */
package com.cn.calralor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.MainActivity;
import com.cn.calralor.android.pet.AddPetStep1Activity;
import com.cn.calralor.android.pet.PetDetailActivity;
import com.cn.calralor.android.register.CompleteInfoActivity;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.register.SingleEditTextActivity;
import com.cn.calralor.entity.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The Me tab, and completing or editing the owner's profile from it. */
public class ProfileTest extends JobTestCase {

	/**
	 * Relative request paths for the Me summary, loading the profile and saving one change to it.
	 */
	private static final String ME = "pet/user/mineFFZService.html";
	private static final String INFO = "pet/user/getUserInfoService.html";
	private static final String EDIT = "pet/user/updateUserInfo.html";

	/**
	 * Chosen to hit edge cases: 120 unread messages exceed the 99 the badge shows, and an empty
	 * phone shows the bind icon. The two pets give the pets row three entries, the last being the
	 * add button. The banner has a type so it is shown.
	 */
	private static final String ME_INFO = "{\"result\":\"1\",\"name\":\"小白\",\"identityId\":\"1007\",\"level\":2,"
			+ "\"followCount\":\"12\",\"fansCount\":\"30\",\"newFansCount\":1,\"phone\":\"\",\"unreadMessageCount\":120,"
			+ "\"unpayGoodsOrderCount\":2,\"unpayJuhuiOrderCount\":0,\"memberName\":\"铲屎官\",\"vipType\":\"1\","
			+ "\"gouwudingdanTag\":\"2件待付款\",\"youhuiquanTag\":\"3张可用\",\"banner\":{\"type\":71,\"photoSrc\":\"\"},"
			+ "\"petList\":[{\"id\":11,\"name\":\"旺财\"},{\"id\":12,\"name\":\"咪咪\"}]}";
	/**
	 * The birthday 1500000000000 ms is expected to show as 2017-07-14; sex 0 and the city appear
	 * as read-only texts in the editor.
	 */
	private static final String USER = "{\"id\":7,\"name\":\"小白\",\"identityId\":\"1007\",\"level\":2,\"sex\":0,"
			+ "\"birthday\":1500000000000,\"cityName\":\"北京市\",\"profession\":\"\",\"petTimeTag\":\"一年\",\"headPic\":\"\"}";

	/** Logged in, the main screen's "我的" tab with the server's answer. */
	private MainActivity openMeTab(String meInfo) throws Exception {
		// Login happens before the screen starts, so the tab loads for user 7 instead of opening
		// the login screen.
		login(7, "小白");
		answer(ME, meInfo);
		MainActivity main = start(MainActivity.class);
		click(main.findViewById(R.id.tv_tab_me));
		settle();
		return main;
	}

	@Test
	public void meTabShowsTheProfileAfterLoginAndOpensItsEditor() throws Exception {
		// Without a stored login, tapping the tab starts LoginRegisterActivity instead of loading
		// the summary.
		answer(ME, ME_INFO);
		MainActivity main = start(MainActivity.class);
		click(main.findViewById(R.id.tv_tab_me));
		Intent login = nextStarted();
		assertEquals(LoginRegisterActivity.class.getName(), login.getComponent().getClassName());
		login(7, "小白");
		// Simulates coming back from login with RESULT_OK after the user was stored, which is what
		// makes the tab fetch the summary.
		shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
		settle();

		List<String> texts = shownTexts(main);
		assertTrue(texts.contains("小白"));
		assertTrue(texts.contains("ID: 1007"));
		assertTrue(texts.contains("12"));
		assertTrue(texts.contains("30"));
		assertTrue(texts.contains("2件待付款"));
		assertTrue(texts.contains("铲屎官"));
		// userId comes from the stored user, 7.
		assertEquals("7", requests(ME).get(0).params.get("userId"));
		// 120 unread messages show as 99; no phone bound shows the bind icon
		assertEquals("99", ((TextView) main.findViewById(R.id.tv_msg_num)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.iv_phone).getVisibility());

		click(main.findViewById(R.id.tv_edit));
		assertEquals(CompleteInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void petsRowOpensEachPetAndTheAddButton() throws Exception {
		MainActivity main = openMeTab(ME_INFO);
		assertEquals(View.GONE, main.findViewById(R.id.ll_no_pet).getVisibility());
		RecyclerView pets = main.findViewById(R.id.rv_pets);
		// Two pets plus the trailing add entry make three items.
		assertEquals(3, pets.getAdapter().getItemCount());
		// Measuring and laying out creates view holders; without it
		// findViewHolderForAdapterPosition returns null.
		pets.measure(0, 0);
		pets.layout(0, 0, 1000, 200);
		click(pets.findViewHolderForAdapterPosition(1).itemView);
		Intent detail = nextStarted();
		assertEquals(PetDetailActivity.class.getName(), detail.getComponent().getClassName());
		// Position 1 is the second pet, so its id 12 is passed as the string extra id inside the
		// intentData bundle.
		assertEquals("12", detail.getBundleExtra("intentData").getString("id"));
		// Position 2, after both pets, is the add entry.
		click(pets.findViewHolderForAdapterPosition(2).itemView);
		assertEquals(AddPetStep1Activity.class.getName(), nextStarted().getComponent().getClassName());

		// the banner shows until it is closed, also after the next refresh
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_banner).getVisibility());
		click(main.findViewById(R.id.iv_close));
		// The second Me request shows that coming back refreshes the tab. The banner stays hidden
		// even though the new reply still carries one.
		comeBack(main);
		assertEquals(2, requests(ME).size());
		assertEquals(View.GONE, main.findViewById(R.id.rl_banner).getVisibility());
	}

	@Test
	public void petsShowAgainWhenTheMeTabsViewIsMadeAgain() throws Exception {
		MainActivity main = openMeTab(ME_INFO);
		Fragment me = main.getSupportFragmentManager().findFragmentByTag("main_tab_" + MainActivity.PAGE_ME);
		// Detaching and attaching the fragment recreates its view. The tab fetches again, and the
		// new RecyclerView must get an adapter with all three items.
		main.getSupportFragmentManager().beginTransaction().detach(me).commitNow();
		main.getSupportFragmentManager().beginTransaction().attach(me).commitNow();
		settle();

		assertEquals(2, requests(ME).size());
		RecyclerView pets = main.findViewById(R.id.rv_pets);
		assertNotNull(pets.getAdapter());
		assertEquals(3, pets.getAdapter().getItemCount());
	}

	@Test
	public void noPetShowsTheAddPetEntry() throws Exception {
		// An empty pet list and a bound phone: the no-pet entry shows and the bind icon is
		// INVISIBLE, not GONE.
		MainActivity main = openMeTab("{\"result\":\"1\",\"name\":\"小白\",\"phone\":\"13800138000\",\"petList\":[]}");
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_no_pet).getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.iv_phone).getVisibility());
		click(main.findViewById(R.id.ll_no_pet));
		assertEquals(AddPetStep1Activity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void profileEditorSendsEachChangedField() throws Exception {
		login(7, "小白");
		// professionList and lifeList feed the two pickers. The update reply has sex 1, so the
		// stored user changes with it.
		answer(INFO, "{\"result\":\"1\",\"userList\":[" + USER + "],\"professionList\":[\"学生\",\"设计师\"],"
				+ "\"lifeList\":[{\"name\":\"半年\",\"petTime\":6},{\"name\":\"一年\",\"petTime\":12}]}");
		answer(EDIT, "{\"result\":\"1\",\"userList\":[" + USER.replace("\"sex\":0", "\"sex\":1") + "]}");
		CompleteInfoActivity info = start(CompleteInfoActivity.class);
		List<String> texts = shownTexts(info);
		assertTrue(texts.contains("编辑主人信息"));
		assertTrue(texts.contains("1007"));
		assertTrue(texts.contains("男"));
		assertTrue(texts.contains("2017-07-14"));
		assertTrue(texts.contains("北京市"));
		assertTrue(texts.contains("一年"));

		click(info.findViewById(R.id.tv_sex));
		// Choosing index 1 sends sex "1" at once. Each change is its own request, so EDIT requests
		// 0 to 3 are sex, profession, pet time and name.
		choose(ShadowDialog.getLatestDialog(), 1);
		settle();
		assertEquals("1", requests(EDIT).get(0).params.get("sex"));
		assertEquals("7", requests(EDIT).get(0).params.get("userId"));
		assertEquals("女", ((TextView) info.findViewById(R.id.tv_sex)).getText().toString());
		assertEquals(1, MyApplication.getInstance().sharedPreferencesFactory.getUser().sex);

		click(info.findViewById(R.id.tv_profession));
		choose(ShadowDialog.getLatestDialog(), 1);
		click(info.findViewById(R.id.tv_raise_pet_time));
		choose(ShadowDialog.getLatestDialog(), 0);
		settle();
		assertEquals("设计师", requests(EDIT).get(1).params.get("profession"));
		// Index 0 of lifeList is the entry with petTime 6; the number, not the label, is sent.
		assertEquals("6", requests(EDIT).get(2).params.get("petTime"));

		click(info.findViewById(R.id.tv_name));
		Intent edit = nextStarted();
		assertEquals(SingleEditTextActivity.class.getName(), edit.getComponent().getClassName());
		SingleEditTextActivity single = start(SingleEditTextActivity.class, edit);
		assertTrue(shownTexts(single).contains("更改名字"));
		// With the name field empty, the confirm tap keeps the editor open.
		click(single.findViewById(R.id.title_right_tv));
		assertFalse(single.isFinishing());
		((EditText) single.findViewById(R.id.editext)).setText("大白");
		click(single.findViewById(R.id.title_right_tv));
		assertTrue(single.isFinishing());
		// Handing the editor's result back to the profile screen sends the new name as the fourth
		// update.
		returnResult(info, edit, single);
		assertEquals("大白", requests(EDIT).get(3).params.get("name"));
	}

	@Test
	public void sameSexAndMissingListsSendNothing() throws Exception {
		login(7, "小白");
		// No professionList or lifeList in the reply, so the profession and pet-time taps open no
		// dialog.
		answer(INFO, "{\"result\":\"1\",\"userList\":[" + USER + "]}");
		CompleteInfoActivity info = start(CompleteInfoActivity.class);
		Dialog before = ShadowDialog.getLatestDialog();
		click(info.findViewById(R.id.tv_profession));
		click(info.findViewById(R.id.tv_raise_pet_time));
		// Identity comparison: the latest dialog is still the one from before the taps.
		assertTrue(ShadowDialog.getLatestDialog() == before);
		click(info.findViewById(R.id.tv_sex));
		// Index 0 is the current sex 0, so choosing it sends no update.
		choose(ShadowDialog.getLatestDialog(), 0);
		settle();
		assertTrue(requests(EDIT).isEmpty());
	}

	@Test
	public void profileCannotBeLeftUntilComplete() throws Exception {
		User user = login(7, "小白");
		answer(INFO, "{\"result\":\"1\",\"userList\":[" + USER + "]}");
		CompleteInfoActivity info = start(CompleteInfoActivity.class);
		// While the stored user lacks a head picture, neither back nor the title's left icon
		// closes the editor.
		info.onBackPressed();
		click(info.findViewById(R.id.title_left_icon));
		assertFalse(info.isFinishing());
		// Once a picture and sex are saved for the user, the same tap closes the editor.
		user.headPic = "http://127.0.0.1/h.jpg";
		user.sex = 0;
		MyApplication.getInstance().sharedPreferencesFactory.saveUser(user);
		click(info.findViewById(R.id.title_left_icon));
		assertTrue(info.isFinishing());
	}
}
