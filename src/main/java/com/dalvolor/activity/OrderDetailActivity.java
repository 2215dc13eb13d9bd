/*
 * Shows one order (status, recipient, prices, payment method, time and number, product rows) and
 * drives the actions on it: pay, buy again and cancel. The order arrives either inline in the
 * "order" query parameter or, when "load" is true, from the server by the "id" parameter. bindView
 * stores it in myOrder, and every later request takes the order id from there. The submit button's
 * label, set from the status in bindView, chooses what onClick does. Alipay results return through
 * handler, while Integer events posted on the static bus trigger a server check of the payment.
 */
package com.dalvolor.activity;

import android.Manifest;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.dalvolor.MilkApplication;
import com.dalvolor.R;
import com.dalvolor.base.BaseActivity;
import com.dalvolor.entity.MyOrder;
import com.dalvolor.entity.Result;
import com.dalvolor.flux.actions.BaseLoadDataActionCreator;
import com.dalvolor.flux.stores.BaseLoadDataStore;
import com.dalvolor.manager.ShippingCarManager;
import com.dalvolor.retrofit.RetrofitUtil;
import com.dalvolor.utils.ImageUtils;
import com.dalvolor.utils.PayResult;
import com.dalvolor.utils.ViewUtil;
import com.dalvolor.wxapi.Constants;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Description:订单详情
 */

