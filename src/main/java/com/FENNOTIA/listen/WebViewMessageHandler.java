/*
 * Applies task and listener results to WebViewLevelActivity on the handler's thread, keyed by
 * msg.what. Full-page codes store the payload as the WebView tag, load pageUrl and set itemType.
 * Other codes pass the payload to a script function in the loaded page. Failure codes show a toast
 * and then either reload pageUrl without data or call removehtml().
 */
package com.FENNOTIA.listen;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * WebView页面消息处理
 */
class WebViewMessageHandler extends Handler {
	final WebViewLevelActivity activity;

	WebViewMessageHandler(WebViewLevelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 41125:
			activity.itemType = 3;
			// The tag is set before loadUrl, so the payload is already attached when the page
			// starts loading.
			activity.webView.setTag(msg.obj.toString());
			activity.webView.loadUrl(activity.pageUrl);
			break;
		// 活动信息
		case 44290:
			activity.webView.setTag(msg.obj.toString());
			activity.webView.loadUrl(activity.pageUrl);
			activity.itemType = 10;
			break;
		// 展示排行列表
		case 44064:
			activity.webView.loadUrl("javascript:ajaxUIRankInfoData('" + msg.obj.toString() + "')");
			break;
		// Codes 43543 and 44289 both produce itemType 2. They differ only in the sender:
		// ListReceiveListener sends 43543 and ActivityInfoReceiveListener sends 44289.
		case 43543:
			activity.itemType = 2;
			activity.webView.setTag(msg.obj.toString());
			activity.webView.loadUrl(activity.pageUrl);
			break;
		case 44289:
			activity.itemType = 2;
			activity.webView.setTag(msg.obj.toString());
			activity.webView.loadUrl(activity.pageUrl);
			break;
		// 加载失败
		case 44581:
			// The tasks send 44581 without an obj, which works because this branch never reads it.
			// The tag is cleared so the reloaded page gets no data.
			Toast.makeText(activity, "数据加载失败 ", Toast.LENGTH_SHORT).show();
			activity.webView.setTag(null);
			activity.webView.loadUrl(activity.pageUrl);
			activity.itemType = 8;
			break;
		// 报名成功
		case 44291:
			activity.loadingDialog.dismiss();
			activity.webView.reload();
			Toast.makeText(activity, "报名成功", Toast.LENGTH_SHORT).show();
			break;
		case 43812:
			activity.webView.loadUrl("javascript:ajaxUIOperateColumnInfoNextData('" + msg.obj.toString() + "')");
			break;
		case 43813:
			Toast.makeText(activity, msg.obj.toString().trim(), Toast.LENGTH_SHORT).show();
			activity.webView.loadUrl("javascript:removehtml()");
			break;
		case 43810:
			activity.itemType = 4;
			activity.webView.setTag(msg.obj.toString());
			activity.webView.loadUrl(activity.pageUrl);
			break;
		case 44585:
			activity.loadingDialog.dismiss();
			// The cast to String matches every 44585 that ApplyActivityTask sends, each of which
			// carries the info text or a fixed message.
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
			break;
		case 44305:
			activity.webView.setTag(msg.obj.toString());
			// This replaces pageUrl itself, so later reloads and failure branches load this
			// template.
			activity.pageUrl = "file:///android_asset/web/welmeza/templateExclusiveColumn.html";
			activity.webView.loadUrl(activity.pageUrl);
			activity.itemType = 11;
			break;
		case 44306:
			activity.webView.setTag(msg.obj.toString());
			activity.pageUrl = "file:///android_asset/web/welmeza/tempBookList.html";
			activity.webView.loadUrl(activity.pageUrl);
			activity.itemType = 12;
			break;
		case 44582:
			// The payload sits inside single quotes in a javascript: URL. ClassifyReceiveListener
			// sends Base64 text, which contains no quote characters.
			activity.webView.loadUrl("javascript:ajaxUIClassifyInfoNextData('" + msg.obj.toString() + "')");
			break;
		case 44583:
			Toast.makeText(activity, msg.obj.toString().trim(), Toast.LENGTH_SHORT).show();
			activity.webView.loadUrl("javascript:removehtml()");
			break;
		case 44592:
			activity.webView.loadUrl("javascript:ajaxUITempBookListNextData('" + msg.obj.toString() + "')");
			break;
		case 44593:
			Toast.makeText(activity, "数据加载失败 ", Toast.LENGTH_SHORT).show();
			activity.webView.setTag(null);
			// Unlike 44581, this branch does not reload the page. removehtml() runs in the current
			// page and itemType becomes 13.
			activity.webView.loadUrl("javascript:removehtml()");
			activity.itemType = 13;
			break;
		case 44584:
			activity.itemType = 8;
			Toast.makeText(activity.context, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
			activity.webView.setTag(null);
			activity.webView.loadUrl(activity.pageUrl);
			break;
		default:
			break;
		}
	}
}
