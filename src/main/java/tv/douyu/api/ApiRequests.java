/*
 * Builds RequestBuilder objects for the streaming service's HTTP endpoints, one static method per
 * endpoint. Each method names the request, picks a base host (capi, apiv2 or passport), and adds
 * query or body parameters. Most then pass the builder to RequestSigner.signRequest; a few use
 * addVideoAuth or signRequestAuth, and checkUpdate is returned unsigned. The static fields hold
 * package meta-data that initPackageInfo fills, and later builders read them, so initPackageInfo
 * has to run before those builders or they send null or 0. All three base hosts read the same
 * system property.
 */
package tv.douyu.api;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.quamedor.easyapp.misc.helpers.PackageHelper;
import com.quamedor.easyapp.misc.helpers.PreferenceHelper;
import com.quamedor.easyapp.misc.requests.RequestBuilder;
import com.quamedor.easyapp.misc.utils.StringUtil;
import com.evmeto.hd.air.douyutv.util.RandomGUID;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import tv.douyu.model.enumeration.Definition;
import tv.douyu.request.RequestSigner;

public class ApiRequests {
    /**
     * Set by initPackageInfo from the AID meta-data entry.
     */
    public static String appId;
    public static int appVersion;
    /**
     * Sent as biz_type with each passport-host request in this class; stays 0 until
     * initPackageInfo runs.
     */
    public static int bizType;
    /**
     * Not assigned in initPackageInfo; checkUpdate reads it to decide whether the update path gets
     * a channel segment.
     */
    public static String channel;
    /**
     * Sent as the version body field in reportMessage.
     */
    public static String version;
    /**
     * Forms the numeric path segment of checkUpdate, e.g. api/android/check_update/57.
     */
    public static int updateCode;

    /**
     * The phone, captcha and token all go in the request body, not the query string.
     */
    public static RequestBuilder bindOutPhone(String phone, String captcha, String token) {
        return RequestSigner.signRequest(new RequestBuilder("bindoutphone").setUrl(getApiBaseUrl(), "bindoutphone").addBody("bindoutphonenum", phone).addBody("outphonenum_captcha", captcha).addBody("token", token));
    }

    public static RequestBuilder bindPhone(String captcha, String validate, String token) {
        // The argument order here is the reverse of bindOutPhone: captcha goes to phonenum_captcha and
        // validate to yzphonenum.
        return RequestSigner.signRequest(new RequestBuilder("bindphone").setUrl(getApiBaseUrl(), "bindphone").addBody("yzphonenum", validate).addBody("phonenum_captcha", captcha).addBody("token", token));
    }

    public static RequestBuilder getCaptcha(String token) {
        return RequestSigner.signRequest(new RequestBuilder("captcha").setUrl(getApiBaseUrl(), "captcha").addQuery("token", token));
    }

    public static RequestBuilder getChannel() {
        return RequestSigner.signRequest(new RequestBuilder("channel").setUrl(getApiBaseUrl(), "channel"));
    }

    public static RequestBuilder getChatVerify(String token) {
        return RequestSigner.signRequest(new RequestBuilder("chat_verify").setUrl(getApiBaseUrl(), "chat_verify").addQuery("token", token));
    }

    public static RequestBuilder checkCaptcha(String key, String token) {
        return RequestSigner.signRequest(new RequestBuilder("check_captcha").setUrl(getApiBaseUrl(), "check_captcha").addQuery("key", key).addQuery("token", token));
    }

    /**
     * Builds the capi update-check path from updateCode and, for a non-empty channel other than
     * "beta", the URL-encoded channel. For example, updateCode 57 with channel "store a" gives
     * api/android/check_update/57/store+a, while a null, empty or "beta" channel gives
     * api/android/check_update/57.
     */
    public static RequestBuilder checkUpdate() {
        String url = null;
        if (!TextUtils.isEmpty(channel) && !channel.equals("beta")) {
            // UTF-8 is a charset every Java platform supports, so the catch is not reached in
            // practice; if it were, url would stay null and the fallback below would drop the
            // channel.
            try {
                url = "api/android/check_update/" + updateCode + "/" + URLEncoder.encode(channel, "utf-8");
            } catch (UnsupportedEncodingException ignored) {
            }
        }
        if (url == null) {
            url = "api/android/check_update/" + updateCode;
        }
        // Unlike most builders here, this one is returned without going through RequestSigner.
        return new RequestBuilder("check_update").setUrl(getCapiBaseUrl(), url);
    }

