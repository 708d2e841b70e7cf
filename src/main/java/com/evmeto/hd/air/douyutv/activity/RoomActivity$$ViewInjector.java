/*
 * Binds RoomActivity's view fields to the layout's views by resource id, and clears them again.
 * inject finds each required view, casts it to the field's type and assigns it; a missing id or a
 * view of the wrong class makes ButterKnife throw, naming the field through the quoted
 * description. reset sets the same fields back to null, so the activity no longer refers to its
 * views. The two methods must cover the same fields, so a field added to one must also be added to
 * the other.
 */
package com.evmeto.hd.air.douyutv.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.view.VerticalSeekBar;
import com.makeramen.RoundedImageView;
import com.youku.uplayer.UVideoView;

import master.flame.danmaku.ui.widget.DanmakuSurfaceView;

public class RoomActivity$$ViewInjector<T extends RoomActivity> implements ButterKnife.Injector<T> {
  /**
   * finder decides how views are looked up in source, so the same code serves an activity, a view
   * or a dialog. Each call passes the id and the description twice, once to find and once to cast,
   * so an error from either step names the same field. The order of lines does not matter, because
   * each line binds one independent field.
   */
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    // The player view that MessageHandler message 6 resizes to the screen size.
    target.mVideoView = finder.<UVideoView>castView((View) finder.findRequiredView(source, R.id.videoview, "field 'mVideoView'"), R.id.videoview, "field 'mVideoView'");
    // The surface that MessageHandler message 5 hides and shows again.
    target.mUplaySurfaceView = finder.<SurfaceView>castView((View) finder.findRequiredView(source, R.id.uplay_view, "field 'mUplaySurfaceView'"), R.id.uplay_view, "field 'mUplaySurfaceView'");
    // Cast to the library's DanmakuSurfaceView; a plain SurfaceView with this id would fail the
    // cast.
    target.danmakuSV = finder.<DanmakuSurfaceView>castView((View) finder.findRequiredView(source, R.id.danmaku_sv, "field 'danmakuSV'"), R.id.danmaku_sv, "field 'danmakuSV'");
    // These three loading views are shown or hidden together by message 34, and text_loading
    // carries the download speed.
    target.loadingIndicator = finder.<ProgressBar>castView((View) finder.findRequiredView(source, R.id.loading_indicator, "field 'loadingIndicator'"), R.id.loading_indicator, "field 'loadingIndicator'");
    target.loading_layout = finder.<LinearLayout>castView((View) finder.findRequiredView(source, R.id.loading_layout, "field 'loading_layout'"), R.id.loading_layout, "field 'loading_layout'");
    target.text_loading = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.text_loading, "field 'text_loading'"), R.id.text_loading, "field 'text_loading'");
    // VerticalSeekBar is the app's own type, so the layout must declare this id with that class or
    // castView throws; messages 273 and 4369 hide these two bars.
    target.bright_progressBar = finder.<VerticalSeekBar>castView((View) finder.findRequiredView(source, R.id.bright_progressBar, "field 'bright_progressBar'"), R.id.bright_progressBar, "field 'bright_progressBar'");
    target.volume_progressBar = finder.<VerticalSeekBar>castView((View) finder.findRequiredView(source, R.id.volume_progressBar, "field 'volume_progressBar'"), R.id.volume_progressBar, "field 'volume_progressBar'");
    target.mBottomPanel = finder.<RelativeLayout>castView((View) finder.findRequiredView(source, R.id.bottom_panel, "field 'mBottomPanel'"), R.id.bottom_panel, "field 'mBottomPanel'");
    target.share_txt = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.share_txt, "field 'share_txt'"), R.id.share_txt, "field 'share_txt'");
    target.mVideoContainer = finder.<FrameLayout>castView((View) finder.findRequiredView(source, R.id.room_cover_container, "field 'mVideoContainer'"), R.id.room_cover_container, "field 'mVideoContainer'");
    target.mTouch = finder.<LinearLayout>castView((View) finder.findRequiredView(source, R.id.touch, "field 'mTouch'"), R.id.touch, "field 'mTouch'");
    // gift_btn is the only Button field; a layout view of another class with this id would fail
    // the cast.
    target.gift_btn = finder.<Button>castView((View) finder.findRequiredView(source, R.id.gift_btn, "field 'gift_btn'"), R.id.gift_btn, "field 'gift_btn'");
    target.avatarIV = finder.<RoundedImageView>castView((View) finder.findRequiredView(source, R.id.pad_room_avatar, "field 'avatarIV'"), R.id.pad_room_avatar, "field 'avatarIV'");
    target.nameTV = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.pad_room_name, "field 'nameTV'"), R.id.pad_room_name, "field 'nameTV'");
    target.mWeightText = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.pad_room_weight, "field 'mWeightText'"), R.id.pad_room_weight, "field 'mWeightText'");
    target.mOnlineText = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.pad_room_online, "field 'mOnlineText'"), R.id.pad_room_online, "field 'mOnlineText'");
    target.mFunsText = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.pad_room_follow_text, "field 'mFunsText'"), R.id.pad_room_follow_text, "field 'mFunsText'");
    // HideAnimationTask and HideDecAnimationTask set these two views to GONE.
    target.mAnimationTextView = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.animation, "field 'mAnimationTextView'"), R.id.animation, "field 'mAnimationTextView'");
    target.mDecAnimationTextView = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.animation_dec, "field 'mDecAnimationTextView'"), R.id.animation_dec, "field 'mDecAnimationTextView'");
    target.mNicker = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.pad_room_nicker, "field 'mNicker'"), R.id.pad_room_nicker, "field 'mNicker'");
    target.mGameGate = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.pad_room_gamegate, "field 'mGameGate'"), R.id.pad_room_gamegate, "field 'mGameGate'");
    target.mRoomBar = finder.<RelativeLayout>castView((View) finder.findRequiredView(source, R.id.pad_room_bar, "field 'mRoomBar'"), R.id.pad_room_bar, "field 'mRoomBar'");
    // line keeps the plain View type, so no cast step is needed and a view of any class with this
    // id binds.
    target.line = (View) finder.findRequiredView(source, R.id.line, "field 'line'");
    target.mInfoContainer = finder.<LinearLayout>castView((View) finder.findRequiredView(source, R.id.info_container, "field 'mInfoContainer'"), R.id.info_container, "field 'mInfoContainer'");
    target.following_txt = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.following_txt, "field 'following_txt'"), R.id.following_txt, "field 'following_txt'");
    target.chat_list = finder.<ListView>castView((View) finder.findRequiredView(source, R.id.chat_list, "field 'chat_list'"), R.id.chat_list, "field 'chat_list'");
    target.user_info_layout = finder.<LinearLayout>castView((View) finder.findRequiredView(source, R.id.user_info_layout, "field 'user_info_layout'"), R.id.user_info_layout, "field 'user_info_layout'");
    target.username_txt = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.username_txt, "field 'username_txt'"), R.id.username_txt, "field 'username_txt'");
    target.user_yuwan_txt = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.user_yuwan_txt, "field 'user_yuwan_txt'"), R.id.user_yuwan_txt, "field 'user_yuwan_txt'");
    target.user_follow_txt = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.user_follow_txt, "field 'user_follow_txt'"), R.id.user_follow_txt, "field 'user_follow_txt'");
    // The EditText that ChatEditorActionListener reads and clears on send.
    target.chat_content_txt = finder.<EditText>castView((View) finder.findRequiredView(source, R.id.chat_content_txt, "field 'chat_content_txt'"), R.id.chat_content_txt, "field 'chat_content_txt'");
    target.chat_layout = finder.<RelativeLayout>castView((View) finder.findRequiredView(source, R.id.chat_layout, "field 'chat_layout'"), R.id.chat_layout, "field 'chat_layout'");
    target.fullscreen_txt = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.fullscreen_txt, "field 'fullscreen_txt'"), R.id.fullscreen_txt, "field 'fullscreen_txt'");
    target.room_game_gate_label = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.room_game_gate_label, "field 'room_game_gate_label'"), R.id.room_game_gate_label, "field 'room_game_gate_label'");
    target.anchor_info_layout = finder.<RelativeLayout>castView((View) finder.findRequiredView(source, R.id.anchor_info_layout, "field 'anchor_info_layout'"), R.id.anchor_info_layout, "field 'anchor_info_layout'");
    target.bottomcotainer = finder.<RelativeLayout>castView((View) finder.findRequiredView(source, R.id.bottomcotainer, "field 'bottomcotainer'"), R.id.bottomcotainer, "field 'bottomcotainer'");
  }

  /**
   * After reset, code that still reads these fields, such as MessageHandler or the hide tasks,
   * would throw NullPointerException, so call it only once those callbacks can no longer fire.
   */
  public void reset(T target) {
    // Fields are cleared in the same order that inject sets them, which makes a missing pair easy
    // to spot.
    target.mVideoView = null;
    target.mUplaySurfaceView = null;
    target.danmakuSV = null;
    target.loadingIndicator = null;
    target.loading_layout = null;
    target.text_loading = null;
    target.bright_progressBar = null;
    target.volume_progressBar = null;
    target.mBottomPanel = null;
    target.share_txt = null;
    target.mVideoContainer = null;
    target.mTouch = null;
    target.gift_btn = null;
    target.avatarIV = null;
    target.nameTV = null;
    target.mWeightText = null;
    target.mOnlineText = null;
    target.mFunsText = null;
    target.mAnimationTextView = null;
    target.mDecAnimationTextView = null;
    target.mNicker = null;
    target.mGameGate = null;
    target.mRoomBar = null;
    target.line = null;
    target.mInfoContainer = null;
    target.following_txt = null;
    target.chat_list = null;
    target.user_info_layout = null;
    target.username_txt = null;
    target.user_yuwan_txt = null;
    target.user_follow_txt = null;
    target.chat_content_txt = null;
    target.chat_layout = null;
    target.fullscreen_txt = null;
    target.room_game_gate_label = null;
    target.anchor_info_layout = null;
    target.bottomcotainer = null;
  }
}
