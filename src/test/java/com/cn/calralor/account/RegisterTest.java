/*
 * Walks the registration wizard, steps 2 to 5, followed by the success screen. Each step is
 * started from the intent the previous step launched, so the user being built travels with the
 * intents. The final tap sends one completeUserInfo request with every field. Other tests check
 * each step's refusals, the name prefilled from a third-party login, the photo picker's result,
 * and a denied camera permission closing the picker. The helpers withUser and pickCity let a test
 * enter at step 5 and choose a city from the picker.
 */
package com.cn.calralor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.common.NewSelPhotosActivity;
import com.cn.calralor.android.pet.AddPetStep1Activity;
import com.cn.calralor.android.register.RegisterStep2Activity;
import com.cn.calralor.android.register.RegisterStep3Activity;
import com.cn.calralor.android.register.RegisterStep4Activity;
import com.cn.calralor.android.register.RegisterStep5Activity;
import com.cn.calralor.android.register.RegisterSuccessActivity;
import com.cn.calralor.entity.User;
import com.cn.calralor.utils.DateUtil;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/** The registration wizard that a new user goes through after the first login. */
public class RegisterTest extends JobTestCase {

	/**
	 * The single request the wizard sends, after its last step.
	 */
	private static final String REGISTER = "pet/user/completeUserInfo.html";

	@Test
	public void newUserRegistersNamePictureSexBirthdayAndCity() throws Exception {
		// A user with no name, as after a first login, so the wizard has a user id to send.
		login(7, null);
		answer(REGISTER, "{\"result\":\"1\",\"userList\":[{\"id\":7,\"name\":\"阿花\",\"sex\":1,\"headPic\":\"h.jpg\"}]}");
		RegisterStep2Activity step2 = start(RegisterStep2Activity.class);
		assertTrue(shownTexts(step2).contains("主人姓名"));
		pickPicture(step2, true);
		((EditText) step2.findViewById(R.id.et_name)).setText("阿花");
		// title_right_tv is the next button on each step.
		click(step2.findViewById(R.id.title_right_tv));
		Intent next = nextStarted();
		assertEquals(RegisterStep3Activity.class.getName(), next.getComponent().getClassName());

		RegisterStep3Activity step3 = start(RegisterStep3Activity.class, next);
		assertTrue(shownTexts(step3).contains("女主人"));
		click(step3.findViewById(R.id.tv_sex_1));
		// Choosing sex 1 moves straight on to step 4, with no separate next tap.
		RegisterStep4Activity step4 = start(RegisterStep4Activity.class, nextStarted());
		click(step4.findViewById(R.id.tv_sel_birth));
		// Confirming the date picker without changing it keeps the default, today's date, which is
		// compared formatted.
		confirm(ShadowDialog.getLatestDialog());
		String today = DateUtil.format2YearMonthDay(System.currentTimeMillis());
		assertEquals(today, ((TextView) step4.findViewById(R.id.tv_sel_birth)).getText().toString());
		click(step4.findViewById(R.id.title_right_tv));

		RegisterStep5Activity step5 = start(RegisterStep5Activity.class, nextStarted());
		pickCity(step5);
		assertEquals("北京市", ((TextView) step5.findViewById(R.id.tv_sel_kind)).getText().toString());
		click(step5.findViewById(R.id.title_right_tv));
		settle();

		Map<String, String> sent = requests(REGISTER).get(0).params;
		assertEquals("7", sent.get("userId"));
		assertEquals("阿花", sent.get("name"));
		assertEquals("1", sent.get("sex"));
		assertEquals("北京市", sent.get("cityName"));
		// Only the prefix is compared, so extra time text after the date does not fail the check.
		assertTrue(sent.get("birthday").startsWith(today));
		assertTrue(sent.get("headPic").startsWith("http://"));
		// After success every step screen is finished, not only the last one.
		assertTrue(step2.isFinishing() && step3.isFinishing() && step4.isFinishing() && step5.isFinishing());
		assertEquals("阿花", MyApplication.getInstance().sharedPreferencesFactory.getUser().name);

		// The success screen shows the name and, after the add-pet tap, finishes and opens the
		// first add-pet step.
		RegisterSuccessActivity success = start(RegisterSuccessActivity.class, nextStarted());
		assertTrue(shownTexts(success).contains("阿花"));
		click(success.findViewById(R.id.tv_add_pet));
		assertEquals(AddPetStep1Activity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(success.isFinishing());
	}

	@Test
	public void stepTwoNeedsPictureThenNameAndCannotBeLeft() throws Exception {
		login(7, null);
		RegisterStep2Activity step2 = start(RegisterStep2Activity.class);
		((EditText) step2.findViewById(R.id.et_name)).setText("阿花");
		// The picture is checked before the name: with a name but no picture, the picture toast
		// shows.
		click(step2.findViewById(R.id.title_right_tv));
		assertEquals("还没有设置头像哦~", ShadowToast.getTextOfLatestToast());
		pickPicture(step2, true);
		((EditText) step2.findViewById(R.id.et_name)).setText("");
		click(step2.findViewById(R.id.title_right_tv));
		assertEquals("还没有设置名字哦~", ShadowToast.getTextOfLatestToast());
		// Neither refusal started a next step, and back does not leave step 2.
		assertEquals(null, nextStarted());
		step2.onBackPressed();
		assertFalse(step2.isFinishing());
	}

	@Test
	public void thirdPartyNameIsOffered() {
		Bundle bundle = new Bundle();
		// A name under "name" in the intentData bundle prefills the name field.
		bundle.putString("name", "微信用户");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterStep2Activity.class);
		intent.putExtra("intentData", bundle);
		RegisterStep2Activity step2 = start(RegisterStep2Activity.class, intent);
		assertEquals("微信用户", ((EditText) step2.findViewById(R.id.et_name)).getText().toString());
	}

