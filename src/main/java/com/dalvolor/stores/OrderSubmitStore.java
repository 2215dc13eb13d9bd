/*
 * Records the order returned when an order is submitted and reports whether the submission
 * succeeded.
 */
package com.dalvolor.stores;

import com.alibaba.fastjson.JSONObject;
import com.dalvolor.flux.annotation.BindAction;
import com.dalvolor.flux.dispatcher.Dispatcher;
import com.dalvolor.flux.stores.BaseLoadDataStore;

import java.util.HashMap;

public class OrderSubmitStore extends BaseLoadDataStore<JSONObject> {

    public JSONObject order;

    protected OrderSubmitStore(Dispatcher dispatcher) {
        super(dispatcher);
    }

    @BindAction("submitConfirmOrder")
    public void submitConfirmOrder(HashMap<String, Object> data) {

        // Both branches emit code 1 with the message "submitConfirmOrder", so only the error flag
        // tells them apart. On error, order keeps its previous value.
        if (data.get("error") == null) {

            order = (JSONObject) data.get("data");

            emitStoreChange(new StoreChangeEvent(1, false, "submitConfirmOrder"));
        } else {
            emitStoreChange(new StoreChangeEvent(1, true, "submitConfirmOrder"));
        }
    }

}
