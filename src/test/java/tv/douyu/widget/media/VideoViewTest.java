package tv.douyu.widget.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import tv.douyu.model.enumeration.MediaStatus;
import tv.douyu.model.enumeration.ScreenRatio;

@RunWith(RobolectricTestRunner.class)
public class VideoViewTest {
    private final List<String> events = new ArrayList<>();
    private VideoView view;

    @Before
    public void setUp() {
        view = new VideoView(RuntimeEnvironment.getApplication(), null);
        view.setOnMediaListener(new VideoView.OnMediaListener() {
            @Override
            public void onHideProgress() {
                events.add("hide");
            }

            @Override
            public void onMediaStatus(MediaStatus status) {
                events.add(status.name());
            }

            @Override
            public void onPrepared() {
                events.add("prepared playing=" + view.isPlaying());
            }

            @Override
            public void onShowProgress() {
                events.add("show");
            }
        });
    }

    private static MediaInfo register(String url) {
        MediaInfo info = new MediaInfo(5000, 100);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), info);
        return info;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void registeredStreamPlaysBuffersAndCompletesUntilStopped() {
        register("http://127.0.0.1/live/1").scheduleBufferUnderrunAtOffset(1000, 500);
        view.setVideoPath("http://127.0.0.1/live/1");
        idle(200);
        assertTrue(view.isPlaying());
        idle(6000);
        assertEquals("[prepared playing=true, show, hide, Completion]", events.toString());

        // A stopped stream reports nothing more, and stopping twice is safe.
        events.clear();
        view.setVideoPath("http://127.0.0.1/live/1");
        idle(200);
        view.stopPlayback();
        view.stopPlayback();
        idle(6000);
        assertFalse(view.isPlaying());
        assertEquals("[prepared playing=true]", events.toString());
    }

    @Test
    public void errorsMapToMediaStatus() {
        register("http://127.0.0.1/io").scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_UNKNOWN,
                MediaPlayer.MEDIA_ERROR_IO);
        register("http://127.0.0.1/decode").scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_UNKNOWN,
                MediaPlayer.MEDIA_ERROR_MALFORMED);
        view.setVideoPath("http://127.0.0.1/io");
        idle(1000);
        view.setUseHW(true);
        view.setVideoPath("http://127.0.0.1/decode");
        idle(1000);
        view.setUseHW(false);
        view.setVideoPath("http://127.0.0.1/decode");
        idle(1000);
        view.setVideoPath("http://127.0.0.1/unregistered");
        assertEquals("[prepared playing=true, Error_Network, prepared playing=true, Error_HardWare, "
                + "prepared playing=true, Error_Unsupported, Error_Unsupported]", events.toString());
    }

    @Test
    public void screenRatioSizesPicture() {
        assertPicture(ScreenRatio.Ratio_16_9, 1280, 1067, 600);
        assertPicture(ScreenRatio.Ratio_16_9, 640, 640, 360);
        assertPicture(ScreenRatio.Ratio_4_3, 1280, 800, 600);
        assertPicture(ScreenRatio.Ratio_FullScreen, 1280, 1280, 600);
    }

    private void assertPicture(ScreenRatio ratio, int width, int pictureWidth, int pictureHeight) {
        View picture = view.getChildAt(0);

        view.changeScreenRatio(ratio);
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(600, MeasureSpec.EXACTLY));
        assertEquals(pictureWidth, picture.getMeasuredWidth());
        assertEquals(pictureHeight, picture.getMeasuredHeight());
    }
}
