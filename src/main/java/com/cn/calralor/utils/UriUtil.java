/*
 * Builds the request addresses the app uses, as plain Strings, from static methods with no
 * instance state. Most methods take getUriBase(), which is the server.url system property or else
 * SERVER_DOMAIN_RELEASE, add a fixed path, and then add the caller's values as query pairs by
 * string concatenation. A few methods instead return fixed absolute addresses that ignore the
 * base. Many overloads and aliases delegate to a sibling, so changing a path in the target also
 * changes every caller of it. The only other shared state is in shareBack, which reads the
 * application singleton's share fields and then resets them.
 */
package com.cn.calralor.utils;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;

/**
 * 管理和服务器地址和参数相关
 */
public class UriUtil {
    /*************** overloads in the argument form the older screens pass ***************/

    /**
     * 集会列表, 按城市和分类(标签id)取, travelType 1 拉练性集会(携宠旅行) 0 区域性集会(同城活动)
     * pet/juhui/getJuhuiListService.html?userId=&curPage=&cityName=&type=&travelType=(get)
     */
    public static String getTravelPartyList(int userId, int curPage, String cityName, int type, int travelType) {
        // Each value goes into the query exactly as Java concatenation renders it. Ints appear in
        // decimal and a null String appears as the text null. Nothing is percent-encoded, so a
        // cityName containing '&' or '=' changes how the pairs split. Example: userId 7, curPage
        // 1, cityName "Shanghai", type 3 and travelType 0 give base +
        // "pet/juhui/getJuhuiListService.html?userId=7&curPage=1&cityName=Shanghai&type=3&travelType=0".
        // The three-argument getTravelPartyList further down uses the same path but sends key
        // instead of cityName, type and travelType.
        return getUriBase() + "pet/juhui/getJuhuiListService.html?userId=" + userId + "&curPage=" + curPage
                + "&cityName=" + cityName + "&type=" + type + "&travelType=" + travelType;
    }

    /*************** end of the older-screen overloads ***************/

    public static String SERVER_DOMAIN_DEBUG = "http://www.appserver.example:8080/";
    /**
     * This is the default base that getUriBase returns when server.url is not set. The field is
     * public, static and not final, so assigning it at run time changes the base of every URL
     * built afterwards, while Strings already returned keep the old host. It must end in '/',
     * because each path below is appended with no leading slash.
     */
    public static String SERVER_DOMAIN_RELEASE = "http://www.appserver.example:8080/";

    /**
     * The system property "server.url" (e.g. "http://127.0.0.1:8080/", ending in '/'), when set, takes the
     * place of SERVER_DOMAIN_RELEASE: the tests and the start point the app at the stand-in server with it.
     */
    public static String getUriBase() {
        // The property is read on every call rather than cached. A test that sets server.url
        // before building a URL therefore gets its own host, and clearing the property falls back
        // to SERVER_DOMAIN_RELEASE at the next call. URLs built before the property changed are
        // not updated.
        return System.getProperty("server.url", SERVER_DOMAIN_RELEASE);
    }

    /**
     * 旅行详情页
     *
     * @param id
     * @return
     */
    public static String getTravelDetail(String id, int userId) {
        // juhuiId comes first and userId second in the query. A null id becomes the text null. The
        // one-argument getTravelDetail near the end of the class builds the same path without the
        // userId pair.
        return getUriBase() + "pet/juhui/getJuhuiDetailService.html?juhuiId=" + id + "&userId=" + userId;
    }

    /**
     * 获取某个产品的内容
     *
     * @param city
     * @param userId
     * @return
     */
    public static String getActivIntro(String city, String userId) {
        // Both values are Strings and are appended as given, city first and then userId. A null
        // for either becomes the literal text null in the URL.
        return getUriBase() + "pet/brandActivity/getGoodsService.html?city=" + city + "&userId=" + userId;
    }

    /**
     * 返回城市列表
     *
     * @return 全部城市(String)
     */
    public static String getCityList(int isAll) {
        // isAll is sent in decimal; for example, 1 gives "...cityService.html?isAll=1". Which
        // values have meaning is decided by the server, not here.
        return getUriBase() + "pet/city/cityService.html?isAll=" + isAll;
    }

    /**
     * 获取城市的更新时间
     *
     * @return
     */
    public static String getCityUpdateTime() {
        // There are no parameters, so for a given base this always returns the same String.
        return getUriBase() + "pet/city/cityStatusService.html";
    }

    /**
     * 获取某个活动的获奖名单
     *
     * @return
     */
    public static String getActivWinnerList(String id) {
        // id is a String, so any identifier format passes through unchanged after "id=".
        return getUriBase() + "pet/brandActivity/awardService.html?id=" + id;
    }

    /**
     * 帮助别人中奖
     */
    public static String comeOnService() {
        // The result is the base plus a fixed path with no query string. Any request data has to
        // be carried by the caller's request, not by this URL.
        return getUriBase() + "pet/brandActivity/comeOnService.html";
    }

    /**
     * 点击兑换
     */
    public static String updateGotService() {
        // This is a fixed path with no query, like comeOnService above. Data for the call has to
        // come from the request the caller builds.
        return getUriBase() + "pet/brandActivity/updateGotService.html";
    }

    /**
     * 注册
     */
    public static String getRegister() {
        // This is a fixed path with no query. Note that the path segment is spelled regiestService
        // exactly as the server route expects, so keep it as written.
        return getUriBase() + "pet/user/regiestService.html";
    }

    // ====================================================================================================

    /**
     * 获取动态频道首页信息
     *
     * @param lat
     * @param lng
     * @return
     */
    public static String dynamicChannelHeadData(int userId, float lat, float lng) {
        // Floats are rendered by Float.toString. For example, lat 31.23f becomes "31.23" and 0f
        // becomes "0.0", and a magnitude below 0.001 switches to exponent form such as "1.0E-4".
        // The query order is lat, lng, userId, even though userId is the first parameter.
        return getUriBase() + "pet/dynamicChannel/headService.html?lat=" + lat + "&lng=" + lng + "&userId=" + userId;
    }

    /**
     * 动态列表
     *
     * @param type
     * @param curPage
     * @param userId
     * @return
     */
    public static String getDynamicList(int type, int curPage, int userId) {
        // The segment 46 between dynamic and dynamicListService is a literal part of the route,
        // not a value. Example: type 2, curPage 1 and userId 9 give
        // "...dynamicListService.html?type=2&curPage=1&userId=9".
        return getUriBase() + "pet/dynamic/46/dynamicListService.html?type=" + type + "&curPage=" + curPage + "&userId=" + userId;
    }

    /**
     * This pages through a list using only curPage. Unlike getDynamicList, it sends no userId and
     * no type pair.
     */
    public static String getNewDynamicList(int curPage) {
        return getUriBase() + "pet/dynamicChannel/newDynamicService.html?curPage=" + curPage;
    }

    /**
     * 动态详情
     *
     * @param id
     * @return
     */
    public static String getDynamicDetail(int id) {
        // This builds the detail URL with id only. getDynamicDetail(int, int) below appends to
        // this exact String, so the result must keep its '?' and end on a value.
        return getUriBase() + "pet/dynamic/dynamicService.html?id=" + id;
    }

    /**
     * This appends a userId pair to the one-argument form instead of repeating the path, so the
     * two overloads change together. Example: id 15 and userId 4 give base +
     * "pet/dynamic/dynamicService.html?id=15&userId=4". This depends on the shorter form already
     * containing '?'.
     */
    public static String getDynamicDetail(int id, int userId) {
        return getDynamicDetail(id) + "&userId=" + userId;
    }

    /**
     * 获取动态评论
     *
     * @return
     */
    public static String getCommentList(int id, int curPage) {
        // id names the dynamic whose comments are listed. curPage is sent as given, so whether
        // paging starts at 0 or 1 is a matter for the caller and the server.
        return getUriBase() + "pet/dynamicComment/dynamicCommentListService.html?id=" + id + "&curPage=" + curPage;
    }
    //===================================================================

    /**
     * 保存用户信息
     *
     * @return
     */
    public static String getSaveInfo() {
        // This is a fixed path with no query. The data to save travels with the request the caller
        // builds.
        return getUriBase() + "pet/user/completeUserInfoService.html";
    }

    /**
     * 获取通知消息列表
     *
     * @return
     */
    public static String getNoticeList(int userId, int curPage) {
        // This is the integer form without a city. The String overload near the end takes userId
        // and curPage as text and adds a cityName pair.
        return getUriBase() + "pet/systemNotice/getSystemNotice.html?userId=" + userId + "&curPage=" + curPage;
    }

    /**
     * 腾讯获取用户信息
     *
     * @param id
     * @param access_token
     * @return
     */
    public static String getTxUserInfo(String id, String access_token) {
        // This does not use getUriBase; the host is fixed and server.url has no effect on it. The
        // consumer key is read from the Android string resource TXAPP_Key through
        // UIUtils.getString, so this needs access to app resources at call time. openid and
        // access_token are appended raw, and format=json is always the last pair.
        return "https://graph.qq.com/user/get_simple_userinfo?oauth_consumer_key=" + UIUtils.getString(R.string.TXAPP_Key)
                + "&openid=" + id
                + "&access_token=" + access_token
                + "&format=json";
    }

    /**
     * 获取犬种列表
     *
     * @return
     */
    public static String getBloodList() {
        // This is a fixed path with no query. For a given base, each call returns the same String.
        return getUriBase() + "pet/dogs/allDogsService.html";
    }

    /**
     * 版本升级
     *
     * @return
     */
    public static String getVersionCode() {
        // This sends the fixed pair os=2. getVersionCode(String) near the end builds the same path
        // but lets the caller supply the os value.
        return getUriBase() + "pet/updateVersion/getVersionService.html?os=2";
    }
/************************************************宠物攻略*****************************************************************/

    public static String merchantList(String cityName, float lat, float lng, int curPage, String channelId, String subChannel, int domainId, int sortType) {
        // This forwards to the nine-argument merchantList with an empty key, so the URL still ends
        // in "&key=". The int-channel overload near the end calls this method after converting the
        // channel with String.valueOf.
        return merchantList(cityName, lat, lng, curPage, channelId, subChannel, domainId, sortType, "");
    }

    /**
     * 攻略商家列表
     *
     * @param cityName 城市名称
     * @param lat      纬度
     * @param lng      经度
     * @param curPage
     * @param channelId
     * @param subChannel
     * @param domainId
     * @param sortType
     * @return
     */
    public static String merchantList(String cityName, float lat, float lng, int curPage, String channelId, String subChannel, int domainId, int sortType, String key) {
        // The pair order is fixed: cityName, lat, lng, curPage, channel, subChannel, domainId,
        // type, key. channelId is sent as channel and sortType as type. Example: ("Beijing",
        // 39.9f, 116.4f, 1, "5", "0", 2, 1, "") yields
        // "...merchantListService.html?cityName=Beijing&lat=39.9&lng=116.4&curPage=1&channel=5&subChannel=0&domainId=2&type=1&key=".
        return getUriBase() + "pet/merchantChannel/merchantListService.html?cityName=" + cityName + "&lat=" + lat + "&lng=" + lng +
                "&curPage=" + curPage + "&channel=" + channelId + "&subChannel=" + subChannel + "&domainId=" + domainId + "&type=" + sortType + "&key=" + key;
    }

    /**
     * 搜索商家列表
     *
     * @param cityName
     * @param lat
     * @param lng
     * @param curPage
     * @param sortType
     * @param key
     * @return
     */
    public static String searchMerchantList(String cityName, float lat, float lng, int curPage, int sortType, String key) {
        // This uses the same path as merchantList but leaves out channel, subChannel and domainId,
        // so the server receives only location, page, sort and key. sortType is sent under the key
        // type, and key is appended unencoded last.
        return getUriBase() + "pet/merchantChannel/merchantListService.html?cityName=" + cityName + "&lat=" + lat + "&lng=" + lng +
                "&curPage=" + curPage + "&type=" + sortType + "&key=" + key;
    }

    /**
     * 获取城市列表
     *
     * @return
     */
    public static String merchantCityList() {
        // This is a fixed path with no query, separate from cityService used by getCityList.
        return getUriBase() + "pet/city/cityMerchantService.html";
    }

    /**
     * 获取商家搜索列表
     *
     * @param curPage
     * @param key
     * @param lat
     * @param lng
     * @param cityName
     * @return
     */
    public static String getMerchantSearch(int curPage, String key, float lat, float lng, String cityName) {
        // This calls merchantSearchService rather than the merchantListService used by
        // searchMerchantList. key sits second and is not encoded, so a phrase containing spaces or
        // '&' has to be encoded by the caller before it is passed in.
        return getUriBase() + "pet/merchant/merchantSearchService.html?curPage=" + curPage + "&key="
                + key + "&lat=" + lat + "&lng=" + lng + "&cityName=" + cityName;
    }

    /**
     * 商家详情
     *
     * @param id
     * @return
     */
    public static String getMerchantDetail(String id, int userId) {
        // id is a String and is appended unchanged, followed by the int userId.
        return getUriBase() + "pet/merchant/merchantService.html?id=" + id + "&userId=" + userId;
    }

    /**
     * 商家评论列表
     *
     * @param merchantId
     * @param curPage
     * @return
     */
    public static String getMerchantCommentList(int merchantId, int curPage, int type) {
        // type is passed through after merchantId and curPage. For example, (12, 2, 0) gives
        // "...merchantCommentListService.html?merchantId=12&curPage=2&type=0". The segment
        // merchantcomment is lowercase in this path and in getCommitMerchantComment.
        return getUriBase() + "pet/merchantcomment/merchantCommentListService.html?merchantId=" + merchantId + "&curPage=" + curPage + "&type=" + type;
    }

    /**
     * 提交评论
     *
     * @return
     */
    public static String getCommitMerchantComment() {
        // This is a fixed path with no query. It shares the lowercase merchantcomment segment with
        // the list above.
        return getUriBase() + "pet/merchantcomment/commitMerchantService.html";
    }

    /**
     * 商家相册
     *
     * @param id
     * @param curPage
     * @return
     */
    public static String getMerchantPhoto(int id, int curPage) {
        // id and curPage are both ints and are rendered in decimal in that order.
        return getUriBase() + "pet/merchant/merchantPhotoService.html?id=" + id + "&curPage=" + curPage;
    }

    /**
     * 商家推荐
     *
     * @param name
     * @param userId
     * @param phone
     * @param city
     * @return
     */
    public static String addMerchantInfo(String name, int userId, String phone, String city, String userPhone) {
        // The query order is name, userId, phone, city, userPhone, and phone and userPhone are
        // separate pairs. Every String is appended unencoded, so a null becomes the text null.
        return getUriBase() + "pet/merchant/recommendService.html?name=" + name + "&userId=" + userId + "&phone=" + phone
                + "&city=" + city + "&userPhone=" + userPhone;
    }

    /**
     * 获取新闻列表
     *
     * @param curPage
     * @param userId
     * @return
     */
    public static String getNewsList(int curPage, int userId) {
        // The query has curPage first and userId second, matching the parameter order.
        return getUriBase() + "pet/news/newsListService.html?curPage=" + curPage + "&userId=" + userId;
    }

    /**
     * This reads a user's application under vipApply. applyVip below returns the matching submit
     * path, which has no query.
     */
    public static String getVipApply(int userId) {
        return getUriBase() + "pet/vipApply/getVipApplyService.html?userId=" + userId;
    }

    /**
     * This is a fixed path with no query. The data for the application goes in the caller's
     * request.
     */
    public static String applyVip() {
        return getUriBase() + "pet/vipApply/commitVipApplyService.html";
    }

    /**
     * This is a fixed path with no query. It is the submit counterpart of getCommentList above.
     */
    public static String getCommitDynamicComment() {
        return getUriBase() + "pet/dynamicComment/commitCommentService.html";
    }

    /**
     * 删除动态
     *
     * @return
     */
    public static String getDeleteDynamic(int dynamicUserId, int dynamicId) {
        // The dynamicUserId parameter is sent under the key userId, followed by dynamicId.
        return getUriBase() + "pet/dynamic/deleteDynamicService.html?userId=" + dynamicUserId + "&dynamicId=" + dynamicId;
    }

    /**
     * 举报动态
     *
     * @param id
     * @param dynamicId
     * @param content
     * @return
     */
    public static String getJuBaoDynamic(int id, int dynamicId, String content) {
        // type=1 is a fixed literal at the end. content is inserted raw between dynamicId and
        // type, so an '&' inside it would split the report text into extra pairs.
        return getUriBase() + "pet/dynamic/reportService.html?userId=" + id + "&dynamicId=" + dynamicId
                + "&content=" + content + "&type=1";
    }

    /**
     * 举报动态评论
     * pet/dynamicComment/reportCommentService.html?userId=&commentId=(get)
     *
     * @param usreId
     * @param commentId
     * @return
     */
    public static String reportDynamicComment(int usreId, int commentId) {
        // The parameter usreId is sent under the key userId, followed by commentId.
        return getUriBase() + "pet/dynamicComment/reportCommentService.html?userId=" + usreId + "&commentId=" + commentId;
    }

    /**
     * pet/agree/commitAgreeService.html?userId=&dynamicId=(Get)
     *
     * @param userId
     * @param dynamicId
     * @return
     */
    public static String getCommitAgree(int userId, int dynamicId) {
        // The pairs are userId then dynamicId, built across several concatenations that produce
        // one continuous String.
        return getUriBase() + "pet/agree/commitAgreeService.html?userId="
                + userId
                + "&dynamicId="
                + dynamicId;
    }

    /**
     * 关注列表
     * pet/follow/followListService.html?userId=&curPage=
     *
     * @param userId
     * @return
     */
    public static String getAttentList(int userId, int curPage) {
        // curPage follows userId. getFansList below uses the same pair set on fansListService.
        return getUriBase() + "pet/follow/followListService.html?userId=" + userId + "&curPage=" + curPage;
    }

    /**
     * 粉丝列表
     * pet/follow/fansListService.html?userId=&curPage=
     *
     * @param userId
     * @param curPage
     * @return
     */
    public static String getFansList(int userId, int curPage) {
        // This has the same shape as getAttentList, on the fans list path.
        return getUriBase() + "pet/follow/fansListService.html?userId=" + userId + "&curPage=" +
                curPage;
    }

    /**
     * 取消关注
     * pet/follow/cancelFollowService.html?hostId=&followId=
     *
     * @param hostId
     * @param followId
     * @return
     */
    public static String cancelFollow(int hostId, int followId) {
        // This uses int ids. cancelFollowUser further down builds this same path from String ids.
        return getUriBase() + "pet/follow/cancelFollowService.html?hostId=" + hostId + "&followId=" + followId;
    }

    /**
     * 添加关注
     * pet/follow/addFollowService.html?hostId=&followId=
     *
     * @param hostId
     * @param followId
     * @return
     */
    public static String addFollow(int hostId, int followId) {
        // This uses int ids. followUser further down builds this same path from String ids.
        return getUriBase() + "pet/follow/addFollowService.html?hostId=" + hostId + "&followId=" + followId;
    }

    /**
     * This is the String twin of cancelFollow. selfUserId becomes hostId and targetUserId becomes
     * followId, so swapping the arguments swaps the two pairs.
     */
    public static String cancelFollowUser(String selfUserId, String targetUserId) {
        return getUriBase() + "pet/follow/cancelFollowService.html?hostId=" + selfUserId + "&followId=" + targetUserId;
    }

    /**
     * This is the String twin of addFollow, with the same mapping: selfUserId becomes hostId and
     * targetUserId becomes followId.
     */
    public static String followUser(String selfUserId, String targetUserId) {
        return getUriBase() + "pet/follow/addFollowService.html?hostId=" + selfUserId + "&followId=" + targetUserId;
    }


    /**
     * This is a fixed path with no query. The dynamic's content goes in the caller's request.
     */
    public static String getCommitDynamic_New() {
        return getUriBase() + "pet/dynamic/commitDynamicTFZService.html";
    }

    /**
     * 获取个人中心信息
     * pet/user/mineFFZService.html?userId=
     *
     * @return
     */
    public static String getMeInfo(int userId) {
        // The only pair is userId, on mineFFZService.
        return getUriBase() + "pet/user/mineFFZService.html?userId=" + userId;
    }

    /**
     * 获取用户信息
     * pet/user/getUserByIdService.html?userId=
     *
     * @return
     */
    public static String getUserInfo(int userId) {
        // This builds the user lookup with userId only. getUserInfo(int, int) below appends to
        // this String, so it must keep its '?'.
        return getUriBase() + "pet/user/getUserByIdService.html?userId=" + userId;
    }

