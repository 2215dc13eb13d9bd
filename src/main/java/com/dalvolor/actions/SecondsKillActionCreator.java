/*
 * Feeds a flash-sale list into the base class's recycler-list flow. loadData subscribes to the
 * observable it is handed without adding schedulers, so the caller decides the threading. Each
 * emitted SecondsKill first fills the list through loadDataComplete and then goes out whole as a
 * "loadSecondsKill" action under "data".
 */
package com.dalvolor.actions;

import com.dalvolor.entity.SecondsKill;
import com.dalvolor.flux.actions.BaseRecyclerListActionCreator;
import com.dalvolor.flux.dispatcher.Dispatcher;

import rx.Observable;
import rx.Subscriber;

public class SecondsKillActionCreator extends BaseRecyclerListActionCreator<SecondsKill.Item> {

    protected SecondsKillActionCreator(Dispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    public void loadData(Observable observable, final boolean loadMore) {
        observable.subscribe(new Subscriber<SecondsKill>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadDataError(e.getMessage());
            }

            @Override
            public void onNext(SecondsKill secondsKill) {
                loadDataComplete(secondsKill.getItems(), loadMore);
                dispatcher.dispatch("loadSecondsKill","data", secondsKill);
            }
        });
    }
}
