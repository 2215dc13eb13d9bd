/*
 * A City list store that adds nothing beyond BaseRecyclerListStore, apart from a public
 * constructor.
 */
package com.dalvolor.stores;

import com.dalvolor.entity.City;
import com.dalvolor.flux.dispatcher.Dispatcher;
import com.dalvolor.flux.stores.BaseRecyclerListStore;

public class LocationListStore extends BaseRecyclerListStore<City> {

    public LocationListStore(Dispatcher dispatcher) {
        super(dispatcher);
    }

}