    /**
     * This extends getUserInfo(int) with a hostId pair. For example, (8, 3) gives
     * "...getUserByIdService.html?userId=8&hostId=3".
     */
    public static String getUserInfo(int userId, int hostId) {
        return getUserInfo(userId) + "&hostId=" + hostId;
    }

    /**
     * 获取某个人的所有动态
     * pet/dynamic/dynamicListByHostTFZService.html?userId=&hostId=&curPage=
     *
     * @param selfUserId
     * @param targetUserId
     * @param curPage
     * @return
     */
    public static String getDynamicListByUserId(String selfUserId, String targetUserId, int curPage) {
        // Parameter names and query keys cross over here: targetUserId is sent as userId and
        // selfUserId as hostId. Example: ("10", "42", 1) yields
        // "...dynamicListByHostTFZService.html?userId=42&hostId=10&curPage=1".
        return getUriBase() + "pet/dynamic/dynamicListByHostTFZService.html?userId=" + targetUserId +
                "&hostId=" + selfUserId + "&curPage=" + curPage;
    }

    /**
     * The only pair is type, rendered in decimal on outMeetCityService.
     */
    public static String getBusCity(int type) {
        return getUriBase() + "pet/outMeet/outMeetCityService.html?type=" + type;
    }

    /**
     * The query order differs from the parameter order: reportUser comes first, then user, content
     * and type. Example: ("1", "2", "spam", 3) gives
     * "...userReportService.html?reportUser=2&user=1&content=spam&type=3".
     */
    public static String reportUser(String user, String reportUser, String content, int type) {
        return getUriBase() + "pet/user/userReportService.html?reportUser=" + reportUser + "&user=" + user + "&content=" +
                content + "&type=" + type;
    }


    /**
     * 推送
     * pet/userDevice/reputUserDeviceService.html?device=(get)
     * 推送的uuid
     *
     * @return
     */
    public static String reputUserDeviceService(String device) {
        // device is the only pair and is appended unencoded.
        return getUriBase() + "pet/userDevice/reputUserDeviceService.html?device=" + device;
    }


    /**
     * 检测欢迎码
     * pet/invitaCode/checkInvitaCode.html?invitaCode=(Get)
     *
     * @return
     */
    public static String getCheckWelCode(String wel_code) {
        // wel_code is sent under the key invitaCode.
        return getUriBase() + "pet/invitaCode/checkInvitaCode.html?invitaCode=" + wel_code;
    }

    /**
     * 获取赞列表
     * pet/agree/getAgreeListTFZService.html?dynamicId=&curPage=
     *
     * @return
     */
    public static String getAgreeList(int dynamicId, int curPage) {
        // dynamicId comes first and curPage second.
        return getUriBase() + "pet/agree/getAgreeListTFZService.html?dynamicId=" + dynamicId + "&curPage=" + curPage;
    }

    /**
     * 点击量
     * pet/click/clickService.html?id=&type=
     *
     * @return
     */
    public static String clickService(int type, String id) {
        // id comes before type in the query, even though type is the first parameter.
        // clickService(int, int) at the end converts a numeric id with String.valueOf and lands
        // here. Example: (3, "77") gives "...clickService.html?id=77&type=3".
        return getUriBase() + "pet/click/clickService.html?id=" + id + "&type=" + type;
    }

    /**
     * 上传用户信息
     * pet/userDevice/upUserDeviceService.html?device=&userId=&city=&os=
     *
     * @param deviceId
     * @param userId
     * @param cityName
     * @return
     */
    public static String upUserDeviceService(String deviceId, String userId, String cityName) {
        // os=Android2.3 is a fixed literal at the end. deviceId is sent as device and cityName as
        // city.
        return getUriBase() + "pet/userDevice/upUserDeviceService.html?device=" + deviceId
                + "&userId=" + userId + "&city=" + cityName + "&os=Android2.3";
    }

    /**
     * 分享返回
     * pet/integration/shareTongji.html?os=&type=&id=&userId=
     *
     * @param userId
     * @return
     */
    public static String shareBack(long userId) {
        // This reads shareType and shareId from the application singleton into the URL before the
        // next two lines reset both fields to 0. The order matters: resetting first would send
        // type=0&id=0. A second call with no new share recorded in between also produces
        // type=0&id=0.
        String url = getUriBase() + "pet/integration/shareTongji.html?os=2" + "&type=" + MyApplication.getInstance().shareType + "&id=" + MyApplication.getInstance().shareId + "&userId=" + userId;
        // Clearing the fields after use means a recorded share reaches this method's output once.
        // Other code must set shareType and shareId again before the next share is reported.
        MyApplication.getInstance().shareId = 0;
        MyApplication.getInstance().shareType = 0;
        return url;
    }

    // 好运发车图片
    /**
     * pet/jGoods/getJGoodsListService.html?userId=&curPage=
     *
     * @return
     */
    public static String getJGoodsListService(long userId, int curPage) {
        // userId is a long, so values beyond the int range are still rendered in full decimal.
        return getUriBase() + "pet/jGoods/getJGoodsListService.html?userId=" + userId + "&curPage=" + curPage;
    }

    /**
     * pet/jGoods/getJGoodsService.html?userId=&gId=
     *
     * @return
     */
    public static String getJGoodsService(long userId, int gId) {
        // userId is a long and gId an int; they appear in that order.
        return getUriBase() + "pet/jGoods/getJGoodsService.html?userId=" + userId + "&gId=" + gId;
    }

    /**
     * pet/jRecord/getJRecordListService.html?userId=&type=&curPage=
     *
     * @return
     */
    public static String getJRecordListService(long userId, int type, int curPage) {
        // The pairs are userId, type, curPage, in parameter order.
        return getUriBase() + "pet/jRecord/getJRecordListService.html?userId=" + userId + "&type=" + type + "&curPage=" + curPage;
    }

    /**
     * pet/jRecord/commitJRecordService.html
     *
     * @return
     */
    public static String commitJRecord() {
        // This is a fixed path with no query. The record to commit goes in the caller's request.
        return getUriBase() + "pet/jRecord/commitJRecordService.html";
    }


    /*****************************   宠物优惠  ***********************************************/


    /**
     * 有折扣的商家列表
     * pet/eMerchant/eMerchantListService.html?latitude=&longitude=&sort=&type=&districtId=&curPage=&cityId=(Get)
     *
     * @param latitude
     * @param longitude
     * @param sort
     * @param type
     * @param districtId
     * @return
     */
    public static String eMerchantList(float latitude, float longitude, int sort, int type, int districtId, int curPage
            , int cityId) {
        // The keys here are latitude and longitude in full, not the lat and lng used by the
        // merchant channel methods. Example: (31.2f, 121.5f, 1, 0, 0, 1, 2) gives
        // "...?latitude=31.2&longitude=121.5&sort=1&type=0&districtId=0&curPage=1&cityId=2".
        return getUriBase() + "pet/eMerchant/eMerchantListService.html?latitude=" + latitude +
                "&longitude="
                + longitude
                + "&sort="
                + sort
                + "&type="
                + type
                + "&districtId="
                + districtId
                + "&curPage="
                + curPage
                + "&cityId="
                + cityId;
    }

    /**
     * 获取商家折扣筛选列表
     *
     * @param cityId
     * @return
     */
    public static String eMerchantListSC(String cityId) {
        // cityId is a String here and goes unencoded to domainEnjoyService, not to an eMerchant
        // path.
        return getUriBase() + "pet/domain/domainEnjoyService.html?cityId=" + cityId;
    }

    /**
     * /pet/eSubject/eSubjectListService.html(Get)
     * 宠物优惠主题
     *
     * @return
     */
    public static String eMerchantShopDetail() {
        // This is a fixed path with no query, on eSubject.
        return getUriBase() + "pet/eSubject/eSubjectListService.html";
    }

    /**
     * /pet/eSubject/eSubjectDetailService.html?subjectId=(Get)
     * 宠物优惠主题详情
     *
     * @return
     */
    public static String eMerchantEnjoyDetail(int enjoyId) {
        // enjoyId is sent as subjectId.
        return getUriBase() + "pet/eSubject/eSubjectDetailService.html?subjectId=" + enjoyId;
    }
    // ==================================================
    /**
     * /pet/eComment/eCommentListService.html?subjectId=&curPage=  (Get)
     * 折扣主题所有评论
     *
     * @param subjectId
     * @param curPage
     * @return
     */
    public static String eMerchantEnjoyAllComment(int subjectId, int curPage) {
        // subjectId then curPage. discountOrderCommentList further down calls a different list
        // path with the same pair names.
        return getUriBase() + "pet/eComment/eCommentListService.html?subjectId=" + subjectId + "&curPage=" + curPage;
    }

    /**
     * 获取验证码
     * pet/telSms/smsVerificationService.html?phone=&type=
     *
     * @param phone
     * @return
     */
    public static String getVeriCode(String phone, int type) {
        // This uses the same path as getCheckCode near the end. This form adds the type pair,
        // while the other sends only phone.
        return getUriBase() + "pet/telSms/smsVerificationService.html?phone=" + phone + "&type=" + type;
    }

    /**
     * /pet/eOrder/commitEOrderService.html(post)
     * 提交订单
     *
     * @return
     */
    public static String commitDiscountOrder() {
        // This is a fixed path with no query. The order content goes in the caller's request.
        return getUriBase() + "pet/eOrder/commitEOrderService.html";
    }

    /**
     * /pet/eOrder/payEOrderService.html
     * 更新订单状态
     *
     * @return
     */
    public static String updateDiscountOrderStatus() {
        // This is a fixed path with no query, on payEOrderService.
        return getUriBase() + "pet/eOrder/payEOrderService.html";
    }

    /**
     * /pet/eOrder/getGroupEOrderListService.html?userId=&paymentStatus=&curPage=
     * 获取主题优惠订单列表
     *
     * @param userId
     * @param status
     * @return
     */
    public static String getDiscountOrderList(int userId, int status, int curPage) {
        // The status parameter is sent as paymentStatus, between userId and curPage.
        return getUriBase() + "pet/eOrder/getGroupEOrderListService.html?userId=" + userId + "&paymentStatus=" + status + "&curPage=" + curPage;
    }

    /**
     * /pet/eOrder/getGroupEOrderDetailService.html?userId=&orderCode=
     * 获取优惠订单详情
     *
     * @param userId
     * @param orderCode
     * @return
     */
    public static String getDiscountOrderDetail(int userId, String orderCode) {
        // orderCode is a String and is appended last without encoding.
        return getUriBase() + "pet/eOrder/getGroupEOrderDetailService.html?userId=" + userId + "&orderCode=" + orderCode;
    }

    /**
     * /pet/eComment/commitGroupCommentService.html
     * 主题评论上传
     *
     * @return
     */
    public static String commentDiscountOrder() {
        // This is a fixed path with no query. The comment content goes in the caller's request.
        return getUriBase() + "pet/eComment/commitGroupCommentService.html";
    }


    /**
     * 自发聚会列表
     * pet/spontaneousActivity/spontaneousActivityListService.html?userId=&curPage=&longitude=&latitude=&cityName=&key=
     */
    public static String getTravelSpontaneousPartyList(int userId, int curPage,
                                                       float longitude, float latitude,
                                                       String cityName, String key) {
        // Longitude comes before latitude in both the parameters and the query. The five-argument
        // overload at the end passes an empty key, leaving "&key=" with no value.
        return getUriBase() + "pet/spontaneousActivity/spontaneousActivityListService.html?userId="
                + userId + "&curPage=" + curPage + "&longitude=" + longitude +
                "&latitude=" + latitude + "&cityName=" + cityName + "&key=" + key;
    }

    /**
     * 分享自发聚会
     *
     * @param activityId 自发聚会id
     * @return
     */
    public static String shareTravelSpontaneousParty(int activityId) {
        // This points at a .jsp page under pet rather than a service path; activityId is the only
        // pair.
        return getUriBase() + "pet/activity_share.jsp?activityId=" + activityId;
    }


    /**
     * 获取自发聚会的详情
     * pet/spontaneousActivity/spontaneousActivityDetailService.html?userId=&activityId=
     */
    public static String getSpontaneousPartyDetail(int userId, int activityId) {
        // userId then activityId, on the detail service rather than activityDetailService.
        return getUriBase() + "pet/spontaneousActivity/spontaneousActivityDetailService.html?userId=" + userId
                + "&activityId=" + activityId;
    }

    /**
     * 获取用于编辑自发聚会的详情
     *
     * @param userId
     * @param activityId
     * @return
     */
    public static String getEditSptsPartyDetail(int userId, int activityId) {
        // For the same two numbers this produces exactly the same String as getSptsPartyInfo
        // further down; both use activityDetailService with userId and activityId.
        return getUriBase() + "pet/spontaneousActivity/activityDetailService.html?userId=" + userId
                + "&activityId=" + activityId;
    }

    /**
     * 自发聚会所有评论
     * pet/spontaneousComment/spontaneousCommentListService.html?userId=&activityId=&curPage=
     */
    public static String getSptsPartyDetailAllComment(int userId, String activityId, int curPage) {
        // activityId is a String here, unlike the int used by getSpontaneousPartyDetail.
        return getUriBase() + "pet/spontaneousComment/spontaneousCommentListService.html?userId=" +
                userId +
                "&activityId=" + activityId +
                "&curPage=" + curPage;
    }

    /**
     * topicId is sent as topicStatusId and pageIndex as curPage. The three-argument overload at
     * the end builds the same path without the type pair.
     */
    public static String getTopicDynamic(String topicId, int pageIndex, int userId, int type) {
        return getUriBase() + "pet/topicDynamic/topicNewDynamicService.html?topicStatusId="
                + topicId + "&curPage=" + pageIndex + "&userId=" + userId + "&type=" + type;
    }

    /**
     * pet/spontaneousComment/spontaneousCommentCommitService.html?userId=&activityId=&content=&introPhotos=
     *
     * @param userId
     * @param activityId
     * @param content
     * @param introPhotos
     * @return
     */
    public static String commentSptsPartyDetail(int userId, int activityId, String content, String introPhotos) {
        // content and introPhotos both go into this URL's query as given, content before
        // introPhotos.
        return getUriBase() + "pet/spontaneousComment/spontaneousCommentCommitService.html?userId="
                + userId
                + "&activityId=" + activityId
                + "&content=" + content
                + "&introPhotos=" + introPhotos;
    }

    /**
     * 参加自发聚会
     */
    public static String joinSptsParty() {
        // This is a fixed path with no query. The join details go in the caller's request.
        return getUriBase() + "pet/spontaneousOrder/commitOrderService.html";
    }

    /**
     * 获取主题信息
     *
     * @param id
     * @return
     */
    public static String getTopicHead(String id) {
        // id is sent as topicId.
        return getUriBase() + "pet/topicHead/topicDetailService.html?topicId=" + id;
    }

    /**
     * 发起自发聚会
     * pet/spontaneousActivity/commitActivityService.html
     *
     * @return
     */
    public static String initiateParty() {
        // This is a fixed path with no query. editSptsParty below uses updateActivityService
        // instead.
        return getUriBase() + "pet/spontaneousActivity/commitActivityService.html";
    }

    /**
     * 获取报名名单列表
     * pet/spontaneousOrder/joinListService.html?userId=&activityId=&curPage=
     *
     * @param userId
     * @param partyId
     * @param curPage
     * @return
     */
    public static String sptsPartyNameList(int userId, int partyId, int curPage) {
        // partyId is sent under the key activityId.
        return getUriBase() + "pet/spontaneousOrder/joinListService.html?userId=" + userId + "&activityId=" +
                partyId + "&curPage=" + curPage;
    }

    /**
     * 获取自己发起的聚会列表
     * pet/spontaneousActivity/seftActivityListService.html?userId=&curPage=
     *
     * @param userId
     * @param curPage
     * @return
     */
    public static String myInitaitePartyOrderList(int userId, int curPage) {
        // The path segment is seftActivityListService as written; userId then curPage.
        return getUriBase() + "pet/spontaneousActivity/seftActivityListService.html?userId=" + userId + "&curPage="
                + curPage;
    }

    /**
     * 获取自己参与的自发聚会列表
     * pet/spontaneousOrder/orderListService.html?userId=&curPage=
     * @return
     */
    public static String myJoinPartyOrderList(int userId, int curPage) {
        // userId then curPage, on spontaneousOrder/orderListService.
        return getUriBase() + "pet/spontaneousOrder/orderListService.html?userId=" + userId + "&curPage="
                + curPage;
    }

    /**
     * 编辑自发聚会
     * pet/spontaneousActivity/updateActivityService.html
     *
     * @return
     */
    public static String editSptsParty() {
        // This is a fixed path with no query; the edited fields go in the caller's request.
        return getUriBase() + "pet/spontaneousActivity/updateActivityService.html";
    }

    /**
     * 用户搜索
     * pet/userSearch/searchUserService.html?userId=&key=&curPage=
     *
     * @param key
     * @param curPage
     * @param userId
     * @return
     */
    public static String getSearchInterestUser(String key, int curPage, int userId) {
        // The query order is userId, key, curPage, not the parameter order key, curPage, userId.
        return getUriBase() + "pet/userSearch/searchUserService.html?userId=" + userId + "&key=" + key + "&curPage=" + curPage;
    }

    /**
     * 获取自发聚会信息
     * pet/spontaneousActivity/activityDetailService.html?userId=&activityId=
     *
     * @param userId
     * @param activityId
     * @return
     */
    public static String getSptsPartyInfo(int userId, int activityId) {
        // This gives the same String as getEditSptsPartyDetail for the same arguments.
        return getUriBase() + "pet/spontaneousActivity/activityDetailService.html?userId=" + userId + "&activityId="
                + activityId;
    }

    /**
     * 添加到黑名单
     * pet/blackList/addBlackList.html?userId=&blackUserId=
     *
     * @param userId
     * @param blackUserId
     * @return
     */
    public static String add2BlackList(String userId, String blackUserId) {
        // userId then blackUserId, both Strings appended as given.
        return getUriBase() + "pet/blackList/addBlackList.html?userId=" +
                userId +
                "&blackUserId=" + blackUserId;
    }

    //pet/user/xxx/avatar.html

    public static String getChatUserInfo(String userId) {
        // userId becomes a path segment rather than a query value. For example, "42" gives base +
        // "pet/user/42/avatar.html", so a value containing '/' would add path levels.
        return getUriBase() + "pet/user/" + userId + "/avatar.html";
    }

    /**
     * 获取聊天界面用户头像和昵称集合
     * pet/user/avatars.html?userIds=
     *
     * @param userIds
     * @return
     */
    public static String getChatUserInfos(String userIds) {
        // Every id goes into a single userIds value. The separator between ids is whatever the
        // caller joined them with.
        return getUriBase() + "pet/user/avatars.html?userIds=" + userIds;
    }

    /**
     * 分享主题
     * pet/topic_share.jsp?topicId=
     *
     * @param id
     * @return
     */
    public static String getH5TopicDetail(String id) {
        // This builds a .jsp share page with topicId as the only pair.
        return getUriBase() + "pet/topic_share.jsp?topicId=" + id;
    }

    /**
     * 黑名单列表
     * pet/blackList/getAllBlackList.html?userId=&curPage=(Get)
     *
     * @param userId
     * @param curPage
     * @return
     */
    public static String blackNameList(int userId, int curPage) {
        // userId then curPage, spread over several concatenations that form one String.
        return getUriBase() + "pet/blackList/getAllBlackList.html?userId=" +
                userId
                + "&curPage="
                + curPage;
    }

    /**
     * 取消黑名单
     * pet/blackList/removeBlackList.html?userId=&blackUserId=(Get)
     *
     * @param id
     * @param blackUserId
     * @return
     */
    public static String remove2BlackList(int id, int blackUserId) {
        // The parameter id is sent as userId, followed by blackUserId.
        return getUriBase() + "pet/blackList/removeBlackList.html?userId=" + id + "&blackUserId=" + blackUserId;
    }

    /**
     * 获取未读消息
     * pet/message/getNewMessageService.html?userId=(Get)
     *
     * @param userId
     * @return
     */
    public static String getUnReadMessageNum(int userId) {
        // userId is the only pair.
        return getUriBase() + "pet/message/getNewMessageService.html?userId=" + userId;
    }

