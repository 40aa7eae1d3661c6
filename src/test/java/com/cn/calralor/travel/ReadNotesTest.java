/*
 * Exercises reading a published travel note: loading its detail, liking it, opening its pictures,
 * commenting and replying, and using the menu that reports others' notes or deletes one's own.
 * Screens are started either from Intents that earlier taps produced or from openNote, which
 * builds the bundle with the note id and author id directly. Whether logged-in user 9 matches the
 * author id decides which menu entry and create button appear. Without a login, every action
 * button on the detail screen is expected to route to the login screen.
 */
package com.cn.calralor.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.cn.calralor.R;
import com.cn.calralor.android.PageJumpHelp;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.travelnotes.TravelsCommentActivity;
import com.cn.calralor.android.travelnotes.TravelsDetailActivity;
import com.cn.calralor.android.travelnotes.TravelsImageListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** A tall screen, so a whole note's rows are laid out at once. */
@Config(qualifiers = "h1000dp")
public class ReadNotesTest extends TravelTestCase {

	/**
	 * contentList holds three blocks in order, of types 3, 2 and 1. The type 1 block carries the
	 * picture URL, a width,height photoSize and a merchant, and it is the row at index 2 that
	 * opens the gallery. agreeCount 4 is expected to become 5 after the like.
	 */
	static final String NOTE = "{\"result\":\"1\",\"travelsList\":[{\"id\":31,\"userId\":5,\"title\":\"爬山记\",\"userName\":\"小白\","
			+ "\"browseCount\":\"88\",\"agreeCount\":4,\"agreed\":0,\"collectCount\":0,\"collectd\":0,\"commentCount\":2,\"status\":2}],"
			+ "\"contentList\":[{\"type\":\"3\",\"content\":\"第一天\"},{\"type\":\"2\",\"content\":\"山顶风很大\"},"
			+ "{\"type\":\"1\",\"content\":\"http://img.example/1.jpg\",\"photoSize\":\"4,3\",\"merchantId\":\"m7\",\"merchantName\":\"山脚农家院\"}]}";

	/**
	 * The second comment replies to the first (commentId 1) and names its author as toUserName, so
	 * tapping row 0 makes comment 1 the reply target.
	 */
	static final String COMMENTS = "{\"result\":\"1\",\"pageTotal\":1,\"commentList\":["
			+ "{\"id\":1,\"userId\":5,\"userName\":\"小白\",\"content\":\"下次一起\"},"
			+ "{\"id\":2,\"userId\":6,\"userName\":\"阿黄\",\"content\":\"好呀\",\"commentId\":1,\"toUserName\":\"小白\"}]}";

	@Test
	public void readANoteLikeItAndComment() throws Exception {
		answer("pet/travels/travelsDetailService.html", NOTE);
		answer("pet/travelsAgree/commitAgreeService.html", "{\"result\":\"1\"}");
		answer("pet/travelsComment/commentListService.html", COMMENTS);
		answer("pet/travelsComment/commitCommentService.html", "{\"result\":\"1\"}");
		loginComplete(9, "旺财");

		Intent intent = PageJumpHelp.jump(RuntimeEnvironment.getApplication(), 55, "31", false);
		TravelsDetailActivity detail = start(TravelsDetailActivity.class, intent);
		Map<String, String> asked = requests("pet/travels/travelsDetailService.html").get(0).params;
		assertEquals("31", asked.get("id"));
		// The logged-in user's id is sent with the detail request as userId, here "9".
		assertEquals("9", asked.get("userId"));
		List<String> texts = shownTexts(detail);
		assertTrue(texts.toString(), texts.contains("爬山记"));
		assertTrue(texts.contains("第一天"));
		assertTrue(texts.toString(), texts.contains("山顶风很大"));
		assertTrue(texts.contains("88"));
		assertTrue(texts.contains("收藏"));
		assertTrue(texts.toString(), texts.contains("4"));

		detail.findViewById(R.id.tv_zan).performClick();
		settle();
		assertEquals("31", requests("pet/travelsAgree/commitAgreeService.html").get(0).params.get("travelsId"));
		// The like adds one to agreeCount, so the screen goes from 4 to 5.
		assertTrue(shownTexts(detail).contains("5"));

		// the image row opens the note's pictures at that image
		ListView list = list(detail);
		clickItem(list, 2);
		Intent images = nextStarted();
		assertEquals(TravelsImageListActivity.class.getName(), images.getComponent().getClassName());
		TravelsImageListActivity gallery = start(TravelsImageListActivity.class, images);
		// Only one picture block exists, so the gallery counter reads 1/1, and that picture's
		// merchantName is shown with it.
		assertTrue(shownTexts(gallery).toString(), shownTexts(gallery).contains("1/1"));
		assertTrue(shownTexts(gallery).contains("山脚农家院"));

		detail.findViewById(R.id.tv_comment).performClick();
		Intent commentIntent = nextStarted();
		assertEquals(TravelsCommentActivity.class.getName(), commentIntent.getComponent().getClassName());
		TravelsCommentActivity comments = start(TravelsCommentActivity.class, commentIntent);
		assertEquals("31", requests("pet/travelsComment/commentListService.html").get(0).params.get("travelsId"));
		assertTrue(shownTexts(comments).toString(), shownTexts(comments).contains("下次一起"));
		EditText input = comments.findViewById(R.id.et_comment);
		input.setText("带上我");
		input.onEditorAction(EditorInfo.IME_ACTION_SEND);
		settle();
		Map<String, String> sent = requests("pet/travelsComment/commitCommentService.html").get(0).params;
		assertEquals("带上我", sent.get("content"));
		assertEquals("31", sent.get("travelsId"));
		assertEquals("9", sent.get("userId"));
		// A comment sent before any row is tapped is top-level and carries commentId 0.
		assertEquals("0", sent.get("commentId"));
		// a tapped comment becomes the one replied to
		clickItem(list(comments), 0);
		assertEquals("回复 小白", input.getHint().toString());
		input.setText("好的");
		input.onEditorAction(EditorInfo.IME_ACTION_SEND);
		settle();
		// After row 0 is tapped, the reply carries that comment's id, 1. Three list requests are
		// expected: the load on opening plus one after each of the two sends.
		assertEquals("1", requests("pet/travelsComment/commitCommentService.html").get(1).params.get("commentId"));
		assertEquals(3, requests("pet/travelsComment/commentListService.html").size());
	}

