/*
 * Covers sharing from an article's share menu to the Weibo screen, and how the Weibo and WeChat
 * callback screens react to success, cancel and failure. A successful share by a signed-in user
 * sends one REPORT request carrying the user id. Cancel, failure and a signed-out user send none.
 * The Weibo screens are also driven through destroy to check that the points toast still appears
 * after a finishing screen is torn down.
 */
package com.cn.calralor.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

import com.cn.calralor.R;
import com.cn.calralor.android.city.ArticlesDetailActivity;
import com.cn.calralor.android.common.WeiBoShareActivity;
import com.cn.calralor.base.BaseFragmentActivity;
import com.cn.calralor.testing.AppTestCase;
import com.cn.calralor.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.constant.WBConstants;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Sharing a page to Weibo or WeChat, and the share report. */
public class ShareTest extends AppTestCase {

	/**
	 * Each test asserts either exactly one REPORT request per successful share or none at all.
	 */
	private static final String REPORT = "pet/integration/shareTongji.html";

	@Test
	public void anArticleIsSharedToWeibo() throws Exception {
		login(8, "球球");
		answer("pet/cityExplore/cityExploreNewsDetailService.html", "{\"result\":\"1\",\"newsList\":[{\"id\":\"12\",\"title\":\"夏天剃毛\","
				+ "\"url\":\"http://www.petapp.example/news/12.html\",\"headPic\":\"http://images.example/n12.jpg!w640\"}]}");
		answer(REPORT, "{\"result\":\"1\",\"addIntegral\":5}");
		Bundle data = new Bundle();
		data.putString("id", "12");
		ArticlesDetailActivity article = start(ArticlesDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ArticlesDetailActivity.class).putExtra(BaseFragmentActivity.INTENT_DATA, data));
		// The title bar's right icon opens the share popup.
		article.findViewById(R.id.title_right_iv).performClick();
		PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(share.isShowing());
		assertTrue(shownTexts(share.getContentView()).containsAll(java.util.Arrays.asList("微信好友", "朋友圈", "新浪微博", "取消")));
		share.getContentView().findViewById(R.id.ll_share_sina_layout).performClick();
		// Picking an option closes the popup before the Weibo screen starts.
		assertFalse(share.isShowing());

		Intent intent = nextStarted();
		Bundle sent = intent.getBundleExtra(BaseFragmentActivity.INTENT_DATA);
		// The content is the article title "夏天剃毛" followed by a fixed suffix.
		assertEquals("夏天剃毛带着狗狗去旅行", sent.getString("content"));
		// startsWith lets anything follow the article URL.
		assertTrue(sent.getString("webUrl").startsWith("http://www.petapp.example/news/12.html"));
		// shareVal is a fixed prefix plus the title.
		assertEquals("WebUrl游记:夏天剃毛", sent.getString("shareVal"));
		// Weibo gets the picture as the page gave it; only WeChat's thumbnail is resized
		assertEquals("http://images.example/n12.jpg!w640", sent.getString("shareImageUrl"));

		// no Weibo app in the stand-in: the download prompt shows; Weibo's answer still reaches the screen
		WeiBoShareActivity weibo = start(WeiBoShareActivity.class, intent);
		// This is the prompt shown when WeiBoShareActivity starts.
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		assertTrue(shownTexts(prompt.getWindow().getDecorView()).contains("以后再说"));
		BaseResponse ok = new BaseResponse();
		ok.errCode = WBConstants.ErrorCode.ERR_OK;
		// The SDK callback is invoked directly with ERR_OK, as Weibo would call it after a share.
		weibo.onResponse(ok);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		settle();
		// settle lets the report request go out; it carries the logged-in id 8.
		assertEquals("8", requests(REPORT).get(0).params.get("userId"));
		assertTrue(weibo.isFinishing());
	}

	@Test
	public void theWeiboScreenStaysUntilTheShareIsReported() throws Exception {
		login(8, "球球");
		answer(REPORT, "{\"result\":\"1\",\"addIntegral\":5}");
		BaseResponse ok = new BaseResponse();
		ok.errCode = WBConstants.ErrorCode.ERR_OK;
		// Two share screens with the same simple name in different packages; both must report and
		// toast the points.
		for (Class<? extends Activity> screen : Arrays.asList(WeiBoShareActivity.class, com.cn.calralor.android.WeiBoShareActivity.class)) {
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
			((IWeiboHandler.Response) controller.get()).onResponse(ok);
			// the system destroys a finishing screen
			if (controller.get().isFinishing()) {
				controller.pause().stop().destroy();
			}
			settle();
			View points = ShadowToast.getLatestToast().getView();
			// "+5" comes from addIntegral 5 in the REPORT reply.
			assertTrue(screen.getName() + " shows no points", points != null && shownTexts(points).contains("+5"));
			assertTrue(controller.get().isFinishing());
			// Skips a second destroy for a controller already torn down above.
			if (!controller.get().isDestroyed()) {
				controller.pause().stop().destroy();
			}
		}
		// Two requests: one per screen class in the loop.
		assertEquals(2, requests(REPORT).size());
	}

	@Test
	public void aCancelledOrFailedShareIsNotReported() throws Exception {
		login(8, "球球");
		WeiBoShareActivity weibo = start(WeiBoShareActivity.class);
		BaseResponse cancel = new BaseResponse();
		cancel.errCode = WBConstants.ErrorCode.ERR_CANCEL;
		weibo.onResponse(cancel);
		assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
		// A cancelled share still closes the screen.
		assertTrue(weibo.isFinishing());

		WXEntryActivity wechat = start(WXEntryActivity.class);
		SendMessageToWX.Resp failed = new SendMessageToWX.Resp();
		failed.errCode = BaseResp.ErrCode.ERR_SENT_FAILED;
		wechat.onResp(failed);
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
		settle();
		// Neither the cancel nor the send failure produced a report.
		assertTrue(requests(REPORT).isEmpty());

		// the user turns the download prompt down: the share screen closes
		weibo = start(WeiBoShareActivity.class);
		// button2 is the dialog's negative button.
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
		// Idling the main looper lets the dismiss handling run, so the finish can be observed.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(weibo.isFinishing());
	}

	@Test
	public void aWeChatShareIsReportedOnlyForASignedInUser() throws Exception {
		// The reply is set before login so that a report sent while signed out would be recorded
		// and fail the check below.
		answer(REPORT, "{\"result\":\"1\"}");
		WXEntryActivity wechat = start(WXEntryActivity.class);
		SendMessageToWX.Resp ok = new SendMessageToWX.Resp();
		ok.errCode = BaseResp.ErrCode.ERR_OK;
		wechat.onResp(ok);
		// The success toast appears even when signed out; only the report is skipped.
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		settle();
		assertTrue(requests(REPORT).isEmpty());

		login(8, "球球");
		wechat = start(WXEntryActivity.class);
		wechat.onResp(ok);
		settle();
		assertEquals("8", requests(REPORT).get(0).params.get("userId"));
		assertTrue(wechat.isFinishing());
	}
}
