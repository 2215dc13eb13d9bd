package com.dalvolor.flux.stores;

import com.dalvolor.flux.annotation.BindAction;
import com.dalvolor.flux.dispatcher.Dispatcher;

import java.util.HashMap;

/**
 * Keeps the one loaded value. Success and failure both emit code 200, the failure with the error
 * flag and message.
 */
public class BaseLoadDataStore<T> extends Store {
    private T data;

    protected BaseLoadDataStore(Dispatcher dispatcher) {
        super(dispatcher);
    }

    @BindAction("action_load_data_success")
    public void loadDataSuccess(HashMap<String, Object> data) {
        this.data = (T) data.get("key_data");
        emitStoreChange(new StoreChangeEvent(200, false, ""));
    }

    @BindAction("action_load_data_failed")
    public void loadDataFailed(HashMap<String, Object> data) {
        emitStoreChange(new StoreChangeEvent(200, true, (String) data.get("key_error")));
    }

    public T getData() {
        return data;
    }
}
