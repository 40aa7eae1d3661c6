/*
 * Walks through the party screens: the list, a detail page and its consultation comments, keyword
 * search, the party's notes, sign-up, the address, collecting the organiser, and the city filter
 * of the spontaneous parties. The fixed JSON in DETAIL is varied through detail(), which rewrites
 * status and travel type so each test can pick the branch the detail screen takes. Several tests
 * register a new reply for a path partway through and then reopen or retap, relying on later
 * requests getting the newer reply. login sets an incomplete profile and loginComplete a full one,
 * and the sign-up test depends on that difference.
 */
package com.cn.calralor.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.PageJumpHelp;
import com.cn.calralor.android.homepage.travel.SelectSptsPartyCityActivity;
import com.cn.calralor.android.homepage.travel.TravelSpontaneousPartyActivity;
import com.cn.calralor.android.merchant.MerchantMapActivity;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.travelnotes.CreateTracelNotesActivity;
import com.cn.calralor.dialog.ToComplateInfoDialog;
import com.cn.calralor.android.travel.TravelPartyCommentListActivity;
import com.cn.calralor.android.travel.TravelPartyDetailActivity;
import com.cn.calralor.android.travel.TravelPartyListActivity;
import com.cn.calralor.android.travel.TravelPartySearchActivity;
import com.cn.calralor.android.travel.TravelPartySearchResultActivity;
import com.cn.calralor.android.travel.TravelsListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer;

public class TravelPartyTest extends TravelTestCase {

	/**
	 * The first party has a tag array and a status tag. The second has an empty statusTag and no
	 * tag array, so rows must handle both. Row 1 is party 8, which DETAIL describes.
	 */
	static final String LIST = "{\"result\":\"1\",\"pageTotal\":1,\"juhuiList\":["
			+ "{\"id\":7,\"name\":\"北戴河亲水游\",\"address\":\"秦皇岛\",\"timeTag\":\"7月1日\",\"statusTag\":\"报名中\",\"tag\":[\"海边\"]},"
			+ "{\"id\":8,\"name\":\"香山徒步\",\"address\":\"北京\",\"timeTag\":\"7月8日\",\"statusTag\":\"\"}]}";

	/**
	 * Status 2 with travelType 0 is the case where sign-up is open and the address opens a map.
	 * joinCount 12, leftCount 3, consultCount 2 and collectCount 12345 feed the texts asserted in
	 * the first test.
	 */
	static final String DETAIL = "{\"result\":\"1\",\"consultCount\":2,\"commonProblemUrl\":\"\","
			+ "\"juhuiList\":[{\"id\":8,\"name\":\"香山徒步\",\"address\":\"香山公园\",\"timeTag\":\"7月8日 9:00\",\"joinCount\":12,\"leftCount\":3,"
			+ "\"status\":2,\"travelType\":0,\"photoSrc\":[\"a.jpg\"],\"tag\":[\"徒步\"],\"activityIntro\":\"带狗爬山\",\"priceIntro\":\"每人50元\"}],"
			+ "\"storeList\":[{\"id\":\"s1\",\"name\":\"汪星人俱乐部\",\"collected\":0,\"collectCount\":12345}],"
			+ "\"travelsList\":[{\"id\":31,\"userId\":5,\"title\":\"爬山记\",\"userName\":\"小白\"}]}";

	static final String COMMENTS = "{\"result\":\"1\",\"pageTotal\":1,\"commentList\":["
			+ "{\"id\":1,\"userId\":5,\"userName\":\"小白\",\"content\":\"要带牵引绳吗\"},"
			+ "{\"id\":2,\"userId\":6,\"userName\":\"阿黄\",\"content\":\"要的\",\"commentId\":1,\"toUserName\":\"小白\"}]}";

