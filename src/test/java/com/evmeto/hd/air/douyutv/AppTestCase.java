package com.evmeto.hd.air.douyutv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.control.activity.MainActivity;
import com.evmeto.hd.air.douyutv.wrapper.helper.TokenHelper;
import com.quamedor.easyapp.misc.requests.executors.AbstractExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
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
 * the app's singletons emptied so no state crosses from one test to the next, a way to wait
 * for answers that come back from other threads, and what every job test drives and reads: the
 * main screen, a finger tap on a list item and the app's toast.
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
     * Waits until every request the app has sent is answered and its answer delivered.
     */
    protected static void settle() {
        try {
            Field pool = AbstractExecutor.class.getDeclaredField("sPool");
            pool.setAccessible(true);
            ThreadPoolExecutor executor = (ThreadPoolExecutor) pool.get(null);
            waitUntil("the answers", () -> executor.getActiveCount() == 0);
            idle(0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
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

    /**
     * Opens the main screen as the splash does.
     */
    protected static MainActivity mainActivity() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        return main;
    }

    /**
     * Taps the list's item at the position with a press and a release on the list, as a finger
     * does, and lets the time its animations take run.
     */
    protected static void tapItem(RecyclerView list, int position) {
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        float x = item.getX() + item.getWidth() / 2f;
        float y = item.getY() + item.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
        idle(500);
    }

    /**
     * The text of the toast the app's Toaster shows over the activity, or null.
     */
    protected static String toast(Activity activity) {
        String text = null;
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            if (view.getClass() == TextView.class && view.getParent() != null) {
                text = ((TextView) view).getText().toString();
            }
        }
        return text;
    }

    /**
     * Waits until the app's toast shows the given text.
     */
    protected static void waitToast(Activity activity, String text) {
        waitUntil("toast " + text + " (now " + toast(activity) + ")", () -> text.equals(toast(activity)));
    }
}
