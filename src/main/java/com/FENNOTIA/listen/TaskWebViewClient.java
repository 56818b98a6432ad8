/*
 * Connects the task-list page to MineTaskActivity. When a page finishes, it passes the WebView tag
 * to the page's tasklist function, or shows the page's error message when the tag is null.
 * Intercepted sendmessage URLs open the hint dialog at a given page, claim a task reward or reload
 * the list. Any other URL is loaded in the same WebView.
 */
package com.FENNOTIA.listen;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.util.Utility;
import com.FENNOTIA.listen.view.GuideDialog;
import com.tencent.stat.StatService;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

class TaskWebViewClient extends WebViewClient {
	final MineTaskActivity activity;

	TaskWebViewClient(MineTaskActivity paramMineTaskActivity) {
		this.activity = paramMineTaskActivity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (view.getTag() != null)
			view.loadUrl("javascript:tasklist('" + view.getTag().toString() + "')");
		else
			view.loadUrl("javascript:loaderrhtmlWithMess('数据加载失败 ')");
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("sendmessage://taskhint")) {
			try {
				// A new GuideDialog replaces taskWidget each time, and TaskHintListener2 dismisses
				// whatever dialog this field holds.
				activity.taskWidget = new GuideDialog(activity);
				TaskHintListener2 listener = new TaskHintListener2(this);
				activity.taskWidget.setStepListener(listener);
				String page = Utility.substringAfterAt(url);
				// A non-numeric page after the marker throws NumberFormatException, which is
				// swallowed, leaving the new dialog created but not shown.
				int pageNo = Integer.parseInt(page);
				activity.taskWidget.showPage(pageNo);
			} catch (NumberFormatException e) {
				// ignore a malformed page number
			}
		} else if (url.startsWith("sendmessage://taskreward")) {
			// values[1] is taken as the task id and values[2] as the URL-encoded task name,
			// decoded as UTF-8; for example, My%20Task becomes My Task.
			String[] values = Utility.split(url);
			try {
				String taskId = values[1];
				String taskName = URLDecoder.decode(values[2], "UTF-8");
				TaskRewardInfo info = new TaskRewardInfo(activity);
				info.taskId = taskId;
				info.taskName = taskName;
				// The task name is also stored on the activity as emptyText before rewardTask
				// runs.
				activity.emptyText = info.taskName;
				activity.rewardTask(info);
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("taskid", taskId);
				Analytics.getInstance().eventWithMap(activity.context, "my_task_get", params);
				StatService.trackCustomEvent(activity.context, "my_task_get", params.toString());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else if(url.startsWith("sendmessage://ajaxbookinfo"))
			; // book info requests are ignored here
		else if(url.startsWith("sendmessage://refresh"))
			activity.loadTaskList();
		else 
			view.loadUrl(url);
		// Returning true stops the WebView's own handling, so links that fall through are loaded
		// only by the explicit loadUrl above.
		return true;
	}
}
