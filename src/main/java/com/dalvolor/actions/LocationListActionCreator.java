/*
 * Loads a list of cities from a caller-supplied observable, unwraps it with
 * RetrofitUtil.applySchedulers and passes the parsed City entries to the base list handling; an
 * error passes on only its message.
 */
package com.dalvolor.actions;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvolor.entity.City;
import com.dalvolor.flux.actions.BaseRecyclerListActionCreator;
import com.dalvolor.flux.dispatcher.Dispatcher;
import com.dalvolor.retrofit.RetrofitUtil;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class LocationListActionCreator extends BaseRecyclerListActionCreator<City> {

    public LocationListActionCreator(Dispatcher dispatcher) {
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
                        // The response must carry a "cities" array, which fastjson parses into
                        // City objects.
                        List<City> cities = JSON.parseArray(o.getJSONArray("cities").toJSONString(), City.class);
                        loadDataComplete(cities, loadMore);
                    }
                });
    }
}
