/*
 * Turns handler messages into updates of the ranking fragment. Success codes store the payload as
 * the WebView tag and load the ranking page, whose web client then pushes that tag into
 * JavaScript. Failure codes show a toast and report a null result to the fragment.
 */
package com.FENNOTIA.listen.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class RankListsHandler extends Handler {

	final FragmentRankLists owner;

	RankListsHandler(FragmentRankLists fragment) {
		owner = fragment;
	}

	@Override
	public void handleMessage(Message msage) {
		switch (msage.what) {
		case 41121:
			if (msage.obj != null) {
				owner.webView.setTag(msage.obj.toString());
				owner.webView.loadUrl("file:///android_asset/web/welmeza/ranking.html");
				// Only this code also reports the payload through handleResult; 41123 just reloads
				// the page.
				owner.handleResult(msage.obj.toString(), true);
			} else
				sendEmptyMessage(41122);
			break;
		case 41122:
			Toast.makeText(owner.getActivity(), "数据加载失败 ",
					Toast.LENGTH_SHORT).show();
			owner.handleResult(null, true);
			break;
		case 41123:
			if (msage.obj != null) {
				owner.webView.setTag(msage.obj.toString());
				owner.webView.loadUrl("file:///android_asset/web/welmeza/ranking.html");
			} else {
				sendEmptyMessage(41122);
			}
			break;
		case 41124:
			// The object is stored as is, so a Boolean here makes the web client show its
			// network-error text.
			owner.webView.setTag(msage.obj);
			owner.webView.loadUrl("file:///android_asset/web/welmeza/ranking.html");
			break;
		case 41126:
			Toast.makeText(owner.getActivity(), "加载失败，请检查网络",
					Toast.LENGTH_SHORT).show();
			owner.handleResult(null, false);
			break;
		default:
			break;
		}
	}

}
