package tv.douyu.widget.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import tv.douyu.model.enumeration.MediaStatus;
import tv.douyu.model.enumeration.ScreenRatio;

/**
 * Plays a stream with MediaPlayer on a SurfaceView centred in this layout. The picture is sized
 * inside the layout by the screen ratio.
 */
public class VideoView extends FrameLayout implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnVideoSizeChangedListener {

    /**
     * The room's callbacks; the same four as the player fragment's listener.
     */
    public interface OnMediaListener extends tv.douyu.callback.OnMediaListener {
    }

    private OnMediaListener mOnMediaListener;
    private MediaPlayer mPlayer;
    private ScreenRatio mScreenRatio = ScreenRatio.Ratio_Auto;
    private SurfaceHolder mSurfaceHolder;
    private SurfaceView mSurfaceView;
    private boolean mUseHW = true;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(this);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * Applies a new ratio to the picture now.
     */
    public void changeScreenRatio(ScreenRatio screenRatio) {
        setScreenRatio(screenRatio);
        resizeVideo();
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp == mPlayer && mOnMediaListener != null) {
            mOnMediaListener.onMediaStatus(MediaStatus.Completion);
        }
    }

    /**
     * IO, time-out and server errors are network errors. Any other error is taken for a decoder
     * failure: a hardware one while hardware decoding is asked for, so the room retries without
     * it, else the stream is unsupported.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mp == mPlayer && mOnMediaListener != null) {
            if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED || extra == MediaPlayer.MEDIA_ERROR_IO
                    || extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                mOnMediaListener.onMediaStatus(MediaStatus.Error_Network);
            } else {
                mOnMediaListener.onMediaStatus(mUseHW ? MediaStatus.Error_HardWare : MediaStatus.Error_Unsupported);
            }
        }
        return true;
    }

    /**
     * Buffering start shows the progress, buffering end hides it.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (mp == mPlayer && mOnMediaListener != null) {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                mOnMediaListener.onShowProgress();
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                mOnMediaListener.onHideProgress();
            }
        }
        return false;
    }

    /**
     * Fits the picture into the measured layout: 16:9 and 4:3 as large as fits, auto by the
     * video's own size (the whole layout while that is unknown), full screen stretched over it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int pictureWidth = width;
        int pictureHeight = height;
        float aspect = 0;

        if (mScreenRatio == ScreenRatio.Ratio_16_9) {
            aspect = 16f / 9;
        } else if (mScreenRatio == ScreenRatio.Ratio_4_3) {
            aspect = 4f / 3;
        } else if (mScreenRatio == ScreenRatio.Ratio_Auto && mPlayer != null && mPlayer.getVideoHeight() > 0) {
            aspect = (float) mPlayer.getVideoWidth() / mPlayer.getVideoHeight();
        }
        if (aspect > 0 && height > 0) {
            if (width > height * aspect) {
                pictureWidth = Math.round(height * aspect);
            } else {
                pictureHeight = Math.round(width / aspect);
            }
        }
        mSurfaceView.getLayoutParams().width = pictureWidth;
        mSurfaceView.getLayoutParams().height = pictureHeight;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Playback starts here; nothing else calls start.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp == mPlayer) {
            mp.start();
            if (mOnMediaListener != null) {
                mOnMediaListener.onPrepared();
            }
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        resizeVideo();
    }

    /**
     * Lays the picture out again, after the layout changed size or the ratio changed.
     */
    public void resizeVideo() {
        requestLayout();
    }

    public void setOnMediaListener(OnMediaListener onMediaListener) {
        mOnMediaListener = onMediaListener;
    }

    /**
     * Takes effect at the next measure.
     */
    public void setScreenRatio(ScreenRatio screenRatio) {
        mScreenRatio = screenRatio;
    }

    /**
     * MediaPlayer picks its decoder itself and has no hardware/software switch, so the flag only
     * decides how a decode error is reported: Error_HardWare while it is set (the room then turns
     * hardware decoding off and reopens), Error_Unsupported once it is off.
     */
    public void setUseHW(boolean useHW) {
        mUseHW = useHW;
    }

    /**
     * Stops any stream, then opens this one and prepares it in the background; it starts playing
     * once prepared. The surface is attached when it exists, preparing does not wait for it.
     */
    public void setVideoPath(String path) {
        stopPlayback();
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnInfoListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnVideoSizeChangedListener(this);
        mPlayer.setScreenOnWhilePlaying(true);
        if (mSurfaceHolder != null) {
            mPlayer.setDisplay(mSurfaceHolder);
        }
        try {
            mPlayer.setDataSource(path);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            stopPlayback();
            if (mOnMediaListener != null) {
                mOnMediaListener.onMediaStatus(MediaStatus.Error_Unsupported);
            }
        }
    }

    /**
     * Releases the player; safe before any open and when repeated. The released player's late
     * events are not passed on.
     */
    public void stopPlayback() {
        if (mPlayer != null) {
            MediaPlayer player = mPlayer;

            mPlayer = null;
            player.reset();
            player.release();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        if (mPlayer != null) {
            mPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceHolder = null;
        if (mPlayer != null) {
            mPlayer.setDisplay(null);
        }
    }
}
