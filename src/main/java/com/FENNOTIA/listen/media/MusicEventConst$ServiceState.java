package com.FENNOTIA.listen.media;

/**
 * Two states matching ServiceConnection's connected and disconnected callbacks.
 */
public enum MusicEventConst$ServiceState{
	/**
	 * 服务已连接
	 */
	SERVICE_CONNECTED,
	/**
	 * 服务已断开
	 */
	SERVICE_DISCONNECTED
}
