/*
 * Reports the outcome of the login state check back to the login activity through UIHandler, so
 * the activity reacts on its own thread.
 */
package com.FENNOTIA.listen;

import android.os.Message;

import com.FENNOTIA.listen.callback.StateListener;
import com.FENNOTIA.listen.util.ListenTools;
import com.mob.tools.utils.UIHandler;

 /**
  * Posts the login result to the activity's UI callback: 17 on failure and 0x0135 on success.
  */
 class LoginStatusListener implements StateListener{
		
		final MineLoginActivity login;
		
		LoginStatusListener(MineLoginActivity a){
			login = a;
		}

		@Override
		public void onLoginFailed() {
			Message msg = Message.obtain();
			msg.what = 17;
			UIHandler.sendMessage(msg, login);		
		}

		@Override
		public void onLoginSuccess() {
			Message msg = Message.obtain();
			msg.what = 0x0135;
			UIHandler.sendMessage(msg, login);
			// After posting success, it requests data for the cached icon name and loads the head
			// icon under that same name, so both use the icon name cached last.
			ListenTools.requestData(ListenTools.getCachedIconName(), login);
			login.loadUserHeadIcon(ListenTools.getCachedIconName());
		}
	}
