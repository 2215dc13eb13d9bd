/*
 * Runs the first step of password recovery, checking that the user owns the phone number. The send
 * button validates the phone number, starts a 60-second countdown that locks the button, and
 * dispatches an SMS request through the action creator. The store reports the result of that
 * request back through updateView. The title bar's right button validates the phone and code
 * locally, then posts both to the server. On success it opens the modify screen with the returned
 * token and closes this one.
 */
package com.dalvolor.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.dalvolor.R;
import com.dalvolor.actions.RegisterActionCreator;
import com.dalvolor.entity.Result;
import com.dalvolor.flux.stores.Store;
import com.dalvolor.retrofit.RetrofitUtil;
import com.dalvolor.stores.RegisterStore;
import com.dalvolor.utils.StringUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ForgetPassActivity extends TempletActivity<RegisterStore, RegisterActionCreator> {

    @Bind(R.id.et_phone)
    EditText et_phone;
    @Bind(R.id.et_code)
    EditText et_code;
    @Bind(R.id.tv_send)
    TextView tv_send;

    @Override
    protected boolean hasBackBtn() {
        return true;
    }

    @Override
    protected boolean flux() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        setView(R.layout.activity_forget_pass);
        setTitle("忘记密码");
        setRightBtnTxt("下一步");
    }

    /**
     * The checks run in order and stop at the first failure, so an empty phone and a malformed
     * phone get different toasts.
     */
    @Override
    protected void onTitleRightBtnClick(View view) {
        /**
         * 第一步验证格式
         */
        if (TextUtils.isEmpty(et_phone.getText().toString())) {
            showToast("请填写手机号.");
            return;
        }
        if (!StringUtils.isPhone(et_phone.getText().toString())) {
            showToast("请输入正确的手机号.");
            return;
        }
        if (TextUtils.isEmpty(et_code.getText().toString())) {
            showToast("请填写验证码.");
            return;
        }
        /**
         * 第二步发送到后台验证验证码
         */
        JsonObject params = new JsonObject();
        params.addProperty("phone", et_phone.getText().toString());
        params.addProperty("code", et_code.getText().toString());
        // The request runs on an IO thread, while its callbacks are observed on the main thread so
        // the toasts and startActivity touch the UI from the right thread.
        RetrofitUtil.getService().forgetPassCode(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Result<JSONObject>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("网络异常.");
                    }

                    @Override
                    public void onNext(Result<JSONObject> result) {
                        // A type of 1 means the code was accepted; any other type shows the
                        // server's error text. The token travels as the "token" query parameter
                        // that ForgetPassModifyActivity reads.
                        if (result.getType() == 1) {
                            String token = result.getResult().getString("token");
                            startActivity("milk://forgetpassword_modify?token=" + token);
                            // Closing this screen means that going back from the modify screen
                            // skips the verification step.
                            finish();
                        } else {
                            showToast(result.getError());
                        }

                    }
                });
    }

    /**
     * The countdown lasts 60000 ms and ticks every 1000 ms. Integer division floors the remaining
     * time, so l = 45300 shows "45秒".
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long l) {
            tv_send.setClickable(false);
            tv_send.setText("" + (l / 1000) + "秒");
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button becomes clickable again and changes its label to
            // ask for a new code.
            tv_send.setClickable(true);
            tv_send.setText("重新验证");
        }
    };

    @OnClick({R.id.tv_send})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_send:
                if (TextUtils.isEmpty(et_phone.getText().toString())) {
                    showToast("请输入手机号.");
                    return;
                }
                if (!StringUtils.isPhone(et_phone.getText().toString())) {
                    showToast("请输入正确的手机号.");
                    return;
                }
                // The timer starts before the request is dispatched and does not depend on its
                // outcome.
                countDownTimer.start();
                actionsCreator().smsCode(et_phone.getText().toString());
                break;
        }
    }

    @Override
    protected void updateView(Store.StoreChangeEvent event) {
        if (event.error) {
            showToast(event.message);
        } else {
            // Only a non-error event with code 0 shows a toast; other codes change nothing on
            // screen.
            if (event.code == 0) {
                showToast("发送成功!");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The countdown would otherwise keep ticking on the closed screen.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
