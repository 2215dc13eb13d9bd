// Stand-in for the WeChat open SDK (not served by any registry; sign-in and billing are not rebuilt):
// a request handed to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    /** Tells the caller's requests apart. */
    public String transaction;
}
