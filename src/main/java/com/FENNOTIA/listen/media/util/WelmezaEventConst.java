/*
 * Defines the event enums and the int message codes for playback, downloads, service connection
 * and chapter state. The int download states and DownloadStateEventType name similar states but
 * are separate. The enum's ordinals do not match the ints: DOWNLOAD_STATE_ERROR is -1 as an int
 * but has ordinal 1 in the enum.
 */
package com.FENNOTIA.listen.media.util;

public class WelmezaEventConst {
    //播放状态枚举
    public enum PlayStateEventType {
        PLAY_STATE_PREPARE, PLAY_STATE_PLAY, PLAY_STATE_PAUSE, PLAY_STATE_STOP,PLAY_STATE_CLOSE,PLAY_STATE_PREPARING,
        PLAY_STATE_BUFFERING, PLAY_STATE_PAUSEING, //正在暂停
        PLAY_STATE_BECOMING_NOISY, PLAY_LIST_CURSONG_CHANGED, PLAY_LIST_COMPLETE, PLAY_LIST_ERROR_INFO
    };

    public enum DownloadErrorType{
    }

    /**
     * The ints run from -1 to 7 with no gaps, and 0 marks an item that is not in the download
     * list.
     */
    public static final int DOWNLOAD_STATE_ERROR=-1;//错误
    public static final int DOWNLOAD_STATE_NOTINLIST=0;//不在下载列表内
    public static final int DOWNLOAD_STATE_ING=1;//正在下载
    public static final int DOWNLOAD_STATE_FINISH=2;//下载完成
    public static final int DOWNLOAD_STATE_PAUSE=3;//下载暂停
    public static final int DOWNLOAD_STATE_WAITING=4;//正在等待中
    public static final int DOWNLOAD_STATE_CANCEL=5;//下载取消
    public static final int DOWNLOAD_STATE_STOP=6;//下载停止
    public static final int DOWNLOAD_LIST_COMPLETE=7;//下载列表完成




    //下载状态枚举
    public enum DownloadStateEventType {
        DOWNLOAD_STATE_NOINLIST,
        DOWNLOAD_STATE_ERROR,
        DOWNLOAD_STATE_WAITING,//正在等待中
        DOWNLOAD_STATE_ING,
        DOWNLOAD_STATE_PAUSE,
        DOWNLOAD_STATE_FINISH,
        DOWNLOAD_STATE_CANCEL,//下载取消
        DOWNLOAD_STATE_STOP,//下载停止
        DOWNLOAD_LIST_COMPLETE
    }
    /**
     * The message ids are 1005, 1006 and 1007, one for each kind of message.
     */
    public static final int MESSAGE_CURSONG_CHANGED=1005;//当前歌曲变更消息ID
    public static final int MESSAGE_SERVICE_CONNECTED=1006;//服务连接消息ID
    public static final int MESSAGE_PAUSE_BOOK_DOWNLOAD=1007;
    public enum ServiceEventType {
        SERVICE_CONNECTED,
        SERVICE_DISCONNECTED
    };

    /**
     * 章节状态事件
     */
    public enum ChapterStateEventType {
        CHAPTER_STATE_FREE, CHAPTER_STATE_NEED_LOGIN, CHAPTER_STATE_NEED_VIP,CHAPTER_STATE_NEED_PAY, CHAPTER_STATE_ERROR,CHAPTER_STATE_FREE_TYPE
    };
}
