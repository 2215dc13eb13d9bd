/*
 * Loads the user's shipping addresses and deletes single addresses, reporting both through the
 * dispatcher. loadData unwraps the server payload with RetrofitUtil.applySchedulers and parses the
 * address_list array into ShippingAddress objects. It then dispatches them with the default
 * address id and the load-more flag instead of handing them to loadDataComplete. deleteAddress
 * posts the token and address id and reports both outcomes under one action type.
 */
package com.dalvolor.actions;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.dalvolor.MilkApplication;
import com.dalvolor.entity.ShippingAddress;
import com.dalvolor.flux.actions.BaseRecyclerListActionCreator;
import com.dalvolor.flux.dispatcher.Dispatcher;
import com.dalvolor.retrofit.RetrofitUtil;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class ShippingAddressActionCreator extends BaseRecyclerListActionCreator<ShippingAddress> {
    public interface Actions {
        /**
         * 加载数据失败
         */
        String ACTION_LOAD_DATA_FAILED = "action_load_data_failed";
        /**
         * 加载数据成功
         */
        String ACTION_LOAD_DATA_SUCCESS = "action_load_data_success";

    }

    /**
     * Key under which the default address id travels in the load action.
     */
    public interface Key {
        String KEY_DEFAULT_ID = "key_default_id";
    }

    protected ShippingAddressActionCreator(Dispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    public void loadData(Observable observable, final boolean isLoadMore) {
        observable.compose(RetrofitUtil.applySchedulers())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        loadDataError(e.getMessage());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        List<ShippingAddress> list = JSON.parseArray(jsonObject.getJSONArray("address_list").toJSONString(), ShippingAddress.class);
                        // fastjson's getIntValue yields 0 when default_address_id is absent, so 0
                        // means no default was sent.
                        int default_id = jsonObject.getIntValue("default_address_id");
                        if (list == null) {
                            loadDataError("加载数据失败.");
                        } else {
                            // After the action type the payload alternates keys and values:
                            // list_data holds the list, key_default_id the default id and
                            // isloadmore the flag the caller passed in.
                            dispatcher.dispatch("action_load_data", "list_data", list, Key.KEY_DEFAULT_ID, default_id, "isloadmore", isLoadMore);
                        }
                    }
                });

    }

    public void deleteAddress(int id) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("token", MilkApplication.getInstance().accountService().token());
        jsonObject.addProperty("id", id);
        RetrofitUtil.getService().deleteShopAddressList(jsonObject)
                .compose(RetrofitUtil.transformer)
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Success and failure share the action type deleteAddress, and only a
                        // failure carries an error entry, so listeners tell them apart by that
                        // key.
                        dispatcher.dispatch("deleteAddress","error",e.getMessage());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        dispatcher.dispatch("deleteAddress");
                    }
                });
    }
}
