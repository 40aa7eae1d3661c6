/*
 * Drives merchant 101's detail screen and each screen it opens: photos, gallery, map, reviews, the
 * review form and the error report. The server answers each path from the start data or from an
 * inline JSON body, and each test checks the texts shown, the screens started and the parameters
 * each request carried. openDetail is the usual entry. A follow-on screen is started from the very
 * intent its tap produced, after started has checked it. Tests log in first with loginComplete
 * wherever the user id must appear in a request; otherwise the detail opens logged out.
 */
package com.cn.calralor.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.cn.calralor.R;
import com.cn.calralor.android.dynamic.GalleryActivity;
import com.cn.calralor.android.merchant.CommitMerchantCommentActivity;
import com.cn.calralor.android.merchant.MerchantCommentActivity;
import com.cn.calralor.android.merchant.MerchantDetailActivity;
import com.cn.calralor.android.merchant.MerchantMapActivity;
import com.cn.calralor.android.merchant.MerchantPicActivity;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.event.PicListChangeEvent;
import com.cn.calralor.loader.MerchantPicLoader;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.DwRatingBar;
import com.cn.calralor.view.refresh.PullToRefreshGridView;
import com.cn.calralor.view.refresh.PullToRefreshListView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** A merchant's detail, its photos, map and navigation, reviews, collecting, reporting an error. */
public class MerchantDetailTest extends MerchantCase {

	/**
	 * Package-visible so SmallChangePayTest opens the same detail; requests(DETAIL) also counts
	 * how often the detail has loaded.
	 */
	static final String DETAIL = "pet/merchant/merchantService.html";

