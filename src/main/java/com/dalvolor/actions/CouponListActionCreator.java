/*
 * Fetches coupon lists and redeems coupon codes, turning server responses into dispatcher actions.
 * List pages come from a caller-supplied observable, are unwrapped by RetrofitUtil.transformer and
 * go to the base list handling as Coupon objects. addCoupon builds its own request with the
 * current account token and reports the added coupon, or the error message, under the "addCoupon"
 * action.
 */
package com.dalvolor.actions;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.dalvolor.MilkApplication;
import com.dalvolor.entity.Coupon;
import com.dalvolor.flux.actions.BaseRecyclerListActionCreator;
import com.dalvolor.flux.dispatcher.Dispatcher;
import com.dalvolor.retrofit.RetrofitUtil;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class CouponListActionCreator extends BaseRecyclerListActionCreator<Coupon> {
    protected CouponListActionCreator(Dispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    public void loadData(Observable observable, final boolean loadMore) {
        observable
                .compose(RetrofitUtil.transformer)
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadDataError(e.getMessage());
                    }

                    @Override
                    public void onNext(JSONObject o) {
                        // The response must hold a "coupons" array, which is serialized back to
                        // text and parsed into Coupon objects by fastjson.
                        List<Coupon> coupons = JSON.parseArray(o.getJSONArray("coupons").toJSONString(), Coupon.class);
                        loadDataComplete(coupons, loadMore);
                    }
                });

    }

    public interface Actions {
        String ACTION_LOAD_DATA_SUCCESS = "action_load_data_success";
        String ACTION_LOAD_DATA_FAILED = "action_load_data_failed";
    }

    public void addCoupon(String code) {
        // The request body uses Gson's JsonObject, while responses arrive as fastjson JSONObject.
        JsonObject object = new JsonObject();
        object.addProperty("token", MilkApplication.getInstance().accountService().token());
        object.addProperty("code", code);
        RetrofitUtil.getService()
                .addCoupon(object)
                .compose(RetrofitUtil.transformer)
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dispatcher.dispatch("addCoupon", "error", e.getMessage());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // The added coupon is read from the response's "info" object and
                        // dispatched under key "data".
                        Coupon coupon = JSON.parseObject(jsonObject.getJSONObject("info").toJSONString(), Coupon.class);
                        dispatcher.dispatch("addCoupon", "data", coupon);
                    }
                });
    }
}
