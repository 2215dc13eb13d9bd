/*
 * Loads a product category and dispatches its products, the loadMore flag and the whole category
 * together as one action.
 */
package com.dalvolor.actions;

import com.dalvolor.entity.Milk;
import com.dalvolor.entity.ProductCategory;
import com.dalvolor.entity.Result;
import com.dalvolor.flux.actions.BaseRecyclerListActionCreator;
import com.dalvolor.flux.dispatcher.Dispatcher;
import com.dalvolor.retrofit.RetrofitUtil;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class ProductListActionCreator extends BaseRecyclerListActionCreator<Milk> {

    protected ProductListActionCreator(Dispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    public void loadData(Observable observable, final boolean loadMore) {
        // A typed transformer, so that compose yields a ProductCategory out of the wrapped Result.
        final Observable.Transformer<Result<ProductCategory>, ProductCategory> transformer = RetrofitUtil.applySchedulers();
        observable.compose(transformer).subscribe(new Subscriber<ProductCategory>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadDataError(e.getMessage());
            }

            @Override
            public void onNext(ProductCategory o) {
                List<Milk> milks = o.getProducts();
                if (milks != null) {
                    // The base list helper is bypassed here: the "action_load_data" action carries
                    // the list under "list_data", the flag under "isloadmore" and the category
                    // under "data".
                    dispatcher.dispatch("action_load_data", "list_data", milks, "isloadmore", loadMore, "data", o);
                } else {
                    // A category with no products list counts as a load error with a fixed
                    // message.
                    loadDataError("milks == null");
                }

            }
        });
    }
}
