package com.FENNOTIA.listen;

import com.FENNOTIA.listen.view.RegisterCallback;

/**
 * Forwards the submitted phone and school name to the activity. onQuit is ignored.
 */
class SignInViewCallback implements RegisterCallback {
    final SignInHandler handler;

    SignInViewCallback(SignInHandler handler2) {
        this.handler = handler2;
    }

    @Override
    public void onSubmit(String phone, String schoolName) {
        this.handler.activity.saveMobile(phone, schoolName);
    }

    @Override
    public void onQuit(String str) {
    }
}
