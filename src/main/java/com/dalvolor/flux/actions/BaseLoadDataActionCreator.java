package com.dalvolor.flux.actions;

import com.dalvolor.flux.dispatcher.Dispatcher;

import rx.Observable;
import rx.Subscriber;

/**
 * Loads one value and dispatches it as "action_load_data_success" under "key_data", or the error
 * message as "action_load_data_failed" under "key_error". The observable brings its own schedulers.
 */
public class BaseLoadDataActionCreator<T> extends ActionsCreator {
    public interface Actions {
        String ACTION_LOAD_DATA_SUCCESS = "action_load_data_success";
        String ACTION_LOAD_DATA_FAILED = "action_load_data_failed";
    }

    protected BaseLoadDataActionCreator(Dispatcher dispatcher) {
        super(dispatcher);
    }

    public void loadData(Observable<T> observable) {
        observable.subscribe(new Subscriber<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                dispatcher.dispatch(Actions.ACTION_LOAD_DATA_FAILED, "key_error", e.getMessage());
            }

            @Override
            public void onNext(T t) {
                dispatcher.dispatch(Actions.ACTION_LOAD_DATA_SUCCESS, "key_data", t);
            }
        });
    }
}
