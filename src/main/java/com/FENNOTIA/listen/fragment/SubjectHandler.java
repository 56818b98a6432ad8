/*
 * Maps message codes to updates of the subject fragment's WebView. Load codes store the payload as
 * the tag and load the special page, and failure codes show a toast and report a null result. Two
 * more codes serve pull-up paging: one appends the next page of data through JavaScript, and the
 * other shows a message and calls removehtml.
 */
package com.FENNOTIA.listen.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.FENNOTIA.listen.util.Logger;

class SubjectHandler extends Handler {

	final FragmentSubject owner;

	SubjectHandler(FragmentSubject fragment) {
		owner = fragment;
	}

	@Override
	public void handleMessage(Message msage) {
		switch (msage.what) {
		case 43800:
			// A null payload is re-posted as 43801, the same failure path as a direct error.
			if (msage.obj != null) {
				owner.webView.setTag(msage.obj.toString());
				owner.webView
						.loadUrl("file:///android_asset/web/welmeza/special.html");
				owner.handleResult(msage.obj.toString(), true);
			} else
				sendEmptyMessage(43801);
			break;
		case 43801:
			Toast.makeText(owner.getActivity(), "数据加载失败 ",
					Toast.LENGTH_SHORT).show();
			owner.handleResult(null, true);
			break;
		case 43808:
			if (msage.obj != null) {
				owner.webView.setTag(msage.obj.toString());
				owner.webView
				.loadUrl("file:///android_asset/web/welmeza/special.html");
			} else {
				sendEmptyMessage(43801);
			}
			break;
		case 43809:
			owner.webView.setTag(msage.obj);
			owner.webView
			.loadUrl("file:///android_asset/web/welmeza/special.html");
			break;
		case 43811:
			Toast.makeText(owner.getActivity(), "加载失败，请检查网络",
					Toast.LENGTH_SHORT).show();
			// Passes false here but true in the 43801 case, so the fragment can tell these two
			// failure routes apart.
			owner.handleResult(null, false);
			break;
		// 上拉加载更多
		case 44582:
			// This message needs a non-null obj whose text contains no single quote, since it is
			// embedded directly in the quoted JavaScript argument.
			owner.webView.loadUrl("javascript:ajaxUIOperateColumnNextData('"
					+ msage.obj.toString() + "')");
			Logger.logWarn("onReceive——上啦刷新", msage.obj.toString());
			break;
		case 44583:
			// The message text is trimmed before it is shown, and removehtml is then run on the
			// page.
			Toast.makeText(owner.getActivity(), msage.obj.toString().trim(),
					Toast.LENGTH_SHORT).show();
			owner.webView.loadUrl("javascript:removehtml()");
			break;
		default:
			break;
		}
	}
}
