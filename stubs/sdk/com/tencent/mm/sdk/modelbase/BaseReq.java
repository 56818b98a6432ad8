package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's request base (the served WeChat SDK has another package).
 */
public abstract class BaseReq {
}
