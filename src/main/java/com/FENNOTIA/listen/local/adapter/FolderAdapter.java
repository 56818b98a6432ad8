/*
 * Lists local audio folders, showing each folder's display name and audio count next to a delete
 * icon. One DeleteClickListener, shared by all rows, reads the position from the icon's tag and
 * opens a confirmation. A successful delete is reported through the listener set here. The adapter
 * itself never removes the row from its list.
 */
package com.FENNOTIA.listen.local.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.callback.ProgressListener;
import com.FENNOTIA.listen.model.LocalAudioFolder;

import java.util.List;

public class FolderAdapter extends BaseAdapter {

	Context context;
	/**
	 * Raw list whose elements are cast to LocalAudioFolder; when it is null, getCount reports zero
	 * rows.
	 */
	List folders;
	ProgressListener listener;
	LayoutInflater inflater;
	FolderViewHolder holder;
	
	
	public FolderAdapter(Context context,List folders){
		this.context =context; 
		this.folders = folders;
		inflater = LayoutInflater.from(this.context);
	}
	
	public LocalAudioFolder getFolder(int position){
		LocalAudioFolder folder = (LocalAudioFolder) folders.get(position);
		return folder;
	}
	
	public void setListener(ProgressListener listener){
		this.listener = listener;
	}
	
	/**
	 * Initialised with this before the constructor body runs, which works because
	 * DeleteClickListener only stores the reference.
	 */
	private OnClickListener deleteListener = new DeleteClickListener(this);

	@Override
	public int getCount() {
		return folders==null ? 0 :folders.size();
	}

	@Override
	public Object getItem(int position) {
		return getFolder(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LocalAudioFolder folder = getFolder(position);
		if(convertView==null){
			holder = new FolderViewHolder(this);
			convertView = inflater.inflate(R.layout.item_folder_list,null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_folder);
			holder.countView = (TextView) convertView.findViewById(R.id.tv_count);
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv_delete);
			convertView.setTag(holder);
		}else{
			holder = (FolderViewHolder) convertView.getTag();
		}
		holder.iconView.setTag(position);
		holder.nameView.setText(folder.getDisplay_name());
		holder.countView.setText("音频数量："+folder.getNum()+"个");
		holder.iconView.setOnClickListener(deleteListener);
		return convertView;
	}

}
