/*
 * Drives the pet encyclopedia and news screens against replies registered per server path, then
 * checks what each screen shows and which parameters each request carried. Each test starts a
 * screen and clicks through it. It takes the Intent that screen launched from nextStarted and
 * starts the next screen from it, so the order of steps follows the navigation. Login state is set
 * before screens start. Without loginComplete the tests expect userId 0 in web URLs and a redirect
 * to the login screen when liking.
 */
package com.cn.calralor.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.cn.calralor.R;
import com.cn.calralor.android.PageJumpHelp;
import com.cn.calralor.android.explore.NewsCommentActivity;
import com.cn.calralor.android.explore.NewsDetailActivity;
import com.cn.calralor.android.explore.PetBaodianActivity;
import com.cn.calralor.android.explore.PetBaodianListActivity;
import com.cn.calralor.android.explore.PetBaodianSearchListActivity;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.webview.WebUrlActivity;
import com.cn.calralor.view.refresh.PullToRefreshGridView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class PetBaodianTest extends TravelTestCase {

	/**
	 * Two types are listed. The grid tap at position 0 picks the first, whose id 1 is later
	 * expected as the typeId of the subject request.
	 */
	static final String TYPES = "{\"result\":\"1\",\"pageTotal\":1,\"typeList\":["
			+ "{\"id\":1,\"name\":\"狗狗品种\",\"classify\":1},{\"id\":2,\"name\":\"喂养知识\",\"classify\":0}]}";

	/**
	 * Group "B" holds two subjects, and the second has no coverPic. Group "C" has a null
	 * subjectList, so the list screen must cope with a group that has no entries.
	 */
	static final String SUBJECTS = "{\"result\":\"1\",\"subTypeList\":["
			+ "{\"name\":\"B\",\"subjectList\":[{\"newsId\":11,\"name\":\"比熊\",\"pinyin\":\"bixiong\",\"coverPic\":\"b.jpg\"},"
			+ "{\"newsId\":12,\"name\":\"边牧\",\"pinyin\":\"biānmu\"}]},"
			+ "{\"name\":\"C\",\"subjectList\":null}]}";

	@Test
	public void encyclopediaTypeListAndSearch() throws Exception {
		answer("pet/baodianType/getBaodianTypeList.html", TYPES);
		answer("pet/baodianSubject/getBaodianSubjectList.html", SUBJECTS);

		PetBaodianActivity types = start(PetBaodianActivity.class, PageJumpHelp.jump(RuntimeEnvironment.getApplication(), 43, "", false));
		assertTrue(shownTexts(types).toString(), shownTexts(types).contains("喂养知识"));
		GridView grid = ((PullToRefreshGridView) types.findViewById(R.id.list)).getRefreshableView();
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent listIntent = nextStarted();
		assertEquals(PetBaodianListActivity.class.getName(), listIntent.getComponent().getClassName());

		PetBaodianListActivity subjects = start(PetBaodianListActivity.class, listIntent);
		// Index 0 is the first call to this path, made when the list screen starts. The search
		// further down expects its own call at index 1.
		assertEquals("1", requests("pet/baodianSubject/getBaodianSubjectList.html").get(0).params.get("typeId"));
		List<String> texts = shownTexts(subjects);
		assertTrue(texts.toString(), texts.contains("比熊"));
		assertTrue(texts.contains("边牧"));
		assertTrue(texts.contains("B"));
		ListView list = subjects.findViewById(R.id.lvContact);
		// Row 0 is the first subject, newsId 11. With nobody logged in, the URL carries userId=0,
		// which gives the id=11&userId=0 tail checked below.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent web = nextStarted();
		assertEquals(WebUrlActivity.class.getName(), web.getComponent().getClassName());
		String url = web.getBundleExtra("intentData").getString("webUrl");
		assertTrue(url, url.endsWith("pet/baodianSubject/openNewsService.html?os=2&id=11&userId=0"));

		subjects.findViewById(R.id.ll_search).performClick();
		Intent searchIntent = nextStarted();
		assertEquals(PetBaodianSearchListActivity.class.getName(), searchIntent.getComponent().getClassName());
		PetBaodianSearchListActivity search = start(PetBaodianSearchListActivity.class, searchIntent);
		((EditText) search.findViewById(R.id.et_search)).setText("边");
		// Only the text is set, with no editor action, so the test expects typing alone to send
		// the search once pending work has run. The reply is the same SUBJECTS, so the matching
		// subject is shown.
		settle();
		assertEquals("边", requests("pet/baodianSubject/getBaodianSubjectList.html").get(1).params.get("searchKey"));
		assertTrue(shownTexts(search).toString(), shownTexts(search).contains("边牧"));
	}

	@Test
	public void newsDetailLikeAndComments() throws Exception {
		// agreeCount starts at 0 and commentCount is 7, so the screen must show 7, and after the
		// like the count is expected to read 1.
		answer("pet/news/newsDataService.html", "{\"result\":\"1\",\"newsList\":[{\"id\":\"n5\",\"title\":\"夏天遛狗注意防暑\","
				+ "\"url\":\"http://127.0.0.1:1/n5.html\",\"agreeCount\":0,\"agreed\":0,\"commentCount\":7}]}");
		answer("pet/newsAgree/commitAgreeService.html", "{\"result\":\"1\"}");
		// User 9 is logged in, so the like goes to the server instead of the login screen, unlike
		// the third test.
		loginComplete(9, "旺财");

		NewsDetailActivity news = start(NewsDetailActivity.class, PageJumpHelp.jump(RuntimeEnvironment.getApplication(), 33, "n5", false));
		assertEquals("n5", requests("pet/news/newsDataService.html").get(0).params.get("newsId"));
		List<String> texts = shownTexts(news);
		assertTrue(texts.toString(), texts.contains("夏天遛狗注意防暑"));
		assertTrue(texts.contains("7"));
		news.findViewById(R.id.rl_zan).performClick();
		settle();
		assertEquals("n5", requests("pet/newsAgree/commitAgreeService.html").get(0).params.get("newsId"));
		assertTrue(shownTexts(news).contains("1"));
		news.findViewById(R.id.rl_pinglun).performClick();
		Intent comments = nextStarted();
		assertEquals(NewsCommentActivity.class.getName(), comments.getComponent().getClassName());
		// The comment screen receives the news id as a string under "id" in the intentData bundle.
		assertEquals("n5", comments.getBundleExtra("intentData").getString("id"));
	}

	@Test
	public void aSearchWithoutResultsSaysSoAndLoggedOutLikesGoToTheLogin() throws Exception {
		// An empty subTypeList is the no-results case that must produce the toast checked below.
		answer("pet/baodianSubject/getBaodianSubjectList.html", "{\"result\":\"1\",\"subTypeList\":[]}");
		answer("pet/news/newsDataService.html", "{\"result\":\"1\",\"newsList\":[{\"id\":\"n5\",\"title\":\"夏天遛狗注意防暑\",\"agreeCount\":2}]}");
		// The screen is started from a plain Intent with a bundle rather than from the list
		// screen. No search runs until text is typed, which the empty request list confirms.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PetBaodianSearchListActivity.class);
		android.os.Bundle bundle = new android.os.Bundle();
		bundle.putInt("id", 2);
		PetBaodianSearchListActivity search = start(PetBaodianSearchListActivity.class, intent.putExtra("intentData", bundle));
		assertTrue(requests("pet/baodianSubject/getBaodianSubjectList.html").isEmpty());
		((EditText) search.findViewById(R.id.et_search)).setText("猫");
		settle();
		assertEquals("猫", requests("pet/baodianSubject/getBaodianSubjectList.html").get(0).params.get("searchKey"));
		assertTrue(ShadowToast.showedToast("没有搜索到结果, 换个关键词试试吧~"));

		// No login happens in this test, so agreeCount 2 is shown unchanged. The like tap is
		// expected to open the login screen and send no request.
		NewsDetailActivity news = start(NewsDetailActivity.class, PageJumpHelp.jump(RuntimeEnvironment.getApplication(), 33, "n5", false));
		assertTrue(shownTexts(news).contains("2"));
		news.findViewById(R.id.rl_zan).performClick();
		assertEquals(LoginRegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(requests("pet/newsAgree/commitAgreeService.html").isEmpty());
	}
}
