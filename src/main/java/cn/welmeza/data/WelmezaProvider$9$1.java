/*
 * Adapter that unwraps a one-item chapter packet and hands the AudioChapter itself, with a null
 * Bundle, to the caller's listener; failures are forwarded and then logged.
 */
package cn.welmeza.data;

import android.os.Bundle;

import sdk.data.DataPacket;
import sdk.data.callback.ResultListener;
import sdk.log.LogUtil;

import cn.welmeza.data.model.AudioChapter;

class WelmezaProvider$9$1 implements ResultListener {
    private final ResultListener listener;
    final WelmezaProvider$9 outer;
    
    WelmezaProvider$9$1(WelmezaProvider$9 outer, ResultListener listener) {
        this.outer = outer;
        this.listener = listener;
    }

    public void onReceive(DataPacket packet, Bundle params) {
        // Results with a null list or any count but one reach no callback at all, not even
        // onReceiveFailed; a null listener drops every result.
        if(((packet.getItems()!=null) && (packet.getItems().size() == 1)) && (this.listener != null)) {
            this.listener.onReceive(((AudioChapter)packet.getItems().get(0)), null);
        }           
    }

    @Override
    public void onReceive(Object packet, Bundle params) {
        this.onReceive(((DataPacket)packet), params);
    }

    @Override
    public void onReceiveFailed(int statusCode, String errorMessage) {
        if(this.listener != null) {
            this.listener.onReceiveFailed(statusCode, errorMessage);
        }

        LogUtil.debug("WelmezaProvider.getChapterByChapterIndex", statusCode + errorMessage);
    }
}
