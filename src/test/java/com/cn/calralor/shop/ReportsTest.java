/*
 * Drives the report detail and comment screens against served JSON and checks what they show and
 * what they send. Each test first logs in a user with a complete profile and registers the
 * server's answers with serve, and only then starts the screen. It then taps shown texts and reads
 * the request parameters back with sent. Navigation is checked through the intents the taps start,
 * whose extras data unwraps.
 */
package com.cn.calralor.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.cn.calralor.R;
import com.cn.calralor.android.shopping.GoodsDetailActivity;
import com.cn.calralor.android.shopping.ReportsCommentActivity;
import com.cn.calralor.android.shopping.ReportsDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

/** Experience reports: read, like, follow, comment. */
public class ReportsTest extends ShopTestCase {

	@Test
	public void reportShowsItsStoryAndIsLikedAndFollowed() throws Exception {
		// loginComplete rather than login, so the saved user also has a head picture, which the
		// base class ties to commenting.
		loginComplete(7, "阿黄");
		// The answers are registered before start because start settles until the screen's first
		// requests are answered. The report has agreed 0 and agreeCount 2, so the like control is
		// found by its text "2".
		serve("pet/goodsReports/reportsDetailsService.html", "{'result':'1','reportsList':[{'reportsId':'5','reportsTitle':'狗粮体验',"
				+ "'goodsId':'11','goodsName':'牛肉狗粮','goodsParaTag':'2kg','userId':8,'userName':'小白','followed':0,'agreed':0,'agreeCount':2,'commentCount':0,"
				+ "'content':'狗狗很爱吃，毛色也亮了','reportsPhotos':['http://127.0.0.1/p.png'],'width':['750'],'height':['500'],"
				+ "'petList':[{'name':'旺财','bloodLine':'柯基'}]}]}");
		serve("pet/goodsReportsAgree/commitAgreeService.html", "{'result':'1'}");
		serve("pet/follow/addFollowService.html", "{'result':'1'}");
		Bundle extras = new Bundle();
		extras.putString("id", "5");
		ReportsDetailActivity report = start(ReportsDetailActivity.class, extras);
		// waitShown polls until the content text is visible, then returns every visible text. The
		// title, author, follow text, goods name, spec tag, comment entry and like count must all
		// be among them.
		assertTrue(waitShown(report, "狗狗很爱吃，毛色也亮了").containsAll(Arrays.asList("狗粮体验", "小白", "+关注", "牛肉狗粮", "2kg", "评论", "2")));
		assertEquals("5", sent("pet/goodsReports/reportsDetailsService.html").get("reportsId"));

		// Tapping the count sends the like. The shown count becomes 3 only after the agree call
		// has answered with result 1.
		tap(report, "2");
		assertEquals("5", sent("pet/goodsReportsAgree/commitAgreeService.html").get("reportsId"));
		assertTrue(shownTexts(report).contains("3"));
		// The follow request carries the report's userId (8), not the report id, and the button
		// text then changes.
		tap(report, "+关注");
		assertEquals("8", sent("pet/follow/addFollowService.html").get("followId"));
		assertTrue(shownTexts(report).contains("已关注"));

		// started takes the newest recorded intent and data unwraps the Bundle nested in its
		// extras. So goods id 11 and report id 5 are read as string extras named id.
		tap(report, "牛肉狗粮");
		assertEquals("11", data(started(GoodsDetailActivity.class)).getString("id"));
		tap(report, "评论");
		assertEquals("5", data(started(ReportsCommentActivity.class)).getString("id"));
	}

	@Test
	public void commentsAreListedAndAnsweredToTheTappedOne() throws Exception {
		loginComplete(7, "阿黄");
		// Two comments, where the second answers the first: its commentId 1 equals the first one's
		// id, and it carries toUserName.
		serve("pet/goodsReportsComment/commentListService.html", "{'result':'1','pageTotal':1,'commentList':["
				+ "{'id':1,'commentId':0,'userName':'小白','content':'看起来不错'},{'id':2,'commentId':1,'userName':'大黄','toUserName':'小白','content':'确实'}]}");
		serve("pet/goodsReportsComment/commitCommentService.html", "{'result':'1'}");
		Bundle extras = new Bundle();
		extras.putString("id", "5");
		ReportsCommentActivity comments = start(ReportsCommentActivity.class, extras);
		assertTrue(waitShown(comments, "看起来不错").containsAll(Arrays.asList("评价", "小白", "大黄")));

		// Sending from the keyboard with an empty box only raises a toast. settle lets it appear
		// before it is read.
		EditText box = (EditText) comments.findViewById(R.id.et_comment);
		box.onEditorAction(EditorInfo.IME_ACTION_SEND);
		settle();
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

		// Tapping the second commenter's name picks that comment as the reply target, which shows
		// in the hint.
		tap(comments, "大黄");
		assertEquals("回复 大黄", box.getHint().toString());
		box.setText("同意");
		box.onEditorAction(EditorInfo.IME_ACTION_SEND);
		// sent waits for the commit request and then settles, so the success toast is shown by the
		// time it is read.
		Map<String, String> sent = sent("pet/goodsReportsComment/commitCommentService.html");
		assertEquals("同意", sent.get("content"));
		// the reply goes to the tapped comment itself
		assertEquals("2", sent.get("commentId"));
		// The report id from the start extras is sent with every comment.
		assertEquals("5", sent.get("reportsId"));
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
	}
}
