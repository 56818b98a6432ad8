/*
 * Click handler that closes the owning ChoicePopup's window without notifying its listener.
 */
package com.FENNOTIA.listen.view;

import android.view.View;

 class ChoiceCancelListener implements View.OnClickListener {
    final ChoicePopup owner;

    ChoiceCancelListener(ChoicePopup choicePopup) {
      owner = choicePopup;
    }

    public void onClick(View v) {
      owner.window.dismiss();
    }
  }
