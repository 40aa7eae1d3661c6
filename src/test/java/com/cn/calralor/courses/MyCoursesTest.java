/*
 * Robolectric tests for the my-courses screen and for publishing text and video subscriptions.
 * Each test logs in, registers server replies for request paths, opens screens and taps views,
 * then checks the texts shown, the intents started and the parameters sent. The private helpers
 * build shared stages: onTab opens a given tab and waits for its load, newSubscription fills the
 * add form up to a usable cover, addText runs one text-editor round trip, and
 * videoSubscriptionScreen puts one file behind the Videos provider before opening the video form.
 * Videos reads its static path on every query, so that path has to be set before the picker result
 * is handled.
 */
package com.cn.calralor.courses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.cn.calralor.R;
import com.cn.calralor.android.common.NewSelPhotosActivity;
import com.cn.calralor.android.homepage.CourseDetailActivity;
import com.cn.calralor.android.me.MyCoursesActivity;
import com.cn.calralor.android.travelnotes.InputTextActivity;
import com.cn.calralor.android.videocourse.AddNewSubscribeActivity;
import com.cn.calralor.android.videocourse.PreSubscribeDetailActivity;
import com.cn.calralor.android.videocourse.SubscribeDetailActivity;
import com.cn.calralor.android.videocourse.UploadTextSubscribeActivity;
import com.cn.calralor.android.videocourse.UploadVideoSubscribeActivity;
import com.cn.calralor.android.videocourse.entity.VideoSubscribeContent;
import com.cn.calralor.view.refresh.base.PullToRefreshBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** My subscriptions and courses, and publishing a subscription. A tall screen shows every row. */
public class MyCoursesTest extends CoursesTestCase {

	@Before
	public void tallScreen() {
		// The height qualifier matters because later assertions index rows directly with
		// getChildAt and count children, such as expecting three children on the drafts list.
		RuntimeEnvironment.setQualifiers("+h1200dp");
	}

	/**
	 * MINE serves both the released tab and the drafts tab, which differ only by the type
	 * parameter, 1 or 2.
	 */
	private static final String MINE = "pet/video/470/mineVideo.html";
	private static final String UPLOAD = "pet/video/470/detailCommit.html";
	/**
	 * Entry 21 has three tags, but the released list is expected to show only the first two. Entry
	 * 22 has a tags string holding only a comma, and the drafts tab is expected to label the
	 * status 3 and status 4 entries with their two review states.
	 */
	private static final String SUBSCRIPTIONS = "{\"result\":\"1\",\"pageTotal\":1,\"videoList\":["
			+ "{\"id\":21,\"type\":2,\"name\":\"遛狗小技巧\",\"intro\":\"每天遛狗\",\"tags\":\"遛狗,健康,户外\",\"browseCount\":\"100\",\"hot\":\"12\",\"guan\":1,\"status\":3,\"date\":1700000000000},"
			+ "{\"id\":22,\"type\":3,\"name\":\"狗狗洗澡\",\"tags\":\",\",\"time\":\"02:10\",\"browseCount\":\"5\",\"hot\":\"1\",\"status\":4,\"date\":1700000000000}]}";

