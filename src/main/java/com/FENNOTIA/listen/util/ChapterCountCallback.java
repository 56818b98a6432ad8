/*
 * Parses the reply to a chapter purchase order request and reports the outcome to a Handler as an
 * empty message. With code 0 it replaces the contents of the shared list with ChapterCountModel
 * entries before sending 17, so the handler reads a complete list. Codes -16 and 4 map to messages
 * -16 and 18, and failures map to -15.
 */
package com.FENNOTIA.listen.util;

import android.os.Handler;

import com.FENNOTIA.listen.model.ChapterCountModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ChapterCountCallback implements com.FENNOTIA.listen.callback.MessageListener
{
    ChapterCountCallback(Handler handler, ArrayList list)
    {
        this.handler = handler;
        chapterCounts = list;
    }

    @Override
    public void onFailure()
    {
        // A transport failure and an unparsable reply both send -15, so the handler cannot tell
        // them apart.
        handler.sendEmptyMessage(-15);
    }

    @Override
    public void onSuccess(String s)
    {
        Logger.logWarn("xiaoming", s);
        try
        {
            JSONObject jsonobject = new JSONObject(s);
            if (jsonobject.has("code") && jsonobject.has("code"))
            {
                int code = jsonobject.getInt("code");
                if (code == 0)
                {
                    JSONArray jsonarray = jsonobject.getJSONObject("content").getJSONArray("serialdiscountslist");
                    if (chapterCounts != null)
                    {
                        chapterCounts.clear();
                    }
                    for (int j = 0; j < jsonarray.length(); j++)
                    {
                        JSONObject item = jsonarray.getJSONObject(j);
                        ChapterCountModel chaptercountmodel = new ChapterCountModel(item);
                        chapterCounts.add(chaptercountmodel);
                    }
                    handler.sendEmptyMessage(17);
                    return;
                }
                // A reply with no code key, or with a code other than 0, -16 or 4, sends no
                // message at all.
                if (code == -16)
                {
                    handler.sendEmptyMessage(-16);
                }
                else if (code == 4)
                {
                    handler.sendEmptyMessage(18);
                }
            }
        }
        catch (JSONException exception)
        {
            handler.sendEmptyMessage(-15);
            exception.printStackTrace();
        }
    }

    private final ArrayList chapterCounts;
    private final Handler handler;
}
