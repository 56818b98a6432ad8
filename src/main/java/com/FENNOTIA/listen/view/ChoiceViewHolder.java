/*
 * Per-row cache of the label TextView, stored as a row's tag by ChoiceAdapter.
 */
package com.FENNOTIA.listen.view;

import android.widget.TextView;

 class ChoiceViewHolder {
    TextView label;
    
    final ChoicePopup owner;

    ChoiceViewHolder(ChoicePopup choicePopup) {
      owner = choicePopup;
    }
  }
