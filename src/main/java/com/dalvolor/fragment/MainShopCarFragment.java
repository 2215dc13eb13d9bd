/*
 * Shows the logged-in user's cart as one list loaded with the account token, lets the user tick
 * rows or select all, keeps a total of the ticked rows and passes their item ids on to order
 * submission. The ticked rows live only in selectItems, and the row checkboxes, the select-all box
 * and the total are all redrawn from it. Cart changes go through ShippingCarManager. Between
 * onResume and onPause the fragment is registered with it, and each Message it receives redraws
 * the rows and recomputes the total without reloading.
 */
package com.dalvolor.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.dalvolor.MilkApplication;
import com.dalvolor.R;
import com.dalvolor.actions.ShopCarActionCreator;
import com.dalvolor.activity.OrderSubmitActivity;
import com.dalvolor.base.BaseActivity;
import com.dalvolor.base.baseadapter.BaseAdapterHelper;
import com.dalvolor.entity.ShopCarItem;
import com.dalvolor.flux.stores.Store;
import com.dalvolor.manager.ShippingCarManager;
import com.dalvolor.retrofit.RetrofitUtil;
import com.dalvolor.stores.ShopCarStore;
import com.dalvolor.utils.ViewUtil;
import com.squareup.otto.Subscribe;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 购物车
 */

public class MainShopCarFragment extends NeedLoginListFragment<ShopCarItem, ShopCarStore, ShopCarActionCreator> {
    @Bind(R.id.frag_main_shop_car_checkbox)
    CheckBox checkBoxSelectAll;
    @Bind(R.id.frag_main_shop_car_tv_total_price)
    TextView tvTotalPrice;
    /**
     * Ticked rows, matched by ShopCarItem equality in contains and remove; comparing its size with
     * store().list().size() is how the code decides whether every row is ticked.
     */
    private List<ShopCarItem> selectItems = new ArrayList<>();

    /**
     * Both parameters are ignored and the arguments bundle stays empty.
     */
    public static MainShopCarFragment newInstance(String param1, String param2) {
        MainShopCarFragment fragment = new MainShopCarFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        //全选按钮的监听
        checkBoxSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Select-all copies the whole cart and shows the cart's own total instead of
                // summing the rows. Unchecking it while every row is ticked empties the selection
                // and shows zero; unticking one row leaves the others ticked.
                if (isChecked) {
                    selectItems.clear();
                    // The selection is filled from the manager's cart, while the later size checks
                    // use store().list(), so both must hold the same items for the select-all
                    // state to match the rows.
                    selectItems.addAll(ShippingCarManager.instance().getShopCar().getCart());
                    DecimalFormat df = new DecimalFormat("0.00");
                    tvTotalPrice.setText("¥" + df.format(ShippingCarManager.instance().getShopCar().getTotal()));
                } else if (selectItems.size() == store().list().size()) {
                    selectItems.clear();
                    tvTotalPrice.setText("¥0.00");
                }
                // Redrawing makes convert tick or untick each row checkbox from the updated
                // selectItems.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    protected Observable observable(int page, int pageSize) {
        // Only the token is sent; page and pageSize go unused because needLoadMore is false and
        // the whole cart comes back in one request.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("token", MilkApplication.getInstance().accountService().token());
        return RetrofitUtil.getService().shopCar(jsonObject);
    }

    @Override
    protected boolean needLoadMore() {
        return false;
    }

    @Override
    protected int dividerHeight() {
        return ViewUtil.dp2px(getContext(), 4);
    }

    @Override
    protected int dividerColor() {
        return getResources().getColor(R.color.card_line);
    }

