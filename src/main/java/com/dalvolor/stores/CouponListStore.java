/*
 * Maintains the inherited coupon list and emits change events when coupon data loads or a coupon
 * is claimed.
 */
package com.dalvolor.stores;

import com.dalvolor.entity.Coupon;
import com.dalvolor.flux.annotation.BindAction;
import com.dalvolor.flux.dispatcher.Dispatcher;
import com.dalvolor.flux.stores.BaseRecyclerListStore;

import java.util.HashMap;

public class CouponListStore extends BaseRecyclerListStore<Coupon> {

    protected CouponListStore(Dispatcher dispatcher) {
        super(dispatcher);
    }

    @BindAction("action_load_data_success")
    public void loadDataSuccess(HashMap<String, Object> data) {
        emitStoreChange(new StoreChangeEvent());
    }

    @BindAction("addCoupon")
    public void addCoupon(HashMap<String, Object> data) {
        // A null "error" entry means success, and the new Coupon goes in at index 0 so it is
        // listed first. Otherwise the list is untouched and an error event with code 1 carries the
        // message.
        if (data.get("error") == null) {
            Coupon coupon = (Coupon) data.get("data");
            list.add(0, coupon);
            emitStoreChange(new StoreChangeEvent());
        } else {
            emitStoreChange(new StoreChangeEvent(1, true, (String)data.get("error")));
        }
    }

}
