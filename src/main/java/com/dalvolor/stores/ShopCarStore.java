/*
 * Exposes the cart held by ShippingCarManager as a list store. Its own list and page fields hide
 * the inherited ones and back the overridden getters, so reads go to the manager's cart list.
 */
package com.dalvolor.stores;

import com.dalvolor.entity.ShopCarItem;
import com.dalvolor.flux.annotation.BindAction;
import com.dalvolor.flux.dispatcher.Dispatcher;
import com.dalvolor.flux.stores.BaseRecyclerListStore;
import com.dalvolor.manager.ShippingCarManager;

import java.util.HashMap;
import java.util.List;

public class ShopCarStore extends BaseRecyclerListStore<ShopCarItem> {

    protected int mCurrentPage = 1;
    /**
     * Read once at construction, so this refers to whatever list getCart returned at that time.
     */
    protected List<ShopCarItem> list = ShippingCarManager.instance().getShopCar().getCart();

    public ShopCarStore(Dispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    public int getCurrentPage() {
        return mCurrentPage;
    }

    @Override
    public ShopCarItem getItem(int position) {
        // Returns null for an out-of-range position such as -1 or size() instead of throwing.
        return (position < 0 || position >= list.size()) ? null : list.get(position);
    }

    @Override
    public List<ShopCarItem> list() {
        return list;
    }

    @Override
    @BindAction("action_load_data")
    public void loadDataComplete(HashMap<String, Object> data) {
        // Reports an error when "list_data" is absent and success otherwise; the items shown still
        // come from the manager's cart list.
        List<ShopCarItem> dataList = (List<ShopCarItem>) data.get("list_data");
        if (dataList == null) {
            emitStoreChange(new StoreChangeEvent(true, "load data error!!"));
        } else {
            emitStoreChange(new StoreChangeEvent());
        }
    }

}
