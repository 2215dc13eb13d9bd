/*
 * Checks the list stores and the countdown view without any screen. Each store test builds a store
 * through its Dispatcher-taking constructor and feeds it load actions through that dispatcher. It
 * then reads the list, the page number and the change events the store emits. JUnit makes a new
 * instance for each test, so dispatcher and events start fresh every time.
 */
package com.dalvolor;

import android.os.Looper;
import android.widget.TextView;

import com.dalvolor.entity.ProductCategory;
import com.dalvolor.flux.dispatcher.Dispatcher;
import com.dalvolor.flux.stores.BaseRecyclerListStore;
import com.dalvolor.flux.stores.Store;
import com.dalvolor.stores.ProductListStore;
import com.dalvolor.widget.SecKillView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CatalogueRulesTest extends AppTestCase {
    private final Dispatcher dispatcher = new Dispatcher();
    /**
     * Every change event the store emits is appended here in order, so an index counts emissions
     * since the store was built.
     */
    private final List<Store.StoreChangeEvent> events = new ArrayList<>();

    @Test
    public void listPagesAppendOnLoadMoreAndRefreshReplaces() throws Exception {
        BaseRecyclerListStore<String> store = store(BaseRecyclerListStore.class);
        // A refresh sets page 1 and each load-more adds one, so refresh, more, more gives pages 1,
        // 2, 3. A new refresh goes back to page 1 holding only its own rows.
        load(Arrays.asList("a", "b"), false);
        load(Arrays.asList("c"), true);
        assertEquals(Arrays.asList("a", "b", "c"), store.list());
        assertEquals(2, store.getCurrentPage());
        load(Arrays.asList("d"), true);
        assertEquals(3, store.getCurrentPage());
        load(Arrays.asList("e"), false);
        assertEquals(Arrays.asList("e"), store.list());
        assertEquals(1, store.getCurrentPage());
        // The four loads made four change events, the last not an error.
        assertEquals(4, events.size());
        assertFalse(events.get(3).error);

        // A null page is reported as an error event, but the list and page stay as they were.
        load(null, true);
        assertTrue(events.get(4).error);
        assertEquals(Arrays.asList("e"), store.list());
        assertEquals(1, store.getCurrentPage());
        // A failed-load action carries its text under key_error, which reaches the event's
        // message.
        dispatcher.dispatch("action_load_data_failed", "key_error", "网络错误");
        assertTrue(events.get(5).error);
        assertEquals("网络错误", events.get(5).message);
    }

    @Test
    public void headerRowsMapToTheItemsBelowThem() throws Exception {
        BaseRecyclerListStore<String> store = store(BaseRecyclerListStore.class);
        load(Arrays.asList("a", "b"), false);
        assertEquals("a", store.getItem(0));
        // With a header, position 1 is the first item, so every index shifts by one, including
        // rows added by load-more.
        store.setHasHeader(true);
        assertEquals("a", store.getItem(1));
        assertEquals("b", store.getItem(2));
        load(Arrays.asList("c"), true);
        assertEquals("c", store.getItem(3));
    }

    @Test
    public void productListKeepsItsCategoryOnAPageWithoutOne() throws Exception {
        ProductListStore store = store(ProductListStore.class);
        ProductCategory category = new ProductCategory();
        // The first refresh carries a category under data. A load-more page without one must keep
        // it, and a later refresh with a new category replaces it.
        dispatcher.dispatch("action_load_data", "list_data", Arrays.asList(), "isloadmore", false, "data", category);
        load(Arrays.asList(), true);
        assertSame(category, store.getCategory());
        assertEquals(2, store.getCurrentPage());
        ProductCategory next = new ProductCategory();
        dispatcher.dispatch("action_load_data", "list_data", Arrays.asList(), "isloadmore", false, "data", next);
        assertSame(next, store.getCategory());
    }

    @Test
    public void secKillViewSplitsTimeAndCountsDown() {
        SecKillView view = new SecKillView(RuntimeEnvironment.getApplication());
        // 3723000 ms is 3723 s, that is 1 h 2 min 3 s, shown as 010203. Two seconds on the main
        // looper count it down to 010201.
        view.start(3723000);
        idle();
        assertEquals("010203", shown(view));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("010201", shown(view));
        // 1500 ms shows as one second, so part-seconds are dropped, and the count stops at zero.
        view.start(1500);
        idle();
        assertEquals("000001", shown(view));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("000000", shown(view));
        // 100 h 59 min gives seven characters across six views, so the hour part is not cut to two
        // digits.
        view.start(100 * 3600 * 1000 + 59 * 60 * 1000);
        idle();
        assertEquals("1005900", shown(view));
    }

    private <S extends Store> S store(Class<?> type) throws Exception {
        // setAccessible lets the constructor be called even when it is not public, and each store
        // gets the listener that fills events.
        Constructor<?> constructor = type.getDeclaredConstructor(Dispatcher.class);
        constructor.setAccessible(true);
        S store = (S) constructor.newInstance(dispatcher);
        store.setOnChangeListener(events::add);
        return store;
    }

    private void load(List<?> list, boolean loadMore) {
        // list_data carries the rows, and isloadmore chooses appending over replacing.
        dispatcher.dispatch("action_load_data", "list_data", list, "isloadmore", loadMore);
    }

    private static String shown(SecKillView view) {
        String text = "";
        // Joins the six views' texts in order: hour, minute and second digits.
        for (int id : new int[]{R.id.view_sec_kill_tv1, R.id.view_sec_kill_tv2, R.id.view_sec_kill_tv3,
                R.id.view_sec_kill_tv4, R.id.view_sec_kill_tv5, R.id.view_sec_kill_tv6}) {
            text += ((TextView) view.findViewById(id)).getText();
        }
        return text;
    }
}
