/*
 * Receives replies for a GiftRewardDialog and turns each message code into a toast, a dismissal of
 * that dialog, or a check of the trial-card reply. It reads the dialog's activity4, trialDays,
 * handler and loader fields.
 */
package com.FENNOTIA.listen.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.FENNOTIA.listen.util.ListenTools;

import org.json.JSONException;
import org.json.JSONObject;

class GiftDialogHandler extends Handler {
    final GiftRewardDialog dialog;

    GiftDialogHandler(GiftRewardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
    case -1:
    	Toast.makeText(dialog.activity4, "更新用户信息失败，请检测网络~",
    			Toast.LENGTH_SHORT).show();
    	break;
    case 1:
        dialog.dialog.dismiss();
        break;
    case 2315:
        String source = (String)message.obj;
        Toast.makeText(dialog.activity4, source, Toast.LENGTH_SHORT).show();
        break;
		case 2314:
			JSONObject vipInfo = (JSONObject)message.obj;
			try {
				// Only a reply whose code field is 0 counts as success. The refresh posts its
				// results to dialog.handler, which is this same handler.
				if(vipInfo.has("code") && vipInfo.getInt("code") == 0) {
					Toast.makeText(dialog.activity4, "包月体验卡成功开通包月" + dialog.trialDays + "天",
							Toast.LENGTH_SHORT).show();
					ListenTools.refreshUserInfo(dialog.handler, null);
				} else {
					Toast.makeText(dialog.activity4, "数据更新失败，请重试",
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
		e.printStackTrace();
			}
			break;
		default:
			break;
		}
		// This runs after every case, unknown codes included, so the spinner opened by startTrial
		// closes once any reply arrives.
		dialog.loader.dismiss();
    }
}
