/*
 * Covers the pet list, the pet detail screen, and the edit and delete requests that the detail
 * screen sends. A row tap opens the detail with the pet's id, and the detail loads that pet. Each
 * field edit then sends its own update request carrying the user id and the detail's id, so one
 * test can read several edits in order from `requests(EDIT)`. Pickers are separate activities
 * whose results are fed back with `returnResult`; dialogs are answered with `confirm` or `choose`.
 */
package com.cn.calralor.pets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.account.JobTestCase;
import com.cn.calralor.android.pet.AddPetStep1Activity;
import com.cn.calralor.android.pet.MyPetListActivity;
import com.cn.calralor.android.pet.PetDetailActivity;
import com.cn.calralor.android.pet.PetKindListActivity;
import com.cn.calralor.android.pet.PetLoveUseBrandsActivity;
import com.cn.calralor.android.register.SingleEditTextActivity;
import com.cn.calralor.view.refresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** My pets, each pet's details, editing and deleting it. */
public class MyPetsTest extends JobTestCase {

	private static final String LIST = "pet/pet/petListService.html";
	private static final String DETAIL = "pet/pet/petDetailService.html";
	private static final String EDIT = "pet/pet/updatePetService.html";
	private static final String DELETE = "pet/pet/deletePetService.html";
	private static final String BRANDS = "pet/brand/list.html";
	/**
	 * One pet as the detail service returns it: weight "5.8", not sterilised, and the dates in
	 * epoch milliseconds.
	 */
	private static final String PET = "{\"id\":11,\"type\":1,\"name\":\"旺财\",\"sex\":0,\"weight\":\"5.8\",\"sterilized\":0,"
			+ "\"birthday\":1500000000000,\"secondBirthday\":1510000000000,\"bloodLine\":\"柯基\",\"brands\":\"皇家\"}";

