/*
 * Walks the posting flow from choosing pictures or a video up to the commit request, along with
 * the checks the share screen makes before sending. Most tests start the share screen directly
 * with a bundle; the first follows the whole chain from the community tab, through the chooser
 * popup and the album, to the picked-image result. The bundle keys used are data (picture paths
 * followed by a trailing "default" entry), info (text put before the content), and type,
 * video_uri, video_screenshot and video_size for a video. Uploads run off the main thread, so each
 * send is followed by waitFor on the commit request, and then settle lets its reply be handled.
 */
package com.cn.calralor.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.cn.calralor.R;
import com.cn.calralor.android.MainActivity;
import com.cn.calralor.android.dynamic.AddTagsActivity;
import com.cn.calralor.android.dynamic.DynamicShareActivity;
import com.cn.calralor.itf.call.OnCallString;
import com.cn.calralor.loader.UploadFileTask;
import com.cn.calralor.multiplechoicealbun.AlbumActivity;
import com.cn.calralor.multiplechoicealbun.ImageDelActivity;
import com.cn.brivirix.recorder.FFmpegRecorderActivity;
import com.cn.calralor.view.DynamicFlowLayout;
import com.lzy.imagepicker.bean.ImageItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Posting photos or a video with text, tags and the place, through the upload stand-in. */
public class PostTest extends CommunityCase {

	/**
	 * Every publish, whether of photos or of a video, goes to this one path, so the tests count
	 * its requests to see what was sent.
	 */
	private static final String COMMIT = "pet/dynamic/commitDynamicTFZService.html";

	/**
	 * Writes three bytes so the file exists with a non-zero size, which the upload reads. data
	 * supplies fresh files per test.
	 */
	private String picture(String name) throws Exception {
		File file = data.newFile(name);
		Files.write(file.toPath(), new byte[]{1, 2, 3});
		return file.getPath();
	}

	/**
	 * The bundle becomes the screen's arguments through the intent helper.
	 */
	private DynamicShareActivity openShare(Bundle bundle) {
		return start(DynamicShareActivity.class, intent(DynamicShareActivity.class, bundle));
	}

