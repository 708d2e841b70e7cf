/*
 * Builds request addresses for the site's REST API and sends them asynchronously through Ion,
 * passing each response as a string (or, for the captcha, as a bitmap) to a callback supplied by
 * the caller. Many endpoints collect name/value pairs in a ParameterBean list and pass it, with a
 * path ending in "?", to EncryptionUtil.buildSignedUrl, then load the result after apiBaseUrl plus
 * "/". Other endpoints concatenate raw query strings against fixed hosts. The token or uid is read
 * from UserInfoManger at call time. Static and singleton methods share the static apiBaseUrl.
 */
package com.evmeto.hd.air.douyutv.api;

import android.content.Context;
import android.net.Uri;

import com.evmeto.hd.air.douyutv.base.SoraApplication;
import com.evmeto.hd.air.douyutv.bean.ParameterBean;
import com.evmeto.hd.air.douyutv.callback.CheckSignCallback;
import com.evmeto.hd.air.douyutv.callback.DouyuPointCallback;
import com.evmeto.hd.air.douyutv.callback.FeedbackCallback;
import com.evmeto.hd.air.douyutv.callback.FollowAddCallback;
import com.evmeto.hd.air.douyutv.callback.FollowListCallback;
import com.evmeto.hd.air.douyutv.callback.FollowingCheckCallback;
import com.evmeto.hd.air.douyutv.callback.FollowingdelCallback;
import com.evmeto.hd.air.douyutv.callback.GameBeanCallback;
import com.evmeto.hd.air.douyutv.callback.LiveBeanCallback;
import com.evmeto.hd.air.douyutv.callback.LiveHistroyBeanCallback;
import com.evmeto.hd.air.douyutv.callback.LocalHistoryCallback;
import com.evmeto.hd.air.douyutv.callback.LoginCallback;
import com.evmeto.hd.air.douyutv.callback.ObatinSignTimeCallback;
import com.evmeto.hd.air.douyutv.callback.RecoBeanCallback;
import com.evmeto.hd.air.douyutv.callback.RegisterCallback;
import com.evmeto.hd.air.douyutv.callback.RoomBeanCallback;
import com.evmeto.hd.air.douyutv.callback.SearchBeanCallback;
import com.evmeto.hd.air.douyutv.callback.SignResponseCallback;
import com.evmeto.hd.air.douyutv.manage.Config;
import com.evmeto.hd.air.douyutv.manage.UserInfoManger;
import com.evmeto.hd.air.douyutv.util.EncryptionUtil;
import com.evmeto.hd.air.douyutv.util.LogUtil;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import java.util.ArrayList;
import java.util.List;

/**
 * API调用类
 */
public class APIInvoke {
    /**
     * 斗鱼TV域名
     */
    public static final String siteUrl = "http://www.douyutv.com";

   /**
    * Android客户端域名
    */
    public static final String clientUrl = "http://hzy.dz11.com/api/client";
    /**
     * 斗鱼APIdomian
     */
    private static String apiBaseUrl = "http://www.douyutv.com/api/v1";

    /**
     * Read only by the constructor, and only when useBackupHost is set.
     */
    private static String backupApiBaseUrl = "http://live.dz11.com/api/v1";

    /**
     * Built from siteUrl, not apiBaseUrl, so the backup-host switch in the constructor never
     * changes the update check address.
     */
    public static final String checkUpdateUrl = siteUrl + "/api/android/check_update/2";


    private static final String searchTestUrl = "http://live.dz11.com/api/client/search/test/0?offset=0&limit=10";

    /**
     * 是否使用备用API
     */
    private static boolean useBackupHost = false;

    /**
     * The assignment writes the static apiBaseUrl, so the switch is process-wide and also reaches
     * the static methods. It takes effect only once some instance has been created, whether
     * through getInstance or a direct new.
     */
    public APIInvoke() {
        if (useBackupHost) {
            apiBaseUrl = backupApiBaseUrl;
        }
    }

    private static APIInvoke instance = null;

    /**
     * Lazy singleton: the lock on the class object is taken on every call, so concurrent first
     * callers still create exactly one instance.
     */
    public final static APIInvoke getInstance() {
        synchronized(APIInvoke.class){
            if (null == instance) {
                instance = new APIInvoke();
            }
            return instance;
        }
    }

    /**
     * Returns a page on siteUrl rather than an API call, so it is not affected by the backup-host
     * switch.
     */
    public String getRegisterUrl() {
        return siteUrl + "/member/register?mobile=true&hide=login&client=android";
    }

    public String getFindPasswordUrl() {
        return siteUrl + "/member/findpassword?mobile=true&client=android";
    }

