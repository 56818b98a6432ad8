/*
 * Wraps MobclickAgent page and event tracking behind one lazily created shared instance. Callers
 * pair pageStart or pageStartAndResume with pageEnd or pageEndAndPause for the same page name, and
 * the combined methods also report the context's resume or pause.
 */
package com.FENNOTIA.listen.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class Analytics {

  private static Analytics instance = null;

  private Analytics() {}

  /**
   * Creates the instance on the first call and returns that same object on every later call.
   */
  public static Analytics getInstance() {
    if (instance == null) {
      instance = new Analytics();
    }
    return instance;
  }

  public void pageEndAndPause(Context context, String pageName) {
    MobclickAgent.onPageEnd(pageName);
    MobclickAgent.onPause(context);
  }

  /**
   * Builds a two-entry map; if key1 equals key2, value2 replaces value1 and only one entry is
   * sent.
   */
  public void eventWithParams(Context context, String eventId, String key1,
      String key2, String value1, String value2) {
    HashMap map = new HashMap();
    map.put(key1, value1);
    map.put(key2, value2);
    MobclickAgent.onEvent(context, eventId, map);
  }

  public void eventWithMap(Context context, String eventId, HashMap map) {
    MobclickAgent.onEvent(context, eventId, map);
  }

  public void pageStart(String pageName) {
    MobclickAgent.onPageStart(pageName);
  }

  public void pageStartAndResume(Context context, String pageName) {
    MobclickAgent.onPageStart(pageName);
    MobclickAgent.onResume(context);
  }

  public void pageEnd(String pageName) {
    MobclickAgent.onPageEnd(pageName);
  }

  public void event(Context context, String eventId) {
    MobclickAgent.onEvent(context, eventId);
  }

}
