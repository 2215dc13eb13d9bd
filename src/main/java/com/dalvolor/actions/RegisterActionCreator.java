/*
 * Sends account requests for registration, SMS codes, phone binding and password changes through
 * the Retrofit service, and turns each outcome into a dispatcher action named in the nested
 * Actions interface. register and smsCode pass the Result stream through
 * RetrofitUtil.applySchedulers, which by its type unwraps it into the JSONObject payload, so they
 * see only success or error. bindPhone and modifyPass set the io and main-thread schedulers
 * themselves and test result.getType() == 1 to choose success or failure. Every failure carries
 * its message under the key "key_error", and no onCompleted dispatches anything.
 */
package com.dalvolor.actions;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.dalvolor.MilkApplication;
import com.dalvolor.entity.Result;
import com.dalvolor.flux.actions.ActionsCreator;
import com.dalvolor.flux.dispatcher.Dispatcher;
import com.dalvolor.retrofit.RetrofitUtil;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 注册/账户相关接口
 */
public class RegisterActionCreator extends ActionsCreator {

    /**
     * Protected, so only subclasses or classes in this package can build one; every action below
     * goes through the dispatcher given here.
     */
    protected RegisterActionCreator(Dispatcher dispatcher) {
        super(dispatcher);
    }

    /**
     * 注册
     */
    public void register(String phone, String psd, String code) {
        // The phone number is sent as the account name, next to the pwd and code fields the server
        // expects.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("name", phone);
        jsonObject.addProperty("pwd", psd);
        jsonObject.addProperty("code", code);

        // Typed from Result<JSONObject> to JSONObject, so onNext receives only the unwrapped
        // payload, which this method ignores.
        Observable.Transformer<Result<JSONObject>, JSONObject> transformer = RetrofitUtil.applySchedulers();
        RetrofitUtil.getService().register(jsonObject).compose(transformer)
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The throwable's message, which getMessage may return as null, goes out
                        // under key_error with the failure action.
                        dispatcher.dispatch(Actions.ACTION_REGISTER_FAILED, "key_error", e.getMessage());
                    }

                    @Override
                    public void onNext(JSONObject o) {

                        // Success carries no payload; listeners learn only that registration went
                        // through.
                        dispatcher.dispatch(Actions.ACTION_REGISTER_SUCCESS);
                    }
                });
    }

    /**
     * 获取验证码
     */
    public void smsCode(String phone) {
        JsonObject jsonObject = new JsonObject();
        // Only the phone number is sent; success dispatches ACTION_SMS_CODE_SUCCESS with no data,
        // so the code itself never reaches the stores from here.
        jsonObject.addProperty("phone", phone);

        Observable.Transformer<Result<JSONObject>, JSONObject> transformer = RetrofitUtil.applySchedulers();
        RetrofitUtil.getService().smsCode(jsonObject).compose(transformer)
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dispatcher.dispatch(Actions.ACTION_SMS_CODE_FAILED, "key_error", e.getMessage());
                    }

                    @Override
                    public void onNext(JSONObject object) {

                        dispatcher.dispatch(Actions.ACTION_SMS_CODE_SUCCESS);
                    }
                });
    }


    /**
     * 绑定手机
     */
    public void bindPhone(String phone, String code, String pwd) {
        String token = MilkApplication.getInstance().accountService().token();
        // The session token from the account service travels as a body field next to the form
        // values.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("token", token);
        jsonObject.addProperty("phone", phone);
        jsonObject.addProperty("code", code);
        jsonObject.addProperty("pwd", pwd);

        // Unlike register, this observes the raw Result: the call runs on the io scheduler and the
        // callbacks on the Android main thread, so dispatching happens on the UI thread.
        RetrofitUtil.getService().bindPhone(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Result>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dispatcher.dispatch(Actions.BIND_PHONE_FAILED, "key_error", e.getMessage());
                    }

                    @Override
                    public void onNext(Result result) {
                        // Type 1 is the only success value; any other type sends getError under
                        // the same failure action and key as a network error, so listeners handle
                        // both the same way.
                        if (result.getType() == 1) {
                            dispatcher.dispatch(Actions.BIND_PHONE_SUCCESS);
                        } else {
                            dispatcher.dispatch(Actions.BIND_PHONE_FAILED, "key_error", result.getError());
                        }
                    }
                });
    }

    /**
     * 修改密码
     */
    public void modifyPass(String old_pwd, String new_pwd) {
        String token = MilkApplication.getInstance().accountService().token();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("token", token);
        jsonObject.addProperty("old_pwd", old_pwd);
        jsonObject.addProperty("new_pwd", new_pwd);
        // Same shape as bindPhone: the token plus old_pwd and new_pwd, with the call on the io
        // scheduler and callbacks on the main thread.
        RetrofitUtil.getService().modifyPass(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Result>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dispatcher.dispatch(Actions.MODIFY_PASS_FAILED, "key_error", e.getMessage());
                    }

                    @Override
                    public void onNext(Result result) {
                        // Type 1 means the password changed; anything else reports getError under
                        // key_error.
                        if (result.getType() == 1) {
                            dispatcher.dispatch(Actions.MODIFY_PASS_SUCCESS);
                        } else {
                            dispatcher.dispatch(Actions.MODIFY_PASS_FAILED, "key_error", result.getError());
                        }
                    }
                });
    }

    /**
     * Action type strings dispatched by this class; listeners must compare against these exact
     * values.
     */
    public interface Actions {
        String ACTION_REGISTER_FAILED = "action_register_failed";
        String ACTION_REGISTER_SUCCESS = "action_register_success";

        String ACTION_SMS_CODE_FAILED = "action_sms_code_failed";
        String ACTION_SMS_CODE_SUCCESS = "action_sms_code_success";

        String BIND_PHONE_FAILED = "bind_phone_failed";
        String BIND_PHONE_SUCCESS = "bind_phone_success";

        String MODIFY_PASS_FAILED = "modify_pass_failed";
        String MODIFY_PASS_SUCCESS = "modify_pass_success";
    }
}
