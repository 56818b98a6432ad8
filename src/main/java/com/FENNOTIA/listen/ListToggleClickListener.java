/*
 * Toggles the sort bar, using hasPendingChange as its shown/hidden state: a hidden bar slides in
 * together with the search bar, and a shown bar slides out. The episode grid is hidden in both
 * directions. Without a network connection, only a toast appears.
 */
package com.FENNOTIA.listen;

import android.view.View;
import android.widget.Toast;

import com.FENNOTIA.listen.util.NetworkChecker;

class ListToggleClickListener implements View.OnClickListener {

  final MediaPlayListFragment fragment;
  
  ListToggleClickListener(MediaPlayListFragment fragment){
    this.fragment=fragment;
  }
  
  
  @Override
  public void onClick(View toggle) {
    // Taps are ignored while the loading indicator is shown; a null indicator counts as not
    // loading.
    if (fragment.loadingProgress == null || !fragment.loadingProgress.isShown()) {
      if (NetworkChecker.getInstance().isConnected(fragment.activity) == true) {
        fragment.episodeGrid.setVisibility(View.GONE);
        if (fragment.hasPendingChange) {
          fragment.hasPendingChange = false;
          fragment.sortBar.setAnimation(fragment.hideAnimation);
          fragment.sortBar.startAnimation(fragment.hideAnimation);
          fragment.hideAnimation.setFillAfter(false);
          fragment.sortBar.setVisibility(View.GONE);
        } else {
          
          fragment.hasPendingChange = true;
          fragment.sortBar.setVisibility(View.VISIBLE);
          fragment.sortBar.setAnimation(fragment.showAnimation);
          fragment.sortBar.startAnimation(fragment.showAnimation);
          fragment.searchBar.setVisibility(View.VISIBLE);
        }
      } else {
        Toast.makeText(fragment.activity, "请检测是否有网络", Toast.LENGTH_SHORT)
            .show();

      }

    }

  }
}