    /**
     * pet/marketBooth/marketBoothListService.html(GET)
     * 集市列表
     *
     * @return
     */
    public static String marketList() {
        // This is a fixed path with no query.
        return getUriBase() + "pet/marketBooth/marketBoothListService.html";
    }

    /**
     * pet/marketBooth/marketBoothDetailService.html?userId=&curPage=&boothId=(Get)
     * 获取集市详情
     *
     * @param userId
     * @param curPage
     * @param boothId
     * @return
     */
    public static String getMarketDetail(int userId, int curPage, int boothId) {
        // os=Android2.4 is a fixed last pair after userId, curPage and boothId.
        return getUriBase() + "pet/marketBooth/marketBoothDetailService.html?userId=" + userId + "&curPage=" + curPage
                + "&boothId=" + boothId + "&os=Android2.4";
    }

    /**
     * pet/marketBooth/commitMarketBoothService.html(Post)
     * 集市添加
     *
     * @return
     */
    public static String addMarket() {
        // This is a fixed path with no query; the booth data goes in the caller's request.
        return getUriBase() + "pet/marketBooth/commitMarketBoothService.html";
    }

    /**
     * pet/marketGoods/marketGoodsDetailService.html?userId=&goodsId=(GET)
     * 集市商品详情
     *
     * @param userId
     * @param goodsId
     * @return
     */
    public static String getMarketGoodsDetail(int userId, int goodsId) {
        // os=Android2.4 is appended after goodsId, as in getMarketDetail.
        return getUriBase() + "pet/marketGoods/marketGoodsDetailService.html?userId=" + userId + "&goodsId=" + goodsId + "&os=Android2.4";
    }

    /**
     * pet/marketComment/marketCommentListService.html?goodsId=&curPage=(Get)
     * 商品详情评论
     *
     * @param goodsId
     * @param curPage
     * @return
     */
    public static String getMarketGoodsComment(int goodsId, int curPage) {
        // os=Android2.4 is a fixed literal after goodsId and curPage.
        return getUriBase() + "pet/marketComment/marketCommentListService.html?goodsId=" + goodsId + "&curPage=" + curPage + "&os=Android2.4";
    }

    /**
     * pet/updateVersion/aboutUs.html(Get)
     * 关于我们
     *
     * @return
     */
    public static String getAboutUs() {
        // This is a fixed path with no query.
        return getUriBase() + "pet/updateVersion/aboutUs.html";
    }

    /**
     * pet/marketComment/commitMarketCommentService.html(POST)
     * 商品详情提交评论
     *
     * @return
     */
    public static String commentMarketGoodsComment() {
        // This is a fixed path with no query, the submit side of getMarketGoodsComment.
        return getUriBase() + "pet/marketComment/commitMarketCommentService.html";
    }

    /**
     * pet/marketCollect/collectService.html(Post)
     * 商品详情提交收藏
     *
     * @return
     */
    public static String collectMarketGoodsComment() {
        // This is a fixed path with no query. unCollectMarketGoodsComment further down uses
        // cancelCollectService instead.
        return getUriBase() + "pet/marketCollect/collectService.html";
    }

    /**
     * pet/marketShare/marketBoothShareService.html?boothId=(Get)
     * 分享摊位
     *
     * @param id
     * @return
     */
    public static String shareMarketGoodsComment(int id) {
        // id is sent as boothId.
        return getUriBase() + "pet/marketShare/marketBoothShareService.html?boothId=" + id;
    }

    /**
     * pet/marketCollect/collectMarketGoodsService.html?userId=&curPage=(Get)
     * 收藏的商品
     *
     * @param userId
     * @param curPage
     * @return
     */
    public static String getCollectGoods(int userId, int curPage) {
        // os=Android2.4 is fixed at the end, after userId and curPage.
        return getUriBase() + "pet/marketCollect/collectMarketGoodsService.html?userId="
                + userId + "&curPage=" + curPage + "&os=Android2.4";
    }

    /**
     * pet/marketCollect/collectMarketBoothService.html?pc=&userId=&curPage=(Get)
     * 收藏摊位列表
     *
     * @param userId
     * @param curPage
     * @return
     */
    public static String getCollectMarket(int userId, int curPage) {
        // pc=3 is a fixed first pair and os=Android2.4 a fixed last pair; only userId and curPage
        // vary.
        return getUriBase() + "pet/marketCollect/collectMarketBoothService.html?pc=3&userId="
                + userId + "&curPage=" + curPage + "&os=Android2.4";
    }

    /**
     * pet/marketJump/link.html?userId=&goodsId=&version=(GET)
     * 商品详情界面跳转到淘宝商品界面
     *
     * @param userId
     * @param goodsId
     * @return
     */
    public static String redirect2Taobao(int userId, int goodsId) {
        // version=2.4 is a fixed literal after userId and goodsId.
        return getUriBase() + "pet/marketJump/link.html?userId=" + userId + "&goodsId=" + goodsId + "&version=2.4";
    }

    /**
     * pet/eOrder/receiptGroupService.html(Get)
     * 确认收货
     *
     * @param userId
     * @param orderCode
     * @return
     */
    public static String commitReceiverOrder(int userId, String orderCode) {
        // userId then orderCode, on eOrder/receiptGroupService.
        return getUriBase() + "pet/eOrder/receiptGroupService.html?userId=" + userId + "&orderCode=" + orderCode;
    }

    /**
     * pet/topicHead/topicListService.html(get)
     * 查看所有主题
     *
     * @param curPage
     * @return
     */
    public static String getTopicList(int curPage) {
        // curPage is the only pair.
        return getUriBase() + "pet/topicHead/topicListService.html?curPage=" + curPage;
    }


    /**
     * 提交旅行支付
     *
     * @return
     */
    public static String commitTravelPayOrder() {
        // getTravelConfirmOrder near the end returns this method's result, so changing this path
        // changes both.
        return getUriBase() + "pet/outOrder/commitOutOrderService.html";
    }

    /**
     * 查询旅行支付状态
     *
     * @param orderCode
     * @param orderType
     * @return
     */
    public static String selectTravelOrderStatus(String orderCode, int orderType) {
        // orderCode is a String and orderType an int, in that order.
        return getUriBase() + "pet/outOrder/getOrderService.html?orderCode=" + orderCode +
                "&orderType=" + orderType;
    }

    /**
     * 旅行支付宝支付回调
     *
     * @return
     */
    public static String asyncZFBPayServerUrl() {
        // This is built from the same base as the rest, so setting server.url also changes this
        // address.
        return getUriBase() + "pet/outOrder/notify.html";
    }

    /**
     * 优惠支付回调
     *
     * @return
     */
    public static String asyncPayDiscountServerUrl() {
        // This is a fixed path with no query, on eOrder rather than outOrder.
        return getUriBase() + "pet/eOrder/notify.html";
    }

    /**
     * 微信回调
     * @param payType
     *
     * @return
     */
    public static String asyncWXPayServerUrl(int payType) {
        // payType is sent as type. asyncWXPayDiscountServerUrl below uses the same path with no
        // query at all.
        return getUriBase() + "pet/pay/weixin/notify.html?type=" + payType;
    }
    /**
     * 优惠微信支付回调
     *
     * @return
     */
    public static String asyncWXPayDiscountServerUrl() {
        // This is the same path as asyncWXPayServerUrl but without the type pair.
        return getUriBase() + "pet/pay/weixin/notify.html";
    }

    /**
     * 消息删除
     *
     * @return
     */
    public static String clearMsg(int userId, int messageId, int type) {
        // getClearMsg near the end forwards here unchanged.
        return getUriBase() + "pet/message/deleteMessageService.html?userId=" + userId + "&messageId=" + messageId + "&type=" + type;
    }

    /**
     * 取消收藏
     *
     * @return
     */
    public static String unCollectMarketGoodsComment() {
        // This is a fixed path with no query, the cancel side of collectMarketGoodsComment.
        return getUriBase() + "pet/marketCollect/cancelCollectService.html";
    }

    /**
     * pet/juhui/getTabListService.html(Get)
     * 获取旅行广场上面的层级
     *
     * @return
     */
    public static String getTravelPartyListTab() {
        // This is a fixed path with no query.
        return getUriBase() + "pet/juhui/getTabListService.html";
    }

    /**
     * 获取旅行列表
     * pet/juhui/getJuhuiListService.html?userId=&curPage=&key=(get)
     *
     * @param curPage
     * @param userId
     * @return
     */
    public static String getTravelPartyList(int userId, int curPage, String searchKey) {
        // This shares its path with the five-argument getTravelPartyList at the top of the class,
        // but sends only userId, curPage and key.
        return getUriBase() + "pet/juhui/getJuhuiListService.html?userId=" + userId + "&curPage=" +
                curPage + "&key=" + searchKey;
    }

    /**
     * 评论旅行详情
     * pet/juhui/commitCommentService.html?userId=&juhuiId=&content=&photoSrc=
     *
     * @return
     */
    public static String commentTravelPartyDetail(int userId, String juhuiId, String content,
                                                  String photoSrc) {
        // content and photoSrc are placed in the query as given, after userId and juhuiId.
        return getUriBase() + "pet/juhui/commitCommentService.html?userId=" + userId + "&juhuiId=" + juhuiId
                + "&content=" + content + "&photoSrc=" + photoSrc;
    }

    /**
     * 获取旅行列表评论
     * pet/juhui/getCommentService.html?userId=&juhuiId=&curPage=(GET)
     *
     * @param userId
     * @param juhuiId
     * @return
     */
    public static String getTravelPartyDetailCommentList(int userId, String juhuiId, int curPage) {
        // userId, juhuiId and curPage are appended in parameter order.
        return getUriBase() + "pet/juhui/getCommentService.html?userId=" + userId + "&juhuiId=" + juhuiId
                + "&curPage=" + curPage;
    }

    /**
     * 获取旅行城市列表
     * pet/juhui/juhuiCityService.html?tabId=(GET)
     *
     * @param tabId
     * @return
     */
    public static String getTravelCityList(int tabId) {
        // tabId is the only pair.
        return getUriBase() + "pet/juhui/juhuiCityService.html?tabId=" + tabId;
    }

    /**
     * juhuiId is placed before userId even though userId is the first parameter; both are Strings
     * appended raw.
     */
    public static String getJoinTravelPartyInfo(String userId, String juhuiId) {
        return getUriBase() + "pet/juhui/getPayDataService.html?juhuiId=" + juhuiId + "&userId=" + userId;
    }


    /**
     * pet/home/startBanner.html?version=(Get)
     * 图片
     *
     * @return
     */
    public static String getMerchantFilter() {
        // version=2.4 is a fixed literal, and the path is home/startBanner, not a merchant path.
        return getUriBase() + "pet/home/startBanner.html?version=2.4";
    }

    /**
     * pet/outOrder/outOrderDetailService.html?userId=&orderId=&orderCode=(Get)
     * 旅行单个订单
     *
     * @param orderId
     * @param orderCode
     * @return
     */
    public static String getTravelPartyOrder(int userId, int orderId, String orderCode) {
        // The query order is userId, orderId, orderCode, matching the parameters.
        return getUriBase() + "pet/outOrder/outOrderDetailService.html?userId=" + userId + "&orderId=" + orderId + "&orderCode=" +
                orderCode;
    }

    /**
     * 分享旅行
     * pet/juhui/shareJuhuiService.html?juhuiId=(GET)
     *
     * @return
     */
    public static String shareTravelParty(int juhuiId) {
        // juhuiId is the only pair.
        return getUriBase() + "pet/juhui/shareJuhuiService.html?juhuiId=" + juhuiId;
    }

    /**
     * 分享商家
     *
     * @param merchantId
     * @return
     */
    public static String shareMechantDetail(int merchantId) {
        // merchantId becomes part of the file name. For example, 305 yields base +
        // "pet/merchant/305.html?come=19001", and the come value is fixed.
        return getUriBase() + "pet/merchant/" + merchantId + ".html?come=19001";
    }

    /**
     * 打开优惠券
     * /pet/coupon/getCouponService.html?userId=&code=
     *
     * @param userId
     * @param code
     * @return
     */
    public static String exchangeCoupon(int userId, String code) {
        // userId then code, with code appended unencoded.
        return getUriBase() + "pet/coupon/getCouponService.html?userId=" + userId + "&code=" + code;
    }

    /**
     * /pet/eOrder/getGroupEOrderPayDataService.html?userId=&orderCode=
     * 确认订单用户折扣信息
     *
     * @param userId
     * @param orderCode
     * @return
     */
    public static String getConfirmPayOrderDetail(int userId, String orderCode) {
        // userId then orderCode, split over two lines into one String.
        return getUriBase() + "pet/eOrder/getGroupEOrderPayDataService.html?userId=" + userId +
                "&orderCode=" + orderCode;
    }

    /**
     * 取消点赞文章
     * /pet/newsAgree/cancelAgreeService.html?userId=&newsId=(Get)
     *
     * @param userId
     * @param newsId
     * @return
     */
    public static String cancelZanArticle(int userId, String newsId) {
        // newsId is a String and follows userId.
        return getUriBase() + "pet/newsAgree/cancelAgreeService.html?userId=" + userId + "&newsId=" + newsId;
    }

    /**
     * 对文章点赞
     * /pet/newsAgree/commitAgreeService.html?userId=&newsId=(Get)
     *
     * @param userId
     * @param newsId
     * @return
     */
    public static String zanArticle(int userId, String newsId) {
        // This has the same pair set as cancelZanArticle, on commitAgreeService.
        return getUriBase() + "pet/newsAgree/commitAgreeService.html?userId=" + userId + "&newsId=" + newsId;
    }


    /**
     * 获取退款条件
     * /pet/eOrder/refundDataService.html?userId=&orderCode=
     *
     * @param userId
     * @param orderCode
     * @return
     */
    public static String refundOrderData(int userId, String orderCode) {
        // userId then orderCode.
        return getUriBase() + "pet/eOrder/refundDataService.html?userId=" + userId + "&orderCode=" + orderCode;
    }

    /**
     * 退款
     * /pet/eOrder/refundGroupService.html
     *
     * @return
     */
    public static String refundOrder() {
        // This is a fixed path with no query; the refund details go in the caller's request.
        return getUriBase() + "pet/eOrder/refundGroupService.html";
    }



    /**
     * /pet/newsComment/newsCommentListService.html?newsId=&curPage=(get)
     * 获取资讯评论
     *
     * @param newsId
     * @param curPage
     * @return
     */
    public static String getNewsCommentList(String newsId, int curPage) {
        // newsId then curPage.
        return getUriBase() + "pet/newsComment/newsCommentListService.html?newsId=" + newsId + "&curPage=" + curPage;
    }

    /**
     * /pet/newsComment/commitCommentService.html
     * 上传资讯评论
     *
     * @return
     */
    public static String getCommitNewsComment() {
        // This is a fixed path with no query.
        return getUriBase() + "pet/newsComment/commitCommentService.html";
    }

    /**
     * /pet/news/newsDataService.html?userId=&newsId=
     * 资讯详情
     */
    public static String getNewsDetail(int userId, String newsId) {
        // userId then newsId.
        return getUriBase() + "pet/news/newsDataService.html?userId=" + userId + "&newsId=" + newsId;
    }

    /**
     * 提交优惠券和消费码
     *
     * @param type
     * @param orderCode
     * @param consumeCodes
     * @param couponCode
     * @return
     */
    public static String commitCostCoupon(int type, String orderCode, String consumeCodes, String couponCode) {
        // consumeCodes carries any number of codes in one value, joined by the caller. The order
        // is type, orderCode, consumeCodes, couponCode.
        return getUriBase() + "pet/payCheck/payCheckService.html?type=" + type + "&orderCode=" +
                orderCode + "&consumeCodes=" + consumeCodes + "&couponCode=" +
                couponCode;
    }

    /**
     * /pet/outOrder/resetOutOrderService.html?userId=&orderId=&orderCode=(Get)
     *
     * @return
     */
    public static String cancleSelectCoupon(int userId, String orderId, String orderCode) {
        // orderId is a String here, unlike the int in getTravelPartyOrder.
        return getUriBase() + "pet/outOrder/resetOutOrderService.html?userId=" + userId + "&orderId="
                + orderId + "&orderCode=" + orderCode;
    }

    /**
     * 获取抽奖信息
     * /pet/jRecord/completeJRecordService.html(Post)
     *
     * @return
     */
    public static String getCompleteLotteryInfo() {
        // This is a fixed path with no query.
        return getUriBase() + "pet/jRecord/completeJRecordService.html";
    }

    /**
     * 获取消息
     * /pet/message/getMessageServiceTFZ.html?userId=&cityName=(get)
     *
     * @param userId
     * @param cityName
     * @return
     */
    public static String getMessage(int userId, String cityName) {
        // userId then cityName, with "?" ending the first literal and the pairs following.
        return getUriBase() + "pet/message/getMessageServiceTFZ.html?" +
                "userId=" + userId + "&cityName=" + cityName;
    }

    /**
     * 获取商家渠道列表
     *
     * @param cityName
     * @param channelId
     * @return
     */
    public static String getMerchantHead(String cityName, String channelId) {
        // cityName then channelId, both Strings appended as given.
        return getUriBase() + "pet/merchantChannel/headService.html?cityName=" + cityName + "&channelId=" + channelId;
    }

    /**
     * 删除评论
     * pet/dynamicComment/deleteCommentService.html?userId=&statusId=&commentId=(Get)
     *
     * @param userId
     * @param dynamicId
     * @param commentId
     * @return
     */
    public static String getDeleteDynamicComment(int userId, int dynamicId, int commentId) {
        // dynamicId is sent under the key statusId, not dynamicId. Example: (5, 20, 300) gives
        // "...deleteCommentService.html?userId=5&statusId=20&commentId=300".
        return getUriBase() + "pet/dynamicComment/deleteCommentService.html?userId=" + userId + "&statusId="
                + dynamicId + "&commentId=" + commentId;
    }

    /**
     * 获取点赞评论消息列表
     * /pet/message/getMessageListService.html?userId=&curPage=&type=(get)
     *
     * @param userId
     * @param curPage
     * @param type
     * @return
     */
    public static String getZanCommentMessageList(int userId, int curPage, int type) {
        // The pairs are userId, curPage, type in parameter order.
        return getUriBase() + "pet/message/getMessageListService.html?" +
                "userId=" + userId + "&curPage=" + curPage + "&type=" + type;
    }

    /**
     * 获取热门话题
     * /pet/statusTag/statusTagListService.html?userId=(Get)
     *
     * @param userId
     * @return
     */
    public static String getHotTasList(int userId) {
        // userId is the only pair.
        return getUriBase() + "pet/statusTag/statusTagListService.html?userId=" + userId;
    }

    /**
     * 获取我的邀请
     * /pet/invitaCode/getInvitaCode.html?userId=(Get)
     *
     * @param userId
     * @return
     */
    public static String getInvite(int userId) {
        // userId is the only pair.
        return getUriBase() + "pet/invitaCode/getInvitaCode.html?userId=" + userId;
    }

    /**
     * 邀请的H5地址
     *
     * @param id
     * @return
     */
    public static String getInviteShareUrl(String id) {
        // id is a String and is the only pair.
        return getUriBase() + "pet/invitaCode/openInvitaCode.html?id=" + id;
    }

    /**
     * /pet/vipTypeApply/getVipTypeApplyService.html?userId=
     * 获取专业认证列表
     *
     * @param userId
     * @return
     */
    public static String getVipUserInfo(int userId) {
        // userId is the only pair.
        return getUriBase() + "pet/vipTypeApply/getVipTypeApplyService.html?userId=" + userId;
    }

    /**
     * /pet/vipTypeApply/commitVipTypeApplyService.html?userId=&photoSrc=&vipType=&name=&tel=&cityId=&remark=
     * 提交专业认证信息
     *
     * @return
     */
    public static String applyVipUser(int userId, String photoSrc, int vipType, String name,
                                      String tel, int cityId, String remark) {
        // This adds seven pairs in a fixed order. name, tel and remark are free text appended
        // unencoded, so a '#' in them would start a URL fragment and cut off everything after it.
        return getUriBase() + "pet/vipTypeApply/commitVipTypeApplyService.html?userId=" + userId +
                "&photoSrc=" + photoSrc + "&vipType=" + vipType + "&name=" + name + "&tel=" + tel +
                "&cityId=" + cityId + "&remark=" + remark;
    }

