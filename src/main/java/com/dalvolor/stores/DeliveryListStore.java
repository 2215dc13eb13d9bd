/*
 * A DeliveryType list store that adds no handlers; its list state and behavior come from
 * BaseRecyclerListStore.
 */
package com.dalvolor.stores;

import com.dalvolor.entity.DeliveryType;
import com.dalvolor.flux.dispatcher.Dispatcher;
import com.dalvolor.flux.stores.BaseRecyclerListStore;

public class DeliveryListStore extends BaseRecyclerListStore<DeliveryType> {

    protected DeliveryListStore(Dispatcher dispatcher) {
        super(dispatcher);
    }


}
