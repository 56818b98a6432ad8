/*
 * Click handler that reports the popup's selected index to its ItemSelectListener, then closes the
 * popup window.
 */
package com.FENNOTIA.listen.view;

import android.view.View;

  class ChoiceConfirmListener implements View.OnClickListener {
    final ChoicePopup owner;

    ChoiceConfirmListener(ChoicePopup choicePopup) {
      owner = choicePopup;
    }

    public void onClick(View v) {
      owner.listener.onItemSelected(owner.selected);
      owner.window.dismiss();
    }
  }
