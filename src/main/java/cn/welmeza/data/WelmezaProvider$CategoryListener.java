/*
 * Same capture pattern as the book listener, for category requests: getCategorysPacket reads adp
 * right after issuing the request, so it sees a packet only if onReceive has already run.
 */
package cn.welmeza.data;

import android.os.Bundle;

import sdk.data.DataPacket;
import sdk.data.callback.ResultListener;

/**
 * CategoryListener监听器，用于获取数据
 */
class WelmezaProvider$CategoryListener implements ResultListener {
    public DataPacket adp;
    final WelmezaProvider provider;

    WelmezaProvider$CategoryListener(WelmezaProvider provider) {
        this.provider = provider;
        this.adp = null;
    }

    public void onReceive(DataPacket packet, Bundle params) {
        this.adp = packet;
    }

    @Override
    public void onReceive(Object packet, Bundle params) {
        this.onReceive(((DataPacket)packet), params);
    }

    @Override
    public void onReceiveFailed(int statusCode, String errorMessage) {
        this.adp = null;
    }
}