    /**
     * 获取发现城市列表
     * /pet/cityExplore/cityExploreListService.html?curPage=(Get)
     *
     * @return
     */
    public static String cityRecommentList(int curPage) {
        // curPage is the only pair.
        return getUriBase() + "pet/cityExplore/cityExploreListService.html?curPage=" + curPage;
    }

    /**
     * 获取第一个推荐
     * /pet/cityExplore/cityExploreDetailService.html?userId=&id=&uuid=(Get)
     *
     * @param userId
     * @param id
     * @param uuid
     * @return
     */
    public static String cityFirstRecommend(int userId, int id, String uuid) {
        // userId, id and uuid are appended in parameter order.
        return getUriBase() + "pet/cityExplore/cityExploreDetailService.html?userId=" + userId + "&id=" + id + "&uuid=" + uuid;
    }

    /**
     * 获取城市文章列表
     * /pet/cityExplore/cityExploreNewsService.html?id=&curPage=(Get)
     *
     * @param cityId
     * @param curPage
     * @return
     */
    public static String cityArticleList(int cityId, int curPage) {
        // cityId is sent under the key id.
        return getUriBase() + "pet/cityExplore/cityExploreNewsService.html?id=" + cityId + "&curPage=" + curPage;
    }

    /**
     * 获取每日任务
     * /pet/integration/detail.html?userId=(Get)
     *
     * @param userId
     * @return
     */
    public static String getDailyTask(int userId) {
        // userId is the only pair.
        return getUriBase() + "pet/integration/detail.html?userId=" + userId;
    }

    /**
     * /pet/member/user/detail.html?userId=
     * 获取我的特权
     * @param userId
     * @return
     */
    public static String myPrivilege(int userId) {
        // userId is the only pair, under member/user.
        return getUriBase() + "pet/member/user/detail.html?userId=" + userId;
    }

    /**
     * 获取文章详情
     * /pet/cityExplore/cityExploreNewsDetailService.html?userId=&id=(Get)
     *
     * @param userId
     * @param id
     * @return
     */
    public static String articleDetail(int userId, String id) {
        // The id is a String here. articleDetail(int, int) near the end converts a number with
        // String.valueOf and lands here.
        return getUriBase() + "pet/cityExplore/cityExploreNewsDetailService.html?userId=" + userId + "&id=" + id;
    }

    /**
     * 分享城市第一个推荐
     * pet/views/city/explore/share.jsp?userId=&id=
     *
     * @param userId
     * @param id
     * @return
     */
    public static String shareCity(int userId, int id) {
        // This is a .jsp share page with userId then id.
        return getUriBase() + "pet/views/city/explore/share.jsp?userId=" + userId + "&id=" + id;
    }

    /**
     * 收藏商家
     * /pet/merchantCollect/addCollectService.html?merchantId=&userId=
     *
     * @param merchantId
     * @param userId
     * @return
     */
    public static String getCollectMerchant(int merchantId, int userId) {
        // merchantId comes first, then userId.
        return getUriBase() + "pet/merchantCollect/addCollectService.html?merchantId=" +
                merchantId + "&userId=" + userId;
    }

    /**
     * 取消收藏商家
     * pet/merchantCollect/cancelCollectService.html?merchantId=&userId=
     *
     * @param merchantId
     * @param userId
     * @return
     */
    public static String getCancelCollectMerchant(int merchantId, int userId) {
        // This has the same pair set as getCollectMerchant, on cancelCollectService.
        return getUriBase() + "pet/merchantCollect/cancelCollectService.html?merchantId=" +
                merchantId + "&userId=" + userId;
    }

    /**
     * /pet/newsCollect/newsCollectService.html?userId=&curPage=
     *
     * @param userId
     * @param curPage
     * @return
     */
    public static String collectNewsList(int userId, int curPage) {
        // getCollectArticles near the end forwards here.
        return getUriBase() + "pet/newsCollect/newsCollectService.html?userId=" + userId + "&curPage=" + curPage;
    }

    /**
     * pet/merchantCollect/merchantCollectService.html?userId=&curPage=&latitude=&longitude=(get)
     *
     * @param userId
     * @param curPage
     * @param latitude
     * @param longitude
     * @return
     */
    public static String getCollectMerchants(int userId, int curPage, float latitude, float longitude) {
        // This uses full latitude and longitude keys, rendered by Float.toString.
        return getUriBase() + "pet/merchantCollect/merchantCollectService.html?userId=" +
                userId + "&curPage=" + curPage + "&latitude=" + latitude + "&longitude=" + longitude;
    }

    /**
     * 获取所有的狗的更新时间
     * pet/dogs/dogStatusService.html(GET)
     *
     * @return
     */
    public static String getAllDogUpdateTime() {
        // This is a fixed path with no query.
        return getUriBase() + "pet/dogs/dogStatusService.html";
    }

    /**
     * 开始遛狗
     * /pet/walkdogWalk/beginWalkService.html?userId=&lat=&lng=(get)
     *
     * @param userId
     * @param lat
     * @param lng
     * @return
     */
    public static String startWalkDog(int userId, float lat, float lng) {
        // The floats are rendered by Float.toString. For example, lat 30.25f and lng 120.5f appear
        // as "lat=30.25&lng=120.5".
        return getUriBase() + "pet/walkdogWalk/beginWalkService.html?userId=" +
                userId + "&lat=" + lat + "&lng=" + lng;
    }

    /**
     * 位置分享
     * /pet/walkdogLogs/updateWalkdogService.html?id=&lat=&lng=&distance=&type=
     *
     * @param id
     * @param lat
     * @param lng
     * @param diatance
     * @return
     */
    public static String uploadLocation(int id, float lat, float lng, float diatance) {
        // type=1 is fixed after distance. The float distance uses Float.toString, so 1500f appears
        // as "1500.0".
        return getUriBase() + "pet/walkdogLogs/updateWalkdogService.html?id=" + id + "&lat=" + lat + "&lng=" + lng +
                "&distance=" + diatance + "&type=1";
    }


    /**
     * 结束遛狗
     * /pet/walkdogLogs/finshWalkdogService.html?id=&lat=&lng=&distance=&type=
     *
     * @param id
     * @param lat
     * @param lng
     * @param diatance
     * @return
     */
    public static String stopWalkDog(int id, float lat, float lng, float diatance) {
        // This has the same pairs as uploadLocation, on the finish path, with type=1 fixed.
        return getUriBase() + "pet/walkdogLogs/finshWalkdogService.html?id=" + id + "&lat=" +
                lat + "&lng=" + lng + "&distance=" + diatance + "&type=1";
    }

    /**
     * 遛狗记录
     * /pet/walkdogWalk/walkdogWalkDayListService.html?userId=&curPage=
     *
     * @param userId
     * @param curPage
     * @return
     */
    public static String getWalkRecord(int userId, int curPage) {
        // userId then curPage.
        return getUriBase() + "pet/walkdogWalk/walkdogWalkDayListService.html?userId=" + userId +
                "&curPage=" + curPage;
    }

    /**
     * 遛狗排行
     * /pet/walkdogWalk/dayRankService.html?userId=&longTime=&type=
     *
     * @param userId
     * @param longTime
     * @param type
     * @return
     */
    public static String getWalkRanking(int userId, long longTime, int type) {
        // longTime is a long rendered in decimal; its unit passes through unchanged.
        return getUriBase() + "pet/walkdogWalk/dayRankService.html?userId=" + userId +
                "&longTime=" + longTime + "&type=" + type;
    }

    /**
     * 获取遛狗信息
     * /pet/walkdogWalk/walkdogWalkDetailService.html?id=(GET)
     *
     * @param id
     * @return
     */
    public static String getWalkDogDetail(int id) {
        // id is the only pair.
        return getUriBase() + "pet/walkdogWalk/walkdogWalkDetailService.html?id=" + id;
    }

    /**
     * 获取附近遛狗伙伴列表
     * /pet/walkdogWalk/aroundWalkService.html?userId=&lat=&lng=(GET)
     *
     * @param userId
     * @param lat
     * @param lng
     * @return
     */
    public static String getWalkUserList(int userId, float lat, float lng) {
        // userId, lat, lng. The four-argument overload below adds one more pair.
        return getUriBase() + "pet/walkdogWalk/aroundWalkService.html?userId=" +
                userId + "&lat=" + lat + "&lng=" + lng;
    }

    /**
     * This extends the three-argument pairs with a float sent under the key diatance. The walk-log
     * methods above send their float under distance, so each key must stay as the server reads it.
     */
    public static String getWalkUserList(int userId, float lat, float lng, float diatance) {
        return getUriBase() + "pet/walkdogWalk/aroundWalkService.html?userId=" +
                userId + "&lat=" + lat + "&lng=" + lng + "&diatance=" + diatance;
    }

    /**
     * 遛狗玩家信息
     * /pet/userSearch/walkUserService.html?userId=&targetUserId=(Get)
     *
     * @param userId
     * @param targetUserId
     * @return
     */
    public static String getWalkUserDetail(int userId, String targetUserId) {
        // userId is an int and targetUserId a String.
        return getUriBase() + "pet/userSearch/walkUserService.html?userId=" + userId + "&targetUserId=" + targetUserId;
    }

    /**
     * 分享遛狗成绩
     * /pet/walkdogLogs/share.html?id=(Get)
     *
     * @param id
     * @return
     */
    public static String shareWalkDogScore(int id) {
        // id is the only pair.
        return getUriBase() + "pet/walkdogLogs/share.html?id=" + id;
    }

    /**
     * 分享遛狗排行
     * /pet/views/share/share_walkdog_ranklist.jsp?userId=&longTime=&type=(GET)
     *
     * @param userId
     * @param longTime
     * @param type
     * @return
     */
    public static String shareWalkDogRanking(int userId, long longTime, int type) {
        // This is a .jsp share page with userId, longTime and type in that order.
        return getUriBase() + "pet/views/share/share_walkdog_ranklist.jsp?userId=" + userId +
                "&longTime=" + longTime + "&type=" + type;
    }

    /**
     * 上传位置，不需要返回结果
     * /pet/walkdogUser/updateWalkUserService.html?userId=&lat=&lng=
     *
     * @param userId
     * @param lat
     * @param lng
     * @return
     */
    public static String uploadLocationNoRes(int userId, float lat, float lng) {
        // userId, lat and lng go to walkdogUser rather than walkdogWalk.
        return getUriBase() + "pet/walkdogUser/updateWalkUserService.html?userId=" + userId +
                "&lat=" + lat + "&lng=" + lng;
    }

    /**
     * 圈子里的好友列表
     * /pet/userSearch/recommendUserService.html?userId=
     *
     * @param userId
     * @return
     */
    public static String getFriendsList(int userId) {
        // userId is the only pair.
        return getUriBase() + "pet/userSearch/recommendUserService.html?userId=" + userId;
    }

    // 地址相关接口
    /**
     * 地址列表
     * /pet/userAddress/getAddressListService.html?userId=
     *
     * @param userId
     * @return
     */
    public static String getAddressList(int userId) {
        // userId is the only pair.
        return getUriBase() + "pet/userAddress/getAddressListService.html?userId="
                + userId;
    }

    /**
     * 默认地址
     * /pet/userAddress/getDefultAddressService.html?userId=(Get)
     *
     * @param userId
     * @return
     */
    public static String getDefaultAddress(int userId) {
        // The path segment is spelled getDefultAddressService as the route is written.
        return getUriBase() + "pet/userAddress/getDefultAddressService.html?userId="
                + userId;
    }

    /**
     * 地址详情
     * /pet/userAddress/getAddressDetailService.html?userId=&id=
     *
     * @param userId
     * @return
     */
    public static String getAddressDetail(int userId, int id) {
        // userId then id.
        return getUriBase() + "pet/userAddress/getAddressDetailService.html?userId="
                + userId + "&id=" + id;
    }

    /**
     * 添加地址
     * /pet/userAddress/addAddressService.html
     *
     * @return
     */
    public static String addAddress() {
        // This is a fixed path with no query; the address fields go in the caller's request.
        return getUriBase() + "pet/userAddress/addAddressService.html";
    }

    /**
     * 编辑地址
     * /pet/userAddress/editAddressService.html
     *
     * @return
     */
    public static String editAddress() {
        // This is a fixed path with no query.
        return getUriBase() + "pet/userAddress/editAddressService.html";
    }

    /**
     * 删除地址
     * /pet/userAddress/deleteAddressService.html?userId=&id=
     *
     * @param userId
     * @param id
     * @return
     */
    public static String deleteAddress(int userId, int id) {
        // userId then id.
        return getUriBase() + "pet/userAddress/deleteAddressService.html?userId="
                + userId + "&id=" + id;
    }

    /**
     * 获取三级联动地址URL
     *
     * @return
     */
    public static String downloadThreeLevelAddressUrl() {
        // This is a fixed absolute address on another host; neither server.url nor
        // SERVER_DOMAIN_RELEASE affects it.
        return "http://assets.appserver.example/topic/address.txt";
    }

    /**
     * The query leads with the fixed pair os=2, then userId.
     */
    public static String petBaoDianTypeList(int userId) {
        return getUriBase() + "pet/baodianType/getBaodianTypeList.html?os=2&userId=" + userId;
    }

    /**
     * 获取宝典列表
     *
     * @return
     */
    public static String petBaoDianList(int typeId, String searchKey, int userId) {
        // os=2 is fixed first. searchKey sits between typeId and userId unencoded, so a null key
        // becomes the text null.
        return getUriBase() + "pet/baodianSubject/getBaodianSubjectList.html?os=2&typeId=" + typeId + "&searchKey=" + searchKey + "&userId=" + userId;
    }

    /**
     * 宝典
     *
     * @param id
     * @param userId
     * @return
     */
    public static String petBaoDianDetail(int id, int userId) {
        // This is the int id form. The String overload below produces the same path and pair
        // order.
        return getUriBase() + "pet/baodianSubject/openNewsService.html?os=2&id=" + id + "&userId=" + userId;
    }

    /**
     * This is the String-id twin of the int overload above. An id of "12" and an id of 12 yield
     * identical URLs.
     */
    public static String petBaoDianDetail(String id, int userId) {
        return getUriBase() + "pet/baodianSubject/openNewsService.html?os=2&id=" + id + "&userId=" + userId;
    }

    /**
     * 钱包首页
     *
     * @param userId
     * @return
     */
    public static String walletHomeService(int userId) {
        // userId is the only pair.
        return getUriBase() + "pet/walletDetails/walletService.html?userId=" + userId;
    }

    /**
     * 验证服务
     *
     * @param userId
     * @param type
     * @return
     */
    public static String walletValidateService(int userId, int type) {
        // userId then type.
        return getUriBase() + "pet/walletDetails/walletAllowService.html?userId=" + userId + "&type=" + type;
    }

    /**
     * 捆绑手机号码
     *
     * @param userId
     * @param phone
     * @param smsCode
     * @return
     */
    public static String bindingPhoneService(int userId, String phone, String smsCode) {
        // The pairs are userId, phone, smsCode; phone and smsCode are appended raw.
        return getUriBase() + "pet/userPhoneLogs/bindingPhoneService.html?userId=" + userId + "&phone=" + phone + "&smsCode=" + smsCode;
    }

    /**
     * 设置支付密码
     * userId、password 随请求体提交, 不放在地址里
     *
     * @return
     */
    public static String setPswService() {
        // This is a fixed path with no query.
        return getUriBase() + "pet/walletPassword/setPasswordService.html";
    }

    /**
     * 充值订单
     *
     * @return
     */
    public static String rechargeOrderService() {
        // This is a fixed path with no query; the order details go in the caller's request.
        return getUriBase() + "pet/walletOrder/commitOrderService.html";
    }

    /**
     * 充值回调
     *
     * @return
     */
    public static String rechargeNotifyZFB() {
        // This is built from the base, so server.url moves it along with the other paths.
        return getUriBase() + "pet/walletOrder/notify.html";
    }

    /**
     * 充值状态
     *
     * @param orderCode
     * @return
     */
    public static String rechargeOrderStatus(String orderCode) {
        // orderCode is the only pair.
        return getUriBase() + "pet/walletOrder/orderPaymentService.html?orderCode=" + orderCode;
    }

    /**
     * 验证密码
     * userId、password 随请求体提交, 不放在地址里
     *
     * @return
     */
    public static String validatePsw() {
        // This is a fixed path with no query.
        return getUriBase() + "pet/walletPassword/checkPasswordService.html";
    }

    /**
     * 微信授权
     * https://api.weixin.qq.com/sns/oauth2/access_token
     *
     * @return
     */
    public static String wxAuthorization() {
        // This is a fixed external endpoint with no query. The caller must add every parameter,
        // and server.url has no effect on it.
        return "https://api.weixin.qq.com/sns/oauth2/access_token";
    }

    /**
     * 获取微信用户信息
     * https://api.weixin.qq.com/sns/userinfo
     *
     * @return
     */
    public static String wxUserInfo() {
        // This is a fixed external endpoint with no query, like wxAuthorization.
        return "https://api.weixin.qq.com/sns/userinfo";
    }

    /**
     * 钱包详情列表
     *
     * @param userId
     * @param page
     * @return
     */
    public static String walletDetailList(int userId, int page) {
        // The page parameter is sent as curPage.
        return getUriBase() + "pet/walletDetails/walletDetailListService.html?userId=" + userId + "&curPage=" + page;
    }

    /**
     * 钱包详情
     *
     * @param userId
     * @param id
     * @return
     */
    public static String walletDetail(int userId, int id) {
        // userId then id.
        return getUriBase() + "pet/walletOrder/orderDetailService.html?userId=" + userId + "&id=" + id;
    }


    /**
     * 小额支付判断
     *
     * @param userId
     * @param merchantId
     * @return
     */
    public static String smallChangePayValidate(int userId, int merchantId) {
        // userId then merchantId.
        return getUriBase() + "pet/merchantOrder/enterBuyService.html?userId=" + userId + "&merchantId=" + merchantId;
    }

    /**
     * 小额支付订单
     * /pet/merchantOrder/commitOrderService.html?os=AZ&userId=&merchantId=&amount=(Get)
     *
     * @param userId
     * @param merchantId
     * @param amount
     * @return
     */
    public static String smallChangeOrder(int userId, int merchantId, float amount) {
        // os=AZ is fixed first. amount is a float rendered by Float.toString, so 100f gives
        // "amount=100.0" and 9.9f gives "amount=9.9".
        return getUriBase() + "pet/merchantOrder/commitOrderService.html?os=AZ&userId=" + userId +
                "&merchantId=" + merchantId + "&amount=" + amount;
    }

    /**
     * 小额支付状态查询
     * pet/merchantOrder/searchOrderService.html?orderCode=
     *
     * @param orderCode
     * @return
     */
    public static String smallChangeOrderRes(String orderCode) {
        // orderCode is the only pair.
        return getUriBase() + "pet/merchantOrder/searchOrderService.html?orderCode=" + orderCode;
    }

    /**
     * 小额支付提交订单
     * pet/walletOrder/pay.html
     *
     * @return
     */
    public static String smallChangePay() {
        // This is a fixed path with no query, under walletOrder.
        return getUriBase() + "pet/walletOrder/pay.html";
    }

    /**
     * 限时优惠首页
     * pet/eSubject/buyListService.html?curPage=&type=(Get)
     *
     * @param curPage
     * @param type
     * @return
     */
    public static String limitEnjouHome(int curPage, int type) {
        // curPage then type.
        return getUriBase() + "pet/eSubject/buyListService.html?curPage=" + curPage + "&type=" + type;
    }

    /**
     * 限时优惠详情
     * pet/eSubject/buyDetailService.html?id=(Get)
     *
     * @param id
     * @return
     */
    public static String limitEnjoyDetail(int id) {
        // id is the only pair.
        return getUriBase() + "pet/eSubject/buyDetailService.html?id=" + id;
    }

    /**
     * 分享限时优惠
     * pet/views/share/share_xianshi.jsp?id=
     *
     * @param id
     * @return
     */
    public static String shareLimitEnjoyDetail(int id) {
        // This is a .jsp share page with id.
        return getUriBase() + "pet/views/share/share_xianshi.jsp?id=" + id;
    }

    /**
     * 获取捆绑的手机号码
     * /pet/userPhoneLogs/getPhoneService.html?userId=
     *
     * @param userId
     * @return
     */
    public static String getBindPhone(int userId) {
        // userId is the only pair.
        return getUriBase() + "pet/userPhoneLogs/getPhoneService.html?userId=" + userId;
    }