	@Test
	public void picturesFromTheAlbumArePostedWithTextTagAndPlace() throws Exception {
		// The location is supplied through system properties. The finally block clears them so
		// that later tests do not inherit this address.
		System.setProperty("baidu.location.lat", "39.99");
		System.setProperty("baidu.location.lng", "116.47");
		System.setProperty("baidu.location.addr", "北京市朝阳区望京");
		loginComplete(9, "我");
		// An empty feed reply is needed only so that the community tab can load before its share
		// button is tapped.
		answer("pet/dynamic/46/dynamicListService.html", "{\"result\":\"1\",\"pageTotal\":1,\"statusList\":[]}");
		answer("pet/statusTag/statusTagListService.html", "{\"result\":\"1\",\"tagList\":[{\"name\":\"遛狗\"},{\"name\":\"萌宠\"}]}");
		answer(COMMIT, "{\"result\":\"1\",\"addIntegral\":5}");
		String a = picture("a.jpg");
		String b = picture("b.jpg");
		try {
			MainActivity main = start(MainActivity.class);
			main.findViewById(R.id.tv_tab_dynamic).performClick();
			settle();
			main.getSupportFragmentManager().findFragmentByTag("main_tab_1").getView().findViewById(R.id.iv_share).performClick();
			// The share button opens a popup with album, photo and video choices, read here as the
			// latest popup the application showed.
			PopupWindow chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			assertTrue(shownTexts(chooser.getContentView()).containsAll(Arrays.asList("相册", "拍照", "视频")));
			allStarted();
			chooser.getContentView().findViewById(R.id.ll_sel_album).performClick();

			// The album is started from the intent that the album choice started, and it in turn
			// starts the image grid for a result.
			AlbumActivity album = start(AlbumActivity.class, nextStarted());
			Intent grid = shadowOf(album).getNextStartedActivityForResult().intent;
			ArrayList<ImageItem> picked = new ArrayList<>();
			for (String path : new String[]{a, b}) {
				ImageItem item = new ImageItem();
				item.path = path;
				picked.add(item);
			}
			// Returns the two paths as picked items under "extra_result_items", the key the album
			// reads.
			shadowOf(album).receiveResult(grid, Activity.RESULT_OK, new Intent().putExtra("extra_result_items", picked));
			settle();
			Intent shareIntent = null;
			// Drains every started intent and keeps the last share-screen one, since other screens
			// may have been started along the way.
			for (Intent next; (next = nextStarted()) != null; ) {
				if (next.getComponent().getClassName().equals(DynamicShareActivity.class.getName())) {
					shareIntent = next;
				}
			}
			// The picked paths arrive in pick order, followed by the "default" entry.
			assertEquals(Arrays.asList(a, b, "default"), shareIntent.getBundleExtra("intentData").getStringArrayList("data"));

			DynamicShareActivity share = start(DynamicShareActivity.class, shareIntent);
			assertTrue(shownTexts(share).containsAll(Arrays.asList("分享", "发布", "添加标签")));
			// This view opens the tag screen, which asks the server for the user's tags.
			share.findViewById(R.id.tv_my_location).performClick();
			AddTagsActivity tags = start(AddTagsActivity.class, nextStarted());
			assertEquals("9", requests("pet/statusTag/statusTagListService.html").get(0).params.get("userId"));
			// Tapping a hot tag closes the tag screen and adds the tag to the share screen's flow
			// layout.
			textView(tags.findViewById(R.id.labelLayout_hot), "萌宠").performClick();
			assertTrue(tags.isFinishing());
			assertEquals(Arrays.asList("萌宠"), ((DynamicFlowLayout) share.findViewById(R.id.labelLayout_share_dynamic)).getDatas());

			((EditText) share.findViewById(R.id.et_content)).setText("豆豆第一次见雪");
			share.findViewById(R.id.tv_dynamic_share).performClick();
			// The upload runs on another thread, so the test polls until the commit request
			// appears.
			assertTrue(waitFor(() -> !requests(COMMIT).isEmpty()));
			settle();
			Map<String, String> sent = requests(COMMIT).get(0).params;
			assertEquals("豆豆第一次见雪", sent.get("content"));
			assertEquals("萌宠", sent.get("tag"));
			assertEquals("9", sent.get("userId"));
			assertEquals("北京市朝阳区望京", sent.get("address"));
			// photoSrc is a comma-joined list of uploaded addresses, one per real picture, so it
			// has 2 entries: "default" is not uploaded.
			String[] photos = sent.get("photoSrc").split(",");
			assertEquals(2, photos.length);
			// Uploaded images go under a path that holds the poster's user id, here 9.
			assertTrue(photos[0], photos[0].startsWith("http://cdn.example/dogwhere/dwhm/9/images/"));
			assertTrue(share.isFinishing());
			// After a successful post, its tag is stored among the common tags.
			assertTrue(Arrays.asList(com.cn.calralor.MyApplication.getInstance().sharedPreferencesFactory.getDynamicCommonTags()).contains("萌宠"));
		} finally {
			System.clearProperty("baidu.location.lat");
			System.clearProperty("baidu.location.lng");
			System.clearProperty("baidu.location.addr");
		}
	}

	@Test
	public void withoutPicturesNothingIsSentAndARefusalKeepsTheScreen() throws Exception {
		loginComplete(9, "我");
		answer(COMMIT, "{\"result\":\"0\",\"message\":\"内容含有敏感词\"}");
		// With no data list the title button only toasts. The content check below reads request 0
		// from the second screen, which shows this empty screen sent nothing.
		DynamicShareActivity empty = openShare(new Bundle());
		empty.findViewById(R.id.title_right_tv).performClick();
		assertEquals("还没有皂片要分享给宠友哈~", toast());

		Bundle bundle = new Bundle();
		bundle.putStringArrayList("data", new ArrayList<>(Arrays.asList(picture("c.jpg"), "default")));
		// The info text is put in front of the typed content, giving "#遛狗日记#早上好".
		bundle.putString("info", "#遛狗日记#");
		DynamicShareActivity share = openShare(bundle);
		((EditText) share.findViewById(R.id.et_content)).setText("早上好");
		share.findViewById(R.id.title_right_tv).performClick();
		assertTrue(waitFor(() -> !requests(COMMIT).isEmpty()));
		settle();
		assertEquals("#遛狗日记#早上好", requests(COMMIT).get(0).params.get("content"));
		assertEquals("内容含有敏感词", toast());
		// On a refused commit the message is toasted and the screen stays open so the text is not
		// lost.
		assertFalse(share.isFinishing());
	}

