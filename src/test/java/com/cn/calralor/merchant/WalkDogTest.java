/*
 * Robolectric tests drive the dog-walking screens: a walk is started, tracked and ended on
 * WalkDogActivity, and its result is shown on WalkDogEndActivity. Nearby walkers and places on the
 * map open a chat or a merchant screen, and the records and ranking screens are checked against
 * the parameters they send. at sets the phone's position and may be called again mid-walk to move
 * it. idle moves the main looper's clock, so the 10-second track heartbeat runs only when a test
 * advances time. openWalk and pastTheGuide bring the walk screen to its usable state, and
 * startedScreen skips intents a test does not care about.
 */
package com.cn.calralor.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.PageJumpHelp;
import com.cn.calralor.android.chat.ui.ChatActivity;
import com.cn.calralor.android.integral.IntegralGoodsDetailActivity;
import com.cn.calralor.android.merchant.MerchantDetailActivity;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.walk.WalkDayRankingActivity;
import com.cn.calralor.android.walk.WalkDogActivity;
import com.cn.calralor.android.walk.WalkDogEndActivity;
import com.cn.calralor.android.walk.WalkRecordActivity;
import com.cn.calralor.view.refresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Walking the dog with its route recorded, nearby walkers, the records and the ranking. */
public class WalkDogTest extends MerchantCase {

	/**
	 * Request paths the tests serve and then look up through requests(path). Each must match the
	 * path the screens call character for character, or the lookup finds no request.
	 */
	static final String NEARBY = "pet/walkdogWalk/aroundWalkService.html";
	static final String BEGIN = "pet/walkdogWalk/beginWalkService.html";
	static final String UPDATE = "pet/walkdogLogs/updateWalkdogService.html";
	static final String FINISH = "pet/walkdogLogs/finshWalkdogService.html";
	static final String DETAIL = "pet/walkdogWalk/walkdogWalkDetailService.html";
	static final String RECORDS = "pet/walkdogWalk/walkdogWalkDayListService.html";
	static final String RANKING = "pet/walkdogWalk/dayRankService.html";
	static final String LOTTERY = "pet/jRecord/commitJRecordService.html";

	/** The phone is at this place (the location setting the Baidu stand-ins read). */
	private static void at(double lat, double lng) {
		// String.valueOf keeps the literal's digits, so at(39.93, 116.45) writes "39.93" and
		// "116.45".
		System.setProperty("baidu.location.lat", String.valueOf(lat));
		System.setProperty("baidu.location.lng", String.valueOf(lng));
	}

	/** The walk screen, opened by a jump of type 45 as the server's items open it. */
	private WalkDogActivity openWalk() throws Exception {
		// The nearby answer is registered before the screen opens, so the request that goes out
		// once the guide is passed finds it.
		serve(NEARBY);
		// The jump is null unless a logged-in user with a complete profile is present (see
		// walkingNeedsALoginAndACompleteProfile), so this assertion catches a test that forgot
		// loginComplete.
		Intent jump = PageJumpHelp.jump(RuntimeEnvironment.getApplication(), 45, "", false);
		assertNotNull(jump);
		return start(WalkDogActivity.class, jump);
	}

	/** First visit: the guide over the map, then how to switch location on; the nearby walkers load after. */
	private void pastTheGuide(WalkDogActivity walk) {
		// Tapping the guide overlay brings up the location help dialog, so the latest dialog taken
		// next is that one.
		walk.findViewById(R.id.rl_guide_walk).performClick();
		Dialog howTo = ShadowDialog.getLatestDialog();
		assertTrue(shownTexts(howTo.getWindow().getDecorView()).contains("如何开启定位"));
		howTo.findViewById(R.id.tv_confirm).performClick();
		// settle lets the nearby request that follows the help dialog finish before the caller
		// inspects it.
		settle();
	}