	@Test
	public void lastStepNeedsACityAndShowsARefusal() throws Exception {
		login(7, null);
		// A refusal reply: its message is toasted and step 5 stays open.
		answer(REGISTER, "{\"result\":\"0\",\"message\":\"名字已被使用\"}");
		User user = new User();
		user.name = "阿花";
		user.headPic = "h.jpg";
		// withUser enters at step 5 with a user that already has a name and picture, skipping the
		// earlier steps.
		RegisterStep5Activity step5 = start(RegisterStep5Activity.class, withUser(RegisterStep5Activity.class, user));
		click(step5.findViewById(R.id.title_right_tv));
		assertEquals("还没有选择所在地区哦~", ShadowToast.getTextOfLatestToast());
		settle();
		// Without a city, the refusal toast shows and no request is sent.
		assertTrue(requests(REGISTER).isEmpty());

		pickCity(step5);
		click(step5.findViewById(R.id.title_right_tv));
		settle();
		assertEquals(1, requests(REGISTER).size());
		assertEquals("名字已被使用", ShadowToast.getTextOfLatestToast());
		assertFalse(step5.isFinishing());
	}

	@Test
	public void photoPickerCropsToTheAskedSizeAndHandsBackThePaths() {
		Bundle bundle = new Bundle();
		// Single selection with a 160x160 target turns cropping on and multi-select off, with 160
		// as the output size.
		bundle.putBoolean(NewSelPhotosActivity.KEY_SINGLE_SEL, true);
		bundle.putInt(NewSelPhotosActivity.KEY_NEW_WIDTH, 160);
		bundle.putInt(NewSelPhotosActivity.KEY_NEW_HEIGHT, 160);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewSelPhotosActivity.class);
		intent.putExtra("intentData", bundle);
		NewSelPhotosActivity photos = start(NewSelPhotosActivity.class, intent);
		Intent grid = nextStarted();
		assertEquals(ImageGridActivity.class.getName(), grid.getComponent().getClassName());
		ImagePicker picker = ImagePicker.getInstance();
		assertTrue(picker.isCrop());
		assertFalse(picker.isMultiMode());
		assertEquals(160, picker.getOutPutX());

		ImageItem item = new ImageItem();
		item.path = "/sdcard/DCIM/a.jpg";
		ArrayList<ImageItem> items = new ArrayList<>();
		items.add(item);
		// Simulates the image grid returning one item; the picker finishes with RESULT_OK and
		// hands back the paths alone, in a serializable list.
		shadowOf(photos).receiveResult(grid, ImagePicker.RESULT_CODE_ITEMS,
				new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
		assertTrue(photos.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(photos).getResultCode());
		assertEquals(Arrays.asList("/sdcard/DCIM/a.jpg"),
				shadowOf(photos).getResultIntent().getSerializableExtra(NewSelPhotosActivity.KEY_RESULT_ITEMS));
	}

	@Test
	public void aStepWithoutTheUserCloses() {
		// Without the user extra, a step shows an error toast and closes itself.
		Activity step3 = start(RegisterStep3Activity.class);
		assertTrue(step3.isFinishing());
		assertEquals("数据传输错误", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Packs the user under "data" inside the intentData bundle, the form the steps read.
	 */
	private static Intent withUser(Class<?> step, User user) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", user);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), step);
		intent.putExtra("intentData", bundle);
		return intent;
	}

	/** Taps the city row; the city list is read from the assets in the background, then the picker opens. */
	private void pickCity(Activity step5) {
		final Dialog before = ShadowDialog.getLatestDialog();
		click(step5.findViewById(R.id.tv_sel_kind));
		// The loop compares by identity with the dialog shown before the tap; if waitFor gives up,
		// the assert fails.
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != before));
		// Confirming keeps the picker's default choice, which callers expect to be the city shown
		// at 497.
		confirm(ShadowDialog.getLatestDialog());
	}

	@Test
	public void aCameraRefusedOnceClosesThePickerWithoutAResult() {
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.CAMERA);
		Bundle bundle = new Bundle();
		bundle.putBoolean(NewSelPhotosActivity.KEY_OPEN_CAMERA, true);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewSelPhotosActivity.class);
		intent.putExtra("intentData", bundle);
		NewSelPhotosActivity photos = start(NewSelPhotosActivity.class, intent);
		// refused without "don't ask again": the app may ask once more later
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(android.Manifest.permission.CAMERA, true);
		// The permission request screen is built from the intent the picker started, and it gets a
		// denial for the camera.
		Activity asking = Robolectric.buildActivity(PermissionActivity.class, nextStarted()).setup().get();
		asking.onRequestPermissionsResult(0, new String[]{android.Manifest.permission.CAMERA},
				new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
		settle();
		assertTrue(photos.isFinishing());
		// After the denial the picker finishes with RESULT_CANCELED and no paths.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(photos).getResultCode());
	}
}
