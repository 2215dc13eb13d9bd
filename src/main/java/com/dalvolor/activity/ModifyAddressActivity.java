/*
 * Lets the user edit their home address. The title-bar button checks that the input is not empty,
 * then posts the text with the account token as a "home_address" update. The request runs on an io
 * thread and its result is handled on the main thread: a result type of 1 shows success and closes
 * the screen, and anything else, or an error, shows a failure toast.
 */
package com.dalvolor.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import com.google.gson.JsonObject;
import com.dalvolor.MilkApplication;
import com.dalvolor.R;
import com.dalvolor.entity.Result;
import com.dalvolor.retrofit.RetrofitUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ModifyAddressActivity extends TempletActivity {


    @Bind(R.id.et_nick)
    EditText et_nick;

    @Override
    protected boolean hasBackBtn() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        setView(R.layout.activity_modify_address);
        setTitle("修改常住地址");
        setRightBtnTxt("提交");

    }

    @Override
    protected void onTitleRightBtnClick(View v) {
        super.onTitleRightBtnClick(v);
        // An empty field stops the request before it is sent and shows a prompt. Whitespace-only
        // text is not empty, so it passes this check.
        if (TextUtils.isEmpty(et_nick.getText().toString())) {
            showToast("请填写常住地址.");
            return;
        }
        updateAddress(et_nick.getText().toString());
    }

    private void updateAddress(String address) {
        final String token = MilkApplication.getInstance().accountService().token();
        // The request body is a JSON object with three properties, for example
        // {"type":"home_address","data":"<address>","token":"<token>"}.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("type", "home_address");
        jsonObject.addProperty("data", address);
        jsonObject.addProperty("token", token);
        // subscribeOn moves the network call off the main thread, and observeOn brings the
        // callbacks back to it so the toasts and finish() touch the UI safely.
        RetrofitUtil.getService().updateUserInfo(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Result>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("更新失败.");


                    }

                    @Override
                    public void onNext(Result result) {
                        // Only a result type of 1 counts as success and closes the screen; any
                        // other type keeps the screen open for another try.
                        if (result.getType() == 1) {
                            showToast("更新成功.");
                            finish();
                        } else {
                            showToast("更新失败.");
                        }
                    }
                });
    }
}
