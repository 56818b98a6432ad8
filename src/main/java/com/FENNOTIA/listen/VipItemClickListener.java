/*
 * Selects the tapped VIP plan. It stores the plan as the activity's selection, reports the plan's
 * month count as vip_day to both analytics services, moves the adapter's highlight to that row and
 * shows the plan details.
 */
package com.FENNOTIA.listen;

import android.view.View;
import android.widget.AdapterView;

import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.model.VIPJsonData;
import com.tencent.stat.StatService;

import java.util.HashMap;

class VipItemClickListener implements AdapterView.OnItemClickListener{
		final MineAccountOpenVIP openVip;
	
		VipItemClickListener(MineAccountOpenVIP activity){
			openVip = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> adapter, View v, int idx, long id) {
			 // The cast expects vipItems to hold a VIPJsonData at every index the list view can
			 // report; VipListCallback fills it that way.
			 openVip.selectedVip = (VIPJsonData) openVip.vipItems.get(idx);
			 HashMap<String,String> map = new HashMap<String,String>();
			 map.put("vip_day", openVip.selectedVip.getMonth()+"");
			 Analytics.getInstance().eventWithMap(openVip, "vipopening_openedlong", map);
			 StatService.trackCustomEvent(openVip, "vipopening_openedlong", map.toString());
			 if(openVip.vipAdapter !=  null){
				 openVip.vipAdapter.setSelectedIndex(idx);
				 
			 }
			 openVip.vipAdapter.notifyDataSetChanged();
 			openVip.showVipInfo(openVip.selectedVip);
		}
		
	}
