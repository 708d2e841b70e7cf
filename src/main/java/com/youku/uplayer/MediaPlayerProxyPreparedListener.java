package com.youku.uplayer;

import android.media.MediaPlayer;

class MediaPlayerProxyPreparedListener implements MediaPlayer.OnPreparedListener {
   final MediaPlayerProxy proxy;

   MediaPlayerProxyPreparedListener(MediaPlayerProxy proxy) {
      this.proxy = proxy;
   }

   public void onPrepared(MediaPlayer player) {
      this.proxy.mMPState = '\u0004';
      if(this.proxy.mOuterPreparedListener != null) {
         this.proxy.mOuterPreparedListener.onPrepared(this.proxy);
      }

   }
}
