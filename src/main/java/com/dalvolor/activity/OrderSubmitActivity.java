/*
 * Shows the order confirmation screen. It asks the server to turn the cart items passed in the
 * "data" query parameter into an order, then fills the product list, address, prices and coupon
 * from the returned "order" object and shows the pay rows the server reports active. The address
 * and delivery type are picked on other screens and come back through onActivityResult, while
 * payment is chosen with three mutually exclusive checkboxes. submit checks these choices and
 * hands the request to the action creator. updateView handles the store event with code 1 by
 * closing the screen, first opening the order detail unless cash on delivery was chosen.
 */
package com.dalvolor.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dalvolor.MilkApplication;
import com.dalvolor.R;
import com.dalvolor.actions.OrderSubmitActionCreator;
import com.dalvolor.base.BaseActivity;
import com.dalvolor.entity.PayType;
import com.dalvolor.entity.ShopCarItem;
import com.dalvolor.flux.stores.Store;
import com.dalvolor.manager.ShippingCarManager;
import com.dalvolor.retrofit.RetrofitUtil;
import com.dalvolor.stores.OrderSubmitStore;
import com.dalvolor.utils.ImageUtils;
import com.dalvolor.utils.ViewUtil;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Loads a JSONObject through OrderSubmitStore and OrderSubmitActionCreator; createRequest provides
 * the load, and bindView and updateView render its outcome.
 */
public class OrderSubmitActivity extends BaseLoadDataActivity<JSONObject, OrderSubmitStore, OrderSubmitActionCreator> {

    /**
     * Request codes that let onActivityResult tell a delivery-type result from an address result.
     */
    public static final int REQUEST_DELIVER = 0;
    public static final int REQUEST_ADDRESS = 1;
    @Bind(R.id.act_order_submit_product_linear)
    LinearLayout linProducts;
    @Bind(R.id.act_order_submit_product_tv_name_phone)
    TextView tvNameAndPhone;
    @Bind(R.id.act_order_submit_product_tv_address)
    TextView tvAddress;
    @Bind(R.id.act_order_submit_product_tv_final_price)
    TextView tvPriceFinal;
    @Bind(R.id.act_order_submit_product_tv_product_price)
    TextView tvPriceProduct;
    @Bind(R.id.act_order_submit_product_tv_yunfei)
    TextView tvPriceYunfei;
    @Bind(R.id.act_order_submit_product_tv_youhui)
    TextView tvPriceYouhui;
    @Bind(R.id.act_order_submit_product_tv_price_coupon)
    TextView tvPriceCoupon;
    @Bind(R.id.act_order_submit_product_cb_1)
    CheckBox cbWechat;
    @Bind(R.id.act_order_submit_product_cb_2)
    CheckBox cbAlipay;
    @Bind(R.id.act_order_submit_product_tv_price)
    TextView tvPrice;
    @Bind(R.id.act_order_submit_product_tv_price_1)
    TextView tvPrice1;
    @Bind(R.id.relativeLayout6)
    RelativeLayout rl_wx_pay;//微信
    @Bind(R.id.relativeLayout14)
    RelativeLayout rl_alipay;
    @Bind(R.id.relativeLayout11)
    RelativeLayout rl_deliver_pay;
    @Bind(R.id.act_order_submit_product_cb_12)
    CheckBox cbCashOnDelivery;
    @Bind(R.id.textView28)
    TextView tv_deliver_type;
    @Bind({R.id.relativeLayout5})
    RelativeLayout rl_deliver_type;
    /**
     * Zero means no delivery type has been chosen; submit refuses to send while it is still 0.
     */
    private int deliverTypeId = 0;
    /**
     * Replaced in bindView by the order's address id and later by a picked address; 0 means no
     * address, and submit stops on it.
     */
    private int addressId = 1;
    /**
     * Stays empty until an address is picked; updateView then uses the order's own address
     * instead.
     */
    private String addressJson = "";

