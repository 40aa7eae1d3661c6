/*
 * Drives the user page's calendar tab and the calendar detail screen against stubbed server
 * answers, checking the parameters each screen sends and the texts it shows. The first test
 * follows one card from the month list into its detail, deletes it as its owner, and hands the
 * detail's OK result back to the user page, which then drops the card. The second test opens
 * another user's card directly and checks the share path. Every screen gets its arguments as a
 * Bundle under "intentData", which intent() builds.
 */
package com.cn.calralor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.cn.calralor.R;
import com.cn.calralor.android.homepage.CalendarDetailActivity;
import com.cn.calralor.android.me.UserDynamicActivity;
import com.cn.calralor.android.me.fragment.UserCalendarListFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The calendar cards a user kept, on the calendar tab of the user page, and one card's detail. */
public class CalendarHistoryTest extends HomeTestCase {

	/**
	 * The arguments go under "intentData", the key the tests later read from started intents, so a
	 * screen started here receives the same shape of extras as one started by a tap.
	 */
	private static Intent intent(Class<?> screen, Bundle data) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("intentData", data);
	}

	/** The calendar tab of user 7's page, opened by its tab, laid out. */
	private View calendarTab(UserDynamicActivity page) {
		// Tapping the second tab brings up the calendar list fragment, which is then found by
		// class among the activity's fragments rather than by id. Laying out before and after
		// settle means rows added by answers arriving while settling are measured before their
		// texts are read.
		tap(page.findViewById(R.id.rl_tab2));
		for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof UserCalendarListFragment) {
				layout(fragment.getView());
				settle();
				layout(fragment.getView());
				return fragment.getView();
			}
		}
		// Failing with a message here makes a missing tab clear at once, instead of a null view
		// failing later in the test.
		throw new AssertionError("no calendar tab");
	}

	@Test
	public void theUserPageListsTheMonthsAndOpensACardsDetailWhichTheOwnerDeletes() throws IOException {
		// The four endpoints answered here are the month list, one month's cards, a card's detail
		// and the delete.
		answerStart("pet/calendar/ym.html");
		answerStart("pet/calendar/list.html");
		answerStart("pet/calendar/detail.html");
		answerStart("pet/calendar/deleteCalendar.html");
		login(7, "小白");
		Bundle user = new Bundle();
		// The page shows user 7, the same id as the login; the detail later receives "7" as its
		// info and shows a delete button, while the second test passes "9" and gets none.
		user.putInt("data", 7);
		UserDynamicActivity page = start(UserDynamicActivity.class, intent(UserDynamicActivity.class, user));
		View tab = calendarTab(page);

		assertEquals("7", requests("pet/calendar/ym.html").get(0).params.get("userId"));
		// the first month opens by itself and fetches its cards
		Map<String, String> month = requests("pet/calendar/list.html").get(0).params;
		assertEquals("2016-07", month.get("ym"));
		// Only the first month, 2016-07, asks for its cards, so there is exactly one list request
		// even though the 2016-06 header is also shown.
		assertEquals(1, requests("pet/calendar/list.html").size());
		List<String> texts = shownTexts(tab);
		assertTrue(texts.containsAll(Arrays.asList("2016-07", "29", "星期五", "2016/07", "大暑", "28", "星期四", "2016-06")));

		// Tapping the card for day 28 starts the detail, passing the card id 100395661 as "id" and
		// the page's user id as "info", both as Strings.
		tapText(tab, "28");
		Intent open = nextStarted();
		assertEquals(CalendarDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("100395661", open.getBundleExtra("intentData").getString("id"));
		assertEquals("7", open.getBundleExtra("intentData").getString("info"));

		CalendarDetailActivity detail = start(CalendarDetailActivity.class, open);
		assertEquals("100395661", requests("pet/calendar/detail.html").get(0).params.get("id"));
		assertTrue(shownTexts(detail).containsAll(Arrays.asList("29", "2016/07", "今天也要出去玩", "轻度污染", "120", "不宜遛狗", "40", "删除")));
		// no pet picture: the pet line keeps its place but shows nothing
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.tv_pet_text).getVisibility());

		// The delete goes through a confirm dialog; only the positive button sends the request,
		// and settle lets the answer arrive before the finish and result code are checked.
		tap(detail.findViewById(R.id.tv_delete));
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
		settle();
		Map<String, String> delete = requests("pet/calendar/deleteCalendar.html").get(0).params;
		assertEquals("7", delete.get("userId"));
		assertEquals("100395661", delete.get("id"));
		assertTrue(detail.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

		// The detail's result is delivered to the user page by hand, with the intent that opened
		// it; the page then removes the card, so after a new layout its weekday 星期四 is gone.
		shadowOf(page).receiveResult(open, Activity.RESULT_OK, null);
		layout(tab);
		assertFalse(shownTexts(tab).contains("星期四"));
	}

	@Test
	public void anotherUsersCardHasNoDeleteAndItsShareAsksForTheImage() throws IOException {
		answerStart("pet/calendar/detail.html");
		// The share answer has an empty shareUrl; the test only checks that the request carries
		// the card id and that the popup opens afterwards.
		answer("pet/calendar/share.html", "{\"result\":\"1\",\"shareUrl\":\"\"}");
		login(7, "小白");
		Bundle card = new Bundle();
		card.putString("id", "100395660");
		// "9" differs from the logged-in user 7, which is the case with no delete button.
		card.putString("info", "9");
		CalendarDetailActivity detail = start(CalendarDetailActivity.class, intent(CalendarDetailActivity.class, card));

		// isShown is false whether the delete view is gone or invisible, so either way passes.
		assertFalse(detail.findViewById(R.id.tv_delete).isShown());
		tap(detail.findViewById(R.id.iv_share));
		settle();
		assertEquals("100395660", requests("pet/calendar/share.html").get(0).params.get("id"));
		assertTrue(latestPopup().isShowing());
	}
}
