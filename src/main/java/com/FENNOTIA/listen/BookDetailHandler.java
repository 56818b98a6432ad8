/*
 * Turns message codes from the book-detail fragment's workers into UI effects on this handler's
 * thread. It shows toasts for failures, opens the batch-buy screen, and stores the fetched book
 * info. The webView tag carries the shared result: false after a load failure, null after a data
 * failure, or the Base64 book string after success. BookDetailReceiveListener sends codes 41137
 * and 41138. After every code, including unknown ones, the bundled bookinfo.html page is reloaded.
 */
package com.FENNOTIA.listen;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.util.AppConstants;
import com.FENNOTIA.listen.util.Logger;
import com.FENNOTIA.listen.util.Utility;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

class BookDetailHandler extends Handler {
    final MediaPlayBookDetailFragment fragment;

    BookDetailHandler(MediaPlayBookDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // This runs before the switch so that every result, success or failure, clears the
        // spinner.
        if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.dismiss();
        }
        // Any exception in a case is swallowed by the outer catch, which also skips the page
        // reload at the end.
        try {
            switch (msg.what) {
                case -16:
                    Toast.makeText(fragment.activity, "暂无可购买章节", Toast.LENGTH_SHORT).show();
                    break;
                case -15:
                    Toast.makeText(fragment.activity, "获取数据失败，请重新获取", Toast.LENGTH_SHORT).show();
                    break;
                case 17:
                    // Hands the current book, chapter and bookIds to the batch purchase screen;
                    // its result comes back to fragment.activity under request code 1296.
                    Intent intent = new Intent(fragment.activity, BatchBuyChapterActivity.class);
                    intent.putExtra("batch_type", 2);
                    intent.putExtra("audioBook", fragment.audioBook);
                    intent.putExtra("audioChapter", (Serializable) fragment.audioChapter);
                    intent.putExtra("state", 0);
                    // Sets the class loader used when the extras are unmarshalled, so the
                    // AudioChapter values can be rebuilt.
                    intent.setExtrasClassLoader(AudioChapter.class.getClassLoader());
                    intent.putExtra("chapterCount", fragment.bookIds);
                    fragment.activity.startActivityForResult(intent, 1296);
                    break;
                case 38:
                    int buyType = msg.arg1;
                    Logger.logWarn("MediaPlayBookDetailFragment|||| ==type", buyType + "");
                    // arg1 of 1 counts as success and raises the global upgrading flag; any other
                    // value shows the busy toast.
                    if (buyType == 1) {
                        AppConstants.upgrading = true;
                        Toast.makeText(fragment.activity, "购买成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(fragment.activity, "系统繁忙", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 41142:
                    fragment.webView.setTag(false);
                    Toast.makeText(fragment.activity, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
                    break;
                case 41137:
                    // The payload is Base64-encoded JSON, unwrapped as content, then bookinfo,
                    // into a new AudioBook, e.g. {"content":{"bookinfo":{...}}}.
                    if (msg.obj != null) {
                        String bookInfoStr = msg.obj.toString();
                        try {
                            String decodedStr = Utility.decodeBase64(bookInfoStr);
                            JSONObject bookInfoJson = new JSONObject(decodedStr);
                            JSONObject bookInfoJsonJSONObj = bookInfoJson.getJSONObject("content").getJSONObject("bookinfo");
                            fragment.audioBook = new AudioBook(bookInfoJsonJSONObj);
                        } catch (UnsupportedEncodingException e2) {
                            e2.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        fragment.webView.setTag(bookInfoStr);
                    } else {
                        // A null payload is re-sent as the failure code and handled on a later
                        // pass; this pass still reloads the page.
                        sendEmptyMessage(41138);
                    }
                    try {
                        // Errors are ignored here, including a null getActivity when the fragment
                        // is detached.
                        fragment.getActivity().sendBroadcast(new Intent("com.fennotia.listen.updata.collect_state"));
                    } catch (Exception e1) {
                    }
                    break;
                case 41138:
                    try {
                        fragment.webView.setTag(null);
                        Toast.makeText(fragment.activity, "数据加载失败 ", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }
                    break;
            }
            fragment.webView.loadUrl("file:///android_asset/web/welmeza/bookinfo.html");
        } catch (Exception e) {
        }
    }
}
