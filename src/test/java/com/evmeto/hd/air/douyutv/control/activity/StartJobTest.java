package com.evmeto.hd.air.douyutv.control.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evmeto.hd.air.douyutv.AppTestCase;
import com.quamedor.easyapp.misc.helpers.PackageHelper;
import com.quamedor.easyapp.misc.helpers.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import tv.douyu.model.bean.User;
import tv.douyu.singleton.SessionManager;

/**
 * The application initialises, the splash shows, then the main screen; a stored password
 * logs the user in again on the way.
 */
public class StartJobTest extends AppTestCase {
    private SplashActivity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return (SplashActivity) Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    @Test
    public void splashLeadsToTheMainScreen() {
        assertTrue(new File(PackageHelper.FilesDir, "assets/emoji/dy001.png").exists());
        assertTrue(new File(PackageHelper.FilesDir, "assets/level_max.png").exists());

        SplashActivity splash = launch();
        idle(2900);
        assertFalse(splash.isFinishing());
        idle(200);
        startedActivity(MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storedPasswordLogsInAgain() {
        User user = new User();
        user.setNickname("alice");
        SessionManager.getInstance().saveUser(user);
        PreferenceHelper.writeString("password", "alice123");

        launch();
        waitUntil("the silent login", () -> SessionManager.getInstance().isLoggedIn());
        assertNull(PreferenceHelper.readString("password", null));
    }
}
