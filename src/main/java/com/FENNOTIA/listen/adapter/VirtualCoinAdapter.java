/*
 * Lists VIPJsonData packages as rows, each showing the virtual amount, the bonus amount, the price
 * in 元 and, only when a bonus exists, a gift block with the bonus as a one-decimal 元 value.
 * setItems turns null into an empty list, so getCount and getView can rely on items being
 * non-null.
 */
package com.FENNOTIA.listen.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.model.VIPJsonData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class VirtualCoinAdapter extends BaseAdapter{
    Activity activity;
    LayoutInflater inflater;
    /**
     * Shared field reassigned to the current row's holder on each getView.
     */
    VirtualCoinHolder holder = null;
    List items;

    public VirtualCoinAdapter(Activity activity, List items){
        this.activity = activity;
        setItems(items);
        inflater = LayoutInflater.from(activity);
    }

    public VIPJsonData  getVipItem(int position){
        return (VIPJsonData)this.items.get(position);
    }

    public void setItems(List items) {
        if (items == null) {
            this.items = new ArrayList();
        } else {
            this.items = items;
        }
    }
    @Override public int getCount() {
        return this.items.size();
    }
    @Override public Object getItem(int position) {
        return getVipItem(position);
    }
    @Override public long getItemId(int position) {
        // The id is the index of the first element equal to this one, so duplicates share an id:
        // for [a, b, a], position 2 gets id 0.
        return this.items.indexOf(this.items.get(position));
    }
    @Override public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_vip_list, null);
            holder = new VirtualCoinHolder(this);
            holder.numberView = ((TextView)convertView.findViewById(R.id.virtual_number));
            holder.givenView = ((TextView)convertView.findViewById(R.id.virtual_given_number));
            holder.moneyView = ((TextView)convertView.findViewById(R.id.virtual_for_yuan));
            holder.giftView = ((TextView)convertView.findViewById(R.id.virtual_give_number));
            holder.iconView = ((ImageView)convertView.findViewById(R.id.virtual_logo));
            holder.badgeView = ((ImageView)convertView.findViewById(R.id.virtual_giving_badge));
            holder.rowLayout = ((LinearLayout)convertView.findViewById(R.id.virtual_coin_row));
            convertView.setTag(holder);
        } else {
            holder = (VirtualCoinHolder)convertView.getTag();
        }
        VIPJsonData vip = getVipItem(position);
        holder.numberView.setText(vip.getVirtualNum()+"");
        holder.givenView.setText(vip.getVirtualgivenum()+"");
        // The money value is divided by 100 before 元 is appended.
        holder.moneyView.setText(vip.getVirtualForMoney()/100+"元");

        // A zero or negative bonus hides the gift views and makes the row invisible, so it still
        // takes up its space; any positive value shows them again, which a recycled row needs.
        if(vip.getVirtualgivenum() <= 0){
            holder.giftView.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.GONE);
            holder.badgeView.setVisibility(View.GONE);
            holder.rowLayout.setVisibility(View.INVISIBLE);
        }else{
            holder.giftView.setVisibility(View.VISIBLE);
            holder.iconView.setVisibility(View.VISIBLE);
            holder.badgeView.setVisibility(View.VISIBLE);
            holder.rowLayout.setVisibility(View.VISIBLE);
            DecimalFormat df = new DecimalFormat("0.0");

            // The bonus is divided by 100.0 and formatted with one decimal: 250 gives 2.5元 and
            // 1000 gives 10.0元.
            holder.giftView.setText(df.format(vip.getVirtualgivenum()/100.0) + "元");
        }


        return convertView;
    }
}
