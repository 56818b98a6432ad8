/*
 * Holds the username and password so that, when the first authentication step reports failure,
 * login falls back to a password login whose reply LoginAuthResponseCallback handles.
 */
package com.FENNOTIA.listen;

import com.FENNOTIA.listen.callback.ActionListener;
import com.FENNOTIA.listen.util.ListenTools;

class LoginAuthCallback implements ActionListener{
		final MineLoginActivity login;
		private final String username;
		private final String password;
		
		LoginAuthCallback(MineLoginActivity a,String username,String password){
			login = a;
			this.username=username;
			this.password=password;
		}

		@Override
		public void onFailure() {
			ListenTools.loginWithPassword(	username,password,
					new LoginAuthResponseCallback(this));
		}
		
	}