    /**
     * The token is added only when it is non-empty, so an anonymous call sends only id.
     * signRequest receives the builder after that optional field has been added.
     */
    public static RequestBuilder setIndexAdCount(String id, String token) {
        RequestBuilder builder = new RequestBuilder("set_index_ad_count").setUrl(getApiBaseUrl(), "set_index_ad_count").addBody("id", id);
        if (!TextUtils.isEmpty(token)) {
            builder.addBody("token", token);
        }
        return RequestSigner.signRequest(builder);
    }

    public static RequestBuilder getFollowList(int limit, int page, int live, String token) {
        // limit is the page size, page a 1-based page number, and live the live filter. For example, limit
        // 20 on page 3 gives offset 40; page 0 would give a negative offset.
        return RequestSigner.signRequest(new RequestBuilder("follow").setUrl(getApiBaseUrl(), "follow").addQuery("live", live).addQuery("limit", limit).addQuery("offset", (page - 1) * limit).addQuery("token", token));
    }

    public static RequestBuilder addFollow(String roomId, String token) {
        // roomId is concatenated into the path without encoding.
        return RequestSigner.signRequest(new RequestBuilder("follow_add").setUrl(getApiBaseUrl(), "follow/add/" + roomId).addQuery("token", token));
    }

    /**
     * roomId is also concatenated into the path without encoding here.
     */
    public static RequestBuilder checkFollow(String roomId, String token) {
        return RequestSigner.signRequest(new RequestBuilder("follow_check").setUrl(getApiBaseUrl(), "follow/check/" + roomId).addQuery("token", token));
    }

    public static RequestBuilder deleteFollow(@NonNull String ids, String token) {
        return RequestSigner.signRequest(new RequestBuilder("follow_del").setUrl(getApiBaseUrl(), "follow/del").addBody("ids", ids).addBody("token", token));
    }

    public static RequestBuilder getGame() {
        return RequestSigner.signRequest(new RequestBuilder("game").setUrl(getApiBaseUrl(), "game"));
    }

    public static RequestBuilder getAnchorLike(String roomId, int limit, int page) {
        // Same paging as getFollowList: page is 1-based.
        return RequestSigner.signRequest(new RequestBuilder("getAnchorLike").setUrl(getApiBaseUrl(), "getAnchorLike").addQuery("room_id", roomId).addQuery("offset", (page - 1) * limit).addQuery("limit", limit));
    }

    public static String getFindPasswordUrl() {
        return getCapiBaseUrl() + "member/findpassword?mobile=true&client=android";
    }

    /**
     * All three base getters read the same douyutv.api.base property, so setting it points capi,
     * apiv2 and passport requests at one host. Only the defaults differ, and an override needs a
     * trailing slash because paths are appended to it.
     */
    public static String getCapiBaseUrl() {
        return System.getProperty("douyutv.api.base", "https://capi.live-cdn.example/");
    }

    public static String getApiV2BaseUrl() {
        return System.getProperty("douyutv.api.base", "https://apiv2.live-cdn.example/");
    }

    public static String getApiBaseUrl() {
        return getCapiBaseUrl() + "api/v1/";
    }

    /**
     * Authenticated through RequestSigner.addVideoAuth with the room id instead of signRequest.
     * rate comes from definition.getBitRate(), so definition must be non-null, txdw is always 0,
     * and roomId goes into the stream path as given.
     */
    public static RequestBuilder getRoomRtmpInfo(String roomId, Definition definition, String cdn, String token) {
        return RequestSigner.addVideoAuth(new RequestBuilder("getRoomRtmpInfo").setUrl(getCapiBaseUrl(), "lapi/live/appGetPlayer/stream/" + roomId).addQuery("token", token).addQuery("rate", definition.getBitRate()).addQuery("cdn", cdn).addQuery("txdw", 0), roomId);
    }

    /**
     * Private, so only the passport requests in this class use this host.
     */
    private static String getPassportBaseUrl() {
        return System.getProperty("douyutv.api.base", "https://passport.live-stream.example/");
    }

