/*
 * Drives the recommended-apps WebView. Both success (43543) and failure (44581) reload the same
 * local page. The WebView tag carries the data, which RecommendWebViewClient passes to the page
 * once it finishes loading.
 */
package com.FENNOTIA.listen;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class RecommendAppHandler extends Handler {

	final RecommendAppActivity activity;

	RecommendAppHandler(RecommendAppActivity paramRecommendAppActivity) {
		this.activity = paramRecommendAppActivity;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		case 43543:
			activity.webView.setTag(paramMessage.obj.toString());
			activity.webView.loadUrl("file:///android_asset/web/welmeza/apprecommend.html");
			break;
		case 44581:
			// arg1 -15 gets a no-data toast and any other failure a load-failed toast. The tag is
			// cleared either way, so the reloaded page shows its error message.
			if (paramMessage.arg1 == -15)
				Toast.makeText(activity, "暂无数据 ", Toast.LENGTH_SHORT).show();
			else {
				Toast.makeText(activity, "数据加载失败 ", Toast.LENGTH_SHORT).show();
			}
			activity.webView.setTag(null);
			activity.webView.loadUrl("file:///android_asset/web/welmeza/apprecommend.html");
			break;
		}
	}
}