    /**
     * 提交团购折扣订单
     * pet/eBuy/commitGroupEOrderService.html
     *
     * @return
     */
    public static String submitLimitEnjoyOrder() {
        // This is a fixed path with no query.
        return getUriBase() + "pet/eBuy/commitGroupEOrderService.html";
    }

    /**
     * 团购折扣订单详情
     * pet/eBuy/groupEOrderDetailService.html?orderCode=
     *
     * @param orderCode
     * @return
     */
    public static String limitEnjoyOrderInfo(String orderCode) {
        // orderCode is the only pair.
        return getUriBase() + "pet/eBuy/groupEOrderDetailService.html?orderCode=" + orderCode;
    }

    /**
     * 钱包介绍
     *
     * @return
     */
    public static String walletExplainUrl() {
        // This is a fixed absolute address, independent of server.url and of the port in
        // SERVER_DOMAIN_RELEASE.
        return "http://www.appserver.example/deal/yuedeal.html";
    }

    /**
     * 积分介绍
     *
     * @return
     */
    public static String integralExplainUrl() {
        // This is a fixed absolute address on the same host as walletExplainUrl.
        return "http://www.appserver.example/deal/jfczdeal.html";
    }

    /**
     * 验证手机验证码
     * pet/walletPassword/checkSmsService.html?userId=&smsCode=
     *
     * @param userId
     * @param smsCode
     * @return
     */
    public static String walletPhoneValidate(int userId, String smsCode) {
        // userId then smsCode.
        return getUriBase() + "pet/walletPassword/checkSmsService.html?userId=" + userId + "&smsCode=" + smsCode;
    }

    /**
     * 设置新密码
     * pet/walletPassword/changeSmsService.html
     * userId、password、passcard 随请求体提交, 不放在地址里
     *
     * @return
     */
    public static String setNewPsw() {
        // This is a fixed path with no query.
        return getUriBase() + "pet/walletPassword/changeSmsService.html";
    }

    /**
     * 更多用户信息
     *
     * @param userId
     * @return
     */
    public static String moreUserInfo(int userId) {
        // userId is the only pair.
        return getUriBase() + "pet/systemSetting/systemDataService.html?userId=" + userId;
    }

    /**
     * 获取推荐请求地址
     * PetDog/service/PanicService?os=android&method=pushApp&idfa=
     *
     * @param phoneImei
     * @return
     */
    public static String recommendUrl(String phoneImei) {
        // This is an absolute address on port 8080 with a different path root, PetDog/service. The
        // phoneImei parameter is sent as idfa, after the fixed os and method pairs.
        return "http://www.appserver.example:8080/PetDog/service/PanicService?" +
                        "os=android&method=pushApp&idfa=" + phoneImei;
    }

    /**
     * 主题折扣评论
     * pet/eComment/eCommentGroupListService.html?subjectId=&curPage=(get)
     *
     * @param subjectId
     * @param curPage
     * @return
     */
    public static String discountOrderCommentList(int subjectId, int curPage) {
        // subjectId then curPage.
        return getUriBase() + "pet/eComment/eCommentGroupListService.html?subjectId=" +
                subjectId + "&curPage=" + curPage;
    }

    /**
     * 解绑电话
     * pet/userPhoneLogs/unbundlingService.html?userId=&phone=
     *
     * @param userId
     * @param phone
     * @return
     */
    public static String unBindPhone(int userId, String phone) {
        // userId then phone.
        return getUriBase() + "pet/userPhoneLogs/unbundlingService.html?userId=" + userId + "&phone=" + phone;
    }

    /**
     * 活动搜索关键字
     * /pet/juhuiSearch/searchHomeService.html
     *
     * @return
     */
    public static String actSearchKeys() {
        // This is a fixed path with no query.
        return getUriBase() + "pet/juhuiSearch/searchHomeService.html";
    }

    /**
     * 充值金额
     *
     * @return
     */
    public static String rechargeMoneySelList() {
        // This is a fixed path with no query.
        return getUriBase() + "pet/walletAmount/walletAmountListService.html";
    }

    /**
     * 充值金币数目
     *
     * @return
     */
    public static String rechargeIntegralSelList() {
        // This is a fixed path with no query.
        return getUriBase() + "pet/walletIntegral/walletIntegralListService.html";
    }

    /**
     * 充值积分详情
     * pet/walletIntegralDetails/walletIntegralDetailListService.html?userId=&curPage=
     *
     * @param userId
     * @param page
     * @return
     */
    public static String integralDetailList(int userId, int page) {
        // The page parameter is sent as curPage.
        return getUriBase() + "pet/walletIntegralDetails/walletIntegralDetailListService.html?userId=" + userId + "&curPage=" + page;
    }

    /**
     * 积分交易详情
     * pet/walletOrder/orderIntegralDetailService.html?userId=&id=
     *
     * @param userId
     * @return
     */
    public static String integralDetail(int userId, int id) {
        // userId then id.
        return getUriBase() + "pet/walletOrder/orderIntegralDetailService.html?userId=" + userId + "&id=" + id;
    }

    /**
     * 获取商家筛选后当前城市信息
     * pet/domain/domainCityStatusService.html?type=1&cityId=
     */
    public static String merchantFilterUpdateInfo(String cityId) {
        // type=1 is fixed ahead of cityId. getCheckMerchantFilter near the end returns this same
        // String.
        return getUriBase() + "pet/domain/domainCityStatusService.html?type=1&cityId=" + cityId;
    }

    /**
     * 商家报错
     * pet/merchant/merchantReportService.html?userId=&merchantId=&reportType=
     */
    public static String reportErrorMerchant(int userId, String merchantId, int reportType) {
        // merchantId is a String between userId and reportType.
        return getUriBase() + "pet/merchant/merchantReportService.html?userId=" + userId + "&merchantId=" + merchantId +
                "&reportType=" + reportType;
    }

    /**
     * /pet/search/searchHomeService.html(GET)
     * 首页搜索关键字
     * @return
     */
    public static String homeSearch() {
        // This is a fixed path with no query.
        return getUriBase() + "pet/search/searchHomeService.html";
    }

    /**
     * 获取游记列表
     * /pet/travels/travelsListService.html?userId=&curPage=&type=(Get)
     *
     * @param userId
     * @param type
     * @return
     */
    public static String travelNotesList(String userId, int curPage, int type) {
        // userId is a String here; curPage and type follow.
        return getUriBase() + "pet/travels/travelsListService.html?userId=" + userId + "&curPage=" + curPage + "&type=" + type;
    }

    /**
     * /pet/travels/createTravelsService.html?userId=&title=&outmeetId=
     * 创建游记
     *
     * @return
     */
    public static String createTravelNotes(int userId, String title, String outMeetId) {
        // outMeetId is sent as outmeetId, with a lowercase m. title is appended raw.
        return getUriBase() + "pet/travels/createTravelsService.html?userId=" + userId + "&title=" + title +
                "&outmeetId=" + outMeetId;
    }

    /**
     * 上传游记
     * /pet/travels/synchroJsonTravelsService.html(POST)
     *
     * @return
     */
    public static String commitTravelNotes() {
        // This is a fixed path with no query.
        return getUriBase() + "pet/travels/synchroJsonTravelsService.html";
    }

    /**
     * 游记详情
     * /pet/travels/travelsDetailService.html?id=&userId=(Get)
     *
     * @param id
     * @param userId
     * @return
     */
    public static String travelNotesDetail(int id, int userId) {
        // id then userId.
        return getUriBase() + "pet/travels/travelsDetailService.html?id=" + id + "&userId=" + userId;
    }

    /**
     * 通过关键字搜索商家（游记）
     * pet/travels/travelsMerchantService.html?curPage=&key=(Get)
     *
     * @param curPage
     * @param key
     * @return
     */
    public static String searchTravelsMerchant(int curPage, String key) {
        // curPage then key.
        return getUriBase() + "pet/travels/travelsMerchantService.html?curPage=" + curPage + "&key=" + key;
    }

    /**
     * 删除游记
     * pet/travels/deleteTravelsService.html?userId=&id=(Get)
     *
     * @param userId
     * @param id
     * @return
     */
    public static String deleteTravels(int userId, int id) {
        // userId then id.
        return getUriBase() + "pet/travels/deleteTravelsService.html?userId=" + userId + "&id=" + id;
    }

    /**
     * 分享游记
     * pet/views/share/share_youji.jsp?id=(Get)
     *
     * @param id
     * @return
     */
    public static String travelsShare(int id) {
        // This is a .jsp share page with id.
        return getUriBase() + "pet/views/share/share_youji.jsp?id=" + id;
    }

    /**
     * /pet/travelsReport/commitReportService.html?userId=&travelsId=&content=(Get)
     * 举报游记
     *
     * @param id
     * @param juBaoId
     * @param content
     * @return
     */
    public static String travelsReport(int id, int juBaoId, String content) {
        // id is sent as userId and juBaoId as travelsId, followed by content.
        return getUriBase() + "pet/travelsReport/commitReportService.html?&userId=" + id +
                "&travelsId=" + juBaoId + "&content=" + content;
    }

    /**
     * /pet/travelsCollect/addCollectService.html?userId=&travelsId=(Get)
     * 游记收藏
     *
     * @param userId
     * @param travelsId
     * @return
     */
    public static String collectTravels(int userId, int travelsId) {
        // userId then travelsId.
        return getUriBase() + "pet/travelsCollect/addCollectService.html?userId=" + userId + "&travelsId=" + travelsId;
    }

    /**
     * 游记取消收藏
     * /pet/travelsCollect/cancelCollectService.html?userId=&travelsId=(Get)
     *
     * @param userId
     * @param travelsId
     * @return
     */
    public static String cancelCollectTravels(int userId, int travelsId) {
        // This has the same pair set as collectTravels, on cancelCollectService.
        return getUriBase() + "pet/travelsCollect/cancelCollectService.html?" +
                "userId=" + userId + "&travelsId=" + travelsId;
    }

    /**
     * 游记取消点赞
     * /pet/travelsAgree/cancelAgreeService.html?userId=&travelsId=(Get)
     *
     * @param userId
     * @param travelsId
     * @return
     */
    public static String cancelZaTravels(int userId, int travelsId) {
        // userId then travelsId.
        return getUriBase() + "pet/travelsAgree/cancelAgreeService.html?" +
                "userId=" + userId + "&travelsId=" + travelsId;
    }

    /**
     * 游记点赞
     * /pet/travelsAgree/commitAgreeService.html?userId=&travelsId=(Get)
     *
     * @param userId
     * @param travelsId
     * @return
     */
    public static String zanTravels(int userId, int travelsId) {
        // This has the same pair set as cancelZaTravels, on commitAgreeService.
        return getUriBase() + "pet/travelsAgree/commitAgreeService.html?" +
                "userId=" + userId + "&travelsId=" + travelsId;
    }

    /**
     * 游记评论列表
     * /pet/travelsComment/commentListService.html?curPage=&travelsId=(Get)
     *
     * @param curPage
     * @param travelsId
     * @return
     */
    public static String travelsCommentList(int curPage, int travelsId) {
        // curPage comes before travelsId, matching the parameter order.
        return getUriBase() + "pet/travelsComment/commentListService.html?" +
                "curPage=" + curPage + "&travelsId=" + travelsId;
    }

    /**
     * 评论游记
     * /pet/travelsComment/commitCommentService.html?userId=&travelsId=&commentId=&content=(Get)
     *
     * @param userId
     * @param travelsId
     * @param commentId
     * @param content
     * @return
     */
    public static String commentTravels(int userId, int travelsId, int commentId, String content) {
        // commentId sits between travelsId and content; content goes last and unencoded.
        return getUriBase() + "pet/travelsComment/commitCommentService.html?" +
                "userId=" + userId + "&travelsId=" + travelsId + "&commentId=" + commentId + "&content=" + content;
    }


    /**
     * 收藏游记列表
     * /pet/travelsCollect/collectListService.html?userId=&curPage=(Get)
     *
     * @param userId
     * @param curPage
     * @return
     */
    public static String collectTravelsList(int userId, int curPage) {
        // userId then curPage.
        return getUriBase() + "pet/travelsCollect/collectListService.html?" +
                "userId=" + userId + "&curPage=" + curPage;
    }

    /**
     * 获取商品列表
     * pet/goods/goodsListFFZService.html?typeIds=&subtypeIds=&storeIds=&curPage=&sort=&userId=&warehouseId=
     *
     * @param typeIds
     * @param subtypeIds
     * @param storeIds
     * @param curPage
     * @param sort
     * @return
     */
    public static String goodsList(int userId, String typeIds, String subtypeIds, String storeIds,
                                   int curPage, int sort, int warehouseId) {
        // typeIds, subtypeIds and storeIds each carry a caller-joined list in one value, and
        // warehouseId comes last. discountGoodsList, designerGoodsList and both searchGoodsList
        // overloads use this same path with other pair sets.
        return getUriBase() + "pet/goods/goodsListFFZService.html?typeIds=" + typeIds + "&subtypeIds="
                + subtypeIds + "&storeIds=" + storeIds + "&curPage=" + curPage + "&sort=" + sort +
                "&userId=" + userId + "&warehouseId=" + warehouseId;
    }

    /**
     * 获取折扣商品列表
     *
     * @param requestParams
     * @param curPage
     * @return
     */
    public static String discountGoodsList(String requestParams, int curPage) {
        // requestParams must be ready-made pairs with no leading '?' or trailing '&', because this
        // method adds '?' before it and "&curPage=" after it. Example: "typeIds=3&sort=1" with
        // curPage 2 gives "...goodsListFFZService.html?typeIds=3&sort=1&curPage=2".
        return getUriBase() + "pet/goods/goodsListFFZService.html?" + requestParams + "&curPage=" + curPage;
    }

    /**
     * 获取品牌商店列表
     * pet/goodsstore/storeListService.html?storeType=
     *
     * @return
     */
    public static String brandList(int storeType) {
        // storeType is the only pair.
        return getUriBase() + "pet/goodsstore/storeListService.html?storeType=" + storeType;
    }


    /**
     * 获取设计师故事
     * /pet/goodsstore/storeDetailsService.html?userId=&id=
     *
     * @return
     */
    public static String designerStory(int userId, String id) {
        // userId then id.
        return getUriBase() + "pet/goodsstore/storeDetailsService.html?userId=" + userId + "&id=" + id;
    }

    /**
     * 品牌商品列表
     * pet/goods/goodsListFFZService.html?storeId=&curPage=
     *
     * @return
     */
    public static String designerGoodsList(String storeId, int curPage) {
        // This sends storeId in the singular, while goodsList sends storeIds.
        return getUriBase() + "pet/goods/goodsListFFZService.html?storeId=" + storeId + "&curPage=" + curPage;
    }

    /**
     * 商城推荐
     * /pet/goodsHome/470/goodsHomeService.html?userId=&curPage=
     *
     * @param userId
     * @param curPage
     * @return
     */
    public static String shopRecommend(int userId, int curPage) {
        // 470 is a literal path segment, not a value.
        return getUriBase() + "pet/goodsHome/470/goodsHomeService.html?userId=" + userId + "&curPage=" + curPage;
    }

    /**
     * /pet/goodsType/typeListService.html
     * 获取商品分类
     *
     * @return
     */
    public static String goodsAllTypes() {
        // This is a fixed path with no query.
        return getUriBase() + "pet/goodsType/typeListService.html";
    }

    /**
     * /pet/goodsReportsAgree/commitAgreeService.html?reportsId=&userId=
     * 动态点赞
     *
     * @param userId
     * @param reportsId
     * @return
     */
    public static String zanReports(int userId, String reportsId) {
        // reportsId comes before userId.
        return getUriBase() + "pet/goodsReportsAgree/commitAgreeService.html?reportsId=" + reportsId + "&userId=" + userId;
    }

    /**
     * /pet/goodsReportsAgree/cancelAgreeService.html?reportsId=&userId=
     * 取消动态点赞
     *
     * @param userId
     * @param reportsId
     * @return
     */
    public static String cancelZanReports(int userId, String reportsId) {
        // This has the same pairs as zanReports, on cancelAgreeService.
        return getUriBase() + "pet/goodsReportsAgree/cancelAgreeService.html?reportsId=" + reportsId + "&userId=" + userId;
    }

    /**
     * /pet/storeFollow/addCollectService.html?storeId=&userId=
     * 收藏品牌商店
     *
     * @param userId
     * @param storeId
     * @return
     */
    public static String collectStore(int userId, String storeId) {
        // storeId then userId.
        return getUriBase() + "pet/storeFollow/addCollectService.html?storeId=" + storeId + "&userId=" + userId;
    }

    /**
     * /pet/storeFollow/cancelCollectService.html?storeId=&userId=
     * 取消收藏品牌商店
     *
     * @param userId
     * @param storeId
     * @return
     */
    public static String cancelCollectStore(int userId, String storeId) {
        // This has the same pairs as collectStore, on cancelCollectService.
        return getUriBase() + "pet/storeFollow/cancelCollectService.html?storeId=" + storeId + "&userId=" + userId;
    }

    /**
     * /pet/goodsReports/reportsListService.html?storeId=&userId=&curPage=
     * 品牌商店下动态列表
     *
     * @param userId
     * @param storeId
     * @return
     */
    public static String storeReportsList(int userId, String storeId, int curPage) {
        // This uses the same path as goodsReportsList and userReportsList; here the filter pair is
        // storeId.
        return getUriBase() + "pet/goodsReports/reportsListService.html?storeId="
                + storeId + "&userId=" + userId + "&curPage=" + curPage;
    }

    /**
     * /pet/goodsReports/reportsListService.html?goodsId=&userId=&curPage=
     * 商品详情下动态列表
     *
     * @param userId
     * @param goodsId
     * @return
     */
    public static String goodsReportsList(int userId, String goodsId, int curPage) {
        // The filter pair is goodsId.
        return getUriBase() + "pet/goodsReports/reportsListService.html?goodsId="
                + goodsId + "&userId=" + userId + "&curPage=" + curPage;
    }

    /**
     * /pet/goodsReports/reportsListService.html?hostId=&userId=&curPage=
     * 用户相关动态列表
     *
     * @param userId
     * @param hostId
     * @return
     */
    public static String userReportsList(String userId, String hostId, int curPage) {
        // The filter pair is hostId, and userId is a String here.
        return getUriBase() + "pet/goodsReports/reportsListService.html?hostId="
                + hostId + "&userId=" + userId + "&curPage=" + curPage;
    }

    /**
     * 商品详情
     * /pet/goods/goodsDetailsFFZService.html?id=&userId=
     *
     * @param userId
     * @param id
     * @return
     */
    public static String goodsDetail(int userId, String id) {
        // id then userId.
        return getUriBase() + "pet/goods/goodsDetailsFFZService.html?id=" + id + "&userId=" + userId;
    }

    /**
     * /pet/goodsCollect/addCollectService.html?userId=&goodsId=
     * 收藏商品
     *
     * @param userId
     * @param goodsId
     * @return
     */
    public static String collectGoods(int userId, String goodsId) {
        // userId then goodsId.
        return getUriBase() + "pet/goodsCollect/addCollectService.html?userId=" + userId + "&goodsId=" + goodsId;
    }

    /**
     * /pet/goodsCollect/cancelCollectService.html?userId=&goodsId=
     * 取消收藏商品
     *
     * @param userId
     * @param goodsId
     * @return
     */
    public static String cancelCollectGoods(int userId, String goodsId) {
        // This has the same pairs as collectGoods, on cancelCollectService.
        return getUriBase() + "pet/goodsCollect/cancelCollectService.html?userId=" + userId + "&goodsId=" + goodsId;
    }

    /**
     * 商城搜索关键字
     * /pet/goodsSearch/getSearchHomeService.html(get)
     *
     * @return
     */
    public static String shoppingSearchKey() {
        // This is a fixed path with no query.
        return getUriBase() + "pet/goodsSearch/getSearchHomeService.html";
    }

    /**
     * /pet/goods/goodsListFFZService.html?type=&keyWord=&curPage=&sort=
     * 搜索商品
     *
     * @param type
     * @param keyWord
     * @param curPage
     * @return
     */
    public static String searchGoodsList(int type, String keyWord, int curPage, int sort) {
        // This overload sends type and sort, while the two-argument searchGoodsList further down
        // sends only curPage and keyWord. Java picks between them by argument count.
        return getUriBase() + "pet/goods/goodsListFFZService.html?type=" + type + "&keyWord=" + keyWord + "&curPage="
                + curPage + "&sort=" + sort;
    }

