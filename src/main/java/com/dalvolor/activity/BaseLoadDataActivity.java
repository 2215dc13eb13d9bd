/*
 * Generic screen that asks its action creator to load createRequest() once data setup begins,
 * unless autoLoad says no. Store events with code 200 go to bindView or a toast; flux() is forced
 * on, so the store and creator exist.
 */
package com.dalvolor.activity;

import com.dalvolor.flux.actions.BaseLoadDataActionCreator;
import com.dalvolor.flux.stores.BaseLoadDataStore;
import com.dalvolor.flux.stores.Store;

import rx.Observable;

/**
 * A title-bar screen that loads one value from createRequest and shows it with bindView; a failed
 * load shows its message.
 */
public abstract class BaseLoadDataActivity<T, S extends BaseLoadDataStore<T>, C extends BaseLoadDataActionCreator<T>>
        extends TempletActivity<S, C> {

    @Override
    protected boolean flux() {
        return true;
    }

    @Override
    public void initData() {
        super.initData();
        // A subclass returning false from autoLoad must call loadAgain itself, or nothing is
        // loaded.
        if (autoLoad()) {
            loadAgain();
        }
    }

    protected boolean autoLoad() {
        return true;
    }

    protected void loadAgain() {
        actionsCreator().loadData(createRequest());
    }

    @Override
    protected void updateView(Store.StoreChangeEvent event) {
        super.updateView(event);
        // Events with any other code reach only the parent's updateView and leave the screen
        // unchanged.
        if (event.code == 200) {
            if (event.error) {
                showToast(event.message);
            } else {
                bindView(store().getData());
            }
        }
    }

    protected abstract Observable<T> createRequest();

    protected abstract void bindView(T t);
}
