/*
 * Hosts a SurfaceView inside a RelativeLayout and plays the stored URL through a MediaPlayerProxy.
 * initPlayer must run first: it stores the display, handler, layouts and listeners, registers the
 * surface callback and sizes the view and the surface. When the surface is created, the callback
 * stores the holder and calls openVideo, which builds a new proxy, connects it to the stored
 * listeners and prepares it asynchronously; onPrepared then starts playback. resize, reSurfaceSize
 * and changeSurfaceSize later recompute the surface size from a ratio mode, and they need the
 * surface view, and for some paths the holder or player, to be set.
 */
package com.youku.uplayer;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.misc.util.Logger;

import java.io.IOException;
import java.lang.reflect.Method;

public class UVideoView extends RelativeLayout {
	private static final String TAG = "UVideoView";
	/**
	 * Null until openVideo runs and again after release; every forwarding method checks it before
	 * use.
	 */
	MediaPlayerProxy mCurrentPlayer = null;
	private Handler mHandler = null;
	private Display mDisplay = null;
	private FrameLayout mLayout;
	private SurfaceView mSurfaceView;
	private UVideoView mThiz = null;
	private boolean mHornInterrupt = true;

	private RelativeLayout hornItem1 = null;
	private TextView tx1 = null;

	private String mUrl = null;
	OnPlayerListener mListener = null;
	private OnLoadingStatusListener mOnLoadingStatusListener = null;
	private OnNetworkSpeedListener mOnNetworkSpeedListener = null;
	private MediaPlayer.OnCompletionListener mOnCompletionListener = null;
	private MediaPlayer.OnErrorListener mOnErrorListener = null;
	private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = null;
	private boolean mIsHardWareDecode = false;
	/**
	 * Buffer size given to setFixedSize by initPlayer, resize and reSurfaceSize; changeSurfaceSize
	 * uses the video's own size instead.
	 */
	private static final int STANDARDRESOLUTION_W = 1280;
	private static final int STANDARDRESOLUTION_H = 720;
	private OnCurrentPositionUpdateListener mOnCurrentPositionUpdateListener = null;
	/**
	 * Ratio modes matched by currRatio in initPlayer, resize and reSurfaceSize and by the
	 * currPlaySize argument of changeSurfaceSize.
	 */
	private static final int SURFACE_BEST_FIT = 0;
	private static final int SURFACE_16_9 = 1;
	private static final int SURFACE_4_3 = 2;
	private static final int SURFACE_FILL = 3;

	/**
	 * Set by initPlayer and reSurfaceSize; resize reads it to choose the surface height.
	 */
	private int currRatio = SURFACE_16_9;

	private int mCurrentSize = SURFACE_BEST_FIT;

	/**
	 * Set by surfaceCreated and surfaceChanged and cleared by surfaceDestroyed; resize with
	 * isSetFixedSize and reSurfaceSize dereference it.
	 */
	SurfaceHolder mSurfaceHolder;
	private Context mContext;

	public UVideoView(Context pContext) {
		super(pContext);
		mContext = pContext;
		this.mThiz = this;
	}

	public UVideoView(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
		mContext = pContext;
		this.mThiz = this;
	}