    /**
     * /pet/goodsReports/reportsDetailsService.html?reportsId=&userId=
     * 动态详情
     *
     * @param userId
     * @param reportsId
     * @return
     */
    public static String reportsDetail(int userId, String reportsId) {
        // reportsId then userId.
        return getUriBase() + "pet/goodsReports/reportsDetailsService.html?reportsId=" + reportsId + "&userId=" + userId;
    }

    /**
     * /pet/goodsReportsComment/commentListService.html?reportsId=&curPage=
     * 动态评论列表
     *
     * @param reportsId
     * @param curPage
     * @return
     */
    public static String reportsCommentList(int curPage, String reportsId) {
        // reportsId is placed first in the query, although curPage is the first parameter.
        return getUriBase() + "pet/goodsReportsComment/commentListService.html?reportsId=" + reportsId + "&curPage=" + curPage;
    }

    /**
     * /pet/goodsReportsComment/commitCommentService.html?reportsId=&userId=&commentId=&content=
     * 评论动态
     *
     * @param userId
     * @param reportsId
     * @param commentId
     * @param content
     * @return
     */
    public static String commentReports(int userId, String reportsId, int commentId, String content) {
        // reportsId, userId, commentId, content; content goes last and raw.
        return getUriBase() + "pet/goodsReportsComment/commitCommentService.html?reportsId=" + reportsId + "&userId=" + userId +
                "&commentId=" + commentId + "&content=" + content;
    }

    /**
     * 添加到购物车
     * /pet/goodsCart/addGoodsCartService.html?userId=&paraId=&cartId=&count=
     *
     * @param userId
     * @param paraId
     * @param count
     * @return
     */
    public static String addCard(int userId, String paraId, int count, String cartId) {
        // cartId comes before count in the query, although count precedes cartId in the
        // parameters. Example: (6, "p1", 2, "c9") gives
        // "...addGoodsCartService.html?userId=6&paraId=p1&cartId=c9&count=2".
        return getUriBase() + "pet/goodsCart/addGoodsCartService.html?userId=" + userId + "&paraId=" + paraId +
                "&cartId=" + cartId + "&count=" + count;
    }

    /**
     * /pet/goodsPara/goodsParaListService.html?userId=&goodsId=
     *
     * @param userId
     * @param goodsId
     * @return
     */
    public static String getGoodsParams(int userId, String goodsId) {
        // userId then goodsId.
        return getUriBase() + "pet/goodsPara/goodsParaListService.html?userId=" + userId + "&goodsId=" + goodsId;
    }

    /**
     * /pet/goodsCartFFZ/goodsCartListService.html?userId=
     * 购物车参数获取
     *
     * @param userId
     * @return
     */
    public static String cardList(int userId) {
        // userId is the only pair.
        return getUriBase() + "pet/goodsCartFFZ/goodsCartListService.html?userId=" + userId;
    }

    /**
     * /pet/goodsCart/goodsCartDeleteService.html?userId=&cartIds=
     * 删除购物车
     *
     * @param userId
     * @param cartIds
     * @return
     */
    public static String deleteCard(int userId, String cartIds) {
        // cartIds carries every id in one value, joined by the caller.
        return getUriBase() + "pet/goodsCart/goodsCartDeleteService.html?userId=" + userId + "&cartIds=" + cartIds;
    }

    /**
     * 获取购物车数据
     * /pet/goodsCartFFZ/goodsCartToOrderService.html?userId=&ids=&addressId=(GET)
     *
     * @param userId
     * @return
     */
    public static String cardIdsData(int userId, String ids, String addressId) {
        // userId, ids, addressId in order.
        return getUriBase() + "pet/goodsCartFFZ/goodsCartToOrderService.html?userId=" + userId + "&ids=" + ids + "&addressId=" + addressId;
    }

    /**
     * 提交订单
     * pet/goodsOrderFFZ/commitGoodsOrderService.html
     *
     * @param userId
     * @param cartIds
     * @param addressId
     * @param remarks
     * @param couponCode
     * @return
     */
    public static String commitOrder(int userId, String cartIds, String addressId, String remarks, String couponCode) {
        // os=2 is fixed first. remarks and couponCode are free text in the query.
        return getUriBase() + "pet/goodsOrderFFZ/commitGoodsOrderService.html?os=2&userId=" + userId + "&cartIds="
                + cartIds + "&addressId=" + addressId + "&remarks=" + remarks + "&couponCode=" + couponCode;
    }

    /**
     * 获取商品订单列表
     * pet/goodsOrderFFZ/goodsOrderListService.html?userId=&paymentStatus=&curPage=
     *
     * @param userId
     * @param paymentStatus
     * @param curPage
     * @return
     */
    public static String shopOrderList(int userId, int paymentStatus, int curPage) {
        // userId, paymentStatus, curPage.
        return getUriBase() + "pet/goodsOrderFFZ/goodsOrderListService.html?userId=" + userId + "&paymentStatus=" + paymentStatus +
                "&curPage=" + curPage;
    }

    /**
     * 获取商品支付参数
     * /pet/goodsOrderFFZ/goodsPayDataService.html?payOrderCode=
     *
     * @param payOrderCode
     * @return
     */
    public static String payOrderInfo(String payOrderCode) {
        // payOrderCode is the only pair.
        return getUriBase() + "pet/goodsOrderFFZ/goodsPayDataService.html?payOrderCode=" + payOrderCode;
    }

    /**
     * 查询商品支付订单状态
     * pet/goodsOrderFFZ/goodsOrderPayResultService.html?payOrderCode=
     *
     * @param payOrderCode
     * @return
     */
    public static String selectGoodsOrderStatus(String payOrderCode) {
        // payOrderCode is the only pair.
        return getUriBase() + "pet/goodsOrderFFZ/goodsOrderPayResultService.html?payOrderCode=" + payOrderCode;
    }

    /**
     * 取消订单
     * /pet/goodsOrderFFZ/cancelGoodsOrderService.html?orderId=&userId=
     *
     * @param userId
     * @param orderId
     * @return
     */
    public static String cancelGoodsOrder(int userId, String orderId) {
        // orderId comes before userId.
        return getUriBase() + "pet/goodsOrderFFZ/cancelGoodsOrderService.html?orderId=" +
                orderId + "&userId=" + userId;
    }

    /**
     * 删除订单
     * /pet/goodsOrder/deleteGoodsOrderService.html?orderId=&userId=
     *
     * @param userId
     * @param orderId
     * @return
     */
    public static String deleteGoodsOrder(int userId, String orderId) {
        // This path is goodsOrder, not the goodsOrderFFZ used by the neighboring order methods.
        return getUriBase() + "pet/goodsOrder/deleteGoodsOrderService.html?orderId=" +
                orderId + "&userId=" + userId;
    }

    /**
     * /pet/goodsOrderFFZ/gotGoodsService.html?orderId=&userId=
     * 确认收货
     *
     * @param userId
     * @param orderId
     * @return
     */
    public static String confirmTakeGoodsOrder(int userId, String orderId) {
        // orderId then userId.
        return getUriBase() + "pet/goodsOrderFFZ/gotGoodsService.html?orderId=" +
                orderId + "&userId=" + userId;
    }

    /**
     * /pet/goodsOrderFFZ/goodsOrderDetailService.html?orderId=&userId=
     *
     * @param userId
     * @param orderId
     * @return
     */
    public static String shopOrderDetail(int userId, String orderId) {
        // orderId then userId.
        return getUriBase() + "pet/goodsOrderFFZ/goodsOrderDetailService.html?" +
                "orderId=" + orderId + "&userId=" + userId;
    }

    /**
     * /pet/goodsCartForVideo/buyNowService.html?paraId=&userId=&count=
     * 立即购买
     *
     * @param userId
     * @param paraId
     * @param count
     * @return
     */
    public static String directBuy(int userId, String paraId, int count) {
        // paraId, userId, count; buyCourseGoods further down uses the same path in a different
        // order.
        return getUriBase() + "pet/goodsCartForVideo/buyNowService.html?" +
                "paraId=" + paraId + "&userId=" + userId + "&count=" + count;
    }

    /**
     * pet/refundApply/refundApplyService.html?codeId=&userId=&cartId=(Get)
     * 申请退款信息数据
     *
     * @param userId
     * @param cartId
     * @param codeId
     * @return
     */
    public static String refundData(int userId, String cartId, String codeId) {
        // codeId comes first, then userId and cartId.
        return getUriBase() + "pet/refundApply/refundApplyService.html?codeId=" + codeId
                + "&userId=" + userId + "&cartId=" + cartId;
    }

    /**
     * pet/refundApply/commitApplyService.html(POST)
     * <p/>
     * 提交退款申请
     *
     * @return
     */
    public static String commitRefundRequest() {
        // This is a fixed path with no query.
        return getUriBase() + "pet/refundApply/commitApplyService.html";
    }

    /**
     * /pet/refundLogs/refundLogsService.html?userId=&cartId=&codeId=
     * 退款进度
     *
     * @param userId
     * @param cartId
     * @param codeId
     * @return
     */
    public static String refundProgress(int userId, String cartId, String codeId) {
        // userId, cartId, codeId.
        return getUriBase() + "pet/refundLogs/refundLogsService.html?userId=" + userId + "&cartId=" + cartId
                + "&codeId=" + codeId;
    }

    /**
     * /pet/refundApply/cancelApplyService.html?userId=&cartId=&codeId=
     * 取消退款
     *
     * @param userId
     * @param cartId
     * @param codeId
     * @return
     */
    public static String cancelRefundOrder(int userId, String cartId, String codeId) {
        // This has the same pairs as refundProgress, on cancelApplyService.
        return getUriBase() + "pet/refundApply/cancelApplyService.html?userId=" + userId + "&cartId=" + cartId
                + "&codeId=" + codeId;
    }

    /**
     * pet/goodsSend/sendCartDetailService.html?userId=&orderId=(Get)
     * 物流详情
     *
     * @param userId
     * @param orderId
     * @return
     */
    public static String orderLogisticsDetail(int userId, String orderId) {
        // userId then orderId.
        return getUriBase() + "pet/goodsSend/sendCartDetailService.html?userId=" + userId + "&orderId=" + orderId;
    }

    /**
     * 分享的商品的地址
     * pet/goods/share.html?id=
     *
     * @return
     */
    public static String goodsShareUrl(String goodsId) {
        // goodsId is sent as id.
        return getUriBase() + "pet/goods/share.html?id=" + goodsId;
    }

    /**
     * 分享的动态的地址
     * pet/goodsReports/share.html?id=
     *
     * @param reportsId
     * @return
     */
    public static String reportsShareUrl(String reportsId) {
        // reportsId is sent as id.
        return getUriBase() + "pet/goodsReports/share.html?id=" + reportsId;
    }

    /**
     * /pet/coupon/getCouponListService.html?userId=&curPage=&price=&outMeetId=
     * 获取优惠券
     *
     * @param userId
     * @param curPage
     * @param price
     * @param outMeetId
     * @return
     */
    public static String oldCouponsList(int userId, int curPage, float price, int outMeetId) {
        // price is a float, so 50f appears as "price=50.0".
        return getUriBase() + "pet/coupon/getCouponListService.html?userId=" + userId +
                "&curPage=" + curPage + "&price=" + price + "&outMeetId=" + outMeetId;
    }

    /**
     * pet/coupon/getCouponListNewService.html?userId=&curPage=&status=(get)
     * 优惠券、兑换码等
     *
     * @param userId
     * @param curPage
     * @param status
     * @return
     */
    public static String couponsList(int userId, int curPage, int status) {
        // userId, curPage, status.
        return getUriBase() + "pet/coupon/getCouponListNewService.html?userId=" + userId +
                "&curPage=" + curPage + "&status=" + status;
    }

    /**
     * /pet/goodsCartFFZ/getUsableCouponListService.html?userId=&curPage=&cartIds=&useCartIds=
     * 商城优惠券
     *
     * @param userId
     * @param curPage
     * @param cartIds
     * @return
     */
    public static String usableCouponsList(int userId, int curPage, String cartIds, String canUseCouponCartIds) {
        // canUseCouponCartIds is sent as useCartIds.
        return getUriBase() + "pet/goodsCartFFZ/getUsableCouponListService.html?userId=" + userId +
                "&curPage=" + curPage + "&cartIds=" + cartIds + "&useCartIds=" + canUseCouponCartIds;
    }

    /**
     * /pet/goodsReports/reportsCartService.html?orderId=
     * 订单包含所有的商品
     *
     * @param orderId
     * @return
     */
    public static String canReportsGoodsList(String orderId) {
        // orderId is the only pair.
        return getUriBase() + "pet/goodsReports/reportsCartService.html?orderId=" + orderId;
    }


    /**
     * /pet/goodsReports/reportsPetsService.html?userId=
     * 获取宠物列表
     *
     * @param userId
     * @return
     */
    public static String commitReportsSelUser(int userId) {
        // userId is the only pair.
        return getUriBase() + "pet/goodsReports/reportsPetsService.html?userId=" + userId;
    }


    /**
     * /pet/goodsReports/commitReportsService.html(POST)
     * 提交动态数据
     *
     * @return
     */
    public static String commitReports() {
        // This is a fixed path with no query.
        return getUriBase() + "pet/goodsReports/commitReportsService.html";
    }


    /**
     * /pet/goodsOrderMessage/orderMessageService.html?userId=&curPage=(Get)
     *
     * @param userId
     * @param page
     * @return
     */
    public static String logisticsMsg(int userId, int page) {
        // The page parameter is sent as curPage.
        return getUriBase() + "pet/goodsOrderMessage/orderMessageService.html?userId=" + userId + "&curPage=" + page;
    }

    /**
     * pet/goodsCollect/collectListService.html?userId=&curPage=(get)
     * 收藏商品列表
     *
     * @param userId
     * @param curPage
     * @return
     */
    public static String collectGoodsList(int userId, int curPage) {
        // os=Android2.4 is fixed last.
        return getUriBase() + "pet/goodsCollect/collectListService.html?userId=" +
                userId + "&curPage=" + curPage + "&os=Android2.4";
    }

    /**
     * pet/storeFollow/followListService.html?userId=&curPage=
     * 收藏品牌列表
     *
     * @param userId
     * @param curPage
     * @return
     */
    public static String collectStoreList(int userId, int curPage) {
        // os=Android2.4 is fixed last, after userId and curPage.
        return getUriBase() + "pet/storeFollow/followListService.html?" +
                "userId=" + userId + "&curPage=" + curPage + "&os=Android2.4";
    }

    /**
     * /pet/goods/goodsListFFZService.html?curPage=&keyWord=
     * 搜索商品列表
     *
     * @param curPage
     * @param key
     * @return
     */
    public static String searchGoodsList(int curPage, String key) {
        // This is the two-argument searchGoodsList, sending curPage then keyWord.
        return getUriBase() + "pet/goods/goodsListFFZService.html?" +
                "curPage=" + curPage + "&keyWord=" + key;
    }

    /**
     * 获取消息界面未读消息
     * /pet/message/getMessageHomeService.html?userId=
     *
     * @param userId
     * @return
     */
    public static String getMsgHomeUnReadNum(int userId) {
        // userId is the only pair.
        return getUriBase() + "pet/message/getMessageHomeService.html?userId=" + userId;
    }

    /**
     * 旅行订单列表
     * /pet/juhuiOrder/getOrderListService.html?userId=&curPage=(Get)
     *
     * @param userId
     * @param page
     * @return
     */
    public static String travelPartyOrderList(int userId, int page) {
        // The page parameter is sent as curPage.
        return getUriBase() + "pet/juhuiOrder/getOrderListService.html?userId=" + userId + "&curPage=" + page;
    }

    /**
     * 旅行订单详情
     * pet/juhuiOrder/getOrderDetailService.html?id=(Get)
     *
     * @param orderId
     * @return
     */
    public static String travelPartyOrderDetail(String orderId) {
        // orderId is sent as id.
        return getUriBase() + "pet/juhuiOrder/getOrderDetailService.html?id=" + orderId;
    }

    /**
     * 旅行支付订单参数
     * /pet/juhuiOrder/toPayService.html?id=(Get)
     *
     * @param orderId
     * @return
     */
    public static String travelPartyOrderPayInfo(String orderId) {
        // orderId is sent as id.
        return getUriBase() + "pet/juhuiOrder/toPayService.html?id=" + orderId;
    }

    /**
     * 获取旅行关联的游记
     * /pet/travels/travelsListService.html?curPage=&outmeetId=
     *
     * @param curPage
     * @param outmeetId
     * @return
     */
    public static String travelNotesList(int curPage, String outmeetId) {
        // This overload of travelNotesList sends curPage and outmeetId, while the other sends
        // userId, curPage and type on the same path.
        return getUriBase() + "pet/travels/travelsListService.html?curPage=" + curPage + "&outmeetId=" + outmeetId;
    }

    /**
     * /pet/juhuiConsult/commentListService.html?outmeetId=&curPage=(GET)
     *
     * @param outmeetId
     * @param curPage
     * @return
     */
    public static String travelPartyCommentList(String outmeetId, int curPage) {
        // outmeetId then curPage.
        return getUriBase() + "pet/juhuiConsult/commentListService.html?outmeetId=" +
                outmeetId + "&curPage=" +
                curPage;
    }

    /**
     * 旅行评论
     * pet/juhuiConsult/commitCommentService.html?outmeetId=&commentId=&content=&userId=(get)
     *
     * @param userId
     * @param outmeetId
     * @param commentId
     * @param content
     * @return
     */
    public static String travelPartyCommitComment(int userId, String outmeetId, int commentId, String content) {
        // outmeetId, commentId, content, userId; userId is last although it is the first
        // parameter.
        return getUriBase() + "pet/juhuiConsult/commitCommentService.html?outmeetId=" + outmeetId + "&commentId=" +
                commentId + "&content=" + content + "&userId=" + userId;
    }


    /**
     * /pet/searchTmp/searchTmpService.html?key=&curPage=
     *
     * @param curPage
     * @param key
     * @return
     */
    public static String searchContent(int curPage, String key) {
        // key comes before curPage in the query.
        return getUriBase() + "pet/searchTmp/searchTmpService.html?key=" +
                key + "&curPage=" + curPage;
    }

    /**
     * /pet/goodsCart/couponCutPriceService.html?couponCode=&sendInfo=&cartIds=(Get)
     *
     * @param couponCode
     * @param sendInfo
     * @param cartIds
     * @return
     */
    public static String getCouponCutPrice(String couponCode, String sendInfo, String cartIds) {
        // couponCode, sendInfo, cartIds; sendInfo is appended raw.
        return getUriBase() + "pet/goodsCart/couponCutPriceService.html?couponCode="
                + couponCode + "&sendInfo=" + sendInfo + "&cartIds=" + cartIds;
    }

    /**
     * /pet/outOrder/cancelOutOrderService.html?userId=&orderCode=&orderId=(GET)
     *
     * @param userId
     * @param orderCode
     * @param orderId
     * @return
     */
    public static String cancelTravelPartyOrder(long userId, String orderCode, String orderId) {
        // userId is a long and is rendered in full decimal.
        return getUriBase() + "pet/outOrder/cancelOutOrderService.html?userId="
                + userId + "&orderCode=" + orderCode + "&orderId=" + orderId;
    }

    /**
     * 获取宠物详情
     * /pet/pet/petDetailService.html?userId=&id=
     *
     * @param userId
     * @param petId
     * @return
     */
    public static String petDetail(int userId, String petId) {
        // userId then petId under the key id.
        return getUriBase() + "pet/pet/petDetailService.html?userId=" + userId +
                "&id=" + petId;
    }

    /**
     * 编辑宠物信息
     * /pet/pet/updatePetService.html
     *
     * @param editInfo 拼接好的参数
     * @return
     */
    public static String editPetInfo(String editInfo) {
        // No '?' is added here, so editInfo must begin with '?' and carry every pair. For example,
        // "?id=3&name=Dou" gives base + "pet/pet/updatePetService.html?id=3&name=Dou".
        return getUriBase() + "pet/pet/updatePetService.html" + editInfo;
    }

    /**
     * 获取宠物品种列表
     * /pet/pet/petKindService.html?petKind=
     *
     * @return
     */
    public static String petTypeList(int petKind) {
        // petKind is the only pair.
        return getUriBase() + "pet/pet/petKindService.html?petKind=" + petKind;
    }

    /**
     * 获取宠物列表
     * pet/pet/petListService.html?userId=
     *
     * @return
     */
    public static String petList(int userId) {
        // userId is the only pair.
        return getUriBase() + "pet/pet/petListService.html?userId=" + userId;
    }

