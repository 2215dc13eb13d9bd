/*
 * Loads delivery types from a caller-supplied observable, lets RetrofitUtil.applySchedulers unwrap
 * the response and hands the parsed entries to the base list handling.
 */
package com.dalvolor.actions;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvolor.entity.DeliveryType;
import com.dalvolor.flux.actions.BaseRecyclerListActionCreator;
import com.dalvolor.flux.dispatcher.Dispatcher;
import com.dalvolor.retrofit.RetrofitUtil;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class DeliveryListActionCreator extends BaseRecyclerListActionCreator<DeliveryType> {
    protected DeliveryListActionCreator(Dispatcher dispatcher) {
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
                        // Entries come from the response's "info" array, and loadMore is passed to
                        // the base class unchanged.
                        List<DeliveryType> deliveryTypes = JSON.parseArray(o.getJSONArray("info").toJSONString(), DeliveryType.class);
                        loadDataComplete(deliveryTypes, loadMore);
                    }
                });
    }
}
