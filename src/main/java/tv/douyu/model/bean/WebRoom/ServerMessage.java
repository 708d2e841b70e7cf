/*
 * Gathers the string keys of the room's server protocol, both message type names and field names
 * inside messages, together with integer codes for user type, room group, platform group and
 * online gift state. Its static helpers turn message data into HTML-like display strings:
 * makeNameText builds an icon plus a coloured, escaped nickname, and the ball and gift helpers
 * append fixed wording to it. makeChatText escapes chat text and turns emote tags into images,
 * while makeDanmakuText strips bracketed tags.
 */
package tv.douyu.model.bean.WebRoom;

import android.text.TextUtils;

public class ServerMessage
{
    /**
     * Names of message types, as opposed to the field keys further down.
     */
    public static final String KEEPLIVE = "keeplive";//心跳
    public static final String LOGINRES = "loginres";//登录信息返回
    public static final String QUERYRL = "queryrl";
    @Deprecated
    public static final String RDR = "rdr";
    public static final String RLWK = "rlwk";//一周排行
    public static final String RLALL = "rlall";//总排行
    public static final String INITCL = "initcl";
    public static final String MEMBERINFORES = "memberinfores";//用户信息
    public static final String CHATMSG = "chatmsg";//聊天信息
    public static final String SS = "ss";
    public static final String CD = "cd";
    public static final String RSS = "rss";
    public static final String ROOMGROUP = "roomgroup";
    public static final String DGB = "dgb";//送礼物信息
    public static final String RESOG = "resog";
    public static final String CHATRES = "chatres";
    public static final String IS_ILLEGAL = "is_illegal";
    @Deprecated
    public static final String BC_BUY_DESERVE = "bc_buy_deserve";//酬勤信息
    public static final String UENTER = "uenter";//用户进入
    public static final String ERROR = "error";//错误信息

    public static final String RES = "res";
    public static final String RESCODE = "rescode";

    /**
     * 各个消息中自有关键字
     */
    //公用
    public static final String CODE = "code";
    public static final String T = "t";
    //loginres
    public static final String NN = "nn";

    @Deprecated
    public static final String R = "r";

    //ranklist
    @Deprecated
    public static final String RANKLIST = "ranklist";
    @Deprecated
    public static final String STRENGTH = "strength";
    @Deprecated
    public static final String NICKNAME = "nickname";
    @Deprecated
    public static final String USERINFO = "userinfo";
    @Deprecated
    public static final String USERENTER = "userenter";
    @Deprecated
    public static final String DGN = "dgn";
    @Deprecated
    public static final String DONATERES = "donateres";

    //chatmessage
    @Deprecated
    public static final String CHATMESSAGE = "chatmessage";
    @Deprecated
    public static final String CONTENT = "content";

    //普通弹幕消息
    public static final String LV = "lv";
    @Deprecated
    public static final String SNICK = "snick";
    public static final String TXT = "txt";

    @Deprecated
    public static final String SRC_NCNM = "src_ncnm";

    public static final String LEN = "len";
    public static final String II = "ii";
    public static final String RII = "rii";
    public static final String NPV = "npv";

    /**
     * PG and RG are the fallbacks DonateGift tries after SPG and SRG, and the keys Sui reads
     * directly.
     */
    public static final String PG = "pg";
    public static final String RG = "rg";
    @Deprecated
    public static final String SUI = "sui";
    @Deprecated
    public static final String SPG = "spg";
    @Deprecated
    public static final String SRG = "srg";
    public static final String STR = "str";
    public static final String GFID = "gfid";
    public static final String GFCNT = "gfcnt";
    public static final String RID = "rid";
    public static final String HITS = "hits";
    public static final String LIST = "list";
    public static final String NAME = "name";
    @Deprecated
    public static final String MS = "ms";
    @Deprecated
    public static final String DST_WEIGHT = "dst_weight";
    @Deprecated
    public static final String MAXL = "maxl";
    @Deprecated
    public static final String SB = "sb";
    public static final String LIST_ALL = "list_all";
    public static final String COL = "col";
    @Deprecated
    public static final String NICK = "nick";
    @Deprecated
    public static final String SCL = "scl";