	@Test
	public void browseListOpenDetailAndAskInTheComments() throws Exception {
		answer("pet/juhui/getJuhuiListService.html", LIST);
		answer("pet/juhui/getJuhuiDetailService.html", DETAIL);
		answer("pet/juhuiConsult/commentListService.html", COMMENTS);
		answer("pet/juhuiConsult/commitCommentService.html", "{\"result\":\"1\"}");
		loginComplete(9, "旺财");

		Intent intent = PageJumpHelp.jump(RuntimeEnvironment.getApplication(), 29, "", false);
		TravelPartyListActivity list = start(TravelPartyListActivity.class, intent);
		ListView listView = list(list);
		// Header views are subtracted, so exactly the two parties of LIST are counted.
		assertEquals(2, listView.getAdapter().getCount() - listView.getHeaderViewsCount());
		assertTrue(shownTexts(list).contains("北戴河亲水游"));
		clickItem(listView, 1);
		Intent detailIntent = nextStarted();
		assertEquals(TravelPartyDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

		TravelPartyDetailActivity detail = start(TravelPartyDetailActivity.class, detailIntent);
		assertEquals("8", requests("pet/juhui/getJuhuiDetailService.html").get(0).params.get("juhuiId"));
		java.util.List<String> texts = shownTexts(detail);
		assertTrue(texts.toString(), texts.contains("香山徒步"));
		assertTrue(texts.contains("已有12人参加"));
		assertTrue(texts.contains("仅剩3个名额"));
		assertTrue(texts.contains("我要报名"));
		// collectCount 12345 must be shortened to 1.2 with the ten-thousand unit, that is 12345 /
		// 10000 to one decimal.
		assertTrue(texts.contains("1.2万人"));
		assertTrue(texts.contains("宠友咨询(2)"));
		assertTrue(texts.contains("爬山记"));
		detail.findViewById(R.id.tv_comment).performClick();
		Intent commentIntent = nextStarted();
		assertEquals(TravelPartyCommentListActivity.class.getName(), commentIntent.getComponent().getClassName());

		TravelPartyCommentListActivity comments = start(TravelPartyCommentListActivity.class, commentIntent);
		assertEquals("8", requests("pet/juhuiConsult/commentListService.html").get(0).params.get("outmeetId"));
		texts = shownTexts(comments);
		assertTrue(texts.toString(), texts.contains("要带牵引绳吗"));
		// The reply row joins the replied-to user's name with the reply's content.
		assertTrue(texts.contains("小白 回复 要的"));
		// a tap on the other user's comment makes it the reply target
		clickItem(list(comments), 0);
		((EditText) comments.findViewById(R.id.et_comment)).setText("要的");
		comments.findViewById(R.id.tv_send).performClick();
		settle();
		Map<String, String> sent = requests("pet/juhuiConsult/commitCommentService.html").get(0).params;
		assertEquals("8", sent.get("outmeetId"));
		// Tapping row 0 made comment 1 the target, so the send carries commentId 1. Two list
		// requests mean the comments reload once after sending.
		assertEquals("1", sent.get("commentId"));
		assertEquals("要的", sent.get("content"));
		assertEquals("9", sent.get("userId"));
		assertEquals(2, requests("pet/juhuiConsult/commentListService.html").size());
	}

	@Test
	public void searchByAHotKeyListsTheMatchingParties() throws Exception {
		answer("pet/juhuiSearch/searchHomeService.html", "{\"result\":\"1\",\"keyWords\":[\"徒步\",\"海边\"]}");
		answer("pet/juhui/getJuhuiListService.html", LIST);
		TravelPartySearchActivity search = start(TravelPartySearchActivity.class);
		assertTrue(shownTexts(search).contains("海边"));
		View tag = find(search.getWindow().getDecorView(), "海边");
		tag.performClick();
		Intent result = nextStarted();
		assertEquals(TravelPartySearchResultActivity.class.getName(), result.getComponent().getClassName());
		TravelPartySearchResultActivity found = start(TravelPartySearchResultActivity.class, result);
		assertEquals("海边", requests("pet/juhui/getJuhuiListService.html").get(0).params.get("key"));
		assertTrue(shownTexts(found).contains("海边"));
		assertTrue(shownTexts(found).contains("北戴河亲水游"));
		search.finish();
		// The history is read after finish(), and the test expects it to hold exactly the tapped
		// key.
		assertEquals("[海边]", MyApplication.getInstance().sharedPreferencesFactory.getTravelPartySearchHistory().toString());
	}

	/** The detail as the server sends it, with the given status, travel type and stations. */
	static String detail(int status, int travelType) {
		// Both replace calls need these exact substrings of DETAIL. If that spelling differs,
		// replace leaves the text unchanged and the tests run with status 2 and travel type 0. The
		// second call adds a single bus station ahead of the other fields.
		return DETAIL.replace("\"status\":2,\"travelType\":0", "\"status\":" + status + ",\"travelType\":" + travelType)
				.replace("\"consultCount\":2,", "\"consultCount\":2,\"stationList\":[{\"id\":1,\"name\":\"西直门\",\"time\":\"7:30\"}],");
	}

	private TravelPartyDetailActivity openDetail() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TravelPartyDetailActivity.class);
		// The party id is passed as the string "8" inside the intentData bundle.
		intent.putExtra("intentData", bundle("id", "8"));
		return start(TravelPartyDetailActivity.class, intent);
	}

	@Test
	public void thePartysNotesAreListedAndOpenTheTappedNote() throws Exception {
		answer("pet/juhui/getJuhuiDetailService.html", DETAIL);
		answer("pet/travels/travelsListService.html", "{\"result\":\"1\",\"pageTotal\":1,\"travelsList\":["
				+ "{\"id\":31,\"userId\":5,\"title\":\"爬山记\",\"userName\":\"小白\"},{\"id\":32,\"userId\":6,\"title\":\"山顶合影\",\"userName\":\"\"}]}");
		tap(openDetail().findViewById(R.id.tv_travels));
		Intent notesIntent = nextStarted();
		assertEquals(TravelsListActivity.class.getName(), notesIntent.getComponent().getClassName());
		TravelsListActivity notes = start(TravelsListActivity.class, notesIntent);
		assertEquals("8", requests("pet/travels/travelsListService.html").get(0).params.get("outmeetId"));
		java.util.List<String> texts = shownTexts(notes);
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("游记回顾", "爬山记", "山顶合影")));
		clickItem(list(notes), 1);
		Bundle note = nextStarted().getBundleExtra("intentData");
		// Row 1 is note 32. The note Intent carries its id and its author's userId 6 under "data",
		// the same layout openNote in ReadNotesTest builds.
		assertEquals(32, note.getInt("id"));
		assertEquals(6, note.getInt("data"));
	}

	@Test
	public void theSignUpButtonFollowsThePartyStatusAndTheLogin() throws Exception {
		// logged out, signing up asks for the login first
		answer("pet/juhui/getJuhuiDetailService.html", DETAIL);
		tap(openDetail().findViewById(R.id.tv_sign_up));
		assertEquals(LoginRegisterActivity.class.getName(), nextStarted().getComponent().getClassName());

		// status 1: writing the notes needs a complete profile
		answer("pet/juhui/getJuhuiDetailService.html", detail(1, 0));
		// Plain login leaves the profile incomplete, so the sign-up tap starts nothing and opens
		// ToComplateInfoDialog instead.
		login(9, "旺财");
		TravelPartyDetailActivity detail = openDetail();
		assertTrue(shownTexts(detail).contains("编辑游记"));
		tap(detail.findViewById(R.id.tv_sign_up));
		assertNull(nextStarted());
		assertTrue(ShadowDialog.getLatestDialog() instanceof ToComplateInfoDialog);
		// After loginComplete, the same button starts CreateTracelNotesActivity with the party id.
		loginComplete(9, "旺财");
		tap(detail.findViewById(R.id.tv_sign_up));
		Intent notes = nextStarted();
		assertEquals(CreateTracelNotesActivity.class.getName(), notes.getComponent().getClassName());
		assertEquals("8", notes.getBundleExtra("intentData").getString("id"));

		// any other status closes the sign-up
		answer("pet/juhui/getJuhuiDetailService.html", detail(3, 0));
		// Status 3 closes sign-up: the button shows the closed label and is disabled.
		detail = openDetail();
		assertTrue(shownTexts(detail).contains("截止报名"));
		assertFalse(detail.findViewById(R.id.tv_sign_up).isEnabled());
	}

	@Test
	public void theAddressShowsTheBusStationsOrTheMap() throws Exception {
		answer("pet/juhui/getJuhuiDetailService.html", detail(2, 1));
		// travelType 1 shows the stations added by detail() in a popup and starts no activity.
		tap(openDetail().findViewById(R.id.rl_address));
		assertNull(nextStarted());
		assertTrue(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		assertTrue(shownTexts(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).contains("西直门"));

		answer("pet/juhui/getJuhuiDetailService.html", detail(2, 0));
		// travelType 0 opens the map screen with the party's address.
		tap(openDetail().findViewById(R.id.rl_address));
		Intent map = nextStarted();
		assertEquals(MerchantMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("香山公园", map.getBundleExtra("intentData").getString("address"));
	}

	@Test
	public void collectingTheOrganiserCountsOnlyWhatTheServerAccepts() throws Exception {
		answer("pet/juhui/getJuhuiDetailService.html", DETAIL.replace("\"collectCount\":12345", "\"collectCount\":9"));
		// Result 0 is a refusal. Its message is toasted, and the organiser count must stay at 9.
		answer("pet/storeFollow/addCollectService.html", "{\"result\":\"0\",\"message\":\"稍后再试\"}");
		loginComplete(9, "旺财");
		TravelPartyDetailActivity detail = openDetail();
		assertTrue(shownTexts(detail).contains("9人"));
		tap(detail.findViewById(R.id.tv_collect));
		settle();
		assertEquals("s1", requests("pet/storeFollow/addCollectService.html").get(0).params.get("storeId"));
		assertTrue(ShadowToast.showedToast("稍后再试"));
		assertTrue(shownTexts(detail).contains("9人"));

		// This newer reply accepts the collect, and only then does the count go from 9 to 10.
		answer("pet/storeFollow/addCollectService.html", "{\"result\":\"1\"}");
		tap(detail.findViewById(R.id.tv_collect));
		settle();
		assertTrue(shownTexts(detail).contains("10人"));
	}

	@Test
	public void theSpontaneousPartiesFollowTheCityPicked() throws Exception {
		answer("pet/spontaneousActivity/spontaneousActivityListService.html", "{\"result\":\"1\",\"pageTotal\":1,\"activityList\":[]}");
		answer("pet/outMeet/outMeetCityService.html", "{\"result\":\"1\",\"city\":[\"北京市\",\"上海市\"]}");
		TravelSpontaneousPartyActivity parties = start(TravelSpontaneousPartyActivity.class);
		tap(parties.findViewById(R.id.title_center_text));
		Intent cities = shadowOf(parties).getNextStartedActivityForResult().intent;
		SelectSptsPartyCityActivity picker = start(SelectSptsPartyCityActivity.class, cities);
		// The city picker asks the city service with type "8".
		assertEquals("8", requests("pet/outMeet/outMeetCityService.html").get(0).params.get("type"));
		assertTrue(shownTexts(picker).toString(), shownTexts(picker).containsAll(Arrays.asList("北京市", "上海市")));
		ListView list = (ListView) picker.findViewById(R.id.lvContact);
		// Position 1 is the second city. Picking it finishes the picker and returns that name
		// under cityName.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertTrue(picker.isFinishing());
		assertEquals("上海市", shadowOf(picker).getResultIntent().getStringExtra("cityName"));

		shadowOf(parties).receiveResult(cities, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		settle();
		// The title joins its fixed prefix with the picked city, and the most recent list request
		// must carry that city.
		assertTrue(shownTexts(parties).toString(), shownTexts(parties).contains("自发活动上海市"));
		List<StubServer.Request> asked = requests("pet/spontaneousActivity/spontaneousActivityListService.html");
		assertEquals("上海市", asked.get(asked.size() - 1).params.get("cityName"));
	}

	@Test
	public void aRefusedListShowsTheServersWordAndNoParties() throws Exception {
		// A result of 0 with pageTotal 0 must toast the server's message and leave the list with
		// no parties.
		answer("pet/juhui/getJuhuiListService.html", "{\"result\":\"0\",\"message\":\"城市暂无活动\",\"pageTotal\":0}");
		TravelPartyListActivity list = start(TravelPartyListActivity.class);
		assertTrue(ShadowToast.showedToast("城市暂无活动"));
		ListView listView = list(list);
		assertEquals(0, listView.getAdapter().getCount() - listView.getHeaderViewsCount());
	}
}
