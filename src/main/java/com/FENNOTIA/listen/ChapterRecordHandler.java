/*
 * Applies the result of a purchase-history page load to ChapterRecordActivity on the main thread.
 * A 40977 message dismisses the loading dialog and shows the no-network view. A 40978 message
 * carries a JSONObject whose "content" string holds the page; its entries are appended to the
 * activity's records and the list adapter is rebuilt over them.
 */
package com.FENNOTIA.listen;

import android.os.Handler;
import android.os.Message;

import com.FENNOTIA.listen.adapter.PurchaseHistoryAdapter;
import com.FENNOTIA.listen.model.ChapterSingleBookPurchaseHistory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ChapterRecordHandler extends Handler
{
	final ChapterRecordActivity activity;

	ChapterRecordHandler(ChapterRecordActivity activity1)
	{
		super();
		activity = activity1;
	}

	public void handleMessage(Message message)
	{
		// Cleared for every message, success or failure, so the scroll listener may start another
		// load afterwards.
		activity.loading = false;
		switch(message.what)
		{
		case 40977:
			if(activity.loadingDialog != null && activity.loadingDialog.isShowing())
				activity.loadingDialog.dismiss();
			activity.showNoNetwork();
			break;

		case 40978:
			if(activity.loadingDialog != null && activity.loadingDialog.isShowing())
				activity.loadingDialog.dismiss();
			JSONObject jsonobject = (JSONObject)message.obj;
			try
			{
				int i = jsonobject.getInt("code");
				String s = jsonobject.getString("content");
				// Only code 0 with an object-shaped content string is parsed; any other reply
				// leaves records, page and exhausted unchanged.
				if(i == 0 && s.startsWith("{"))
				{
					JSONObject jsonobjects = new JSONObject(s);
					boolean bool = false;
					if(jsonobjects.getInt("hasNextPage") == 1)
						bool = true;
					activity.exhausted = bool;
					JSONArray jsonarray = jsonobjects.getJSONArray("content");
					ChapterSingleBookPurchaseHistory purchase;
					for(int j = 0; j < jsonarray.length(); j++)
					{
						JSONObject jsonobject1 = jsonarray.getJSONObject(j);
						purchase = new ChapterSingleBookPurchaseHistory(jsonobject1);
						activity.records.add(purchase);
					}

					// page advances only when hasNextPage was 1, so the next loadPage call
					// requests the following page.
					if(activity.exhausted)
						activity.page = activity.page + 1;
					if(activity.records.size() > 0)
					{
						// A new adapter is built over the whole accumulated records list each
						// time, not just the new page.
						PurchaseHistoryAdapter purchasehistoryadapter = new PurchaseHistoryAdapter(activity, activity.records, activity.book);
						activity.listView.setAdapter(purchasehistoryadapter);
					}
				}
			}
			catch(JSONException jsonexception)
			{
				// A malformed reply shows the load-error view; records added before the failing
				// entry stay in the list.
				activity.showLoadError();
				jsonexception.printStackTrace();
			}
			break;

		default:
			break;
		}
	}
}