	@Test
	public void aVideoIsUploadedWithItsCoverAndTooLargeOnesAreRefused() throws Exception {
		loginComplete(9, "我");
		answer(COMMIT, "{\"result\":\"1\"}");
		Bundle bundle = new Bundle();
		// type true switches the screen to video mode, which reads the three video_ keys.
		bundle.putBoolean("type", true);
		bundle.putString("video_uri", picture("clip.mp4"));
		bundle.putString("video_screenshot", picture("clip.jpg"));
		// 3 × 1024 × 1024 bytes is shown as "3.00M", so sizes are divided by 1024² and given two
		// decimals.
		bundle.putLong("video_size", 3 * 1024 * 1024);
		DynamicShareActivity share = openShare(bundle);
		assertTrue(shownTexts(share).contains("视频大小3.00M"));
		share.findViewById(R.id.tv_dynamic_share).performClick();
		assertTrue(waitFor(() -> !requests(COMMIT).isEmpty()));
		settle();
		Map<String, String> sent = requests(COMMIT).get(0).params;
		// The video is uploaded under videos/ as an mp4, and its screenshot under images/ becomes
		// videoPicture.
		assertTrue(sent.get("photoSrc"), sent.get("photoSrc").matches("http://cdn.example/dogwhere/dwhm/9/videos/.*\\.mp4"));
		assertTrue(sent.get("videoPicture"), sent.get("videoPicture").matches("http://cdn.example/dogwhere/dwhm/9/images/.*\\.jpg"));

		// 30 MiB is under the 60M limit but is compressed before upload; the second commit still
		// ends in .mp4.
		bundle.putLong("video_size", 30L * 1024 * 1024);
		openShare(bundle).findViewById(R.id.tv_dynamic_share).performClick();
		assertTrue("compressed, then uploaded", waitFor(() -> requests(COMMIT).size() == 2));
		assertTrue(requests(COMMIT).get(1).params.get("photoSrc").endsWith(".mp4"));

		// 61 MiB is over the 60M limit, so the screen refuses with a toast and the commit count
		// stays at 2.
		bundle.putLong("video_size", 61L * 1024 * 1024);
		DynamicShareActivity big = openShare(bundle);
		big.findViewById(R.id.tv_dynamic_share).performClick();
		settle();
		assertEquals("视频大小超过60M, 建议压缩处理后上传", toast());
		assertEquals(2, requests(COMMIT).size());

		// Without a video_uri the screen finishes as soon as it opens.
		bundle.remove("video_uri");
		assertTrue(openShare(bundle).isFinishing());
		assertEquals("视频路径错误", toast());
	}

	@Test
	public void aBatchWithAFileThatFailsToUploadGivesNoAddresses() throws Exception {
		loginComplete(9, "我");
		// the second file is no longer on the phone (removed after it was picked), so its upload fails before any request
		String gone = new File(data.getRoot(), "gone.jpg").getPath();
		UploadFileTask task = new UploadFileTask();
		final List<String> progress = new ArrayList<>();
		task.setOnUploadListener(new OnCallString() {
			@Override
			public void onReceiverString(String... values) {
				// a listener may update views, so it is called on the main thread
				progress.add((Looper.myLooper() == Looper.getMainLooper() ? "main " : "other ") + values[0]);
			}
		});
		// Waits at most 10 seconds for the task's list of uploaded addresses.
		List<String> uploaded = task.execute("http://img.example/kept.jpg", gone).get(10, TimeUnit.SECONDS);
		// One failed file empties the whole result, even though the first file went up.
		assertTrue(uploaded.toString(), uploaded.isEmpty());
		settle();
		// Progress is reported once, for 1 of 2 files, and on the main thread; nothing is reported
		// for the failed file.
		assertEquals(Arrays.asList("main 已完成1/2"), progress);
	}

	@Test
	public void tagsAreAtMostSixWithoutDoublesAndTheAddedPictureCanBeRemoved() throws Exception {
		loginComplete(9, "我");
		answer("pet/statusTag/statusTagListService.html", "{\"result\":\"1\",\"tagList\":[]}");
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("data", new ArrayList<>(Arrays.asList(picture("d.jpg"), "default")));
		DynamicShareActivity share = openShare(bundle);
		// Seven events include "三" twice. The duplicate is refused with a toast, leaving the six
		// distinct tags.
		for (String tag : new String[]{"一", "二", "三", "三", "四", "五", "六"}) {
			org.greenrobot.eventbus.EventBus.getDefault().post(new com.cn.calralor.entity.HotTag(tag));
		}
		assertEquals("已存在相同标签", toast());
		// Six tags is the cap, so the view that opens the tag screen is no longer clickable.
		assertEquals(6, ((DynamicFlowLayout) share.findViewById(R.id.labelLayout_share_dynamic)).getDatas().size());
		assertTrue(shownTexts(share).contains("标签"));
		assertFalse(share.findViewById(R.id.tv_my_location).isClickable());

		Bundle typed = new Bundle();
		typed.putInt("info", 6);
		AddTagsActivity tags = start(AddTagsActivity.class, intent(AddTagsActivity.class, typed));
		// An empty tag is refused with a toast before anything is added.
		tags.findViewById(R.id.tv_add).performClick();
		assertEquals("还没有输入标签内容哦~", toast());
		((EditText) tags.findViewById(R.id.edit_add_tags)).setText("超长的一个标签名字");
		// Typed input is cut to six characters: the nine-character name keeps its first six.
		assertEquals("超长的一个标", ((EditText) tags.findViewById(R.id.edit_add_tags)).getText().toString());

		android.widget.GridView grid = (android.widget.GridView) share.findViewById(R.id.gridLayout);
		allStarted();
		// Cell 0 is the picture; tapping it opens the preview screen, which offers deletion.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		ImageDelActivity preview = start(ImageDelActivity.class, nextStarted());
		assertTrue(shownTexts(preview).containsAll(Arrays.asList("预览", "删除")));
		preview.findViewById(R.id.title_right_tv).performClick();
		// Confirming the delete dialog closes the preview and removes the picture, leaving only
		// "default", so the grid shows one cell.
		pressInDialog(android.content.DialogInterface.BUTTON_POSITIVE);
		assertTrue(preview.isFinishing());
		assertEquals(Arrays.asList("default"), ((com.cn.calralor.multiplechoicealbun.PictureSelectFragment)
				share.getSupportFragmentManager().findFragmentById(R.id.fl_select_pic)).getPicList());
		assertEquals(1, grid.getAdapter().getCount());
	}

