/*
 * Lists VIP plans as price rows, highlighting the row at selectedIndex. When a plan's virtual
 * number exceeds its monthGoodVirtualMoney, the row shows the difference and two icons. A null
 * item list yields zero rows. selectedIndex starts at 0, so the first row is highlighted until
 * setSelectedIndex changes it.
 */
package com.FENNOTIA.listen.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.model.VIPJsonData;

import java.util.ArrayList;
import java.util.List;

public class VipListAdapter extends BaseAdapter {
	private Activity activity = null;
	private int defaultIndex = -1;
	private LayoutInflater inflater;
	private int selectedIndex = 0;
	private List vipItems = new ArrayList();

	public VipListAdapter(Activity a, List vipItems) {
		this.activity = a;
		this.vipItems = vipItems;
		this.inflater = LayoutInflater.from(activity);
	}

	/**
	 * Only stores the index; the highlight moves when rows are next bound, for instance after
	 * notifyDataSetChanged.
	 */
	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
	}

	@Override
	public int getCount() {
		// Returning 0 for a null list means getView is never asked for a position in that case.
		if(vipItems==null){
			return 0;
		}
		return this.vipItems.size();
	}

	@Override
	public Object getItem(int position) {
		if(vipItems==null){
			return null;
		}
		return this.vipItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VipViewHolder holder;
		if (convertView == null) {
			holder = new VipViewHolder(this);
			convertView = inflater.inflate(R.layout.item_listview_price, null);
			holder.priceView = (TextView) convertView.findViewById(R.id.tv_OpenVip_Time);
			holder.extraView = (TextView) convertView.findViewById(R.id.tv_openvip_savemoney);
			holder.leftIcon = (ImageView) convertView.findViewById(R.id.giveVirtualImg);
			holder.rightIcon = (ImageView) convertView.findViewById(R.id.benefitImg);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.openVip_list_item_bg);

			convertView.setTag(holder);
		} else {
			holder = (VipViewHolder) convertView.getTag();
		}
		if(selectedIndex == position){
			holder.priceView.setBackgroundResource(R.drawable.vip_price_selected_bg);
		}else{
			holder.priceView.setBackgroundResource(R.drawable.vip_price_normal_bg);
		}
		VIPJsonData vipData= (VIPJsonData) vipItems.get(position);
		holder.priceView.setText(vipData.getVirtualNum()+"听币/"+vipData.getMonth()+"天");
		// The difference is divided by 100 using integer division and suffixed with 元, so 3000 −
		// 1800 = 1200 shows "12元" and 150 shows "1元". Zero or less hides the text and both icons.
		int discount=vipData.getVirtualNum()-vipData.getMonthGoodVirtualMoney();
		if(discount>0){
			holder.extraView.setVisibility(View.VISIBLE);
			holder.leftIcon.setVisibility(View.VISIBLE);
			holder.rightIcon.setVisibility(View.VISIBLE);
			holder.extraView.setText(discount/100+"元");
		}else {
			holder.extraView.setVisibility(View.GONE);
			holder.leftIcon.setVisibility(View.GONE);
			holder.rightIcon.setVisibility(View.GONE);
		}

		return convertView;
	}


}
