/*
 * Converts a book-info reply into messages for the play screen's chapterHandler: -1385 carries the
 * parsed AudioBook and -1384 carries an error string. A JSON parsing error and a network failure
 * both end in -1384, the code MediaPlayHandler treats as a failed load.
 */
package com.FENNOTIA.listen;

import android.os.Bundle;
import android.os.Message;

import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.media.net.ReceiveListener;

import org.json.JSONException;
import org.json.JSONObject;

class BookInfoReceiveListener
        implements ReceiveListener {
    final MediaPlayAct activity;

    BookInfoReceiveListener(MediaPlayAct mediaplayact) {
        activity = mediaplayact;
    }

    public void handleBookInfo(JSONObject jsonobject, Bundle bundle) {
        try {
            // Expects the book under content.bookinfo; if either level is missing, JSONException
            // is thrown.
            JSONObject jsonobject1 = jsonobject.getJSONObject("content").getJSONObject("bookinfo");
            Message message = Message.obtain();
            message.obj = new AudioBook(jsonobject1);
            message.what = -1385;
            activity.chapterHandler.sendMessage(message);
            // Returning here keeps the fallback -1384 message below from also being sent.
            return;
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
        Message.obtain(activity.chapterHandler, -1384, "Json\u89E3\u6790\u5931\u8D25").sendToTarget();
    }

    @Override
    public void onReceive(Object obj, Bundle bundle) {
        // The received object must be a JSONObject; the bundle is passed through and not read.
        handleBookInfo((JSONObject) obj, bundle);
    }

    @Override
    public void onReceiveFailed(int i, String s) {
        Message message = Message.obtain();
        message.what = -1384;
        // The failure text from the network layer becomes the payload, and the int code is
        // dropped.
        message.obj = s;
        activity.chapterHandler.sendMessage(message);
    }
}