    @Override
    protected int getListItemLayoutId() {
        return R.layout.list_item_shop_car;
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_main_shop_car;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final ShopCarItem item) {
        helper.setImageUrl(R.id.list_item_shop_car_imageview, item.getPic());
        helper.setText(R.id.list_item_shop_car_name, item.getName());
        helper.setText(R.id.list_item_shop_car_count, item.getQuantity() + "");
        DecimalFormat df = new DecimalFormat("0.00");
        helper.setText(R.id.list_item_shop_car_price, "¥" + df.format(item.getPrice()));

        // Both branches set the checkbox, so a bound row always shows exactly whether its item is
        // selected and never keeps an earlier state.
        if (selectItems.contains(item)) {
            helper.setChecked(R.id.list_item_shop_car_checkbox, true);
        } else {
            helper.setChecked(R.id.list_item_shop_car_checkbox, false);
        }
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除
                if (v.getId() == R.id.list_item_shop_car_btn_delete) {
                    new AlertDialog.Builder(getActivity()).setMessage("确定删除该商品?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Dropping the item from the selection keeps the deleted product out
                            // of the ticked total and the submitted ids.
                            selectItems.remove(item);
                            ShippingCarManager.instance().removeShopCarItem(item.getItem_id());
                        }
                    }).setNegativeButton("取消", null).show();
                    //增加 item count
                } else if (v.getId() == R.id.act_milk_detail_btn_add) {
                    ShippingCarManager.instance().addShopCarItemCount(item.getItem_id());
                } else if (v.getId() == R.id.act_milk_detail_btn_minus) {
                    // Minus stops at a quantity of 1; removing the last unit has to go through the
                    // delete button.
                    if (item.getQuantity() > 1) {
                        ShippingCarManager.instance().minusShopCarItemCount(item.getItem_id());
                    }
                }
            }
        };
        helper.setOnClickListener(R.id.list_item_shop_car_btn_delete, onClickListener);
        helper.setOnClickListener(R.id.act_milk_detail_btn_add, onClickListener);
        helper.setOnClickListener(R.id.act_milk_detail_btn_minus, onClickListener);

        final CheckBox box = helper.getView(R.id.list_item_shop_car_checkbox);
        // A click listener rather than a checked-change listener, so the setChecked calls made in
        // convert never add or remove items here; only a user tap does.
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = box.isChecked();
                if (isChecked) {
                    selectItems.add(item);
                } else {
                    selectItems.remove(item);
                }

                // setChecked runs the select-all listener whenever the state changes; ticking the
                // last row selects the whole cart.
                if (selectItems.size() == store().list().size()) {
                    checkBoxSelectAll.setChecked(true);
                } else {
                    checkBoxSelectAll.setChecked(false);
                }
                // Runs after the select-all listener, so the text ends up as the sum over the
                // ticked rows, replacing the cart total that the listener may have just shown.
                updateTotalPrice();
            }
        });
    }

    /**
     * Sums price times quantity over selectItems in a float and shows it to two decimals; for
     * example, 12.5 × 2 plus 3.0 × 1 shows ¥28.00, and an empty selection shows ¥0.00.
     */
    private void updateTotalPrice() {
        float total = 0;
        for (ShopCarItem item : selectItems) {
            total += (item.getPrice() * item.getQuantity());
        }
        DecimalFormat df = new DecimalFormat("0.00");
        tvTotalPrice.setText("¥" + df.format(total));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both the fragment and its action creator receive the manager's events only while
        // resumed; refreshData then reloads the cart each time the fragment comes back.
        ShippingCarManager.instance().register(this);
        ShippingCarManager.instance().register(actionsCreator());
        refreshData();
    }

    @Override
    protected void updateView(Store.StoreChangeEvent change) {
        super.updateView(change);
        // An empty cart unchecks select-all, so it is not shown as fully selected.
        if (store().list().size() == 0) {
            checkBoxSelectAll.setChecked(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ShippingCarManager.instance().unregister(this);
        ShippingCarManager.instance().unregister(actionsCreator());
    }

    @Subscribe
    public void onEvent(ShippingCarManager.Message message) {
        //这里不用刷新全部，只用更新状态
        notifyDataSetChanged();
        updateTotalPrice();
    }

    @OnClick(R.id.frag_main_shop_car_btn_submit)
    public void submit(View view) {
        // With nothing ticked, a toast is shown and no order screen opens.
        if (selectItems.size() == 0) {
            showToast("请选择结算商品.");
            return;
        }
        // Ids are passed in the order the rows were ticked.
        int itemIds[] = new int[selectItems.size()];
        for (int i = 0; i < selectItems.size(); i++) {
            itemIds[i] = selectItems.get(i).getItem_id();
        }
        OrderSubmitActivity.showOrderSubmitActivity((BaseActivity) getActivity(), itemIds);
        // After handing off, the selection is emptied; unchecking select-all then finds 0 ticked
        // against a non-empty list and clears nothing more, and the total reads ¥0.00.
        selectItems.clear();
        checkBoxSelectAll.setChecked(false);
        updateTotalPrice();
    }

}
