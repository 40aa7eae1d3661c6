/*
 * Exercises the shipping address screens through the shop test helpers. Those helpers queue
 * replies with `serve`, read sent parameters with `sent`, and find started activities with
 * `started` and `data`. The address list runs either as a manager, where a tap edits a row and a
 * long press deletes it, or as a picker for an order, where a tap returns the chosen
 * `MyAddressItem`. The order screen then requests its order again with that address id. The add
 * and edit screen validates its fields, takes its region from a popup picker, and saves to
 * separate add and edit services.
 */
package com.cn.calralor.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.cn.calralor.R;
import com.cn.calralor.android.me.AddAddressActivity;
import com.cn.calralor.android.me.MyAddressListActivity;
import com.cn.calralor.android.shopping.CommitOrderActivity;
import com.cn.calralor.entity.MyAddressItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

/** Shipping addresses: list, pick for an order, delete, add and edit. */
public class AddressTest extends ShopTestCase {

	static final String LIST = "pet/userAddress/getAddressListService.html";
	/**
	 * Address 5 has status 1 and is shown with the default mark; address 6 has status 0.
	 */
	static final String ADDRESSES = "{'result':'1','addressList':["
			+ "{'id':5,'name':'王小明','receiver':'王小明','phone':'13800000000','address':'上海市徐汇区漕溪路1号','status':1},"
			+ "{'id':6,'name':'李小红','receiver':'李小红','phone':'13900000000','address':'北京市朝阳区建国路2号','status':0}]}";

	@Test
	public void listShowsTheAddressesAndDeletesOne() throws Exception {
		login(7, "阿黄");
		serve(LIST, ADDRESSES);
		MyAddressListActivity list = start(MyAddressListActivity.class);
		// Waits until the second address is drawn before checking the texts; the default address
		// gets the "[默认]" prefix.
		assertTrue(waitShown(list, "李小红").containsAll(Arrays.asList("地址管理", "王小明", "13800000000", "[默认]上海市徐汇区漕溪路1号",
				"北京市朝阳区建国路2号", "新增收货地址")));
		tap(list, "李小红");
		// Tapping a row outside picker mode opens the edit screen with that address's id, 6.
		assertEquals(6, data(started(AddAddressActivity.class)).getInt("id"));
		tap(list, "新增收货地址");
		started(AddAddressActivity.class);

		serve("pet/userAddress/deleteAddressService.html", "{'result':'1'}");
		android.view.View row = find(list.getWindow().getDecorView(), "李小红");
		// Climbs from the matched text to the ListView's direct child, because the long-click
		// listener expects the row view itself.
		while (!(row.getParent() instanceof android.widget.ListView)) {
			row = (android.view.View) row.getParent();
		}
		android.widget.ListView rows = (android.widget.ListView) row.getParent();
		int position = rows.getPositionForView(row);
		// The position is passed as the row id as well.
		rows.getOnItemLongClickListener().onItemLongClick(rows, row, position, position);
		confirm();
		assertEquals("6", sent("pet/userAddress/deleteAddressService.html").get("id"));
		assertEquals("删除地址成功", ShadowToast.getTextOfLatestToast());
		// A second list request is expected, meaning the list reloads after the delete.
		sent(LIST, 1);
	}

	@Test
	public void anOrderTakesTheAddressPickedFromTheList() throws Exception {
		login(7, "阿黄");
		serve("pet/goodsCartFFZ/goodsCartToOrderService.html", CartOrderPayTest.ORDER);
		Bundle extras = new Bundle();
		extras.putString("id", "c1,c2");
		CommitOrderActivity order = start(CommitOrderActivity.class, extras);
		tap(order, "上海市徐汇区漕溪路1号");
		Intent pick = shadowOf(order).getNextStartedActivityForResult().intent;
		// Opening the list from an order sets the `NEED_RESUKT` flag, which makes the list act as
		// a picker.
		assertTrue(data(pick).getBoolean(MyAddressListActivity.NEED_RESUKT));

		serve(LIST, ADDRESSES);
		MyAddressListActivity list = start(MyAddressListActivity.class, pick);
		tap(list, "李小红");
		assertTrue(list.isFinishing());
		Intent result = shadowOf(list).getResultIntent();
		// In picker mode a tap finishes the list with the chosen address under "data".
		assertEquals(6, ((MyAddressItem) result.getSerializableExtra("data")).id);

		shadowOf(order).receiveResult(pick, Activity.RESULT_OK, result);
		// Receiving the address makes the order screen send its order request again, now with
		// `addressId` 6.
		assertEquals("6", sent("pet/goodsCartFFZ/goodsCartToOrderService.html", 1).get("addressId"));
	}

