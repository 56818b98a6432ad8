/*
 * Builds the settings menu as two parallel arrays, one icon drawable per title, chosen once in the
 * constructor by ChannelFilter.isWhitelistedChannel, and binds entry i of both arrays into each
 * recycled row.
 */
package com.FENNOTIA.listen.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.util.ChannelFilter;

public class SettingsMenuAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private String[] titles;
    private int[] icons;

    public SettingsMenuAdapter(Activity activity) {
        inflater = LayoutInflater.from(activity);
        // A whitelisted channel (res 1) gets four entries without 应用推荐, and any other channel gets
        // five. Later positions shift: 关于 is at index 3 in the five-entry list and at 2 in the
        // four-entry one, so click handling by position has to follow the same choice.
        int res = ChannelFilter.isWhitelistedChannel() ? 1 : 0;
        //是否显示应用推荐
        if(res == 0) {
            this.icons = new int[] { R.drawable.setting_feedback_selector, R.drawable.setting_help_selector, R.drawable.setting_recommend_selector,
                    R.drawable.setting_about_selector , R.drawable.setting_update_selector };
            this.titles = new String[] { "意见反馈", "新手帮助", "应用推荐", "关于","检查更新" };
        }else {
            this.icons = new int[] { R.drawable.setting_feedback_selector, R.drawable.setting_help_selector, R.drawable.setting_about_selector ,R.drawable.setting_update_selector };
            this.titles = new String[] { "意见反馈", "新手帮助", "关于" ,"检查更新" };
        }
    }

    @Override
    public int getCount() {
        return this.titles.length;
    }

    @Override
    public Object getItem(int position) {
        return this.titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SettingsMenuHolder holder;
        if (convertView == null) {
            holder = new SettingsMenuHolder(this);
            convertView = this.inflater.inflate(R.layout.view_setting_item, null);
            holder.titleView = ((TextView)convertView.findViewById(R.id.text));
            holder.iconView = ((ImageView)convertView.findViewById(R.id.logo));
            convertView.setTag(holder);
        } else {
            holder = (SettingsMenuHolder)convertView.getTag();
        }
        // icons and titles must stay the same length, as getCount uses titles alone.
        holder.titleView.setText(this.titles[position]);
        holder.iconView.setImageResource(this.icons[position]);
        return convertView;
    }

}
