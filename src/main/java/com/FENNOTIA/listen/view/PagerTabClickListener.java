/*
 * Click handler holding one tab index; a click switches the owner's ViewPager to that page with
 * setCurrentItem.
 */
package com.FENNOTIA.listen.view;

import android.view.View;

class PagerTabClickListener implements View.OnClickListener
{
  final PagerSlidingTabStripMyLevel owner;
  private final int index;

  PagerTabClickListener(PagerSlidingTabStripMyLevel owner, int index)
  {
    this.owner = owner;
    this.index = index;
  }

  public void onClick(View view)
  {
    owner.pager.setCurrentItem(index);
  }
}
