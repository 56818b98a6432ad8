/*
 * Bridges the Android binding callbacks to MediaPlayControl. On connect, it stores the bound
 * MusicService in the controller and installs the event forwarder and the boundary toast listener
 * on that service. On disconnect, it clears the reference.
 */
package com.FENNOTIA.listen.local.music;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.FENNOTIA.listen.local.music.service.MusicBinder;
import com.FENNOTIA.listen.util.Logger;

class MusicServiceConnection implements ServiceConnection {

    final MediaPlayControl control;

    MusicServiceConnection(MediaPlayControl control) {
        this.control = control;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder iBinder) {
        // The cast relies on the binder coming from MusicService.onBind, which returns a
        // MusicBinder.
        control.service = ((MusicBinder) iBinder).getService();
        control.service.setPlayerListener(new MediaPlayEventForwarder(control));
        control.service.setBoundaryListener(new ToastBoundaryListener(control));
        Logger.logWarn(control.TAG, "onServiceConnected----------------->");
    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {
        // From this point, the controller's direct service calls find null until the next
        // connection.
        control.service = null;
    }
}
