package com.FENNOTIA.listen.callback;

/**
 * Purchase helper handed to BatchbuyConfirmFragment and passed on to BatchBuyTask.start.
 */
public interface BatchBuyListener extends WebUiListener {
}