    /**
     * Exchanges a long token for a short one on the passport host; the body carries long_token and
     * biz_type.
     */
    public static RequestBuilder getShortToken(String longToken) {
        return RequestSigner.signRequest(new RequestBuilder("getShortToken").setUrl(getPassportBaseUrl(), "app/getShortToken").addBody("long_token", longToken).addBody("biz_type", bizType));
    }

    public static RequestBuilder getGameCenterList() {
        return RequestSigner.signRequest(new RequestBuilder("getGameCenterList").setUrl(getCapiBaseUrl(), "api/android/get_all_cps"));
    }

    /**
     * level is sent under the query key "leve", the captcha under phone_task_ca, alongside key,
     * room_id and token.
     */
    public static RequestBuilder getBoxReward(String key, String captcha, int level, String roomId, String token) {
        return RequestSigner.signRequest(new RequestBuilder("get_box_reward").setUrl(getApiBaseUrl(), "get_box_reward").addQuery("key", key).addQuery("phone_task_ca", captcha).addQuery("leve", level).addQuery("room_id", roomId).addQuery("token", token));
    }

    /**
     * cate_id goes in the body and no token is sent.
     */
    public static RequestBuilder getIndexAd(String cateId) {
        return RequestSigner.signRequest(new RequestBuilder("get_index_ad").setUrl(getApiBaseUrl(), "get_index_ad").addBody("cate_id", cateId));
    }

    public static RequestBuilder getHistory(String token) {
        return RequestSigner.signRequest(new RequestBuilder("history").setUrl(getApiBaseUrl(), "history").addQuery("token", token));
    }

    /**
     * Reads every value from PackageHelper on each call, so calling it again refreshes the fields.
     * It leaves channel untouched.
     */
    public static void initPackageInfo() {
        version = PackageHelper.getVersion();
        String string = PackageHelper.readMetaDataString("AID");
        appId = string;
        appVersion = PackageHelper.readMetaDataInt("APP_VERSION");
        updateCode = PackageHelper.readMetaDataInt("APP_UPDATE_CODE");
        bizType = PackageHelper.readMetaDataInt("BIZ_TYPE");
    }

    /**
     * Same 1-based paging as getFollowList: limit 20, page 1 gives offset 0.
     */
    public static RequestBuilder getLiveList(int limit, int page) {
        return RequestSigner.signRequest(new RequestBuilder("live").setUrl(getApiBaseUrl(), "live").addQuery("limit", limit).addQuery("offset", (page - 1) * limit));
    }

    /**
     * Shares the request name "live" with getLiveList, but cateId is added to the path unencoded,
     * e.g. live/3.
     */
    public static RequestBuilder getLiveListByCate(String cateId, int limit, int page) {
        return RequestSigner.signRequest(new RequestBuilder("live").setUrl(getApiBaseUrl(), "live/" + cateId).addQuery("limit", limit).addQuery("offset", (page - 1) * limit));
    }

    /**
     * The password is hashed with StringUtil.toMD5 before it is added, whereas login sends pass
     * unchanged.
     */
    public static RequestBuilder loginCheck(String nickname, String pass, String areaCode, String phoneNum) {
        return RequestSigner.signRequest(new RequestBuilder("loginCheck2").setUrl(getPassportBaseUrl(), "app/loginCheck2").addBody("nickname", nickname).addBody("password", StringUtil.toMD5(pass)).addBody("areaCode", areaCode).addBody("phoneNum", phoneNum).addBody("biz_type", bizType));
    }

    /**
     * Builds the same body as loginCheck plus the three second-stage captcha values, such as those
     * held by GeeTest3SecondValidateBean. biz_type is added last, just before signing.
     */
    public static RequestBuilder loginCheckWithGeetest(String nickname, String pass, String areaCode, String phoneNum, String challenge, String validate, String seccode) {
        RequestBuilder builder = new RequestBuilder("loginCheck2").setUrl(getPassportBaseUrl(), "app/loginCheck2").addBody("nickname", nickname).addBody("password", StringUtil.toMD5(pass)).addBody("areaCode", areaCode).addBody("phoneNum", phoneNum);
        builder.addBody("geetest_challenge", challenge);
        builder.addBody("geetest_validate", validate);
        builder.addBody("geetest_seccode", seccode);
        return RequestSigner.signRequest(builder.addBody("biz_type", bizType));
    }

