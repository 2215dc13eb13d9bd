/*
 * A dialog with two buttons that share one handler. setShareInfo must run before a tap, or the
 * message goes out with null fields. Each tap builds a WeChat webpage message from the stored
 * fields, picks a chat or moments by which button was tapped, sends the message and closes the
 * dialog.
 */
package com.dalvolor.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.dalvolor.R;
import com.dalvolor.wxapi.Constants;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Shares a link, with its title, text and thumbnail, to a WeChat chat or to moments.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    private String title;
    private String text;
    private String url;
    private Bitmap thumb;

    public ShareDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_share);
        findViewById(R.id.share_btn_session).setOnClickListener(this);
        findViewById(R.id.share_btn_timeline).setOnClickListener(this);
    }

    public void setShareInfo(String title, String text, String url, Bitmap thumb) {
        this.title = title;
        this.text = text;
        this.url = url;
        this.thumb = thumb;
    }

    @Override
    public void onClick(View v) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = title;
        message.description = text;
        message.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The time-stamp suffix gives each request its own transaction string.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // Any button other than the timeline one sends to a chat.
        req.scene = v.getId() == R.id.share_btn_timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // The API object is made and registered again on every tap.
        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), Constants.APP_ID);
        api.registerApp(Constants.APP_ID);
        api.sendReq(req);
        dismiss();
    }
}
