/*
 * Fetches one product's details by id and dispatches either a parsed MilkInfo or an error message,
 * both under the "key_data" key.
 */
package com.dalvolor.actions;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvolor.entity.MilkInfo;
import com.dalvolor.flux.actions.ActionsCreator;
import com.dalvolor.flux.dispatcher.Dispatcher;
import com.dalvolor.retrofit.RetrofitUtil;

import rx.Observable;
import rx.Subscriber;

public class MilkDetailActionCreator extends ActionsCreator {
    protected MilkDetailActionCreator(Dispatcher dispatcher) {
        super(dispatcher);
    }

    public void loadData(int id) {
        // The service call is held as a raw Observable, so compose and the subscriber below are
        // unchecked.
        Observable observable = RetrofitUtil.getService().productInfo(id);
        observable
                .compose(RetrofitUtil.applySchedulers())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dispatcher.dispatch(Actions.ACTION_LOAD_DATA_FAILED, "key_data", e.getMessage());
                    }

                    @Override
                    public void onNext(JSONObject o) {
                        // A parse failure is routed to onError as an APIException with code -1, so
                        // a malformed payload yields ACTION_LOAD_DATA_FAILED carrying "error"
                        // rather than the parser's message.
                        try {
                            MilkInfo milk = JSON.parseObject(o.toJSONString(), MilkInfo.class);
                            dispatcher.dispatch(Actions.ACTION_LOAD_DATA_SUCCESS, "key_data", milk);
                        } catch (Exception e) {
                            onError(new RetrofitUtil.APIException(-1, "error"));
                        }
                    }
                });
    }

    public interface Actions {
        String ACTION_LOAD_DATA_SUCCESS = "action_load_data_success";
        String ACTION_LOAD_DATA_FAILED = "action_load_data_failed";
    }
}
