/*
 * Emits the index screen's load-success action straight through the dispatcher, without making any
 * request.
 */
package com.dalvolor.actions;

import com.dalvolor.flux.actions.ActionsCreator;
import com.dalvolor.flux.dispatcher.Dispatcher;

public class IndexActionCreator extends ActionsCreator {
    public interface Actions {
        String ACTION_LOAD_DATA_SUCCESS = "action_load_data_success";
        String ACTION_LOAD_DATA_FAILED = "action_load_data_failed";
    }

    protected IndexActionCreator(Dispatcher dispatcher) {
        super(dispatcher);
    }
    
    public void loadIndexData() {
        dispatcher.dispatch(Actions.ACTION_LOAD_DATA_SUCCESS, "key_data", "");
    }
}
