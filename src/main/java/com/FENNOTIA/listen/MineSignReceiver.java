/*
 * Reacts to two broadcasts on the profile screen. The retroactive sign-in broadcast carries a JSON
 * result, shown as an upgrade dialog and an experience toast. The sign broadcast reloads the
 * hints.
 */
package com.FENNOTIA.listen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.FENNOTIA.listen.view.GiftRewardDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MineSignReceiver extends BroadcastReceiver{
		final MineActivity mine;

		MineSignReceiver(MineActivity activity){
			mine = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			
			String action = intent.getAction();
			String noexperience= "";
			String addretroactivexperience= "";
			noexperience = intent.getStringExtra("noexperience");
			if((action.equals("com.android.action.retroactive.Receive"))){
				try {
					JSONObject jsonobj = new JSONObject(
							intent.getStringExtra("retroactive"));
					if(jsonobj.has("userupgradelist")) {
						JSONArray array = jsonobj.getJSONArray("userupgradelist");				
						// noexperience sets the dialog text. A value of 0 adds a line with the
						// experience gained by automatic retroactive sign-in. A value of 2, or any
						// other value, leaves that line empty.
						if(noexperience.equals("0")){
							addretroactivexperience = "自动补签获得"+jsonobj.getString("addretroactivexperience")+"经验值";
						}else if(noexperience.equals("2")){
							addretroactivexperience = "";
						}
						// The upgrade dialog opens only for a non-empty upgrade list, and it also
						// receives the new level.
						if(array.length()>0){
							GiftRewardDialog dialog = new GiftRewardDialog(mine,array,2,addretroactivexperience,jsonobj.getString("upgradelevel"));
							dialog.show2();
						}
						// This experience toast shows whether or not the upgrade list is empty.
						// The branch below shows the same toast when only addsignexperience is
						// present.
						Toast.makeText(mine,"充值后获得"+jsonobj.getString("addsignexperience")+"经验", Toast.LENGTH_SHORT).show();
					} else if (jsonobj.has("addsignexperience")) {
							Toast.makeText(mine, "充值后获得"+jsonobj.getString("addsignexperience")+"经验", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(action.equals("com.android.action.Sign.Receive")){
				mine.loadHints();
			}
		}
		
	}
