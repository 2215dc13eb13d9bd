/*
 * WeChat opens this screen with an answer. handleIntent passes that answer to onResp, which posts
 * the error code to the order screen's bus. The screen closes straight after handling the intent
 * and shows nothing itself. onReq does nothing.
 */
package com.dalvolor.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.dalvolor.activity.OrderDetailActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * The screen WeChat opens with a payment answer: hands its errCode to OrderDetailActivity.bus
 * and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        api.handleIntent(getIntent(), this);
        // finish comes right after handleIntent, so the screen never stays on top.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // errCode is an int, so it is posted as a boxed Integer.
        OrderDetailActivity.bus.post(resp.errCode);
    }
}
