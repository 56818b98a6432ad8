/*
 * Adapts a string array to list rows for ChoicePopup. Each row inflates list_item_text only when
 * no recycled row is given, and caches its TextView in a ChoiceViewHolder stored as the row's tag.
 */
package com.FENNOTIA.listen.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.FENNOTIA.listen.R;

class ChoiceAdapter extends BaseAdapter {
    private final String[] items;
    /**
     * The row at this position is drawn in the text colour; every other row is white.
     */
    private final int selectedIndex;
    final ChoicePopup owner;

    ChoiceAdapter(ChoicePopup choicePopup, String[] items, int selectedIndex) {
      owner = choicePopup;
      this.items = items;
      this.selectedIndex = selectedIndex;
    }

    public int getCount() {
      return items.length;
    }

    /**
     * Rows are looked up only by position, so no item object or id is exposed.
     */
    public Object getItem(int position) {
      return null;
    }

    public long getItemId(int position) {
      return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
      ChoiceViewHolder view;
      if (convertView == null) {
        view = new ChoiceViewHolder(owner);
        convertView = LayoutInflater.from(owner.context).inflate(
            R.layout.list_item_text, null);
        view.label = (TextView) convertView.findViewById(R.id.text);
        convertView.setTag(view);
      } else {
        view = (ChoiceViewHolder) convertView.getTag();
      }

      view.label.setText(items[position]);
      // The label's tag holds the item string, so the string can be read back from the view
      // itself.
      view.label.setTag(items[position]);
      
      if (position == selectedIndex) {
        view.label.setTextColor(owner.context.getResources().getColor(
            R.color.text));
      } else {
        view.label.setTextColor(owner.context.getResources().getColor(
            R.color.white));
      }
      
      return convertView;
    }
  }
