/*
 * Shows a user-info screen's views and click handlers by wiring them to a UserInfoActivity. bind
 * looks up each required view in the source by id, casts it into the matching field of the target,
 * and attaches click listeners that forward to the target's handler methods. unbind clears the
 * view fields again, so bind must have run on the same target before it.
 */
package com.evmeto.hd.air.douyutv.control.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evmeto.hd.air.douyutv.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each view is either stored in a field, given a
    // listener, or both.
    View view;
    view = finder.findRequiredView(source, R.id.email_bind_txt, "field 'email_bind_txt'");
    target.email_bind_txt = finder.castView(view, R.id.email_bind_txt, "field 'email_bind_txt'");
    view = finder.findRequiredView(source, R.id.email_txt, "field 'email_txt'");
    target.email_txt = finder.castView(view, R.id.email_txt, "field 'email_txt'");
    view = finder.findRequiredView(source, R.id.follow_txt, "field 'follow_txt'");
    target.follow_txt = finder.castView(view, R.id.follow_txt, "field 'follow_txt'");
    view = finder.findRequiredView(source, R.id.mobile_bind_txt, "field 'mobile_bind_txt'");
    target.mobile_bind_txt = finder.castView(view, R.id.mobile_bind_txt, "field 'mobile_bind_txt'");
    view = finder.findRequiredView(source, R.id.mobile_txt, "field 'mobile_txt'");
    target.mobile_txt = finder.castView(view, R.id.mobile_txt, "field 'mobile_txt'");
    view = finder.findRequiredView(source, R.id.qq_bind_txt, "field 'qq_bind_txt'");
    target.qq_bind_txt = finder.castView(view, R.id.qq_bind_txt, "field 'qq_bind_txt'");
    view = finder.findRequiredView(source, R.id.qq_txt, "field 'qq_txt'");
    target.qq_txt = finder.castView(view, R.id.qq_txt, "field 'qq_txt'");
    // The avatar view is both a field and a click source, so its description names both uses; a
    // missing view is reported with that text.
    view = finder.findRequiredView(source, R.id.user_avatar_img, "field 'user_avatar_img' and method 'modifyAvatar'");
    target.user_avatar_img = finder.castView(view, R.id.user_avatar_img, "field 'user_avatar_img'");
    // DebouncingOnClickListener drops rapid repeat taps, so modifyAvatar is not triggered several
    // times by one burst of clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed through because modifyAvatar takes a View parameter, unlike
        // the other handlers.
        target.modifyAvatar(v);
      }
    });
    view = finder.findRequiredView(source, R.id.user_name_txt, "field 'user_name_txt'");
    target.user_name_txt = finder.castView(view, R.id.user_name_txt, "field 'user_name_txt'");
    view = finder.findRequiredView(source, R.id.yuwan_txt, "field 'yuwan_txt'");
    target.yuwan_txt = finder.castView(view, R.id.yuwan_txt, "field 'yuwan_txt'");
    // These views are only click sources and are not kept in fields; their listeners still
    // reference the target.
    view = finder.findRequiredView(source, R.id.email_bind, "method 'onBindEmail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBindEmail();
      }
    });
    // The id and method name here are spelled as declared on the activity and must stay in step
    // with them.
    view = finder.findRequiredView(source, R.id.moblie_bind, "method 'onBindMobile1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBindMobile1();
      }
    });
    view = finder.findRequiredView(source, R.id.qq_bind, "method 'onBindQQ'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBindQQ();
      }
    });
    view = finder.findRequiredView(source, R.id.logout_txt, "method 'onLogoutClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLogoutClick();
      }
    });
  }

  /**
   * Only the ten fields are cleared; the click listeners set in bind stay attached to their views.
   */
  @Override
  public void unbind(T target) {
    target.email_bind_txt = null;
    target.email_txt = null;
    target.follow_txt = null;
    target.mobile_bind_txt = null;
    target.mobile_txt = null;
    target.qq_bind_txt = null;
    target.qq_txt = null;
    target.user_avatar_img = null;
    target.user_name_txt = null;
    target.yuwan_txt = null;
  }
}