	private static BaiduMap map(Activity screen) {
		// Both the walk and the end screen hold a MapView under bmapView, which is why this helper
		// takes any Activity.
		return ((MapView) screen.findViewById(R.id.bmapView)).getMap();
	}

	/** The markers of walkers and places (the user's own position carries no info). */
	private static List<Marker> markers(BaiduMap map) {
		List<Marker> markers = new ArrayList<>();
		for (Overlay overlay : map.getOverlays()) {
			// Dropping every marker without extra info, and every non-marker overlay such as the
			// track polyline, leaves just the clickable walkers and places.
			// theNearbyWalkersAndPlacesAreOnTheMap counts four of them.
			if (overlay instanceof Marker && ((Marker) overlay).getExtraInfo() != null) {
				markers.add((Marker) overlay);
			}
		}
		return markers;
	}

	private void idle(Duration time) {
		// Running the main looper forward by the duration executes every delayed task due within
		// it. Eleven seconds covers exactly one 10-second heartbeat.
		shadowOf(Looper.getMainLooper()).idleFor(time);
	}

	/** The first screen started after now that is of this class (earlier ones are passed over). */
	private Intent startedScreen(Class<?> screen) {
		Intent next;
		// nextStarted consumes the queue, so intents skipped here are gone for later checks. The
		// result is null once the queue is empty.
		while ((next = nextStarted()) != null) {
			if (screen.getName().equals(next.getComponent().getClassName())) {
				return next;
			}
		}
		return null;
	}

	@Test
	public void aWalkIsRecordedFromStartToStopAndItsEndShown() throws Exception {
		// User 51 gets a complete profile, so the jump of type 45 succeeds and the nearby request
		// carries userId "51".
		loginComplete(51, "小白");
		at(39.93, 116.45);
		// The served BEGIN answer gives the walk id 555, which the update, finish and end-screen
		// checks below expect.
		serve(BEGIN, UPDATE, FINISH, DETAIL);
		WalkDogActivity walk = openWalk();
		assertTrue(shownTexts(walk).contains("约遛"));
		pastTheGuide(walk);
		assertEquals("51", requests(NEARBY).get(0).params.get("userId"));

		// The same tv_walk button starts the walk here and later asks to end it.
		walk.findViewById(R.id.tv_walk).performClick();
		settle();
		assertEquals("51", requests(BEGIN).get(0).params.get("userId"));
		// The first update follows the begin answer rather than the click itself, so it is polled
		// for.
		assertTrue(waitFor(() -> requests(UPDATE).size() > 0));
		assertEquals("555", requests(UPDATE).get(0).params.get("id"));

		// the dog walks north about 1.1 km; the walk's track is queried every heartbeat (10 s)
		at(39.94, 116.45);
		// Moving 0.01 degree of latitude is about 0.01 × 111.2 km ≈ 1.11 km. That is why the
		// reported distance must be between 1000 and 1200 metres, and why the label reads "1.11"
		// in kilometres.
		idle(Duration.ofSeconds(11));
		assertTrue(waitFor(() -> requests(UPDATE).size() > 1));
		float distance = Float.parseFloat(requests(UPDATE).get(1).params.get("distance"));
		assertTrue(String.valueOf(distance), distance > 1000 && distance < 1200);
		assertTrue(waitFor(() -> "1.11".equals(((TextView) walk.findViewById(R.id.tv_count_distance)).getText().toString())));
		Polyline track = null;
		// The loop keeps the last Polyline among the overlays. The map holds markers too, so a
		// type check is needed.
		for (Overlay overlay : map(walk).getOverlays()) {
			track = overlay instanceof Polyline ? (Polyline) overlay : track;
		}
		assertNotNull(track);
		assertTrue(track.getPoints().size() >= 2);

		walk.findViewById(R.id.tv_walk).performClick();
		AlertDialog stay = (AlertDialog) ShadowDialog.getLatestDialog();
		// The positive button ends the walk, which sends FINISH with the walk id and the
		// accumulated metres.
		stay.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(() -> requests(FINISH).size() > 0));
		Map<String, String> finished = requests(FINISH).get(0).params;
		assertEquals("555", finished.get("id"));
		assertTrue(Float.parseFloat(finished.get("distance")) > 1000);
		// The end screen is started from the finish answer, so pending work has to run before the
		// started intents are searched.
		settle();
		Intent end = startedScreen(WalkDogEndActivity.class);
		assertNotNull(end);
		// The walk id travels as an int under "id" inside the "intentData" bundle, the same shape
		// the records screen uses.
		assertEquals(555, end.getBundleExtra("intentData").getInt("id"));

