/*
 * Shows recharge records in a list, one RechargeRecord per row: coin amount, order id, start time,
 * amount paid, status and payment channel. Rows are recycled through a RechargeHolder kept as the
 * view tag, and each bind sets all six text views, so no value from an earlier row remains.
 */
package com.FENNOTIA.listen.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.model.RechargeRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RechargeRecordAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    /**
     * The empty list is replaced by the constructor argument, which is stored as given, so later
     * changes to the caller's list show after notifyDataSetChanged.
     */
    private List records = new ArrayList();
    /**
     * Reused by each getView call.
     */
    RechargeHolder holder = null;

    public RechargeRecordAdapter(Activity activity, List records) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.records = records;
    }

    /**
     * Formats record.getStarttime(), read as milliseconds since the epoch, as yyyy-MM-dd HH:mm:ss
     * in the device's default time zone.
     */
    private String formatTime(String content, RechargeRecord record) {
        SimpleDateFormat sdf =   new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
        String time = sdf.format(new Date(record.getStarttime()));
        return time;
    }

    public int getCount() {
        return records.size();
    }

    public Object getItem(int position) {
        return records.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        RechargeRecord record = (RechargeRecord) records.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mybuyrecord_item, null);
            holder = new RechargeHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.activity_recharge_orderdes);
            holder.statusView = (TextView) convertView.findViewById(R.id.activity_recharge_result);
            holder.orderIdView = (TextView) convertView.findViewById(R.id.activity_recharge_orderid);
            holder.timeView = (TextView) convertView.findViewById(R.id.activity_recharge_starttime);
            holder.payTypeView = (TextView) convertView.findViewById(R.id.activity_recharge_caneltype);
            holder.amountView = (TextView) convertView.findViewById(R.id.activity_recharge_payments);

            convertView.setTag(holder);
        } else {
            holder = (RechargeHolder) convertView.getTag();

        }

        holder.titleView.setText("充值" + record.getVirtualnum() + "听币");
        holder.orderIdView.setText(record.getOrderid() + "");
        holder.timeView.setText(formatTime(record.getStarttime() + "", record) + "");
        // getPayments() is divided by 100 before the yuan sign is added.
        holder.amountView.setText("￥" + (record.getPayments() / 100));

        // Only status 1 counts as success; every other value shows the failure text and color.
        if (record.getOrderstatus() == 1) {
            holder.statusView.setText("充值成功");
            holder.statusView.setTextColor(activity.getResources().getColor(R.color.success_recharge_record));
        } else {
            holder.statusView.setText("充值失败");
            holder.statusView.setTextColor(activity.getResources().getColor(R.color.failed_recharge_record));
        }

        // Codes 1, 2 and 3 map to three named payment channels; any other code shows the generic
        // other label.
        if (record.getCaneltype() == Integer.valueOf("1").intValue()) {
            holder.payTypeView.setText("支付宝");
        } else if (record.getCaneltype() == Integer.valueOf("2").intValue()) {
            holder.payTypeView.setText("微信");
        } else if (record.getCaneltype() == Integer.valueOf("3").intValue()) {
            holder.payTypeView.setText("米大师");
        } else {
            holder.payTypeView.setText("其他");
        }

        return convertView;
    }

}
