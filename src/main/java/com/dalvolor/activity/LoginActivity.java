package com.dalvolor.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.dalvolor.R;
import com.dalvolor.actions.LoginActionCreator;
import com.dalvolor.flux.stores.Store;
import com.dalvolor.stores.LoginStore;
import com.dalvolor.wxapi.Constants;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class LoginActivity extends TempletActivity<LoginStore, LoginActionCreator> {

    @Bind(R.id.act_login_input_phone)
    EditText inputPhone;
    @Bind(R.id.act_login_input_psd)
    EditText inputPsd;
    @Bind(R.id.act_login_btn_login)
    ImageButton btnLogin;
    @Bind(R.id.act_login_btn_wechat)
    ImageButton btnLoginWechat;
    @Bind(R.id.act_login_btn_reg)
    Button btnRegister;
    @Bind(R.id.act_login_btn_forget_psd)
    Button btnForgetPsd;

    @Override
    protected boolean flux() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        setView(R.layout.activity_login);
        hideTitleBar();
        btnLogin.setOnClickListener(this);
    }

    @OnClick({R.id.act_login_btn_login, R.id.act_login_btn_reg, R.id.act_login_btn_forget_psd, R.id.act_login_btn_wechat})
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.act_login_btn_login:
                String phone = inputPhone.getText().toString();
                String psd = inputPsd.getText().toString();
                // If either field is empty, a toast is shown and no login request is made; break
                // leaves the switch without touching the action creator.
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(psd)) {
                    showToast("手机号和密码不能为空!");
                    break;
                }
                actionsCreator().login(phone, psd);
                break;
            case R.id.act_login_btn_reg:
                startActivity("milk://register");
                break;
            case R.id.act_login_btn_forget_psd:
                startActivity("milk://forgetpassword");
                break;
            case R.id.act_login_btn_wechat:
                // The API object is created without an app id and registered with Constants.APP_ID
                // before the request is sent.
                IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
                // Without WeChat installed, no request is sent and the screen stays open.
                if (!msgApi.isWXAppInstalled()) {
                    showToast("请安装微信app.");
                    break;
                }
                // 将该app注册到微信
                msgApi.registerApp(Constants.APP_ID);
                //向微信发起请求
                SendAuth.Req req = new SendAuth.Req();
                // The snsapi_userinfo scope asks WeChat for the user's profile. WeChat echoes the
                // state "milk" back in its response, so the request can be matched to its reply.
                req.scope = "snsapi_userinfo";
                req.state = "milk";
                req.transaction = "login";
                msgApi.sendReq(req);
                // The screen closes right after sending, without waiting for WeChat's reply.
                finish();
                break;
        }
    }

    @Override
    protected void updateView(Store.StoreChangeEvent event) {
        if (event.error) {
            showToast(event.message);
        } else {
            showToast("登陆成功!");
            String back = getQueryParameter("back");
            if (!TextUtils.isEmpty(back) && "milk".equals(Uri.parse(back).getScheme())) {
                startActivity(back);
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // This only defers to TempletActivity; nothing on this screen needs releasing.
        super.onDestroy();
    }
}