    /**
     * Each user value goes through Uri.encode, so an "&" or "=" inside a password stays part of
     * that value and cannot split the query. This call is not signed, unlike the endpoints that
     * use buildSignedUrl.
     */
    public static void register(final Context ctx,final  String username,final  String password,final  String email, final RegisterCallback callback) {
        String url = apiBaseUrl + "/register?client_sys=android&username=" + Uri.encode(username) + "&password=" + Uri.encode(password) + "&email=" + Uri.encode(email);
        Ion.with(ctx).load(url).asString().setCallback(callback);
    }

    /**
     * Loads apiBaseUrl itself, with no path segment and no parameters.
     */
    public static void getDouyuPoint(final Context ctx,DouyuPointCallback callback) {
        String url = APIInvoke.apiBaseUrl;

        Ion.with(ctx).load(url).asString().setCallback(callback);
    }

    public static void addFollow(final Context ctx,final  String followId,FollowAddCallback callback) {
        List<ParameterBean> paramList = new ArrayList<ParameterBean>();
        // The token is read again on every call, so a new login takes effect on the next request
        // without rebuilding anything here.
        paramList.add(new ParameterBean("token", UserInfoManger.getInstance().getString2("token")));
        String signedUrl = EncryptionUtil.buildSignedUrl("follow/add/"+followId+"?", paramList, null);
        // the signed url carries the token, so only the path is logged
        LogUtil.d("tag","addFollowing url:"+apiBaseUrl +"/follow/add/"+ followId);
        // buildSignedUrl yields a relative path plus query, which is why it is joined to the base
        // with an explicit "/".
        Ion.with(ctx).load(apiBaseUrl + "/" + signedUrl).asString().setCallback(callback);
    }

    public static void deleteFollow(final Context ctx,final String followId,FollowingdelCallback callback) {
        List<ParameterBean> paramList = new ArrayList<ParameterBean>();
        paramList.add(new ParameterBean("token", UserInfoManger.getInstance().getString2("token")));
        // Same shape as addFollow, differing only in the "del" path segment; the log line again
        // leaves out the signed query.
        String signedUrl = EncryptionUtil.buildSignedUrl("follow/del/"+followId+"?", paramList, null);
        LogUtil.d("tag","delFollowing url:"+apiBaseUrl +"/follow/del/"+ followId);
        Ion.with(ctx).load(apiBaseUrl + "/" + signedUrl).asString().setCallback(callback);
    }

    public static void checkFollow(final Context ctx,final  String followId, FollowingCheckCallback callback) {
        List<ParameterBean> paramList = new ArrayList<ParameterBean>();
        paramList.add(new ParameterBean("token", UserInfoManger.getInstance().getString2("token")));
        // Same shape as addFollow, with the "check" path segment.
        String signedUrl = EncryptionUtil.buildSignedUrl("follow/check/"+followId+"?", paramList, null);
        LogUtil.d("tag","checkFollowing url:"+apiBaseUrl +"/follow/check/"+ followId);
        Ion.with(ctx).load(apiBaseUrl + "/" + signedUrl).asString().setCallback(callback);
    }

    public static void reportMobileLogin(final  Context ctx) {
        String url = "http://www.douyu.tv/member/mobile_stat/mobile/login/1";
        // No callback is attached: asString() starts the request and its result is dropped. The
        // host here is fixed and differs from siteUrl.
        Ion.with(ctx).load(url).asString();
    }

    public static void searchRoom(final Context ctx, final String keyword,final String type, final int offset, SearchBeanCallback callback) {
        List<ParameterBean> paramList = new ArrayList<ParameterBean>();
        paramList.add(new ParameterBean("offset", String.valueOf(offset)));
        // The page size is fixed at 10 and offset counts items, so offset 20 requests results 21
        // to 30. keyword and type are placed into the path as given.
        paramList.add(new ParameterBean("limit", String.valueOf(10)));
        String url = EncryptionUtil.buildSignedUrl("search/"+keyword +"/"+type+"?", paramList, null);
        LogUtil.d("tag","searchRoom url:"+apiBaseUrl + "/" + url);
        Ion.with(ctx).load(apiBaseUrl + "/" + url).asString().setCallback(callback);
    }

    public void getRecommendBeans(final Context context, RecoBeanCallback callback) {
        StringBuilder builder = new StringBuilder();
        // Unsigned request: the slide path and client_sys are written straight into the query.
        builder.append(apiBaseUrl).append("/slide/4?").append("client_sys=android");
        Ion.with(context).load(builder.toString()).asString().setCallback(callback);
    }

    public void getGameList(final Context context, GameBeanCallback callback) {
        List<ParameterBean> paramList = new ArrayList<ParameterBean>();
        // The parameter list is empty, so buildSignedUrl receives only the "game?" path.
        String url = EncryptionUtil.buildSignedUrl("game?", paramList, null);
        LogUtil.d("tag","getGameByAll url:"+apiBaseUrl + "/" + url);
        Ion.with(context).load(apiBaseUrl + "/" + url).asString().setCallback(callback);
    }

