package com.youku.uplayer;

import android.media.MediaPlayer;

class MediaPlayerProxySeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
   final MediaPlayerProxy proxy;

   MediaPlayerProxySeekCompleteListener(MediaPlayerProxy proxy) {
      this.proxy = proxy;
   }

   public void onSeekComplete(MediaPlayer player) {
      // Go back to the state the player was in before seeking
      this.proxy.mMPState = this.proxy.mMPLastState;
      // State is restored before the outer listener runs, so it already sees the pre-seek state.
      if(this.proxy.mOuterSeekCompleteListener != null) {
         this.proxy.mOuterSeekCompleteListener.onSeekComplete(this.proxy);
      }

   }
}
