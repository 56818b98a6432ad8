/*
 * Fills the purchased-books list on the handler's thread. 0xA011 closes the loading dialog and
 * shows the network error. 0xA012 closes it and parses the reply, whose content field holds the
 * book array as a nested JSON string.
 */
package com.FENNOTIA.listen;

import android.os.Handler;
import android.os.Message;

import com.FENNOTIA.listen.adapter.BookListAdapter;
import com.FENNOTIA.listen.media.data.model.AudioBook;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MineBuyHandler extends Handler{
		final MineBuyActivity mybuy;
		
		MineBuyHandler(MineBuyActivity activity){
			mybuy = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			
			switch(msg.what){
			
			case 0xA011:
				if(mybuy.loadingDialog != null && mybuy.loadingDialog.isShowing()){
					mybuy.loadingDialog.dismiss();
				}
				mybuy.showNetworkError();
				break;	
			case 0xA012:
				if(mybuy.loadingDialog != null && mybuy.loadingDialog.isShowing()){
					mybuy.loadingDialog.dismiss();
				}
				JSONObject json = (JSONObject)msg.obj;
				try{
					int code = json.getInt("code");
					String content = json.getString("content");
					
					// A content value that is not a JSON object counts as an empty purchase list.
					if(!content.startsWith("{")){
						mybuy.showEmptyState();
						return;
					}

					JSONObject realjson = new JSONObject(content);
					
			        switch(code){
			        case 0:
			        	JSONArray list = realjson.getJSONArray("content");
						for(int i = 0;i< list.length();i++){
							JSONObject obj = list.getJSONObject(i);
							AudioBook mybook = null;
							mybook = new AudioBook(obj);
							// Books are appended to the activity's list, so any items already
							// there are kept.
							mybuy.items.add(mybook);
						}
						
						// The adapter is created only when at least one book exists; otherwise the
						// empty view is shown.
						if(mybuy.items.size() > 0){
						   mybuy.adapter = new BookListAdapter(mybuy, mybuy.items);
						   mybuy.listView.setAdapter(mybuy.adapter);
						}else{
							mybuy.showEmptyState();
						}
						
			        	break;
			        }
			        
				}catch(JSONException ex){
					ex.printStackTrace();
				}
			}
			
			super.handleMessage(msg);
		}
	}
