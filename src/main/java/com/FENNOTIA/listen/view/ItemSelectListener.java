/*
 * Callback that ChoiceConfirmListener invokes with the popup's selected index.
 */
package com.FENNOTIA.listen.view;

public interface ItemSelectListener {
  public void onItemSelected(int index);
}
