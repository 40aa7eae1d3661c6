/*
 * Tests for CollectActivity: its first fragment's list loads the user's collected merchants on
 * opening, and the second tab loads the collected goods only when it is selected. Rows are checked
 * through the adapter's views, and prices are formatted by value.
 */
package com.cn.calralor.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import android.widget.ListView;

import com.cn.calralor.R;
import com.cn.calralor.android.me.CollectActivity;
import com.cn.calralor.testing.AppTestCase;
import com.cn.calralor.view.refresh.PullToRefreshListView;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** My favourites, merchants first, goods behind the second tab. */
public class CollectTest extends AppTestCase {

	@Test
	public void listsCollectedMerchantsAndGoods() throws Exception {
		login(8, "球球");
		answer("pet/merchantCollect/merchantCollectService.html", "{\"result\":\"1\",\"pageTotal\":1,\"merchantList\":["
				+ "{\"id\":3,\"name\":\"汪星人宠物店\",\"acceptType\":\"可带狗\",\"distance\":1.5,\"price\":0},"
				+ "{\"id\":4,\"name\":\"狗狗咖啡\",\"acceptType\":\"\",\"distance\":2.25,\"price\":45}]}");
		answer("pet/goodsCollect/collectListService.html", "{\"result\":\"1\",\"pageTotal\":1,\"goodsList\":["
				+ "{\"id\":7,\"name\":\"牵引绳\",\"price\":39.0,\"originalPrice\":59.0},"
				+ "{\"id\":9,\"name\":\"狗粮\",\"price\":120.0,\"originalPrice\":0}]}");
		CollectActivity collect = start(CollectActivity.class);
		assertEquals("8", requests("pet/merchantCollect/merchantCollectService.html").get(0).params.get("userId"));
		ListView merchants = ((PullToRefreshListView) collect.getSupportFragmentManager().getFragments().get(0).getView()
				.findViewById(R.id.list)).getRefreshableView();
		// Three items: the list's header row at position 0, then the two merchants.
		assertEquals(3, merchants.getCount());
		// A price of 0 shows "￥暂无", and acceptType is prefixed with "接受：".
		assertTrue(rowTexts(merchants.getAdapter().getView(1, null, merchants)).containsAll(Arrays.asList("汪星人宠物店", "接受：可带狗", "￥暂无")));
		// A non-zero price is shown as a float per person, so 45 becomes "￥45.0/人".
		assertTrue(rowTexts(merchants.getAdapter().getView(2, null, merchants)).containsAll(Arrays.asList("狗狗咖啡", "￥45.0/人")));

		// The goods request is made only after this tab is tapped.
		collect.findViewById(R.id.rl_tab2).performClick();
		settle();
		assertEquals("8", requests("pet/goodsCollect/collectListService.html").get(0).params.get("userId"));
		assertTrue(collect.findViewById(R.id.rl_tab2).isSelected());
		List<String> shown = shownTexts(collect);
		assertTrue(shown.toString(), shown.contains("牵引绳") && shown.contains("￥39.0"));
	}
}
