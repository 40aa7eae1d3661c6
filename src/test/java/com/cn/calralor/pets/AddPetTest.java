/*
 * Drives the five-step add-pet wizard and the kind list it opens, checking each step's guards and
 * the single add request that the last step sends. Each step is started from the intent the
 * previous one fired (`nextStarted`), so the `Pet` being built travels forward through intents.
 * `withPet` lets a test jump straight to a later step. The last step uploads a local picture
 * (`awaitUpload`) before sending the add request, and once the request succeeds, starting the
 * success page finishes steps two to five.
 */
package com.cn.calralor.pets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.account.JobTestCase;
import com.cn.calralor.android.pet.AddPetStep1Activity;
import com.cn.calralor.android.pet.AddPetStep2Activity;
import com.cn.calralor.android.pet.AddPetStep3Activity;
import com.cn.calralor.android.pet.AddPetStep4Activity;
import com.cn.calralor.android.pet.AddPetStep5Activity;
import com.cn.calralor.android.pet.AddPetSuccessActivity;
import com.cn.calralor.android.pet.PetKindListActivity;
import com.cn.calralor.entity.Pet;
import com.cn.calralor.utils.DateUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

/** The add-pet wizard, from the choice of dog or cat to the success page. */
public class AddPetTest extends JobTestCase {

	private static final String ADD = "pet/pet/addPetService.html";
	private static final String KINDS = "pet/pet/petKindService.html";
	/**
	 * The kind reply has two groups with pets and an empty group "Z"; the header letters are lower
	 * case while the group letters are upper case.
	 */
	static final String KIND_LIST = "{\"result\":\"1\",\"headLetter\":[\"c\",\"h\"],\"headLetterList\":["
			+ "{\"headLetter\":\"C\",\"petList\":[{\"id\":\"1\",\"name\":\"柴犬\"},{\"id\":\"2\",\"name\":\"柯基\"}]},"
			+ "{\"headLetter\":\"H\",\"petList\":[{\"id\":\"3\",\"name\":\"哈士奇\"}]},{\"headLetter\":\"Z\",\"petList\":[]}]}";

	@Test
	public void addsADogStepByStep() throws Exception {
		login(7, "小白");
		answer(KINDS, KIND_LIST);
		answer(ADD, "{\"result\":\"1\"}");
		AddPetStep1Activity step1 = start(AddPetStep1Activity.class);
		// Choosing dog finishes step one and starts step two with a dog, which sets the name hint
		// and later `type=1`.
		click(step1.findViewById(R.id.tv_add_dog));
		assertTrue(step1.isFinishing());

		AddPetStep2Activity step2 = start(AddPetStep2Activity.class, nextStarted());
		assertEquals("请在此输入狗狗的名字", ((EditText) step2.findViewById(R.id.et_name)).getHint().toString());
		pickPicture(step2, false);
		((EditText) step2.findViewById(R.id.et_name)).setText(" 旺财 ");
		click(step2.findViewById(R.id.title_right_tv));
		AddPetStep3Activity step3 = start(AddPetStep3Activity.class, nextStarted());
		click(step3.findViewById(R.id.tv_sex_0));
		AddPetStep4Activity step4 = start(AddPetStep4Activity.class, nextStarted());

		click(step4.findViewById(R.id.tv_sel_kind));
		Intent pick = nextStarted();
		assertEquals(PetKindListActivity.class.getName(), pick.getComponent().getClassName());
		PetKindListActivity kinds = start(PetKindListActivity.class, pick);
		// The kind list asks the server for dogs with `petKind=1`.
		assertEquals("1", requests(KINDS).get(0).params.get("petKind"));
		// The empty "Z" group still shows its header letter, and the side index bar is visible
		// when kinds exist.
		assertTrue(shownTexts(kinds).containsAll(Arrays.asList("C", "柴犬", "柯基", "H", "哈士奇", "Z")));
		assertEquals(View.VISIBLE, kinds.findViewById(R.id.sideBar).getVisibility());
		pickRow(kinds, "柯基");
		assertTrue(kinds.isFinishing());
		// Hands the list's result back to step four, which shows the chosen kind on the field.
		returnResult(step4, pick, kinds);
		assertEquals("柯基", ((TextView) step4.findViewById(R.id.tv_sel_kind)).getText().toString());
		click(step4.findViewById(R.id.title_right_tv));

		AddPetStep5Activity step5 = start(AddPetStep5Activity.class, nextStarted());
		click(step5.findViewById(R.id.tv_sel_birth));
		// Confirming each date picker without changes picks today, which is why both dates are
		// checked against `today` below.
		confirm(ShadowDialog.getLatestDialog());
		click(step5.findViewById(R.id.tv_sel_home_time));
		confirm(ShadowDialog.getLatestDialog());
		click(step5.findViewById(R.id.title_right_tv));
		// The picture chosen in step two is uploaded first, and its returned address is sent as
		// `headPic`.
		awaitUpload();
		settle();

		Map<String, String> sent = requests(ADD).get(0).params;
		String today = DateUtil.format2YearMonthDay(System.currentTimeMillis());
		assertEquals("7", sent.get("userId"));
		assertEquals("1", sent.get("type"));
		assertEquals("旺财", sent.get("name"));
		assertEquals("0", sent.get("sex"));
		assertEquals("柯基", sent.get("bloodLine"));
		assertTrue(sent.get("birthday").startsWith(today));
		assertTrue(sent.get("secondBirthday").startsWith(today));
		assertTrue(sent.get("headPic").startsWith("http://"));

		Intent done = nextStarted();
		assertEquals(AddPetSuccessActivity.class.getName(), done.getComponent().getClassName());
		start(AddPetSuccessActivity.class, done);
		// Opening the success page closes every earlier step, so Back cannot return into the
		// wizard.
		assertTrue(step2.isFinishing() && step3.isFinishing() && step4.isFinishing() && step5.isFinishing());
	}

