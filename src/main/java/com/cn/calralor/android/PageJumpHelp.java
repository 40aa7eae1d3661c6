/*
 * Turns a numeric jump type plus a content string into an Intent for one of the app's screens, and
 * can also start it. The main jump method reads the login flag once, then a switch picks the
 * target Activity and carries content as a String or a parsed int, usually inside a Bundle stored
 * under the "intentData" extra. Login-gated types return null when the user is logged out, and
 * types with no case also return null. directJump wraps jump: it starts the Intent, or on null
 * sends a logged-out user to the login screen with the requested type and content, and otherwise
 * only logs an error.
 */
package com.cn.calralor.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cn.calralor.MyApplication;
import com.cn.calralor.android.chat.ui.ChatActivity;
import com.cn.calralor.android.city.ArticlesDetailActivity;
import com.cn.calralor.android.city.ArticlesListActivity;
import com.cn.calralor.android.city.CityFirstLevelActivity;
import com.cn.calralor.android.city.CityListActivity;
import com.cn.calralor.android.dynamic.DynamicDetailActivity;
import com.cn.calralor.android.explore.NewsDetailActivity;
import com.cn.calralor.android.explore.PetBaodianActivity;
import com.cn.calralor.android.explore.PetBaodianListActivity;
import com.cn.calralor.android.homepage.CourseDetailActivity;
import com.cn.calralor.android.homepage.RecommendActsActivity;
import com.cn.calralor.android.homepage.RecommendGoodsActivity;
import com.cn.calralor.android.homepage.RecommendMerchantsActivity;
import com.cn.calralor.android.homepage.RecommendNewsActivity;
import com.cn.calralor.android.homepage.RecommendVediosActivity;
import com.cn.calralor.android.integral.IntegralGoodsDetailActivity;
import com.cn.calralor.android.integral.IntegralListActivity;
import com.cn.calralor.android.limit_enjoy.LimitEnjoyDetailActivity;
import com.cn.calralor.android.limit_enjoy.LimitEnjoyHomeActivity;
import com.cn.calralor.android.me.FansActivity;
import com.cn.calralor.android.me.InviteActivity;
import com.cn.calralor.android.me.MyCouponActivity;
import com.cn.calralor.android.me.MyCoursesActivity;
import com.cn.calralor.android.me.UserDynamicActivity;
import com.cn.calralor.android.merchant.MerchantDetailActivity;
import com.cn.calralor.android.merchant.MerchantListActivity;
import com.cn.calralor.android.message.CommunityMsgListActivity;
import com.cn.calralor.android.message.MessageListActivity;
import com.cn.calralor.android.message.SystemMsgListActivity;
import com.cn.calralor.android.pet.AddPetStep1Activity;
import com.cn.calralor.android.register.CompleteInfoActivity;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.shopping.DesignerDetailActivity;
import com.cn.calralor.android.shopping.GoodsDetailActivity;
import com.cn.calralor.android.shopping.ReportsDetailActivity;
import com.cn.calralor.android.shopping.ShopBrandListActivity;
import com.cn.calralor.android.shopping.ShopOrderDetailActivity;
import com.cn.calralor.android.shopping.ShopOrderListActivity;
import com.cn.calralor.android.topic.TopicDynamicActivity;
import com.cn.calralor.android.topic.TopicListActivity;
import com.cn.calralor.android.travel.TravelPartyDetailActivity;
import com.cn.calralor.android.travel.TravelPartyListActivity;
import com.cn.calralor.android.travelnotes.MyTravelListActivity;
import com.cn.calralor.android.travelnotes.TravelsCommentActivity;
import com.cn.calralor.android.travelnotes.TravelsDetailActivity;
import com.cn.calralor.android.videocourse.SubscribeDetailActivity;
import com.cn.calralor.android.walk.WalkDayRankingActivity;
import com.cn.calralor.android.walk.WalkDogActivity;
import com.cn.calralor.android.wallet.IntegralDetailListActivity;
import com.cn.calralor.android.wallet.RewardWithdrawListActivity;
import com.cn.calralor.android.wallet.WalletDetailListActivity;
import com.cn.calralor.android.wallet.WalletHomeActivity;
import com.cn.calralor.android.webview.WebUrlActivity;
import com.cn.calralor.utils.LogUtils;
import com.hyphenate.easeui.EaseConstant;

/**
 * 页面跳转辅助
 */
public class PageJumpHelp {
    /**
     * 页面跳转, without a name: web pages get the default title.
     */
    public static Intent jump(Context context, int jumpType, String content, boolean isPush) {
        // Delegates with no name and no image URL, so a web-page jump (type 1) gets the default
        // title and a null "data" extra.
        return jump(context, jumpType, null, content, null, isPush);
    }