    /**
     * Sends the same request as getLiveByOffsetAndCategory; the two differ only in argument order,
     * with category before offset and limit here.
     */
    public void getLiveByRangeInCategory(final Context ctx, final  String category, final int offset, final  int limit, LiveBeanCallback callback) {
        List<ParameterBean> paramList = new ArrayList<ParameterBean>();
        paramList.add(new ParameterBean("offset", String.valueOf(offset)));
        paramList.add(new ParameterBean("limit", String.valueOf(limit)));
        String url = EncryptionUtil.buildSignedUrl("live/"+category+"?", paramList, null);
        LogUtil.d("tag","getLiveByRange url:"+apiBaseUrl + "/" + url);
        Ion.with(ctx).load(apiBaseUrl + "/" + url).asString().setCallback(callback);
    }

    public void getLiveRange(final Context ctx,final  int offset,final  int limit, LiveBeanCallback callback) {
        List<ParameterBean> paramList = new ArrayList<ParameterBean>();
        paramList.add(new ParameterBean("offset", String.valueOf(offset)));
        paramList.add(new ParameterBean("limit", String.valueOf(limit)));
        // Same as the category variants but without a category segment, so the listing spans all
        // categories.
        String url = EncryptionUtil.buildSignedUrl("live?", paramList, null);
        LogUtil.d("tag","getLiveRange url:"+apiBaseUrl + "/" + url);
        Ion.with(ctx).load(apiBaseUrl + "/" + url).asString().setCallback(callback);
    }

    /**
     * Arguments are offset, limit, then type. The resulting URL matches
     * getLiveByRangeInCategory(ctx, type, offset, limit, callback).
     */
    public void getLiveByOffsetAndCategory(final Context ctx,  final int offset, final int limit, final String type, LiveBeanCallback callback) {
        List<ParameterBean> paramList = new ArrayList<ParameterBean>();
        paramList.add(new ParameterBean("offset", String.valueOf(offset)));
        paramList.add(new ParameterBean("limit", String.valueOf(limit)));
        String url = EncryptionUtil.buildSignedUrl("live/"+type+"?", paramList, null);
        LogUtil.d("tag","getLiveByRange url:"+apiBaseUrl + "/" + url);
        Ion.with(ctx).load(apiBaseUrl + "/" + url).asString().setCallback(callback);
    }

    public void getRoomById(final Context context, final String id, RoomBeanCallback callback) {
        List<ParameterBean> paramList = new ArrayList<ParameterBean>();
        // 线路配置为 1 时使用 lx CDN
        if (1 == Config.getInstance(context).getVideoLine()) {
            paramList.add(new ParameterBean("cdn", "lx"));
        }
        // id goes into the path as given. When the line setting is not 1, the list stays empty and
        // no cdn value is sent.
        String url = EncryptionUtil.buildSignedUrl("room/"+id+"?", paramList, null);
        LogUtil.d("tag","getRoomByRoomID url:"+apiBaseUrl + "/" + url);
        Ion.with(context).load(apiBaseUrl + "/" + url).asString().setCallback(callback);
    }

    /**
     * start and rows are sent as offset and limit; live is sent as its decimal string. The log
     * line shows only the path, leaving out the query that carries the token.
     */
    public void getFollowList(final Context context, int start, int rows, FollowListCallback callback,int live) {
        List<ParameterBean> paramList = new ArrayList<ParameterBean>();
        paramList.add(new ParameterBean("offset", String.valueOf(start)));
        paramList.add(new ParameterBean("limit", String.valueOf(rows)));
        paramList.add(new ParameterBean("live", String.valueOf(live)));
        paramList.add(new ParameterBean("token", UserInfoManger.getInstance().getString2("token")));
        String url = EncryptionUtil.buildSignedUrl("follow?", paramList, null);
        LogUtil.d("tag", "getFollowList url:" + apiBaseUrl + "/follow");
        Ion.with(context).load(apiBaseUrl + "/" + url).asString().setCallback(callback);
    }

    public void login(final Context context, final String username, final String password, LoginCallback callback) {
        List<ParameterBean> paramList = new ArrayList<ParameterBean>();
        paramList.add(new ParameterBean("username", username));
        paramList.add(new ParameterBean("password", password));
        // The fixed "type" value is signed along with the credentials; password is passed through
        // exactly as the caller supplies it.
        paramList.add(new ParameterBean("type", "md5"));
        String url = EncryptionUtil.buildSignedUrl("login?", paramList, null);
        // the signed url carries the credentials, so only the path is logged
        LogUtil.d("tag", "login url:" + apiBaseUrl + "/login");
        // The method is named explicitly as GET, the same verb Ion's plain load(url) uses.
        Ion.with(context).load("GET", apiBaseUrl + "/" + url).asString().setCallback(callback);
    }

