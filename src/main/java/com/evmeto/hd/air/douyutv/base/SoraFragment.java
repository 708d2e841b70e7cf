/*
 * Base fragment that injects views with ButterKnife once its activity exists, then runs an
 * afterBind hook, and can send the same exit broadcast that finishes every SoraActivity. It also
 * offers empty mode and status hooks. On each detach it clears the private child fragment manager
 * field of the support Fragment by reflection.
 */
package com.evmeto.hd.air.douyutv.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import butterknife.ButterKnife;

import java.lang.reflect.Field;

public abstract class SoraFragment extends Fragment {
    /**
     * Private copy of the SoraActivity action; the exit works only while both strings match.
     */
    private static final String EXIT_APPLICATION_ACTION = "EXIT_APPLICATION";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding needs getView to be non-null, so the subclass must return a view from
        // onCreateView.
        bindViews(savedInstanceState);
        afterBind(savedInstanceState);
    }

    protected void bindViews(Bundle savedInstanceState) {
        ButterKnife.inject(getFragment(), getView());
    }

    protected void afterBind(Bundle savedInstanceState) {

    }

    public Context getAppContext() {
        // Valid only while attached, since getActivity returns null once the fragment is detached.
        return getActivity().getApplicationContext();
    }

    protected Fragment getFragment() {
        return this;
    }

    public void onModeChanged(int modeIndex) {

    }

    public void onStatusChanged(int statusIndex) {

    }

    protected void sendExitBroadcast() {
        Intent intent = new Intent(EXIT_APPLICATION_ACTION);
        LocalBroadcastManager.getInstance(getAppContext()).sendBroadcast(intent);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // If the support library has no field with this name, detach fails with a
            // RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
