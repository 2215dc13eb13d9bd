/*
 * Loads product lists and adds products to the shopping cart, both from observables the caller
 * builds. List responses are unwrapped by RetrofitUtil.applySchedulers, and their products go to
 * the base list handling. Cart results become the payload-free success or failure actions declared
 * in Actions.
 */
package com.dalvolor.actions;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvolor.entity.Milk;
import com.dalvolor.flux.actions.BaseRecyclerListActionCreator;
import com.dalvolor.flux.dispatcher.Dispatcher;
import com.dalvolor.retrofit.RetrofitUtil;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class MilkListActionCreator extends BaseRecyclerListActionCreator<Milk> {
    protected MilkListActionCreator(Dispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    public void loadData(Observable observable, final boolean loadMore) {
        observable
                .compose(RetrofitUtil.<JSONObject>applySchedulers())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadDataError(e.getMessage());
                    }

                    @Override
                    public void onNext(JSONObject o) {
                        // Products are read from the "products" array and parsed by fastjson into
                        // Milk objects.
                        List<Milk> milks = JSON.parseArray(o.getJSONArray("products").toJSONString(), Milk.class);
                        loadDataComplete(milks, loadMore);
                    }
                });
    }

    public interface Actions {
        String ACTION_ADD_SHOP_CAR_SUCCESS = "action_addToShopCar_success";
        String ACTION_ADD_SHOP_CAR_FAILED = "action_addToShopCar_failed";
    }

    /**
     * The caller supplies the request; only success or failure is reported, and the error message
     * is dropped.
     */
    public void addToShopCar(Observable observable) {
        observable
                .compose(RetrofitUtil.<JSONObject>applySchedulers())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dispatcher.dispatch(Actions.ACTION_ADD_SHOP_CAR_FAILED);
                    }

                    @Override
                    public void onNext(JSONObject o) {
                        // The response body is ignored, and any unwrapped payload counts as
                        // success.
                        dispatcher.dispatch(Actions.ACTION_ADD_SHOP_CAR_SUCCESS);
                    }
                });
    }
}
