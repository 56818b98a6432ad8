/*
 * Records the last packet delivered for a book-list request so getBooksPacket can return it; adp
 * stays null until onReceive runs and is reset to null on failure.
 */
package cn.welmeza.data;

import android.os.Bundle;

import sdk.data.DataPacket;
import sdk.data.callback.ResultListener;

/**
 * BooksPacketListener监听器，用于获取数据
 */
class WelmezaProvider$BooksPacketListener implements ResultListener {
    public DataPacket adp;
    final WelmezaProvider provider;

    WelmezaProvider$BooksPacketListener(WelmezaProvider provider) {
        this.provider = provider;
        this.adp = null;
    }

    public void onReceive(DataPacket packet, Bundle params) {
        this.adp = packet;
    }

    @Override
    public void onReceive(Object packet, Bundle params) {
        // Any argument that is not a DataPacket fails the cast with a ClassCastException.
        this.onReceive(((DataPacket)packet), params);
    }

    @Override
    public void onReceiveFailed(int statusCode, String errorMessage) {
        this.adp = null;
    }
}