	/** The detail of merchant 101, opened as the merchant list opens it. */
	private MerchantDetailActivity openDetail() throws Exception {
		// Served before starting, because the screen asks for its detail while it starts.
		serve(DETAIL);
		Bundle data = new Bundle();
		// The merchant id travels as a string under "data" inside an "intentData" bundle; every
		// test that opens the detail directly builds this same shape.
		data.putString("data", "101");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchantDetailActivity.class);
		intent.putExtra("intentData", data);
		return start(MerchantDetailActivity.class, intent);
	}

	/**
	 * Fails with the screen's simple name when no intent was started (a null intent), then
	 * compares the full class name, and hands the intent back so it can be passed to start.
	 */
	private static Intent started(Class<?> screen, Intent intent) {
		assertNotNull(screen.getSimpleName() + " not started", intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void theDetailShowsTheMerchantItsOffersAndItsFirstReview() throws Exception {
		// Logged in before opening, so the detail request carries userId 21.
		loginComplete(21, "小白");
		MerchantDetailActivity detail = openDetail();

		List<String> texts = shownTexts(detail);
		// containsAll ignores order and position; the list of shown texts is the failure message.
		// The spacing inside "4.5分   ￥85.0/人" must match exactly.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("商户详情", "汪星人咖啡", "4.5分   ￥85.0/人",
				"接待: 大型犬、小型犬", "可带狗", "有草坪", "朝阳区三里屯路19号", "010-64001234", "10:00-22:00",
				"零钱买单", "(9折)", "预约汪星人咖啡", "双人下午茶", "￥98.0", "￥128.0", "查看其它1个套餐",
				"查看全部2条评价", "豆豆妈", "狗狗很喜欢这里的草坪", "收藏")));
		// an original price equal to the price is not crossed out beside it
		assertFalse(texts.contains("￥60.0") && texts.indexOf("￥60.0") != texts.lastIndexOf("￥60.0"));
		// Index 0 is the load made while the screen started.
		Map<String, String> sent = requests(DETAIL).get(0).params;
		assertEquals("101", sent.get("id"));
		assertEquals("21", sent.get("userId"));
	}

	@Test
	public void aFailedLoadShowsTheServersMessage() throws Exception {
		// A body with result "0" is a failed load; its message is what the screen puts in
		// tv_no_data.
		answer(DETAIL, "{\"result\":\"0\",\"message\":\"商户已下线\"}");
		Bundle data = new Bundle();
		data.putString("data", "9");
		// Opened directly with id 9 instead of through openDetail, so the detail path keeps the
		// inline failure body rather than the start data.
		MerchantDetailActivity detail = start(MerchantDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MerchantDetailActivity.class).putExtra("intentData", data));

		assertEquals("商户已下线", ((TextView) detail.findViewById(R.id.tv_no_data)).getText().toString());
	}

	@Test
	public void collectingNeedsALoginAndThenTogglesWithTheServer() throws Exception {
		// Logged out, the collect tap opens the login screen instead of sending a request.
		MerchantDetailActivity loggedOut = openDetail();
		loggedOut.findViewById(R.id.rl_sc).performClick();
		started(LoginRegisterActivity.class, nextStarted());

		loginComplete(21, "小白");
		// Both collect paths are served before the second detail opens, since one test taps
		// collect twice.
		serve("pet/merchantCollect/addCollectService.html", "pet/merchantCollect/cancelCollectService.html");
		MerchantDetailActivity detail = openDetail();
		detail.findViewById(R.id.rl_sc).performClick();
		// settle lets the add request answer before tv_sc is read; without it the label would
		// still read "收藏".
		settle();
		assertEquals("已收藏", ((TextView) detail.findViewById(R.id.tv_sc)).getText().toString());
		Map<String, String> sent = requests("pet/merchantCollect/addCollectService.html").get(0).params;
		assertEquals("101", sent.get("merchantId"));
		assertEquals("21", sent.get("userId"));

		// A second tap on a collected merchant sends the cancel request and flips the label back.
		detail.findViewById(R.id.rl_sc).performClick();
		settle();
		assertEquals("收藏", ((TextView) detail.findViewById(R.id.tv_sc)).getText().toString());
		assertEquals(1, requests("pet/merchantCollect/cancelCollectService.html").size());
	}

	@Test
	public void thePhotosOpenFromTheCoverAndEachOneInTheGallery() throws Exception {
		MerchantDetailActivity detail = openDetail();
		// "2张" is the photo count on the cover.
		assertTrue(shownTexts(detail).contains("2张"));
		detail.findViewById(R.id.iv_bg_cover).performClick();
		Intent pics = started(MerchantPicActivity.class, nextStarted());

		// Served before the photo screen starts, because it requests page one while starting.
		serve("pet/merchant/merchantPhotoService.html");
		MerchantPicActivity screen = start(MerchantPicActivity.class, pics);
		assertEquals("101", requests("pet/merchant/merchantPhotoService.html").get(0).params.get("id"));
		GridView grid = ((PullToRefreshGridView) screen.findViewById(R.id.list)).getRefreshableView();
		assertEquals(2, grid.getAdapter().getCount());

		// Position 1 is the second photo. The gallery gets pageIndex 1 together with every photo's
		// URL in list order, not only the tapped one.
		grid.performItemClick(null, 1, 1);
		Intent gallery = started(GalleryActivity.class, nextStarted());
		Bundle shown = gallery.getBundleExtra("intentData");
		assertEquals(1, shown.getInt("pageIndex"));
		assertEquals(Arrays.asList("http://127.0.0.1:9/p/1.jpg", "http://127.0.0.1:9/p/2.jpg"), shown.getStringArrayList("data"));
	}

	@Test
	public void thePhotoLoaderSendsTheParamsItIsGiven() throws Exception {
		// The loader is called directly and synchronously through loadInBackground, with the base
		// params plus a cityId.
		Map<String, String> params = BaseParams.getInstance().getBaseParams();
		params.put("cityId", "131");
		// pageTotal 1 with an empty list is a valid page with no photos, so the load still returns
		// a result.
		answer("pet/merchant/merchantPhotoService.html", "{\"result\":\"1\",\"pageTotal\":1,\"list\":[]}");
		assertNotNull(new MerchantPicLoader(RuntimeEnvironment.getApplication(), UriUtil.getUriBase() + "pet/merchant/merchantPhotoService.html?id=101", params).loadInBackground());
		// The params arrive as headers: cityId is read back under the lower-case key "cityid", and
		// the base params supply "os" as "2".
		Map<String, String> headers = requests("pet/merchant/merchantPhotoService.html").get(0).headers;
		assertEquals("131", headers.get("cityid"));
		assertEquals("2", headers.get("os"));
	}

	@Test
	public void savingAGalleryPictureThatCannotBeDownloadedSaysSo() throws Exception {
		Bundle data = new Bundle();
		// A single URL that cannot be downloaded, so saving must fail.
		data.putStringArrayList("data", new ArrayList<>(Arrays.asList("http://127.0.0.1:9/p/1.jpg")));
		GalleryActivity gallery = start(GalleryActivity.class, new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class).putExtra("intentData", data));
		// A long press on the first ImageView found in the window opens the save dialog; its
		// positive button starts the download.
		find(gallery.getWindow().getDecorView(), android.widget.ImageView.class).performLongClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The failure toast comes later than the click, so the check is waited for rather than
		// read at once.
		assertTrue(waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void theMapShowsTheMerchantAndTheUserAndARouteSearchThatFindsNothingSaysSo() throws Exception {
		MerchantDetailActivity detail = openDetail();
		detail.findViewById(R.id.rl_address).performClick();
		Intent open = started(MerchantMapActivity.class, nextStarted());

		// The location is set after the map intent was produced but before the map starts, so the
		// map has the user's position from its start.
		System.setProperty("baidu.location.lat", "39.93");
		System.setProperty("baidu.location.lng", "116.45");
		try {
			MerchantMapActivity map = start(MerchantMapActivity.class, open);
			assertTrue(shownTexts(map).containsAll(Arrays.asList("朝阳区三里屯路19号", "导航")));
			List<LatLng> markers = new ArrayList<>();
			// Every overlay is cast to Marker, so any overlay of another kind would fail the test
			// with a ClassCastException.
			for (Overlay overlay : ((MapView) map.findViewById(R.id.mapView)).getMap().getOverlays()) {
				markers.add(((Marker) overlay).getPosition());
			}
			// The merchant sits at (39.935, 116.455) from the start data and the user at the set
			// location; LatLng equality decides the match.
			assertTrue(markers.toString(), markers.containsAll(Arrays.asList(new LatLng(39.935, 116.455), new LatLng(39.93, 116.45))));

			map.findViewById(R.id.tv_navi_map).performClick();
			android.app.AlertDialog choices = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
			ListView items = choices.getListView();
			// Item 2 of the navigation choices is "步行".
			assertEquals("步行", items.getAdapter().getItem(2));
			items.performItemClick(null, 2, 2);
			settle();
			// A walking route search that finds nothing ends in this toast, not in a route.
			assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
		} finally {
			// Cleared in finally so a failed assertion does not leave a location fix for the next
			// test.
			System.clearProperty("baidu.location.lat");
			System.clearProperty("baidu.location.lng");
		}
	}

	@Test
	public void withoutAFixYetTheMapMarksNoUserOffersNoNavigationAndWaitsForOne() throws Exception {
		MerchantDetailActivity detail = openDetail();
		detail.findViewById(R.id.rl_address).performClick();
		MerchantMapActivity map = start(MerchantMapActivity.class, started(MerchantMapActivity.class, nextStarted()));
		MapView mapView = (MapView) map.findViewById(R.id.mapView);
		// With no location properties set, the merchant's marker is the only overlay.
		assertEquals(Arrays.asList(new LatLng(39.935, 116.455)), markers(mapView));
		map.findViewById(R.id.tv_navi_map).performClick();
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
		// With no fix, choosing route item 3 only shows this toast.
		assertEquals("正在定位，请稍后", ShadowToast.getTextOfLatestToast());

		// the phone finds its place later: the map marks the user there
		System.setProperty("baidu.location.lat", "39.93");
		System.setProperty("baidu.location.lng", "116.45");
		// The fix arrives after the map has started, so the user's marker is waited for rather
		// than read at once.
		assertTrue(waitFor(() -> markers(mapView).contains(new LatLng(39.93, 116.45))));
	}

	/**
	 * Collects each overlay's position; every overlay must be a Marker.
	 */
	private static List<LatLng> markers(MapView mapView) {
		List<LatLng> markers = new ArrayList<>();
		for (Overlay overlay : mapView.getMap().getOverlays()) {
			markers.add(((Marker) overlay).getPosition());
		}
		return markers;
	}

	@Test
	public void theReviewsOpenFromTheirCountAndListEveryReview() throws Exception {
		MerchantDetailActivity detail = openDetail();
		// Tapping the review count opens the full review list.
		detail.findViewById(R.id.tv_comment_count).performClick();
		Intent open = started(MerchantCommentActivity.class, nextStarted());

		serve("pet/merchantcomment/merchantCommentListService.html");
		MerchantCommentActivity comments = start(MerchantCommentActivity.class, open);
		Map<String, String> sent = requests("pet/merchantcomment/merchantCommentListService.html").get(0).params;
		assertEquals("101", sent.get("merchantId"));
		// The list starts at page "1".
		assertEquals("1", sent.get("curPage"));
		ListView list = ((PullToRefreshListView) comments.findViewById(R.id.list)).getRefreshableView();
		// The list view counts its header and footer views in the adapter, so they are subtracted
		// to leave the two review rows.
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		assertTrue(shownTexts(comments).containsAll(Arrays.asList("商家评论", "豆豆妈", "狗狗很喜欢这里的草坪", "旺财爸", "人有点多")));
	}

	@Test
	public void aReviewIsSentWithItsTextAndRatingAndTheDetailReloads() throws Exception {
		loginComplete(21, "小白");
		MerchantDetailActivity detail = openDetail();
		detail.findViewById(R.id.rl_dianping).performClick();
		Intent open = started(CommitMerchantCommentActivity.class, nextStarted());

		serve("pet/merchantcomment/commitMerchantService.html");
		CommitMerchantCommentActivity form = start(CommitMerchantCommentActivity.class, open);
		assertTrue(shownTexts(form).containsAll(Arrays.asList("汪星人咖啡", "接待: 大型犬、小型犬", "提交")));
		TextView submit = (TextView) form.findViewById(R.id.title_right_tv);
		submit.performClick();
		// An empty text is refused with a toast before any request is sent.
		assertEquals("请填写评论内容~", ShadowToast.getTextOfLatestToast());

		((DwRatingBar) form.findViewById(R.id.ratingBar)).getChildAt(3).performClick();
		((EditText) form.findViewById(R.id.et_comment)).setText("环境好，欢迎大狗");
		// The fourth star is picked and text entered before the tap, so this submit is accepted.
		submit.performClick();
		settle();

		// The params are matched as one string, so only their values are pinned, not their keys.
		String body = requests("pet/merchantcomment/commitMerchantService.html").get(0).params.toString();
		assertTrue(body, body.contains("环境好，欢迎大狗") && body.contains("101") && body.contains("21"));
		// An accepted review finishes the form with RESULT_OK.
		assertTrue(form.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		// the points won show in a toast with a picture
		assertEquals("+5", ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(1)).getText().toString());

		// Handing that result back to the detail makes it reload, so the detail path now has two
		// requests.
		shadowOf(detail).receiveResult(open, Activity.RESULT_OK, null);
		settle();
		assertEquals(2, requests(DETAIL).size());
	}

	@Test
	public void aReviewPhotoFromAFolderNamedDefaultIsUploadedAndSent() throws Exception {
		loginComplete(21, "小白");
		MerchantDetailActivity detail = openDetail();
		detail.findViewById(R.id.rl_dianping).performClick();
		Intent open = started(CommitMerchantCommentActivity.class, nextStarted());
		serve("pet/merchantcomment/commitMerchantService.html");
		CommitMerchantCommentActivity form = start(CommitMerchantCommentActivity.class, open);

		// The photo lies in a folder named "default" and holds three bytes; only its path is sent
		// on.
		File photo = new File(data.newFolder("default"), "lawn.jpg");
		Files.write(photo.toPath(), new byte[]{1, 2, 3});
		PicListChangeEvent picked = new PicListChangeEvent();
		picked.dataList = new ArrayList<>(Arrays.asList(photo.getAbsolutePath()));
		// The picked photo list is posted on the default EventBus, the way the form learns of
		// picked photos.
		EventBus.getDefault().post(picked);
		settle();
		((EditText) form.findViewById(R.id.et_comment)).setText("草坪很大");
		form.findViewById(R.id.title_right_tv).performClick();
		// The upload comes before the commit, so the commit request is waited for; an empty
		// request list would then fail at get(0).
		waitFor(() -> !requests("pet/merchantcomment/commitMerchantService.html").isEmpty());
		settle();

		String body = requests("pet/merchantcomment/commitMerchantService.html").get(0).params.toString();
		// The commit carries the text and the uploaded photo's URL taken from the upload answer.
		assertTrue(body, body.contains("草坪很大") && body.contains("http://cdn.example/"));
	}

	@Test
	public void anErrorIsReportedWithTheKindPicked() throws Exception {
		loginComplete(21, "小白");
		// Served before the detail opens so the report request finds its answer.
		serve("pet/merchant/merchantReportService.html");
		MerchantDetailActivity detail = openDetail();
		// The title's right icon opens a popup holding the share and report entries.
		detail.findViewById(R.id.title_right_iv).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(shownTexts(menu.getContentView()).containsAll(Arrays.asList("分享", "报错")));
		menu.getContentView().findViewById(R.id.ll_error_pop).performClick();

		AlertDialog kinds = (AlertDialog) ShadowDialog.getLatestDialog();
		// Here the kind at position 1 goes out as reportType "2".
		kinds.getListView().performItemClick(null, 1, 1);
		settle();

		Map<String, String> sent = requests("pet/merchant/merchantReportService.html").get(0).params;
		assertEquals(Arrays.asList("21", "101", "2"), Arrays.asList(sent.get("userId"), sent.get("merchantId"), sent.get("reportType")));
		assertEquals("感谢您的支持,我们会尽快与商家核实并做出相应处理", ShadowToast.getTextOfLatestToast());
	}
}
