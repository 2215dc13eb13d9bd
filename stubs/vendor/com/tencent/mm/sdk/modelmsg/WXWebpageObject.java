// Stand-in for the WeChat open SDK (not served by any registry; sign-in and billing are not rebuilt):
// a web page link to share.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
