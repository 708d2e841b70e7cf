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

/**
 * Builds RequestBuilders. All parameters are added before the signing call, which is always the
 * last step.
 */
public class ApiRequests {
    /**
     * version, appId, appVersion, updateCode and bizType are set by initPackageInfo. Until it runs
     * they are null or 0. channel is not set there.
     */
    public static String appId;
    public static int appVersion;
    public static int bizType;
    public static String channel;
    public static String version;
    public static int updateCode;

    public static RequestBuilder bindOutPhone(String str, String str2, String token) {
        return RequestSigner.signRequest(new RequestBuilder("bindoutphone").setUrl(getApiBaseUrl(), "bindoutphone").addBody("bindoutphonenum", str).addBody("outphonenum_captcha", str2).addBody("token", token));
    }

    public static RequestBuilder bindPhone(String str, String str2, String token) {
        // The argument order here is the reverse of bindOutPhone: str goes to phonenum_captcha and
        // str2 to yzphonenum.
        return RequestSigner.signRequest(new RequestBuilder("bindphone").setUrl(getApiBaseUrl(), "bindphone").addBody("yzphonenum", str2).addBody("phonenum_captcha", str).addBody("token", token));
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

    public static RequestBuilder checkUpdate() {
        String url = null;
        // A channel is appended only when it is non-empty and not "beta". It is URL-encoded, so
        // updateCode 57 with channel "a b" gives check_update/57/a+b.
        if (!TextUtils.isEmpty(channel) && !channel.equals("beta")) {
            // UTF-8 is always available in Java, so the catch should not run. If it does, url
            // stays null and the plain path below is used.
            try {
                url = "api/android/check_update/" + updateCode + "/" + URLEncoder.encode(channel, "utf-8");
            } catch (UnsupportedEncodingException ignored) {
            }
        }
        if (url == null) {
            url = "api/android/check_update/" + updateCode;
        }
        // This request goes out unsigned, unlike most others here.
        return new RequestBuilder("check_update").setUrl(getCapiBaseUrl(), url);
    }

    public static RequestBuilder setIndexAdCount(String str, String token) {
        RequestBuilder addBody = new RequestBuilder("set_index_ad_count").setUrl(getApiBaseUrl(), "set_index_ad_count").addBody("id", str);
        // The token is added only when non-empty, so the call also works without a session.
        if (!TextUtils.isEmpty(token)) {
            addBody.addBody("token", token);
        }
        return RequestSigner.signRequest(addBody);
    }

    public static RequestBuilder getFollowList(int i, int i2, int i3, String token) {
        // i is the page size, i2 a 1-based page number, and i3 the live filter. For example, limit
        // 20 on page 3 gives offset 40; page 0 would give a negative offset.
        return RequestSigner.signRequest(new RequestBuilder("follow").setUrl(getApiBaseUrl(), "follow").addQuery("live", i3).addQuery("limit", i).addQuery("offset", (i2 - 1) * i).addQuery("token", token));
    }

    public static RequestBuilder addFollow(String str, String token) {
        // str is concatenated into the path without encoding.
        return RequestSigner.signRequest(new RequestBuilder("follow_add").setUrl(getApiBaseUrl(), "follow/add/" + str).addQuery("token", token));
    }

    public static RequestBuilder checkFollow(String str, String token) {
        return RequestSigner.signRequest(new RequestBuilder("follow_check").setUrl(getApiBaseUrl(), "follow/check/" + str).addQuery("token", token));
    }

    public static RequestBuilder deleteFollow(@NonNull String ids, String token) {
        return RequestSigner.signRequest(new RequestBuilder("follow_del").setUrl(getApiBaseUrl(), "follow/del").addBody("ids", ids).addBody("token", token));
    }

    public static RequestBuilder getGame() {
        return RequestSigner.signRequest(new RequestBuilder("game").setUrl(getApiBaseUrl(), "game"));
    }

    public static RequestBuilder getAnchorLike(String str, int i, int i2) {
        // Same paging as getFollowList: i is the limit and i2 the 1-based page.
        return RequestSigner.signRequest(new RequestBuilder("getAnchorLike").setUrl(getApiBaseUrl(), "getAnchorLike").addQuery("room_id", str).addQuery("offset", (i2 - 1) * i).addQuery("limit", i));
    }

    public static String getFindPasswordUrl() {
        return getCapiBaseUrl() + "member/findpassword?mobile=true&client=android";
    }

    public static String getCapiBaseUrl() {
        return System.getProperty("douyutv.api.base", "https://capi.live-cdn.example/");
    }

    public static String getApiV2BaseUrl() {
        return System.getProperty("douyutv.api.base", "https://apiv2.live-cdn.example/");
    }

    public static String getApiBaseUrl() {
        return getCapiBaseUrl() + "api/v1/";
    }

    public static RequestBuilder getRoomRtmpInfo(String str, Definition definition, String str2, String token) {
        // Authorized with addVideoAuth keyed by the room id instead of signRequest. txdw is always
        // 0, and rate comes from the chosen definition.
        return RequestSigner.addVideoAuth(new RequestBuilder("getRoomRtmpInfo").setUrl(getCapiBaseUrl(), "lapi/live/appGetPlayer/stream/" + str).addQuery("token", token).addQuery("rate", definition.getBitRate()).addQuery("cdn", str2).addQuery("txdw", 0), str);
    }

    private static String getPassportBaseUrl() {
        return System.getProperty("douyutv.api.base", "https://passport.live-stream.example/");
    }

    public static RequestBuilder getShortToken(String str) {
        // Every passport endpoint adds the bizType read by initPackageInfo.
        return RequestSigner.signRequest(new RequestBuilder("getShortToken").setUrl(getPassportBaseUrl(), "app/getShortToken").addBody("long_token", str).addBody("biz_type", bizType));
    }

    public static RequestBuilder getGameCenterList() {
        return RequestSigner.signRequest(new RequestBuilder("getGameCenterList").setUrl(getCapiBaseUrl(), "api/android/get_all_cps"));
    }

    public static RequestBuilder getBoxReward(String key, String str2, int i, String str3, String token) {
        return RequestSigner.signRequest(new RequestBuilder("get_box_reward").setUrl(getApiBaseUrl(), "get_box_reward").addQuery("key", key).addQuery("phone_task_ca", str2).addQuery("leve", i).addQuery("room_id", str3).addQuery("token", token));
    }

    public static RequestBuilder getIndexAd(String str) {
        return RequestSigner.signRequest(new RequestBuilder("get_index_ad").setUrl(getApiBaseUrl(), "get_index_ad").addBody("cate_id", str));
    }

    public static RequestBuilder getHistory(String token) {
        return RequestSigner.signRequest(new RequestBuilder("history").setUrl(getApiBaseUrl(), "history").addQuery("token", token));
    }

    /**
     * Reads manifest meta-data. Run this before building any request that sends bizType or
     * version, or checkUpdate's updateCode.
     */
    public static void initPackageInfo() {
        version = PackageHelper.getVersion();
        String string = PackageHelper.readMetaDataString("AID");
        appId = string;
        appVersion = PackageHelper.readMetaDataInt("APP_VERSION");
        updateCode = PackageHelper.readMetaDataInt("APP_UPDATE_CODE");
        bizType = PackageHelper.readMetaDataInt("BIZ_TYPE");
    }

    public static RequestBuilder getLiveList(int i, int i2) {
        return RequestSigner.signRequest(new RequestBuilder("live").setUrl(getApiBaseUrl(), "live").addQuery("limit", i).addQuery("offset", (i2 - 1) * i));
    }

    public static RequestBuilder getLiveListByCate(String str, int i, int i2) {
        return RequestSigner.signRequest(new RequestBuilder("live").setUrl(getApiBaseUrl(), "live/" + str).addQuery("limit", i).addQuery("offset", (i2 - 1) * i));
    }

    public static RequestBuilder loginCheck(String str, String pass, String str3, String str4) {
        // The password is sent as its MD5 digest, not as typed.
        return RequestSigner.signRequest(new RequestBuilder("loginCheck2").setUrl(getPassportBaseUrl(), "app/loginCheck2").addBody("nickname", str).addBody("password", StringUtil.toMD5(pass)).addBody("areaCode", str3).addBody("phoneNum", str4).addBody("biz_type", bizType));
    }

    public static RequestBuilder loginCheckWithGeetest(String str, String pass, String str3, String str4, String str5, String str6, String str7) {
        // Same fields as loginCheck plus the geetest_* values, whose keys match
        // GeeTest3SecondValidateBean. biz_type is added last, just before signing.
        RequestBuilder addBody = new RequestBuilder("loginCheck2").setUrl(getPassportBaseUrl(), "app/loginCheck2").addBody("nickname", str).addBody("password", StringUtil.toMD5(pass)).addBody("areaCode", str3).addBody("phoneNum", str4);
        addBody.addBody("geetest_challenge", str5);
        addBody.addBody("geetest_validate", str6);
        addBody.addBody("geetest_seccode", str7);
        return RequestSigner.signRequest(addBody.addBody("biz_type", bizType));
    }

    public static RequestBuilder logout(String str) {
        return RequestSigner.signRequest(new RequestBuilder("logout").setUrl(getPassportBaseUrl(), "app/logout").addBody("long_token", str).addBody("biz_type", bizType));
    }

    public static RequestBuilder getMyInfo(String token) {
        return RequestSigner.signRequest(new RequestBuilder("my_info").setUrl(getApiBaseUrl(), "my_info").addBody("token", token));
    }

    public static RequestBuilder getNcPageUserTask(String token) {
        return RequestSigner.signRequest(new RequestBuilder("nc_page_usertask").setUrl(getApiBaseUrl(), "nc_page_usertask/1").addQuery("token", token));
    }

    public static RequestBuilder getNcTaskReward(int i, String key, String str3, String str4, String token) {
        return RequestSigner.signRequest(new RequestBuilder("nc_taskreward").setUrl(getApiBaseUrl(), "nc_taskreward").addQuery("tid", i).addQuery("key", key).addQuery("code", str3).addQuery("roomid", str4).addQuery("token", token));
    }

    public static RequestBuilder login(String str, String pass) {
        // Unlike loginCheck, pass is sent as given, with no hashing here.
        return RequestSigner.signRequest(new RequestBuilder("login").setUrl(getPassportBaseUrl(), "app/login").addBody("nickname", str).addBody("password", pass).addBody("biz_type", bizType));
    }

    public static RequestBuilder getOutCaptcha(String token) {
        return RequestSigner.signRequest(new RequestBuilder("outcaptcha").setUrl(getApiBaseUrl(), "outcaptcha").addQuery("token", token));
    }

    public static RequestBuilder queryCheckState(String token) {
        // A new random key is generated on every call.
        return RequestSigner.signRequest(new RequestBuilder("query_checkstate").setUrl(getApiBaseUrl(), "query_checkstate").addQuery("key", new RandomGUID().md5Hex).addQuery("token", token));
    }

    public static RequestBuilder registerCheck(String str, String pass, String str3) {
        // The password is hashed with MD5, the same way as in loginCheck.
        return RequestSigner.signRequest(new RequestBuilder("registerCheck2").setUrl(getPassportBaseUrl(), "app/registerCheck2").addBody("nickname", str).addBody("password", StringUtil.toMD5(pass)).addBody("pwdStrength", str3).addBody("biz_type", bizType));
    }

    public static RequestBuilder registerCheckWithGeetest(String str, String pass, String str3, String str4, String str5, String str6) {
        RequestBuilder addBody = new RequestBuilder("registerCheck2").setUrl(getPassportBaseUrl(), "app/registerCheck2").addBody("nickname", str).addBody("password", StringUtil.toMD5(pass)).addBody("pwdStrength", str3);
        addBody.addBody("geetest_challenge", str4);
        addBody.addBody("geetest_validate", str5);
        addBody.addBody("geetest_seccode", str6);
        return RequestSigner.signRequest(addBody.addBody("biz_type", bizType));
    }

    public static RequestBuilder reportMessage(String title, String context, String str3, String token) {
        // uid here is the locally stored UUID, not the account id. version comes from
        // initPackageInfo.
        return RequestSigner.signRequest(new RequestBuilder("report_message").setUrl(getApiBaseUrl(), "report_message").addBody("title", title).addBody("content", context).addBody("type", "android").addBody("ua", str3).addBody("version", version).addBody("uid", PreferenceHelper.getUUID()).addBody("token", token));
    }

    public static RequestBuilder retryRoomRtmpInfo(String str, Definition definition, String str2, String token) {
        // The retry path addresses the room rather than the stream, and uses signRequestAuth
        // instead of addVideoAuth.
        return RequestSigner.signRequestAuth(new RequestBuilder("retryRoomRtmpInfo").setUrl(getCapiBaseUrl(), "lapi/live/appGetPlayer/room/" + str).addQuery("token", token).addQuery("rate", definition.getBitRate()).addQuery("cdn", str2).addQuery("txdw", 0));
    }

    public static RequestBuilder getRoomInfo(String str) {
        // This is the only call on the v2 host.
        return RequestSigner.signRequestAuth(new RequestBuilder("roomInfo").setUrl(getApiV2BaseUrl(), "live/room/info/" + str));
    }

    public static RequestBuilder searchNew(String str, int i, int i2, int i3) {
        // i is part of the path. i2 is the limit and i3 the 1-based page.
        return RequestSigner.signRequest(new RequestBuilder("searchNew").setUrl(getApiBaseUrl(), "searchNew/" + str + "/" + i).addQuery("limit", i2).addQuery("offset", (i3 - 1) * i2));
    }

    public static RequestBuilder sendPhoneVoid(String str, String str2, String token) {
        return RequestSigner.signRequest(new RequestBuilder("sendphonevoid").setUrl(getApiBaseUrl(), "sendphonevoid").addBody("bindphonenum", str).addBody("phonenum_captcha", str2).addBody("token", token));
    }

    public static RequestBuilder setUserInfoQq(String str, String token) {
        return RequestSigner.signRequest(new RequestBuilder("set_userinfo_qq").setUrl(getApiBaseUrl(), "set_userinfo").addBody("key", "qq").addBody("val", str).addBody("token", token));
    }

    public static RequestBuilder setUserInfoTxPic(String token) {
        // Only the key is sent, with no val field.
        return RequestSigner.signRequest(new RequestBuilder("set_userinfo_txpic").setUrl(getApiBaseUrl(), "set_userinfo").addBody("key", "txpic").addBody("token", token));
    }

    public static RequestBuilder getTimestamp() {
        return RequestSigner.signRequest(new RequestBuilder("timestamp").setUrl(getApiBaseUrl(), "timestamp"));
    }

    public static RequestBuilder unionLogin(int i, String str, String str2) {
        return RequestSigner.signRequest(new RequestBuilder("unionLogin").setUrl(getPassportBaseUrl(), "app/unionLogin").addBody("provider", i).addBody("union_id", str).addBody("access_token", str2).addBody("biz_type", bizType));
    }

    public static RequestBuilder unionRegisterLogin(int i, String str, String str2, String str3) {
        return RequestSigner.signRequest(new RequestBuilder("unionRegisterLogin").setUrl(getPassportBaseUrl(), "app/unionRegisterLogin").addBody("provider", i).addBody("union_id", str).addBody("nickname", str2).addBody("avatar", str3).addBody("biz_type", bizType));
    }

    public static RequestBuilder verifyEmail(String str, String token) {
        return RequestSigner.signRequest(new RequestBuilder("verify_email").setUrl(getApiBaseUrl(), "verify_email").addBody("new_email", str).addBody("token", token));
    }
}
