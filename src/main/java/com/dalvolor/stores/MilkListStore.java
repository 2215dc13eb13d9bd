/*
 * A Milk list store that turns add-to-cart results into change events.
 */
package com.dalvolor.stores;

import com.dalvolor.entity.Milk;
import com.dalvolor.flux.annotation.BindAction;
import com.dalvolor.flux.dispatcher.Dispatcher;
import com.dalvolor.flux.stores.BaseRecyclerListStore;

import java.util.HashMap;

public class MilkListStore extends BaseRecyclerListStore<Milk> {

    protected MilkListStore(Dispatcher dispatcher) {
        super(dispatcher);
    }

    @BindAction("action_addToShopCar_success")
    public void addToShopCarSuccess(HashMap<String, Object> data) {
        emitStoreChange(new StoreChangeEvent());
    }

    @BindAction("action_addToShopCar_failed")
    public void addToShopCarFailed(HashMap<String, Object> data) {
        // The failure event uses a fixed message and ignores the action's data.
        emitStoreChange(new StoreChangeEvent(true, "add to shop car failed"));
    }

}
