/*
 * Pull-to-refresh listener that reloads the activity menu on every refresh gesture by calling the
 * activity's loadActivityMenu.
 */
package com.FENNOTIA.listen;

import com.FENNOTIA.listen.view.webview.PullToRefreshBase;

class MineActRefreshListener implements PullToRefreshBase.OnRefreshListener{
		final MineActActivity mineact;
	
		MineActRefreshListener(MineActActivity activity){
			mineact = activity;
		}

		@Override
		public void onRefresh() {
			mineact.loadActivityMenu();
		}
	}
