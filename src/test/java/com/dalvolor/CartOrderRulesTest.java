/*
 * Checks ShippingCarManager's cart rules and three flux stores outside of any screen. The test
 * subscribes itself to the manager's messages and keeps their codes, and a callback counts badge
 * updates. Stores are built through their Dispatcher constructor around a test-owned dispatcher,
 * and each change event they send is appended to events. JUnit runs AppTestCase's @Before first,
 * so takeTheCart picks up a freshly created manager and its cart.
 */
package com.dalvolor;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalvolor.entity.Milk;
import com.dalvolor.entity.ShippingAddress;
import com.dalvolor.entity.ShopCar;
import com.dalvolor.entity.ShopCarItem;
import com.dalvolor.flux.dispatcher.Dispatcher;
import com.dalvolor.flux.stores.Store;
import com.dalvolor.manager.ShippingCarManager;
import com.dalvolor.stores.OrderSubmitStore;
import com.dalvolor.stores.ShippingAddressStore;
import com.dalvolor.stores.ShopCarStore;
import com.squareup.otto.Subscribe;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class CartOrderRulesTest extends AppTestCase {
    /**
     * Codes seen here are 1 after an add and 3 after a count increase. -1, -3 and -4 arrive when
     * an add, an increase or a decrease fails, and each failure is then rolled back locally.
     */
    private final List<Integer> codes = new ArrayList<>();
    private final List<Store.StoreChangeEvent> events = new ArrayList<>();
    private final Dispatcher dispatcher = new Dispatcher();
    private ShippingCarManager manager;
    private ShopCar cart;
    private int badges;

    @Before
    public void takeTheCart() {
        // The superclass has just cleared the singleton, so instance() builds a new manager with
        // an empty cart.
        manager = ShippingCarManager.instance();
        cart = manager.getShopCar();
    }

    @Subscribe
    public void onEvent(ShippingCarManager.Message message) {
        codes.add(message.code);
    }

    @Test
    public void cartManagerAddsOnceDropsWholeLinesAndUndoesFailures() throws Exception {
        manager.register(this);
        manager.setCallBack(() -> badges++);
        // While signed out, the line appears locally at once, and the -1 failure then removes it
        // again.
        manager.addShopCarItem(milk(1, 12.5));
        assertCart(1, 12.5);
        waitFor(() -> codes.contains(-1));
        assertCart(0, 0);
        String phone = signIn().getNickname();
        // Loads the signed-in user's cart and waits until it succeeds before adding.
        manager.loadShopCar();
        waitFor(() -> manager.isLoadDataSuccess);
        manager.addShopCarItem(milk(1, 12.5));
        // Adding the same product again keeps one line of quantity 1, locally and on the server.
        manager.addShopCarItem(milk(1, 12.5));
        assertCart(1, 12.5);
        waitFor(() -> codes.contains(1));
        manager.addShopCarItem(milk(4, 9.9));
        assertCart(2, 22.4);
        waitFor(() -> Collections.frequency(codes, 1) == 2);
        assertEquals(3, badges);
        // lines is the server's live array, so later waits on it see server updates.
        JSONArray lines = ShopServer.user(phone).getJSONArray("cart");
        assertEquals(2, lines.size());
        assertEquals(1, lines.getJSONObject(0).getIntValue("quantity"));
        ShopCarItem item = cart.getCart().get(0);
        // An increase changes the total at once: 12.5 × 2 + 9.9 = 34.9. The line count stays 2.
        assertTrue(manager.addShopCarItemCount(item.getItem_id()));
        assertCart(2, 34.9);
        waitFor(() -> codes.contains(3));
        assertEquals(2, lines.getJSONObject(0).getIntValue("quantity"));
        // Removing drops the whole line even at quantity 2, which leaves 9.9.
        manager.removeShopCarItem(item.getItem_id());
        assertCart(1, 9.9);
        waitFor(() -> lines.size() == 1);
        item = cart.getCart().get(0);
        // After logout, the increase shows 19.8 locally until the -3 failure puts the quantity
        // back to 1.
        MilkApplication.getInstance().accountService().logout();
        assertTrue(manager.addShopCarItemCount(item.getItem_id()));
        assertCart(1, 19.8);
        waitFor(() -> codes.contains(-3));
        assertEquals(1, item.getQuantity());
        assertCart(1, 9.9);
        // Going down from 1 keeps the line but totals 0 until the -4 failure restores it.
        assertTrue(manager.minusShopCarItemCount(item.getItem_id()));
        assertCart(1, 0);
        waitFor(() -> codes.contains(-4));
        assertEquals(1, item.getQuantity());
        assertCart(1, 9.9);
        // An item id not in the cart returns false.
        assertFalse(manager.addShopCarItemCount(-5));
    }

    @Test
    public void shopCarStoreServesTheManagersCart() throws Exception {
        ShopCarStore store = store(ShopCarStore.class);
        // Arguments after the action type are key-value pairs. The passed list_data is not taken:
        // the store's list stays the manager's empty cart list.
        dispatcher.dispatch("action_load_data", "list_data", Arrays.asList(new ShopCarItem()), "isloadmore", false);
        assertFalse(events.get(0).error);
        assertSame(cart.getCart(), store.list());
        assertTrue(store.list().isEmpty());
        cart.getCart().add(new ShopCarItem());
        assertSame(cart.getCart().get(0), store.getItem(0));
        // A load without list_data is reported as an error.
        dispatcher.dispatch("action_load_data", "isloadmore", false);
        assertTrue(events.get(1).error);
    }

    @Test
    public void shippingAddressStoreKeepsTheDefaultIdAndReportsDeletes() throws Exception {
        ShippingAddressStore store = store(ShippingAddressStore.class);
        List<ShippingAddress> addresses = Arrays.asList(new ShippingAddress(), new ShippingAddress());
        // A load that is not load-more replaces the list and sets the default id.
        dispatcher.dispatch("action_load_data", "list_data", addresses, "key_default_id", 7, "isloadmore", false);
        assertEquals(7, store.getDefault_id());
        assertEquals(addresses, store.list());
        // Load-more appends, 2 + 2 = 4, and advances to page 2.
        dispatcher.dispatch("action_load_data", "list_data", addresses, "key_default_id", 8, "isloadmore", true);
        assertEquals(4, store.list().size());
        assertEquals(2, store.getCurrentPage());
        // A plain load replaces the list again, and a default id of 0 overwrites the earlier 7.
        dispatcher.dispatch("action_load_data", "list_data", addresses.subList(0, 1), "key_default_id", 0, "isloadmore", false);
        assertEquals(1, store.list().size());
        assertEquals(0, store.getDefault_id());
        // Both deletes send code 111. Only the one carrying an error key is flagged. They are
        // events 3 and 4 after the three loads.
        dispatcher.dispatch("deleteAddress", "error", "地址不存在.");
        dispatcher.dispatch("deleteAddress");
        assertEquals(111, events.get(3).code);
        assertTrue(events.get(3).error);
        assertEquals(111, events.get(4).code);
        assertFalse(events.get(4).error);
    }

    @Test
    public void orderSubmitStoreKeepsTheLastOrderOnFailure() throws Exception {
        OrderSubmitStore store = store(OrderSubmitStore.class);
        JSONObject order = new JSONObject();
        // A failing submit after a success keeps the earlier order. Both events use code 1, and
        // only the second is flagged.
        dispatcher.dispatch("submitConfirmOrder", "data", order);
        dispatcher.dispatch("submitConfirmOrder", "error", "请选择支付方式.");
        assertSame(order, store.order);
        assertEquals(1, events.get(0).code);
        assertFalse(events.get(0).error);
        assertEquals(1, events.get(1).code);
        assertTrue(events.get(1).error);
    }

    /**
     * item_count counts lines, not units, so it equals the list size even when a quantity is 2.
     */
    private void assertCart(int lines, double total) {
        assertEquals(lines, cart.getCart().size());
        assertEquals(lines, cart.getItem_count());
        assertEquals(total, cart.getTotal(), 0.001);
    }

    private static Milk milk(int id, double price) {
        Milk milk = new Milk();
        milk.setId(id);
        milk.setPrice(price);
        return milk;
    }

    /**
     * getDeclaredConstructor with setAccessible reaches the Dispatcher constructor whatever its
     * access. Every change event is collected in events.
     */
    private <S extends Store> S store(Class<S> type) throws Exception {
        Constructor<S> constructor = type.getDeclaredConstructor(Dispatcher.class);
        constructor.setAccessible(true);
        S store = constructor.newInstance(dispatcher);
        store.setOnChangeListener(events::add);
        return store;
    }
}
