/*
 * Relays video size changes from the wrapped MediaPlayer to the proxy's outer listener, passing
 * the proxy instead of the underlying player.
 */
package com.youku.uplayer;

import android.media.MediaPlayer;

class MediaPlayerProxyVideoSizeChangedListener implements MediaPlayer.OnVideoSizeChangedListener {
   final MediaPlayerProxy proxy;

   MediaPlayerProxyVideoSizeChangedListener(MediaPlayerProxy proxy) {
      this.proxy = proxy;
   }

   public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
      // With no outer listener registered, the size change is silently dropped.
      if(this.proxy.mOuterVideoSizeChangedListener != null) {
         this.proxy.mOuterVideoSizeChangedListener.onVideoSizeChanged(this.proxy, width, height);
      }

   }
}