    /**
     * Only the long token and biz_type are sent; no short token is needed.
     */
    public static RequestBuilder logout(String longToken) {
        return RequestSigner.signRequest(new RequestBuilder("logout").setUrl(getPassportBaseUrl(), "app/logout").addBody("long_token", longToken).addBody("biz_type", bizType));
    }

    /**
     * The token goes in the body here, while getHistory and most GET-style calls put it in the
     * query.
     */
    public static RequestBuilder getMyInfo(String token) {
        return RequestSigner.signRequest(new RequestBuilder("my_info").setUrl(getApiBaseUrl(), "my_info").addBody("token", token));
    }

    public static RequestBuilder getNcPageUserTask(String token) {
        // The page number 1 is fixed in the path, so only the first page can be requested.
        return RequestSigner.signRequest(new RequestBuilder("nc_page_usertask").setUrl(getApiBaseUrl(), "nc_page_usertask/1").addQuery("token", token));
    }

    /**
     * taskId is sent as tid, the captcha as code and the room as roomid.
     */
    public static RequestBuilder getNcTaskReward(int taskId, String key, String captcha, String roomId, String token) {
        return RequestSigner.signRequest(new RequestBuilder("nc_taskreward").setUrl(getApiBaseUrl(), "nc_taskreward").addQuery("tid", taskId).addQuery("key", key).addQuery("code", captcha).addQuery("roomid", roomId).addQuery("token", token));
    }

    /**
     * Unlike loginCheck, the password is sent as passed in, without MD5 hashing.
     */
    public static RequestBuilder login(String nickname, String pass) {
        return RequestSigner.signRequest(new RequestBuilder("login").setUrl(getPassportBaseUrl(), "app/login").addBody("nickname", nickname).addBody("password", pass).addBody("biz_type", bizType));
    }

    public static RequestBuilder getOutCaptcha(String token) {
        return RequestSigner.signRequest(new RequestBuilder("outcaptcha").setUrl(getApiBaseUrl(), "outcaptcha").addQuery("token", token));
    }

    /**
     * A new RandomGUID is created on each call and its md5Hex is sent as key, so repeated calls
     * carry a freshly generated key.
     */
    public static RequestBuilder queryCheckState(String token) {
        return RequestSigner.signRequest(new RequestBuilder("query_checkstate").setUrl(getApiBaseUrl(), "query_checkstate").addQuery("key", new RandomGUID().md5Hex).addQuery("token", token));
    }

    /**
     * Hashes the password with StringUtil.toMD5 and sends pwdStrength as a string.
     */
    public static RequestBuilder registerCheck(String nickname, String pass, String pwdStrength) {
        return RequestSigner.signRequest(new RequestBuilder("registerCheck2").setUrl(getPassportBaseUrl(), "app/registerCheck2").addBody("nickname", nickname).addBody("password", StringUtil.toMD5(pass)).addBody("pwdStrength", pwdStrength).addBody("biz_type", bizType));
    }

    /**
     * Builds the registerCheck body plus the three second-stage captcha fields, with biz_type
     * added last before signing.
     */
    public static RequestBuilder registerCheckWithGeetest(String nickname, String pass, String pwdStrength, String challenge, String validate, String seccode) {
        RequestBuilder builder = new RequestBuilder("registerCheck2").setUrl(getPassportBaseUrl(), "app/registerCheck2").addBody("nickname", nickname).addBody("password", StringUtil.toMD5(pass)).addBody("pwdStrength", pwdStrength);
        builder.addBody("geetest_challenge", challenge);
        builder.addBody("geetest_validate", validate);
        builder.addBody("geetest_seccode", seccode);
        return RequestSigner.signRequest(builder.addBody("biz_type", bizType));
    }

    /**
     * Beyond the caller's fields, it adds type "android", the version set by initPackageInfo and
     * the uid from PreferenceHelper.getUUID(). version is null if initPackageInfo has not run.
     */
    public static RequestBuilder reportMessage(String title, String content, String deviceInfo, String token) {
        return RequestSigner.signRequest(new RequestBuilder("report_message").setUrl(getApiBaseUrl(), "report_message").addBody("title", title).addBody("content", content).addBody("type", "android").addBody("ua", deviceInfo).addBody("version", version).addBody("uid", PreferenceHelper.getUUID()).addBody("token", token));
    }

