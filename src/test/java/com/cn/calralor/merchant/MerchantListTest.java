/*
 * Opens the merchants tab of the main screen and the merchant screens around it, answering the
 * head and list paths from the start data, then checks what each tap shows and sends. openTab is
 * the common start: it serves both paths, taps the tab, waits for the first list request, settles,
 * and returns the view of the fragment tagged "main_tab_3". It also keeps the main activity in
 * main for back presses and results. Requests are read by index in the order they were sent: index
 * 0 is the load on opening, and later indexes are the reloads a tap causes.
 */
package com.cn.calralor.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.MainActivity;
import com.cn.calralor.android.PageJumpHelp;
import com.cn.calralor.android.merchant.AddMerchantActivity;
import com.cn.calralor.android.merchant.MerchantDetailActivity;
import com.cn.calralor.android.merchant.MerchantListActivity;
import com.cn.calralor.android.merchant.MerchantSearchActivity;
import com.cn.calralor.android.merchant.SearchMerchantResultActivity;
import com.cn.calralor.android.merchant.SelMerchantCityActivity;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.commonlib.callback.DownListener;
import com.cn.calralor.commonlib.net.HttpManager;
import com.cn.calralor.view.MerchantFilterView;
import com.cn.calralor.view.refresh.PullToRefreshObservableListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Finding merchants by city, area, channel and sort, and by search. */
public class MerchantListTest extends MerchantCase {

	/**
	 * The head request carries the filters and shortcuts; the list request carries the merchants.
	 */
	static final String HEAD = "pet/merchantChannel/headService.html";
	static final String LIST = "pet/merchantChannel/merchantListService.html";

	/**
	 * Set by openTab and null until it runs.
	 */
	private MainActivity main;

	/** The merchants tab of the main screen, as the user opens it. */
	private View openTab() throws Exception {
		// Both paths are served before the main screen starts.
		serve(HEAD, LIST);
		main = start(MainActivity.class);
		main.findViewById(R.id.tv_tab_merchant).performClick();
		// the list is asked for once the head (filters and shortcuts) has come
		assertTrue(waitFor(() -> requests(LIST).size() > 0));
		// The list request having been sent is not enough; settle lets its answer fill the rows.
		settle();
		Fragment tab = main.getSupportFragmentManager().findFragmentByTag("main_tab_3");
		return tab.getView();
	}

	/**
	 * The merchants live in the list view inside the pull-to-refresh wrapper.
	 */
	private static ListView list(View root) {
		return ((PullToRefreshObservableListView) root.findViewById(R.id.list)).getRefreshableView();
	}

