/*
 * Lists music tracks with title, duration and on-disk size, highlighting the track the player
 * reported when the adapter was built. That track is read from MediaPlayControl.getInstance once,
 * in the constructor, so the highlight does not follow later track changes unless a new adapter is
 * created. Two view types keep highlighted rows and normal rows in separate recycling pools.
 */
package com.FENNOTIA.listen.local.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.local.music.MediaPlayControl;
import com.FENNOTIA.listen.local.music.b.MusicItem;
import com.FENNOTIA.listen.util.ListenTools;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class LocalMusicAdapter extends BaseAdapter{
	private List items;
	private Activity activity;
	private LayoutInflater inflater;
	private MediaPlayControl musicManager;
	private MusicItem currentItem;
	MusicViewHolder holder;
	File currentFile = null;
	private DecimalFormat sizeFormat;

	public LocalMusicAdapter(Activity activity,List items){
		this.activity = activity;
		this.items = items;
		this.inflater = LayoutInflater.from(this.activity);
		this.sizeFormat = new DecimalFormat("0.0");
		this.musicManager = MediaPlayControl.getInstance(activity);
		this.currentItem = musicManager.getTrackInfo();
	}
	
	@Override
	public int getCount() {
		return items==null?0:items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the path's hash, so equal paths share an id and distinct paths can collide.
		return ((MusicItem)items.get(position)).getPath().hashCode();
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	// 0 = the track currently loaded in the player, 1 = any other track
	@Override
	public int getItemViewType(int position) {
		if(currentItem!=null&&((MusicItem)items.get(position)).getPath().equals(currentItem.getPath())){
			return 0;
		}
		return 1;
	}
	
	

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MusicItem item = (MusicItem) items.get(position);
		if(convertView==null){
			holder = new MusicViewHolder(this);
			convertView = inflater.inflate(R.layout.item_music_list, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.sizeView = (TextView) convertView.findViewById(R.id.tv_size);
			holder.durationView = (TextView) convertView.findViewById(R.id.tv_duration);
			convertView.setTag(holder);
		}else{
			holder = (MusicViewHolder) convertView.getTag();
		}
		if(getItemViewType(position)==0)
			holder.titleView.setTextColor(activity.getResources().getColor(R.color.orange));
		else
			holder.titleView.setTextColor(Color.BLACK);
		String title = item.getName();
		// Drops the last four characters, e.g. "song.mp3" shows as "song"; a name shorter than
		// four characters makes subSequence throw.
		holder.titleView.setText(title.subSequence(0, title.length()-4));
		// Duration is divided by 1000 before formatting, e.g. 185000 becomes 185.
		holder.durationView.setText("时长："+ListenTools.formatDuration((long) (item.getDuration()/1000)));
		currentFile = new File(item.getPath());
		// Converts the file's byte length to megabytes, e.g. 3670016 bytes gives 3.5; a missing
		// file has length 0 and shows 0.0MB.
		float fl_size = ((float)currentFile.length()*1.0f)/1024/1024;
		holder.sizeView.setText("大小："+sizeFormat.format(fl_size)+"MB");
		return convertView;
	}

}
