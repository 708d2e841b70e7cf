/*
 * Routes AuthorizeHelper's login request to LoginActivity, built from the framework's context and
 * started through that same framework with a second argument of 0.
 */
package com.evmeto.hd.air.douyutv.wrapper.helper;

import com.evmeto.hd.air.douyutv.control.activity.LoginActivity;
import com.quamedor.easyapp.frameworks.base.IFramework;

import tv.douyu.helper.AuthorizeHelper;

public class AuthorizeHelperImpl extends AuthorizeHelper {
    public AuthorizeHelperImpl(IFramework framework) {
        super(framework);
    }

    @Override
    protected void onStartLogin(IFramework framework) {
        framework.start(LoginActivity.create(framework.getContext()), 0);
    }
}
