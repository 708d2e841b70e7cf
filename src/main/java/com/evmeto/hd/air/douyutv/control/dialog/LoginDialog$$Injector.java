/*
 * Binds LoginDialog's views and click handlers from an inflated view tree, looking each id up by
 * resource name at run time. Eight views are stored on the dialog's fields, two of them cast to
 * EditText, and nine views get a click listener that forwards to the dialog method of the same
 * name. Views such as login_close and login_protocol only receive a listener and are never stored.
 * login_back, login_douyu_submit, login_qq and login_weibo are both stored and wired.
 */
package com.evmeto.hd.air.douyutv.control.dialog;

import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;

import com.quamedor.easyapp.injection.IInject;

public class LoginDialog$$Injector<TARGET extends LoginDialog> implements IInject<TARGET> {
    @Override
    public void inject(TARGET target, View source) {
        // Resources and package name are read once and shared by every getIdentifier lookup below;
        // each name must exist in the layout the view was inflated from.
        Resources resources = source.getResources();
        String packageName = source.getContext()
                .getPackageName();
        target.dialog_login_douyu = source.findViewById(resources.getIdentifier("dialog_login_douyu", "id", packageName));
        target.dialog_login_oauth = source.findViewById(resources.getIdentifier("dialog_login_oauth", "id", packageName));
        target.login_back = source.findViewById(resources.getIdentifier("login_back", "id", packageName));
        // The two text inputs are the only casts, since LoginDialog reads their text; every other
        // stored view is used through plain View methods.
        target.login_douyu_nickname = (EditText) source.findViewById(resources.getIdentifier("login_douyu_nickname", "id", packageName));
        target.login_douyu_password = (EditText) source.findViewById(resources.getIdentifier("login_douyu_password", "id", packageName));
        target.login_douyu_submit = source.findViewById(resources.getIdentifier("login_douyu_submit", "id", packageName));
        target.login_qq = source.findViewById(resources.getIdentifier("login_qq", "id", packageName));
        target.login_weibo = source.findViewById(resources.getIdentifier("login_weibo", "id", packageName));
        // Each listener keeps a reference to the target and only forwards the click; the dialog
        // method decides what to do with it, including ignoring it.
        View.OnClickListener login_backListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.login_back();
            }
        };
        View view_login_back;
        // login_back is looked up a second time here, which returns the same view already stored
        // in the target's field.
        view_login_back = source.findViewById(resources.getIdentifier("login_back", "id", packageName));
        view_login_back.setOnClickListener(login_backListener);
        View.OnClickListener login_closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.login_close();
            }
        };
        View view_login_close;
        // login_close has no field on the dialog; its view is needed only to attach this listener.
        view_login_close = source.findViewById(resources.getIdentifier("login_close", "id", packageName));
        view_login_close.setOnClickListener(login_closeListener);
        View.OnClickListener login_douyuListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.login_douyu();
            }
        };
        View view_login_douyu;
        // login_douyu is the button that slides the account form in, distinct from the
        // dialog_login_douyu panel stored above.
        view_login_douyu = source.findViewById(resources.getIdentifier("login_douyu", "id", packageName));
        view_login_douyu.setOnClickListener(login_douyuListener);
        View.OnClickListener login_douyu_forgetListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.login_douyu_forget();
            }
        };
        View view_login_douyu_forget;
        // The forget and register buttons, like login_protocol below, are wired but not stored.
        view_login_douyu_forget = source.findViewById(resources.getIdentifier("login_douyu_forget", "id", packageName));
        view_login_douyu_forget.setOnClickListener(login_douyu_forgetListener);
        View.OnClickListener login_douyu_registerListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.login_douyu_register();
            }
        };
        View view_login_douyu_register;
        view_login_douyu_register = source.findViewById(resources.getIdentifier("login_douyu_register", "id", packageName));
        view_login_douyu_register.setOnClickListener(login_douyu_registerListener);
        View.OnClickListener login_douyu_submitListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.login_douyu_submit();
            }
        };
        View view_login_douyu_submit;
        // This is the same view stored in login_douyu_submit; LoginDialog toggles its enabled
        // state, and while it is disabled this listener receives no clicks.
        view_login_douyu_submit = source.findViewById(resources.getIdentifier("login_douyu_submit", "id", packageName));
        view_login_douyu_submit.setOnClickListener(login_douyu_submitListener);
        View.OnClickListener login_protocolListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.login_protocol();
            }
        };
        View view_login_protocol;
        view_login_protocol = source.findViewById(resources.getIdentifier("login_protocol", "id", packageName));
        view_login_protocol.setOnClickListener(login_protocolListener);
        View.OnClickListener login_qqListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.login_qq();
            }
        };
        View view_login_qq;
        // login_qq and login_weibo are stored as well as wired, so LoginDialog can disable them
        // together with submit while an authorisation or login is pending.
        view_login_qq = source.findViewById(resources.getIdentifier("login_qq", "id", packageName));
        view_login_qq.setOnClickListener(login_qqListener);
        View.OnClickListener login_weiboListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.login_weibo();
            }
        };
        View view_login_weibo;
        view_login_weibo = source.findViewById(resources.getIdentifier("login_weibo", "id", packageName));
        view_login_weibo.setOnClickListener(login_weiboListener);
    }
}
