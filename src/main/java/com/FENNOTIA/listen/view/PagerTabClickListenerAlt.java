/*
 * Behaves the same as PagerTabClickListener: it holds a tab index and, when clicked, makes that
 * index the owner's ViewPager current item.
 */
package com.FENNOTIA.listen.view;

import android.view.View;

class  PagerTabClickListenerAlt implements View.OnClickListener
    {
      final PagerSlidingTabStripMyLevel owner;
      private final int index;

      PagerTabClickListenerAlt(PagerSlidingTabStripMyLevel owner, int index)
      {
        this.owner = owner;
        this.index = index;
      }

      public void onClick(View view)
      {
        owner.pager.setCurrentItem(index);
      }
    }
