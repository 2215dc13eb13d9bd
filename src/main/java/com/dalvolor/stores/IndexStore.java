/*
 * Holds no data; on the load-success action it only emits an empty change event, which tells
 * listeners to refresh.
 */
package com.dalvolor.stores;

import com.dalvolor.flux.annotation.BindAction;
import com.dalvolor.flux.dispatcher.Dispatcher;
import com.dalvolor.flux.stores.Store;

import java.util.HashMap;

public class IndexStore extends Store {

    protected IndexStore(Dispatcher dispatcher) {
        super(dispatcher);
    }

    @BindAction("action_load_data_success")
    public void loadDataSuccess(HashMap<String, Object> data) {
        emitStoreChange(new StoreChangeEvent());
    }

}