public class OrderDetailActivity extends BaseLoadDataActivity<JSONObject, BaseLoadDataStore<JSONObject>, BaseLoadDataActionCreator<JSONObject>> {
    /**
     * The bus is shared by every instance. Each activity registers in onCreate and unregisters in
     * onDestroy, so code elsewhere can post to OrderDetailActivity.bus.
     */
    public static Bus bus = new Bus();
    @Bind(R.id.act_order_detail_tv_status)
    TextView tvStatus;
    @Bind(R.id.act_order_detail_tv_name_phone)
    TextView tvNamePhone;
    @Bind(R.id.act_order_detail_tv_address)
    TextView tvAddress;
    @Bind(R.id.act_order_detail_tv_price)
    TextView tvPrice;
    @Bind(R.id.act_order_detail_tv_ship_price)
    TextView tvShipPrice;
    @Bind(R.id.act_order_detail_tv_payment)
    TextView tvPayment;
    @Bind(R.id.act_order_detail_tv_time_num)
    TextView tvTimeNum;
    @Bind(R.id.act_order_detail_product_linear)
    LinearLayout linearLayout;
    @Bind(R.id.act_order_detail_btn_submit)
    Button btn_submit;
    /**
     * This stays null until bindView runs, so createRequest falls back to the "id" query parameter
     * on the first load.
     */
    private MyOrder myOrder;
    private MyOrder.Address address;
    /**
     * This holds the Alipay order string between the server reply and the permission grant that
     * starts the payment.
     */
    private String finalOrderInfo;
    /**
     * The handler is created with the activity on the main thread, so the toasts run there even
     * though the pay thread sends the message. For example, a status of "9000" parsed to 9000
     * shows the success toast. Any code without a branch shows nothing.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            int resultCode = msg.what;
            if (resultCode == 9000) {
                showToast("订单支付成功.");
            } else if (resultCode == 8000) {
                showToast("正在处理中.");
            } else if (resultCode == 4000) {
                showToast("订单支付失败.");
            } else if (resultCode == 6001) {
                showToast("用户中途取消.");
            } else if (resultCode == 6002) {
                showToast("网络连接出错.");
            }
        }
    };

    @Override
    public void initView() {
        super.initView();
        setTitle("订单详情");
        setRightBtnTxt("取消订单");
        setView(R.layout.activity_order_detail);
        // When autoLoad is false, the inline order JSON is bound at once. Otherwise nothing is
        // bound here, and createRequest supplies the request for the load.
        if (!autoLoad()) {
            // The parsed object must wrap the order under an "order" key, because bindView reads
            // t.getJSONObject("order").
            bindView(JSON.parseObject(getQueryParameter("order")));
        }
    }

    @Override
    protected void bindView(JSONObject t) {
        // The nested order is turned back into JSON text so that fastjson can map it onto MyOrder.
        myOrder = JSON.parseObject(t.getJSONObject("order").toJSONString(), MyOrder.class);
        // A null status becomes "" so the switch cannot throw. An empty or unknown status leaves
        // the button label as the layout set it.
        switch (myOrder.getStatus() == null ? "" : myOrder.getStatus()) {
            case "confirmed":
                btn_submit.setText("去支付");
                break;
            case "paid":
                btn_submit.setText("待发货");
                break;
            case "shipped":
                btn_submit.setText("配送中");
                break;
            // Both completed and canceled orders get the same buy-again label. onClick matches on
            // that text.
            case "completed":
                btn_submit.setText("再次购买");
                break;
            case "canceled":
                btn_submit.setText("再次购买");
                break;
        }

        // The address sits inside the order object, not at the top level of t.
        address = JSON.parseObject(t.getJSONObject("order").getJSONObject("address").toJSONString(), MyOrder.Address.class);
        tvNamePhone.setText(address.getName() + "  " + address.getPhone());
        tvAddress.setText(address.getAddress());

        // The pattern always gives two decimals. For example, 12.5 becomes "12.50" and 3 becomes
        // "3.00".
        DecimalFormat d = new DecimalFormat("0.00");
        tvPrice.setText("¥" + d.format(myOrder.getFinal_cost()));
        tvShipPrice.setText("¥" + d.format(myOrder.getShip_cost()));
        // Any pay type other than "wechat" is shown as Alipay. getPay_type must be non-null here.
        tvPayment.setText(myOrder.getPay_type().equals("wechat") ? "微信支付" : "支付宝支付");
        tvTimeNum.setText(myOrder.getCreated() + "下单\n订单号:" + myOrder.getNumber());
        // Only "confirmed" gets the order-info heading. Every other status, including null, shows
        // the completed heading.
        tvStatus.setText(myOrder.getStatus() != null && myOrder.getStatus().equals("confirmed") ? "订单信息" : "订单完成");

        //加载产品条目
        bindProductList(myOrder.getItems());

    }

    /**
     * 加载产品信息
     *
     * @param selectItems 产品信息
     */
    private void bindProductList(List<MyOrder.Item> selectItems) {
        // One LayoutParams is shared by all rows. Its 1dp bottom margin leaves a thin gap between
        // products.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = ViewUtil.dp2px(this, 1.0F);

        // The rows of an earlier bind are dropped first, so a reload shows each product once.
        linearLayout.removeAllViews();
        // One row is inflated per item, in list order. The list must be non-null.
        for (MyOrder.Item item : selectItems) {
            View vgProductItem = inflateView(R.layout.list_item_order_submit_product);
            ImageView imageViewProduct = (ImageView) vgProductItem.findViewById(R.id.list_item_shop_car_imageview);
            TextView tvProductName = (TextView) vgProductItem.findViewById(R.id.list_item_shop_car_name);
            TextView tvProductPrice = (TextView) vgProductItem.findViewById(R.id.list_item_shop_car_price);
            TextView tvProductCount = (TextView) vgProductItem.findViewById(R.id.list_item_shop_car_count);

            ImageUtils.loadImage(item.getPic(), imageViewProduct);
            tvProductName.setText(item.getName());
            DecimalFormat d = new DecimalFormat("0.00");
            tvProductPrice.setText("¥" + d.format(item.getPrice()));
            tvProductCount.setText("×" + item.getQuantity());

            linearLayout.addView(vgProductItem, layoutParams);
        }
    }

    /**
     * "true" in any letter case gives true. A missing parameter gives parseBoolean(null), which is
     * false.
     */
    @Override
    protected boolean autoLoad() {
        return Boolean.parseBoolean(getQueryParameter("load"));
    }

