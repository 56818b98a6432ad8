/*
 * Handles marquee messages: what 0 and 1 each set one of two fixed text colors on the MarqueeText,
 * 2 advances it to the next text, and other codes do nothing.
 */
package com.FENNOTIA.listen.view;

import android.os.Handler;
import android.os.Message;

class MarqueeHandler extends Handler {
    final MarqueeText marquee;

    MarqueeHandler(MarqueeText marquee) {
        this.marquee = marquee;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
        case 0:
            marquee.setTextColor(-1);
            break;
        case 1:
            marquee.setTextColor(-16777216);
            break;
        case 2:
            marquee.showNextText();
            break;
        default:
            break;
        }
    }
}