    /**
     * These codes are compared as plain ints, so values overlap across groups: 5 is both
     * ROOM_GROUP_OWNER and PLATFORM_GROUP_SUPER_ADMIN.
     */
    public static final int USER_TYPE_ANONYMOUS = 0;
    public static final int USER_TYPE_NORMAL = 1;
    public static final int USER_TYPE_SUPERIOR = 2;
    public static final int USER_TYPE_STREAMER = 3;
    //房间用户性质
    public static final int ROOM_GROUP_TEMVISITOR = 0;
    public static final int ROOM_GROUP_VISITOR = 1;
    public static final int ROOM_GROUP_TEMADMIN = 2;
    public static final int ROOM_GROUP_ADMIN = 3;
    public static final int ROOM_GROUP_SUPERADMIN = 4;
    public static final int ROOM_GROUP_OWNER = 5;
    //平台等级归属
    public static final int PLATFORM_GROUP_TEMPVISITOR = 0;
    public static final int PLATFORM_GROUP_PRIMARY = 1;
    public static final int PLATFORM_GROUP_HONOR_ADMIN = 2;
    public static final int PLATFORM_GROUP_ROOM_ADMIN = 3;
    public static final int PLATFORM_GROUP_ROUND_ADMIN = 4;
    public static final int PLATFORM_GROUP_SUPER_ADMIN = 5;
    //在线等级礼物
    public static final int ONLINE_GIFT_FLAG_NONE = -1;
    public static final int ONLINE_GIFT_FLAG_COUNT = 0;
    public static final int ONLINE_GIFT_FLAG_READY = 1;
    public static final int ONLINE_GIFT_FLAG_FINISH = 2;

    public static String makeNameText(String nickname, int roomGroupId, int userType, boolean highLight)
    {
        StringBuilder nameText = new StringBuilder();

        String roomAdminIcon = "";
        // Room groups 2 (TEMADMIN) and 4 (SUPERADMIN) get the room administrator icon, 5 (OWNER)
        // gets the streamer icon, and every other value gets none; a userType of 5 then replaces
        // whichever icon was chosen.
        switch (roomGroupId)
        {
            case ROOM_GROUP_TEMADMIN:
            case ROOM_GROUP_SUPERADMIN:
                roomAdminIcon = "<img src='administrator_room.png'/>";
                break;
            case ROOM_GROUP_OWNER:
                roomAdminIcon = "<img src='streamer.png'/>";
                break;
            default:
                roomAdminIcon = "";
                break;
        }

        //超级管理员图标优先于房间图标
        nameText.append(userType == PLATFORM_GROUP_SUPER_ADMIN ? "<img src='administrator_superior.png'/>" : roomAdminIcon);

        // The nickname is HTML-escaped so markup in it shows as text, and encoding is skipped for
        // null. For example, makeNameText("a<b", 5, 0, false) gives <img src='streamer.png'/><font
        // color='#6194fb'>a&lt;b</font>.
        String encodedNickname = nickname == null ? null : TextUtils.htmlEncode(nickname);
        // highLight picks red over the default blue; the ball and gift helpers always pass false.
        if (highLight)
            nameText.append("<font color='#ff0000'>").append(encodedNickname).append("</font>");
        else
            nameText.append("<font color='#6194fb'>").append(encodedNickname).append("</font>");

        return nameText.toString();
    }

    /**
     * Removes every bracketed span non-greedily, newlines included, so "hi[emot:dy01] there[x]"
     * becomes "hi there". "[]" is kept, because at least one character must sit inside the
     * brackets.
     */
    public static String makeDanmakuText(String danmakuText)
    {
        //删除图片标识
        return danmakuText.replaceAll("\\[[\\S\\s]+?\\]", "");
    }

    /**
     * Appends fixed Chinese wording and ballNumber after the unhighlighted name text, so the
     * nickname is escaped but the number is written as is.
     */
    public static String makeBallText(String nickname, int roomGroup, int userType, int ballNumber)
    {
        StringBuilder gift = new StringBuilder();
        gift.append(makeNameText(nickname, roomGroup, userType, false))
                .append("赠送给主播").append(ballNumber).append("鱼丸");
        return gift.toString();
    }

    public static String makeGiftText(String nickname, int roomGroup, int userType, String giftName, int count)
    {
        StringBuilder gift = new StringBuilder();
        gift.append(makeNameText(nickname, roomGroup, userType, false))
                .append("赠送给主播").append(giftName);
        // The combo suffix appears only when count is above 1: count 3 adds "，3连击", while counts
        // of 1, 0 or below add nothing.
        if (count > 1)
            gift.append("，").append(count).append("连击");
        return gift.toString();
    }

    public static String makeChatText(String chatText)
    {
        // Escaping comes first, so user markup is neutralised while emote tags still match,
        // because htmlEncode leaves brackets and colons alone. "[emot:dy01]<b>" becomes <img
        // src='emoji/dy01.png'/>&lt;b&gt;. Only lowercase letters and digits match, so
        // "[emot:Dy01]" stays as text.
        String chat = TextUtils.htmlEncode(chatText).replaceAll("\\[emot:([a-z0-9]*)\\]", "<img src='emoji/$1.png'/>");

        return chat;
    }
}