	/**
	 * Opens note 31 with the given author id under "data". Comparing that author with logged-in
	 * user 9 decides whether the screen shows the own-note controls.
	 */
	private TravelsDetailActivity openNote(int authorId) {
		android.os.Bundle bundle = new android.os.Bundle();
		bundle.putInt("id", 31);
		bundle.putInt("data", authorId);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TravelsDetailActivity.class).putExtra("intentData", bundle);
		return start(TravelsDetailActivity.class, intent);
	}

	/** Taps the second entry of the note's menu (report on others' notes, delete on one's own). */
	private void secondMenuEntry(TravelsDetailActivity detail, String label) {
		detail.findViewById(R.id.tv_more).performClick();
		// The menu is a PopupWindow, so it is reached through the application shadow's latest
		// popup rather than the activity's views. Its label is checked before ll_error_pop is
		// clicked, which confirms which action the entry stands for.
		android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(shownTexts(menu.getContentView()).toString(), shownTexts(menu.getContentView()).contains(label));
		menu.getContentView().findViewById(R.id.ll_error_pop).performClick();
	}

	@Test
	public void othersNotesAreReportedOwnNotesDeleted() throws Exception {
		answer("pet/travels/travelsDetailService.html", NOTE);
		answer("pet/travelsReport/commitReportService.html", "{\"result\":\"1\"}");
		answer("pet/travels/deleteTravelsService.html", "{\"result\":\"1\"}");
		loginComplete(9, "旺财");

		// Author 5 is not user 9, so the create button stays hidden and the menu's second entry
		// reports the note.
		TravelsDetailActivity detail = openNote(5);
		assertFalse(detail.findViewById(R.id.iv_create).isShown());
		secondMenuEntry(detail, "举报");
		AlertDialog reasons = (AlertDialog) ShadowDialog.getLatestDialog();
		// Position 0 picks the first reason in the dialog, and its text is sent as the report
		// content along with the note id.
		reasons.getListView().performItemClick(null, 0, 0);
		settle();
		Map<String, String> report = requests("pet/travelsReport/commitReportService.html").get(0).params;
		assertEquals("内容不和谐", report.get("content"));
		assertEquals("31", report.get("travelsId"));

		// Author 9 is the logged-in user, so the same menu entry deletes after a confirmation.
		// Success sends the note id and user id, then finishes the screen.
		detail = openNote(9);
		assertTrue(detail.findViewById(R.id.iv_create).isShown());
		secondMenuEntry(detail, "删除");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		Map<String, String> deleted = requests("pet/travels/deleteTravelsService.html").get(0).params;
		assertEquals("31", deleted.get("id"));
		assertEquals("9", deleted.get("userId"));
		assertTrue(detail.isFinishing());
	}

	@Test
	public void loggedOutReadersAreSentToTheLogin() throws Exception {
		answer("pet/travels/travelsDetailService.html", NOTE);
		TravelsDetailActivity detail = openNote(5);
		assertTrue(shownTexts(detail).contains("爬山记"));
		// Each of the four buttons must open the login screen on its own tap, and each tap is
		// checked against the next started Intent. Afterwards no like request may have been sent.
		for (int id : new int[]{R.id.tv_zan, R.id.tv_collect, R.id.tv_comment, R.id.tv_more}) {
			detail.findViewById(id).performClick();
			assertEquals(LoginRegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
		}
		assertTrue(requests("pet/travelsAgree/commitAgreeService.html").isEmpty());
	}
}
