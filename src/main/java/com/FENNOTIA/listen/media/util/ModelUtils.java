/*
 * Translates between integer state codes and the player and downloader enums in WelmezaEventConst,
 * one static method per direction for each. The methods keep no state and can be called in any
 * order. Each int-to-enum method starts from a fallback constant, and each enum-to-int method
 * starts from a fallback code. Unlisted input silently takes that fallback, so only the listed
 * codes map back to themselves.
 */
package com.FENNOTIA.listen.media.util;

import com.FENNOTIA.listen.media.util.WelmezaEventConst.DownloadStateEventType;
import com.FENNOTIA.listen.media.util.WelmezaEventConst.PlayStateEventType;
import com.FENNOTIA.listen.util.Logger;

/**
 * Both pairs of methods translate between integer codes and the WelmezaEventConst enums, and each
 * pair must agree. Player codes 0 to 9 round-trip, for example 5 to PLAY_STATE_BUFFERING and back
 * to 5.
 */
public class ModelUtils {

    //------------------------PlayEvent--------------------------------------------

    //     //播放器状态枚举  映射JoytingEventConst 中
    /*0播放,1暂停,2停止完成(播放结束),3播放器关闭,4播放准备中,5播放器缓冲中,6暂停中(调用pause后)  暂停完成为状态1,7噪音状态暂停
     8当前播放歌曲发生改变,获取完成当前播放歌曲后触发9.当前播放列表播放完成*/
    public static PlayStateEventType getPlayerEventType(int intType) {
        // Any code outside 0 to 9, for example 12, falls through to the default branch and comes
        // back as PLAY_STATE_CLOSE. Turning that back into an id then gives 3, not 12.
        PlayStateEventType eventType = PlayStateEventType.PLAY_STATE_CLOSE;
        switch (intType) {
            case 0:
                eventType = PlayStateEventType.PLAY_STATE_PLAY;
                break;
            case 1:
                eventType = PlayStateEventType.PLAY_STATE_PAUSE;
                break;
            case 2:
                eventType = PlayStateEventType.PLAY_STATE_STOP;
                break;
            case 3:
                eventType = PlayStateEventType.PLAY_STATE_CLOSE;
                break;
            case 4:
                eventType = PlayStateEventType.PLAY_STATE_PREPARING;
                break;
            case 5:
                eventType = PlayStateEventType.PLAY_STATE_BUFFERING;
                break;
            case 6:
                eventType = PlayStateEventType.PLAY_STATE_PAUSEING;
                break;

            case 7:
                eventType = PlayStateEventType.PLAY_STATE_BECOMING_NOISY;
                break;
            case 8:
                eventType = PlayStateEventType.PLAY_LIST_CURSONG_CHANGED;
                break;
            case 9:
                eventType = PlayStateEventType.PLAY_LIST_COMPLETE;
                break;
            default:
                // The only side effect in this class: a warning is logged for an unrecognised
                // player code, and the fallback close state is returned.
                Logger.logWarn("\u2606\u6267\u884c========default", "\u2606\u6267\u884c========default");
                break;
        }
        return eventType;
    }

    public static int getPlayerEventId(PlayStateEventType playStateEventType) {
        // The fallback 3 matches PLAY_STATE_CLOSE, the same constant getPlayerEventType falls back
        // to. An enum constant with no case below therefore reports as closed. A null argument
        // throws NullPointerException at the switch.
        int stateId = 3;
        // Every case here must hold the inverse of the matching case in getPlayerEventType.
        // Changing a number on one side alone breaks the round trip.
        switch (playStateEventType) {
            case PLAY_STATE_PLAY:
                stateId = 0;
                break;
            case PLAY_STATE_PAUSE:
                stateId = 1;
                break;
            case PLAY_STATE_STOP:
                stateId = 2;
                break;
            case PLAY_STATE_CLOSE:
                stateId = 3;
                break;
            case PLAY_STATE_PREPARING:
                stateId = 4;
                break;
            case PLAY_STATE_BUFFERING:
                stateId = 5;
                break;
            case PLAY_STATE_PAUSEING:
                stateId = 6;
                break;

            case PLAY_STATE_BECOMING_NOISY:
                stateId = 7;
                break;

            case PLAY_LIST_CURSONG_CHANGED:
                stateId = 8;
                break;
            case PLAY_LIST_COMPLETE:
                stateId = 9;
                break;
        }
        return stateId;
    }

    //------------------------DownloadEvent--------------------------------------------
// //下载器状态枚举映射  WelmezaEventConst 中的
    /* 0下载器内没有列表信息,1 下载中,2下载完成,3暂停,4等待中（单线程查询不到状态）,5下载取消（移除完成)6 加入等待队列成功,7下载队列完成（没有可下载的维护对象在队列）, 当前下载列表全部下载完成
     * -1 下载出错*/
    public static DownloadStateEventType getDownloadEventType(int intType) {
        // The fallback is DOWNLOAD_STATE_STOP, which has no case of its own. Code 6 and any other
        // unlisted value, for example 8 or -2, end up here.
        DownloadStateEventType eventType = DownloadStateEventType.DOWNLOAD_STATE_STOP;
        switch (intType) {
            case 0:
                eventType = DownloadStateEventType.DOWNLOAD_STATE_NOINLIST;
                break;
            case 1:
                eventType = DownloadStateEventType.DOWNLOAD_STATE_ING;
                break;
            case 2:
                eventType = DownloadStateEventType.DOWNLOAD_STATE_FINISH;
                break;
            case 3:
                eventType = DownloadStateEventType.DOWNLOAD_STATE_PAUSE;
                break;
            case 4:
                eventType = DownloadStateEventType.DOWNLOAD_STATE_WAITING;
                break;
            case 5:
                eventType = DownloadStateEventType.DOWNLOAD_STATE_CANCEL;
                break;
            // -1 is the only negative code accepted, and it maps to the error state.
            case -1:
                eventType = DownloadStateEventType.DOWNLOAD_STATE_ERROR;
                break;
            case 7:
                eventType = DownloadStateEventType.DOWNLOAD_LIST_COMPLETE;
                break;

        }
        return eventType;
    }

    public static int getDownloadEventId(DownloadStateEventType downloadStateEventType) {
        // The fallback 6 is what DOWNLOAD_STATE_STOP and any other unlisted constant report.
        // Because getDownloadEventType turns 6 back into DOWNLOAD_STATE_STOP, that state still
        // round-trips: STOP to 6, then back to STOP.
        int stateId = 6;
        // As with the player pair, each value here must mirror getDownloadEventType, including -1
        // for DOWNLOAD_STATE_ERROR. A null argument throws NullPointerException at this switch.
        switch (downloadStateEventType) {
            case DOWNLOAD_STATE_NOINLIST:
                stateId = 0;
                break;
            case DOWNLOAD_STATE_ING:
                stateId = 1;
                break;
            case DOWNLOAD_STATE_FINISH:
                stateId = 2;
                break;
            case DOWNLOAD_STATE_PAUSE:
                stateId = 3;
                break;
            case DOWNLOAD_STATE_WAITING:
                stateId = 4;
                break;
            case DOWNLOAD_STATE_CANCEL:
                stateId = 5;
                break;
            case DOWNLOAD_STATE_ERROR:
                stateId = -1;
                break;
            // Code 7 is the list-level event for the whole download queue being done, distinct
            // from DOWNLOAD_STATE_FINISH (2) for a single download.
            case DOWNLOAD_LIST_COMPLETE:
                stateId = 7;
                break;

        }
        return stateId;
    }

}
