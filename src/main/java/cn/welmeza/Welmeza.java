/*
 * Static entry point that keeps the application Context, owns the shared data provider, and starts
 * and binds WelmezaMediaService. Callers must call setContext before bindService. bindService
 * lazily creates the singleton, which records one Welmeza$ServiceBinder per Context in
 * sConnectionMap. unbindService looks that binder up by the same Context, releases the player and
 * downloader, then stops and unbinds the service.
 */
package cn.welmeza;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

import cn.welmeza.data.WelmezaProvider;
import cn.welmeza.media.IWelmezaMediaService;
import cn.welmeza.media.WelmezaMediaService;
import cn.welmeza.media.download.WelmezaDownloader;
import cn.welmeza.media.player.WelmezaMediaPlayer;

import java.util.HashMap;

/**
 * 书听的接口主类
 * 
 * 
 */
public class Welmeza {

	/**
	 * Read by both bindService and unbindService, so replacing it between the two calls makes the
	 * unbind look up a different key and do nothing.
	 */
	static Context ctx;

	static ServiceConnection serviceConnection;
	
	/**
	 * 日志标签
	 */
	public static final String TAG = "WelmezaMedia";

	/**
	 * 单例缓存
	 */
	static Welmeza instance = null;

	/**
	 * 构造方法
	 */
	protected Welmeza() {
	}

	/**
	 * 
	 * 连接后台服务
	 */
	public static boolean bindService() {
		
		boolean result = false;
		if (ctx == null) {
			Log.e(TAG,"请先调用Joyting.setContext(Context ctx);方法，ctx为应用程序的上下文");
		} else {
			result = getInstance().bindToService();
		}
		return result;
	}


	
	private boolean bindToService() {
		boolean result = false;
		try {
			ctx.startService(new Intent(ctx, WelmezaMediaService.class));
			Welmeza$ServiceBinder sb = new Welmeza$ServiceBinder(this);
			// Stored before binding and keyed by the same Context that is later passed to
			// unbindFromService; a second bind from that Context replaces the earlier binder in
			// the map.
			sConnectionMap.put(ctx, sb);
			Intent sIntent = new Intent().setClass(ctx, WelmezaMediaService.class);
			// Returns bindService's own result; an exception from either the start or the bind is
			// logged and leaves the result false.
			result = ctx.bindService(sIntent, sb, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			Log.e("bindToService", e.toString());
		}
		return result;
	}

	/**
	 * 取得单例对象
	 * 
	 * @return 单例对象
	 */
	public static Welmeza getInstance() {
		if (instance == null) {
			instance = new Welmeza();
		}
		return instance;
	}


	public static WelmezaMediaPlayer MediaPlayer;

	public static WelmezaDownloader DownloadManager;

	IWelmezaMediaService sService = null;
	private HashMap sConnectionMap = new HashMap();
	
	/**
	 * 设置当前上下文
	 * 
	 * @param ctx
	 *            Context对象
	 */
	public static void setContext(Context ctx) {
		if (Welmeza.ctx != null) {
			Welmeza.ctx = null;
		}
		Welmeza.ctx = ctx;
	}
	
	/**
	 * 设置qqopenid
	 * @param openid
	 */
	public static void setOpenid(String openid){
		DataProvider.setQQOpenId(openid);
	}
	
	public static void setServiceConnection(ServiceConnection s){
		serviceConnection= s;
	}
	
	

	/**
	 * 数据访问接口
	 */
	public static WelmezaProvider DataProvider = WelmezaProvider.getInstance();
	
	/**
	 * 设置sid
	 * @param sid
	 */
	public static void setSid(String sid){
		DataProvider.setSid(sid);
	}

    public static void setUserid(String username) {
        DataProvider.setUserid(username);
        
    }

	/**
     * 取消播放
     * @param context
     */
	private void unbindFromService(Context context) {
		try {
			// remove yields null for a Context that was never bound or was already unbound, so
			// repeated calls skip the whole teardown.
			Welmeza$ServiceBinder sb = (Welmeza$ServiceBinder) sConnectionMap.remove(context);
			if (sb != null) {
				// 停止播放，停止服务
				Welmeza.MediaPlayer.removeInstance();
				//清除缓存任务
				Welmeza.DownloadManager.removeInstance();
				context.stopService(new Intent(context,WelmezaMediaService.class));
				context.unbindService(sb);
				// sService is cleared only once no binder remains for any Context.
				if (sConnectionMap.isEmpty()) {
					sService = null;
				}
			}
		} catch (Exception e) {
			return;
		}
	}
	
	/**
	 * 
	 * 断开后台服务
	 */
	public static void unbindService(){
		getInstance().unbindFromService(ctx);
	}
}
