package com.FENNOTIA.listen;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.Utility;
import com.tencent.stat.StatService;

class LotteryWebViewClient extends WebViewClient{
	final LotteryActivity activity;
	LotteryWebViewClient(final LotteryActivity activity){
		this.activity=activity;
	}
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Network images are unblocked only once data exists. A tag that is not a String unblocks
		// them but skips pushdraw.
		if (view.getTag() != null) {
			view.getSettings().setBlockNetworkImage(false);
			if (view.getTag() instanceof String) {
				view.loadUrl("javascript:pushdraw('" + view.getTag().toString() + "')");
			}
		} else {
			view.loadUrl("javascript:loaderrhtmlWithMess('数据加载失败 ')");
		}
	}
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    if (url.startsWith("sendmessage://dodraw")) {
	    	// The split result needs at least four parts, because parts 1 to 3 are read as id,
	    	// token and tag.
	    	String[] msgPar = Utility.split(url);
	    	LotteryDrawInfo info = new LotteryDrawInfo(activity);
	    	info.drawId = msgPar[1];
	    	info.drawToken = msgPar[2];
	    	info.drawTag = msgPar[3];
	    	activity.doDraw(info);
	    } else if(url.startsWith("sendmessage://ajaxbookinfo")) {
	    	ListenTools.playBookFromJson(activity.context, Utility.substringAfterAt(url));
	    } else if(url.startsWith("sendmessage://gotodrawlist")) {
	    	activity.requestDrawInfo();

	    	Analytics.getInstance().event(activity.context, "my_registration_lotteryrepeat");
			StatService.trackCustomEvent(activity.context, "my_registration_lotteryrepeat");//腾讯MTA打点
	    }
		// Returning true for every URL means unrecognized ones are neither loaded nor handled.
		return true;
	}
}
