/*
 * As a Runnable, sets up playback: it stores the MediaPlayControl instance in localMusicManager,
 * then registers a PlayerEventBroadcaster built with this task as the player's event listener.
 */
package com.FENNOTIA.listen;

import com.FENNOTIA.listen.local.music.MediaPlayControl;
import com.FENNOTIA.listen.media.Welmeza;

class PlayerInitTask
  implements Runnable
{
  final ApplicationInfo appInfo;

  PlayerInitTask(ApplicationInfo appInfo)
  {
   this.appInfo = appInfo;
  }

  public void run()
  {
  	appInfo.localMusicManager = MediaPlayControl.getInstance(
      ApplicationInfo.instance);
  	Welmeza.MediaPlayer.setOnPlayerEvent(new PlayerEventBroadcaster(this));
  }
}
