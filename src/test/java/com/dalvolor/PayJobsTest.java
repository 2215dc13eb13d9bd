/*
 * Runs the payment and WeChat sign-in flows against ShopServer and the static fields on
 * WXAPIFactory and PayTask. confirmedOrder makes an order through the app's ApiService (cart item,
 * address, prepare, confirm) and opens its detail screen. pay sets the answer the next WeChat
 * payment gets, then clicks the pay button. Those static fields outlive a test, so resetStandIns
 * sets them back after each one.
 */
package com.dalvolor;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.dalvolor.activity.LoginActivity;
import com.dalvolor.activity.OrderDetailActivity;
import com.dalvolor.entity.UserInfo;
import com.dalvolor.retrofit.ApiService;
import com.dalvolor.retrofit.RetrofitUtil;
import com.dalvolor.utils.PayResult;
import com.dalvolor.wxapi.Constants;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayJobsTest extends AppTestCase {
    /**
     * The server's record of the order made by confirmedOrder; payByWeChat changes its status
     * there directly.
     */
    private JSONObject order;

    @After
    public void resetStandIns() {
        // payByAlipay never sets resultStatus, so it relies on this 6001 for its 用户中途取消. toast.
        WXAPIFactory.payAnswer = -2;
        WXAPIFactory.sentRequests.clear();
        WXAPIFactory.registeredAppId = null;
        PayTask.resultStatus = "6001";
    }

    @Test
    public void payByWeChat() throws Exception {
        // Each answer the WeChat payment gets has its own toast: -2 gives 支付取消., -1 gives 订单未支付.
        // and 0 gives 支付成功.
        OrderDetailActivity detail = confirmedOrder("wechat");
        pay(detail, -2);
        PayReq req = (PayReq) WXAPIFactory.sentRequests.get(0);
        // The payment request carries a prepay id built from the order number.
        assertEquals("wx" + order.getString("number"), req.prepayId);
        assertEquals("1900000001", req.partnerId);
        // Each payment opens a screen that is already finishing, and openNext takes it before the
        // toast is checked.
        assertTrue(openNext().isFinishing());
        waitForToast("支付取消.");
        pay(detail, -1);
        openNext();
        waitForToast("订单未支付.");
        pay(detail, 0);
        // The order is marked paid on the server, under the ShopServer.class lock, and only after
        // that must the button read 待发货.
        synchronized (ShopServer.class) {
            order.put("status", "paid");
        }
        openNext();
        waitForToast("支付成功.");
        waitFor(() -> button(detail).getText().toString().equals("待发货"));
    }

    @Test
    public void payByAlipay() throws Exception {
        OrderDetailActivity detail = confirmedOrder("alipay");
        button(detail).performClick();
        // Before paying with Alipay the screen must ask for phone-state permission, and a denial
        // gives 获取权限失败.
        waitFor(() -> shadowOf(detail).getLastRequestedPermission() != null);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE},
                shadowOf(detail).getLastRequestedPermission().requestedPermissions);
        detail.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        waitForToast("获取权限失败.");
        // Once the permission is granted, the click leads to the 6001 status and its 用户中途取消.
        // toast.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        idle();
        button(detail).performClick();
        waitForToast("用户中途取消.");

        // A copy of the order marked closed is passed inside the route with load=false, so the
        // server's order keeps its status. Paying the copy gives 订单已取消.
        JSONObject unconfirmed = ((JSONObject) order.clone()).fluentPut("status", "closed");
        OrderDetailActivity closed = open("milk://order_detail?load=false&order="
                + Uri.encode(new JSONObject().fluentPut("order", unconfirmed).toJSONString()));
        button(closed).performClick();
        waitForToast("订单已取消.");
    }

    @Test
    public void askWeChatForSignIn() {
        LoginActivity login = open("milk://login");
        login.findViewById(R.id.act_login_btn_wechat).performClick();
        idle();
        // The sign-in request asks for the user-info scope with state milk, and the login screen
        // closes after sending it.
        SendAuth.Req req = (SendAuth.Req) WXAPIFactory.sentRequests.get(0);
        assertEquals("snsapi_userinfo", req.scope);
        assertEquals("milk", req.state);
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerWithWeChatOnItsBroadcast() {
        // WeChat's refresh broadcast must make the app register its APP_ID.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        idle();
        assertEquals(Constants.APP_ID, WXAPIFactory.registeredAppId);
    }

    @Test
    public void payResultReadsTheStatus() {
        // The status is found whatever the order of the fields, and null input gives a null
        // status.
        assertEquals("9000", new PayResult("resultStatus={9000};result={out_trade_no=\"1\"&success=\"true\"};memo={}").getResultStatus());
        assertEquals("6001", new PayResult("memo={用户取消};result={};resultStatus={6001}").getResultStatus());
        assertNull(new PayResult(null).getResultStatus());
    }

    private OrderDetailActivity confirmedOrder(String payType) throws Exception {
        UserInfo user = signIn();
        // The nickname serves both as the address's mobile number and as the key for
        // ShopServer.user.
        String phone = user.getNickname(), token = user.getToken();
        ApiService api = RetrofitUtil.getService();
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        body.addProperty("pid", 1);
        JsonArray items = new JsonArray();
        // Adding product 1 to the cart returns the item_id the order is then made from.
        items.add(api.addShopToCar(body).toBlocking().first().getResult().getIntValue("item_id"));
        body = new JsonObject();
        body.addProperty("token", token);
        body.addProperty("name", "王芳");
        body.addProperty("mobile", phone);
        body.addProperty("region", "北京市朝阳区");
        body.addProperty("address", "建国路1号");
        api.addOrUpdateShopAddressList("", body).toBlocking().first();
        body = new JsonObject();
        body.addProperty("token", token);
        body.addProperty("method", "cart_to_order");
        body.add("select_items", items);
        // cart_to_order prepares an order holding the saved address. The same body then gets
        // client, address id, pay type and delivery type and is sent to confirm, so it still
        // carries token, method and select_items.
        JSONObject prepared = api.carToOrder(body).toBlocking().first().getResult();
        body.addProperty("client", "android");
        body.addProperty("address_id", prepared.getJSONObject("order").getJSONObject("address").getIntValue("id"));
        body.addProperty("pay_type", payType);
        body.addProperty("delivery_type_id", 1);
        api.confirmOrder(body).toBlocking().first();
        // The confirmed order is read back as the first order in the user's orders on the server.
        order = ShopServer.user(phone).getJSONArray("orders").getJSONObject(0);
        OrderDetailActivity detail = open("milk://order_detail?load=true&id=" + order.getIntValue("id"));
        // The detail screen is taken as ready once 订单信息 shows.
        waitFor(() -> shows(detail.getWindow().getDecorView(), "订单信息"));
        return detail;
    }

    private static Button button(OrderDetailActivity detail) {
        return (Button) detail.findViewById(R.id.act_order_detail_btn_submit);
    }

    private static void pay(OrderDetailActivity detail, int answer) throws Exception {
        WXAPIFactory.payAnswer = answer;
        // Clearing the sent requests first means the wait below ends only on this click's request,
        // and index 0 is that request.
        WXAPIFactory.sentRequests.clear();
        idle();
        button(detail).performClick();
        waitFor(() -> !WXAPIFactory.sentRequests.isEmpty());
    }
}
