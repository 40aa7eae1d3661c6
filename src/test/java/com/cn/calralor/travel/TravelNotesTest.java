/*
 * Covers writing travel notes: listing one's notes, creating a title, adding a text block in the
 * editor, and what happens to the notes offline, on publishing and when drafts are deleted. Notes
 * that cannot be sent are kept on the device as CommitTravelNotesReq rows through LitePal's
 * DataSupport. The tests read those rows back to check that saving adds them and that publishing
 * or deleting removes them. The editor is started either from the Intent the create screen
 * launches or from a TravelNotes object that edit() puts in the bundle, the way the drafts list
 * opens it. Screens started for a result are answered with receiveResult, so the test supplies
 * what the child screen would return.
 */
package com.cn.calralor.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.cn.calralor.R;
import com.cn.calralor.android.PageJumpHelp;
import com.cn.calralor.android.travelnotes.CreateTracelNotesActivity;
import com.cn.calralor.android.travelnotes.EditTravelsActivity;
import com.cn.calralor.android.travelnotes.InputTextActivity;
import com.cn.calralor.android.travelnotes.MyTravelListActivity;
import com.cn.calralor.android.travelnotes.SelTravelsHeadImageActivity;
import com.cn.calralor.android.travelnotes.TravelsImageDetailActivity;
import com.cn.calralor.android.travelnotes.TravelsSearchMerchantActivity;
import com.cn.calralor.android.travelnotes.entity.CommitTravelNotesReq;
import com.cn.calralor.android.travelnotes.entity.TravelContent;
import com.cn.calralor.android.travelnotes.entity.TravelNotes;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

public class TravelNotesTest extends TravelTestCase {

	/**
	 * releaseCount "2" is the count the list is expected to show. The second note has an empty
	 * browseCount and headPic, so rows must render with those fields blank.
	 */
	static final String RELEASED = "{\"result\":\"1\",\"pageTotal\":1,\"releaseCount\":\"2\",\"draftCount\":\"1\",\"travelsList\":["
			+ "{\"id\":31,\"userId\":9,\"title\":\"爬山记\",\"userName\":\"旺财\",\"browseCount\":\"88\",\"releaseTime\":1530000000000},"
			+ "{\"id\":32,\"userId\":9,\"title\":\"海边记\",\"userName\":\"旺财\",\"browseCount\":\"\",\"headPic\":\"\"}]}";

	@Test
	public void writeNotesAndKeepTheDraftOnTheDeviceWhenOffline() throws Exception {
		answer("pet/travels/travelsListService.html", RELEASED);
		// The id 55 in this reply becomes the travelsId of the notes saved offline later in this
		// test.
		answer("pet/travels/createTravelsService.html", "{\"result\":\"1\",\"id\":55}");
		loginComplete(9, "旺财");

		Intent intent = PageJumpHelp.jump(RuntimeEnvironment.getApplication(), 54, "", false);
		MyTravelListActivity mine = start(MyTravelListActivity.class, intent);
		List<String> texts = shownTexts(mine);
		assertTrue(texts.toString(), texts.contains("爬山记"));
		assertTrue(texts.contains("2"));
		// anyMatch accepts the type 1 request among however many list requests the screen made.
		assertTrue(requests("pet/travels/travelsListService.html").stream().anyMatch(r -> "1".equals(r.params.get("type"))));

		tap(mine.findViewById(R.id.title_right_iv));
		Intent createIntent = nextStarted();
		assertEquals(CreateTracelNotesActivity.class.getName(), createIntent.getComponent().getClassName());
		CreateTracelNotesActivity create = start(CreateTracelNotesActivity.class, createIntent);
		((EditText) create.findViewById(R.id.et_content)).setText("周末去香山");
		create.findViewById(R.id.tv_ok).performClick();
		settle();
		assertEquals("周末去香山", requests("pet/travels/createTravelsService.html").get(0).params.get("title"));
		Intent editIntent = nextStarted();
		assertEquals(EditTravelsActivity.class.getName(), editIntent.getComponent().getClassName());

		EditTravelsActivity edit = start(EditTravelsActivity.class, editIntent);
		assertTrue(shownTexts(edit).toString(), shownTexts(edit).contains("周末去香山"));
		find(edit.getWindow().getDecorView(), "文字").performClick();
		// The text block is added through InputTextActivity, started for a result. The test feeds
		// back the result itself, with the text under "data".
		Intent input = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(InputTextActivity.class.getName(), input.getComponent().getClassName());
		shadowOf(edit).receiveResult(input, Activity.RESULT_OK, new Intent().putExtra("data", "山顶风很大"));
		settle();
		assertTrue(shownTexts(edit).toString(), shownTexts(edit).contains("山顶风很大"));

		// offline, the notes are kept on the device (LitePal) and listed first among the drafts
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the sync button must save locally instead of sending. The
		// expected row holds the title, travelsId 55 from the create reply, and a para containing
		// the added text.
		shadowOf(cm).setActiveNetworkInfo(null);
		edit.findViewById(R.id.iv_sync).performClick();
		List<CommitTravelNotesReq> saved = DataSupport.findAll(CommitTravelNotesReq.class);
		assertEquals(1, saved.size());
		assertEquals("周末去香山", saved.get(0).title);
		assertEquals(55, saved.get(0).travelsId);
		assertTrue(saved.get(0).para, saved.get(0).para.contains("山顶风很大"));

		// Jump code 53 opens the list on the drafts, where the saved row must appear with the
		// not-synced label.
		MyTravelListActivity drafts = start(MyTravelListActivity.class, PageJumpHelp.jump(RuntimeEnvironment.getApplication(), 53, "", false));
		texts = shownTexts(drafts);
		assertTrue(texts.toString(), texts.contains("周末去香山"));
		assertTrue(texts.contains("未同步"));
	}

