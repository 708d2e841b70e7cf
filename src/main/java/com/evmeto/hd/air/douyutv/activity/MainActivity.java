/*
 * Hosts the tablet home screen: a bar of tab buttons plus login, sign-in and settings entries,
 * with the chosen tab's fragment shown in the main container. onCreate starts the download service
 * and resizes bar views for one device model; onPostCreate then wires clicks, shows the live tab
 * and starts the version check. Tab clicks go through switchFragment, which takes a cached
 * fragment from getOrCreateFragment and passes it to showFragment. updateLoginStatus fetches the
 * avatar after the login dialog returns, or when the Wi-Fi receiver held between onStart and
 * onStop sees a connection while avatarLoaded is false.
 */
package com.evmeto.hd.air.douyutv.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.base.SoraActivity;
import com.evmeto.hd.air.douyutv.base.SoraApplication;
import com.evmeto.hd.air.douyutv.dialog.CheckAppVersion;
import com.evmeto.hd.air.douyutv.dialog.SettingFragment;
import com.evmeto.hd.air.douyutv.dialog.SignSystemPromptFragment;
import com.evmeto.hd.air.douyutv.dialog.SignTimePromptFragment;
import com.evmeto.hd.air.douyutv.dialog.UserInfoFragment;
import com.evmeto.hd.air.douyutv.fragment.FollowingFragment;
import com.evmeto.hd.air.douyutv.fragment.GameCategoryFragment;
import com.evmeto.hd.air.douyutv.fragment.HistoryFragment;
import com.evmeto.hd.air.douyutv.fragment.LiveFragment;
import com.evmeto.hd.air.douyutv.manage.UserInfoManger;
import com.evmeto.hd.air.douyutv.service.DownloadService;
import com.evmeto.hd.air.douyutv.util.DeviceUtils;
import com.evmeto.hd.air.douyutv.util.LogUtil;
import com.evmeto.hd.air.douyutv.util.ToastHelper;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.youku.misc.util.Logger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends SoraActivity implements View.OnClickListener {
    private static final String TAG = "MainActivity";
    /**
     * cpuChecked and cpuSupported cache the outcome of isCpuSupported for the whole process, so
     * the CPU files are read only on the first call.
     */
    private static boolean cpuChecked = false;
    private static boolean cpuSupported = false;

    public static int state=0;
    @InjectView(R.id.pad_bar_rg)
    RadioGroup mPadRadioGroup;

    @InjectView(R.id.pad_userinfo_avatar)
    ImageView mLogoImageView;

    @InjectView(R.id.setting_imageview)
    ImageView mSetingImageView;

    @InjectView(R.id.pad_douyubar_live_rb)
    RadioButton pad_douyubar_live_rb;
    @InjectView(R.id.pad_douyubar_follow_rb)
    RadioButton pad_douyubar_follow_rb;
    @InjectView(R.id.pad_douyubar_game_rb)
    RadioButton pad_douyubar_game_rb;
    @InjectView(R.id.pad_douyubar_history_rb)
    RadioButton pad_douyubar_history_rb;

    @InjectView(R.id.setting_txt)
    TextView setting_txt;


    @InjectView(R.id.pad_douyubar_login)
    LinearLayout mLogin;
    @InjectView(R.id.login_container)
    RelativeLayout mLoginContainer;
    @InjectView(R.id.pad_douyubar_set)
    LinearLayout mSeting;

    @InjectView(R.id.pad_bar_sign)
    TextView mSignTextView;

    @InjectView(R.id.main)
    LinearLayout mMainLayout;

    /**
     * This is set once the avatar has loaded and cleared in onStop.
     */
    Boolean avatarLoaded = false;


    CheckAppVersion appVersionChecker;
    /**
     * currentFragmentTag is the tab now shown; previousFragmentTag changes only when leaving a tag
     * outside fragmentTags, and is what returnToPreviousFragment restores.
     */
    private String currentFragmentTag;
    private String previousFragmentTag;
    /**
     * Tags of the three tabs that switchFragment treats as top-level; GameCategoryFragment is
     * absent, so leaving it records it as the previous tag. Index 0 is the tab setupViews shows
     * first.
     */
    private List<String> fragmentTags = Arrays.asList(
            "LiveFragment",
            "FollowingFragment",
            "HistoryFragment"
    );
    /**
     * One fragment per tag, created on first request by getOrCreateFragment and reused afterwards.
     */
    private HashMap<String, Fragment> fragmentCache = new HashMap<String, Fragment>();
    public static final String SEARCH_HISTORY_KEY = "search_history";
    /**
     * Time of the last back press in milliseconds, or -1 before any press, which keeps the first
     * press from ever exiting.
     */
    private long lastBackPressTime = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Started through the application context on every creation; starting a service that is
        // already running only delivers another start request to the same instance.
        Intent downloadService = new Intent(getHostActivity().getApplicationContext(), DownloadService.class);
        getHostActivity().startService(downloadService);
        // Runs before the first layout pass, so the layout param sizes changed here take effect
        // without another layout request; the injected view fields must already be set at this
        // point.
        adjustLayoutForPad();
    }


    /**
     * Check if device supports Uplayer, check for: Android version SDK, CPU type, CPU clock speed, CPU features
     *
     * @return true if the device supports Uplayer, false if not (for example, it is a x86 device)
     */
    public static boolean isCpuSupported() {

        // The flag is set before any check runs, so early false results are cached too and later
        // calls return them directly.
        if (cpuChecked)
            return cpuSupported;
        else
            cpuChecked = true;

        final String supportAbi = "armeabi-v7a";

        // An x86 ABI is rejected before any CPU file is read.
        if (android.os.Build.CPU_ABI.toLowerCase().equals("x86")) {
            cpuSupported = false;
            return cpuSupported;

        } else {

            // If the SDK string does not parse, ver stays 0, the device counts as older than
            // Froyo, and the method ends at the final return false.
            int ver = 0;
            try {
                ver = Integer.valueOf(android.os.Build.VERSION.SDK);
            } catch (NumberFormatException e) {
            }

            if (ver < Build.VERSION_CODES.FROYO) {
                Logger.v(TAG, "Android version is less than 2.2, not supported by Uplayer!!");
            } else {
                int maxfreq = 0;
                boolean support_neon = false;
                try {
                    BufferedReader cpuBr = new BufferedReader(new FileReader(("/proc/cpuinfo")));
                    StringBuilder writer = new StringBuilder();
                    String line = "";
                    // Each line is upper-cased before matching, so any casing of the Features key
                    // matches; if several such lines appear, the last one decides support_neon.
                    while ((line = cpuBr.readLine()) != null) {
                        writer.append(line).append("\n");
                        line = line.toUpperCase();

                        if (line.startsWith("FEATURES")) {
                            int col = line.indexOf(':');
                            if (col != -1) {
                                String features = line.substring(col + 1);

                                support_neon = (features.indexOf("NEON") != -1);

                            }
                        }
                    }

                    cpuBr.close();
                    // An IOException from either file lands in the empty catch and leaves maxfreq
                    // at 0, which fails the clock test below.
                    BufferedReader reader = new BufferedReader(
                            new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
                    line = reader.readLine();
                    if (line != null) {
                        line = line.trim();
                        // cpuinfo_max_freq holds the clock in kilohertz, which the test below
                        // converts to megahertz.
                        maxfreq = Integer.parseInt(line);
                        writer.append("cpu0 max frequency: " + line);


                    }
                    reader.close();
                } catch (IOException e) {

                }
                // Supported only when the rounded-up clock is at least 800 MHz, the ABI is exactly
                // armeabi-v7a and NEON was listed. (maxfreq + 999) / 1000 rounds kHz up to MHz:
                // 1512000 gives 1512 and passes, 799000 gives 799 and fails, while 799001 gives
                // 800 and passes.
                cpuSupported = (((maxfreq + 999) / 1000 < 800) || !android.os.Build.CPU_ABI
                        .toLowerCase().equals(supportAbi) || !support_neon) ? false : true;

                return cpuSupported;
            }
        }
        return false;
    }


    /**
     * Decodes drawable resource id and scales it to w by h density-independent pixels, so with w =
     * 40 and density 2.0 the bitmap becomes 80 pixels wide. Setting the target density to the
     * screen's dpi makes the drawable's reported size follow the screen's density.
     */
    public BitmapDrawable createScaledDrawable(int id, int w, int h) {
        Bitmap bitmap = BitmapFactory.decodeResource(getHostActivity().getResources(), id);
        Bitmap bitmapScaled = Bitmap
                .createScaledBitmap(
                        bitmap,
                        (int) (w * getResources().getDisplayMetrics().density),
                        (int) (h * getResources().getDisplayMetrics().density),
                        true);

        BitmapDrawable drawable = new BitmapDrawable(bitmapScaled);
        drawable.setTargetDensity(getResources().getDisplayMetrics().densityDpi);
        return drawable;
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void adjustLayoutForPad() {
        if (getResources().getDisplayMetrics().density < 1.5) {
        }

        // Only the Samsung N900 branch changes anything. Values given to layout params and padding
        // are raw pixels, while setTextSize(float) takes scaled pixels; table_bar must exist in
        // activity_main for this branch to run.
        if (DeviceUtils.isSamsungN900()) {
            mLogoImageView.getLayoutParams().width = 75;
            mLogoImageView.getLayoutParams().height = 75;
            View table_bar = (View) findViewById(R.id.table_bar);
            table_bar.getLayoutParams().width = 140;
            pad_douyubar_live_rb.setPadding(0, 5, 0, 5);
            pad_douyubar_follow_rb.setPadding(0, 5, 0, 5);
            pad_douyubar_history_rb.setPadding(0, 5, 0, 5);
            pad_douyubar_game_rb.setPadding(0, 5, 0, 5);

            pad_douyubar_game_rb.setCompoundDrawablePadding(4);
            pad_douyubar_follow_rb.setCompoundDrawablePadding(4);
            pad_douyubar_history_rb.setCompoundDrawablePadding(4);
            pad_douyubar_live_rb.setCompoundDrawablePadding(4);

            mSetingImageView.getLayoutParams().width = 50;
            mSetingImageView.getLayoutParams().height = 50;
            setting_txt.setTextSize(8);
            pad_douyubar_follow_rb.setTextSize(12);
            pad_douyubar_game_rb.setTextSize(12);
            pad_douyubar_history_rb.setTextSize(12);
            pad_douyubar_live_rb.setTextSize(12);

        }
    }

    /**
     * Called from onPostCreate. The four tab buttons, the login area, settings and the sign label
     * all route their clicks to onClick; the radio group itself gets no listener.
     */
    private void setupViews() {

        switchFragment(fragmentTags.get(0));

        mLogin.setOnClickListener(this);
        pad_douyubar_live_rb.requestFocus();
        pad_douyubar_live_rb.setOnClickListener(this);
        pad_douyubar_follow_rb.setOnClickListener(this);
        pad_douyubar_history_rb.setOnClickListener(this);
        pad_douyubar_game_rb.setOnClickListener(this);
        mSeting.setOnClickListener(this);
        // Shows the app version with a V prefix, for example V1.2.0 when the version name is
        // 1.2.0.
        setting_txt.setText(String.format("V%s", DeviceUtils.getVersionName(this)));
        mSignTextView.setOnClickListener(this);

    }

    public void updateLoginStatus() {
        // Posted to the decor view so the check and all view changes run on the UI thread's queue,
        // whichever thread or callback calls this. When logged in with an unexpired token it
        // fetches the avatar URL stored under avatar without the cache; otherwise it shows the
        // default login image. The sign label is hidden in both branches.
        getWindow().getDecorView().post(
                new Runnable() {
                    public void run() {
                        LogUtil.d("tag", "updateLoginStatus");
                        if (UserInfoManger.getInstance().isLoggedIn() && !UserInfoManger.getInstance().isTokenExpired()) {

                            Ion.with(getAppContext())
                                    .load(UserInfoManger.getInstance().getString2("avatar"))
                                    .noCache()
                                    .asBitmap()
                                    .setCallback(new FutureCallback<Bitmap>() {
                                        @Override
                                        public void onCompleted(Exception e, Bitmap result) {
                                            onAvatarLoaded(e, result);
                                        }

                                        public void onAvatarLoaded(Exception e, Bitmap result) {
                                            LogUtil.d("tag", "update   avatar");
                                            // A failed or empty download keeps the old image and
                                            // leaves avatarLoaded false, so the next Wi-Fi
                                            // connection tries again.
                                            if (e != null || result == null) {
                                                return;
                                            }
                                            mLogoImageView.setImageBitmap(result);
                                            avatarLoaded = true;
                                        }
                                    });
                            mSignTextView.setVisibility(View.GONE);
                        } else {
                            mLogoImageView.setImageResource(R.drawable.pad_bar_loging);
                            mSignTextView.setVisibility(View.GONE);
                        }
                    }
                }
        );
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // setupViews runs here, after onCreate has set the content view, so the first fragment
        // transaction and the listeners find their views in place.
        setupViews();

        appVersionChecker = new CheckAppVersion(this);

        appVersionChecker.checkUpdate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // When the application is offline, sends HISTORY_RELOAD_FRAGMENT through the local
        // broadcast manager, which delivers it only within this process.
        if (SoraApplication.getInstance().isOffline) {
            Intent intent = new Intent("HISTORY_RELOAD_FRAGMENT");
            LocalBroadcastManager
                    .getInstance(getHostActivity())
                    .sendBroadcast(intent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unregisterReceiver in onStop; each start registers a fresh receiver
        // instance, so the two calls must stay matched one to one.
        registerNetworkReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(networkReceiver);
        // Clearing avatarLoaded means the first Wi-Fi connection seen after the next onStart
        // fetches the avatar again.
        avatarLoaded = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        // Only successful results produce a toast: request 257 reports a completed registration
        // and 256 a recovered password, and other codes are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 257) {
                ToastHelper.getInstance().showToast(getHostActivity(), "注册成功.");
            } else if (requestCode == 256) {
                ToastHelper.getInstance().showToast(getHostActivity(), "找回密码成功.");
            }
        }
    }

    /**
     * Shows the fragment under the given tag, popping back to its back stack entry if there is one,
     * otherwise replacing the main container and adding it to the back stack.
     */
    private static void showFragment(FragmentActivity activity, String tag, Fragment show) {
        if (show == null) {
            LogUtil.d(TAG, "Cannot show a null fragment, ShowFragment(" + tag + ") aborted.");
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        // popBackStackImmediate(tag, 0) pops the entries above the one named tag and returns true
        // if it popped any. With Live then Following on the stack, showing Live again pops
        // Following and stops here. With no entry for tag it returns false and a new entry is
        // pushed.
        if (fm.popBackStackImmediate(tag, 0)) {
            return;
        }

        FragmentTransaction ft = fm.beginTransaction();
        // The four animations cover enter, exit, pop enter and pop exit, so popping back plays the
        // same pair.
        ft.setCustomAnimations(R.anim.anim_fragment_top, R.anim.anim_fragment_bottom, R.anim.anim_fragment_top, R.anim.anim_fragment_bottom);
        // The back-stack entry is named by the tag, which is what a later
        // popBackStackImmediate(tag, 0) searches for.
        ft.replace(R.id.main, show, tag);
        ft.addToBackStack(tag);
        ft.commit();
    }


    /**
     * switch between fragments
     */
    public Fragment switchFragment(String fragmentTag) {
        if (currentFragmentTag != null) {
            if (currentFragmentTag.equals(fragmentTag)) {
            }
            // Going from GameCategoryFragment to LiveFragment records GameCategoryFragment as
            // previous, while going from LiveFragment to FollowingFragment leaves the previous tag
            // as it was.
            if (!fragmentTags.contains(currentFragmentTag)) {
                previousFragmentTag = currentFragmentTag;
            }
        }

        currentFragmentTag = fragmentTag;

        // getOrCreateFragment throws IllegalArgumentException for an unknown tag after
        // currentFragmentTag has already been changed.
        Fragment fragment = getOrCreateFragment(currentFragmentTag);
        showFragment(this, currentFragmentTag, fragment);
        return fragment;
    }

    /**
     * A null name with POP_BACK_STACK_INCLUSIVE clears the whole back stack at once, then the
     * recorded tag is restored. No fragment is shown here, and the tag is null if none was ever
     * recorded.
     */
    public void returnToPreviousFragment() {
        FragmentManager fm = getSupportFragmentManager();
        fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        currentFragmentTag = previousFragmentTag;
    }

    public Fragment getOrCreateFragment(String fragmentTag) {
        Fragment fragment;
        // Creates a fragment on a missing key or a stored null; later calls with the same tag
        // return that same instance.
        if (!fragmentCache.containsKey(fragmentTag) || fragmentCache.get(fragmentTag) == null) {
            if (fragmentTag.equals("LiveFragment")) {
                fragment = new LiveFragment();
            } else if (fragmentTag.equals("FollowingFragment")) {
                fragment = new FollowingFragment();
            } else if (fragmentTag.equals("GameCategoryFragment")) {
                fragment = new GameCategoryFragment();
            } else if (fragmentTag.equals("HistoryFragment")) {
                fragment = new HistoryFragment();
            } else {
                // Only the four tab tags are accepted; fragmentTags lists three of them, and
                // GameCategoryFragment is the fourth.
                throw new IllegalArgumentException("Wrong fragment id.");
            }
            // A retained instance is kept across configuration changes of the activity instead of
            // being recreated.
            fragment.setRetainInstance(true);
            fragmentCache.put(fragmentTag, fragment);
        } else {
            fragment = fragmentCache.get(fragmentTag);
        }
        return fragment;
    }


    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.pad_douyubar_login: {

                UserInfoFragment dialog;

                // The dialog opens in logged-in mode under the same test updateLoginStatus uses:
                // logged in and token not expired.
                if (UserInfoManger.getInstance().isLoggedIn() && !UserInfoManger.getInstance().isTokenExpired()) {
                    dialog = new UserInfoFragment(this,true);
                } else {
                    dialog = new UserInfoFragment(this,false);
                }
                // When the dialog reports a login return, the avatar and sign label are refreshed
                // through updateLoginStatus.
                dialog.setLoginBackListener(new UserInfoFragment.OnLoginBack() {
                    public void onLoginBack() {
                        updateLoginStatus();
                    }
                });
                dialog.setCancelable(true);
                dialog.show(getSupportFragmentManager(), "UserInfoFragment");
                break;
            }

            case R.id.pad_bar_sign: {

                // isLoginRequired chooses which sign prompt appears, and each dialog is shown
                // under its own tag.
                if (SoraApplication.getInstance().isLoginRequired) {
                    SignSystemPromptFragment signDialog = new SignSystemPromptFragment();
                    signDialog.setCancelable(true);
                    signDialog.show(getSupportFragmentManager(), "SignSystemPromptFragment");

                } else {
                    SignTimePromptFragment signDialog = new SignTimePromptFragment();
                    signDialog.setCancelable(true);
                    signDialog.show(getSupportFragmentManager(), "SignTimePromptFragment");
                }

                break;
            }
            // Each tab button maps to one fragment tag; clicks on ids not listed here do nothing.
            case R.id.pad_douyubar_live_rb: {
                switchFragment("LiveFragment");
                break;
            }
            case R.id.pad_douyubar_follow_rb: {
                switchFragment("FollowingFragment");
                break;
            }
            case R.id.pad_douyubar_game_rb: {
                switchFragment("GameCategoryFragment");
                break;
            }
            case R.id.pad_douyubar_history_rb: {
                switchFragment("HistoryFragment");
                break;
            }
            case R.id.pad_douyubar_set: {

                SettingFragment dialog = new SettingFragment();
                dialog.setCancelable(true);
                dialog.show(getSupportFragmentManager(), "SettingFragment");

                break;
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Back exits only on a second press within 2000 ms. A press at 10000 ms then one at 11500
        // ms sends the exit broadcast, while a second press at 12500 ms just restarts the window
        // and shows the toast again. super is never called, so the activity's default back
        // handling does not run.
        if (lastBackPressTime != -1 && System.currentTimeMillis() - lastBackPressTime < 2000) {
            sendExitBroadcast();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            ToastHelper.getInstance().showToast(this, getString(R.string.activity_main_exit_application));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }


    private NetworkConnectChangedReceiver networkReceiver;

    /**
     * Creates a new receiver on each call and keeps it in networkReceiver for onStop to
     * unregister. Three actions are registered, but onReceive acts only on the Wi-Fi network state
     * change.
     */
    public void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkConnectChangedReceiver();
        registerReceiver(networkReceiver, intentFilter);
    }

    public class NetworkConnectChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // WIFI_STATE_CHANGED_ACTION and CONNECTIVITY_ACTION also arrive here but fall through;
            // only a Wi-Fi network state reaching CONNECTED leads to work.
            if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    WifiManager wifiManager = (WifiManager) context.getSystemService(WIFI_SERVICE);
                    wifiManager.getConnectionInfo();

                    // Repeats on each connection until a load succeeds; after that, avatarLoaded
                    // stays true until onStop clears it.
                    if (!avatarLoaded) {
                        updateLoginStatus();
                    }
                }
            }
        }
    }

}
