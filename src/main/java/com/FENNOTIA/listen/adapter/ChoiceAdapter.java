/*
 * Shows a fixed array of strings as radio-button rows with at most one checked: selected holds the
 * checked index, and setSelected changes it and refreshes the list so getView re-checks the rows.
 */
package com.FENNOTIA.listen.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.FENNOTIA.listen.R;

public class ChoiceAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private String[] items;
	/**
	 * -1 means no row is checked, since no position equals it.
	 */
	private int selected = -1;
	public ChoiceAdapter(Activity activity, String[] items) {
		super();
		this.inflater = LayoutInflater.from(activity);
		this.items = items;
	}
	
	public String getItemText(int index) {
		return items[index];
	}
	public void setSelected(int selected) {
		this.selected = selected;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return getItemText(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChoiceHolder holder;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.listview_item_dialog, null);
			holder = new ChoiceHolder(this);
			holder.radio = ((RadioButton)convertView.findViewById(R.id.choice));
			holder.titleView = ((TextView)convertView.findViewById(R.id.choice_title));
			convertView.setTag(holder);
		} else {
			holder = (ChoiceHolder)convertView.getTag();
		}
		holder.titleView.setText(items[position]);
		// Every bind sets the radio explicitly, since a recycled row keeps the checked state of
		// the position it showed before.
		if (position == this.selected) {
			holder.radio.setChecked(true);
		} else {
			holder.radio.setChecked(false);
		}
		return convertView;
	}

}
