/*
 * Playback event callbacks; PlayerFragmentFramework implements all four and relays each one to its
 * activity as a bundle.
 */
package tv.douyu.callback;

import tv.douyu.model.enumeration.MediaStatus;

public interface OnMediaListener {
    public void onHideProgress();

    public void onMediaStatus(MediaStatus status);

    public void onPrepared();

    public void onShowProgress();
}
