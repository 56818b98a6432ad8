/*
 * Turns web-UI notices into handler messages for ChapterDownloadListener2. updateWebUI posts
 * message 38 to the host's handler with the delta in arg1; update and finishActivity do nothing.
 */
package com.FENNOTIA.listen.adapter;

import android.app.Activity;
import android.os.Message;

import com.FENNOTIA.listen.callback.WebUiListener;

class WebUiCallback implements WebUiListener
{
  final ChapterDownloadListener2 host;

@Override
public void update()
{
}

@Override
public void updateWebUI(int delta)
{
	Message msg = new Message();
	msg.what = 38;
	msg.arg1 = delta;
	host.handler.sendMessage(msg);
		
}

@Override
public void finishActivity(Activity activity)
{
	
}
  WebUiCallback(ChapterDownloadListener2 host)
  {
	this.host = host;
  }

}
