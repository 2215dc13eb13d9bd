/*
 * Runs the second step of password recovery. It takes the token from the launching URI, has the
 * user type a new password twice, and posts the token and password to the server. On success it
 * stores the token the server returns in the account service and closes the screen. On failure it
 * shows the server's error or a network toast.
 */
package com.dalvolor.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.dalvolor.MilkApplication;
import com.dalvolor.R;
import com.dalvolor.account.impl.BaseAccountService;
import com.dalvolor.entity.Result;
import com.dalvolor.retrofit.RetrofitUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ForgetPassModifyActivity extends TempletActivity{

    @Bind(R.id.et_pwd)
    EditText et_pwd;
    @Bind(R.id.et_pwd_confirm)
    EditText et_pwd_confirm;

    /**
     * Holds the recovery token that ForgetPassActivity passed in; it is sent back unchanged with
     * the new password.
     */
    private String token;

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
        setView(R.layout.activity_forget_pass_modify);
        setTitle("忘记密码");
        setRightBtnTxt("确定");
        token = getQueryParameter("token");
    }

    @Override
    protected void onTitleRightBtnClick(View view) {
        if (TextUtils.isEmpty(et_pwd.getText().toString())) {
            showToast("请填写新密码.");
            return;
        }
        if (TextUtils.isEmpty(et_pwd_confirm.getText().toString())) {
            showToast("请再次填写新密码.");
            return;
        }
        // On a mismatch, only the confirmation field is cleared, so the user keeps the first entry
        // and retypes just the second.
        if (!et_pwd_confirm.getText().toString().equals(et_pwd.getText().toString())) {
            showToast("请确保2次输入一致.");
            et_pwd_confirm.getText().clear();
            return;
        }
        JsonObject params = new JsonObject();
        // Only the first field is sent, since both fields are equal once the checks above have
        // passed.
        params.addProperty("token", token);
        params.addProperty("pwd", et_pwd.getText().toString());
        RetrofitUtil.getService().getNewToken(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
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
                        // A type of 1 means success. The local token shadows the field and is the
                        // new token returned by the server, not the recovery token; it is stored
                        // as the account token.
                        if (result.getType() == 1) {
                            String token = result.getResult().getString("token");
                            ((BaseAccountService)MilkApplication.getInstance().accountService()).setToken(token);
                            showToast("修改成功.");
                            finish();
                        } else {
                            showToast(result.getError());
                        }

                    }
                });
    }
}
