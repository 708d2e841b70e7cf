package com.evmeto.hd.air.douyutv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

import com.evmeto.hd.air.douyutv.wrapper.helper.TokenHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.StubServers;
import tv.douyu.singleton.DanmuClient;
import tv.douyu.singleton.EmojiHelper;
import tv.douyu.singleton.GameDownloader;
import tv.douyu.singleton.LocalDataStore;
import tv.douyu.singleton.SessionManager;
import tv.douyu.singleton.SettingStore;

/**
 * Base of the job tests (host part only): a tablet screen, fresh stand-in servers for each test,
 * the app's singletons emptied so no state crosses from one test to the next, and a way to wait
 * for answers that come back from other threads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
public abstract class AppTestCase {
    @Before
    public void startStubs() throws Exception {
        for (Class<?> singleton : new Class<?>[]{SessionManager.class, LocalDataStore.class, SettingStore.class,
                DanmuClient.class, EmojiHelper.class, GameDownloader.class, LocalBroadcastManager.class}) {
            for (Field field : singleton.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && field.getType() == singleton) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        StubServers.start();
    }

    @After
    public void stopStubs() {
        StubServers.stop();
    }

    /**
     * Runs the main looper (and real time for background threads) until the condition holds.
     */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            idle(50);
        }
    }

    /**
     * Lets real time and the main looper's clock run on by the given milliseconds.
     */
    protected static void idle(long millis) {
        try {
            Thread.sleep(Math.min(millis, 50));
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Logs a seed user in through the app's own login call (what LoginDialog does), so the test
     * starts from a session.
     */
    protected static void logIn(FragmentActivity activity, String name, String password) {
        TokenHelper.loginCheck2(activity, name, password, new TokenHelper.ILoginCallback() {
            @Override
            public void onFailure(String message) {
                fail("login failed: " + message);
            }

            @Override
            public void onSuccess() {
            }
        });
        waitUntil("the login", () -> SessionManager.getInstance().isLoggedIn());
    }

    /**
     * Builds and shows the activity that the app asked to start last, as the system would.
     */
    protected static <T extends Activity> T startedActivity(Class<T> activityClass) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }
}