    /**
     * 页面跳转
     */
    public static Intent jump(Context context, int jumpType, String name,
                              String content, boolean isPush) {
        // Same as the full form with imgUrl null; only type 1 reads imgUrl, so for every other
        // type this behaves exactly like the full call.
        return jump(context, jumpType, name, content, null, isPush);
    }

    /**
     * 页面跳转
     */
    public static Intent jump(Context context, int jumpType, String name,
                              String content, String imgUrl, boolean isPush) {
        // Stays null for any jumpType without a case, for example 4 or 11, and the method then
        // returns null; directJump handles that the same way as a login-gated null.
        Intent intent = null;
        // Read once before the switch, and every gated case tests this copy; a gated case returns
        // null at once when it is false, which skips the isPush step at the end.
        boolean isLogin = MyApplication.getInstance().sharedPreferencesFactory.isLogin();
        // One Bundle per call, handed to the target only by cases that call putExtra("intentData",
        // bundle); values put into it elsewhere reach no screen. Types 1, 52, 53 and 54 put their
        // values straight on the Intent instead.
        Bundle bundle = new Bundle();
        // Any exception thrown while building lands in the catch below, for example
        // NumberFormatException from Integer.parseInt when content is null or not a number. The
        // catch replaces whatever was built with a plain MainActivity Intent.
        try {
            switch (jumpType) {
                // These five types all open MainActivity with no extras at all, so no page index
                // is chosen.
                case 2:
                case 6:
                case 21:
                case 27:
                case 28:
                    intent = new Intent(context, MainActivity.class);
                    break;
                case 1:
                    // Type 1 treats content as the URL to load and always sets isShare to 1.
                    intent = new Intent(context, WebUrlActivity.class);
                    intent.putExtra("webUrl", content);
                    // A null or empty name falls back to the default title for both title extras.
                    // For example, name "" gives the default for both, and name "Event" gives
                    // "Event" for both.
                    intent.putExtra("isTitle", TextUtils.isEmpty(name) ? "狗狗去哪儿" : name);
                    intent.putExtra("msgTitle", TextUtils.isEmpty(name) ? "狗狗去哪儿" : name);
                    intent.putExtra("isShare", 1);
                    // imgUrl goes in unchanged under "data" and is null when the call comes
                    // through the shorter overloads.
                    intent.putExtra("data", imgUrl);
                    break;
                case 3:
                    intent = new Intent(context, DynamicDetailActivity.class);
                    // The dynamic id goes in as an int under "data", unlike types 5 and 58, which
                    // put a String under the same key. Content "123" becomes 123, while "abc" or
                    // null falls into the catch and opens MainActivity.
                    bundle.putInt("data", Integer.parseInt(content));
                    intent.putExtra("intentData", bundle);
                    break;
                case 5:
                case 58:
                    intent = new Intent(context, MerchantDetailActivity.class);
                    // Merchant ids stay Strings, so nothing here can throw and these types never
                    // fall back to the home screen.
                    bundle.putString("data", content);
                    intent.putExtra("intentData", bundle);
                    break;
                case 7:
                case 31:
                case 32:
                    // Three travel-party types share this screen and pass content unparsed as
                    // "id".
                    intent = new Intent(context, TravelPartyDetailActivity.class);
                    bundle.putString("id", content);
                    intent.putExtra("intentData", bundle);
                    break;
                case 8:
                    // This is the login-gated pattern that many cases below repeat. When logged
                    // out the method returns null at once, and directJump turns that null into a
                    // trip to the login screen carrying this type and content.
                    if (isLogin) {
                        intent = new Intent(context, MessageListActivity.class);
                    } else {
                        return null;
                    }
                    break;
                case 9:
                    if (isLogin) {
                        // Opens MainActivity only for a logged-in user; type 52 further down also
                        // reaches MainActivity, with no login check.
                        intent = new Intent(context, MainActivity.class);
                        // pageIndex selects a MainActivity page inside the "intentData" bundle.
                        // Types 66 and 73 use it the same way.
                        bundle.putInt("pageIndex", MainActivity.PAGE_ME);
                        intent.putExtra("intentData", bundle);
                    } else {
                        return null;
                    }
                    break;
                case 10:
                    if (isLogin) {
                        intent = new Intent(context, MyCouponActivity.class);
                    } else {
                        return null;
                    }
                    break;
                case 12:
                    if (isLogin) {
                        intent = new Intent(context, IntegralListActivity.class);
                    } else {
                        return null;
                    }
                    break;
                // The login check comes before parsing, so a logged-out user with a bad id gets
                // null, not the home-screen fallback.
                case 13:
                    if (isLogin) {
                        intent = new Intent(context, IntegralGoodsDetailActivity.class);
                        bundle.putInt("id", Integer.parseInt(content));
                        intent.putExtra("intentData", bundle);
                    } else {
                        return null;
                    }
                    break;
                case 17:
                    intent = new Intent(context, TopicDynamicActivity.class);
                    bundle.putString("id", content);
                    intent.putExtra("intentData", bundle);
                    break;
                case 20:
                    intent = new Intent(context, TopicListActivity.class);
                    break;
                case 22:
                    intent = new Intent(context, MerchantListActivity.class);
                    bundle.putString("channel", content);
                    intent.putExtra("intentData", bundle);
                    break;
                case 18:
                    // Types 18 and 29 open the same list, and only 18 adds tabFlag 1. The flag is
                    // put in before the Intent exists, which works because the bundle is attached
                    // afterwards.
                    bundle.putInt("tabFlag", 1);
                    intent = new Intent(context, TravelPartyListActivity.class);
                    intent.putExtra("intentData", bundle);
                    break;
                case 29:
                    intent = new Intent(context, TravelPartyListActivity.class);
                    break;
                case 39:
                    if (isLogin) {
                        intent = new Intent(context, CommunityMsgListActivity.class);
                    } else {
                        return null;
                    }
                    break;
                // Types 39 and 40 open the same screen with no arguments; type 64 opens it with
                // pageIndex 2 inside the bundle.
                case 40:
                    if (isLogin) {
                        intent = new Intent(context, CommunityMsgListActivity.class);
                    } else {
                        return null;
                    }
                    break;
                case 41:
                    if (isLogin) {
                        intent = new Intent(context, WalkDayRankingActivity.class);
                    } else {
                        return null;
                    }
                    break;

                case 42:
                    if (isLogin) {
                        intent = new Intent(context, FansActivity.class);
                    } else {
                        return null;
                    }
                    break;

                case 43:
                    intent = new Intent(context, PetBaodianActivity.class);
                    break;

                case 44:
                    intent = new Intent(context, PetBaodianListActivity.class);
                    // Needs a numeric id; a non-numeric or null content opens MainActivity through
                    // the catch.
                    bundle.putInt("id", Integer.parseInt(content));
                    intent.putExtra("intentData", bundle);
                    break;

                case 45:
                    if (isLogin) {
                        intent = new Intent(context, WalkDogActivity.class);
                    } else {
                        return null;
                    }
                    break;
                case 46:
                    // Not login-gated, so a bad id here yields the home screen rather than null.
                    intent = new Intent(context, LimitEnjoyDetailActivity.class);
                    bundle.putInt("id", Integer.parseInt(content));
                    intent.putExtra("intentData", bundle);
                    break;

                case 47:
                    if (isLogin) {
                        intent = new Intent(context, WalletDetailListActivity.class);
                    } else {
                        return null;
                    }
                    break;

                case 48:
                    // content is ignored for this type because the id comes from the stored user;
                    // if reading that user throws, the catch opens MainActivity instead.
                    if (isLogin) {
                        intent = new Intent(context, UserDynamicActivity.class);
                        // the user's own page, as Me's "my dynamics" opens it: the page reads the id under "data"
                        bundle.putInt("data", MyApplication.getInstance().sharedPreferencesFactory.getUser().id);
                        intent.putExtra("intentData", bundle);
                    } else {
                        return null;
                    }
                    break;
                case 49:
                    if (isLogin) {
                        intent = new Intent(context, IntegralDetailListActivity.class);
                    } else {
                        return null;
                    }
                    break;
                case 50:
                    intent = new Intent(context, LimitEnjoyHomeActivity.class);
                    break;
                case 51:
                    if (isLogin) {
                        intent = new Intent(context, WalletHomeActivity.class);
                    } else {
                        return null;
                    }
                    break;
                case 52:
                    intent = new Intent(context, MainActivity.class);
                    // Here pageIndex is a top-level extra, not nested in the "intentData" bundle
                    // as in types 9, 66 and 73, and no login check applies.
                    intent.putExtra("pageIndex", MainActivity.PAGE_HOME);
                    break;
                case 53:
                    if (isLogin) {
                        intent = new Intent(context, MyTravelListActivity.class);
                        // Types 53 and 54 open the same list and differ only in this top-level
                        // pageIndex: 1 for 53 and 0 for 54.
                        intent.putExtra("pageIndex", 1);
                    } else {
                        return null;
                    }
                    break;
                case 54:
                    if (isLogin) {
                        intent = new Intent(context, MyTravelListActivity.class);
                        intent.putExtra("pageIndex", 0);
                    } else {
                        return null;
                    }
                    break;
                case 55:
                case 57:
                    // Types 55 and 57 share the travel-notes detail screen, and 56 below opens its
                    // comments; each parses content as an int id.
                    intent = new Intent(context, TravelsDetailActivity.class);
                    bundle.putInt("id", Integer.parseInt(content));
                    intent.putExtra("intentData", bundle);
                    break;
                case 56:
                    intent = new Intent(context, TravelsCommentActivity.class);
                    bundle.putInt("id", Integer.parseInt(content));
                    intent.putExtra("intentData", bundle);
                    break;
                case 59:
                    intent = new Intent(context, DesignerDetailActivity.class);
                    bundle.putString("id", content);
                    // Types 59 and 60 open the same designer screen, and only 59 adds type 2; both
                    // keep the id as a String.
                    bundle.putInt("type", 2);
                    intent.putExtra("intentData", bundle);
                    break;
                case 60:
                    intent = new Intent(context, DesignerDetailActivity.class);
                    bundle.putString("id", content);
                    intent.putExtra("intentData", bundle);
                    break;
                case 61:
                case 67:
                    // Types 61 and 67 share the goods detail screen with a String id, as do the
                    // report and order detail types that follow.
                    intent = new Intent(context, GoodsDetailActivity.class);
                    bundle.putString("id", content);
                    intent.putExtra("intentData", bundle);
                    break;
                case 62:
                    intent = new Intent(context, ReportsDetailActivity.class);
                    bundle.putString("id", content);
                    intent.putExtra("intentData", bundle);
                    break;
                case 63:
                    intent = new Intent(context, ShopOrderDetailActivity.class);
                    bundle.putString("id", content);
                    intent.putExtra("intentData", bundle);
                    break;
                case 64:
                    if (isLogin) {
                        intent = new Intent(context, CommunityMsgListActivity.class);
                        // Nesting pageIndex 2 in the bundle is what separates type 64 from types
                        // 39 and 40.
                        bundle.putInt("pageIndex", 2);
                        intent.putExtra("intentData", bundle);
                    } else {
                        return null;
                    }
                    break;
                case 65:
                    if (isLogin) {
                        intent = new Intent(context, ShopOrderListActivity.class);
                    } else {
                        return null;
                    }
                    break;
                case 66:
                    intent = new Intent(context, MainActivity.class);
                    // Selects the shop page of MainActivity without a login check, unlike type 9.
                    bundle.putInt("pageIndex", MainActivity.PAGE_SHOP);
                    intent.putExtra("intentData", bundle);
                    break;
                case 69:
                    if (isLogin) {
                        intent = new Intent(context, InviteActivity.class);
                    } else {
                        return null;
                    }
                    break;
                case 70:
                    if (isLogin) {
                        intent = new Intent(context, CompleteInfoActivity.class);
                    } else {
                        return null;
                    }
                    break;
                case 71:
                    if (isLogin) {
                        intent = new Intent(context, AddPetStep1Activity.class);
                    } else {
                        return null;
                    }
                    break;
                case 33:
                    intent = new Intent(context, NewsDetailActivity.class);
                    bundle.putString("id", content);
                    intent.putExtra("intentData", bundle);
                    break;
                case 34:
                    // Same screen and the same login gate as type 10.
                    if (isLogin) {
                        intent = new Intent(context, MyCouponActivity.class);
                    } else {
                        return null;
                    }
                    break;
                case 35:
                    intent = new Intent(context, CityFirstLevelActivity.class);
                    // City and article-list ids are parsed as ints, while the article detail id in
                    // type 38 stays a String.
                    bundle.putInt("id", Integer.parseInt(content));
                    intent.putExtra("intentData", bundle);
                    break;
                case 36:
                    intent = new Intent(context, CityListActivity.class);
                    break;
                case 37:
                    intent = new Intent(context, ArticlesListActivity.class);
                    bundle.putInt("id", Integer.parseInt(content));
                    intent.putExtra("intentData", bundle);
                    break;
                case 38:
                    intent = new Intent(context, ArticlesDetailActivity.class);
                    bundle.putString("id", content);
                    intent.putExtra("intentData", bundle);
                    break;
                case 0:
                    // Type 0 is a real handled type with a login gate, not a default branch; the
                    // switch has no default.
                    if (isLogin) {
                        intent = new Intent(context, SystemMsgListActivity.class);
                    } else {
                        return null;
                    }
                    break;
                case 72:
                    // Types 72 and 76 both open the recommended-activities list with no arguments.
                    intent = new Intent(context, RecommendActsActivity.class);
                    break;
                case 73:
                    intent = new Intent(context, MainActivity.class);
                    bundle.putInt("pageIndex", MainActivity.PAGE_DYNAMIC);
                    intent.putExtra("intentData", bundle);
                    break;
                case 74:
                    intent = new Intent(context, RecommendGoodsActivity.class);
                    break;
                case 75:
                    intent = new Intent(context, RecommendMerchantsActivity.class);
                    break;
                case 76:
                    intent = new Intent(context, RecommendActsActivity.class);
                    break;
                case 77:
                    intent = new Intent(context, RecommendNewsActivity.class);
                    break;
                case 78:
                    intent = new Intent(context, RecommendVediosActivity.class);
                    break;
                case 79:
                    if (isLogin) {
                        intent = new Intent(context, ChatActivity.class);
                        // For chat, content is the other user's id, passed as a string together
                        // with the chat room type.
                        bundle.putString("userId", content);
                        bundle.putInt("chatType", EaseConstant.CHATTYPE_CHATROOM);
                        intent.putExtra("intentData", bundle);
                    } else {
                        return null;
                    }

                    break;
                case 80:
                case 81:
                    // Two types share the subscribe detail screen, and both need a numeric id.
                    intent = new Intent(context, SubscribeDetailActivity.class);
                    bundle.putInt("id", Integer.parseInt(content));
                    intent.putExtra("intentData", bundle);

                    break;
                case 82:
                    if (isLogin) {
                        intent = new Intent(context, RewardWithdrawListActivity.class);
                    } else {
                        return null;
                    }
                    break;
                case 83:
                    if (isLogin) {
                        intent = new Intent(context, MyCoursesActivity.class);
                    } else {
                        return null;
                    }
                    break;
                case 84:
                    // Course detail is open to everyone, while the course list in type 83 needs a
                    // login.
                    intent = new Intent(context, CourseDetailActivity.class);
                    bundle.putInt("id", Integer.parseInt(content));
                    intent.putExtra("intentData", bundle);

                    break;
                case 85:
                    // The last handled type; every type without a case leaves intent null.
                    intent = new Intent(context, ShopBrandListActivity.class);
                    break;
            }
        } catch (Exception e) {
            // 参数解析失败时跳转到首页
            intent = new Intent(context, MainActivity.class);
        }
        // Runs only when an Intent exists, including the MainActivity fallback from the catch;
        // null returns from gated cases have already left the method.
        if (intent != null && isPush) {
            intent.putExtra("isPush", 1);
        }
        // Null means either a gated type for a logged-out user or a type with no case, so callers
        // of jump must check before starting it.
        return intent;
    }

