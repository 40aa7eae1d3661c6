/*
 * Follows report writing from a received order, through choosing the goods and the testers, into
 * the editor, and then posts a report. Each step's screen is recorded when tapped, then started
 * from that recorded intent, so its extras carry the chosen cart item and pets forward. Each
 * answer is served just before the screen that requests it starts. The second test starts the
 * editor directly with a goods item and a pet, and hands it a photo path through the event bus.
 */
package com.cn.calralor.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.cn.calralor.R;
import com.cn.calralor.android.shopping.CommitReportsRemarkActivity;
import com.cn.calralor.android.shopping.CommitReportsSelGoodsActivity;
import com.cn.calralor.android.shopping.CommitReportsSelUserActivity;
import com.cn.calralor.android.shopping.CommitReportsSuccessActivity;
import com.cn.calralor.android.shopping.EditReportsActivity;
import com.cn.calralor.android.shopping.ShopOrderDetailActivity;
import com.cn.calralor.android.shopping.entity.ShopListOrderGoodsItem;
import com.cn.calralor.entity.Pet;
import com.cn.calralor.event.PicListChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Writing an experience report: goods, tester, text and photos. */
public class WriteReportTest extends ShopTestCase {

	@Test
	public void aReceivedOrderLeadsToChoosingTheGoodsAndTheTesters() throws Exception {
		loginComplete(7, "阿黄");
		// An order in paymentStatus 3 must offer 提交体验报告 on its detail screen.
		serve("pet/goodsOrderFFZ/goodsOrderDetailService.html", "{'result':'1','orderType':1,"
				+ "'goodsOrder':{'id':'o3','orderCode':'P102','storeName':'小佩','storeType':1,'paymentStatus':3,'paymentStatusTag':'待反馈','sumPrice':'59.0'},"
				+ "'cartList':[{'id':'c1','goodsId':'11','name':'牛肉狗粮','goodsPrice':59.0,'count':1,'status':1}]}");
		Bundle extras = new Bundle();
		extras.putString("id", "o3");
		ShopOrderDetailActivity detail = start(ShopOrderDetailActivity.class, extras);
		tap(detail, "提交体验报告");
		// The remark screen is only recorded by the tap; starting it from the recorded intent
		// makes it run.
		CommitReportsRemarkActivity remark = start(CommitReportsRemarkActivity.class, started(CommitReportsRemarkActivity.class));
		tap(remark, "开始写报告");
		Intent goodsStep = started(CommitReportsSelGoodsActivity.class);
		// The order id o3 is handed on to the goods step.
		assertEquals("o3", data(goodsStep).getString("id"));

		// Two cart items; tapping 狗窝 selects c5, and 下一步 moves on with it.
		serve("pet/goodsReports/reportsCartService.html", "{'result':'1','cartList':[{'id':'c1','name':'牛肉狗粮','paraTag':'2kg'},{'id':'c5','name':'狗窝','paraTag':'L'}]}");
		CommitReportsSelGoodsActivity goods = start(CommitReportsSelGoodsActivity.class, goodsStep);
		assertEquals("o3", sent("pet/goodsReports/reportsCartService.html").get("orderId"));
		tap(goods, "狗窝");
		tap(goods, "下一步");
		Intent userStep = started(CommitReportsSelUserActivity.class);
		// The tester step receives the whole chosen item as a Serializable under data, not just
		// its id.
		assertEquals("c5", ((ShopListOrderGoodsItem) data(userStep).getSerializable("data")).id);

		// Two pets are offered as testers.
		serve("pet/goodsReports/reportsPetsService.html", "{'result':'1','petList':[{'id':1,'name':'旺财','bloodLine':'柯基'},{'id':2,'name':'来福','bloodLine':'泰迪'}]}");
		CommitReportsSelUserActivity testers = start(CommitReportsSelUserActivity.class, userStep);
		assertTrue(waitShown(testers, "来福").containsAll(Arrays.asList("选择体验官", "铲屎官体验", "旺财", "柯基", "立即开始")));
		// After tapping 旺财, the editor must receive a one-pet list holding only 来福 under data,
		// with the goods item under info.
		tap(testers, "旺财");
		tap(testers, "立即开始");
		Bundle edit = data(started(EditReportsActivity.class));
		assertEquals("c5", ((ShopListOrderGoodsItem) edit.getSerializable("info")).id);
		List<?> pets = (List<?>) edit.getSerializable("data");
		assertEquals(1, pets.size());
		assertEquals("来福", ((Pet) pets.get(0)).name);
	}

	@Test
	public void theReportNeedsTextAndAPhotoAndIsPostedWithTheUploadedPhotos() throws Exception {
		// Plain login is enough for this screen.
		login(7, "阿黄");
		ShopListOrderGoodsItem goods = new ShopListOrderGoodsItem();
		goods.id = "c5";
		goods.name = "狗窝";
		goods.paraTag = "L";
		Pet pet = new Pet();
		pet.id = 2;
		pet.name = "来福";
		pet.bloodLine = "泰迪";
		Bundle extras = new Bundle();
		// info and data are the same keys the tester step fills, so the editor is started as that
		// step would start it.
		extras.putSerializable("info", goods);
		extras.putSerializable("data", new ArrayList<>(Arrays.asList(pet)));
		EditReportsActivity edit = start(EditReportsActivity.class, extras);
		assertTrue(shownTexts(edit).containsAll(Arrays.asList("写体验报告", "狗窝", "L", "来福", "泰迪")));

		// Text is checked before photos; each failed check only raises a toast and sends nothing.
		tap(edit, "提交");
		assertEquals("还没有填写体验心得哦~", ShadowToast.getTextOfLatestToast());
		((EditText) edit.findViewById(R.id.et_content)).setText("狗狗很喜欢");
		tap(edit, "提交");
		assertEquals("至少添加一张图片哦~", ShadowToast.getTextOfLatestToast());

		// The file lives in the test's temporary folder, the same folder the server answers from.
		File photo = data.newFile("nest.jpg");
		Files.write(photo.toPath(), new byte[]{1, 2, 3});
		PicListChangeEvent picked = new PicListChangeEvent();
		picked.dataList = new ArrayList<>(Arrays.asList(photo.getAbsolutePath()));
		// Posting PicListChangeEvent on the default bus is how the editor gets the picked paths;
		// settle lets its subscriber run.
		EventBus.getDefault().post(picked);
		settle();
		// The commit answer is served only now, after the two rejected submits.
		serve("pet/goodsReports/commitReportsService.html", "{'result':'1'}");
		tap(edit, "提交");
		// The post carries the cart item id, the text, the pet ids as a bracketed list, and the
		// uploaded photo addresses in one string.
		Map<String, String> sent = sent("pet/goodsReports/commitReportsService.html");
		assertEquals("c5", sent.get("cartId"));
		assertEquals("狗狗很喜欢", sent.get("content"));
		assertEquals("[2]", sent.get("pets"));
		// Uploaded photo addresses include the logged-in user's id 7 in their path; with one photo
		// the string holds no comma.
		assertTrue(sent.get("photos"), sent.get("photos").startsWith("http://cdn.example/dogwhere/dwhm/7/images/"));
		started(CommitReportsSuccessActivity.class);
		assertFalse(sent.get("photos").contains(","));
	}
}