	@Test
	public void theRecorderRecordsWithTheCameraAndHandsTheClipToTheShareScreen() throws Exception {
		loginComplete(9, "我");
		// Permissions are granted but no camera is registered yet, so the recorder reports it
		// cannot record and hides the record button.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
				android.Manifest.permission.RECORD_AUDIO);
		FFmpegRecorderActivity noCamera = start(FFmpegRecorderActivity.class);
		assertTrue(shownTexts(noCamera).contains("当前设备无法录制视频，请选择本地视频分享"));
		assertFalse(noCamera.findViewById(R.id.tv_record).isShown());

		// Registers a back-facing camera at index 0 so that the second recorder can record.
		android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
		back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
		org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
		Bundle bundle = new Bundle();
		bundle.putString("info", "遛狗日记");
		// The info text passes through the recorder to the share screen.
		FFmpegRecorderActivity recorder = start(FFmpegRecorderActivity.class, intent(FFmpegRecorderActivity.class, bundle));
		// The first tap starts recording and relabels the button as the finish action.
		recorder.findViewById(R.id.tv_record).performClick();
		assertEquals("完成", ((android.widget.TextView) recorder.findViewById(R.id.tv_record)).getText().toString());
		// what the camera records in two seconds
		android.media.MediaRecorder mediaRecorder = org.robolectric.util.ReflectionHelpers.getField(recorder, "mediaRecorder");
		String clip = shadowOf(mediaRecorder).getOutputPath();
		// Writing 2048 bytes to that path is what makes video_size 2048 in the hand-off below.
		Files.write(new File(clip).toPath(), new byte[2048]);
		// Advances the clock two seconds before the second tap stops recording and opens the share
		// screen.
		org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(2));
		allStarted();
		recorder.findViewById(R.id.tv_record).performClick();

		Intent share = nextStarted();
		assertEquals(DynamicShareActivity.class.getName(), share.getComponent().getClassName());
		Bundle video = share.getBundleExtra("intentData");
		assertTrue(video.getBoolean("type"));
		assertEquals(clip, video.getString("video_uri"));
		assertTrue(clip.endsWith(".mp4"));
		assertEquals(2048, video.getLong("video_size"));
		assertEquals("遛狗日记", video.getString("info"));
		assertTrue(recorder.isFinishing());

		// The intent handed over by the recorder is enough on its own to post the clip.
		answer(COMMIT, "{\"result\":\"1\"}");
		start(DynamicShareActivity.class, share).findViewById(R.id.tv_dynamic_share).performClick();
		assertTrue(waitFor(() -> !requests(COMMIT).isEmpty()));
		assertTrue(requests(COMMIT).get(0).params.get("photoSrc").endsWith(".mp4"));
		assertTrue(requests(COMMIT).get(0).params.get("content").startsWith("遛狗日记"));
	}

	@Test
	public void theBackKeyAsksBeforeTheEditIsDiscarded() throws Exception {
		loginComplete(9, "我");
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("data", new ArrayList<>(Arrays.asList(picture("e.jpg"), "default")));
		DynamicShareActivity share = openShare(bundle);
		((EditText) share.findViewById(R.id.et_content)).setText("写了一半");
		// Both halves of the back key are sent. The screen asks first and only finishes once the
		// dialog is confirmed.
		share.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		share.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(share.isFinishing());
		pressInDialog(android.content.DialogInterface.BUTTON_POSITIVE);
		assertTrue(share.isFinishing());
	}
}