	@Test
	public void theTabListsTheCitysMerchantsWithTheFiltersAndShortcutsOfItsHead() throws Exception {
		View tab = openTab();

		List<String> texts = shownTexts(tab);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("北京市", "餐厅", "公园", "约遛",
				"全部区域", "全部", "智能排序", "汪星人咖啡", "￥85.0/人", "1.23km", "毛孩子公园", "￥暂无", "3.50km")));
		assertEquals("北京市", requests(HEAD).get(0).params.get("cityName"));
		// Channel "0" is the default on opening.
		assertEquals("0", requests(HEAD).get(0).params.get("channelId"));
		Map<String, String> sent = requests(LIST).get(0).params;
		// The defaults of the first list load: the located city, channel "0", subChannel "全部",
		// domainId "0", type "3" and page "1".
		assertEquals(Arrays.asList("北京市", "0", "全部", "0", "3", "1"), Arrays.asList(sent.get("cityName"),
				sent.get("channel"), sent.get("subChannel"), sent.get("domainId"), sent.get("type"), sent.get("curPage")));
		// an empty tag is left out, a set one shown
		assertTrue(texts.contains("可带狗"));
	}

	@Test
	public void anAreaPickedInTheFilterReloadsTheListForIt() throws Exception {
		View tab = openTab();
		// The area head opens the shared filter view with the area list.
		tab.findViewById(R.id.ll_area_head).performClick();
		settle();
		MerchantFilterView filter = (MerchantFilterView) tab.findViewById(R.id.filter_view);
		assertTrue(filter.isShowing());
		assertTrue(shownTexts(filter).containsAll(Arrays.asList("全部区域", "朝阳区")));

		ListView areas = (ListView) filter.findViewById(R.id.lv_filter_group);
		// Position 0 is "全部区域", so position 1 picks "朝阳区"; the reload is list request 1 and
		// carries domainId "11".
		areas.performItemClick(null, 1, 1);
		settle();

		assertFalse(filter.isShowing());
		assertEquals("朝阳区", ((TextView) tab.findViewById(R.id.tv_area_head)).getText().toString());
		assertEquals("11", requests(LIST).get(1).params.get("domainId"));
	}

	@Test
	public void theBackKeyFirstClosesAnOpenFilter() throws Exception {
		View tab = openTab();
		tab.findViewById(R.id.ll_sort).performClick();
		settle();
		MerchantFilterView filter = (MerchantFilterView) tab.findViewById(R.id.filter_view);
		assertTrue(shownTexts(filter).containsAll(Arrays.asList("按距离", "按评论", "按人气", "智能排序")));

		// With a filter open, back only closes it; the main screen keeps running.
		main.onBackPressed();

		assertFalse(filter.isShowing());
		assertFalse(main.isFinishing());
	}

	@Test
	public void aChannelShortcutSwitchesTheChannelInPlaceAndOtherTypesJumpAway() throws Exception {
		View tab = openTab();
		// Channel shortcut 2 reloads the head and the list for channel "2" without leaving the
		// tab.
		tab.findViewById(R.id.ll_channel_2).performClick();
		settle();
		assertEquals("2", requests(HEAD).get(1).params.get("channelId"));
		assertEquals("2", requests(LIST).get(requests(LIST).size() - 1).params.get("channel"));
		// A null here proves that no screen was started.
		assertEquals(null, nextStarted());

		// 约遛 (type 45) needs a login: logged out, the login screen opens with the jump
		tab.findViewById(R.id.ll_channel_3).performClick();
		// Shortcut 3 is of another type, so it starts a screen, here the login screen carrying
		// type 45.
		Intent next = nextStarted();
		assertEquals(LoginRegisterActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(45, next.getIntExtra("type", 0));
	}

	@Test
	public void aMerchantOfTheListOpensItsDetail() throws Exception {
		View tab = openTab();
		ListView list = list(tab);
		// The position skips the header rows, so it is the second merchant, id "102"; the id
		// argument is not used to pick it.
		list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);

		Intent next = nextStarted();
		assertEquals(MerchantDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("102", next.getBundleExtra("intentData").getString("data"));
	}

	@Test
	public void aCityPickedForTheTabReloadsItsHeadAndList() throws Exception {
		View tab = openTab();
		tab.findViewById(R.id.tv_city).performClick();
		Intent picker = nextStarted();
		assertEquals(SelMerchantCityActivity.class.getName(), picker.getComponent().getClassName());

		// The picker's answer is handed back directly. The list reloads only after the head does,
		// so the wait is for a second list request.
		shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("id", 2).putExtra("name", "上海市"));
		assertTrue(waitFor(() -> requests(LIST).size() > 1));
		settle();

		assertEquals("上海市", ((TextView) tab.findViewById(R.id.tv_city)).getText().toString());
		assertEquals("上海市", requests(HEAD).get(1).params.get("cityName"));
		assertEquals("上海市", requests(LIST).get(requests(LIST).size() - 1).params.get("cityName"));
	}

	@Test
	public void theCityPickerListsTheMerchantCitiesAndOffersTheLocatedOne() throws Exception {
		serve("pet/city/cityMerchantService.html");
		// A location fix with a city lets the picker show the located city at its top.
		System.setProperty("baidu.location.lat", "31.23");
		System.setProperty("baidu.location.lng", "121.47");
		System.setProperty("baidu.location.city", "上海市");
		try {
			SelMerchantCityActivity picker = start(SelMerchantCityActivity.class);
			List<String> texts = shownTexts(picker);
			assertTrue(texts.toString(), texts.containsAll(Arrays.asList("城市选择", "上海市", "B", "北京市", "S", "深圳市")));

			// Tapping the located city ends the picker with RESULT_OK and its name, the shape the
			// tab reads back.
			picker.findViewById(R.id.tv_cur_city).performClick();
			assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
			assertEquals("上海市", shadowOf(picker).getResultIntent().getStringExtra("name"));
		} finally {
			System.clearProperty("baidu.location.lat");
			System.clearProperty("baidu.location.lng");
			System.clearProperty("baidu.location.city");
		}
	}

	@Test
	public void theMerchantListOfAJumpShowsTheChannelItNames() throws Exception {
		serve(HEAD, LIST);
		// A jump of type 22 with "1" builds the intent for the merchant list screen; that channel
		// then goes out in both requests.
		Intent jump = PageJumpHelp.jump(RuntimeEnvironment.getApplication(), 22, "1", false);
		MerchantListActivity screen = start(MerchantListActivity.class, jump);

		assertEquals("1", requests(HEAD).get(0).params.get("channelId"));
		assertEquals("1", requests(LIST).get(0).params.get("channel"));
		assertTrue(shownTexts(screen).containsAll(Arrays.asList("汪星人咖啡", "毛孩子公园", "餐厅")));
	}

	@Test
	public void aDownloadLandsAtTheFileItNames() throws Exception {
		answer("filter/131.json", "{\"areaList\":[]}");
		File target = new File(data.getRoot(), "filters/131.json");
		// A one-slot array lets the callback hand its file out to the test thread.
		final File[] saved = new File[1];
		HttpManager.download(server.baseUrl() + "filter/131.json", target, new DownListener() {
			@Override
			public void onSuccess(File body) {
				saved[0] = body;
			}
		});
		// The download answers later, so the callback's file is waited for.
		assertTrue(waitFor(() -> saved[0] != null));
		assertEquals(target.getAbsolutePath(), saved[0].getAbsolutePath());
		// The file holds exactly the served body, read as UTF-8.
		assertEquals("{\"areaList\":[]}", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void aSearchShowsTheMerchantsFoundAndOffersToAddOneWhenNoneIs() throws Exception {
		serve(LIST);
		Intent open = new Intent(RuntimeEnvironment.getApplication(), MerchantSearchActivity.class);
		// Here the "type" extra carries the city to search in.
		open.putExtra("type", "北京市");
		MerchantSearchActivity search = start(MerchantSearchActivity.class, open);
		EditText key = (EditText) search.findViewById(R.id.et_search);
		key.setText("咖啡");
		// The keyboard's search action starts the result screen with the entered key.
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

		Intent found = nextStarted();
		assertEquals(SearchMerchantResultActivity.class.getName(), found.getComponent().getClassName());
		SearchMerchantResultActivity result = start(SearchMerchantResultActivity.class, found);
		Map<String, String> sent = requests(LIST).get(0).params;
		assertEquals("咖啡", sent.get("key"));
		assertEquals("北京市", sent.get("cityName"));
		assertTrue(shownTexts(result).containsAll(Arrays.asList("咖啡", "汪星人咖啡", "毛孩子公园")));

		// The inline answer replaces the served list for later requests; pageTotal 0 with no
		// merchants brings up the empty state on the second result screen.
		answer(LIST, "{\"result\":\"1\",\"pageTotal\":0,\"merchantList\":[]}");
		SearchMerchantResultActivity none = start(SearchMerchantResultActivity.class, found);
		assertTrue(shownTexts(none).containsAll(Arrays.asList("没有找到相关商家", "添加商户")));
		none.findViewById(R.id.tv_add_merchant).performClick();
		assertEquals(AddMerchantActivity.class.getName(), nextStarted().getComponent().getClassName());

		// the search is kept in the history, newest first
		MerchantSearchActivity again = start(MerchantSearchActivity.class, open);
		assertTrue(shownTexts(again).containsAll(Arrays.asList("搜索历史", "咖啡")));
	}
}
