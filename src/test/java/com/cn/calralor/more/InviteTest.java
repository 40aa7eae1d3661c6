/*
 * Drives the invite screen against canned server replies. The first test checks that the first
 * invite entry's count is shown and that the Weibo share carries a link built from that entry's
 * id. The second checks that an empty invite list blocks sharing with a toast and opens nothing.
 */
package com.cn.calralor.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.common.WeiBoShareActivity;
import com.cn.calralor.android.me.InviteActivity;
import com.cn.calralor.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Inviting friends with the user's own invite link. */
public class InviteTest extends AppTestCase {

	/**
	 * Path of the invite lookup; the canned reply and the request check both key on it.
	 */
	private static final String INVITE = "pet/invitaCode/getInvitaCode.html";

	@Test
	public void showsTheCountAndSharesTheInviteLink() throws Exception {
		login(8, "球球");
		answer(INVITE, "{\"result\":\"1\",\"inviteList\":[{\"id\":\"55\",\"code\":\"QQ55\",\"invitaCount\":\"3\"},"
				+ "{\"id\":\"56\",\"code\":\"QQ56\",\"invitaCount\":\"9\"}]}");
		InviteActivity invite = start(InviteActivity.class);
		// The lookup is made during launch, which is why the reply is registered before start and
		// the request can be read right after it.
		assertEquals("8", requests(INVITE).get(0).params.get("userId"));
		// Only the first entry (id 55, count 3) is expected on screen; the second entry's count 9
		// must not appear.
		assertEquals("3", ((TextView) invite.findViewById(R.id.tv_invite_count)).getText().toString());

		invite.findViewById(R.id.tv_share_sina).performClick();
		Intent weibo = nextStarted();
		assertEquals(WeiBoShareActivity.class.getName(), weibo.getComponent().getClassName());
		assertEquals("球球邀请您领取100元【狗狗去哪儿】优惠券", weibo.getBundleExtra(com.cn.calralor.base.BaseFragmentActivity.INTENT_DATA).getString("content"));
		// The expected link is built through UriUtil from id "55", so the check follows that
		// helper's format rather than fixing a URL.
		assertEquals(com.cn.calralor.utils.UriUtil.getInviteShareUrl("55"), weibo.getBundleExtra(com.cn.calralor.base.BaseFragmentActivity.INTENT_DATA).getString("webUrl"));
	}

	@Test
	public void withoutAnInviteThereIsNothingToShare() throws Exception {
		login(8, "球球");
		answer(INVITE, "{\"result\":\"1\",\"inviteList\":[]}");
		InviteActivity invite = start(InviteActivity.class);
		invite.findViewById(R.id.tv_share_wechat).performClick();
		assertEquals("分享链接为空", ShadowToast.getTextOfLatestToast());
		// The toast alone is not enough: a null nextStarted also proves that no share screen was
		// opened.
		assertNull(nextStarted());
	}
}
