/*
 * Shows a share menu whose entries come from two parallel arrays, labels and iconIds; entry i
 * shows labels[i] with iconIds[i] drawn above it. There is one entry now.
 */
package com.FENNOTIA.listen.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.FENNOTIA.listen.R;

public class ShareMenuAdapter extends BaseAdapter {
    private String[] labels = new String[]{"分享"};
    private int[] iconIds = new int[]{R.drawable.share_icon};
    private LayoutInflater inflater;
    ShareMenuHolder holder;
    private Activity activity;

    public ShareMenuAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // Counts labels only, so iconIds needs at least as many entries.
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is made only for a new view; recycled views bring theirs back through the
        // tag.
        if (convertView == null) {
            holder = new ShareMenuHolder(this);
            convertView = inflater.inflate(R.layout.extend_function, null);
            holder.labelView = (TextView) convertView.findViewById(R.id.share_text);
            convertView.setTag(holder);
        } else {
            holder = (ShareMenuHolder) convertView.getTag();
        }

        holder.labelView.setText(labels[position]);
        // The second argument sets the top drawable, which places the icon above the text; the
        // zeros leave the other sides empty.
        holder.labelView.setCompoundDrawablesWithIntrinsicBounds(0, iconIds[position], 0, 0);
        return convertView;
    }

}
