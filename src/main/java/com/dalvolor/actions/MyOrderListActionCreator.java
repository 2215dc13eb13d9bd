/*
 * Loads the user's order list from a caller-supplied observable, unwraps it through
 * RetrofitUtil.applySchedulers and passes MyOrder entries to the base list handling, reporting an
 * error by its message only.
 */
package com.dalvolor.actions;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvolor.entity.MyOrder;
import com.dalvolor.flux.actions.BaseRecyclerListActionCreator;
import com.dalvolor.flux.dispatcher.Dispatcher;
import com.dalvolor.retrofit.RetrofitUtil;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class MyOrderListActionCreator extends BaseRecyclerListActionCreator<MyOrder> {
    protected MyOrderListActionCreator(Dispatcher dispatcher) {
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
                        // Orders come from the response's "orders" array, and loadMore is passed
                        // through unchanged.
                        List<MyOrder> orders = JSON.parseArray(o.getJSONArray("orders").toJSONString(), MyOrder.class);
                        loadDataComplete(orders, loadMore);
                    }
                });
    }
}
