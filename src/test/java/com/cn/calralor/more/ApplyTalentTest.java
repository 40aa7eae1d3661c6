/*
 * Tests for ApplyTalentActivity. The screen loads the user's latest application from INFO, and its
 * status sets the submit label and whether the form can be edited. A valid form is sent to COMMIT.
 * Each test answers INFO before starting the screen, because the request goes out on creation.
 * application(status) varies only the status, so the tests show 0 as waiting, 1 as approved and 2
 * as failed.
 */
package com.cn.calralor.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.common.SelectCityForResActivity;
import com.cn.calralor.android.me.ApplyTalentActivity;
import com.cn.calralor.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Applying for talent status. */
public class ApplyTalentTest extends AppTestCase {

	private static final String INFO = "pet/vipTypeApply/getVipTypeApplyService.html";
	private static final String COMMIT = "pet/vipTypeApply/commitVipTypeApplyService.html";

	private static String application(int status) {
		// The fields other than status are fixed, so a resubmission can be compared field by field
		// with what was loaded.
		return "{\"result\":\"1\",\"applyList\":[{\"id\":3,\"status\":" + status + ",\"photoSrc\":\"a3.png\",\"intVipType\":2,"
				+ "\"vipTypeName\":\"Lv2\",\"name\":\"阿黄\",\"tel\":\"13800138000\",\"cityId\":1,\"cityName\":\"北京市\",\"remark\":\"训犬师\"}]}";
	}

	@Test
	public void aFailedApplicationIsSentAgainWithANewTypeAndCity() throws Exception {
		login(8, "球球");
		answer(INFO, application(2));
		answer(COMMIT, "{\"result\":\"1\"}");
		ApplyTalentActivity apply = start(ApplyTalentActivity.class);
		assertEquals("8", requests(INFO).get(0).params.get("userId"));
		TextView submit = apply.findViewById(R.id.tv_submit);
		assertEquals("认证失败, 重新认证", submit.getText().toString());
		// A failed application opens with the form locked.
		assertFalse(apply.findViewById(R.id.tv_name).isEnabled());

		// the first tap unlocks the form
		submit.performClick();
		assertTrue(apply.findViewById(R.id.tv_name).isEnabled());
		assertEquals("重新认证", submit.getText().toString());

		apply.findViewById(R.id.rl_choose_type).performClick();
		PopupWindow levels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		GridView grid = levels.getContentView().findViewById(R.id.gridLayout);
		// Grid position 2 is the third level. It is shown as "Lv3" and later sent as vipType "3",
		// replacing the loaded intVipType 2.
		grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
		assertEquals("Lv3", ((TextView) apply.findViewById(R.id.tv_type)).getText().toString());

		apply.findViewById(R.id.rl_choose_city).performClick();
		Intent pick = shadowOf(apply).getNextStartedActivityForResult().intent;
		assertEquals(SelectCityForResActivity.class.getName(), pick.getComponent().getClassName());
		// The city comes back through the activity result, with cityid 2 and cityname read from
		// the extras.
		shadowOf(apply).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("cityid", 2).putExtra("cityname", "上海市"));
		assertEquals("上海市", ((TextView) apply.findViewById(R.id.tv_city)).getText().toString());

		submit.performClick();
		settle();
		Map<String, String> sent = requests(COMMIT).get(0).params;
		// No new photo was picked, so the loaded photoSrc is resent.
		assertEquals("a3.png", sent.get("photoSrc"));
		assertEquals("3", sent.get("vipType"));
		assertEquals("2", sent.get("cityId"));
		assertEquals("阿黄", sent.get("name"));
		assertEquals("训犬师", sent.get("remark"));
		// A successful commit puts the form back into the waiting state, with its fields locked.
		assertEquals("等待认证", submit.getText().toString());
		assertFalse(apply.findViewById(R.id.tv_name).isEnabled());
	}

	@Test
	public void aPendingOrApprovedApplicationLocksTheForm() throws Exception {
		login(8, "球球");
		answer(INFO, application(0));
		ApplyTalentActivity apply = start(ApplyTalentActivity.class);
		TextView submit = apply.findViewById(R.id.tv_submit);
		assertEquals("等待认证", submit.getText().toString());
		// While the application is pending the button is disabled, so it cannot be resent.
		assertFalse(submit.isEnabled());

		answer(INFO, application(1));
		apply = start(ApplyTalentActivity.class);
		assertEquals("认证成功", ((TextView) apply.findViewById(R.id.tv_submit)).getText().toString());
		assertFalse(apply.findViewById(R.id.rl_choose_city).isEnabled());
	}

	@Test
	public void aNewApplicationIsCheckedFieldByFieldAndARefusalIsShown() throws Exception {
		login(8, "球球");
		// An empty applyList gives a blank form labelled for a first submission.
		answer(INFO, "{\"result\":\"1\",\"applyList\":[]}");
		answer(COMMIT, "{\"result\":\"0\",\"message\":\"今日申请次数已满\"}");
		ApplyTalentActivity apply = start(ApplyTalentActivity.class);
		TextView submit = apply.findViewById(R.id.tv_submit);
		assertEquals("提交认证", submit.getText().toString());
		submit.performClick();
		// The photo is checked first, so a blank form fails on it before any other field.
		assertEquals("请先上传认证照片", ShadowToast.getTextOfLatestToast());

		// a photo from a former application counts; then each field in turn
		answer(INFO, application(2));
		apply = start(ApplyTalentActivity.class);
		submit = apply.findViewById(R.id.tv_submit);
		// With a failed application loaded, this tap only unlocks the form; the following taps
		// validate.
		submit.performClick();
		((TextView) apply.findViewById(R.id.tv_name)).setText(" ");
		submit.performClick();
		assertEquals("请填写个人姓名", ShadowToast.getTextOfLatestToast());
		((TextView) apply.findViewById(R.id.tv_name)).setText("阿黄");
		((TextView) apply.findViewById(R.id.et_remark)).setText("");
		submit.performClick();
		assertEquals("请填写备注", ShadowToast.getTextOfLatestToast());
		// None of the failed checks reached the server.
		assertTrue(requests(COMMIT).isEmpty());

		((TextView) apply.findViewById(R.id.et_remark)).setText("训犬师");
		submit.performClick();
		settle();
		assertEquals(1, requests(COMMIT).size());
		// The server's refusal message is toasted, and the button returns to the resubmit label.
		assertEquals("今日申请次数已满", ShadowToast.getTextOfLatestToast());
		assertEquals("重新认证", submit.getText().toString());
	}
}
