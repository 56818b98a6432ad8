package com.FENNOTIA.listen.view;

/**
 * Callback that BatchbuyConfirmFragment hands on to BatchBuyTask; the fragment itself only passes it through.
 */
public interface DialogCallback {
}