    public void getLiveHistory(final Context context,int start, int rows, LiveHistroyBeanCallback callback) {
        List<ParameterBean> paramList = new ArrayList<ParameterBean>();
        paramList.add(new ParameterBean("token", UserInfoManger.getInstance().getString2("token")));
        // Only the token is signed and sent; start and rows do not reach the request.
        String url = EncryptionUtil.buildSignedUrl("history?", paramList, null);
        LogUtil.d("tag","getLiveHistroyList url:"+apiBaseUrl + "/history");
        Ion.with(context).load(apiBaseUrl + "/" + url).asString().setCallback(callback);
    }

    public void getLocalHistory(final Context context, final String id, LocalHistoryCallback callback) {
        List<ParameterBean> paramList = new ArrayList<ParameterBean>();
        // id is sent verbatim as the single ids value.
        paramList.add(new ParameterBean("ids", id));
        String url = EncryptionUtil.buildSignedUrl("room_batch?", paramList, null);
        LogUtil.d("tag","getLocalHistoryList url:"+apiBaseUrl + "/" + url);
        Ion.with(context).load(apiBaseUrl + "/" + url).asString().setCallback(callback);
    }

    public void sendFeedback(final Context context, final String message, final String title, final String ua, final String version, FeedbackCallback callback) {
        List<ParameterBean> paramList = new ArrayList<ParameterBean>();
        paramList.add(new ParameterBean("token", UserInfoManger.getInstance().getString2("token")));
        paramList.add(new ParameterBean("title", title));
        paramList.add(new ParameterBean("content", message));
        paramList.add(new ParameterBean("type", "android"));
        paramList.add(new ParameterBean("ua", ua));
        paramList.add(new ParameterBean("version", version));
        paramList.add(new ParameterBean("uid", SoraApplication.getInstance().getDeviceUuid()));
        // The query list is empty and the seven feedback fields go in as the third argument, so
        // the signature covers the posted data rather than query parameters.
        String url = EncryptionUtil.buildSignedUrl("report_message?", new ArrayList<ParameterBean>(), paramList);
        LogUtil.d("tag","feedback url:"+apiBaseUrl + "/" + url);
        // The body repeats the seven values given to buildSignedUrl, in the same names. Changing
        // one side without the other makes the signed data differ from what is posted. The token
        // and device uuid are read a second time here.
        Ion.with(context).load("POST", apiBaseUrl + "/" + url)
                .setBodyParameter("token",UserInfoManger.getInstance().getString2("token"))
                .setBodyParameter("title", title)
                .setBodyParameter("content", message)
                .setBodyParameter("type", "android")
                .setBodyParameter("ua", ua)
                .setBodyParameter("version", version)
                .setBodyParameter("uid", SoraApplication.getInstance().getDeviceUuid())
                .asString().setCallback(callback);
    }

    public void checkUpdate(final  Context context, FutureCallback callback) {
        String url = checkUpdateUrl;
        // Uses the raw FutureCallback type, so the caller's callback receives the response string
        // unchecked.
        Ion.with(context).load(url).asString().setCallback(callback);
    }

    public void getCaptchaBitmap(Context context, String cache,String apkType,FutureCallback callback){

        // uid is read from UserInfoManger on each call; cache is placed into the key parameter as
        // given.
        String url = "http://hzy.dz11.com/api/client/check_captcha?key="+ cache +"&uid="+UserInfoManger.getInstance().getString2("uid");
        // noCache() makes Ion skip its cache, so every call fetches a fresh image, and asBitmap()
        // delivers it already decoded.
        Ion.with(context).load(url).noCache().asBitmap().setCallback(callback);

    }

    public void checkSign(Context context, String cache, String apkType,String code,CheckSignCallback callback){

        // code is the caller's answer, appended after the same key and uid pair used to fetch the
        // captcha.
        String url = "http://hzy.dz11.com/api/client/check_operation?key="+ cache +"&uid="+UserInfoManger.getInstance().getString2("uid")+"&code="+code;
        Ion.with(context).load(url). asString().setCallback(callback);
    }

    public void querySignTime(Context context, String cache,String apkType,ObatinSignTimeCallback callback){
        // Uses the same key and uid query as the captcha and check calls.
        String url = "http://hzy.dz11.com/api/client/query_checktime?key="+ cache +"&uid="+UserInfoManger.getInstance().getString2("uid");
        Ion.with(context).load(url).asString().setCallback(callback);
    }

    public void querySignState(Context context, SignResponseCallback callback){
        // Identified by uid alone, with no key, unlike the other calls to this host.
        String url = "http://hzy.dz11.com/api/client/query_checkstate?uid="+UserInfoManger.getInstance().getString2("uid");
        Ion.with(context).load(url).asString().setCallback(callback);
    }
}
