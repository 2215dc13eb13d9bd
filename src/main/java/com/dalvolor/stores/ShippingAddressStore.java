/*
 * Keeps the paged shipping address list and the id of the default address, and reports the results
 * of loading and deleting addresses.
 */
package com.dalvolor.stores;

import com.dalvolor.entity.ShippingAddress;
import com.dalvolor.flux.annotation.BindAction;
import com.dalvolor.flux.dispatcher.Dispatcher;
import com.dalvolor.flux.stores.BaseRecyclerListStore;

import java.util.HashMap;
import java.util.List;

public class ShippingAddressStore extends BaseRecyclerListStore<ShippingAddress> {

    /**
     * Stays 0 until a successful load sets it from "key_default_id".
     */
    private int default_id = 0;

    protected ShippingAddressStore(Dispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    @BindAction("action_load_data")
    public void loadDataComplete(HashMap<String, Object> data) {
        // A missing "list_data" list counts as a failed load and leaves the list, the page and the
        // default id unchanged.
        List<ShippingAddress> dataList = (List<ShippingAddress>) data.get("list_data");
        if (dataList == null) {
            emitStoreChange(new StoreChangeEvent(true, "load data error!!"));
        } else {
            // The action must carry "isloadmore" and "key_default_id", because a missing one
            // throws NullPointerException on unboxing. A load-more appends the items and advances
            // the page, for example from 1 to 2 after one extra page. Any other load resets the
            // page to 1 and replaces the list.
            boolean loadmore = (boolean) data.get("isloadmore");
            if (loadmore) {
                mCurrentPage += 1;
                list.addAll(dataList);
            } else {
                mCurrentPage = 1;
                list.clear();
                list.addAll(dataList);
            }
            default_id = (int) data.get("key_default_id");
            emitStoreChange(new StoreChangeEvent());
        }
    }

    @BindAction("action_load_data_success")
    public void loadDataSuccess(HashMap<String, Object> data) {
        emitStoreChange(new StoreChangeEvent());
    }

    @BindAction("deleteAddress")
    public void deleteAddress(HashMap<String, Object> data) {
        boolean isError = data.get("error") != null;
        // Code 111 marks delete results, and the error flag is set when the action carries an
        // "error" entry.
        emitStoreChange(new StoreChangeEvent(111, isError, ""));
    }

    public int getDefault_id() {
        return default_id;
    }

}
