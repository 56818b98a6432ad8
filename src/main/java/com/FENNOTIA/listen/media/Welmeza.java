/*
 * Static entry point tying together the data provider, downloader and media player singletons and
 * the WelmezaMediaService. bindService starts the service, then binds it through a ServiceBinder
 * stored under the current context. On connect the binder re-fetches the downloader and player and
 * forwards the callback to any connection set with setServiceConnection. unbindService drops the
 * player and downloader instances, stops the service and unbinds it. setContext should run before
 * bindService when the application instance is not yet available.
 */
package com.FENNOTIA.listen.media;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.FENNOTIA.listen.ApplicationInfo;
import com.FENNOTIA.listen.util.Logger;
import com.FENNOTIA.listen.util.MediaControl;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.data.WelmezaProvider;
import com.FENNOTIA.listen.media.download.WelmezaDownloader;
import com.FENNOTIA.listen.media.net.NetConst;
import com.FENNOTIA.listen.media.player.WelmezaMediaPlayer;

import java.util.HashMap;

/**
 * 服务总入口类
 */
public class Welmeza {

	public static final String TAG = "WelmezaMedia";
	private static Welmeza instance = null;
	
	/**
	 * Taken from the application instance at class load; setContext may replace it, and the
	 * private constructor reads it again.
	 */
	static Context ctx = ApplicationInfo.getInstance(); 
	
	/**
	 * 数据拉取工具类
	 */
	public static WelmezaProvider DataProvider = WelmezaProvider.getInstance();
	/**
	 * 声音下载工具类
	 */
	public static WelmezaDownloader DownloadManager = WelmezaDownloader.getInstance(ctx,NetConst.userid);
	/**
	 * 声音播放工具类 
	 */
	public static WelmezaMediaPlayer MediaPlayer = WelmezaMediaPlayer.getInstance(ctx,NetConst.userid);
	
	/**
	 * The chapter the service plays and its book, as the application last synced them.
	 */
	public static PlayInService playInService = new PlayInService();

	public static class PlayInService {
		public AudioChapter chapter;
		public AudioBook currentAudioBook;
	}

	/**
	 * Maps a Context to its ServiceBinder; unbind looks it up under ctx, so it only finds a binder
	 * stored under that same context.
	 */
	private HashMap sConnectionMap;
	
	static ServiceConnection serviceConnection;
	
	/**
	 * Re-reads the context and re-fetches the shared singletons, so static fields reflect the ctx
	 * current at first getInstance call.
	 */
	protected Welmeza(){
		
		ctx = ApplicationInfo.getInstance();
		DataProvider = WelmezaProvider.getInstance();

		DownloadManager = WelmezaDownloader.getInstance(ctx,NetConst.userid);
		MediaPlayer = WelmezaMediaPlayer.getInstance(ctx,NetConst.userid);
		sConnectionMap = new HashMap();
	}

	/**
	 * Bind to service 
	 *  
	 * This method binds to the media service.
	 *  
	 * <p/>If there is no context set, or binding to the service
	 * fails, the method will return false.
	 *  
	 */
	public static boolean bindService(){
		// Without a context nothing can be started or bound, so a warning is logged and false
		// returned.
		if(ctx == null){
			Logger.logWarn(TAG, "请先调用Joyting.setContext(Context ctx);方法，ctx为应用程序的上下文");
			return false;
		}else{
			return getInstance().bindToService();
		}
	}
	private boolean bindToService() {
		try{
			// Starting the service as well as binding keeps it running after unbinding, until
			// stopService is called.
			ctx.startService(new Intent(ctx, WelmezaMediaService.class));
			ServiceBinder sb = new ServiceBinder(this);
			// Stored before bindService so unbindFromService can find the binder later under this
			// context.
			sConnectionMap.put(ctx, sb);
			Intent intent = new Intent().setClass(ctx, WelmezaMediaService.class);
			// BIND_AUTO_CREATE creates the service if needed; the result says whether binding
			// began, and any exception falls through to false.
			return ctx.bindService(intent, sb, Context.BIND_AUTO_CREATE);
		} catch(Exception ex){
			Logger.logWarn("bindToService", ex.toString());
		}
		return false;
	}
	
	/**
	 * Unbind from Service
	 * 
	 * This method unbinds from the media service.
	 */
	public static void unbindService(){
		getInstance().unbindFromService(ctx);
	}
	private void unbindFromService(Context ctx) {
        try {
            // remove both fetches and clears the entry, so a second unbind finds null and does
            // nothing.
            ServiceBinder binder = (ServiceBinder)sConnectionMap.remove(ctx);
            if (binder != null) {
            	// Dropping these instances means onServiceConnected must fetch new ones on the
            	// next bind.
            	MediaPlayer.removeInstance();
            	DownloadManager.removeInstance();
            	// The service was both started and bound, so it needs both stopService and
            	// unbindService to end.
            	ctx.stopService(new Intent(ctx, WelmezaMediaService.class));
            	ctx.unbindService(binder);
                if(sConnectionMap.isEmpty()){
                }
            }
            
        } catch (Exception e) { }
        
    }
	
	public static Welmeza getInstance(){
		if (instance == null){
			instance = new Welmeza();
		}		
		return instance;
	}
	/**
	 * Set context
	 * 
	 * Set host appliation context for this SDK to run.
	 */
	public static void setContext(Context app_context){
		ctx = app_context;
	}
	public static void setServiceConnection(ServiceConnection serviceConnection) {
		Welmeza.serviceConnection = serviceConnection;
	}
	
	public static void setSid(String sid){
		DataProvider.setSid(sid);
	}
	
	public static void setUserid(String userid){
		DataProvider.setUserid(userid);
	}
	public static void setOpenid(String openid){
		DataProvider.setQQOpenId(openid);
	}
	
	public static AudioChapter getCurrentChapter() {
		return MediaControl.getCurrentChapter();
	}

	/**
	 * Plays the chapter from position (ms, applied when it is above zero), with the only-local
	 * flag set first, as ChapterPlayThread starts a saved chapter.
	 */
	public static void play(AudioChapter chapter, int position, boolean onlyLocal) {
		// The flag is set first so the seek and playChapter calls that follow already see it.
		MediaPlayer.setPlayFlagOnlyLocal(onlyLocal);
		// Zero or negative positions skip the seek, so playback starts wherever the player begins
		// by default.
		if (position > 0) {
			MediaPlayer.seekTo(position);
		}
		MediaPlayer.playChapter(chapter);
	}

	static class ServiceBinder implements ServiceConnection{

		final Welmeza owner;
	 
		ServiceBinder(Welmeza the_owner){
			owner = the_owner;
		}

		public void onServiceConnected(
				ComponentName arg0, IBinder arg1) {
			// Refreshes the static references, which unbindFromService may have dropped via
			// removeInstance.
			Welmeza.DownloadManager = WelmezaDownloader.getInstance(Welmeza.ctx,NetConst.userid);
			Welmeza.MediaPlayer = WelmezaMediaPlayer.getInstance(Welmeza.ctx,NetConst.userid);

			// Forwarded only when the host has set its own connection; the component name and
			// binder pass through unchanged.
			if(Welmeza.serviceConnection != null){
				Welmeza.serviceConnection.onServiceConnected(arg0, arg1);
			}
		}

		public void onServiceDisconnected(ComponentName arg0) {
			// Same forwarding rule as on connect; nothing else is cleared here.
			if(Welmeza.serviceConnection != null){
				Welmeza.serviceConnection.onServiceDisconnected(arg0);
			}
		}
	
	}
}
