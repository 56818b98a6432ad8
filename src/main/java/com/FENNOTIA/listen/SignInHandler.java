/*
 * Drives the sign-in activity's WebView and dialogs from messages posted by its network listeners
 * and by itself. 44289 stores the reply data on the WebView tag and loads sign.html, and
 * SignInWebViewClient pushes that tag into the page. 44290 handles a load failure, and 44291
 * handles a sign-in result. 44292 to 44294 dismiss the loading dialog and show a toast. 22 opens a
 * PhoneRegisterDialog whose submit reaches saveMobile.
 */
package com.FENNOTIA.listen;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.view.PhoneRegisterDialog;

import org.json.JSONObject;

class SignInHandler extends Handler {
    final MineSignInActivity activity;

    SignInHandler(MineSignInActivity activity2) {
        this.activity = activity2;
    }

    public void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
            default:
                return;
            case 22:
                // Each 22 creates a new dialog in signWidget, and that field is what 44293 later
                // dismisses.
                this.activity.signWidget = new PhoneRegisterDialog(this.activity);
                this.activity.signWidget.show2();
                this.activity.signWidget.setCallback(new SignInViewCallback(this));
                return;
            case 44294:
                if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
                    this.activity.loadingDialog.dismiss();
                }
                // obj is the server's "info" text from BuyDialogReceiveListener; toString throws
                // if it is null.
                Toast.makeText(this.activity.context, paramMessage.obj.toString(), Toast.LENGTH_SHORT).show();
                return;
            case 44289:
                // Sets result code -1, RESULT_OK, with the activity's own intent.
                this.activity.setResult(-1, this.activity.getIntent());
                if (paramMessage.obj != null) {
                    this.activity.webView.setTag(paramMessage.obj.toString());
                } else {
                    // A null obj queues 44290, which loads sign.html again after the load below.
                    sendEmptyMessage(44290);
                }
                // savePointTime runs for every 44289, including the null-data case.
                ListenTools.savePointTime();
                this.activity.webView.loadUrl("file:///android_asset/web/welmeza/sign.html");
                return;
            case 44290:
                // On the first load the tag is cleared so the page shows its error message; on
                // later loads the previous tag is kept and 44292 adds a toast.
                if (this.activity.signState == LoadState.First) {
                    this.activity.webView.setTag(null);
                    Toast.makeText(this.activity.context, "数据加载失败 ", Toast.LENGTH_SHORT).show();
                } else {
                    sendEmptyMessage(44292);
                }
                this.activity.webView.loadUrl("file:///android_asset/web/welmeza/sign.html");
                return;
            case 44291:
                if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
                    this.activity.loadingDialog.dismiss();
                }
                // The calendar reload is requested before handleSignResult, so it still happens if
                // that call throws.
                this.activity.loadSignCalendar();
                try {
                    // The cast assumes obj is the JSONObject posted by SignInRefreshListener.
                    this.activity.handleSignResult((JSONObject) paramMessage.obj);
                    return;
                } catch (Exception localException) {
                    localException.printStackTrace();
                    return;
                }
            case 44292:
                if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
                    this.activity.loadingDialog.dismiss();
                }
                Toast.makeText(this.activity.context, "活动较火爆，请稍后重试", Toast.LENGTH_SHORT).show();
                return;
            case 44293:
                if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
                    this.activity.loadingDialog.dismiss();
                }
                if (this.activity.signWidget != null && this.activity.signWidget.isShowing()) {
                    this.activity.signWidget.dismiss();
                }
                // obj is the thank-you or gave-up text from BuyDialogReceiveListener.
                Toast.makeText(this.activity.context, paramMessage.obj.toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
