package com.tencent.unipay.plugsdk;

/**
 * Stand-in for the Tencent Unipay SDK's callback data, under the obfuscated name the app uses (no
 * registry serves the SDK); the app reads nothing from it.
 */
public class o {
}
