// Stand-in for the WeChat open SDK (not served by any registry; sign-in and billing are not rebuilt):
// WeChat's answer to a request.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    /** 0 done, -1 failed, -2 cancelled by the user. */
    public int errCode;
}