	/**
	 * Returns the ListView inside the PullToRefreshBase with id list, from the first attached
	 * fragment of the given class. It fails the test when no such fragment is attached, and it
	 * needs the fragment's view to have been created already.
	 */
	private static ListView listOf(MyCoursesActivity screen, Class<? extends Fragment> page) {
		for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
			if (page.isInstance(fragment)) {
				return (ListView) ((PullToRefreshBase<?>) fragment.getView().findViewById(R.id.list)).getRefreshableView();
			}
		}
		throw new AssertionError("no page " + page);
	}

	/** My courses opened on this tab (as after publishing), once the tab has loaded from this path. */
	private MyCoursesActivity onTab(int tab, String path) {
		Bundle b = new Bundle();
		b.putInt("pageIndex", tab);
		MyCoursesActivity mine = start(MyCoursesActivity.class, screen(MyCoursesActivity.class, b));
		// the first tab loads at once, the chosen one when the pager turns to it
		assertTrue(waitFor(() -> requests(path).size() >= (path.equals(MINE) ? 2 : 1)));
		// The matched request alone does not show that its rows are drawn, so callers read the
		// lists only after this.
		settle();
		return mine;
	}

	/**
	 * fromMyCourses travels as the boolean "type" extra. Title, intro and the first tag alone
	 * leave next disabled, and it becomes enabled only after a cover arrives. The form is returned
	 * with no subscription type chosen, so callers pick text or video themselves.
	 */
	private AddNewSubscribeActivity newSubscription(boolean fromMyCourses) throws Exception {
		Bundle b = new Bundle();
		b.putBoolean("type", fromMyCourses);
		AddNewSubscribeActivity add = start(AddNewSubscribeActivity.class, screen(AddNewSubscribeActivity.class, b));
		type(add, R.id.et_title, "遛狗");
		type(add, R.id.et_intro, "每天遛");
		type(add, R.id.et_tag_1, "健康");
		assertFalse(add.findViewById(R.id.tv_next).isEnabled());
		// the cover: picked from the album, then uploaded (UpYun stand-in)
		File cover = data.newFile("cover.jpg");
		// The bytes are arbitrary. The picker result carries only the path of this file.
		Files.write(cover.toPath(), new byte[]{1, 2, 3});
		tap(add.findViewById(R.id.iv_add_cover_image));
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		Intent pick = nextStarted();
		assertEquals(NewSelPhotosActivity.class.getName(), pick.getComponent().getClassName());
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putExtra("key_result_items", new ArrayList<>(Arrays.asList(cover.getPath()))));
		// Next is polled rather than checked once because the cover step finishes asynchronously
		// after the picker result.
		assertTrue(waitFor(() -> add.findViewById(R.id.tv_next).isEnabled()));
		return add;
	}

	/** Adds a text block through the text editor, as the user does. */
	private void addText(UploadTextSubscribeActivity upload, View addButton, String text) {
		tap(addButton);
		Intent edit = nextStarted();
		InputTextActivity input = start(InputTextActivity.class, edit);
		type(input, R.id.et_content, text);
		tap(input.findViewById(R.id.tv_ok));
		shadowOf(upload).receiveResult(edit, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
		settle();
	}

	@Test
	public void myCoursesListsEachTabAndPublishesATextSubscription() throws Exception {
		login(5, "小明");
		answer(MINE, SUBSCRIPTIONS);
		answer("pet/video/order/list.html", "{\"result\":\"1\",\"list\":[{\"className\":\"训练\",\"list\":[{\"id\":3,\"type\":1,"
				+ "\"name\":\"狗狗基础训练\",\"teacherName\":\"王老师\"},{\"id\":4,\"type\":1,\"name\":\"进阶训练\"}]}]}");
		answer("pet/videoCollect/collectList.html", "{\"result\":\"1\",\"videoList\":[{\"id\":30,\"type\":1,\"name\":\"狗狗喂养\",\"userName\":\"王老师\"}]}");
		answer(UPLOAD, "{\"result\":\"1\"}");

		MyCoursesActivity mine = jump(MyCoursesActivity.class, 83, "");
		// The released tab is the first load and asks for type 1, while the drafts tab asks for
		// type 2.
		assertEquals("1", sent(MINE).params.get("type"));
		List<String> released = shownTexts(listOf(mine, com.cn.calralor.android.me.fragment.ReleasedSubscribeListFragment.class));
		assertTrue(released.toString(), released.containsAll(List.of("官", "遛狗小技巧", "遛狗", "健康", "浏览数: 100", "热度: 12",
				"狗狗洗澡", "02:10")));
		// "户外" is the third tag of entry 21, and this checks that it is left out.
		assertFalse(released.contains("户外"));

		assertEquals("2", tapFor(mine.findViewById(R.id.rl_tab2), MINE).params.get("type"));
		List<String> drafts = shownTexts(listOf(mine, com.cn.calralor.android.me.fragment.DraftsSubscribeListFragment.class));
		assertTrue(drafts.toString(), drafts.containsAll(List.of("图文|审核中", "图文|审核失败")));
		tapFor(mine.findViewById(R.id.rl_tab3), "pet/video/order/list.html");
		ListView bought = listOf(mine, com.cn.calralor.android.me.fragment.BoughtSubscribeListFragment.class);
		assertTrue(shownTexts(bought).containsAll(List.of("训练", "狗狗基础训练", "进阶训练")));
		// Row 1 of the group's inner RecyclerView is the second course in that group, id 4, and
		// that id is what the detail screen receives.
		tap(rowOf((android.support.v7.widget.RecyclerView) bought.getChildAt(1).findViewById(R.id.recyclerView), 1));
		assertEquals(4, opened(CourseDetailActivity.class).getInt("id"));
		tapFor(mine.findViewById(R.id.rl_tab4), "pet/videoCollect/collectList.html");
		assertTrue(shownTexts(listOf(mine, com.cn.calralor.android.me.fragment.CollectSubscribeListFragment.class))
				.containsAll(List.of("狗狗喂养", "取消收藏")));

		tap(mine.findViewById(R.id.title_right_tv));
		// The title button only opens the form with type true. The test then builds its own form
		// through newSubscription(true) instead of following that intent.
		assertTrue(opened(AddNewSubscribeActivity.class).getBoolean("type"));
		AddNewSubscribeActivity add = newSubscription(true);
		choose(add.findViewById(R.id.rbt_text));
		tap(add.findViewById(R.id.tv_next));
		UploadTextSubscribeActivity upload = follow(UploadTextSubscribeActivity.class);
		assertTrue(shownTexts(upload).containsAll(List.of("遛狗", "每天遛", "健康", "小明")));
		tap(upload.findViewById(R.id.tv_next));
		// With no content blocks, next only shows a toast.
		assertEquals("还没有内容哦~", toast());
		addText(upload, upload.findViewById(R.id.iv_add_text), "第一段");
		assertTrue(shownTexts(upload).contains("第一段"));

		tap(upload.findViewById(R.id.tv_pre));
		PreSubscribeDetailActivity preview = follow(PreSubscribeDetailActivity.class);
		// The preview reflects the unsent draft, so its browse count is 0.
		assertTrue(shownTexts(preview).containsAll(List.of("订阅预览", "遛狗", "浏览数: 0", "小明", "第一段")));

		tap(upload.findViewById(R.id.tv_next));
		View status = popup().getContentView();
		assertTrue(shownTexts(status).containsAll(List.of("提交审核", "存为草稿", "取消")));
		// The popup's confirm choice sends status 3. A text subscription sends type 2, the userId
		// comes from the login, and only the single tag typed is sent.
		Map<String, String> sent = tapFor(status.findViewById(R.id.tv_confirm), UPLOAD).params;
		assertEquals("3", sent.get("status"));
		assertEquals("2", sent.get("type"));
		assertEquals("5", sent.get("userId"));
		assertEquals("健康", sent.get("tags"));
		// detail holds the block list as JSON in the VideoSubscribeContent shape, and this decodes
		// it to read the first block's text.
		assertEquals("第一段", JSON.parseObject(sent.get("detail"), VideoSubscribeContent.class).contentList.get(0).content);
		assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
		assertTrue(upload.isFinishing());
		// started from my courses: no second copy of that screen
		assertNull(nextStarted());
	}

	@Test
	public void aDraftFromTheHomeButtonOpensMyDraftsAndTextBlocksCanBeEditedAndRemoved() throws Exception {
		login(5, "小明");
		answer(UPLOAD, "{\"result\":\"1\"}");
		AddNewSubscribeActivity add = newSubscription(false);
		tap(add.findViewById(R.id.tv_next));
		// no type chosen yet: nothing opens
		assertNull(nextStarted());
		choose(add.findViewById(R.id.rbt_text));
		tap(add.findViewById(R.id.tv_next));
		UploadTextSubscribeActivity upload = follow(UploadTextSubscribeActivity.class);
		// the bottom button (rows have their own add buttons with the same id)
		View addTextAtTop = upload.findViewById(R.id.iv_add_text);
		View addImageAtTop = upload.findViewById(R.id.iv_add_img);
		addText(upload, addTextAtTop, "第二段");
		// Both blocks go in through the top button, so "第一段" lands above "第二段". Blanking position
		// 0 therefore removes "第一段" and leaves "第二段".
		addText(upload, addTextAtTop, "第一段");
		android.support.v7.widget.RecyclerView blocks = upload.findViewById(R.id.rv_content);
		assertEquals(2, blocks.getAdapter().getItemCount());
		// editing a block to nothing removes it
		tap(blocks.getChildAt(0));
		Intent edit = nextStarted();
		assertEquals(0, edit.getBundleExtra("intentData").getInt("position"));
		// The reply carries an empty "data" and the block index under "id".
		shadowOf(upload).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("data", "").putExtra("id", 0));
		assertEquals(1, blocks.getAdapter().getItemCount());

		// a photo from the album goes on top; it is uploaded (UpYun stand-in) before the draft is sent
		File photo = data.newFile("photo.png");
		try (java.io.OutputStream out = new java.io.FileOutputStream(photo)) {
			android.graphics.Bitmap.createBitmap(40, 20, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		tap(addImageAtTop);
		shadowOf(upload).receiveResult(nextStarted(), Activity.RESULT_OK,
				new Intent().putExtra("key_result_items", new ArrayList<>(Arrays.asList(photo.getPath()))));
		// The count reaches 2 only once the photo block has been added, which happens
		// asynchronously.
		assertTrue(waitFor(() -> blocks.getAdapter().getItemCount() == 2));

		tap(upload.findViewById(R.id.tv_next));
		// The drafts choice sends status 2, where submitting sends 3.
		Map<String, String> sent = tapFor(popup().getContentView().findViewById(R.id.tv_drafts), UPLOAD).params;
		assertEquals("2", sent.get("status"));
		VideoSubscribeContent detail = JSON.parseObject(sent.get("detail"), VideoSubscribeContent.class);
		// The image was added through the top button, so it is block 0 with type 2 and an uploaded
		// URL. The remaining text follows it as block 1.
		assertEquals(2, detail.contentList.get(0).type);
		assertTrue(detail.contentList.get(0).content, detail.contentList.get(0).content.startsWith("http://cdn.example/"));
		assertEquals("第二段", detail.contentList.get(1).content);
		// Opened from home, saving a draft starts my courses on page index 1, the drafts tab.
		// Started from my courses, it only finishes instead.
		assertEquals(1, opened(MyCoursesActivity.class).getInt("pageIndex"));
	}

	@Test
	public void aDraftIsEditedDeletedOrOpened() throws Exception {
		login(5, "小明");
		answer(MINE, SUBSCRIPTIONS);
		answer("pet/video/470/detailEdit.html", "{\"result\":\"1\",\"name\":\"遛狗小技巧\",\"intro\":\"每天遛狗\",\"headPic\":\"http://127.0.0.1/c.jpg\","
				+ "\"type\":2,\"tag\":[\"遛狗\",\"健康\"],\"detailList\":[{\"type\":1,\"content\":\"第一步\"}]}");
		answer("pet/video/470/deleteVideo.html", "{\"result\":\"1\"}");
		MyCoursesActivity mine = onTab(1, MINE);
		ListView drafts = listOf(mine, com.cn.calralor.android.me.fragment.DraftsSubscribeListFragment.class);
		// The two subscriptions plus one extra child make three. That is why row indexes start at
		// 1 and why the final count subtracts one.
		assertEquals(3, drafts.getChildCount());

		tap(drafts.getChildAt(1).findViewById(R.id.iv_edit));
		Intent edit = nextStarted();
		assertEquals(21, edit.getBundleExtra("intentData").getInt("id"));
		// The edit form loads the draft by id before it fills itself.
		AddNewSubscribeActivity add = startLoading(AddNewSubscribeActivity.class, edit, "pet/video/470/detailEdit.html");
		// "5/20" counts the five characters of the loaded title.
		assertTrue(shownTexts(add).containsAll(List.of("遛狗小技巧", "每天遛狗", "遛狗", "健康", "5/20")));
		assertTrue(add.findViewById(R.id.tv_next).isEnabled());
		tap(add.findViewById(R.id.tv_next));
		UploadTextSubscribeActivity upload = follow(UploadTextSubscribeActivity.class);
		assertTrue(shownTexts(upload).contains("第一步"));

		// Tapping the row body rather than the edit icon opens the read-only detail for id 22.
		drafts.performItemClick(drafts.getChildAt(2), 2, 0);
		assertEquals(22, opened(SubscribeDetailActivity.class).getInt("id"));

		tap(drafts.getChildAt(1).findViewById(R.id.iv_close));
		AlertDialog sure = (AlertDialog) ShadowDialog.getLatestDialog();
		// The delete request goes out only from the confirm dialog's positive button, carrying id
		// 21 of the tapped row.
		assertEquals("21", doFor(() -> sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick(),
				"pet/video/470/deleteVideo.html").params.get("videoId"));
		// After deleting 21, one subscription is left once the extra child is discounted.
		assertEquals(1, drafts.getAdapter().getCount() - 1);
	}

	@Test
	public void aCollectedCourseOpensItsDetailAndCanBeUncollected() throws Exception {
		login(5, "小明");
		answer(MINE, SUBSCRIPTIONS);
		answer("pet/videoCollect/collectList.html", "{\"result\":\"1\",\"videoList\":[{\"id\":30,\"type\":1,\"name\":\"狗狗喂养\"},"
				+ "{\"id\":31,\"type\":2,\"name\":\"遛狗小技巧\"}]}");
		answer("pet/videoCollect/collect.html", "{\"result\":\"1\"}");
		MyCoursesActivity mine = onTab(3, "pet/videoCollect/collectList.html");
		ListView collected = listOf(mine, com.cn.calralor.android.me.fragment.CollectSubscribeListFragment.class);
		collected.performItemClick(collected.getChildAt(1), 1, 0);
		// The collect list opens type 1 in the course detail and type 2 in the subscription
		// detail.
		assertEquals(30, opened(CourseDetailActivity.class).getInt("id"));
		collected.performItemClick(collected.getChildAt(2), 2, 0);
		assertEquals(31, opened(SubscribeDetailActivity.class).getInt("id"));
		// uncollecting reloads the list
		int loads = requests("pet/videoCollect/collectList.html").size();
		// loads is counted before the tap, so a reload shows up as the request count growing.
		assertEquals("31", tapFor(collected.getChildAt(2).findViewById(R.id.tv_collect), "pet/videoCollect/collect.html")
				.params.get("videoId"));
		assertTrue(waitFor(() -> requests("pet/videoCollect/collectList.html").size() > loads));
	}

	/** The video library, as MediaStore answers the video picker. */
	public static class Videos extends ContentProvider {
		/**
		 * The field is static because Robolectric creates the provider instance. Tests set it
		 * before the picker result arrives.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Video.Media.SIZE, MediaStore.Video.VideoColumns.DATA,
					MediaStore.Video.VideoColumns.DURATION, MediaStore.Video.VideoColumns.WIDTH, MediaStore.Video.VideoColumns.HEIGHT});
			cursor.addRow(new Object[]{1024L, path, 95500, 1280, 720});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// Every uri reports "video/mp4", which matches the expected ".mp4" ending of the
			// uploaded URL.
			return "video/mp4";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The upload flow only reads through this provider, so writes do nothing.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void aVideoSubscriptionUploadsThePickedVideo() throws Exception {
		answer(UPLOAD, "{\"result\":\"1\"}");
		UploadVideoSubscribeActivity upload = videoSubscriptionScreen();
		tap(upload.findViewById(R.id.tv_next));
		// no video yet: nothing to submit
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		tap(upload.findViewById(R.id.iv_add_video));
		Intent pick = nextStarted();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(upload).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "1")));
		assertEquals(View.VISIBLE, upload.findViewById(R.id.iv_close).getVisibility());
		tap(upload.findViewById(R.id.tv_next));
		Map<String, String> sent = tapFor(popup().getContentView().findViewById(R.id.tv_confirm), UPLOAD).params;
		assertEquals("3", sent.get("type"));
		assertEquals("3", sent.get("status"));
		// This expects 95500 ms from Videos to be sent as whole seconds.
		assertEquals("95", sent.get("videoTime"));
		assertTrue(sent.get("videoUrl"), sent.get("videoUrl").endsWith(".mp4"));
		// Opened from home with fromMyCourses false, submitting starts my courses on page index 1.
		assertEquals(1, opened(MyCoursesActivity.class).getInt("pageIndex"));
	}

	@Test
	public void aClosedVideoIsNotOfferedForUpload() throws Exception {
		UploadVideoSubscribeActivity upload = videoSubscriptionScreen();
		tap(upload.findViewById(R.id.iv_add_video));
		shadowOf(upload).receiveResult(nextStarted(), Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "1")));
		// Closing the chosen video clears it, so next behaves as if none was picked.
		tap(upload.findViewById(R.id.iv_close));
		tap(upload.findViewById(R.id.tv_next));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
	}

	/** Logs in, puts one video in the device's media store and opens the video subscription form. */
	private UploadVideoSubscribeActivity videoSubscriptionScreen() throws Exception {
		login(5, "小明");
		File video = data.newFile("walk.mp4");
		Files.write(video.toPath(), new byte[]{0, 0, 0, 1});
		Videos.path = video.getPath();
		// Registering under MediaStore.AUTHORITY routes media queries from the picker result to
		// Videos. The path is set first, because each query reads it.
		Robolectric.setupContentProvider(Videos.class, MediaStore.AUTHORITY);
		AddNewSubscribeActivity add = newSubscription(false);
		choose(add.findViewById(R.id.rbt_video));
		tap(add.findViewById(R.id.tv_next));
		UploadVideoSubscribeActivity upload = follow(UploadVideoSubscribeActivity.class);
		return upload;
	}
}
