package com.cn.calralor.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cn.calralor.android.integral.IntegralListActivity;
import com.cn.calralor.testing.AppTestCase;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** J49: the points shop lists the goods and the user's points. */
public class IntegralShopTest extends AppTestCase {

	@Test
	public void listsGoodsAndPoints() throws Exception {
		login(8, "球球");
		answer("pet/jGoods/getJGoodsListService.html", "{\"result\":\"1\",\"pageTotal\":1,\"userList\":[{\"id\":8,\"integral\":320}],"
				+ "\"jBannerList\":[{\"type\":1,\"content\":\"5\",\"photoSrc\":\"\"}],"
				+ "\"list\":[{\"id\":5,\"goodsName\":\"狗狗玩具\",\"integral\":200,\"tag\":\"限量\"},{\"id\":6,\"goodsName\":\"宠物零食\",\"integral\":80,\"tag\":\"\"}]}");
		IntegralListActivity shop = start(IntegralListActivity.class);
		assertEquals("8", requests("pet/jGoods/getJGoodsListService.html").get(0).params.get("userId"));
		List<String> shown = shownTexts(shop);
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("积分商城", "积分 320", "兑换记录", "狗狗玩具", "200积分")));
	}
}
