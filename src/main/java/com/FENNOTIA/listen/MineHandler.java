/*
 * Updates the profile screen on the handler's thread. 0x0001 takes the user JSON: it caches the
 * head icon name, requests data for it, refreshes the login state and balance, and shows a reward
 * dialog when remind has entries. 0x0009 loads the avatar. 0XB101 and 0XB103 toggle the level and
 * VIP badges from arg1. Any other code only refreshes the login state.
 */
package com.FENNOTIA.listen;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.Logger;
import com.FENNOTIA.listen.view.GiftRewardDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MineHandler extends Handler{
		final MineActivity mine;

		MineHandler(MineActivity activity){
			mine = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			
			switch(msg.what){
			
			case 0x0001:
				mine.updateBalance();
				JSONObject json = (JSONObject)msg.obj;
				Logger.logWarn("MineActivity", "onReceive-> mytest==" + json.toString());
				try {
					// The icon cache is overwritten only when the reply includes headIcon;
					// otherwise the request below uses the name cached earlier.
					if(json.has("headIcon")){
					    ListenTools.setCachedIconName(json.getString("headIcon"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				ListenTools.requestData(ListenTools.getCachedIconName(), mine);
				mine.refreshLoginState();
				mine.updateBalance();
				try {
					if(json.has("remind")){
						JSONArray array = json.getJSONArray("remind");
						if(array.length()>0){
							GiftRewardDialog dialog = new GiftRewardDialog(mine,array,1,"","");
							dialog.show2();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 0x0009:
				
				ListenTools.loadUserIcon(mine.avatar);
				break;

			case 0XB101:
				// An arg1 of 1 shows the badge and any other value hides it. Both branches
				// broadcast so listeners see the new pointTaskState.
				if(msg.arg1==1){
					MineActivity.levelBadge.setVisibility(View.VISIBLE);
					mine.pointTaskState=true;
					mine.sendUpdateBroadcast();
				}else{
					MineActivity.levelBadge.setVisibility(View.GONE);
					mine.pointTaskState=false;
					mine.sendUpdateBroadcast();
				}
				break;
			case 0XB103:
				if(msg.arg1==1){
					MineActivity.vipBadge.setVisibility(View.VISIBLE);
					MineActivity.pointSignIn = true;
				}else{
					MineActivity.vipBadge.setVisibility(View.GONE);
					MineActivity.pointSignIn = false;
				}
				break;
			default:
				mine.refreshLoginState();
				break;
			}
		}

}
