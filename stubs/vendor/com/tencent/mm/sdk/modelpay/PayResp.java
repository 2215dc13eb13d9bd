// Stand-in for the WeChat open SDK (not served by any registry; sign-in and billing are not rebuilt):
// the answer to a pay request.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
}