	/** Notes 55 "周末去香山": the head block and one block of this type and content. */
	private static TravelNotes notes(String type, String content) {
		TravelNotes notes = new TravelNotes();
		notes.id = 55;
		notes.title = "周末去香山";
		TravelContent head = new TravelContent();
		head.title = notes.title;
		notes.travels.add(head);
		TravelContent block = new TravelContent();
		block.type = type;
		block.content = content;
		notes.travels.add(block);
		return notes;
	}

	/** The editor opened on these notes, as the drafts list opens it. */
	private EditTravelsActivity edit(TravelNotes notes) {
		android.os.Bundle bundle = new android.os.Bundle();
		// The notes object is passed as a Serializable under "data" in the "intentData" bundle.
		bundle.putSerializable("data", notes);
		return start(EditTravelsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), EditTravelsActivity.class).putExtra("intentData", bundle));
	}

	@Test
	public void publishingSendsTheNotesAndDropsTheCopyOnTheDevice() throws Exception {
		answer("pet/travels/synchroJsonTravelsService.html", "{\"result\":\"1\",\"id\":55}");
		loginComplete(9, "旺财");
		CommitTravelNotesReq local = new CommitTravelNotesReq();
		local.travelsId = 55;
		local.title = "周末去香山";
		// save() must succeed so the row exists before publishing, because the test later expects
		// publishing to have removed it.
		assertTrue(local.save());
		TravelNotes notes = notes("2", "山顶风很大");
		// Linking the saved row to the notes lets publishing find this device copy and drop it.
		notes.localTravelsReq = local;
		EditTravelsActivity edit = edit(notes);
		assertTrue(shownTexts(edit).contains("山顶风很大"));

		edit.findViewById(R.id.tv_ok).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		Map<String, String> sent = requests("pet/travels/synchroJsonTravelsService.html").get(0).params;
		// A confirmed publish sends operation 1 with the notes' id 55 and the blocks serialized
		// into para. It then toasts success, finishes the editor and leaves no local rows.
		assertEquals("1", sent.get("operation"));
		assertEquals("周末去香山", sent.get("title"));
		assertEquals("55", sent.get("id"));
		assertTrue(sent.get("para"), sent.get("para").contains("山顶风很大"));
		assertTrue(ShadowToast.showedToast("发布成功"));
		assertTrue(edit.isFinishing());
		assertTrue(DataSupport.findAll(CommitTravelNotesReq.class).isEmpty());
	}

	@Test
	public void draftsAreDeletedOnTheDeviceOrOnTheServer() throws Exception {
		answer("pet/travels/travelsListService.html", "{\"result\":\"1\",\"pageTotal\":1,\"releaseCount\":\"0\",\"travelsList\":["
				+ "{\"id\":41,\"userId\":9,\"title\":\"服务器上的草稿\",\"status\":3}]}");
		answer("pet/travels/deleteTravelsService.html", "{\"result\":\"1\"}");
		loginComplete(9, "旺财");
		CommitTravelNotesReq local = new CommitTravelNotesReq();
		// This local draft has no travelsId, so deleting it is expected to happen only on the
		// device.
		local.title = "本地草稿";
		local.editTime = "2018-07-08 09:00:00";
		local.save();

		MyTravelListActivity mine = start(MyTravelListActivity.class, PageJumpHelp.jump(RuntimeEnvironment.getApplication(), 53, "", false));
		List<String> texts = shownTexts(mine);
		assertTrue(texts.toString(), texts.contains("本地草稿"));
		assertTrue(texts.contains("未通过审核"));
		ListView drafts = draftList(mine);
		// Index 0 is the local draft, listed before the server's. Confirming the delete removes
		// the row and sends no request, so only the main looper is idled instead of settling
		// network work.
		longPress(drafts, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(DataSupport.findAll(CommitTravelNotesReq.class).isEmpty());
		assertTrue(requests("pet/travels/deleteTravelsService.html").isEmpty());

		// With the local draft gone, index 0 is now server draft 41. Its deletion goes to the
		// server, and afterwards the list is empty apart from its headers.
		longPress(drafts, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		Map<String, String> deleted = requests("pet/travels/deleteTravelsService.html").get(0).params;
		assertEquals("41", deleted.get("id"));
		assertEquals(0, drafts.getAdapter().getCount() - drafts.getHeaderViewsCount());
	}

	/** The draft tab's list (the second page of the pager). */
	private static ListView draftList(MyTravelListActivity activity) {
		// The draft tab is found among the activity's fragments by type, not by pager position.
		// The pager only appears in the failure message.
		android.support.v4.view.ViewPager pager = activity.findViewById(R.id.viewpager);
		for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof com.cn.calralor.android.travelnotes.fragment.DraftTravelsFragment) {
				return list(fragment.getView());
			}
		}
		throw new AssertionError("no draft tab in " + pager);
	}

	private static void longPress(ListView list, int index) {
		// Header views shift adapter positions, so index 0 means the first data row. The
		// long-click listener is called directly with a freshly built row view, so the row does
		// not have to be on screen.
		int position = index + list.getHeaderViewsCount();
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void aPictureGetsAMerchantFromTheSearchAndTheCoverIsChosenAmongThePictures() throws Exception {
		answer("pet/travels/travelsMerchantService.html", "{\"result\":\"1\",\"pageTotal\":1,\"merchantList\":["
				+ "{\"merchantId\":\"m7\",\"merchantName\":\"山脚农家院\",\"merchantChannel\":\"美食\",\"merchantAddress\":\"香山南路\"},"
				+ "{\"merchantId\":\"m8\",\"merchantName\":\"山顶茶社\",\"merchantChannel\":\"\",\"merchantAddress\":\"\"}]}");
		loginComplete(9, "旺财");
		TravelNotes notes = notes("1", "http://img.example/1.jpg");
		notes.userId = 9;
		EditTravelsActivity edit = edit(notes);

		// the head row offers the note's pictures as its cover
		clickItem(list(edit), 0);
		Intent cover = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(SelTravelsHeadImageActivity.class.getName(), cover.getComponent().getClassName());
		assertEquals(java.util.Arrays.asList("http://img.example/1.jpg"), cover.getBundleExtra("intentData").getStringArrayList("data"));

		// a picture row opens the picture, whose merchant is picked by a search
		clickItem(list(edit), 1);
		Intent pictureIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
		TravelsImageDetailActivity detail = start(TravelsImageDetailActivity.class, pictureIntent);
		// The merchant section stays hidden while the picture has no merchant.
		assertFalse(detail.findViewById(R.id.ll_image_merchant).isShown());
		tap(detail.findViewById(R.id.tv_edit));
		Intent searchIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
		TravelsSearchMerchantActivity search = start(TravelsSearchMerchantActivity.class, searchIntent);
		EditText key = search.findViewById(R.id.et_search);
		// Searching with an empty key must only show a toast. The first recorded request is
		// therefore the later one with the typed key.
		key.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
		assertTrue(ShadowToast.showedToast("请输入搜索关键词"));
		key.setText("山");
		key.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
		settle();
		assertEquals("山", requests("pet/travels/travelsMerchantService.html").get(0).params.get("key"));
		assertTrue(shownTexts(search).toString(), shownTexts(search).contains("山顶茶社"));
		// Row 0 is merchant m7. Its result Intent is handed back to the picture screen, which must
		// then show that merchant's name, channel and address.
		clickItem(list(search), 0);
		shadowOf(detail).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
		assertTrue(shownTexts(detail).toString(), shownTexts(detail).containsAll(java.util.Arrays.asList("山脚农家院", "美食", "香山南路")));
		tap(detail.findViewById(R.id.title_right_tv));
		Intent done = shadowOf(detail).getResultIntent();
		// The id 1 matches the picture row clicked in the editor, and the returned block now
		// carries merchant m7.
		assertEquals(1, done.getIntExtra("id", -1));
		assertEquals("m7", ((TravelContent) done.getSerializableExtra("data")).merchantId);
	}

	@Test
	public void notesNeedATitle() throws Exception {
		loginComplete(9, "旺财");
		// Confirming with no title shows a toast, sends nothing and keeps the screen open.
		CreateTracelNotesActivity create = start(CreateTracelNotesActivity.class);
		create.findViewById(R.id.tv_ok).performClick();
		settle();
		assertTrue(ShadowToast.showedToast("还没有输入内容哦~"));
		assertTrue(requests("pet/travels/createTravelsService.html").isEmpty());
		assertFalse(create.isFinishing());
	}
}