	/**
	 * Passes the id "11" as a plain extra, while a list tap passes it inside the "intentData"
	 * bundle.
	 */
	private PetDetailActivity openDetail() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PetDetailActivity.class);
		intent.putExtra("id", "11");
		return start(PetDetailActivity.class, intent);
	}

	/**
	 * Reads a detail field's shown text.
	 */
	private String text(PetDetailActivity detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	@Test
	public void listsMyPetsAndEditsOne() throws Exception {
		login(7, "小白");
		answer(LIST, "{\"result\":\"1\",\"petList\":[{\"id\":11,\"name\":\"旺财\",\"sex\":0,\"age\":\"2岁\",\"bloodLine\":\"柯基\"},"
				+ "{\"id\":12,\"name\":\"咪咪\",\"sex\":1,\"age\":\"1岁\",\"bloodLine\":\"\"}]}");
		answer(DETAIL, "{\"result\":\"1\",\"petList\":[" + PET + "]}");
		answer(EDIT, "{\"result\":\"1\",\"petList\":[" + PET.replace("\"sterilized\":0", "\"sterilized\":1") + "]}");
		MyPetListActivity list = start(MyPetListActivity.class);
		List<String> texts = shownTexts(list);
		assertTrue(texts.contains("旺财"));
		// A row shows age and kind joined by two spaces, for example "2岁" and "柯基" as "2岁  柯基".
		assertTrue(texts.contains("2岁  柯基"));
		assertTrue(texts.contains("咪咪"));
		assertEquals("7", requests(LIST).get(0).params.get("userId"));
		// `find` returns the name view, and `getPositionForView` maps it to its row. The child
		// index subtracts the first visible position because only visible rows are children.
		View row = find(list.getWindow().getDecorView(), "咪咪");
		ListView rows = (ListView) ((PullToRefreshListView) list.findViewById(R.id.list)).getRefreshableView();
		int position = rows.getPositionForView(row);
		rows.performItemClick(rows.getChildAt(position - rows.getFirstVisiblePosition()), position, 0);
		Intent open = nextStarted();
		assertEquals(PetDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("12", open.getBundleExtra("intentData").getString("id"));

		PetDetailActivity detail = start(PetDetailActivity.class, open);
		// The detail asks for id 12 even though the stubbed reply describes pet 11.
		assertEquals("12", requests(DETAIL).get(0).params.get("id"));
		assertEquals("旺财", text(detail, R.id.tv_name));
		assertEquals("帅哥", text(detail, R.id.tv_sex));
		// The birthday 1500000000000 ms is shown as "2017-07-14", and weight "5.8" is shown as
		// "5kg".
		assertEquals("2017-07-14", text(detail, R.id.tv_birth));
		assertEquals("5kg", text(detail, R.id.tv_weight));
		assertEquals("未绝育", text(detail, R.id.tv_sterilized));
		assertEquals("皇家", text(detail, R.id.tv_brands));

		click(detail.findViewById(R.id.tv_sterilized));
		// Choosing option 1 in the sterilised dialog sends `sterilized=1`, with the id 12 from the
		// intent rather than the reply's 11.
		choose(ShadowDialog.getLatestDialog(), 1);
		settle();
		Map<String, String> sent = requests(EDIT).get(0).params;
		assertEquals("7", sent.get("userId"));
		assertEquals("12", sent.get("id"));
		assertEquals("1", sent.get("sterilized"));
		assertEquals("已绝育", text(detail, R.id.tv_sterilized));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void kindBrandNameAndPictureAreSentAsChosen() throws Exception {
		login(7, "小白");
		answer(DETAIL, "{\"result\":\"1\",\"petList\":[" + PET + "]}");
		answer(EDIT, "{\"result\":\"1\",\"petList\":[" + PET.replace("皇家", "冠能") + "]}");
		answer("pet/pet/petKindService.html", AddPetTest.KIND_LIST);
		answer(BRANDS, "{\"result\":\"1\",\"headLetterList\":[\"b\",\"h\"],\"datalist\":["
				+ "{\"headLetter\":\"B\",\"brandList\":[{\"id\":\"31\",\"name\":\"冠能\"}]},"
				+ "{\"headLetter\":\"H\",\"brandList\":[{\"id\":\"32\",\"name\":\"皇家\"},{\"id\":\"33\",\"name\":\"\"}]}]}");
		PetDetailActivity detail = openDetail();

		click(detail.findViewById(R.id.tv_type));
		Intent kinds = nextStarted();
		assertEquals(PetKindListActivity.class.getName(), kinds.getComponent().getClassName());
		// The kind list is opened with the pet's type 1 so it lists dogs.
		assertEquals(1, kinds.getBundleExtra("intentData").getInt("type"));
		PetKindListActivity kindList = start(PetKindListActivity.class, kinds);
		pickRow(kindList, "哈士奇");
		returnResult(detail, kinds, kindList);
		assertEquals("哈士奇", requests(EDIT).get(0).params.get("bloodLine"));

		click(detail.findViewById(R.id.tv_brands));
		Intent brands = nextStarted();
		assertEquals(PetLoveUseBrandsActivity.class.getName(), brands.getComponent().getClassName());
		PetLoveUseBrandsActivity brandList = start(PetLoveUseBrandsActivity.class, brands);
		assertTrue(shownTexts(brandList).contains("冠能"));
		pickRow(brandList, "冠能");
		returnResult(detail, brands, brandList);
		// The brand is sent as its id "31", while the field shows the brand name.
		assertEquals("31", requests(EDIT).get(1).params.get("brands"));
		assertEquals("冠能", text(detail, R.id.tv_brands));

		click(detail.findViewById(R.id.tv_name));
		Intent rename = nextStarted();
		SingleEditTextActivity single = start(SingleEditTextActivity.class, rename);
		assertEquals("旺财", ((EditText) single.findViewById(R.id.editext)).getText().toString());
		((EditText) single.findViewById(R.id.editext)).setText("大黄");
		click(single.findViewById(R.id.title_right_tv));
		returnResult(detail, rename, single);
		assertEquals("大黄", requests(EDIT).get(2).params.get("name"));

		// Edits are numbered in order: kind 0, brand 1, name 2, picture 3. The picture is uploaded
		// and its address sent as `headPic`.
		pickPicture(detail, true);
		settle();
		assertTrue(requests(EDIT).get(3).params.get("headPic").startsWith("http://"));
	}

	@Test
	public void weightAndDatesAreSentOnlyWhenChanged() throws Exception {
		login(7, "小白");
		answer(DETAIL, "{\"result\":\"1\",\"petList\":[" + PET + "]}");
		answer(EDIT, "{\"result\":\"0\",\"message\":\"修改失败\"}");
		PetDetailActivity detail = openDetail();
		click(detail.findViewById(R.id.tv_weight));
		confirm(ShadowDialog.getLatestDialog());
		click(detail.findViewById(R.id.tv_birth));
		confirm(ShadowDialog.getLatestDialog());
		settle();
		// Confirming the weight and birth pickers on their current values sends no update at all.
		assertTrue(requests(EDIT).isEmpty());

		click(detail.findViewById(R.id.tv_weight));
		// Choosing weight option 6 sends "7" and shows "7kg", even though the server then refuses
		// with a toast.
		choose(ShadowDialog.getLatestDialog(), 6);
		settle();
		assertEquals("7", requests(EDIT).get(0).params.get("weight"));
		assertEquals("7kg", text(detail, R.id.tv_weight));
		assertEquals("修改失败", ShadowToast.getTextOfLatestToast());

		// no leave time yet: the picker opens at today, and today is sent
		assertEquals("", text(detail, R.id.tv_leave_time));
		click(detail.findViewById(R.id.tv_leave_time));
		confirm(ShadowDialog.getLatestDialog());
		settle();
		assertEquals(2, requests(EDIT).size());
		// An empty leave time still lets the picker confirm, so a second update carrying
		// `leaveTime` is sent.
		assertTrue(requests(EDIT).get(1).params.containsKey("leaveTime"));
	}

	@Test
	public void deletingAPetAsksFirstAndClosesTheDetail() throws Exception {
		login(7, "小白");
		answer(DETAIL, "{\"result\":\"1\",\"petList\":[" + PET + "]}");
		PetDetailActivity detail = openDetail();
		click(detail.findViewById(R.id.tv_delete));
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		// Cancelling the confirmation sends no delete request.
		click(ask.getButton(AlertDialog.BUTTON_NEGATIVE));
		settle();
		assertTrue(requests(DELETE).isEmpty());
		// a refused delete leaves the pet's detail open and says why
		answer(DELETE, "{\"result\":\"0\",\"message\":\"删除失败\"}");
		click(detail.findViewById(R.id.tv_delete));
		ask = (AlertDialog) ShadowDialog.getLatestDialog();
		click(ask.getButton(AlertDialog.BUTTON_POSITIVE));
		settle();
		// The delete carries the detail's id "11" and the user id; a refusal keeps the screen open
		// and shows the server message.
		assertEquals("11", requests(DELETE).get(0).params.get("id"));
		assertEquals("7", requests(DELETE).get(0).params.get("userId"));
		assertFalse(detail.isFinishing());
		assertEquals("删除失败", ShadowToast.getTextOfLatestToast());
		answer(DELETE, "{\"result\":\"1\"}");
		click(detail.findViewById(R.id.tv_delete));
		ask = (AlertDialog) ShadowDialog.getLatestDialog();
		click(ask.getButton(AlertDialog.BUTTON_POSITIVE));
		settle();
		// Only an accepted delete finishes the detail screen.
		assertTrue(detail.isFinishing());
	}

	@Test
	public void emptyListStillOffersToAddAPet() {
		login(7, "小白");
		// No list reply is queued, yet the title shows and the add button still starts step one of
		// the wizard.
		MyPetListActivity list = start(MyPetListActivity.class);
		assertTrue(shownTexts(list).contains("我的宠物"));
		click(list.findViewById(R.id.title_right_tv));
		assertEquals(AddPetStep1Activity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
