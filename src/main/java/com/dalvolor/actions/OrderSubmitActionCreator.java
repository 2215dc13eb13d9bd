/*
 * Submits an order confirmation and dispatches the server's reply, or the error message, under the
 * "submitConfirmOrder" action.
 */
package com.dalvolor.actions;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.dalvolor.flux.actions.BaseLoadDataActionCreator;
import com.dalvolor.flux.dispatcher.Dispatcher;
import com.dalvolor.manager.ShippingCarManager;
import com.dalvolor.retrofit.RetrofitUtil;

import rx.Subscriber;

public class OrderSubmitActionCreator extends BaseLoadDataActionCreator<JSONObject>{
    protected OrderSubmitActionCreator(Dispatcher dispatcher) {
        super(dispatcher);
    }

    /**
     * The caller builds the whole request body, which is sent as given.
     */
    public void submitConfirmOrder(JsonObject object) {
        RetrofitUtil.getService()
                .confirmOrder(object)
                .compose(RetrofitUtil.transformer)
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dispatcher.dispatch("submitConfirmOrder", "error", e.getMessage());
                    }

                    @Override
                    public void onNext(JSONObject object) {
                        // The cart reload is requested before listeners receive the submitted
                        // order's reply.
                        ShippingCarManager.instance().loadShopCar();
                        dispatcher.dispatch("submitConfirmOrder", "data", object);
                    }
                });
    }
}
