/*
 * On pull-to-refresh, sets firstLoad so that the handler reloads the whole page, then calls
 * access$1200 with 1 and 10.
 */
package com.FENNOTIA.listen;

import com.FENNOTIA.listen.view.webview.PullToRefreshBase.OnRefreshListener;

class CommentsRefreshListener implements OnRefreshListener {

  final MediaPlayCommentsFrament fragment;
  
  CommentsRefreshListener(MediaPlayCommentsFrament fragment){
    this.fragment=fragment;
  }
  
  @Override
  public void onRefresh() {
    fragment.firstLoad=true;
    MediaPlayCommentsFrament.access$1200(fragment, 1, 10);    
  }

}
