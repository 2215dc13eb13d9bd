/*
 * Sends login and sex-update requests and turns their outcomes into the dispatcher actions named
 * in Actions. Login goes through RetrofitUtil.applySchedulers, which yields the unwrapped JSON
 * payload, and dispatches it as a UserInfo. updateSex reads the current token from the account
 * service, sets its own threads and inspects the raw Result to choose success or failure. In both,
 * an error travels as a message under "key_error".
 */
package com.dalvolor.actions;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.dalvolor.MilkApplication;
import com.dalvolor.entity.Result;
import com.dalvolor.entity.UserInfo;
import com.dalvolor.flux.actions.ActionsCreator;
import com.dalvolor.flux.dispatcher.Dispatcher;
import com.dalvolor.retrofit.RetrofitUtil;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginActionCreator extends ActionsCreator {
    public interface Actions {
        String ACTION_LOGIN_FAILED = "action_login_failed";
        String ACTION_LOGIN_SUCCESS = "action_login_success";

        String UPDATE_SEX_FAILED = "update_sex_failed";
        String UPDATE_SEX_SUCCESS = "update_sex_success";
    }

    protected LoginActionCreator(Dispatcher dispatcher) {
        super(dispatcher);
    }

    public void login(String phone, String psd) {
        JsonObject jsonObject = new JsonObject();
        // The phone number goes under "name" and the password under "pwd" in the request body.
        jsonObject.addProperty("name", phone);
        jsonObject.addProperty("pwd", psd);
        // Declaring the transformer's types lets compose map Result<JSONObject> to JSONObject, so
        // the subscriber below type-checks.
        final Observable.Transformer<Result<JSONObject>, JSONObject> transformer = RetrofitUtil.applySchedulers();
        RetrofitUtil.getService().login(jsonObject)
                .compose(transformer)
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dispatcher.dispatch(Actions.ACTION_LOGIN_FAILED, "key_error", e.getMessage());
                    }

                    @Override
                    public void onNext(JSONObject o) {
                        // The payload is turned back into JSON text and parsed into a UserInfo;
                        // this method does not store it in the account service itself.
                        dispatcher.dispatch(Actions.ACTION_LOGIN_SUCCESS, "key_data", JSON.parseObject(o.toJSONString(), UserInfo.class));
                    }
                });
    }

    public void updateSex(String sex) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("type","sex");
        jsonObject.addProperty("data", sex);
        jsonObject.addProperty("token", MilkApplication.getInstance().accountService().token());
        // Threads are set here directly rather than through applySchedulers: the request runs on
        // the io scheduler and the callbacks on the Android main thread, and the Result reaches
        // onNext still wrapped.
        RetrofitUtil.getService().updateUserInfo(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Result>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dispatcher.dispatch(Actions.UPDATE_SEX_FAILED, "key_error", e.getMessage());
                    }

                    @Override
                    public void onNext(Result result) {
                        // Only type 1 counts as success and dispatches with no payload. Any other
                        // type fails with the server's text, so type 0 sends result.getError()
                        // under "key_error".
                        if (result.getType() == 1) {
                            dispatcher.dispatch(Actions.UPDATE_SEX_SUCCESS);
                        } else {
                            dispatcher.dispatch(Actions.UPDATE_SEX_FAILED, "key_error", result.getError());
                        }
                    }
                });
    }
}