	@SuppressLint("NewApi")
	private int getRealWidth() {
		// DisplayMetrics width is the fallback; each branch below only replaces it if the call
		// succeeds, and any exception (including a null mDisplay before initPlayer) keeps it.
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		int realWidth = dm.widthPixels;
		// API 14 to 16 reads the raw width by reflection, 17 and later use getRealMetrics, and
		// older versions try getRealWidth by reflection.
		if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17) {
			try {
				realWidth = (Integer) Display.class.getMethod("getRawWidth")
						.invoke(mDisplay);
			} catch (Exception e) {
			}
		} else if (Build.VERSION.SDK_INT >= 17) {
			try {
				DisplayMetrics dm2 = new DisplayMetrics();
				mDisplay.getRealMetrics(dm2);
				realWidth = dm2.widthPixels;
			} catch (Exception e) {
			}
		} else {
			try {
				Method mGetRealWidth = Display.class.getMethod("getRealWidth");
				realWidth = ((Integer) mGetRealWidth.invoke(mDisplay))
						.intValue();
			} catch (Exception e) {
			}

		}
		return realWidth;
	}

	@SuppressLint("NewApi")
	private int getRealHeight() {
		int realHeight = mContext.getResources().getDisplayMetrics().heightPixels;
		// FIXME 如果有虚拟键，要减去虚拟键的高度。。。
		return realHeight;
	}

	/**
	 * 初始化播放器。。。
	 */
	@SuppressLint("NewApi")
	public void initPlayer(final Display pDisplay, final int pWidth,
			final int pHeight, final Handler pHandler, String pUrlLevel,
			final OnPlayerListener pPlayerListener,
			final SurfaceView pSurfaceView, final FrameLayout pLayout,
			final MediaPlayer.OnErrorListener pOnErrorListener,
			final OnCurrentPositionUpdateListener pOnCurrentPositionUpdateListener,
			OnNetworkSpeedListener pOnNetworkSpeedListener,
			boolean pIsHardWareDecode, int pRatio) {

		// A height of 0 means full screen height, -1 and -2 pick density-dependent heights, and
		// any other value is used as pixels; the width is always taken literally.
		parseUrlFromArgs(pUrlLevel);

		mDisplay = pDisplay;
		mHandler = pHandler;
		mListener = pPlayerListener;
		mLayout = pLayout;

		mSurfaceView = pSurfaceView;
		mOnErrorListener = pOnErrorListener;
		mOnNetworkSpeedListener = pOnNetworkSpeedListener;
		mOnCurrentPositionUpdateListener = pOnCurrentPositionUpdateListener;

		float scale = mContext.getResources().getDisplayMetrics().density;

		mSurfaceView.getHolder().addCallback(mSHCallback);
		float density = mContext.getResources().getDisplayMetrics().density;
		mIsHardWareDecode = pIsHardWareDecode;
		currRatio = pRatio;
		// Requires the view to already have layout params, that is, to be attached to a parent.
		ViewGroup.LayoutParams lp = getLayoutParams();
		if (pHeight == 0) {
			lp.height = getRealHeight();
		} else if (pHeight == -1) {
			// Example: density 2.0 and heightPixels 1280 give 2.0 * 1280 / 3 = 853; density 3.0
			// leaves the current height unchanged.
			if (density >= 1.5 && density < 2.5) {
				lp.height = (int) (density
						* mContext.getResources().getDisplayMetrics().heightPixels / 3);
			} else if (density >= 2.5) {
				// 高密度屏幕保持原高度
			} else {
				// The cast applies to density alone, so density 1.0 or 1.3 with heightPixels 800
				// both give 1 * 800 / 2 + 150 = 550.
				lp.height = (int) density
						* mContext.getResources().getDisplayMetrics().heightPixels / 2 + 150;
			}
		} else if (pHeight == -2) {
			// Below density 2.5 the -2 code keeps the current height.
			if (density >= 2.5) {
				lp.height = (int) ((mContext.getResources().getDisplayMetrics().heightPixels / 2) + 150);
			}
		} else {
			lp.height = pHeight;
		}

		lp.width = pWidth;
		setLayoutParams(lp);

		requestLayout();

		// The surface buffer stays 1280x720 whatever size the view is laid out at.
		mSurfaceView.getHolder().setFixedSize(STANDARDRESOLUTION_W,
				STANDARDRESOLUTION_H);

		ViewGroup.LayoutParams vlp = mSurfaceView.getLayoutParams();

		// Only the surface height changes here: pWidth 1080 gives 607 for 16:9, 810 for 4:3 and
		// 1080 for best fit and fill; an unknown ratio leaves it untouched.
		switch (currRatio) {
		case SURFACE_BEST_FIT:
			vlp.height = pWidth;
			break;
		case SURFACE_16_9:
			vlp.height = pWidth * 9 / 16;
			break;
		case SURFACE_4_3:
			vlp.height = pWidth * 3 / 4;
			break;
		case SURFACE_FILL:
			vlp.height = pWidth;
			break;
		default:
			break;
		}

		mSurfaceView.setLayoutParams(vlp);
		mSurfaceView.invalidate();
		Logger.setDebugMode(false);


	}

	public void resize(int width, int height, boolean isSetFixedSize)
	{
		float density = mContext.getResources().getDisplayMetrics().density;

		ViewGroup.LayoutParams lp = getLayoutParams();
		// Height -1 is two fifths of the screen height, for example 1920 * 2 / 5 = 768.
		if (height == 0) {
			lp.height = getRealHeight();
		} else if (height == -1) {
			lp.height = mContext.getResources().getDisplayMetrics().heightPixels * 2 / 5;
		} else {
			lp.height = height;
		}


		if (width == 0) {
			lp.width = getRealWidth();
		} else if (height == -1) {
			lp.width = getRealWidth();
		} else {
			lp.width = width;
		}

		setLayoutParams(lp);

		ViewGroup.LayoutParams vlp = mSurfaceView.getLayoutParams();
		// The surface takes the resolved container width.
		width = lp.width;
		vlp.width = width;

		switch (currRatio) {
		case SURFACE_BEST_FIT:
			vlp.height = width;
			break;
		case SURFACE_16_9:
			vlp.height = width * 9 / 16;
			break;
		case SURFACE_4_3:
			vlp.height = width * 3 / 4;
			break;
		case SURFACE_FILL:
			vlp.height = width;
			break;
		default:
			break;
		}
		// Needs mSurfaceHolder, so passing true before surfaceCreated or after surfaceDestroyed
		// dereferences null.
		if (isSetFixedSize) {
			mSurfaceHolder.setFixedSize(STANDARDRESOLUTION_W,
					STANDARDRESOLUTION_H);
		}
		
		mSurfaceView.setLayoutParams(vlp);
		mSurfaceView.invalidate();
	}

	public void reSurfaceSize(int width, int ratio) {
		// Sizes only the surface, not this container, and records the ratio so later resize calls
		// reuse it.
		ViewGroup.LayoutParams vlp = mSurfaceView.getLayoutParams();
		vlp.width = width;

		switch (ratio) {
		case SURFACE_BEST_FIT:
			vlp.height = width;
			break;
		case SURFACE_16_9:
			vlp.height = width * 9 / 16;
			break;
		case SURFACE_4_3:
			vlp.height = width * 3 / 4;
			break;
		case SURFACE_FILL:
			vlp.height = width;
			break;
		default:
			break;
		}
		currRatio = ratio;
		// Unlike resize, this always resets the fixed size and so always needs a live holder.
		mSurfaceHolder.setFixedSize(STANDARDRESOLUTION_W, STANDARDRESOLUTION_H);
		mSurfaceView.setLayoutParams(vlp);
		mSurfaceView.invalidate();
	}

	/**
	 * 保存播放地址。。。
	 * 
	 * @param pArgs
	 */
	public void parseUrlFromArgs(String pArgs) {
		mUrl = pArgs;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public void changeSurfaceSize(int currPlaySize) {
		// sw, sh and w, h hold the same values; only dw and dh are swapped below, so w / h keeps
		// the unswapped screen ratio for fill mode.
		int sw = getRealWidth();
		int sh = getRealHeight();
		int w = getRealWidth();
		int h = getRealHeight();
		Log.i(TAG, "sw=" + sw + "sh=" + sh);

		double dw = sw, dh = sh;
		boolean isPort = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		// Swaps so that dw is the longer side in landscape and the shorter side in portrait when
		// the metrics disagree with the orientation.
		if ((sw > sh && isPort) || (sw < sh && !isPort)) {
			dw = sh;
			dh = sw;
		}
		// Needs a current player; openVideo must have run.
		int mVideoWidth = mCurrentPlayer.getVideoWidth();
		int mVideoHeight = mCurrentPlayer.getVideoHeight();
		// A zero display or video dimension would make the ratios below divide by zero, so nothing
		// is resized in that case.
		if (!(dw * dh == 0 || mVideoHeight * mVideoWidth == 0)) {

			double aspectRatio = (double) w / h;
			double dar = dw / dh;
			Log.i(TAG, "dw=" + dw + "dh=" + dh);

			switch (currPlaySize) {
			case SURFACE_BEST_FIT:
				double videoRatio = (double) mVideoWidth / mVideoHeight;
				// Fits the largest box of the target ratio inside dw by dh: a display narrower
				// than the target shrinks the height, otherwise the width shrinks. Example: 1920
				// by 1080 in 4:3 mode has dar 1.78 at least 1.33, so dw becomes 1080 * 4 / 3 =
				// 1440.
				if (dar < videoRatio) {
					dh = dw / videoRatio;
				} else {
					dw = dh * videoRatio;
				}
				break;
			case SURFACE_16_9:
				double teval169 = 16.0 / 9.0;
				if (dar < teval169) {
					dh = dw / teval169;
				} else {
					dw = dh * teval169;
				}
				break;
			case SURFACE_4_3:

				double teval43 = 4.0 / 3.0;
				if (dar < teval43) {
					dh = dw / teval43;
				} else {
					dw = dh * teval43;

				}

				break;
			case SURFACE_FILL:
				if (dar < aspectRatio) {
					dh = dw / aspectRatio;
				} else {
					dw = dh * aspectRatio;
				}
				break;
			default:
				break;
			}

			Log.i(TAG, "dw=" + dw + "dh=" + dh);

			SurfaceView surfaceView = mSurfaceView;

			SurfaceHolder holder = mSurfaceView.getHolder();

			FrameLayout frameLayout = mLayout;

			// The buffer matches the video's native size here, replacing the 1280x720 set
			// elsewhere.
			holder.setFixedSize(mVideoWidth, mVideoHeight);

			ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();

			lp.width = (int) dw;
			lp.height = (int) dh;

			Log.i(TAG, "Surface-width=" + lp.width + "height=" + lp.height);

			surfaceView.setLayoutParams(lp);

			// The frame layout given to initPlayer gets the same size, rounded down, so it wraps
			// the surface exactly.
			ViewGroup.LayoutParams flp = frameLayout.getLayoutParams();

			flp.width = (int) Math.floor(dw);
			flp.height = (int) Math.floor(dh);

			frameLayout.setLayoutParams(flp);

			Log.i(TAG, "Frame-width=" + flp.width + "height=" + flp.height);

			surfaceView.invalidate();
		} else {
			Log.i(TAG, "Invalid surface size");
		}
	}

	public void openVideo() {

		// Releasing first keeps at most one player per view. Listeners are read from the fields
		// here. The completion, buffering, error and loading setters below store their listener
		// for later players; the others forward only to an existing player.
		if (mCurrentPlayer != null) {

			mCurrentPlayer.release();
		}
		// A new proxy is built on every call, so each surfaceCreated opens mUrl again from
		// scratch.
		mCurrentPlayer = new MediaPlayerProxy();

		mCurrentPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Playback starts as soon as preparation finishes; mListener must have been set by
				// initPlayer.
				mp.start();
				mListener.onPlayerStarted();
			}
		});

		mCurrentPlayer.setOnCompletionListener(mOnCompletionListener);

		mCurrentPlayer.setOnLodingStatusListener(mOnLoadingStatusListener);
		mCurrentPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
		mCurrentPlayer.setOnErrorListener(mOnErrorListener);
		mCurrentPlayer.setOnNetworkSpeedListener(mOnNetworkSpeedListener);
		mCurrentPlayer.setHardwareDecode(mIsHardWareDecode);

		// Data-source errors are printed, and setDisplay and prepareAsync are then skipped.
		try {
			mCurrentPlayer.setDataSource(mUrl, true);

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return;
		} catch (SecurityException e) {
			e.printStackTrace();
			return;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		// Uses whatever holder the surface callback last stored.
		mCurrentPlayer.setDisplay(mSurfaceHolder);
		mCurrentPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mCurrentPlayer.setScreenOnWhilePlaying(true);

		// Returns at once; start happens later in onPrepared.
		mCurrentPlayer.prepareAsync();
	}

	/**
	 * 释放播放器
	 */
	public void release() {
		if (mCurrentPlayer != null) {
			mCurrentPlayer.release();
		}
		// Clearing the field lets a later surfaceChanged open a new player and makes
		// isCurrentPlayer return false.
		mCurrentPlayer = null;

	}

	public void setTimeout(final int pUrlConnTimeout, final int pUrlMaxTimeout) {

		// The timeouts are not stored, so a player created by a later openVideo does not get them.
		if (mCurrentPlayer != null) {
			mCurrentPlayer.setTimeout(pUrlConnTimeout, pUrlMaxTimeout);

		}

	}

	/**
	 * 检测是否正在播放。。。
	 * 
	 * @return
	 */
	public boolean isPlaying() {

		return mCurrentPlayer == null ? false : mCurrentPlayer.isPlaying();

	}

	public boolean isCurrentPlayer() {
		return (mCurrentPlayer != null) ? true : false;
	}

	public void pause() {
		// An IllegalStateException from the player is printed and otherwise ignored; pause and
		// start do nothing when there is no player.
		if (mCurrentPlayer != null) {
			try {
				mCurrentPlayer.pause();
			} catch (IllegalStateException e) {

				e.printStackTrace();
			}
		}
	}

	/**
	 * pause 之后再start
	 */
	public void start() {
		if (mCurrentPlayer != null) {
			try {
				mCurrentPlayer.start();
			} catch (IllegalStateException e) {

				e.printStackTrace();
			}
		}
	}

	/**
	 * 设置信息监听器
	 * 
	 * @param pListener
	 */
	public void setOnInfoListener(MediaPlayer.OnInfoListener pListener) {
		// Not stored, so only the player existing at call time gets it.
		if (mCurrentPlayer != null) {
			mCurrentPlayer.setOnInfoListener(pListener);
		}
	}

	public void setOnBufferingUpdateListener(
			MediaPlayer.OnBufferingUpdateListener pListener) {
		mOnBufferingUpdateListener = pListener;
		if (mCurrentPlayer != null) {
			mCurrentPlayer.setOnBufferingUpdateListener(pListener);
		}
	}

	/**
	 * 
	 * @param pListener
	 *            : onComplete 监听
	 */
	public void setOnCompletionListener(MediaPlayer.OnCompletionListener pListener) {
		mOnCompletionListener = pListener;
		if (mCurrentPlayer != null) {
			mCurrentPlayer.setOnCompletionListener(pListener);
		}
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener pErrorListener) {
		mOnErrorListener = pErrorListener;
		if (mCurrentPlayer != null) {
			mCurrentPlayer.setOnErrorListener(pErrorListener);
		}

	}

	/**
	 * load缓冲等待状态监听
	 * 
	 * @param pLoadErrorListener
	 */
	public void setOnLodingStatusListener(
			OnLoadingStatusListener pLoadErrorListener) {
		mOnLoadingStatusListener = pLoadErrorListener;
		if (mCurrentPlayer != null) {
			mCurrentPlayer.setOnLodingStatusListener(pLoadErrorListener);
		}
	}

	/**
	 * load缓冲速度
	 * 
	 * @param pOnNetworkSpeedListener
	 */
	public void setOnNetworkSpeedListener(
			OnNetworkSpeedListener pOnNetworkSpeedListener) {
		if (mCurrentPlayer != null) {
			mCurrentPlayer.setOnNetworkSpeedListener(pOnNetworkSpeedListener);
		}
	}

	/**
	 * surfaceCreated always opens a fresh player; surfaceChanged opens one only when none exists,
	 * then passes the new surface size to the player.
	 */
	SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			if (mCurrentPlayer == null) {
				mSurfaceHolder = holder;
				openVideo();
			}

			// Cannot be null here because openVideo assigns the player before any early return.
			mCurrentPlayer.changeVideoSize(width, height);
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			mSurfaceHolder = holder;
			openVideo();
		}

		// The player is not released here; it keeps running without a holder until release or the
		// next surfaceCreated.
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// after we return from this we can't use the surface any more
			mSurfaceHolder = null;
		}
	};

	/**
	 * Called once per prepared player, right after it starts playing.
	 */
	public interface OnPlayerListener {
		public void onPlayerStarted();
	}

}
