/*
 * Keeps the MilkInfo from the last successful detail load and signals success or failure to
 * listeners.
 */
package com.dalvolor.stores;

import com.dalvolor.entity.MilkInfo;
import com.dalvolor.flux.annotation.BindAction;
import com.dalvolor.flux.dispatcher.Dispatcher;
import com.dalvolor.flux.stores.Store;

import java.util.HashMap;

public class MilkDetailStore extends Store {

    private MilkInfo milkInfo;

    protected MilkDetailStore(Dispatcher dispatcher) {
        super(dispatcher);
    }

    @BindAction("action_load_data_success")
    public void loadDataSuccess(HashMap<String, Object> data) {
        milkInfo = (MilkInfo) data.get("key_data");
        emitStoreChange(new StoreChangeEvent());
    }

    @BindAction("action_load_data_failed")
    public void loadDataFailed(HashMap<String, Object> data) {
        // On failure milkInfo keeps its value, which is null before any success, and the event
        // always carries the fixed message "error".
        emitStoreChange(new StoreChangeEvent(true, "error"));
    }

    public MilkInfo getMilkInfo() {
        return milkInfo;
    }

}
