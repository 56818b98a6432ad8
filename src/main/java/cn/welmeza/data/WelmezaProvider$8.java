/*
 * Callback for the blocking chapter lookup: it writes the received chapter into the provider's
 * shared tmpChapter, which getChapterByChapterIndex resets to null before the request and reads
 * afterwards.
 */
package cn.welmeza.data;

import android.os.Bundle;

import sdk.data.DataPacket;
import sdk.data.callback.ResultListener;
import sdk.log.LogUtil;

import cn.welmeza.data.model.AudioChapter;

/**
 * 按章节顺序取章节时的监听器，结果存入provider的tmpChapter
 */
class WelmezaProvider$8 implements ResultListener {
    final WelmezaProvider provider;

    WelmezaProvider$8(WelmezaProvider provider) {
        this.provider = provider;
    }

    public void onReceive(DataPacket packet, Bundle params) {
        // Only a packet of exactly one item is accepted; an empty, null or two-item list leaves
        // tmpChapter untouched, and failures only log.
        if ((packet.getItems() != null) && (packet.getItems().size() == 1)) {
            this.provider.tmpChapter = (AudioChapter) packet.getItems().get(0);
            LogUtil.debug("WelmezaProvider.getChapterByChapterIndex,得到章节",
                    this.provider.tmpChapter.getChaptername() + "--url:" + this.provider.tmpChapter.getChapterurl());
        }
    }

    @Override
    public void onReceive(Object packet, Bundle params) {
        this.onReceive(((DataPacket) packet), params);
    }

    @Override
    public void onReceiveFailed(int statusCode, String errorMessage) {
        LogUtil.debug("WelmezaProvider.getChapterByChapterIndex", statusCode + errorMessage);
    }
}
