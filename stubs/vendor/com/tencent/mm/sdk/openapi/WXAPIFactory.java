// Stand-in for the WeChat open SDK (not served by any registry; sign-in and billing are not rebuilt):
// makes the app's WeChat handle. WeChat reports itself installed; a pay request is answered the way
// WeChat does, by opening the app's wxapi.WXPayEntryActivity with the answer, which is unpaid (-2)
// unless a test sets payAnswer; sign-in and share requests are accepted and nothing comes back.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
    /** The app id last registered. */
    public static String registeredAppId;
    /** Every request sent, in order. */
    public static final List<BaseReq> sentRequests = new ArrayList<>();
    /** The errCode a pay request is answered with; -2 (cancelled, unpaid). Only tests change it. */
    public static int payAnswer = -2;

    /** Intent extra carrying an answer's errCode. */
    static final String EXTRA_ERR_CODE = "wxapi_err_code";

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                registeredAppId = id;
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                sentRequests.add(req);
                if (req instanceof PayReq) {
                    String pkg = context.getPackageName();
                    Intent intent = new Intent().setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity")
                            .putExtra(EXTRA_ERR_CODE, payAnswer);
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                }
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, payAnswer);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