    /**
     * 删除宠物信息
     * pet/pet/deletePetService.html?userId=&id=
     *
     * @param userId
     * @param id
     * @return
     */
    public static String deleteDogInfo(int userId, String id) {
        // userId then id.
        return getUriBase() + "pet/pet/deletePetService.html?userId=" + userId + "&id=" + id;
    }

    /**
     * 创建宠物信息
     * /pet/pet/addPetService.html?
     *
     * @return
     */
    public static String addDogInfo(String addPetParams) {
        // This method adds the '?', so addPetParams must not start with one. For example,
        // "name=Dou&sex=1" gives "...addPetService.html?name=Dou&sex=1", while "?name=Dou" would
        // produce "??".
        return getUriBase() + "pet/pet/addPetService.html?" + addPetParams;
    }

    /**
     * 获取宠物爱用品牌
     * /pet/brand/list.html
     *
     * @return
     */
    public static String petLoveUseBrands() {
        // This is a fixed path with no query.
        return getUriBase() + "pet/brand/list.html";
    }

    /**
     * 获取我的资料
     * /pet/user/getUserInfoService.html?userId=
     *
     * @param userId
     * @return
     */
    public static String userInfo(String userId) {
        // userId is a String and the only pair.
        return getUriBase() + "pet/user/getUserInfoService.html?" +
                "userId=" + userId;
    }

    /**
     * 注册用户
     * /pet/user/completeUserInfo.html?
     *
     * @return
     */
    public static String registerUser(String registerParams) {
        // The '?' is added here, so registerParams is a run of pairs without one, as in
        // addDogInfo.
        return getUriBase() + "pet/user/completeUserInfo.html?" + registerParams;
    }

    /**
     * /pet/user/updateUserInfo.html
     * 编辑我的资料
     */
    public static String ediUserInfo(String editInfo) {
        // No '?' is added, so editInfo must start with it, as in editPetInfo.
        return getUriBase() + "pet/user/updateUserInfo.html" + editInfo;
    }

    /**
     * /pet/goodsArrivalNotice/arrivalNoticeService.html?userId=&paraId=
     * 商品到货
     *
     * @param paramsId
     * @return
     */
    public static String addGoodsPush(int userId, String paramsId) {
        // paramsId is sent as paraId.
        return getUriBase() + "pet/goodsArrivalNotice/arrivalNoticeService.html?userId=" + userId + "&paraId=" + paramsId;
    }

    /**
     * pet/views/detail/rule.jsp
     * 邀请规则
     *
     * @return
     */
    public static String inviteRule() {
        // This is a fixed .jsp page with no query.
        return getUriBase() + "pet/views/detail/rule.jsp";
    }

    /**
     * /pet/video/share.html?id=
     *
     * @param goodsId
     * @return
     */
    public static String goodsVideoShareUrl(String goodsId) {
        // goodsId is sent as id on the video share path.
        return getUriBase() + "pet/video/share.html?id=" + goodsId;
    }


    /**
     * 清除购物车失效的商品
     * /pet/goodsCartFFZ/clearUnuseableService.html?userId=
     *
     * @param userId
     * @return
     */
    public static String clearInvalidGoods(String userId) {
        // userId is a String and the only pair.
        return getUriBase() + "pet/goodsCartFFZ/clearUnuseableService.html?userId=" + userId;
    }


    /**
     * pet/goodsCartFFZ/priceDataService.html?userId=&cartIds=
     * <p/>
     * 获取商品价格
     *
     * @param userId
     * @param cartIds
     * @return
     */
    public static String calculateCartPrice(String userId, String cartIds) {
        // userId then cartIds.
        return getUriBase() + "pet/goodsCartFFZ/priceDataService.html?userId=" + userId + "&cartIds=" + cartIds;
    }


    // -----------------------------------------------------  附近的特殊接口  ----------------------------------------------

    /**
     * 获取附近头部的bannerinfo
     * /pet/pethome/470/home.html?userId=&city=&bannerTime=
     *
     * @param city
     * @param userId
     * @return
     */
    public static String homePage(String city, int userId, long bannerTime) {
        // 470 is a literal path segment. bannerTime is a long rendered in decimal.
        return getUriBase() + "pet/pethome/470/home.html?" +
                "userId=" + userId + "&city=" + city + "&bannerTime=" + bannerTime;
    }


    /**
     * 附近主页底部接口
     * /pet/homePara/471/paraList.html?userId=&cityName=&type=&curPage=&paraOne=&paraTwo=&paraThree=&sort=&lat=&lng=
     *
     * @param city
     * @param userId
     * @param type
     * @param curPage
     * @param paraOne
     * @param paraTwo
     * @param sort
     * @return
     */
    public static String homePageBottom(String city, int userId, int type, int curPage,
                                        int paraOne, int paraTwo, int sort, float lat, float lng) {
        // paraThree=0 is fixed mid-query, and lat and lng close it. Example: ("Hangzhou", 3, 1, 2,
        // 0, 0, 1, 30.2f, 120.1f) gives
        // "...paraList.html?userId=3&cityName=Hangzhou&type=1&curPage=2&paraOne=0&paraTwo=0&paraThree=0&sort=1&lat=30.2&lng=120.1".
        return getUriBase() + "pet/homePara/471/paraList.html?" +
                "userId=" + userId + "&cityName=" + city + "&type=" + type + "&curPage=" + curPage +
                "&paraOne=" + paraOne + "&paraTwo=" + paraTwo + "&paraThree=0&sort=" + sort + "&lat=" + lat + "&lng=" + lng;
    }


    //-----------------------------------------      日历相关接口       -------------------------------------------

    /**
     * /pet/calendar/changeCalendar.html?calendarId=&...
     *
     * @param calendarId
     * @param editParams
     * @return
     */
    public static String editCalendarInfo(String calendarId, String editParams) {

        // This method inserts '&' between calendarId and editParams, so editParams is a run of
        // pairs with no leading '&' or '?'. For example, "title=Bath&time=9" gives
        // "...changeCalendar.html?calendarId=5&title=Bath&time=9".
        return getUriBase() + "pet/calendar/changeCalendar.html?calendarId=" + calendarId +
                "&" + editParams;
    }

    /**
     * 获取用户的宠物日历列表
     * /pet/calendar/ym.html?userId=
     *
     * @return
     */
    public static String userCalendarList(String userId) {
        // userId is a String and the only pair.
        return getUriBase() + "pet/calendar/ym.html?userId=" + userId;
    }


    /***
     * /pet/calendar/list.html?userId=&ym=
     * 用户的日历信息
     * @param userId
     * @param ym
     * @return
     */
    public static String userCalendarMonthData(String userId, String ym) {
        // ym is passed through as text after userId.
        return getUriBase() + "pet/calendar/list.html?userId=" + userId + "&ym=" + ym;
    }


    /**
     * /pet/calendar/detail.html?id=
     * 日历的详情
     */
    public static String userCalendarDetail(String calendarId) {
        // calendarId is sent as id.
        return getUriBase() + "pet/calendar/detail.html?id=" + calendarId;
    }

    /**
     * 删除日历
     * /pet/calendar/deleteCalendar.html?userId=&id=
     */
    public static String deleteCalendar(int userId, String calendarId) {
        // userId then calendarId under the key id.
        return getUriBase() + "pet/calendar/deleteCalendar.html?userId=" + userId + "&id=" + calendarId;
    }

    //----------------------- 推荐相关的接口 -------------------------------

    /**
     * /pet/recommendGoods/list.html?userId=
     * 推荐的商品
     *
     * @return
     */
    public static String recommendGoods(int userId) {
        // userId is the only pair.
        return getUriBase() + "pet/recommendGoods/list.html?userId=" + userId;
    }

    /**
     * 宠物用品    userId=&petId=
     *
     * @return
     */
    public static String recommendPetGoods(int userId, int petId) {
        // userId then petId, on petlist.html rather than list.html.
        return getUriBase() + "pet/recommendGoods/petlist.html?userId=" + userId + "&petId=" + petId;
    }


    /**
     * 推荐的活动
     * pet/recommendJuhui/list.html?userId=&cityName=
     *
     * @return
     */
    public static String recommendActs(int userId, String cityName) {
        // userId then cityName.
        return getUriBase() + "pet/recommendJuhui/list.html?userId=" + userId + "&cityName=" + cityName;
    }

    /**
     * 推荐的商家  pet/recommendMerchant/list.html?userId=&cityName=&lat=&lng=
     *
     * @return
     */
    public static String recommendMerchants(int userId, String cityName, float lat, float lng) {
        // userId, cityName, lat, lng.
        return getUriBase() + "pet/recommendMerchant/list.html?userId=" + userId + "&cityName=" + cityName + "&lat=" + lat + "&lng=" + lng;
    }

    /**
     * 推荐的资讯
     * /pet/recommendInformation/list.html?userId=
     *
     * @return
     */
    public static String recommendNews(int userId) {
        // userId is the only pair.
        return getUriBase() + "pet/recommendInformation/list.html?userId=" + userId;
    }


    /**
     * 附近推荐的课程
     * /pet/recommendVideo/list.html?recommend=1&userId=
     *
     * @return
     */
    public static String recommendCourse(int userId) {
        // recommend=1 is fixed first. courseList below uses the same path without it.
        return getUriBase() + "pet/recommendVideo/list.html?recommend=1&userId=" + userId;
    }


    /**
     * 课程列表
     * pet/recommendVideo/list.html?userId=&curPage=
     *
     * @return
     */
    public static String courseList(int userId, int curPage) {
        // userId then curPage on the recommendVideo path.
        return getUriBase() + "pet/recommendVideo/list.html?userId=" + userId + "&curPage=" + curPage;
    }


    /**
     * 课程详情
     * /pet/video/detail.html?userId=&id=
     *
     * @return
     */
    public static String courseDetail(int userId, int courseId) {
        // courseId is sent as id.
        return getUriBase() + "pet/video/detail.html?userId=" + userId + "&id=" + courseId;
    }

    /**
     * 购买课程信息查询
     * /pet/video/buy.html?userId=&id=
     *
     * @return
     */
    public static String buyCourseInfo(int userId, int courseId) {
        // courseId is sent as id.
        return getUriBase() + "pet/video/buy.html?userId=" + userId + "&id=" + courseId;
    }

    /***
     * 课程下单
     * pet/video/order/save.html?os=2&userId=&ids=
     * @param userId
     * @param ids
     * @return
     */
    public static String confirmCourseOrder(int userId, String ids) {
        // os=2 is fixed first; ids carries the caller-joined list.
        return getUriBase() + "pet/video/order/save.html?os=2&userId=" + userId + "&ids=" + ids;
    }


    /**
     * 商品购买  /pet/goodsCartForVideo/buyNowService.html?userId=&paraId=&count=
     *
     * @param userId
     * @param paraIds
     * @param countIds
     * @return
     */
    public static String buyCourseGoods(int userId, String paraIds, String countIds) {
        // This uses the same path as directBuy, but here both values are Strings passed through as
        // given, and userId comes first rather than last.
        return getUriBase() + "pet/goodsCartForVideo/buyNowService.html?userId=" +
                userId + "&paraId=" + paraIds + "&count=" + countIds;
    }

    /**
     * 我的课程列表
     * /pet/video/order/list.html?userId=
     *
     * @return
     */
    public static String myCourses(int userId) {
        // userId is the only pair.
        return getUriBase() + "pet/video/order/list.html?userId=" + userId;
    }

    /**
     * 日历分享
     * /share/calendar/share.html
     *
     * @return
     */
    public static String shareCalendar(String calendarId) {
        // This path starts with share/ rather than pet/, unlike shareCalendarImage below, which
        // uses pet/calendar/share.html.
        return getUriBase() + "share/calendar/share.html?id=" + calendarId;
    }

    /**
     * 加入聊天室  pet/chatroom/join.html?userId=&roomId=
     *
     * @param userId
     * @param roomId
     * @return
     */
    public static String addChatRoom(int userId, String roomId) {
        // userId then roomId.
        return getUriBase() + "pet/chatroom/join.html?userId=" + userId + "&roomId=" + roomId;
    }


    /**
     * 查询聊天室信息  /pet/chatroom/detail.html?userId=&roomId=
     *
     * @param userId
     * @param roomId
     * @return
     */
    public static String chatRoomDetail(int userId, String roomId) {
        // userId then roomId.
        return getUriBase() + "pet/chatroom/detail.html?userId=" + userId + "&roomId=" + roomId;
    }

    /**
     * 修改群聊公告
     * pet/chatroom/announce.html?userId=&roomId=&announcement=
     *
     * @param userId
     * @param roomId
     * @param announce
     * @return
     */
    public static String editChatRoomAnnounce(int userId, String roomId, String announce) {
        // announce is sent as announcement and appended raw.
        return getUriBase() + "pet/chatroom/announce.html?userId=" + userId + "&roomId=" + roomId + "&announcement=" + announce;
    }


    /**
     * 禁言  /pet/chatroom/ban.html?userId=&roomId=&banUserId=
     *
     * @param userId
     * @param roomId
     * @param banUserId
     * @return
     */
    public static String banChatRoomUser(int userId, String roomId, String banUserId) {
        // userId, roomId, banUserId.
        return getUriBase() + "pet/chatroom/ban.html?userId=" + userId + "&roomId=" + roomId + "&banUserId=" + banUserId;
    }

    /**
     * 从群聊踢人  pet/chatroom/remove.html?userId=&roomId=&removeUserId=
     *
     * @param userId
     * @param roomId
     * @param removeUserId
     * @return
     */
    public static String removeChatRoomUser(int userId, String roomId, String removeUserId) {
        // userId, roomId, removeUserId.
        return getUriBase() + "pet/chatroom/remove.html?userId=" + userId + "&roomId=" + roomId + "&removeUserId=" + removeUserId;
    }


    /**
     * 分享日历图片
     * pet/calendar/share.html?id=
     *
     * @param calendarId
     * @return
     */
    public static String shareCalendarImage(String calendarId) {
        // calendarId is sent as id.
        return getUriBase() + "pet/calendar/share.html?id=" + calendarId;
    }

    /**
     * 发布预约课程
     * pet/video/470/detailCommit.html?
     *
     * @param content
     * @return
     */
    public static String uploadVideoSubscribe(String content) {
        // The '?' is added here, so content is a run of pairs without a leading '?'.
        return getUriBase() + "pet/video/470/detailCommit.html?" + content;
    }

    /**
     * 收藏课程
     * /pet/videoCollect/collect.html?userId=&videoId=
     *
     * @param userId
     * @param videoId
     * @return
     */
    public static String collectVideoSubscribe(int userId, int videoId) {
        // userId then videoId.
        return getUriBase() + "pet/videoCollect/collect.html?userId=" + userId + "&videoId=" + videoId;
    }


    /**
     * 收藏文章
     * /pet/newsCollect/addCollectService.html?userId=&newsId=
     *
     * @param userId
     * @param newsId
     * @return
     */
    public static String collectArticle(int userId, String newsId) {
        // userId then newsId. The int overload near the end converts a number and lands here.
        return getUriBase() + "pet/newsCollect/addCollectService.html?userId="
                + userId + "&newsId=" + newsId;
    }

    /**
     * 取消收藏文章
     * /pet/newsCollect/cancelCollectService.html?userId=&newsId=
     *
     * @param userId
     * @param newsId
     * @return
     */
    public static String cancelCollectArticle(int userId, String newsId) {
        // This has the same pairs as collectArticle, on cancelCollectService.
        return getUriBase() + "pet/newsCollect/cancelCollectService.html?userId="
                + userId + "&newsId=" + newsId;
    }

    /**
     * 提交屏蔽
     * /pet/recommendShieldRecord/commit.html?userId=&paraId=&shieldId=
     *
     * @param userId
     * @param paraId
     * @param shieldId
     * @return
     */
    public static String shieldHomeRecommend(int userId, int paraId, int shieldId) {
        // userId, paraId, shieldId.
        return getUriBase() + "pet/recommendShieldRecord/commit.html?userId="
                + userId + "&paraId=" + paraId + "&shieldId=" + shieldId;
    }

    /**
     * 发布的预约课程
     * /pet/video/470/mineVideo.html?type=&userId=&curPage=
     *
     * @param userId
     * @param type
     * @param currentPage
     * @return
     */
    public static String releasedSubscribe(int userId, int type, int currentPage) {
        // type comes first, then userId, and currentPage is sent as curPage.
        return getUriBase() + "pet/video/470/mineVideo.html?type=" + type + "&userId=" + userId + "&curPage=" + currentPage;
    }

    /**
     * 收藏的预约课程
     * /pet/videoCollect/collectList.html?userId=&curPage=
     *
     * @param userId
     * @param currentPage
     * @return
     */
    public static String collectedSubscribe(int userId, int currentPage) {
        // currentPage is sent as curPage.
        return getUriBase() + "pet/videoCollect/collectList.html?userId=" + userId + "&curPage=" + currentPage;
    }

    /**
     * 删除已经发布的预约课程
     * pet/video/470/deleteVideo.html?userId=&videoId=
     *
     * @param userId
     * @param videoId
     * @return
     */
    public static String deleteSubscribe(int userId, int videoId) {
        // userId then videoId.
        return getUriBase() + "pet/video/470/deleteVideo.html?userId=" + userId + "&videoId=" + videoId;
    }

    /**
     * 预约课程详情
     * pet/video/470/detail.html?userId=&videoId=
     *
     * @param userId
     * @param videoId
     * @return
     */
    public static String subscribeDetail(int userId, int videoId) {
        // userId then videoId.
        return getUriBase() + "pet/video/470/detail.html?userId=" + userId + "&videoId=" + videoId;
    }

    /**
     * 编辑内容
     * pet/video/470/detailEdit.html?userId=&videoId=
     *
     * @param userId
     * @param videoId
     * @return
     */
    public static String editSubscribeDetail(int userId, int videoId) {
        // userId then videoId.
        return getUriBase() + "pet/video/470/detailEdit.html?userId=" + userId + "&videoId=" + videoId;
    }

    /**
     * 分享预约课程  pet/video/sharev47.html?id=
     *
     * @param videoId
     * @return
     */
    public static String shareSubscribe(int videoId) {
        // videoId is sent as id.
        return getUriBase() + "pet/video/sharev47.html?id=" + videoId;
    }


    // -----------------------------------------------举报相关接口-----------------------------------------------------------------

    /**
     * 举报预约课程
     * /pet/reportRecord/reportRecordCommit.html?type=1&userId=&id=&reason=
     *
     * @param userId
     * @param id
     * @param reason
     * @return
     */
    public static String reportErrorSubscribe(int userId, int id, String reason) {
        // type=1 is fixed. reportErrorNews below uses the same path with type=2.
        return getUriBase() + "pet/reportRecord/reportRecordCommit.html?type=1" + "&userId=" + userId + "&id=" + id + "&reason=" + reason;
    }

    /**
     * 举报新闻
     * /pet/reportRecord/reportRecordCommit.html?type=2&userId=&id=&reason=
     *
     * @param userId
     * @param id
     * @param reason
     * @return
     */
    public static String reportErrorNews(int userId, int id, String reason) {
        // type=2 is fixed, followed by userId, id and reason.
        return getUriBase() + "pet/reportRecord/reportRecordCommit.html?type=2" + "&userId=" + userId + "&id=" + id + "&reason=" + reason;
    }

    /**
     * 获取赞赏项目
     * pet/rewardItem/itemList.html(Get)
     *
     * @return
     */
    public static String getRewardItems() {
        // This is a fixed path with no query.
        return getUriBase() + "pet/rewardItem/itemList.html";
    }

    /**
     * 赞赏
     * pet/reward/record/commitRewardRecord.html?os=2&userId=&videoId=&rewardId=
     *
     * @param userId
     * @param videoId
     * @param rewardId
     * @return
     */
    public static String commitRewardOrder(int userId, int videoId, int rewardId) {
        // os=2 is fixed first, then userId, videoId, rewardId.
        return getUriBase() + "pet/reward/record/commitRewardRecord.html?os=2&userId=" + userId + "&videoId=" + videoId + "&rewardId=" + rewardId;
    }


    /**
     * 猜你要去列表
     * pet/video/470/mineFoot.html?userId=&curPage=
     *
     * @param userId
     * @param curpage
     * @return
     */
    public static String userSubscribeList(String userId, int curpage) {
        // userId is a String, and curpage is sent as curPage.
        return getUriBase() + "pet/video/470/mineFoot.html?userId=" + userId + "&curPage=" + curpage;
    }


