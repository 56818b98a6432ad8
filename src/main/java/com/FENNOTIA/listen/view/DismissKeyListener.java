/*
 * Dismisses the dialog that raises key code 4 and returns true so the key is consumed; every other
 * key returns false. The onKey argument shadows the field, so the argument is what gets dismissed.
 */
package com.FENNOTIA.listen.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DismissKeyListener implements DialogInterface.OnKeyListener {
    final PhoneRegisterDialog dialog;

    DismissKeyListener(PhoneRegisterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean flag;
        if (keyCode == 4) {
            dialog.dismiss();
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }
}
