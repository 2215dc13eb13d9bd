/*
 * A Milk list store that also remembers the ProductCategory carried by the last load action.
 */
package com.dalvolor.stores;

import com.dalvolor.entity.Milk;
import com.dalvolor.entity.ProductCategory;
import com.dalvolor.flux.annotation.BindAction;
import com.dalvolor.flux.dispatcher.Dispatcher;
import com.dalvolor.flux.stores.BaseRecyclerListStore;

import java.util.HashMap;

public class ProductListStore extends BaseRecyclerListStore<Milk> {

    private ProductCategory category;

    protected ProductListStore(Dispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    @BindAction("action_load_data")
    public void loadDataComplete(HashMap<String, Object> data) {
        // A load without "data" keeps the earlier category. In either case the base class then
        // handles the rest of the action.
        if (data.get("data") != null) {
            category = (ProductCategory) data.get("data");
        }
        super.loadDataComplete(data);
    }

    public ProductCategory getCategory() {
        return category;
    }

}
