// Stand-in for the WeChat open SDK (not served by any registry; sign-in and billing are not rebuilt):
// sign-in request.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }
}
