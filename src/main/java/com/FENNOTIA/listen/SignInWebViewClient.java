package com.FENNOTIA.listen;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.Utility;
import com.tencent.stat.StatService;

class SignInWebViewClient extends WebViewClient {
    final MineSignInActivity activity;
    SignInWebViewClient(MineSignInActivity secondActivity) {
        this.activity = secondActivity;
    }

    public void onPageFinished(WebView paramWebView, String paramString) {
        super.onPageFinished(paramWebView, paramString);
        // SignInHandler sets the tag for 44289 and clears it on a first-load failure.
        if (paramWebView.getTag() != null) {
            String str = "javascript:pushSign('" + paramWebView.getTag().toString() + "')";
            paramWebView.loadUrl(str);
        } else {
            String str = "javascript:loaderrhtmlWithMess('" + "数据加载失败 " + "')";
            paramWebView.loadUrl(str);
        }
    }

    public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
        if (paramString.startsWith("sendmessage://getbannerinfo")) {
            // Both parts are read, so the URL must give at least two pieces from splitAtSeparator
            // or indexing throws.
            String[] arrayOfString = Utility.splitAtSeparator(paramString, 2);
            // Banner stats are logged only when openSpecialPageWithStats returns true.
            if (ListenTools.openSpecialPageWithStats(activity.context, arrayOfString[0], arrayOfString[1])) {
                Analytics.getInstance().event(activity.context, "my_registration_banner");
                StatService.trackCustomEvent(activity.context, "my_registration_banner");
            }
        } else if (paramString.startsWith("sendmessage://signmessage")) {
            String[] arrayOfString = Utility.splitAtSeparator(paramString, 2);
            String str1 = arrayOfString[0];
            String str2 = arrayOfString[1];
            // The first part picks the action: "0" signs in, "2" opens recharge with the second
            // part as SignedDay, and "1" opens the lottery; other values do nothing.
            if (str1.equals("0")) {
                activity.requestSignIn();
                Analytics.getInstance().event(activity.context, "my_registration_registrationbtn");
                StatService.trackCustomEvent(activity.context, "my_registration_registrationbtn");
            } else if (str1.equals("2")) {
                Intent localIntent = new Intent(activity, RechargeActivity.class);
                localIntent.putExtra("SignedDay", str2);
                activity.startActivity(localIntent);
                Analytics.getInstance().event(activity.context, "my_registration_repeat");
                StatService.trackCustomEvent(activity.context, "my_registration_repeat");
            } else if (str1.equals("1")) {
                activity.startActivity(new Intent(activity, LotteryActivity.class));
            }
        } else if (paramString.startsWith("sendmessage://gotodrawlist")) {
            activity.startActivity(new Intent(activity, WinnersListActivity.class));
            Analytics.getInstance().event(activity.context, "my_registration_lastlist");
            StatService.trackCustomEvent(activity.context, "my_registration_lastlist");
        } else if (paramString.startsWith("sendmessage://getactivityinfo")) {
            String[] arrayOfString = Utility.splitAtSeparator(paramString, 2);
            ListenTools.openActivityPage(activity, arrayOfString[0], arrayOfString[1]);
        } else if (paramString.startsWith("sendmessage://refresh")) {
            activity.loadSignCalendar();
        } else {
            // Every URL returns true below, so the WebView never navigates on its own and plain
            // links are loaded here explicitly.
            paramWebView.loadUrl(paramString);
        }
        return true;
    }
}
