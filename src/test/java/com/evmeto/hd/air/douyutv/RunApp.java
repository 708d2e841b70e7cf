package com.evmeto.hd.air.douyutv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.StubServers;

/**
 * The start command (host only, no app logic): starts the stand-in servers, launches the app's
 * launcher activity under Robolectric on a tablet screen and keeps the main looper running for
 * -Drun.seconds (default 20), starting each activity the app starts and destroying those that
 * finish. At the end it prints the activity in front and writes its screenshot to
 * -Drun.screenshot (default target/run-app.png). Run: mvn -q test -Dtest=RunApp -Drun.seconds=20
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    /** Started activities, the one in front last. */
    private final List<ActivityController<? extends Activity>> mStack = new ArrayList<>();

    @BeforeClass
    public static void startStubs() {
        System.out.println("RunApp: stand-in web API at " + StubServers.start());
        // The host's player plays every stream the app opens (ten minutes long).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 100));
    }

    @AfterClass
    public static void stopStubs() {
        StubServers.stop();
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + Long.getLong("run.seconds", 20) * 1000;

        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        while (System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                start(intent);
            }
            finishFinished();
        }

        Activity front = mStack.get(mStack.size() - 1).get();
        System.out.println("RunApp: activity in front: " + front.getClass().getName() + " \"" + front.getTitle() + "\"");
        View decor = front.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("run.screenshot", "target/run-app.png")).getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("RunApp: screenshot " + file);
    }

    /**
     * Starts an activity of the app in front of the current one, which is paused; an intent for
     * another app (browser, installer, permission screen) is only printed.
     */
    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws ClassNotFoundException {
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            System.out.println("RunApp: intent for another app: " + intent);
            return;
        }
        System.out.println("RunApp: starting " + intent.getComponent().getClassName());
        Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!mStack.isEmpty()) {
            mStack.get(mStack.size() - 1).pause();
        }
        mStack.add(Robolectric.buildActivity(activityClass, intent).setup());
    }

    /**
     * Destroys the activities that finished; when the front one goes, the one under it resumes.
     */
    private void finishFinished() {
        for (int i = mStack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = mStack.get(i);
            if (controller.get().isFinishing() && mStack.size() > 1) {
                boolean front = i == mStack.size() - 1;
                System.out.println("RunApp: finishing " + controller.get().getClass().getName());
                (front ? controller.pause() : controller).stop().destroy();
                mStack.remove(i);
                if (front) {
                    mStack.get(mStack.size() - 1).resume();
                }
            }
        }
    }
}