    /**
     * 默认是不是推送过来的
     */
    public static void directJump(Context context, int jumpType, String content) {
        // Uses the default title and treats the call as not coming from a push.
        directJump(context, jumpType, "狗狗去哪儿", content, false);
    }

    public static void directJump(Context context, int jumpType, String content, boolean isPush) {
        // Keeps the default title, and the caller chooses only the push flag.
        directJump(context, jumpType, "狗狗去哪儿", content, isPush);
    }

    public static void directJump(Context context, int jumpType, String name, String content, boolean isPush) {
        // Forwards with the default title and a null image URL.
        directJump(context, jumpType, "狗狗去哪儿", content, null, isPush);
    }

    /**
     * 直接跳转页面, isPush为是不是推送过来的
     */
    public static void directJump(Context context, int jumpType, String name, String content, String imgUrl, boolean isPush) {
        // Builds through the full jump, so the login gates, the parse fallback and the isPush
        // extra all apply here too.
        Intent intent = jump(context, jumpType, name, content, imgUrl, isPush);
        // A non-null Intent is started at once, including the MainActivity fallback built after a
        // parse failure.
        if (intent != null) {
            context.startActivity(intent);
        } else {
            // Login is read again because a null from jump carries no reason.
            boolean isLogin = MyApplication.getInstance().sharedPreferencesFactory
                    .isLogin();
            // Logged out opens the login screen instead. A type with no case reaches this branch
            // as well, since jump returns null for it too.
            if (!isLogin) {
                Intent intent1 = new Intent(context, LoginRegisterActivity.class);
                // The requested type goes under "type" and content under "data" on the login
                // Intent.
                intent1.putExtra("type", jumpType);
                intent1.putExtra("data", content);
                context.startActivity(intent1);
            } else {
                // Logged in and still null means the type has no case, provided login did not
                // change between the two reads; nothing opens and only an error is logged.
                LogUtils.e("无效的跳转类型");
            }
        }
    }
}
