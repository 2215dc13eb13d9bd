/*
 * Keeps the latest Activity delivered by the loadActivities action and notifies listeners with
 * change code 100, after which they can read it back through getActivity.
 */
package com.dalvolor.stores;

import com.dalvolor.entity.Activity;
import com.dalvolor.flux.annotation.BindAction;
import com.dalvolor.flux.dispatcher.Dispatcher;
import com.dalvolor.flux.stores.BaseRecyclerListStore;

import java.util.HashMap;

public class ActivityStore extends BaseRecyclerListStore<Activity.Item> {

    private Activity activity;

    public ActivityStore(Dispatcher dispatcher) {
        super(dispatcher);
    }

    @BindAction("loadActivities")
    public void loadActivities(HashMap<String, Object> data){
        // Replaces any earlier value, and stays null until the first action arrives.
        activity = (Activity) data.get("data");
        emitStoreChange(new StoreChangeEvent(100, false, ""));
    }

    public Activity getActivity() {
        return activity;
    }
}
