package com.dalvolor.flux.actions;

import com.dalvolor.flux.dispatcher.Dispatcher;

import java.util.List;

import rx.Observable;

/**
 * Loads a page of a list. Subclasses subscribe to the request and report through loadDataComplete
 * or loadDataError.
 */
public abstract class BaseRecyclerListActionCreator<T> extends ActionsCreator {

    protected BaseRecyclerListActionCreator(Dispatcher dispatcher) {
        super(dispatcher);
    }

    public abstract void loadData(Observable observable, boolean loadMore);

    public void loadDataComplete(List<T> list, boolean loadMore) {
        dispatcher.dispatch("action_load_data", "list_data", list, "isloadmore", loadMore);
    }

    public void loadDataError(String message) {
        dispatcher.dispatch("action_load_data_failed", "key_error", message);
    }
}