	@Test
	public void catStepsAskForPictureNameAndKind() throws Exception {
		Pet cat = new Pet();
		cat.type = 2;
		AddPetStep2Activity step2 = start(AddPetStep2Activity.class, withPet(AddPetStep2Activity.class, cat));
		assertEquals("请在此输入猫咪的名字", ((EditText) step2.findViewById(R.id.et_name)).getHint().toString());
		((EditText) step2.findViewById(R.id.et_name)).setText("咪咪");
		click(step2.findViewById(R.id.title_right_tv));
		// With a name but no picture, the avatar toast blocks the next step.
		assertEquals("还没有设置头像哦~", ShadowToast.getTextOfLatestToast());
		pickPicture(step2, false);
		((EditText) step2.findViewById(R.id.et_name)).setText("  ");
		click(step2.findViewById(R.id.title_right_tv));
		assertEquals("还没有设置猫咪的名字哦~", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());

		AddPetStep4Activity step4 = start(AddPetStep4Activity.class, withPet(AddPetStep4Activity.class, cat));
		click(step4.findViewById(R.id.title_right_tv));
		assertEquals("还没有选择猫咪种类哦~", ShadowToast.getTextOfLatestToast());
		click(step4.findViewById(R.id.tv_sel_kind));
		Intent pick = nextStarted();
		// The kind picker is told the pet type (2 for a cat) inside the "intentData" bundle.
		assertEquals(2, pick.getBundleExtra("intentData").getInt("type"));
		shadowOf(step4).receiveResult(pick, Activity.RESULT_CANCELED, null);
		// A cancelled pick leaves the kind field empty.
		assertEquals("", ((TextView) step4.findViewById(R.id.tv_sel_kind)).getText().toString());
	}

