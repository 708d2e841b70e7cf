/*
 * Bundle keys shared by the player fragment and its activity. Keys prefixed ACTION_, DANMAKU_ and
 * FULLSCREEN_ go from the activity to the fragment, and INFO_ keys go back; the values are
 * distinct, so each key identifies one message.
 */
package tv.douyu.framework;

public class PlayerInfo {
    /**
     * For ACTION_OPEN the bundle value is the video URL string; the other commands are recognised
     * by key alone.
     */
    public static final String ACTION_OPEN = "player_action_open";
    public static final String ACTION_PAUSE = "player_action_pause";
    public static final String ACTION_PLAY = "player_action_play";
    public static final String ACTION_REFRESH = "player_action_refresh";
    public static final String ACTION_STOP = "player_action_stop";
    public static final String DANMAKU_ADD = "player_danmaku_add";
    public static final String FULLSCREEN_ENTER = "player_fullscreen_enter";
    public static final String FULLSCREEN_EXIT = "player_fullscreen_exit";
    /**
     * INFO_MEDIA_STATUS carries a MediaStatus value, and the other INFO_ keys carry none.
     */
    public static final String INFO_HIDE_PROGRESS = "player_info_hide_progress";
    public static final String INFO_MEDIA_STATUS = "player_info_media_status";
    public static final String INFO_PREPARED = "player_info_prepared";
    public static final String INFO_SHOW_PROGRESS = "player_info_show_progress";
}