    @Override
    protected Observable<JSONObject> createRequest() {
        // The request body carries the account token and the order id.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("token", MilkApplication.getInstance().accountService().token());
        // On the first load myOrder is null, so the id comes from the "id" parameter as an int.
        // After a bind, as in loadAgain, the stored order's id is used.
        jsonObject.addProperty("order_id", myOrder == null ? Integer.parseInt(getQueryParameter("id")) : myOrder.getId());

        // The transformer turns the Result-wrapped stream into a stream of the inner JSONObject.
        Observable.Transformer<Result<JSONObject>, JSONObject> transformer = RetrofitUtil.applySchedulers();

        return RetrofitUtil.getService().getMyOrder(jsonObject).compose(transformer);
    }

    @OnClick(R.id.act_order_detail_btn_submit)
    @Override
    public void onClick(View v) {
        // The action is chosen by the button's current text, which bindView derived from the
        // status.
        super.onClick(v);
        //待发货和配送中时不做处理
        if (btn_submit.getText().toString().equals("待发货") || btn_submit.getText().toString().equals("配送中")) {

        }
        //当是再次购买的时候加入购物车
        else if (btn_submit.getText().toString().equals("再次购买")) {
            // Buy again sends the order id so the server can add the same items to the cart.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("token", MilkApplication.getInstance().accountService().token());
            jsonObject.addProperty("order_id", myOrder.getId());
            // On success the screen closes after the toast.
            RetrofitUtil.getService().buyAgain(jsonObject)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Result>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            showToast("添加失败.");
                        }

                        @Override
                        public void onNext(Result result) {
                            // Type 1 means success. The cart is reloaded before the screen closes
                            // so it reflects the added items.
                            if (result.getType() == 1) {
                                ShippingCarManager.instance().loadShopCar();
                                showToast("已添加到购物车.");
                                finish();
                            } else {
                                showToast("添加失败.");
                            }
                        }
                    });
        }
        //待支付的订单发起支付
        else if (v.getId() == R.id.act_order_detail_btn_submit) {
            // Only confirmed orders can be paid. Anything else gets the canceled toast.
            if (myOrder.getStatus() == null || !myOrder.getStatus().equals("confirmed")) {
                showToast("订单已取消.");
                return;
            }
            // A pay type other than these two cases does nothing.
            switch (myOrder.getPay_type()) {
                case "wechat":
                    // The app id is registered before the install and API checks and before
                    // sendReq.
                    final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
                    msgApi.registerApp(Constants.APP_ID);
                    // Either failed check shows a toast and sends no payment request.
                    if (!msgApi.isWXAppInstalled()) {
                        showToast("没有安装微信");
                        return;
                    }
                    if (!msgApi.isWXAppSupportAPI()) {
                        showToast("当前版本不支持支付功能");
                        return;
                    }
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("token", MilkApplication.getInstance().accountService().token());
                    jsonObject.addProperty("order_id", myOrder.getId());
                    // The wait dialog is hidden in both onNext and onError.
                    showWaitDialog("正在加载...");
                    RetrofitUtil.getService().weChatPay(jsonObject).compose(RetrofitUtil.transformer)
                            .subscribe(new Subscriber<JSONObject>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    hideWaitDialog();
                                    showToast(e.getMessage());
                                    e.printStackTrace();
                                }

                                @Override
                                public void onNext(JSONObject jsonObject) {
                                    hideWaitDialog();
                                    // Each PayReq field is copied from the server's "params"
                                    // object. The outcome comes back later rather than from
                                    // sendReq.
                                    JSONObject params = jsonObject.getJSONObject("params");

                                    PayReq request = new PayReq();
                                    request.appId = params.getString("appid");
                                    request.partnerId = params.getString("partnerid");
                                    request.prepayId = params.getString("prepay_id");
                                    request.nonceStr = params.getString("nonce_str");
                                    request.timeStamp = params.getString("timestamp");
                                    request.packageValue = params.getString("package");
                                    request.sign = params.getString("sign");
                                    request.extData = "app data";
                                    msgApi.sendReq(request);
                                }
                            });
                    break;
                case "alipay":
                    JsonObject jsonObject1 = new JsonObject();
                    jsonObject1.addProperty("token", MilkApplication.getInstance().accountService().token());
                    jsonObject1.addProperty("order_id", myOrder.getId());
                    showWaitDialog("正在加载...");
                    RetrofitUtil.getService().alipay(jsonObject1).compose(RetrofitUtil.transformer)
                            .subscribe(new Subscriber<JSONObject>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    hideWaitDialog();
                                    showToast(e.getMessage());
                                    e.printStackTrace();
                                }

                                @Override
                                public void onNext(JSONObject jsonObject) {
                                    hideWaitDialog();
                                    // The order string is kept in a field because the payment
                                    // continues only after the phone-state permission is granted,
                                    // in allPermissionsAllow.
                                    String orderInfo = jsonObject.getString("order_str");
                                    finalOrderInfo = orderInfo;
                                    requestPermissions(0, new String[]{Manifest.permission.READ_PHONE_STATE});
                                }
                            });
                    break;
            }
        }
    }

    @Override
    protected void allPermissionsAllow(int requestCode) {
        super.allPermissionsAllow(requestCode);
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(OrderDetailActivity.this);
                String result = alipay.pay(finalOrderInfo, false);
                PayResult payResult = new PayResult(result);
                /**
                 * 返回码为9000表示支付成功
                 */
                handler.sendEmptyMessage(Integer.parseInt(payResult.getResultStatus()));
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    protected void permissionDeny(int requestCode) {
        super.permissionDeny(requestCode);
        showToast("获取权限失败.");
    }

    @Override
    protected void onTitleRightBtnClick(View v) {
        JsonObject jsonObject = new JsonObject();
        String token = MilkApplication.getInstance().accountService().token();
        jsonObject.addProperty("token", token);
        jsonObject.addProperty("order_id", myOrder.getId());
        RetrofitUtil.getService().cancelOrder(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Result>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("取消失败.");
                    }

                    @Override
                    public void onNext(Result result) {
                        // The order is reloaded on every reply, success or not, so the status and
                        // button match the server.
                        loadAgain();
                        if (result.getType() == 1) {
                            showToast("取消成功.");
                        } else {
                            showToast("取消失败.");
                        }

                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration follows super.onCreate. The unregister in onDestroy stops events from
        // reaching a destroyed screen.
        bus.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bus.unregister(this);
    }


    @Subscribe
    public void onEvent(Integer code) {

        if (code == -2) {
            showToast("支付取消.");
        } else if (code == -1 || code == 0) {
            JsonObject jsonObject = new JsonObject();
            String token = MilkApplication.getInstance().accountService().token();
            jsonObject.addProperty("token", token);
            jsonObject.addProperty("order_id", myOrder.getId());
            RetrofitUtil.getService().getPayResult(jsonObject)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Result<JSONObject>>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            showToast("网络异常.");
                        }

                        @Override
                        public void onNext(Result<JSONObject> jsonObjectResult) {
                            // Type 1 means paid. Otherwise the server's result_msg is shown, and
                            // the order is reloaded either way.
                            if (jsonObjectResult.getType() == 1) {
                                showToast("支付成功.");
                            } else {
                                String resultMsg = jsonObjectResult.getResult().getString("result_msg");
                                showToast(resultMsg);
                            }
                            loadAgain();
                        }
                    });
        }
    }

    /**
     * 显示订单
     *
     * @param fromActivity 前一个界面
     * @param orderID      订单ID
     */
    public static void showMyOrderDetail(BaseActivity fromActivity, int orderID) {
        // load=true makes autoLoad return true, so createRequest reads this id.
        fromActivity.startActivity("milk://order_detail?load=true&id=" + orderID);
    }

    public static void showMyOrderDetail(BaseActivity fromActivity, JSONObject order) {
        // Uri.encode escapes the JSON so its characters cannot split the query. initView then
        // parses it back, expecting the order under an "order" key.
        fromActivity.startActivity("milk://order_detail?load=false&order=" + Uri.encode(order.toJSONString()));
    }
}