	@Test
	public void newAddressNeedsTheFieldsAndTakesTheRegionFromThePicker() throws Exception {
		login(7, "阿黄");
		AddAddressActivity add = start(AddAddressActivity.class);
		tap(add, "保存");
		assertEquals("信息不完整", ShadowToast.getTextOfLatestToast());

		((EditText) add.findViewById(R.id.et_user_name)).setText("李小红");
		((EditText) add.findViewById(R.id.et_phone)).setText("13900000000");
		((EditText) add.findViewById(R.id.et_adress)).setText("建国路2号");
		((CheckBox) add.findViewById(R.id.iv_status)).setChecked(true);
		click(add, R.id.tv_city_address);
		PopupWindow picker = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Confirming the region popup untouched keeps its initial selection, shown as "北京市北京市东城区"
		// and sent as `areaCode` 110101.
		picker.getContentView().findViewById(R.id.tv_confirm).performClick();
		settle();
		assertTrue(shownTexts(add).contains("北京市北京市东城区"));

		serve("pet/userAddress/addAddressService.html", "{'result':'1'}");
		tap(add, "保存");
		Map<String, String> sent = sent("pet/userAddress/addAddressService.html");
		assertEquals("李小红", sent.get("name"));
		assertEquals("110101", sent.get("areaCode"));
		// The checked default box is sent as `status` "1".
		assertEquals("1", sent.get("status"));
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertTrue(add.isFinishing());
	}

	@Test
	public void existingAddressIsShownAndSavedUnderItsId() throws Exception {
		login(7, "阿黄");
		serve("pet/userAddress/getAddressDetailService.html", "{'result':'1','addressList':[{'id':6,'name':'李小红','phone':'13900000000',"
				+ "'provinceName':'北京市','cityName':'北京市','areaName':'朝阳区','provinceCode':'110000','cityCode':'110100','areaCode':'110105',"
				+ "'detail':'建国路2号','status':0}]}");
		serve("pet/userAddress/editAddressService.html", "{'result':'1'}");
		Bundle extras = new Bundle();
		extras.putInt("id", 6);
		AddAddressActivity edit = start(AddAddressActivity.class, extras);
		// The detail reply arrives asynchronously, so the test waits for the name field to fill
		// before checking the screen.
		waitFor(() -> "李小红".equals(((EditText) edit.findViewById(R.id.et_user_name)).getText().toString()));
		assertTrue(shownTexts(edit).containsAll(Arrays.asList("编辑地址", "13900000000", "北京市北京市朝阳区", "建国路2号")));
		tap(edit, "保存");
		Map<String, String> sent = sent("pet/userAddress/editAddressService.html");
		assertEquals("6", sent.get("id"));
		// An edit goes to the edit service under its id and keeps the loaded area code 110105.
		assertEquals("110105", sent.get("areaCode"));
	}

	@Test
	public void aDirectPurchaseIsSentToTheAddressPickedAfterTheReload() throws Exception {
		login(7, "阿黄");
		// The direct-purchase reply gains the cart ids "c9".
		serve("pet/goodsCartForVideo/buyNowService.html", CartOrderPayTest.ORDER.replace("'goodsType':1,", "'goodsType':1,'goodsCartIds':'c9',"));
		Bundle extras = new Bundle();
		extras.putString("id", "9");
		extras.putString("data", "2");
		CommitOrderActivity order = start(CommitOrderActivity.class, extras);
		tap(order, "上海市徐汇区漕溪路1号");
		Intent pick = shadowOf(order).getNextStartedActivityForResult().intent;
		MyAddressItem picked = new MyAddressItem();
		picked.id = 6;
		picked.receiver = "李小红";
		picked.phone = "13900000000";
		picked.address = "北京市朝阳区建国路2号";
		// The picked address is returned directly, without opening the list.
		shadowOf(order).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", picked));
		// The purchase is reloaded once after the pick, and the new address is shown.
		sent("pet/goodsCartForVideo/buyNowService.html", 1);
		assertTrue(shownTexts(order).contains("北京市朝阳区建国路2号"));

		serve("pet/goodsOrderFFZ/commitGoodsOrderService.html", "{'result':'1','payOrderCode':'P100'}");
		click(order, R.id.tv_ok);
		// Submitting sends the address picked before the reload, 6, rather than the one from the
		// first reply.
		assertEquals("6", sent("pet/goodsOrderFFZ/commitGoodsOrderService.html").get("addressId"));
	}
}
