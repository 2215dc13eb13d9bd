/*
 * Lists products matching a search text page by page, posting the text, page size, page number and
 * account token to the product list service. performSearch replaces the text and reloads; until it
 * is called, the default text is searched. Each row adds its product to the cart unless the id is
 * already there, and tapping a row opens its detail screen.
 */
package com.dalvolor.fragment;

import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonObject;
import com.dalvolor.MilkApplication;
import com.dalvolor.R;
import com.dalvolor.actions.MilkListActionCreator;
import com.dalvolor.activity.MilkDetailActivity;
import com.dalvolor.base.BaseActivity;
import com.dalvolor.base.BaseRecyclerListFragment;
import com.dalvolor.base.baseadapter.BaseAdapterHelper;
import com.dalvolor.entity.Milk;
import com.dalvolor.manager.ShippingCarManager;
import com.dalvolor.retrofit.RetrofitUtil;
import com.dalvolor.stores.MilkListStore;
import com.dalvolor.utils.ViewUtil;

import rx.Observable;

public class MilkSearchFragment extends BaseRecyclerListFragment<Milk, MilkListStore, MilkListActionCreator> {
    /**
     * Searched on the first load, before any performSearch call.
     */
    private String searchText = "蒙牛";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    protected Observable observable(int page, int pageSize) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("search", searchText);
        // The page size goes under the key "per", with the page number beside it.
        jsonObject.addProperty("per", pageSize);
        jsonObject.addProperty("page", page);
        String token = MilkApplication.getInstance().accountService().token();
        jsonObject.addProperty("token", token);
        jsonObject.addProperty("city", "");
        return RetrofitUtil.getService().productList(jsonObject);
    }

    @Override
    protected boolean needLoadMore() {
        return true;
    }

    @Override
    protected int getListItemLayoutId() {
        return R.layout.list_item_milk_search_list;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final Milk item) {
        helper.setText(R.id.grid_list_item_milk_list_tv_name, item.getName());
        helper.setText(R.id.grid_list_item_milk_list_tv_price, "¥" + item.getPrice());
        helper.setImageUrl(R.id.grid_list_item_milk_list_image, item.getPic());
        helper.setOnClickListener(R.id.grid_list_item_milk_list_ib_shopcar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ShippingCarManager.instance().isInShopCar(item.getId())) {
                    ShippingCarManager.instance().addShopCarItem(item);
                } else {
                    showToast("该商品已在购物车中.");
                }
            }
        });
    }

    @Override
    protected int dividerHeight() {
        return ViewUtil.dp2px(getContext(), 4);
    }

    @Override
    protected int dividerColor() {
        return getResources().getColor(R.color.card_line);
    }

    public void performSearch(String text) {
        this.searchText = text;
        // observable reads searchText on every page request, so load-more after this keeps using
        // the new text.
        refreshData();
    }

    @Override
    protected void onItemClick(View view, int position) {
        // There is no header here, so the position is used as the store index as it is.
        super.onItemClick(view, position);
        Milk milk = store().getItem(position);
        MilkDetailActivity.showMilkDetail((BaseActivity) getActivity(), milk.getId(), milk.getName());
    }
}
