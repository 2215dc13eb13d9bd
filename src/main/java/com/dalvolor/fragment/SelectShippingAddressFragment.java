/*
 * A shipping address list on BaseRecyclerListFragment, loaded with the account token in one
 * request. convert draws each row: the default marker, the highlight of the picked row and a
 * delete button. onItemClick picks a row or opens it for editing, depending on the isManage query
 * parameter. updateView reloads on event code 111. onRightBtnClick sends the picked address back
 * to the calling screen as the activity result.
 */
package com.dalvolor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.dalvolor.MilkApplication;
import com.dalvolor.R;
import com.dalvolor.actions.ShippingAddressActionCreator;
import com.dalvolor.activity.AddShippingAddress;
import com.dalvolor.activity.TempletActivity;
import com.dalvolor.base.BaseActivity;
import com.dalvolor.base.BaseRecyclerListFragment;
import com.dalvolor.base.baseadapter.BaseAdapterHelper;
import com.dalvolor.entity.ShippingAddress;
import com.dalvolor.flux.stores.Store;
import com.dalvolor.retrofit.RetrofitUtil;
import com.dalvolor.stores.ShippingAddressStore;

import rx.Observable;

/**
 * My addresses, the default one marked. In select mode a tapped row is picked and the title's
 * button returns it; with isManage a tapped row opens its edit screen. The list reloads whenever
 * the screen comes back and after a delete.
 */
public class SelectShippingAddressFragment extends BaseRecyclerListFragment<ShippingAddress, ShippingAddressStore, ShippingAddressActionCreator> {
    /**
     * Held by reference; convert compares rows with it by identity, not by id.
     */
    private ShippingAddress selected;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_shipping_address;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        view.findViewById(R.id.address_btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing null opens the screen in add mode, with no address to edit.
                AddShippingAddress.addOrEditShippingAddress((BaseActivity) getActivity(), null);
            }
        });
    }

    @Override
    public void initData() {
        // The list loads in onResume.
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the screen shows, including its first show.
        refreshData();
    }

    @Override
    protected Observable observable(int page, int pageSize) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("token", MilkApplication.getInstance().accountService().token());
        // page and pageSize are unused, as with needLoadMore returning false.
        return RetrofitUtil.getService().getShopAddressList(jsonObject);
    }

    @Override
    protected boolean needLoadMore() {
        return false;
    }

    @Override
    protected int getListItemLayoutId() {
        return R.layout.list_item_shipping_address;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final ShippingAddress item) {
        helper.setText(R.id.address_tv_name_phone, item.getName() + "  " + item.getMobile());
        helper.setText(R.id.address_tv_address, item.getRegion() + item.getAddress());
        // An address is marked default when its id equals the id the store holds.
        helper.getView(R.id.address_tv_default).setVisibility(item.getId() == store().getDefault_id() ? View.VISIBLE : View.GONE);
        // Background colour is reset on every bind, so a reused row view does not keep an old
        // highlight.
        helper.itemView.setBackgroundResource(item == selected ? R.color.card_line : R.color.white);
        helper.setOnClickListener(R.id.address_btn_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes by id; the list refreshes only when the store later emits code 111.
                actionsCreator().deleteAddress(item.getId());
            }
        });
    }

    @Override
    protected void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        // The position is a row position, and the store shifts it by one when a header row is set.
        ShippingAddress item = store().getItem(position);
        // An absent or empty isManage parameter means select mode.
        if (TextUtils.isEmpty(((TempletActivity) getActivity()).getQueryParameter("isManage"))) {
            selected = item;
            // Redraws every row so the old pick loses its highlight and the new one gains it.
            notifyDataSetChanged();
        } else {
            AddShippingAddress.addOrEditShippingAddress((BaseActivity) getActivity(), item);
        }
    }

    @Override
    protected void updateView(Store.StoreChangeEvent event) {
        super.updateView(event);
        // Every other event gets only the base class handling.
        if (event.code == 111) {
            refreshData();
        }
    }

    /**
     * Returns the picked address to the caller: id, name, phone, address and all of it as json.
     */
    public void onRightBtnClick() {
        // Without a pick, the screen shows a toast and stays open.
        if (selected == null) {
            showToast("请选择收货地址.");
            return;
        }
        // Region and address are joined with no separator.
        String address = selected.getRegion() + selected.getAddress();
        JSONObject json = new JSONObject();
        json.put("id", selected.getId());
        json.put("name", selected.getName());
        json.put("phone", selected.getMobile());
        json.put("address", address);
        Intent data = new Intent();
        data.putExtra("id", selected.getId());
        data.putExtra("name", selected.getName());
        data.putExtra("phone", selected.getMobile());
        data.putExtra("address", address);
        // The same fields also go in as one JSON string, for callers that want them together.
        data.putExtra("json", json.toJSONString());
        // The result is set before finish, so the caller receives it.
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }
}