    /**
     * 讲师验证
     * pet/userauth/auth.html?userId=&name=&cardno=&phone=&code=
     *
     * @param userId
     * @param name
     * @param cardno
     * @param phone
     * @param code
     * @return
     */
    public static String subscribeAuth(int userId, String name, String cardno, String phone, String code) {
        // This adds five pairs, with name, cardno, phone and code appended raw.
        return getUriBase() + "pet/userauth/auth.html?userId=" + userId + "&name=" + name + "&cardno=" + cardno +
                "&phone=" + phone + "&code=" + code;
    }

    /**
     * pet/reward/record/withdraw.html?userId=&amount=
     * 提现
     *
     * @param userId
     * @param amount
     * @return
     */
    public static String rewardWithdraw(int userId, float amount) {
        // amount is a float, so 12.5f appears as "amount=12.5" and 100f as "amount=100.0".
        return getUriBase() + "pet/reward/record/withdraw.html?userId=" + userId + "&amount=" + amount;
    }

    /**
     * 提现记录列表
     * pet/reward/record/list.html?userId=&curPage=
     *
     * @param userId
     * @param page
     * @return
     */
    public static String rewardWithdrawList(int userId, int page) {
        // The page parameter is sent as curPage.
        return getUriBase() + "pet/reward/record/list.html?userId=" + userId + "&curPage=" + page;
    }

    /**
     * 获取举报原因
     * pet/reportType/reportTypeListService.html?type=
     *
     * @param type
     * @return
     */
    public static String reportReasonList(int type) {
        // type is the only pair. reportTypeListService near the end returns this same String.
        return getUriBase() + "pet/reportType/reportTypeListService.html?type=" + type;
    }

    // ---- 旧版页面（上门服务、帮助问答、店铺、旧版首页等）用到的地址 ----

    /**
     * 点击统计，id 为数字
     */
    public static String clickService(int type, int id) {
        // This converts the id with String.valueOf and delegates, so both overloads stay in step.
        // For example, 77 becomes "77", and clickService(3, 77) gives
        // "...clickService.html?id=77&type=3".
        return clickService(type, String.valueOf(id));
    }

    /**
     * 商家列表，频道为数字 id
     */
    public static String merchantList(String cityName, float lat, float lng, int curPage, int channel, String subChannel, int domainId, int sortType) {
        // This converts channel to text and calls the eight-argument String overload, which adds
        // an empty key and ends in the nine-argument builder. For example, channel 5 becomes
        // "channel=5" and the URL ends with "&key=".
        return merchantList(cityName, lat, lng, curPage, String.valueOf(channel), subChannel, domainId, sortType);
    }

    /**
     * 城市文章详情，文章 id 为数字
     */
    public static String articleDetail(int userId, int id) {
        // This converts id with String.valueOf and delegates to the String overload.
        return articleDetail(userId, String.valueOf(id));
    }

    /**
     * 收藏文章，文章 id 为数字
     */
    public static String collectArticle(int userId, int newsId) {
        // This converts newsId with String.valueOf and delegates.
        return collectArticle(userId, String.valueOf(newsId));
    }

    /**
     * 取消收藏文章，文章 id 为数字
     */
    public static String cancelCollectArticle(int userId, int newsId) {
        // This converts newsId with String.valueOf and delegates.
        return cancelCollectArticle(userId, String.valueOf(newsId));
    }

    /**
     * 旅行详情页（不带用户）
     * pet/juhui/getJuhuiDetailService.html?juhuiId=
     */
    public static String getTravelDetail(String id) {
        // This is the detail path without the userId pair that the two-argument getTravelDetail
        // adds.
        return getUriBase() + "pet/juhui/getJuhuiDetailService.html?juhuiId=" + id;
    }

    /**
     * 版本升级，os 为系统类型（"2" 为 Android）
     * pet/updateVersion/getVersionService.html?os=
     */
    public static String getVersionCode(String os) {
        // os is appended as given, so a null becomes the text null.
        return getUriBase() + "pet/updateVersion/getVersionService.html?os=" + os;
    }

    /**
     * 获取通知消息列表（按城市）
     * pet/systemNotice/getSystemNotice.html?userId=&curPage=&cityName=
     */
    public static String getNoticeList(String userId, String curPage, String cityName) {
        // Every value is a String here, and cityName is added last.
        return getUriBase() + "pet/systemNotice/getSystemNotice.html?userId=" + userId + "&curPage=" + curPage + "&cityName=" + cityName;
    }

    /**
     * 话题动态（不分最热、最新）
     * pet/topicDynamic/topicNewDynamicService.html?topicStatusId=&curPage=&userId=
     */
    public static String getTopicDynamic(String topicId, int pageIndex, int userId) {
        // This matches the four-argument getTopicDynamic without the type pair.
        return getUriBase() + "pet/topicDynamic/topicNewDynamicService.html?topicStatusId=" + topicId + "&curPage=" + pageIndex + "&userId=" + userId;
    }

    /**
     * 自发聚会列表（不带搜索词）
     */
    public static String getTravelSpontaneousPartyList(int userId, int curPage, float longitude, float latitude, String cityName) {
        // This passes an empty key, so the URL ends with "&key=".
        return getTravelSpontaneousPartyList(userId, curPage, longitude, latitude, cityName, "");
    }

    /**
     * 消息删除
     */
    public static String getClearMsg(int userId, int messageId, int type) {
        // This forwards to clearMsg, so the two return the same String.
        return clearMsg(userId, messageId, type);
    }

    /**
     * 获取举报类型
     * pet/reportType/reportTypeListService.html?type=
     */
    public static String reportTypeListService(int type) {
        // This forwards to reportReasonList.
        return reportReasonList(type);
    }

    /**
     * 收藏的文章列表
     * pet/newsCollect/newsCollectService.html?userId=&curPage=
     */
    public static String getCollectArticles(int userId, int curPage) {
        // This forwards to collectNewsList.
        return collectNewsList(userId, curPage);
    }

    /**
     * 检查商家筛选数据的更新时间
     * pet/domain/domainCityStatusService.html?type=1&cityId=
     */
    public static String getCheckMerchantFilter(String cityId) {
        // This forwards to merchantFilterUpdateInfo.
        return merchantFilterUpdateInfo(cityId);
    }

    /**
     * 登录获取验证码
     * pet/telSms/smsVerificationService.html?phone=
     */
    public static String getCheckCode(String phone) {
        // This uses the same path as getVeriCode, but without a type pair.
        return getUriBase() + "pet/telSms/smsVerificationService.html?phone=" + phone;
    }

    /**
     * 商家列表
     * pet/merchantChannel/merchantListService.html?cityName=&lat=&lng=&curPage=&channel=&subChannel=&type=&domainId=&districtId=
     */
    public static String getMerchantList(String cityName, int curPage, int channel, String subChannel, float lat, float lng,
                                         int sortType, int domainId, int districtId) {
        // Unlike merchantList, this sends type before domainId, adds districtId and takes channel
        // as an int. Example: ("Wuhan", 1, 5, "0", 30.5f, 114.3f, 2, 3, 4) gives
        // "...?cityName=Wuhan&lat=30.5&lng=114.3&curPage=1&channel=5&subChannel=0&type=2&domainId=3&districtId=4".
        return getUriBase() + "pet/merchantChannel/merchantListService.html?cityName=" + cityName + "&lat=" + lat + "&lng=" + lng +
                "&curPage=" + curPage + "&channel=" + channel + "&subChannel=" + subChannel + "&type=" + sortType +
                "&domainId=" + domainId + "&districtId=" + districtId;
    }

    /**
     * 商家列表，经纬度为 double
     */
    public static String getMerchantList(String cityName, int curPage, int channel, String subChannel, double lat, double lng,
                                         int sortType, int domainId, int districtId) {
        // Java selects this overload when callers pass doubles. It casts lat and lng to float
        // before delegating, so digits beyond float precision, about seven significant digits, are
        // dropped and the output matches the float overload.
        return getMerchantList(cityName, curPage, channel, subChannel, (float) lat, (float) lng, sortType, domainId, districtId);
    }

    /**
     * 商家首页 banner
     * pet/merchantChannel/bannerService.html
     */
    public static String merchantBannerService() {
        // This is a fixed path with no query.
        return getUriBase() + "pet/merchantChannel/bannerService.html";
    }

    /**
     * 全部商家页 banner 列表
     * pet/merchantChannel/merchantBannerService.html
     */
    public static String getBusinessBanner() {
        // This is a fixed path with no query, on merchantBannerService.
        return getUriBase() + "pet/merchantChannel/merchantBannerService.html";
    }

    /**
     * 狗狗服务页 banner 列表
     * pet/dogService/bannerListService.html?type=
     */
    public static String getDGCXBannerList(int type) {
        // type is the only pair.
        return getUriBase() + "pet/dogService/bannerListService.html?type=" + type;
    }

    /**
     * 旧版首页
     * pet/pethome/homeService.html?userId=
     */
    public static String getHomePageNew2(int userId) {
        // userId is the only pair, on homeService rather than the 470 home path.
        return getUriBase() + "pet/pethome/homeService.html?userId=" + userId;
    }

    /**
     * 首页功能图标
     * pet/home/iconService.html
     */
    public static String getIcons() {
        // This is a fixed path with no query.
        return getUriBase() + "pet/home/iconService.html";
    }

    /**
     * 保存消息提醒设置（post）
     * pet/systemSetting/updateSettingService.html
     */
    public static String updateSettingService() {
        // This is a fixed path with no query.
        return getUriBase() + "pet/systemSetting/updateSettingService.html";
    }

    /**
     * 添加（id 为 -1）或修改狗狗
     * pet/pet/editPetService.html?uuid=&id=&name=&sex=&bloodLine=&birthday=
     */
    public static String getEditDog(String uuid, int id, String name, String sex, String bloodLine, String birthday) {
        // uuid, id, name, sex, bloodLine, birthday; the five Strings are appended raw.
        return getUriBase() + "pet/pet/editPetService.html?uuid=" + uuid + "&id=" + id + "&name=" + name + "&sex=" + sex +
                "&bloodLine=" + bloodLine + "&birthday=" + birthday;
    }

    /**
     * 删除狗狗
     * pet/pet/deletePetService.html?uuid=&id=
     */
    public static String getDeleteDog(String uuid, int id) {
        // uuid then id on the same delete path as deleteDogInfo, which sends userId instead.
        return getUriBase() + "pet/pet/deletePetService.html?uuid=" + uuid + "&id=" + id;
    }

    /**
     * 我的行程（Gougo 基地订单）列表
     * pet/outOrder/outOrderListService.html?userId=&curPage=
     */
    public static String getMeTravelOrder(int userId, int curPage) {
        // userId then curPage.
        return getUriBase() + "pet/outOrder/outOrderListService.html?userId=" + userId + "&curPage=" + curPage;
    }

    /**
     * Gougo 基地订单确认（post）
     * pet/outOrder/commitOutOrderService.html
     */
    public static String getTravelConfirmOrder() {
        // This returns commitTravelPayOrder's result, so the two stay identical.
        return commitTravelPayOrder();
    }

    /**
     * 上门服务项目列表
     * pet/doorService/serviceListService.html?type=
     */
    public static String getTravelPartyListILevel(String type) {
        // type is a String and the only pair.
        return getUriBase() + "pet/doorService/serviceListService.html?type=" + type;
    }

    /**
     * 上门服务列表页头部
     * pet/doorService/headService.html?type=
     */
    public static String getToDoorHeader(String type) {
        // type is the only pair.
        return getUriBase() + "pet/doorService/headService.html?type=" + type;
    }

    /**
     * 上门服务预约页 banner
     * pet/doorService/bannerService.html?type=&version=
     */
    public static String getDtoDBanner_2(String type, String version) {
        // type then version, both Strings.
        return getUriBase() + "pet/doorService/bannerService.html?type=" + type + "&version=" + version;
    }

    /**
     * 上门服务区域（小区）列表
     * pet/doorService/areaListService.html
     */
    public static String getAreaList() {
        // This is a fixed path with no query.
        return getUriBase() + "pet/doorService/areaListService.html";
    }

    /**
     * 美容师列表，经度在纬度前
     * pet/serviceAdmin/serviceAdminListService.html?type=&curPage=&lng=&lat=
     */
    public static String getBeauticianList(String type, int curPage, float lng, float lat) {
        // Float rendering applies here, so lng 114.3f appears as "114.3".
        return getUriBase() + "pet/serviceAdmin/serviceAdminListService.html?type=" + type + "&curPage=" + curPage + "&lng=" + lng + "&lat=" + lat;
    }

    /**
     * 美容师的狗狗品种和价格
     * pet/serviceAdmin/dogsPriceService.html?serviceAdminId=&type=
     */
    public static String getDogType(String serviceAdminId, String type) {
        // serviceAdminId then type.
        return getUriBase() + "pet/serviceAdmin/dogsPriceService.html?serviceAdminId=" + serviceAdminId + "&type=" + type;
    }

    /**
     * 美容师某天的档期，dateIndex 为日期序号
     * pet/serviceAdmin/scheduleService.html?serviceAdminId=&dateIndex=
     */
    public static String getScheduleDate2(String serviceAdminId, String dateIndex) {
        // serviceAdminId then dateIndex, both Strings.
        return getUriBase() + "pet/serviceAdmin/scheduleService.html?serviceAdminId=" + serviceAdminId + "&dateIndex=" + dateIndex;
    }

    /**
     * 美容师评论列表
     * pet/doorComment/commentListService.html?serviceAdminId=&type=&curPage=
     */
    public static String getBeauticianCommentList(String serviceAdminId, String type, String curPage) {
        // Every value is a String here: serviceAdminId, type, curPage.
        return getUriBase() + "pet/doorComment/commentListService.html?serviceAdminId=" + serviceAdminId + "&type=" + type + "&curPage=" + curPage;
    }

    /**
     * 美容师各类评论数
     * pet/doorComment/commentCountService.html?serviceAdminId=
     */
    public static String getBeauticianCommentCount(String serviceAdminId) {
        // serviceAdminId is the only pair.
        return getUriBase() + "pet/doorComment/commentCountService.html?serviceAdminId=" + serviceAdminId;
    }

    /**
     * 评价上门服务
     * pet/doorComment/commitCommentService.html?serviceAdminId=&orderId=&userId=&level=&content=
     */
    public static String getCommitPingjia(int serviceAdminId, int orderId, int userId, int level, String content) {
        // serviceAdminId, orderId, userId, level, content; content goes last and raw.
        return getUriBase() + "pet/doorComment/commitCommentService.html?serviceAdminId=" + serviceAdminId + "&orderId=" + orderId +
                "&userId=" + userId + "&level=" + level + "&content=" + content;
    }

    /**
     * 上门服务下单（post）
     * pet/doorOrder/commitOrderService.html
     */
    public static String getUriConfirmOrder() {
        // This is a fixed path with no query.
        return getUriBase() + "pet/doorOrder/commitOrderService.html";
    }

    /**
     * 我的上门服务订单
     * pet/doorOrder/orderListService.html?userId=&curPage=
     */
    public static String getMeOrder(int userId, int curPage) {
        // userId then curPage.
        return getUriBase() + "pet/doorOrder/orderListService.html?userId=" + userId + "&curPage=" + curPage;
    }

    /**
     * 取消上门服务订单
     * pet/doorOrder/cancelOrderService.html?orderId=
     */
    public static String getCancelOrder(int orderId) {
        // orderId is the only pair.
        return getUriBase() + "pet/doorOrder/cancelOrderService.html?orderId=" + orderId;
    }

    /**
     * 确认金额为 0 的上门服务订单
     * pet/doorOrder/payOrderService.html?orderId=&userId=
     */
    public static String payOrderService(String orderId, int userId) {
        // orderId then userId.
        return getUriBase() + "pet/doorOrder/payOrderService.html?orderId=" + orderId + "&userId=" + userId;
    }

    /**
     * 我的优惠码（消费码）列表
     * pet/consume/consumeListService.html?userId=&status=&dogType=&serviceType=&curPage=
     */
    public static String getConsumeService(int userId, int status, int dogType, int serviceType, int curPage) {
        // userId, status, dogType, serviceType, curPage in parameter order.
        return getUriBase() + "pet/consume/consumeListService.html?userId=" + userId + "&status=" + status + "&dogType=" + dogType +
                "&serviceType=" + serviceType + "&curPage=" + curPage;
    }

    /**
     * 检查优惠码
     * pet/consume/checkConsumeService.html?code=
     */
    public static String checkConsumeCode(String code) {
        // code is the only pair.
        return getUriBase() + "pet/consume/checkConsumeService.html?code=" + code;
    }

    /**
     * 店铺下单（post）
     * pet/storeOrder/commitOrderService.html
     */
    public static String commitStoreOrderService() {
        // This is a fixed path with no query.
        return getUriBase() + "pet/storeOrder/commitOrderService.html";
    }

    /**
     * 店铺评论（post）
     * pet/storeComment/commitCommentService.html
     */
    public static String commitStoreCommentService() {
        // This is a fixed path with no query.
        return getUriBase() + "pet/storeComment/commitCommentService.html";
    }

    /**
     * 帮助：某类问题的达人列表
     * pet/explore/proficientListService.html?helpType=
     */
    public static String getProficientList(int helpType) {
        // helpType is the only pair.
        return getUriBase() + "pet/explore/proficientListService.html?helpType=" + helpType;
    }

    /**
     * 帮助：问题列表，可按类型和达人筛选（空为全部）
     * pet/explore/exploreListService.html?helpType=&toProficient=&curPage=
     */
    public static String getExploreList(String helpType, String toProficient, int curPage) {
        // helpType, toProficient, curPage; the two Strings are appended as given.
        return getUriBase() + "pet/explore/exploreListService.html?helpType=" + helpType + "&toProficient=" + toProficient + "&curPage=" + curPage;
    }

    /**
     * 帮助：问题详情
     * pet/explore/exploreDetailService.html?id=
     */
    public static String getExploreById(String id) {
        // id is the only pair.
        return getUriBase() + "pet/explore/exploreDetailService.html?id=" + id;
    }

    /**
     * 帮助：提问（post）
     * pet/explore/commitQuestionService.html
     */
    public static String sendHelpQuestion_New() {
        // This is a fixed path with no query.
        return getUriBase() + "pet/explore/commitQuestionService.html";
    }

    /**
     * 帮助：举报问题
     * pet/explore/reportService.html?userId=&questionId=&type=&content=
     */
    public static String saveQuestionReport(int userId, int questionId, String type, String content) {
        // userId, questionId, type, content.
        return getUriBase() + "pet/explore/reportService.html?userId=" + userId + "&questionId=" + questionId + "&type=" + type + "&content=" + content;
    }

    /**
     * 帮助：删除自己的问题
     * pet/explore/deleteQuestionService.html?questionId=&userId=
     */
    public static String deleteQuestion(int questionId, int userId) {
        // questionId comes before userId.
        return getUriBase() + "pet/explore/deleteQuestionService.html?questionId=" + questionId + "&userId=" + userId;
    }

    /**
     * 帮助：问题的回答列表
     * pet/exploreComment/commentListService.html?id=&curPage=
     */
    public static String getExploreDetailCommentList(String id, int curPage) {
        // id then curPage.
        return getUriBase() + "pet/exploreComment/commentListService.html?id=" + id + "&curPage=" + curPage;
    }

    /**
     * 帮助：回答问题
     * pet/exploreComment/commitCommentService.html?questionId=&userId=&toUserId=&content=
     */
    public static String sendHelpCommend(int questionId, int userId, int toUserId, String content) {
        // questionId, userId, toUserId, content.
        return getUriBase() + "pet/exploreComment/commitCommentService.html?questionId=" + questionId + "&userId=" + userId +
                "&toUserId=" + toUserId + "&content=" + content;
    }

    /**
     * 帮助：回复某条回答，reContent 为被回复的内容
     * pet/exploreComment/replyCommentService.html?helpcId=&content=&reContent=&questionId=&userId=&commentId=
     */
    public static String sendCommentHelpComment(int helpcId, String content, String reContent, int questionId, int userId, int commentId) {
        // This adds six pairs in parameter order. content and reContent are both free text
        // appended raw.
        return getUriBase() + "pet/exploreComment/replyCommentService.html?helpcId=" + helpcId + "&content=" + content +
                "&reContent=" + reContent + "&questionId=" + questionId + "&userId=" + userId + "&commentId=" + commentId;
    }
}
