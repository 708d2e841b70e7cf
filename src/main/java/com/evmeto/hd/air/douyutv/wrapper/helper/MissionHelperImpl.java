/*
 * Answers MissionHelper's three navigation hooks by starting the matching screen through the given
 * framework: email binding, mobile binding, or user info for avatar editing. Each intent is built
 * from the framework's context, with no second argument passed to start.
 */
package com.evmeto.hd.air.douyutv.wrapper.helper;

import com.evmeto.hd.air.douyutv.control.activity.BindEmailActivity;
import com.evmeto.hd.air.douyutv.control.activity.BindMobileActivity;
import com.evmeto.hd.air.douyutv.control.activity.UserInfoActivity;
import com.quamedor.easyapp.frameworks.base.IFramework;

import tv.douyu.helper.MissionHelper;

public abstract class MissionHelperImpl extends MissionHelper {
    public MissionHelperImpl(IFramework framework) {
        super(framework);
    }

    @Override
    protected void onStartBindMail(IFramework framework) {
        framework.start(BindEmailActivity.create(framework.getContext()));
    }

    @Override
    protected void onStartBindPhone(IFramework framework) {
        framework.start(BindMobileActivity.create(framework.getContext()));
    }

    @Override
    protected void onStartEditAvatar(IFramework framework) {
        // Avatar editing goes to the general user info screen.
        framework.start(UserInfoActivity.create(framework.getContext()));
    }
}