	@Test
	public void lastStepNeedsBothDatesAndRetriesWithoutUploadingAgain() throws Exception {
		login(7, "小白");
		answer(ADD, "{\"result\":\"0\",\"message\":\"名字太长\"}");
		Pet dog = new Pet();
		dog.type = 1;
		dog.name = "旺财";
		dog.bloodLine = "柯基";
		// A one-byte temporary file stands in as the local picture, so the last step has something
		// to upload.
		dog.localImage = File.createTempFile("dog", ".jpg").getPath();
		Files.write(new File(dog.localImage).toPath(), new byte[] {1});
		AddPetStep5Activity step5 = start(AddPetStep5Activity.class, withPet(AddPetStep5Activity.class, dog));
		click(step5.findViewById(R.id.title_right_tv));
		// The submit guard checks the birth date first and then the home date, each with its own
		// toast.
		assertEquals("还没有选择狗狗出生日期哦~", ShadowToast.getTextOfLatestToast());
		click(step5.findViewById(R.id.tv_sel_birth));
		confirm(ShadowDialog.getLatestDialog());
		click(step5.findViewById(R.id.title_right_tv));
		assertEquals("还没有选择狗购回家日期哦~", ShadowToast.getTextOfLatestToast());
		click(step5.findViewById(R.id.tv_sel_home_time));
		confirm(ShadowDialog.getLatestDialog());

		click(step5.findViewById(R.id.title_right_tv));
		awaitUpload();
		settle();
		// A refused add (result "0") shows the server message and keeps step five open for a
		// retry.
		assertEquals("名字太长", ShadowToast.getTextOfLatestToast());
		assertFalse(step5.isFinishing());
		answer(ADD, "{\"result\":\"1\"}");
		// No `awaitUpload` here: the retry reuses the already uploaded picture, so both requests
		// carry identical parameters.
		click(step5.findViewById(R.id.title_right_tv));
		settle();
		assertEquals(2, requests(ADD).size());
		assertEquals(requests(ADD).get(0).params, requests(ADD).get(1).params);
		assertEquals(AddPetSuccessActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void aRetryAfterARefusalSendsTheBirthdayChosenSince() throws Exception {
		login(7, "小白");
		answer(ADD, "{\"result\":\"0\",\"message\":\"名字太长\"}");
		Pet dog = new Pet();
		dog.type = 1;
		dog.name = "旺财";
		dog.headPic = "http://img.example/dog.jpg";
		// The pet already has a remote `headPic`, so submitting sends the add request directly
		// without uploading.
		AddPetStep5Activity step5 = start(AddPetStep5Activity.class, withPet(AddPetStep5Activity.class, dog));
		click(step5.findViewById(R.id.tv_sel_birth));
		confirm(ShadowDialog.getLatestDialog());
		click(step5.findViewById(R.id.tv_sel_home_time));
		confirm(ShadowDialog.getLatestDialog());
		click(step5.findViewById(R.id.title_right_tv));
		settle();
		assertEquals("名字太长", ShadowToast.getTextOfLatestToast());

		// the user picks last year's birthday and tries again
		answer(ADD, "{\"result\":\"1\"}");
		click(step5.findViewById(R.id.tv_sel_birth));
		Dialog picker = ShadowDialog.getLatestDialog();
		NumberPicker year = find(picker.getWindow().getDecorView(), NumberPicker.class);
		int thisYear = year.getValue();
		// `NumberPicker.setValue` does not notify its listener, so the change callback is fired by
		// hand to move the picker from this year to last year.
		year.setValue(thisYear - 1);
		shadowOf(year).getOnValueChangeListener().onValueChange(year, thisYear, thisYear - 1);
		confirm(picker);
		click(step5.findViewById(R.id.title_right_tv));
		settle();
		String lastYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1);
		// The retry must send the newly chosen birthday, not the one from the refused request.
		assertTrue(requests(ADD).get(1).params.get("birthday"), requests(ADD).get(1).params.get("birthday").startsWith(lastYear));
	}

	@Test
	public void kindListWithoutAnswerIsEmptyAndClosesWithoutAChoice() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PetKindListActivity.class);
		// "type" is passed as a plain extra here, not inside the "intentData" bundle.
		intent.putExtra("type", 1);
		PetKindListActivity kinds = start(PetKindListActivity.class, intent);
		// With no reply queued, the list still sends one request and then stays empty, with the
		// side bar hidden.
		assertEquals(1, requests(KINDS).size());
		assertFalse(shownTexts(kinds).contains("柯基"));
		assertEquals(View.GONE, kinds.findViewById(R.id.sideBar).getVisibility());
		click(kinds.findViewById(R.id.iv_close));
		assertTrue(kinds.isFinishing());
		// Closing without a choice returns RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(kinds).getResultCode());
	}

	/**
	 * Builds the intent for any wizard step with the pet serialised as "data" inside the
	 * "intentData" bundle, as the steps receive it from one another.
	 */
	static Intent withPet(Class<?> step, Pet pet) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", pet);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), step);
		intent.putExtra("intentData", bundle);
		return intent;
	}
}
