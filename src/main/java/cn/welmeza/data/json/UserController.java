/*
 * Sends a login request to the caller's url with params as POST parameters. It returns the
 * response's "data" text parsed as a JSONObject, or null when that text is missing or empty;
 * malformed text throws JSONException.
 */
package cn.welmeza.data.json;

import android.os.Bundle;
import android.util.Log;

import b.b.b.a_2;

import org.json.JSONException;
import org.json.JSONObject;

public class UserController extends a_2 {

	public JSONObject qqLogin(Bundle params, String url) throws JSONException {
		JSONObject json_return = null;
		Bundle response = b.b.a.a_2.a(url,null, params, true);
		
		Log.e("登陆获得头部信息", response.toString());

		
		String content = response.getString("data");
		
		Bundle header = response.getBundle("header");

		if(content!=null&&!content.equals(""))
		json_return = new JSONObject(content);

		if (json_return == null) {
			return null;
		}
		return json_return;
	}

}
