/*
 * Converts the success and failure actions for SMS code requests, registration, phone binding and
 * password changes into change events. Each failure carries the text under "key_error". Successes
 * carry no message, and only SMS code and registration successes tag their event with a code.
 */
package com.dalvolor.stores;

import com.dalvolor.flux.annotation.BindAction;
import com.dalvolor.flux.dispatcher.Dispatcher;
import com.dalvolor.flux.stores.Store;

import java.util.HashMap;

public class RegisterStore extends Store {

    /**
     * Event codes that let a listener tell an SMS code success (0) from a registration success
     * (1).
     */
    public static final int SMS_CODE = 0;
    public static final int REGISTER = 1;

    protected RegisterStore(Dispatcher dispatcher) {
        super(dispatcher);
    }

    @BindAction("action_register_success")
    public void registerSuccess(HashMap<String, Object> data) {
        emitStoreChange(new StoreChangeEvent(REGISTER, false, ""));
    }


    @BindAction("action_register_failed")
    public void registerFailed(HashMap<String, Object> data) {
        emitStoreChange(new StoreChangeEvent(true, (String) data.get("key_error")));
    }

    @BindAction("action_sms_code_failed")
    public void smsCodeFailed(HashMap<String, Object> data) {
        emitStoreChange(new StoreChangeEvent(true, (String) data.get("key_error")));
    }

    @BindAction("action_sms_code_success")
    public void smsCodeSuccess(HashMap<String, Object> data) {
        emitStoreChange(new StoreChangeEvent(SMS_CODE, false, ""));
    }


    @BindAction("bind_phone_success")
    public void bindSuccess(HashMap<String, Object> data) {
        // Phone binding and password change successes use the no-argument event, so they pass no
        // code of their own.
        emitStoreChange(new StoreChangeEvent());
    }


    @BindAction("bind_phone_failed")
    public void bindFailed(HashMap<String, Object> data) {
        emitStoreChange(new StoreChangeEvent(true, (String) data.get("key_error")));
    }

    @BindAction("modify_pass_success")
    public void modifySuccess(HashMap<String, Object> data) {
        emitStoreChange(new StoreChangeEvent());
    }


    @BindAction("modify_pass_failed")
    public void modifyFailed(HashMap<String, Object> data) {
        emitStoreChange(new StoreChangeEvent(true, (String) data.get("key_error")));
    }



}
