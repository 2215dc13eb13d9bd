package com.dalvolor.flux.stores;

import com.dalvolor.flux.annotation.BindAction;
import com.dalvolor.flux.dispatcher.Dispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps the pages of a list loaded so far. With a header row, row positions are one ahead of the
 * list, and getItem takes row positions.
 */
public class BaseRecyclerListStore<T> extends Store {
    protected List<T> list = new ArrayList<>();
    protected int mCurrentPage = 1;
    private boolean hasHeader;

    protected BaseRecyclerListStore(Dispatcher dispatcher) {
        super(dispatcher);
    }

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public T getItem(int position) {
        return list.get(hasHeader ? position - 1 : position);
    }

    public List<T> list() {
        return list;
    }

    @BindAction("action_load_data")
    public void loadDataComplete(HashMap<String, Object> data) {
        List<T> dataList = (List<T>) data.get("list_data");
        if (dataList == null) {
            emitStoreChange(new StoreChangeEvent(true, "load data error!!"));
            return;
        }
        // Load-more appends and advances the page; a refresh resets to page 1 and replaces.
        if ((boolean) data.get("isloadmore")) {
            mCurrentPage += 1;
        } else {
            mCurrentPage = 1;
            list.clear();
        }
        list.addAll(dataList);
        emitStoreChange(new StoreChangeEvent());
    }

    @BindAction("action_load_data_failed")
    public void loadDataFailed(HashMap<String, Object> data) {
        emitStoreChange(new StoreChangeEvent(true, (String) data.get("key_error")));
    }
}
