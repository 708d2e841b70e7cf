/*
 * Wraps the social sharing SDK. The config setters pass platform keys to PlatformConfig, and
 * oauthVerify and onActivityResult2 forward to the UMShareAPI instance for the given Activity.
 * share builds a room link and opens a ShareAction panel with a title, text, link and thumbnail.
 */
package tv.douyu.danmaku;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import tv.douyu.model.bean.Room;
import tv.douyu.singleton.SessionManager;

public class ShareUtil {
    /**
     * The share panel lists these five platforms in this order.
     */
    private static SHARE_MEDIA[] shareMediaList = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};

    public static void setQqZoneConfig(@NonNull String qqAppId, @NonNull String qqSecret) {
        PlatformConfig.setQQZone(qqAppId, qqSecret);
    }

    public static void setWeixinConfig(@NonNull String weiXinAppId, @NonNull String weiXinSecret) {
        PlatformConfig.setWeixin(weiXinAppId, weiXinSecret);
    }

    public static void setSinaWeiboConfig(@NonNull String sinaAppKey, @NonNull String sinaSecret) {
        PlatformConfig.setSinaWeibo(sinaAppKey, sinaSecret);
    }

    public static void oauthVerify(@NonNull Activity activity, @NonNull SHARE_MEDIA portform, @NonNull UMAuthListener authListener) {
        UMShareAPI.get(activity).doOauthVerify(activity, portform, authListener);
    }

    /**
     * Forwards an activity result to the UMShareAPI instance tied to the same Activity.
     */
    public static void onActivityResult2(@NonNull Activity activity, int requestCode, int resultCode, @NonNull Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The link is the fixed share path plus the room id, and fromuid is added only when
     * SessionManager reports a non-zero uid. For example, room 123 with uid 45 gives
     * .../room/share/123?fromuid=45, and uid 0 gives no query.
     */
    public static void share(@NonNull Activity activity, @NonNull Room room) {
        int uid = SessionManager.getInstance().getUid();
        String shareUrl = "https://www.live-stream.example/room/share/" + room.getRoom_id();
        if (uid != 0) {
            shareUrl = shareUrl + "?fromuid=" + uid;
        }
        // The title and text are fixed Chinese strings with the room name and nickname inserted.
        // The thumbnail URL has "&size=small" removed, so the image is requested without that
        // parameter, and getRoom_src() must not return null.
        new ShareAction(activity).withTitle("分享视频").setDisplayList(shareMediaList).withTargetUrl(shareUrl).withText(" 我正在 " + room.getRoom_name() + " 的房间观看直播 / 主播" + room.getNickname() + ", 欢迎大家前来围观 / 来自#星河#游戏直播!").withMedia(new UMImage(activity, room.getRoom_src().replace("&size=small", ""))).open();
    }
}
