/*
 * Holds the WeChat app ID and secret strings, and AppRegister reads APP_ID.
 */
package com.dalvolor.wxapi;

public class Constants {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    public static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
}
