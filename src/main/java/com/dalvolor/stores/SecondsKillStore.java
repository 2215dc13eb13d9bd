/*
 * Holds the SecondsKill data delivered by the loadSecondsKill action, which callers read through
 * getSecondsKill.
 */
package com.dalvolor.stores;

import com.dalvolor.entity.SecondsKill;
import com.dalvolor.flux.annotation.BindAction;
import com.dalvolor.flux.dispatcher.Dispatcher;
import com.dalvolor.flux.stores.BaseRecyclerListStore;

import java.util.HashMap;

public class SecondsKillStore extends BaseRecyclerListStore<SecondsKill.Item> {

    private SecondsKill secondsKill;

    public SecondsKillStore(Dispatcher dispatcher) {
        super(dispatcher);
    }

    @BindAction("loadSecondsKill")
    public void loadSecondsKill(HashMap<String, Object> datas){
        // Replaces the held value with the "data" entry; the value is null until this first runs.
        secondsKill = (SecondsKill) datas.get("data");
    }

    public SecondsKill getSecondsKill() {
        return secondsKill;
    }
}
