/*
 * Sends playback commands to TingService as Intents delivered through startService, and reads
 * state or changes the playlist and audio focus by calling a held service object directly.
 * Commands are one-shot; arguments such as a playlist index or seek offset travel in the Intent's
 * flags field. The state getters return 0 or null when the service reference is null.
 */
package cn.welmeza.media.player;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import org.fennotia.music.audio.AudioFocusListener;
import org.fennotia.music.service.PlaybackState;
import org.fennotia.music.service.TingService;

public class TingControl {
	Context mContext;

	TingService mServiceTing;

	public TingControl(Context context, TingService serviceTing){
		mContext = context;
		mServiceTing = serviceTing;
	}
	
	public void PauseAudio(){
		Intent intent = new Intent(mContext, TingService.class);
		intent.setAction("com.example.android.musicplayer.action.PAUSE");
		mContext.startService(intent);	
	}

	/**
	 * setFlags replaces every flag bit with index, so the service has to read it back with
	 * getFlags.
	 */
	public void PlayAudio(int index){
		Intent intent = new Intent(mContext, TingService.class);
		intent.setAction("com.example.android.musicplayer.action.POSITION");
		intent.setFlags(index);
		mContext.startService(intent);	
	}

	public void PlayNext(){
		Intent intent = new Intent(mContext, TingService.class);
		intent.setAction("com.example.android.musicplayer.action.NEXT");
		mContext.startService(intent);	
	}

	public void PlayPrev(){
		Intent intent = new Intent(mContext, TingService.class);
		intent.setAction("com.example.android.musicplayer.action.PREV");
		mContext.startService(intent);	
	}
	
	/**
	 * Sends the toggle action rather than one specific to resuming.
	 */
	public void ResumeAudio(){
		Intent intent = new Intent(mContext, TingService.class);
		intent.setAction("com.example.android.musicplayer.action.TOGGLE_PLAYBACK");
		mContext.startService(intent);	
	}

	/**
	 * The offset uses the same flags channel as PlayAudio's index.
	 */
	public void SeekToAudio(int offset){
		Intent intent = new Intent(mContext, TingService.class);
		intent.setAction("com.example.android.musicplayer.action.SEEKTO");
		intent.setFlags(offset);
		mContext.startService(intent);	
	}
	
	public void StopAduio(){
		Intent intent = new Intent(mContext, TingService.class);
		intent.setAction("com.example.android.musicplayer.action.STOP");
		mContext.startService(intent);	
	}

	public long getCurrentPlay(){
		if(mServiceTing == null){
			return 0;
		}
		return mServiceTing.getPosition();
	}
	
	public String getPlayAudio(){
		if(mServiceTing == null){
			return null;
		}
		return mServiceTing.getCurrentUrl();
	}
	
	public SparseArray getPlayList(){
		return mServiceTing.getPlaylist();
	}
	
	public PlaybackState getTingState(){	
		if(mServiceTing == null){
			return null;
		}
		return mServiceTing.getState();	
	}

	public void setMusicFocusable(AudioFocus ft){
		// The service is used through its AudioFocusListener interface: NoFocusCanDuck passes true
		// to onLostAudioFocus, NoFocusNoDuck passes false, and Focused calls onGainedAudioFocus.
		AudioFocusListener audioFocus = mServiceTing;
		switch (ft) {
		case NoFocusNoDuck:
			audioFocus.onLostAudioFocus(false);
			break;
		case NoFocusCanDuck:
			audioFocus.onLostAudioFocus(true);
			break;
		case Focused:
			audioFocus.onGainedAudioFocus();
			break;
		default:
			break;
		}
	}
	
	public void setPlayList(SparseArray playlist){
		mServiceTing.setPlaylist(playlist);
	}
	
	public static enum AudioFocus {
		NoFocusNoDuck, // 没有获得音频控制焦点, 也不能降低音量继续播放
		NoFocusCanDuck, // 没有获得音频控制焦点, 但可以降低音量继续播放
		Focused; // 有全部的音频控制焦点
	}
	
}