    /**
     * Sends the same query as getRoomRtmpInfo, but to the room/ path instead of stream/, signed
     * with signRequestAuth and without passing the room id to the signer.
     */
    public static RequestBuilder retryRoomRtmpInfo(String roomId, Definition definition, String cdn, String token) {
        return RequestSigner.signRequestAuth(new RequestBuilder("retryRoomRtmpInfo").setUrl(getCapiBaseUrl(), "lapi/live/appGetPlayer/room/" + roomId).addQuery("token", token).addQuery("rate", definition.getBitRate()).addQuery("cdn", cdn).addQuery("txdw", 0));
    }

    /**
     * The only request on the apiv2 host; it is signed with signRequestAuth.
     */
    public static RequestBuilder getRoomInfo(String roomId) {
        return RequestSigner.signRequestAuth(new RequestBuilder("roomInfo").setUrl(getApiV2BaseUrl(), "live/room/info/" + roomId));
    }

    /**
     * keyword is also placed into the path as given, with no encoding.
     */
    public static RequestBuilder searchNew(String keyword, int sortType, int limit, int page) {
        // sortType is part of the path; page is 1-based.
        return RequestSigner.signRequest(new RequestBuilder("searchNew").setUrl(getApiBaseUrl(), "searchNew/" + keyword + "/" + sortType).addQuery("limit", limit).addQuery("offset", (page - 1) * limit));
    }

    /**
     * The phone goes under bindphonenum and the captcha under phonenum_captcha.
     */
    public static RequestBuilder sendPhoneVoid(String phone, String captcha, String token) {
        return RequestSigner.signRequest(new RequestBuilder("sendphonevoid").setUrl(getApiBaseUrl(), "sendphonevoid").addBody("bindphonenum", phone).addBody("phonenum_captcha", captcha).addBody("token", token));
    }

    /**
     * Both set_userinfo builders use one endpoint, and the key field selects what to change; this
     * one sends the QQ number as val.
     */
    public static RequestBuilder setUserInfoQq(String qq, String token) {
        return RequestSigner.signRequest(new RequestBuilder("set_userinfo_qq").setUrl(getApiBaseUrl(), "set_userinfo").addBody("key", "qq").addBody("val", qq).addBody("token", token));
    }

    /**
     * Sends key txpic with no val field.
     */
    public static RequestBuilder setUserInfoTxPic(String token) {
        return RequestSigner.signRequest(new RequestBuilder("set_userinfo_txpic").setUrl(getApiBaseUrl(), "set_userinfo").addBody("key", "txpic").addBody("token", token));
    }

    public static RequestBuilder getTimestamp() {
        return RequestSigner.signRequest(new RequestBuilder("timestamp").setUrl(getApiBaseUrl(), "timestamp"));
    }

    /**
     * provider is sent as an int, and union_id and access_token come from the third-party login.
     */
    public static RequestBuilder unionLogin(int provider, String unionId, String accessToken) {
        return RequestSigner.signRequest(new RequestBuilder("unionLogin").setUrl(getPassportBaseUrl(), "app/unionLogin").addBody("provider", provider).addBody("union_id", unionId).addBody("access_token", accessToken).addBody("biz_type", bizType));
    }

    public static RequestBuilder unionRegisterLogin(int provider, String unionId, String nickname, String avatar) {
        return RequestSigner.signRequest(new RequestBuilder("unionRegisterLogin").setUrl(getPassportBaseUrl(), "app/unionRegisterLogin").addBody("provider", provider).addBody("union_id", unionId).addBody("nickname", nickname).addBody("avatar", avatar).addBody("biz_type", bizType));
    }

    /**
     * The address is sent as new_email in the body.
     */
    public static RequestBuilder verifyEmail(String email, String token) {
        return RequestSigner.signRequest(new RequestBuilder("verify_email").setUrl(getApiBaseUrl(), "verify_email").addBody("new_email", email).addBody("token", token));
    }
}
