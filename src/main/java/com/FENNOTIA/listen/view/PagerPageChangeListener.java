/*
 * Keeps a PagerSlidingTabStripMyLevel tab strip in step with its ViewPager by reacting to the
 * pager's scroll events. After handling each event, it passes the event on to the owner's
 * delegatePageListener when one is set.
 */
package com.FENNOTIA.listen.view;

import android.support.v4.view.ViewPager;

class PagerPageChangeListener
  implements ViewPager.OnPageChangeListener
{
  final PagerSlidingTabStripMyLevel owner;

  PagerPageChangeListener(PagerSlidingTabStripMyLevel owner)
  {
    this.owner = owner;
  }

  public void onPageScrollStateChanged(int state)
  {
    // State 0 is ViewPager's idle state: once scrolling stops, the strip scrolls to the current
    // page with no offset.
    if (state == 0) {
		owner.scrollToChild(owner.pager.getCurrentItem(), 0);
	}
    if (owner.delegatePageListener != null)
    {
    	owner.delegatePageListener.onPageScrollStateChanged(state);
    }
  }

  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
    owner.currentPosition = position;
    owner.currentPositionOffset = positionOffset;
    // The offset is the scrolled fraction of the current tab's width; 0.25 of a 200 px tab gives
    // 50. This needs a tab child for every page position.
    owner.scrollToChild(position, (int)(positionOffset * owner.tabsContainer.getChildAt(position).getWidth()));
    owner.invalidate();
    if (owner.delegatePageListener != null)
    {
    	owner.delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }
  }

  public void onPageSelected(int position)
  {
    if (owner.delegatePageListener != null)
    {
    	owner.delegatePageListener.onPageSelected(position);
    }
  }
}
