/*
 * Wraps the superclass calls httpPost, httpGet, httpPut, rawPost and jsonPost so that each first
 * reports an API event through ShareSDK.logApiEvent and then delegates unchanged. One instance is
 * created on the first call to a() and reused after that. The shorter overloads only fill in nulls
 * and pass through to one of the full forms.
 */
package cn.sharesdk.framework.a;

import android.text.TextUtils;

import cn.sharesdk.framework.ShareSDK;

import com.mob.tools.b.c_2;
import com.mob.tools.b.f;
import com.mob.tools.b.i;
import com.mob.tools.b.m_2;

import java.util.ArrayList;

public class a_2 extends i {

    private static a_2 a = null;
    
    private a_2() {
        super();
    }
    
    public static a_2 a(){
    	if (a==null) {
			a = new a_2();
		}
    	return a;
    }
    
    /**
     * Logging is skipped when the event name is null or empty or the key is zero or negative, so
     * callers can pass null and 0 to send a request without an event.
     */
    private void a(String event, int apiKey) {
        if (TextUtils.isEmpty(event) || apiKey <= 0) {
            return;
        }
        ShareSDK.logApiEvent(event, apiKey);
    }
    
    public String a(String string, ArrayList params, f entity, String event, int apiKey) {
        return a(string, params, entity, null, event, apiKey);
    }
    
    public String a(String string, ArrayList params, f entity, ArrayList file,String event, int apiKey) {
        return a(string, params, entity, file, null, event, apiKey);
    }
    
    /**
     * Both nulls are cast to ArrayList, so this overload resolves to the GET form below rather
     * than to a POST: a(url, params, "e", 5) ends as httpGet(url, params, null, null).
     */
    public String a(String string, ArrayList params, String event, int apiKey) {
        return a(string, params, (ArrayList) null, (ArrayList) null, event, apiKey);
    }
    
    public String a(String string, ArrayList params, f entity, ArrayList file, ArrayList param, String event, int apiKey) {
    	a(event, apiKey);
        return super.httpPost(string, params, entity, file, param);
    }
    
    public String a(String string, ArrayList params,  ArrayList file, ArrayList param , String event, int apiKey) {
        a(event, apiKey);
        return super.httpGet(string, params, file, param);
    }
    
    public void a(String string, ArrayList params, c_2 l, m_2 part, String event, int apiKey) {
        a(event, apiKey);
        super.rawPost(string, params, l, part);
    }
    
    public String b (String string, ArrayList params, f entity, ArrayList file, ArrayList param, String event, int apiKey ){
    	a(event, apiKey);
    	return super.httpPut(string , params, entity, file, param);
    }

	/**
	 * The untyped null binds to the entity parameter of the five-argument a, so this ends as a
	 * POST with no entity and no file.
	 */
	public String b(String url, ArrayList values, String event, int apiKey) {
		return a(url, values, null, event, apiKey);
	}
	
	public String b(String string, ArrayList params, ArrayList file, ArrayList param,  String event, int apiKey) {
    	a(event, apiKey);
        return super.jsonPost(string, params, file, param);
    }
}
