/*
 * Backs a checkable list of paths with a parallel states array that holds one slot per path and is
 * shared by the views and the selection helpers. refreshStates marks paths already in the audio
 * database as imported. Those rows show a status label instead of a checkbox and are skipped by
 * selectAll and toggle. Checkbox clicks go through CheckClickListener, which calls toggle and then
 * the listener.
 */
package com.FENNOTIA.listen.local.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.callback.ProgressListener;
import com.FENNOTIA.listen.dao.AudioDatabase;

public class FileListAdapter extends BaseAdapter{
	
	Activity activity;
	FileViewHolder holder;
	private String[] paths;
	// per path: 0 = not selected, 1 = selected, 2 = folder already in the database
	private int[] states;
	ProgressListener listener;
	
	public FileListAdapter(Activity activity,String[] paths){
		this.activity = activity;
		this.paths = paths;
		// Every slot starts at 0, unselected, until refreshStates runs.
		states = new int[paths.length];
		refreshStates();
	}
	
	/**
	 * Returns the count of non-imported rows, not of rows that changed; e.g. {0,2,1} with true
	 * becomes {1,2,1} and returns 2.
	 */
	public int selectAll(boolean enabled){
		int change = 0;
		for(int i=0;i<states.length;i++){
			if(states[i]!=2){
				states[i] = enabled ? 1 : 0;
				change++;
			}
		}
		notifyDataSetChanged();
		return change;
	}
	
	/**
	 * Imported rows (state 2) stay as they are.
	 */
	public void toggle(int position){
		if(states[position]==0){
			states[position] = 1;
		}else if(states[position]==1){
			states[position] = 0;
		}
		notifyDataSetChanged();
	}
	
	public void setListener(ProgressListener listener){
		this.listener = listener;
	}
	
	public boolean isAllImported(){
		for(int i : states)
			if(i!=2) return false;
		return true;
	}
	
	public boolean hasSelected(){
		for(int i : states)
			if(i==1) return true;
		return false;
	}
	
	public int[] getStates(){
		return states;
	}
	
	public int getSelectedCount(){
		int counter = 0;
		for(int i : states){
			if(i==1)
				counter++;
		}
		return counter;
	}
	
	/**
	 * True when no row is unselected and not all rows are imported; e.g. {2,1} gives true, {2,2}
	 * false, {2,0} false, and an empty list false.
	 */
	public boolean isPartiallyImported(){
		int counter = 0;
		for(int i : states){
			if(i==0)
				return false;
			else if(i==2)
				counter++;
		}
		if(counter==states.length)
			return false;
		else
			return true;
	}
	
	/**
	 * Only sets rows to 2, so a path no longer in the database keeps state 2.
	 */
	public void refreshStates(){
		for(int path_index=0;path_index<paths.length;path_index++){
			if(AudioDatabase.getInstance(activity).hasFolder(paths[path_index])){
				states[path_index] = 2;
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return paths.length;
	}

	@Override
	public Object getItem(int position) {
		return paths[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String path = paths[position];
		if(convertView==null){
			holder = new FileViewHolder(this);
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_file_list, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.txt_name);
			holder.pathView = (TextView) convertView.findViewById(R.id.txt_path);
			holder.statusView = (TextView) convertView.findViewById(R.id.tv_exists);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
			convertView.setTag(holder);
		}else{
			holder = (FileViewHolder) convertView.getTag();
		}
		// Rewritten on every bind so a recycled checkbox reports its current row to
		// CheckClickListener.
		holder.checkBox.setTag(position);
		// The name is the text after the last slash; with no slash, lastIndexOf gives -1 and the
		// whole path shows.
		holder.nameView.setText(path.substring(path.lastIndexOf("/")+1));
		holder.pathView.setText(path);

		if(states[position]==1){
			holder.statusView.setVisibility(View.GONE);
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.checkBox.setChecked(true);
		}else if(states[position]==2){
			holder.statusView.setVisibility(View.VISIBLE);
			holder.checkBox.setVisibility(View.GONE);
		}else{
			holder.statusView.setVisibility(View.GONE);
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.checkBox.setChecked(false);
		}

		holder.checkBox.setOnClickListener(new CheckClickListener(this));
		return convertView;
	}
}
