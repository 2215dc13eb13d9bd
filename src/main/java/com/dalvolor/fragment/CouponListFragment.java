/*
 * A coupon list screen built on BaseRecyclerListFragment. The base class runs the request from
 * observable and fills each row through convert. initView adds a handler that passes the typed
 * code to the action creator. The whole list comes from one request, so there are no further
 * pages.
 */
package com.dalvolor.fragment;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.dalvolor.MilkApplication;
import com.dalvolor.R;
import com.dalvolor.actions.CouponListActionCreator;
import com.dalvolor.base.BaseRecyclerListFragment;
import com.dalvolor.base.baseadapter.BaseAdapterHelper;
import com.dalvolor.entity.Coupon;
import com.dalvolor.retrofit.RetrofitUtil;
import com.dalvolor.stores.CouponListStore;

import rx.Observable;

/**
 * My coupons, and a field to add one by its code; an added coupon shows first.
 */
public class CouponListFragment extends BaseRecyclerListFragment<Coupon, CouponListStore, CouponListActionCreator> {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coupon_list;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // The field is final so the click handler can read it; its text is read at click time, and
        // an empty field sends an empty string.
        final EditText etCode = (EditText) view.findViewById(R.id.coupon_et_code);
        view.findViewById(R.id.coupon_btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionsCreator().addCoupon(etCode.getText().toString());
            }
        });
    }

    @Override
    protected Observable observable(int page, int pageSize) {
        // page and pageSize are unused; only the account token is sent.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("token", MilkApplication.getInstance().accountService().token());
        return RetrofitUtil.getService().getMyCoupon(jsonObject);
    }

    @Override
    protected boolean needLoadMore() {
        // With load-more off, only the first request's rows are ever shown.
        return false;
    }

    @Override
    protected int getListItemLayoutId() {
        return R.layout.list_item_coupon;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, Coupon item) {
        // The money value follows the yuan sign as Java turns it into text, so 10 shows as "¥10".
        helper.setText(R.id.coupon_tv_money, "¥" + item.getMoney());
        helper.setText(R.id.coupon_tv_name, item.getName());
    }
}
