/*
 * Closes the loading dialog when message 1 arrives, the value LoginTimerTask sends. The dialog is
 * left alone once the activity is finishing, and other messages are ignored.
 */
package com.FENNOTIA.listen;

import android.os.Handler;
import android.os.Message;

import com.FENNOTIA.listen.view.LoadingDialog;

class LoginTimeoutHandler extends Handler{
		final MineLoginActivity login;
		private final LoadingDialog loadingDialog;
		LoginTimeoutHandler(MineLoginActivity a,LoadingDialog loadingDialog){
			login=a;
			this.loadingDialog=loadingDialog;
		}

		@Override
		public void handleMessage(Message msg) {
		if(msg.what==1){
				if(!(login.isFinishing())){
					loadingDialog.dismiss();
				}
			
			}
		}
	}
