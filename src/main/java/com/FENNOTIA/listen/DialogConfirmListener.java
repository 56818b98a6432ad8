/*
 * Click listener that does one thing: it dismisses the option dialog given to its constructor.
 * FindPasswordHandler binds it to that dialog's buttons.
 */
package com.FENNOTIA.listen;

import android.view.View;

import com.FENNOTIA.listen.view.ActivityOptionDialog;

 class DialogConfirmListener implements View.OnClickListener{
		final FindPasswordHandler findpassword;
		private final ActivityOptionDialog dialog;
		DialogConfirmListener(FindPasswordHandler a,ActivityOptionDialog dialog){
			findpassword=a;
			this.dialog=dialog;
		}
		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
		
	}
