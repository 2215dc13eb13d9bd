/*
 * Binds a phone number to the account from the number, an SMS code and a password, checking each
 * locally before anything reaches the action creator. Tapping send starts a one-minute countdown
 * on the button and requests an SMS code. The title's right button submits the bind. RegisterStore
 * results come back through updateView, where code 0 means the SMS went out and any other
 * successful code means the bind is done and the screen closes. The timer is cancelled in
 * onDestroy.
 */
package com.dalvolor.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.dalvolor.R;
import com.dalvolor.actions.RegisterActionCreator;
import com.dalvolor.flux.stores.Store;
import com.dalvolor.stores.RegisterStore;
import com.dalvolor.utils.StringUtils;

public class PhoneBindActivity extends TempletActivity<RegisterStore, RegisterActionCreator> {

    @Bind(R.id.et_phone)
    EditText et_phone;

    @Bind(R.id.et_password)
    EditText et_password;

    @Bind(R.id.et_code)
    EditText et_code;

    @Bind(R.id.tv_send)
    TextView tv_send;

    /**
     * Runs 60 000 ms in 1 000 ms steps. Each tick keeps the button unclickable and shows whole
     * seconds left, so 59 400 ms remaining shows 59. onFinish re-enables it with a retry label.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(1000 * 60, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tv_send.setClickable(false);
            tv_send.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            tv_send.setClickable(true);
            tv_send.setText("重新验证");
        }
    };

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
        setView(R.layout.activity_phone_bind);
        setTitle("手机绑定");
        setRightBtnTxt("提交");
    }

    @Override
    protected void onTitleRightBtnClick(View v) {
        // Checks run in this order: empty phone, malformed phone, empty code, empty password. Only
        // the first failure is toasted, and bindPhone runs only when all of them pass.
        if (TextUtils.isEmpty(et_phone.getText().toString())) {
            showToast("请填写手机号.");
        } else if (!StringUtils.isPhone(et_phone.getText().toString())) {
            showToast("请输入正确的手机号.");
        } else if (TextUtils.isEmpty(et_code.getText().toString())) {
            showToast("请填写验证码.");
        } else if (TextUtils.isEmpty(et_password.getText().toString())) {
            showToast("请填写密码.");
        } else {
            // Arguments go as phone, code, password, which is not the order register uses.
            actionsCreator().bindPhone(et_phone.getText().toString(), et_code.getText().toString(), et_password.getText().toString());
        }
    }

    @OnClick(R.id.tv_send)
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.tv_send:
                if (TextUtils.isEmpty(et_phone.getText().toString())) {
                    showToast("请输入手机号.");
                } else if (!StringUtils.isPhone(et_phone.getText().toString())) {
                    showToast("请输入正确的手机号.");
                } else {
                    // The countdown starts as soon as the number validates, before any reply to
                    // the SMS request arrives.
                    countDownTimer.start();
                    actionsCreator().smsCode(et_phone.getText().toString());
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void updateView(Store.StoreChangeEvent event) {
        if (event.error) {
            showToast(event.message);
        } else {
            // Every non-error event whose code is not 0 is taken as a finished bind.
            if (event.code == 0) {
                showToast("发送成功!");
            } else {
                showToast("绑定成功.");
                finish();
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