    @Override
    public void initView() {
        super.initView();
        setTitle("订单确认");
        // The checkbox fields are used right after this, so they must refer to the screen's views
        // by this point.
        setView(R.layout.activity_order_submit);

        cbWechat.setOnCheckedChangeListener(checkedChangeListener);
        cbAlipay.setOnCheckedChangeListener(checkedChangeListener);
        cbCashOnDelivery.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * Checking one box unchecks the other two; unchecking does nothing, so no box may be checked.
     * For example, checking cbAlipay calls setChecked(false) on the other two, whose callbacks
     * arrive with isChecked false, match no branch and so stop the chain.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView == cbWechat && isChecked) {
                cbAlipay.setChecked(!cbWechat.isChecked());
                cbCashOnDelivery.setChecked(!cbWechat.isChecked());
            } else if (buttonView == cbAlipay && isChecked) {
                cbWechat.setChecked(!cbAlipay.isChecked());
                cbCashOnDelivery.setChecked(!cbAlipay.isChecked());
            } else if (buttonView == cbCashOnDelivery && isChecked) {
                cbWechat.setChecked(!cbCashOnDelivery.isChecked());
                cbAlipay.setChecked(!cbCashOnDelivery.isChecked());
            }
        }
    };

    /**
     * Appends one row per cart item to whatever linProducts already holds, each with a shared 1dp
     * bottom margin; an item priced 12.5 with quantity 2 shows "¥12.5" and "×2".
     */
    private void bindProductList(List<ShopCarItem> selectItems) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = ViewUtil.dp2px(this, 1);
        for (ShopCarItem item : selectItems) {
            View itemView = inflateView(R.layout.list_item_order_submit_product);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.list_item_shop_car_imageview);
            TextView tvName = (TextView) itemView.findViewById(R.id.list_item_shop_car_name);
            TextView tvPrice = (TextView) itemView.findViewById(R.id.list_item_shop_car_price);
            TextView tvCount = (TextView) itemView.findViewById(R.id.list_item_shop_car_count);
            ImageUtils.loadImage(item.getPic(), imageView);
            tvName.setText(item.getName());
            tvPrice.setText("\u00A5" + item.getPrice());
            tvCount.setText("\u00D7" + item.getQuantity());

            linProducts.addView(itemView, params);
        }
    }

    /**
     * Reads the name, phone and address keys of a server address object into the consignee and
     * shipping-address labels.
     */
    private void bindAddress(JSONObject address) {
        tvNameAndPhone.setText("收货人:" + address.getString("name") + "    " + address.getString("phone"));
        tvAddress.setText("收货地址:" + address.getString("address"));
    }


    @Override
    protected void bindView(JSONObject jsonObject) {
        // Starts from the server's address id so that submit has a valid address even if the user
        // never opens the picker.
        addressId = store().getData().getJSONObject("order").getJSONObject("address").getInteger("id");
        // Asynchronous; rows are shown only for active types. On an error each pay row keeps the
        // visibility set in the layout, and the error is shown.
        RetrofitUtil.getService().getPayType().compose(RetrofitUtil.transformer).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showToast(e.getMessage());
            }

            @Override
            public void onNext(JSONObject jsonObject) {
                // The pay types come in the response's "info" array, which is re-parsed into
                // PayType objects.
                List<PayType> payTypes = JSON.parseArray(jsonObject.getJSONArray("info").toJSONString(), PayType.class);

                for (PayType payType : payTypes) {

                    // Rows are only ever made visible here, never hidden, and aliases other than
                    // these three are ignored.
                    switch (payType.getAlias()) {
                        case "alipay":
                            if(payType.isActive()){

                                rl_alipay.setVisibility(View.VISIBLE);
                            }
                            break;
                        case "wechat":
                            if(payType.isActive()){

                                rl_wx_pay.setVisibility(View.VISIBLE);
                            }
                            break;
                        case "cash_on_delivery":
                            if(payType.isActive()){

                                rl_deliver_pay.setVisibility(View.VISIBLE);

                        }
                            break;
                    }

                }
            }
        });
        JSONObject object = jsonObject.getJSONObject("order");

        // The order's "items" array fills the product rows.
        List<ShopCarItem> selectItems = JSON.parseArray(object.getJSONArray("items").toJSONString(), ShopCarItem.class);
        bindProductList(selectItems);

        JSONObject address = object.getJSONObject("address");
        bindAddress(address);

        // Prices are concatenated as doubles, so a total_cost of 25 prints as "¥25.0".
        tvPriceProduct.setText("¥" + object.getDouble("total_cost"));
        tvPriceFinal.setText("¥" + object.getDouble("final_cost"));
        double yunfei = object.getDouble("ship_cost");
        // A ship_cost of 0 shows the free-shipping text; 8.5 shows "¥8.5".
        tvPriceYunfei.setText(yunfei == 0 ? "免运费" : ("¥" + yunfei));


        // Only the first coupon is used: money 5.0 shows "-¥5.0" on the coupon line and "¥5.0" as
        // the discount. With no coupon the line reads "no coupon available" and the discount reads
        // ¥0.00.
        JSONArray coupons = object.getJSONArray("coupon");
        if (coupons != null && coupons.size() > 0) {
            JSONObject coupon = coupons.getJSONObject(0);
            tvPriceCoupon.setText("-\u00A5" + coupon.getDouble("money"));
            tvPriceYouhui.setText("\u00A5" + coupon.getDouble("money"));
        } else {
            tvPriceCoupon.setText("无可用优惠券");
            tvPriceYouhui.setText("\u00A50.00");
        }

        tvPrice.setText("\u00A5" + object.getDouble("final_cost"));
        // The summary repeats final_cost and either the free-shipping text or, for a ship cost of
        // 8.5, "含¥8.5运费" (includes shipping).
        tvPrice1.setText(yunfei == 0 ? "免运费" : "含\u00A5" + yunfei + "运费");
    }

    /**
     * Sends the token, cart id, method "cart_to_order" and the selected items. The "data"
     * parameter must hold a JSON array such as "[3,7]", as showOrderSubmitActivity writes it;
     * otherwise getAsJsonArray throws.
     */
    @Override
    protected Observable<JSONObject> createRequest() {
        JsonObject object = new JsonObject();
        object.addProperty("token", MilkApplication.getInstance().accountService().token());
        object.addProperty("cart_id", ShippingCarManager.instance().getShopCar().getCart_id());
        object.addProperty("method", "cart_to_order");
        JsonArray array = new JsonParser().parse(getQueryParameter("data")).getAsJsonArray();
        object.add("select_items", array);

        return RetrofitUtil.getService().carToOrder(object)
                .compose(RetrofitUtil.transformer);
    }

    @OnClick({R.id.act_order_submit_select_shipping_address})
    public void selectShippingAddress(View v) {
        // The result comes back in onActivityResult under REQUEST_ADDRESS.
        startActivityForResult("milk://select_shipping_address", REQUEST_ADDRESS);
    }

    @OnClick({R.id.act_order_submit_select_coupon})
    public void selectCoupon(View v) {
        // Started without a request code, so no coupon choice comes back; submit always uses the
        // order's first coupon.
        startActivity("milk://coupon_list");
    }

    @OnClick({R.id.relativeLayout5})
    public void chooseDeliveryType(View v) {
        startActivityForResult("milk://delivery", REQUEST_DELIVER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so backing out of a picker keeps the earlier choice. A result
        // without "id" sets that id to 0, which submit then rejects.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_DELIVER) {
                tv_deliver_type.setText(data.getStringExtra("name"));
                deliverTypeId = data.getIntExtra("id", 0);
            } else if (requestCode == REQUEST_ADDRESS) {
                addressId = data.getIntExtra("id", 0);
                tvAddress.setText("收件地址: " + data.getStringExtra("address"));
                tvNameAndPhone.setText("收件人: " + data.getStringExtra("name") + " " + data.getStringExtra("phone"));
                // Kept as raw JSON so that updateView can attach the picked address to the order
                // detail.
                addressJson = data.getStringExtra("json");
            }

        }
    }

    @OnClick(R.id.act_order_submit_product_btn_submit)
    public void submit(View v) {
        JsonObject object = new JsonObject();
        object.addProperty("token", MilkApplication.getInstance().accountService().token());
        object.addProperty("client", "android");
        object.addProperty("cart_id", ShippingCarManager.instance().getShopCar().getCart_id());

        JsonArray array = new JsonParser().parse(getQueryParameter("data")).getAsJsonArray();
        object.add("select_items", array);

        object.addProperty("address_id", addressId);

        String payType = "";
        if (cbWechat.isChecked()) {
            payType = "wechat";
        } else if (cbAlipay.isChecked()) {
            payType = "alipay";
        } else if (cbCashOnDelivery.isChecked()) {
            payType = "cash_on_delivery";
        }

        if (addressId == 0) {
            showToast("请选择收货地址.");
            return;
        }
        if (deliverTypeId == 0) {
            showToast("请选择配送方式.");
            return;
        }

        if (TextUtils.isEmpty(payType)) {
            showToast("请选择支付方式.");
            return;
        }
        object.addProperty("pay_type", payType);
        object.addProperty("delivery_type_id", deliverTypeId);

        // The coupon id comes from the first coupon of the loaded order, matching what bindView
        // displayed; 0 is sent when there is none.
        JSONArray coupons = store().getData().getJSONObject("order").getJSONArray("coupon");
        int coupon_id = 0;
        if (coupons != null && coupons.size() > 0) {
            JSONObject coupon = coupons.getJSONObject(0);
            coupon_id = coupon.getInteger("id");
        }
        object.addProperty("coupon_id", coupon_id);

        // The wait dialog stays up until updateView receives the code-1 event.
        showWaitDialog("正在提交订单,请稍后...");
        actionsCreator().submitConfirmOrder(object);
    }

    @Override
    protected void updateView(Store.StoreChangeEvent event) {
        super.updateView(event);
        if (event.code == 1) {
            hideWaitDialog();
            if (event.error) {
                showToast(event.message);
            } else {
                if (cbCashOnDelivery.isChecked()) {
                    finish();
                } else {
                    // store().order is changed in place by adding the address before it goes to
                    // OrderDetailActivity.
                    JSONObject object = this.store().order;
                    JSONObject address;
                    // addressJson stays empty until an address has been picked
                    if(TextUtils.isEmpty(addressJson))
                    {
                        address = store().getData().getJSONObject("order").getJSONObject("address");
                    }else
                    {
                        address = JSON.parseObject(addressJson);
                    }

                    object.put("address", address);
                    OrderDetailActivity.showMyOrderDetail(this, object);
                    finish();
                }


            }

        }
    }

    public static void showOrderSubmitActivity(BaseActivity activity, int[] selectItems) {

        activity.startActivity("milk://ordersubmit?data=" + JSON.toJSONString(selectItems));
    }
}
