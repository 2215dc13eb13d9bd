/*
 * Registers the app with the WeChat SDK whenever a broadcast arrives, building an API object from
 * the receiving context and passing Constants.APP_ID.
 */
package com.dalvolor.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		final IWXAPI api = WXAPIFactory.createWXAPI(context, null);

		api.registerApp(Constants.APP_ID);
	}
}