		// the end screen shows the walk's score and draws the recorded track
		long now = System.currentTimeMillis();
		// The DETAIL answer is replaced before the end screen starts, because the screen requests
		// it on creation. addTime lies one minute before updateTime, while the shown time and
		// distance come from stringTime and stringDistance.
		answer(DETAIL, "{\"result\":\"1\",\"walkdogList\":[{\"id\":555,\"addTime\":" + (now - 60000) + ",\"updateTime\":" + now
				+ ",\"stringTime\":\"00:00:25\",\"stringDistance\":\"1.11\",\"userHeadPic\":\"\",\"feifa\":0}],"
				+ "\"moodList\":[{\"humamMood\":\"铲屎官心情：神清气爽\",\"dogMood\":\"狗狗心情：超开心\",\"icon\":\"\"}]}");
		WalkDogEndActivity shown = start(WalkDogEndActivity.class, end);
		assertEquals("555", requests(DETAIL).get(0).params.get("id"));
		assertTrue(shownTexts(shown).containsAll(Arrays.asList("遛狗记录", "00:00:25", "1.11", "铲屎官心情：神清气爽",
				"狗狗心情：超开心", "看排行", "晒战绩")));
		// The recorded track is drawn after an asynchronous query, so the map is polled until a
		// polyline with at least two points appears.
		assertTrue(waitFor(() -> {
			for (Overlay overlay : map(shown).getOverlays()) {
				if (overlay instanceof Polyline && ((Polyline) overlay).getPoints().size() >= 2) {
					return true;
				}
			}
			return false;
		}));
	}

	@Test
	public void theWalkScreensFixIsStoredAndALotteryDrawSendsIt() throws Exception {
		loginComplete(55, "小白");
		at(39.93, 116.45);
		openWalk();
		// Opening the walk screen alone stores the fix. A zero delta means the saved latitude
		// equals the float 39.93f exactly.
		assertEquals(39.93f, MyApplication.getInstance().sharedPreferencesFactory.getLatitude(), 0f);
		serve("pet/jGoods/getJGoodsService.html", LOTTERY);
		// The lottery screen is opened directly with goods id 7. The draw must send the latitude
		// and longitude stored by the walk screen, to within 1e-4.
		IntegralGoodsDetailActivity lottery = start(IntegralGoodsDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), IntegralGoodsDetailActivity.class).putExtra("id", 7));
		lottery.findViewById(R.id.tv_lottery).performClick();
		assertTrue(waitFor(() -> requests(LOTTERY).size() == 1));
		Map<String, String> sent = requests(LOTTERY).get(0).params;
		assertEquals(39.93, Double.parseDouble(sent.get("lat")), 1e-4);
		assertEquals(116.45, Double.parseDouble(sent.get("lng")), 1e-4);
	}

	@Test
	public void aWalkWithoutDistanceEndsWithoutReportingOrAnEndScreen() throws Exception {
		loginComplete(54, "小白");
		at(39.93, 116.45);
		serve(BEGIN, UPDATE, FINISH);
		WalkDogActivity walk = openWalk();
		pastTheGuide(walk);
		walk.findViewById(R.id.tv_walk).performClick();
		settle();
		// The walk has begun and reported once, but the position never changes, so its distance
		// stays zero.
		assertTrue(waitFor(() -> requests(UPDATE).size() > 0));

		// standing still: the back key asks whether to end a walk with no data
		walk.onBackPressed();
		AlertDialog end = (AlertDialog) ShadowDialog.getLatestDialog();
		// On the end-without-data dialog the negative button ends the walk. The checks below show
		// that this sends nothing and opens nothing.
		end.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle();

		assertEquals(0, requests(FINISH).size());
		assertEquals(null, startedScreen(WalkDogEndActivity.class));
		// Ending this way resets the timer to "00:00:00" and clears every overlay from the map.
		assertEquals("00:00:00", ((TextView) walk.findViewById(R.id.tv_count_time)).getText().toString());
		assertTrue(map(walk).getOverlays().isEmpty());
	}

	@Test
	public void theNearbyWalkersAndPlacesAreOnTheMapAndTellWhoTheyAre() throws Exception {
		loginComplete(52, "小白");
		// The walker-detail service is served because tapping a walker marker requests it with
		// that walker's userId as targetUserId.
		serve("pet/userSearch/walkUserService.html");
		WalkDogActivity walk = openWalk();
		pastTheGuide(walk);

		// two walkers and two places; a place of an unknown kind gets no marker
		List<Marker> markers = markers(map(walk));
		assertEquals(4, markers.size());
		Marker walker = null;
		Marker place = null;
		for (Marker marker : markers) {
			Bundle info = marker.getExtraInfo();
			// Walkers carry type 0 and a userId, places carry a "data" id. Picking by these values
			// finds the walker 8 and the place 101 whatever order the markers were added in.
			if (info.getInt("type") == 0 && "8".equals(info.getString("userId"))) {
				walker = marker;
			} else if ("101".equals(info.getString("data"))) {
				place = marker;
			}
		}

		map(walk).performMarkerClick(walker);
		settle();
		assertEquals("8", requests("pet/userSearch/walkUserService.html").get(0).params.get("targetUserId"));
		Dialog who = ShadowDialog.getLatestDialog();
		assertTrue(shownTexts(who.getWindow().getDecorView()).containsAll(Arrays.asList("旺财爸", "旺财", "金毛", "小黑", "拉布拉多", "打个招呼")));
		who.findViewById(R.id.tv_say_hi).performClick();
		// Saying hi opens ChatActivity with the walker's userId "8" in the intentData bundle.
		Intent chat = nextStarted();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("8", chat.getBundleExtra("intentData").getString("userId"));

		map(walk).performMarkerClick(place);
		// A place's dialog is built from the marker's info alone; no request is checked before it
		// shows.
		Dialog what = ShadowDialog.getLatestDialog();
		assertTrue(shownTexts(what.getWindow().getDecorView()).containsAll(Arrays.asList("汪星人咖啡", "查看详情")));
		what.findViewById(R.id.tv_detail).performClick();
		Intent detail = nextStarted();
		assertEquals(MerchantDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The place's "data" value 101 becomes the merchant id passed to MerchantDetailActivity.
		assertEquals("101", detail.getBundleExtra("intentData").getString("data"));
	}

	@Test
	public void walkingNeedsALoginAndACompleteProfile() throws Exception {
		// Without a login the jump of type 45 yields no intent at all.
		Intent jump = PageJumpHelp.jump(RuntimeEnvironment.getApplication(), 45, "", false);
		assertEquals(null, jump);
		// (created only: an activity that finishes in onCreate is not resumed)
		WalkDogActivity walk = Robolectric.buildActivity(WalkDogActivity.class).create().get();
		assertTrue(walk.isFinishing());
		assertEquals(LoginRegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(0, requests(NEARBY).size());

		// without a head picture the screen stays under the prompt until it is answered
		login(56, "小白");
		WalkDogActivity incomplete = start(WalkDogActivity.class);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		assertFalse(incomplete.isFinishing());
		// Cancelling the prompt finishes the screen, still without a nearby request.
		prompt.findViewById(R.id.confirm_dialog_cancel).performClick();
		settle();
		assertTrue(incomplete.isFinishing());
		assertEquals(0, requests(NEARBY).size());
	}

	@Test
	public void theRecordsListEachDaysWalksAndOpenTheirRankingOrAWalk() throws Exception {
		loginComplete(53, "小白");
		serve(RECORDS);
		WalkDogActivity walk = openWalk();
		// The title's right icon opens the records. startedScreen skips any intent the walk screen
		// started earlier.
		walk.findViewById(R.id.title_right_iv).performClick();
		Intent open = startedScreen(WalkRecordActivity.class);
		assertNotNull(open);

		WalkRecordActivity records = start(WalkRecordActivity.class, open);
		// The first records request asks page 1 for user 53.
		assertEquals(Arrays.asList("53", "1"), Arrays.asList(requests(RECORDS).get(0).params.get("userId"),
				requests(RECORDS).get(0).params.get("curPage")));
		assertTrue(shownTexts(records).containsAll(Arrays.asList("遛狗记录", "排行榜", "总遛狗里程: 3.5公里",
				"总遛狗时长: 01:10:00", "时长: 00:30:00", "距离: 1.2公里", "超开心", "总遛狗里程: 0.8公里")));

		ListView days = ((PullToRefreshListView) records.findViewById(R.id.list)).getRefreshableView();
		android.view.View firstDay = null;
		// The pull-to-refresh list puts header rows first. The first child holding a day-ranking
		// button is therefore the first day row.
		for (int i = 0; i < days.getChildCount() && firstDay == null; i++) {
			if (days.getChildAt(i).findViewById(R.id.tv_see_day_ranking) != null) {
				firstDay = days.getChildAt(i);
			}
		}
		firstDay.findViewById(R.id.tv_see_day_ranking).performClick();
		Intent ranking = nextStarted();
		assertEquals(WalkDayRankingActivity.class.getName(), ranking.getComponent().getClassName());
		// The day's time in milliseconds goes under "info", and type 1 marks a single day's
		// ranking, the shape aDaysRankingAsks builds by hand.
		assertEquals(1500000000000L, ranking.getBundleExtra("intentData").getLong("info"));
		assertEquals(1, ranking.getBundleExtra("intentData").getInt("type"));

		ListView walks = (ListView) firstDay.findViewById(R.id.lv_walk_record);
		// Position 1 in a day's inner list is its second walk, whose id is 556.
		walks.performItemClick(null, 1, 1);
		Intent end = nextStarted();
		assertEquals(WalkDogEndActivity.class.getName(), end.getComponent().getClassName());
		assertEquals(556, end.getBundleExtra("intentData").getInt("id"));
	}

	@Test
	@Config(qualifiers = "h1000dp")
	public void theRankingShowsTheChampionTheOthersAndTheUsersOwnRankPerBoard() throws Exception {
		// Jump type 41 opens the ranking on board type "2", and the user's own rank is shown with
		// the champion and the others.
		loginComplete(51, "小白");
		serve(RANKING);
		Intent jump = PageJumpHelp.jump(RuntimeEnvironment.getApplication(), 41, "", false);
		WalkDayRankingActivity ranking = start(WalkDayRankingActivity.class, jump);

		Map<String, String> sent = requests(RANKING).get(0).params;
		assertEquals(Arrays.asList("51", "2"), Arrays.asList(sent.get("userId"), sent.get("type")));
		List<String> texts = shownTexts(ranking);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("排行榜", "晒战绩", "周榜", "月榜", "总榜",
				"旺财爸", "累计遛狗时长:", "02:00:00", "8.5km", "第5名", "小白", "1.2km",
				"第2名", "豆豆妈", "6.2km", "第3名", "小黑")));
		// the champion is shown on top, not again in the list
		assertEquals(texts.indexOf("旺财爸"), texts.lastIndexOf("旺财爸"));

		// The second tab asks the same service again with type "3".
		ranking.findViewById(R.id.tv_tab2).performClick();
		settle();
		assertEquals("3", requests(RANKING).get(1).params.get("type"));
	}

	@Test
	public void aDaysRankingAsksForThatDayAndShowsItWithoutTheBoards() throws Exception {
		loginComplete(51, "小白");
		serve(RANKING);
		// as a day of the records opens it (当日排行)
		Bundle day = new Bundle();
		// These are the values a records day row passes. The screen forwards them as longTime and
		// type instead of the boards' type.
		day.putLong("info", 1500000000000L);
		day.putInt("type", 1);
		WalkDayRankingActivity ranking = start(WalkDayRankingActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WalkDayRankingActivity.class).putExtra("intentData", day));

		Map<String, String> sent = requests(RANKING).get(0).params;
		assertEquals(Arrays.asList("1500000000000", "1"), Arrays.asList(sent.get("longTime"), sent.get("type")));
		List<String> texts = shownTexts(ranking);
		// The title carries the date formatted from longTime, and the week and month tabs are
		// absent for a single day.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("2017-07-14 遛汪冠军铲屎官", "旺财爸", "第5名")));
		assertTrue(texts.toString(), !texts.contains("周榜") && !texts.contains("月榜"));
	}

	@Test
	public void aRefusedStartLeavesTheWalkScreenUsable() throws Exception {
		loginComplete(51, "小白");
		at(39.93, 116.45);
		// A result of "0" refuses the start with a message.
		answer(BEGIN, "{\"result\":\"0\",\"message\":\"稍后再试\"}");
		WalkDogActivity walk = openWalk();
		pastTheGuide(walk);
		walk.findViewById(R.id.tv_walk).performClick();
		assertTrue(waitFor(() -> requests(BEGIN).size() > 0));
		settle();
		// After the refusal the progress bar is hidden, so the screen can be used again.
		assertTrue(!walk.mProgressBar.isShowing());
	}

	@Test
	@Config(qualifiers = "h1000dp")
	public void aBannerOpensItsTargetAfterABoardWithoutBanners() throws Exception {
		loginComplete(51, "小白");
		serve(RANKING);
		WalkDayRankingActivity ranking = start(WalkDayRankingActivity.class,
				PageJumpHelp.jump(RuntimeEnvironment.getApplication(), 41, "", false));
		// The second board answers with no ranks. The banner must still open its target
		// afterwards, with channel "2" in the intentData bundle.
		answer(RANKING, "{\"result\":\"1\",\"pageTotal\":1,\"rankList\":[]}");
		ranking.findViewById(R.id.tv_tab2).performClick();
		settle();
		ranking.findViewById(R.id.iv_pic).performClick();
		assertEquals("2", nextStarted().getBundleExtra("intentData").getString("channel"));
	}

	@Test
	public void aFailedTrackQueryLetsTheThreadThatToldItGoOn() throws Exception {
		loginComplete(51, "小白");
		serve(DETAIL);
		Bundle walk = new Bundle();
		walk.putInt("id", 555);
		WalkDogEndActivity end = start(WalkDogEndActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WalkDogEndActivity.class).putExtra("intentData", walk));
		// the trace client tells a failure from a thread of its own
		java.lang.reflect.Field listener = WalkDogEndActivity.class.getDeclaredField("trackListener");
		listener.setAccessible(true);
		final com.baidu.trace.OnTrackListener tracks = (com.baidu.trace.OnTrackListener) listener.get(end);
		// The callback runs on its own thread. If it waited on the main looper, which the test
		// thread does not run while it joins, the thread would still be alive after the two-second
		// join.
		Thread caller = new Thread(() -> tracks.onRequestFailedCallback("当前查询无轨迹点"));
		caller.setDaemon(true);
		caller.start();
		caller.join(2000);
		assertTrue(!caller.isAlive());
		// Work the callback posted to the main thread runs here, after which the progress bar must
		// be hidden.
		settle();
		assertTrue(!end.mProgressBar.isShowing());
	}
}
