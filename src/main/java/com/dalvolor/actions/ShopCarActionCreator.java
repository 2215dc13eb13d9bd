package com.dalvolor.actions;

import com.dalvolor.MilkApplication;
import com.dalvolor.entity.ShopCarItem;
import com.dalvolor.flux.actions.BaseRecyclerListActionCreator;
import com.dalvolor.flux.dispatcher.Dispatcher;
import com.dalvolor.manager.ShippingCarManager;
import com.dalvolor.utils.NetUtils;
import com.squareup.otto.Subscribe;

import rx.Observable;

public class ShopCarActionCreator extends BaseRecyclerListActionCreator<ShopCarItem> {
    private boolean retried;

    protected ShopCarActionCreator(Dispatcher dispatcher) {
        super(dispatcher);
    }

    /**
     * The observable is ignored; the cart always comes from the ShippingCarManager singleton.
     */
    @Override
    public void loadData(Observable observable, boolean loadMore) {
        ShippingCarManager manager = ShippingCarManager.instance();
        retried = false;
        // A cart that is already loaded is served at once. Otherwise a load starts only if none is
        // running, and its result arrives through onEvent.
        if (manager.isLoadDataSuccess) {
            loadDataComplete(manager.getShopCar().getCart(), loadMore);
        } else if(!manager.isLoadingData) {
            manager.loadShopCar();
        }
    }

    /**
     * Otto calls this only while this instance is registered on a bus.
     */
    @Subscribe
    public void onEvent(ShippingCarManager.Message message){
        // Code 100 means the cart loaded and replaces the list. Code -100 starts one fresh load
        // while the device has a connection, and reports an error when offline or when that load
        // fails too.
        if (message.code == 100) {
            loadDataComplete(ShippingCarManager.instance().getShopCar().getCart(), false);
        } else if (message.code==-100) {
            if (!retried && NetUtils.isConnected(MilkApplication.getInstance())) {
                retried = true;
                ShippingCarManager.instance().loadShopCar();
            } else {
                loadDataError("load data failed");
            }
        }
    }


}
