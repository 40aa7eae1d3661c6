/*
 * Exercises the settings screen and the blacklist screen. Each test logs in, registers replies for
 * the paths the screen calls on launch, starts the activity, and then checks both the parameters
 * sent and the texts shown. Logout depends on a stored push id and a confirmed dialog. The
 * blacklist test first signs the chat client in and adds user 21 to its blacklist, then starts the
 * screen.
 */
package com.cn.calralor.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.MainActivity;
import com.cn.calralor.android.me.BlackListActivity;
import com.cn.calralor.android.more.AboutUsActivity;
import com.cn.calralor.android.more.MoreActivity;
import com.cn.calralor.android.wallet.BindPhoneActivity;
import com.cn.calralor.testing.AppTestCase;
import com.cn.calralor.view.refresh.PullToRefreshListView;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Settings and more. */
public class MoreTest extends AppTestCase {

	@Test
	public void showsTheAccountFromTheServerAndLogsOut() throws Exception {
		login(5, "豆豆");
		answer("pet/systemSetting/systemDataService.html",
				"{\"result\":\"1\",\"addressCount\":2,\"phone\":\"13812345688\",\"paymentPassword\":1}");
		MoreActivity more = start(MoreActivity.class);
		// The account request goes out on launch and carries the logged-in id 5.
		assertEquals("5", requests("pet/systemSetting/systemDataService.html").get(0).params.get("userId"));
		List<String> texts = shownTexts(more);
		// An addressCount of 2 gives this label; with a count of 0 the row shows nothing, as the
		// next test checks.
		assertTrue(texts.contains("2个地址"));
		// The phone 13812345688 is expected masked: the first three and last two digits are kept,
		// and the six digits between become stars.
		assertTrue(texts.contains("138******88"));
		// Expected because paymentPassword is 1; with 0 the text is absent.
		assertTrue(texts.contains("去修改"));
		assertTrue(texts.contains("手机号登录"));

		more.findViewById(R.id.rl_about_us).performClick();
		assertEquals(AboutUsActivity.class.getName(), nextStarted().getComponent().getClassName());

		// with a push id stored, the server is told of the logout first
		MyApplication.getInstance().sharedPreferencesFactory.saveGeTuiPushCid("cid-1");
		answer("pet/userDevice/reputUserDeviceService.html", "{\"result\":\"1\"}");
		more.findViewById(R.id.tv_logout).performClick();
		// Cast to the support AlertDialog; the blacklist test casts to android.app.AlertDialog, so
		// each screen's dialog class is pinned down.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// settle runs the work started by the confirm click, so the device request, the cleared
		// login and the MainActivity start can all be observed.
		settle();
		assertEquals("cid-1", requests("pet/userDevice/reputUserDeviceService.html").get(0).params.get("device"));
		assertFalse(MyApplication.getInstance().sharedPreferencesFactory.isLogin());
		Intent main = nextStarted();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// After logout the main screen opens on its first page.
		assertEquals(0, main.getBundleExtra("intentData").getInt("pageIndex"));
		assertTrue(more.isFinishing());
	}

	@Test
	public void anEmptyPhoneAndNoPasswordLeaveThoseRowsBlank() throws Exception {
		login(5, "豆豆");
		answer("pet/systemSetting/systemDataService.html",
				"{\"result\":\"1\",\"addressCount\":0,\"phone\":\"\",\"paymentPassword\":0}");
		MoreActivity more = start(MoreActivity.class);
		List<String> texts = shownTexts(more);
		// With paymentPassword 0 the change-password hint is not shown.
		assertFalse(texts.contains("去修改"));
		assertFalse(texts.contains("0个地址"));
		// no phone is bound, so the phone row opens the bind screen for binding (type 3)
		more.findViewById(R.id.rl_bind_phone).performClick();
		Intent bind = nextStarted();
		assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
		// If the screen opened BindPhoneActivity with another type, binding would be the wrong
		// flow.
		assertEquals(3, bind.getBundleExtra("intentData").getInt("type"));
	}

	@Test
	public void aNewerVersionOffersTheUpdateAndTheSameVersionSaysSo() throws Exception {
		login(5, "豆豆");
		answer("pet/updateVersion/getVersionService.html",
				"{\"result\":\"1\",\"loginCheck\":{\"loginCode\":\"999\",\"loginMessage\":\"修复已知问题\",\"checkLogin\":0}}");
		MoreActivity more = start(MoreActivity.class);
		// The version request is sent on launch, before the button is clicked, with os "2".
		assertEquals("2", requests("pet/updateVersion/getVersionService.html").get(0).params.get("os"));
		more.findViewById(R.id.rl_check_version).performClick();
		List<String> dialog = shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		// dialog.toString() is the failure message, so a failing run lists the texts the dialog
		// actually showed.
		assertTrue(dialog.toString(), dialog.containsAll(java.util.Arrays.asList("修复已知问题", "以后再说", "更新")));

		// the installed version (47 in the manifest) is not older
		answer("pet/updateVersion/getVersionService.html",
				"{\"result\":\"1\",\"loginCheck\":{\"loginCode\":\"47\",\"loginMessage\":\"\",\"checkLogin\":0}}");
		// A new activity is started so that its launch request reads the second reply; loginCode
		// 999 above triggered the update dialog, while 47 does not.
		more = start(MoreActivity.class);
		assertEquals("已是最新版本", ((android.widget.TextView) more.findViewById(R.id.tv_new_version)).getText().toString());
	}

	@Test
	public void theBlacklistShowsTheBlockedUsersAndRemovesOne() throws Exception {
		login(5, "豆豆");
		answerFromStart("more", "pet/blackList/getAllBlackList.html", "pet/blackList/removeBlackList.html",
				"pet/user/21/avatar.html", "pet/user/22/avatar.html");
		EMClient chat = EMClient.getInstance();
		// logout(true) first clears any chat session left by an earlier test; the same call at the
		// end leaves none for the next one.
		chat.logout(true);
		chat.login("5", "u5", null);
		// User 21 is blacklisted in the chat client; the removal below is expected to send
		// blackUserId 21.
		chat.contactManager().addUserToBlackList("21", true);
		BlackListActivity blacklist = start(BlackListActivity.class);
		assertTrue(shownTexts(blacklist).containsAll(java.util.Arrays.asList("小灰", "阿旺")));

		ListView list = ((PullToRefreshListView) blacklist.findViewById(R.id.list)).getRefreshableView();
		// Child 1 is the row whose removal sends blackUserId 21.
		list.getChildAt(1).findViewById(R.id.iv_remove_item_black_list).performClick();
		settle();
		// the server is asked only once the user confirms
		assertEquals(0, requests("pet/blackList/removeBlackList.html").size());
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("21", requests("pet/blackList/removeBlackList.html").get(0).params.get("blackUserId"));
		// One list request comes from launch and one comes after the removal, so the list is
		// reloaded once the server confirms.
		assertEquals(2, requests("pet/blackList/getAllBlackList.html").size());
		chat.logout(true);
	}
}
