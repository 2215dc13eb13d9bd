/*
 * Turns the login success and failure actions into store change events, and records the user on
 * success.
 */
package com.dalvolor.stores;

import com.dalvolor.MilkApplication;
import com.dalvolor.entity.UserInfo;
import com.dalvolor.flux.annotation.BindAction;
import com.dalvolor.flux.dispatcher.Dispatcher;
import com.dalvolor.flux.stores.Store;

import java.util.HashMap;

public class LoginStore extends Store {

    protected LoginStore(Dispatcher dispatcher) {
        super(dispatcher);
    }

    @BindAction("action_login_success")
    public void loginSuccess(HashMap<String, Object> data) {
        // Passes the UserInfo under "key_data" to the application's account service before
        // emitting, so that update has already run when listeners react.
        UserInfo userInfo = (UserInfo) data.get("key_data");
        MilkApplication.getInstance().accountService().update(userInfo);
        emitStoreChange(new StoreChangeEvent());
    }

    @BindAction("action_login_failed")
    public void loginFailed(HashMap<String, Object> data) {
        // The failure event carries the text stored under "key_error".
        emitStoreChange(new StoreChangeEvent(true, (String) data.get("key_error")));
    }

}
