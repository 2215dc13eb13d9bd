/*
 * Drives the app's screens end to end under Robolectric against the ShopServer backend. Setup goes
 * through the app's own ApiService (signIn, addToCart, addAddress, placeOrder). Each test then
 * checks both what the screens show and what ShopServer.user holds for that user: cart, orders,
 * coupons, addresses. click() idles the main looper so posted handlers run before the next
 * assertion, and waitFor polls for results of network calls. The nickname returned by signIn is
 * used as the phone, both to type into the login form and to look the user up on the server.
 */
package com.dalvolor;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalvolor.activity.AddShippingAddress;
import com.dalvolor.activity.DeliveryActivity;
import com.dalvolor.activity.LoginActivity;
import com.dalvolor.activity.MainActivity;
import com.dalvolor.activity.OrderDetailActivity;
import com.dalvolor.activity.OrderSubmitActivity;
import com.dalvolor.activity.SelectShippingAddressActivity;
import com.dalvolor.entity.Result;
import com.dalvolor.manager.ShippingCarManager;
import com.dalvolor.retrofit.RetrofitUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import rx.Observable;
import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CartOrderJobsTest extends AppTestCase {

    @Test
    public void shoppingCart() throws Exception {
        String phone = signIn().getNickname();
        // addToCart returns the server's item_id, which the submit route later carries in its data
        // array. Pid 1 costs 12.50 and pid 4 costs 9.90, as the totals below show.
        int milk = addToCart(1);
        addToCart(4);
        // Signing out before opening the cart tab makes it show the login prompt, and its cart
        // load fails with a toast.
        MilkApplication.getInstance().accountService().logout();
        MainActivity main = open("milk://index?tab=2");
        View cart = main.findViewById(R.id.main_container);
        assertTrue(shows(cart, "请先登录"));
        waitForToast("load data failed");
        // The screen started after that failure is the login screen. Signing in there reloads the
        // same cart view, so the lookups below still work.
        LoginActivity login = openNext();
        ((EditText) login.findViewById(R.id.act_login_input_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.act_login_input_psd)).setText("secret1");
        login.findViewById(R.id.act_login_btn_login).performClick();
        // The list is looked up inside the cart view held from before the login, and that view
        // keeps being updated.
        RecyclerView list = (RecyclerView) cart.findViewById(R.id.base_list_recycler);
        waitFor(rows(list, 2));
        assertTrue(shows(row(list, 0), "蒙牛鲜牛奶") && shows(row(list, 1), "蒙牛原味酸奶"));
        TextView total = (TextView) cart.findViewById(R.id.frag_main_shop_car_tv_total_price);
        // Submitting with no row checked only shows a toast and starts nothing.
        click(cart.findViewById(R.id.frag_main_shop_car_btn_submit));
        waitForToast("请选择结算商品.");
        click(row(list, 0).findViewById(R.id.list_item_shop_car_checkbox));
        // The total counts only checked rows and updates at once, before the server changes. Milk
        // alone gives 12.50. Adding one more gives 2 × 12.50 = 25.00. Checking the 9.90 yogurt
        // gives 34.90. One minus gives 12.50 + 9.90 = 22.40.
        assertEquals("¥12.50", total.getText().toString());
        click(row(list, 0).findViewById(R.id.act_milk_detail_btn_add));
        assertEquals("¥25.00", total.getText().toString());
        // The server quantity changes asynchronously, so it is awaited rather than asserted.
        waitFor(() -> cart(phone).getJSONObject(0).getIntValue("quantity") == 2);
        assertTrue(shows(row(list, 0), "2"));
        click(row(list, 1).findViewById(R.id.list_item_shop_car_checkbox));
        CheckBox all = (CheckBox) cart.findViewById(R.id.frag_main_shop_car_checkbox);
        // Checking every row turns on the select-all box by itself.
        assertTrue(all.isChecked());
        assertEquals("¥34.90", total.getText().toString());
        click(row(list, 0).findViewById(R.id.act_milk_detail_btn_minus));
        assertEquals("¥22.40", total.getText().toString());
        waitFor(() -> cart(phone).getJSONObject(0).getIntValue("quantity") == 1);
        // Unchecking select-all clears every row (0.00), and checking it again restores both rows
        // (22.40).
        click(all);
        assertEquals("¥0.00", total.getText().toString());
        click(all);
        assertEquals("¥22.40", total.getText().toString());
        // Unchecking one row turns select-all off but leaves the other row checked.
        click(row(list, 1).findViewById(R.id.list_item_shop_car_checkbox));
        assertEquals("¥12.50", total.getText().toString());
        assertTrue(!all.isChecked() && ((CheckBox) row(list, 0).findViewById(R.id.list_item_shop_car_checkbox)).isChecked());
        // Delete first asks for confirmation, so the server still has both lines until the
        // positive button is pressed.
        click(row(list, 1).findViewById(R.id.list_item_shop_car_btn_delete));
        assertEquals(2, cart(phone).size());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> cart(phone).size() == 1);
        assertEquals("¥12.50", total.getText().toString());
        waitFor(rows(list, 1));
        // Only the checked milk line goes into the submit route, by its item_id.
        click(cart.findViewById(R.id.frag_main_shop_car_btn_submit));
        assertEquals("milk://ordersubmit?data=[" + milk + "]", nextRoute());
    }

    @Test
    public void confirmAnOrder() throws Exception {
        String phone = signIn().getNickname();
        int milk = addToCart(1), yogurt = addToCart(4);
        // With the MILK5 coupon, the screen shows -5.0 and a 5.0 freight. The final 12.5 matches
        // the 12.5 price with both applied.
        call(RetrofitUtil.getService().addCoupon(body("code", "MILK5")));
        open("milk://index");
        OrderSubmitActivity submit = open("milk://ordersubmit?data=[" + milk + "]");
        // Visibility of this section is the sign that the order data has loaded.
        waitFor(() -> shown(submit, R.id.relativeLayout6));
        assertTrue(shown(submit, R.id.relativeLayout14) && shown(submit, R.id.relativeLayout11));
        View screen = submit.findViewById(R.id.templet_content);
        assertTrue(shows(screen, "蒙牛鲜牛奶") && shows(screen, "-¥5.0") && shows(screen, "含¥5.0运费"));
        assertEquals("¥12.5", text(submit, R.id.act_order_submit_product_tv_final_price));
        View send = submit.findViewById(R.id.act_order_submit_product_btn_submit);
        // Sending checks address, then delivery, then payment, and shows a toast for the first one
        // missing.
        click(send);
        waitForToast("请选择收货地址.");
        // The address is added on the server after the screen loaded, so it has to be chosen
        // through the selection screen.
        addAddress("张三");
        click(submit.findViewById(R.id.act_order_submit_select_shipping_address));
        SelectShippingAddressActivity addresses = openNext();
        RecyclerView list = (RecyclerView) addresses.findViewById(R.id.base_list_recycler);
        waitFor(rows(list, 1));
        click(row(list, 0));
        click(addresses.findViewById(R.id.templet_btn_right_txt));
        // Robolectric does not hand the picker's result back to the caller, so giveBack delivers
        // it by hand.
        giveBack(submit, OrderSubmitActivity.REQUEST_ADDRESS, addresses);
        assertTrue(shows(screen, "收件人: 张三 13800000000"));
        click(send);
        waitForToast("请选择配送方式.");
        pickDelivery(submit);
        click(send);
        waitForToast("请选择支付方式.");
        // This box selects WeChat payment, as the stored pay_type confirms.
        click(submit.findViewById(R.id.act_order_submit_product_cb_1));
        click(send);
        waitFor(submit::isFinishing);
        JSONObject order = orders(phone).getJSONObject(0);
        assertEquals("wechat", order.getString("pay_type"));
        // Delivery type 2 comes from the second row that pickDelivery picks.
        assertEquals(2, order.getIntValue("delivery_type_id"));
        assertEquals("张三", order.getJSONObject("address").getString("name"));
        assertEquals(12.5, order.getDoubleValue("final_cost"), 0);
        assertTrue(ShopServer.user(phone).getJSONArray("coupons").getJSONObject(0).getBooleanValue("used"));
        // A successful send starts the order detail screen. Its address line joins region and
        // street.
        OrderDetailActivity detail = openNext();
        assertEquals("上海市中山路8号3#楼", text(detail, R.id.act_order_detail_tv_address));
        // The ordered line leaves the manager's cart asynchronously, and only pid 4 stays.
        waitFor(() -> ShippingCarManager.instance().getShopCar().getCart().size() == 1);
        assertEquals(4, ShippingCarManager.instance().getShopCar().getCart().get(0).getPid());
        OrderSubmitActivity cash = open("milk://ordersubmit?data=[" + yogurt + "]");
        waitFor(() -> shown(cash, R.id.relativeLayout11));
        pickDelivery(cash);
        // With cash on delivery the order is stored but no further screen is started.
        click(cash.findViewById(R.id.act_order_submit_product_cb_12));
        click(cash.findViewById(R.id.act_order_submit_product_btn_submit));
        waitFor(cash::isFinishing);
        assertEquals("cash_on_delivery", orders(phone).getJSONObject(1).getString("pay_type"));
        assertNull(nextRoute());
    }

    @Test
    public void orderDetail() throws Exception {
        String phone = signIn().getNickname();
        addAddress("张三");
        // The order holds pid 1 and pid 4, 12.50 + 9.90 = 22.40. The screens show 27.40, which is
        // 5.00 more, matching the freight seen in confirmAnOrder.
        JSONObject order = placeOrder(phone, 1, 4);
        JSONObject route = new JSONObject();
        route.put("order", order);
        // With load=false, the screen renders the order straight from the URI-encoded route JSON,
        // under its "order" key, with no fetch.
        OrderDetailActivity fromRoute = open("milk://order_detail?load=false&order=" + Uri.encode(route.toJSONString()));
        assertEquals("张三  13800000000", text(fromRoute, R.id.act_order_detail_tv_name_phone));
        assertEquals("¥27.40", text(fromRoute, R.id.act_order_detail_tv_price));
        // order is the same object that sits inside route, so removing status changes the JSON
        // encoded next. The screen still renders the price without it.
        order.remove("status");
        OrderDetailActivity noStatus = open("milk://order_detail?load=false&order=" + Uri.encode(route.toJSONString()));
        assertEquals("¥27.40", text(noStatus, R.id.act_order_detail_tv_price));
        // With load=true, only the id is passed and the order is fetched, so the price is awaited.
        OrderDetailActivity detail = open("milk://order_detail?load=true&id=" + order.getIntValue("id"));
        waitFor(() -> text(detail, R.id.act_order_detail_tv_price).equals("¥27.40"));
        assertEquals("上海市中山路8号3#楼", text(detail, R.id.act_order_detail_tv_address));
        assertEquals("微信支付", text(detail, R.id.act_order_detail_tv_payment));
        assertEquals("去支付", text(detail, R.id.act_order_detail_btn_submit));
        LinearLayout products = (LinearLayout) detail.findViewById(R.id.act_order_detail_product_linear);
        assertEquals(2, products.getChildCount());
        assertTrue(shows(products, "蒙牛鲜牛奶") && shows(products, "蒙牛原味酸奶"));
        // The title button cancels the order, and the bottom button then switches to re-buy.
        click(detail.findViewById(R.id.templet_btn_right_txt));
        waitForToast("取消成功.");
        waitFor(() -> text(detail, R.id.act_order_detail_btn_submit).equals("再次购买"));
        assertEquals("canceled", orders(phone).getJSONObject(0).getString("status"));
        assertEquals(2, products.getChildCount());
        // Re-buy adds both products back to the server cart and closes the screen. The local cart
        // catches up later.
        click(detail.findViewById(R.id.act_order_detail_btn_submit));
        waitForToast("已添加到购物车.");
        assertTrue(detail.isFinishing());
        assertEquals(2, cart(phone).size());
        assertEquals(4, cart(phone).getJSONObject(1).getIntValue("pid"));
        waitFor(() -> ShippingCarManager.instance().getShopCar().getCart().size() == 2);
    }

    @Test
    public void myOrders() throws Exception {
        String phone = signIn().getNickname();
        addAddress("张三");
        // One order is canceled, and eleven more pid-1 orders follow, so orders index 0 is the
        // canceled one.
        int canceled = placeOrder(phone, 4).getIntValue("id");
        call(RetrofitUtil.getService().cancelOrder(body("order_id", canceled)));
        for (int i = 0; i < 11; i++) {
            placeOrder(phone, 1);
        }
        // position=4 opens the pager on the fifth tab, the canceled tab.
        Activity screen = open("milk://orders?position=4");
        ViewPager pager = (ViewPager) screen.findViewById(R.id.base_viewpager);
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.base_viewpager_tabs);
        assertEquals(5, tabs.getTabCount());
        assertEquals("已取消", tabs.getTabAt(pager.getCurrentItem()).getText().toString());
        // page() idles first so the fragment's view exists before the list is read from it.
        RecyclerView list = page(pager, 4);
        waitFor(rows(list, 1));
        click(row(list, 0));
        assertEquals("milk://order_detail?load=true&id=" + canceled, nextRoute());
        tabs.getTabAt(0).select();
        list = page(pager, 0);
        // The first tab loads ten rows. Scrolling to the end loads one more, for 11.
        waitFor(rows(list, 10));
        list.scrollBy(0, 100000);
        waitFor(rows(list, 11));
        // findViewHolderForAdapterPosition gives null for rows not laid out, so row 10 is scrolled
        // into view and laid out first. It maps to orders index 1.
        list.scrollToPosition(10);
        idle();
        click(row(list, 10));
        assertEquals("milk://order_detail?load=true&id=" + orders(phone).getJSONObject(1).getIntValue("id"), nextRoute());
    }

    @Test
    public void coupons() throws Exception {
        String phone = signIn().getNickname();
        call(RetrofitUtil.getService().addCoupon(body("code", "MILK5")));
        Activity screen = open("milk://coupon_list");
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.base_list_recycler);
        waitFor(rows(list, 1));
        assertTrue(shows(row(list, 0), "新人5元券") && shows(row(list, 0), "¥5.0"));
        EditText code = (EditText) screen.findViewById(R.id.coupon_et_code);
        // An unknown code only shows a toast. MILK10 then appears as row 0, while the server
        // stores it second.
        code.setText("MILK1");
        click(screen.findViewById(R.id.coupon_btn_add));
        waitForToast("优惠券码无效.");
        code.setText("MILK10");
        click(screen.findViewById(R.id.coupon_btn_add));
        waitFor(rows(list, 2));
        assertTrue(shows(row(list, 0), "满30减10") && shows(row(list, 0), "¥10.0"));
        assertEquals("MILK10", ShopServer.user(phone).getJSONArray("coupons").getJSONObject(1).getString("code"));
    }

    @Test
    public void shippingAddresses() throws Exception {
        String phone = signIn().getNickname();
        Activity manage = open("milk://select_shipping_address?isManage=true");
        // In manage mode the title bar's confirm button is hidden.
        assertFalse(manage.findViewById(R.id.templet_btn_right_txt).isShown());
        click(manage.findViewById(R.id.address_btn_add));
        AddShippingAddress add = openNext();
        // A new address screen hides the set-default button.
        assertFalse(add.findViewById(R.id.act_shipping_address_btn_submit).isShown());
        type(add, R.id.act_shipping_address_input_name, "张三");
        type(add, R.id.act_shipping_address_input_phone, "13800000000");
        type(add, R.id.act_shipping_address_input_zip_code, "200000");
        type(add, R.id.act_shipping_address_input_area, "上海市");
        // With the street field still empty, saving shows the empty-field toast and nothing is
        // stored.
        click(add.findViewById(R.id.templet_btn_right_txt));
        waitForToast("您输入的信息不能为空.");
        type(add, R.id.act_shipping_address_input_address, "人民路1号");
        click(add.findViewById(R.id.templet_btn_right_txt));
        waitForToast("修改信息成功");
        assertTrue(add.isFinishing());
        // stored is the server's live array, so the waits on its size below see server-side
        // changes.
        JSONArray stored = ShopServer.user(phone).getJSONArray("addresses");
        assertEquals("home", stored.getJSONObject(0).getString("type"));
        addAddress("李四");
        manage = open("milk://select_shipping_address?isManage=true");
        RecyclerView list = (RecyclerView) manage.findViewById(R.id.base_list_recycler);
        waitFor(rows(list, 2));
        // The first address saved is marked default, and the second is not.
        assertTrue(shows(row(list, 0), "默认") && !shows(row(list, 1), "默认"));
        click(row(list, 1));
        AddShippingAddress edit = openNext();
        assertEquals("中山路8号3#楼", text(edit, R.id.act_shipping_address_input_address));
        // Setting the second address as default stores its id as the user's default_address_id.
        click(edit.findViewById(R.id.act_shipping_address_btn_submit));
        waitForToast("设置默认收货地址成功.");
        assertEquals(stored.getJSONObject(1).get("id"), ShopServer.user(phone).get("default_address_id"));
        type(edit, R.id.act_shipping_address_input_address, "人民路2号");
        click(edit.findViewById(R.id.templet_btn_right_txt));
        waitForToast("修改信息成功");
        assertEquals("人民路2号", stored.getJSONObject(1).getString("address"));
        // Deleting the first, former default address leaves the second one, now shown as default.
        click(row(list, 0).findViewById(R.id.address_btn_delete));
        waitFor(() -> stored.size() == 1);
        waitFor(rows(list, 1));
        assertTrue(shows(row(list, 0), "李四  13800000000") && shows(row(list, 0), "默认"));
        // Without isManage the screen selects instead of managing. Confirming needs a chosen row
        // and returns the id, region plus street, and the address JSON.
        Activity select = open("milk://select_shipping_address");
        list = (RecyclerView) select.findViewById(R.id.base_list_recycler);
        waitFor(rows(list, 1));
        click(select.findViewById(R.id.templet_btn_right_txt));
        waitForToast("请选择收货地址.");
        click(row(list, 0));
        click(select.findViewById(R.id.templet_btn_right_txt));
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals(stored.getJSONObject(0).getIntValue("id"), shadowOf(select).getResultIntent().getIntExtra("id", 0));
        assertEquals("上海市人民路2号", shadowOf(select).getResultIntent().getStringExtra("address"));
        assertEquals("李四", JSONObject.parseObject(shadowOf(select).getResultIntent().getStringExtra("json")).getString("name"));
    }

    /**
     * Always picks the second delivery row, type 2, whose label is asserted afterwards.
     */
    private static void pickDelivery(OrderSubmitActivity submit) throws Exception {
        click(submit.findViewById(R.id.relativeLayout5));
        DeliveryActivity delivery = openNext();
        RecyclerView list = (RecyclerView) delivery.findViewById(R.id.base_list_recycler);
        waitFor(rows(list, 2));
        click(row(list, 1));
        giveBack(submit, OrderSubmitActivity.REQUEST_DELIVER, delivery);
        assertEquals("到店自提", text(submit, R.id.textView28));
    }

    /**
     * Passes the finished picker's result code and intent into the caller's onActivityResult.
     */
    private static void giveBack(Activity caller, int requestCode, Activity picker) {
        assertTrue(picker.isFinishing());
        shadowOf(caller).callOnActivityResult(requestCode, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Idles first so the fragment for this position has created its view.
     */
    private static RecyclerView page(ViewPager pager, int position) {
        idle();
        return (RecyclerView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView().findViewById(R.id.base_list_recycler);
    }

    /**
     * Idles after the click so handlers it posts, such as list refreshes and screen starts, run
     * before the caller asserts.
     */
    private static void click(View view) {
        view.performClick();
        idle();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).isShown();
    }

    /**
     * Throws NullPointerException for a row not laid out, so callers wait with rows() or scroll
     * first.
     */
    private static View row(RecyclerView list, int i) {
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Requires the adapter count to match exactly and at least one child to be laid out, so that
     * row() can then find view holders.
     */
    private static Callable<Boolean> rows(RecyclerView list, int count) {
        return () -> list.getAdapter().getItemCount() == count && list.getChildCount() > 0;
    }

    /**
     * Returns the server's live array, so repeated calls inside waitFor see updates.
     */
    private static JSONArray cart(String phone) {
        return ShopServer.user(phone).getJSONArray("cart");
    }

    private static JSONArray orders(String phone) {
        return ShopServer.user(phone).getJSONArray("orders");
    }

    /**
     * The current account's token goes in first. The rest are key-value pairs, each value turned
     * into a string, so numbers are sent as strings. An odd number of arguments throws
     * ArrayIndexOutOfBoundsException.
     */
    private static JsonObject body(Object... keyValues) {
        JsonObject body = new JsonObject();
        body.addProperty("token", MilkApplication.getInstance().accountService().token());
        for (int i = 0; i < keyValues.length; i += 2) {
            body.addProperty((String) keyValues[i], String.valueOf(keyValues[i + 1]));
        }
        return body;
    }

    /**
     * Blocks on the first response, fails with the server's error text unless type is 1, and
     * returns the result as a JSONObject.
     */
    private static JSONObject call(Observable<? extends Result> request) {
        Result result = request.toBlocking().first();
        assertEquals(result.getError(), 1, result.getType());
        return (JSONObject) result.getResult();
    }

    /**
     * Adds a single unit of the product and returns the new cart line's item_id.
     */
    private static int addToCart(int pid) {
        return call(RetrofitUtil.getService().addShopToCar(body("pid", pid, "quantity", 1))).getIntValue("item_id");
    }

    /**
     * Every address gets the same phone, region and street, so screens show the region joined with
     * the street.
     */
    private static void addAddress(String name) {
        call(RetrofitUtil.getService().addOrUpdateShopAddressList("", body("name", name, "mobile", "13800000000",
                "region", "上海市", "code", "200000", "address", "中山路8号3#楼", "type", "home")));
    }

    /**
     * Adds each pid as its own cart line, then orders those lines with WeChat pay, delivery type 1
     * and the user's default address. Returns the stored order object.
     */
    private static JSONObject placeOrder(String phone, int... pids) {
        JsonArray items = new JsonArray();
        for (int pid : pids) {
            items.add(addToCart(pid));
        }
        JsonObject body = body("pay_type", "wechat", "address_id", ShopServer.user(phone).get("default_address_id"),
                "delivery_type_id", 1);
        body.add("select_items", items);
        return call(RetrofitUtil.getService().confirmOrder(body)).getJSONObject("order");
    }
}
