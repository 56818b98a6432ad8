/*
 * Passed as the callback of the payment call in startPayment. Both overrides only write a log line
 * and change no activity state.
 */
package com.FENNOTIA.listen.pay;

import com.FENNOTIA.listen.util.Logger;
import com.tencent.unipay.plugsdk.IUnipayServiceCallBackPro$Stub;
import com.tencent.unipay.plugsdk.o;

class UnipayLoginCallback extends IUnipayServiceCallBackPro$Stub {

    final TencentPayActivity activity;

    UnipayLoginCallback(TencentPayActivity act) {
        activity = act;
    }

    @Override
    public void a() {
        Logger.logWarn("IUnipayServiceCallBackPro===" + "UnipayNeedLogin", "IUnipayServiceCallBackPro");

    }

    @Override
    public void a(o data) {
        Logger.logWarn("IUnipayServiceCallBackPro===" + "UnipayCallBack", "IUnipayServiceCallBackPro");

    }

}
