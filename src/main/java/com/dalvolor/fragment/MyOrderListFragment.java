/*
 * Lists the user's orders of one type page by page, sending the type as its own argument and the
 * token, page and page size in the JSON body. Each row shows the creation time, final cost, item
 * count, a button background chosen by status and a strip of thumbnails for the order's items.
 * Tapping a row opens that order's detail screen by id.
 */
package com.dalvolor.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.dalvolor.MilkApplication;
import com.dalvolor.R;
import com.dalvolor.actions.MyOrderListActionCreator;
import com.dalvolor.activity.OrderDetailActivity;
import com.dalvolor.base.BaseActivity;
import com.dalvolor.base.BaseRecyclerListFragment;
import com.dalvolor.base.baseadapter.BaseAdapterHelper;
import com.dalvolor.entity.MyOrder;
import com.dalvolor.flux.stores.BaseRecyclerListStore;
import com.dalvolor.retrofit.RetrofitUtil;
import com.dalvolor.utils.ImageUtils;
import com.dalvolor.utils.ViewUtil;

import rx.Observable;

public class MyOrderListFragment extends BaseRecyclerListFragment<MyOrder, BaseRecyclerListStore<MyOrder>,
        MyOrderListActionCreator> {
    private String type;

    /**
     * The type goes into the arguments bundle and is read back in onCreate, before observable uses
     * it.
     */
    public static MyOrderListFragment instance(String type) {
        MyOrderListFragment fragment = new MyOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
    }


    @Override
    protected Observable observable(int page, int pageSize) {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("token", MilkApplication.getInstance().accountService().token());
        jsonObject.addProperty("page", page);
        jsonObject.addProperty("per", pageSize);

        // The type picks the kind of orders, and paging comes from the body's page and per values.
        return RetrofitUtil.getService().getOrders(type, jsonObject);
    }

    @Override
    protected int getListItemLayoutId() {
        return R.layout.list_item_my_order;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, MyOrder item) {
        helper.setText(R.id.list_item_my_order_tv_time, item.getCreated());
        helper.setText(R.id.list_item_my_order_tv_price, "¥" + item.getFinal_cost());
        helper.setText(R.id.list_item_my_order_tv_count, "共" + item.getCount() + "件");

        // Statuses not listed leave the button background as it is; completed and canceled share
        // the buy-again background.
        switch (item.getStatus()) {
            case "confirmed":
                helper.setBackgroundRes(R.id.list_item_my_order_btn, R.drawable.btn_querenzhifu);
                break;
            case "paid":
                helper.setBackgroundRes(R.id.list_item_my_order_btn, R.drawable.btn_waitfahuo);
                break;
            case "shipped":
                helper.setBackgroundRes(R.id.list_item_my_order_btn, R.drawable.btn_peisongzhong_pre);
                break;
            case "completed":
                helper.setBackgroundRes(R.id.list_item_my_order_btn, R.drawable.btn_buyagain);
                break;
            case "canceled":
                helper.setBackgroundRes(R.id.list_item_my_order_btn, R.drawable.btn_buyagain);
                break;
        }

        LinearLayout linearLayout = helper.getView(R.id.list_item_my_order_linearlayout);
        // Clearing first stops thumbnails from earlier binds of this row from piling up.
        linearLayout.removeAllViews();
        // Each thumbnail is an 80dp center-cropped square with a 10dp left margin, one for each
        // item in the order.
        int w = ViewUtil.dp2px(getActivity(), 80);
        for (MyOrder.Item o : item.getItems()) {
            ImageView iv = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            params.leftMargin = ViewUtil.dp2px(getActivity(), 10);
            ImageUtils.loadImage(o.getPic(), iv);
            linearLayout.addView(iv, params);
        }
    }

    @Override
    protected void onItemClick(View view, int position) {
        super.onItemClick(view, position);

        // Opens the detail screen using the id of the order at the tapped position.
        OrderDetailActivity.showMyOrderDetail((BaseActivity) getActivity(), store().getItem(position).getId());
    }
}
