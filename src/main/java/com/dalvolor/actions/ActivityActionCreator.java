/*
 * Loads a page of activities from a caller-supplied observable into the base list handling and
 * also broadcasts the whole Activity response.
 */
package com.dalvolor.actions;

import com.dalvolor.entity.Activity;
import com.dalvolor.flux.actions.BaseRecyclerListActionCreator;
import com.dalvolor.flux.dispatcher.Dispatcher;

import rx.Observable;
import rx.Subscriber;

public class ActivityActionCreator extends BaseRecyclerListActionCreator<Activity.Item> {
    protected ActivityActionCreator(Dispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    public void loadData(Observable observable, final boolean loadMore) {
        observable.subscribe(new Subscriber<Activity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadDataError(e.getMessage());
            }

            @Override
            public void onNext(Activity activity) {
                loadDataComplete(activity.getItems(), loadMore);
                // Runs after loadDataComplete and carries the whole Activity, not just its items,
                // under key "data" of the "loadActivities" action.
                dispatcher.dispatch("loadActivities", "data", activity);
            }
        });
    }
}
