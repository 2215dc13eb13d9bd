package com.dalvolor;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.dalvolor.activity.ActivitiesActivity;
import com.dalvolor.activity.LocationActivity;
import com.dalvolor.activity.MainActivity;
import com.dalvolor.activity.MilkDetailActivity;
import com.dalvolor.activity.MilkListActivity;
import com.dalvolor.activity.MilkSearchActivity;
import com.dalvolor.activity.SecondsKillActivity;
import com.dalvolor.fragment.MainIndexFragment;
import com.dalvolor.manager.ShippingCarManager;
import com.jauker.widget.BadgeView;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CatalogueJobsTest extends AppTestCase {

    @Test
    public void homePage() throws Exception {
        // With seckill taken out, the first load comes back without it, so the seconds-kill block
        // must start hidden. The finally block puts it back once the hot row has its six items, so
        // the refresh below finds it again.
        Object seckill = shopData().remove("seckill");
        MainActivity main = open("milk://index");
        final ViewGroup hot = main.findViewById(R.id.frag_main_index_btn_flowlayout_hot);
        try {
            waitFor(() -> hot.getChildCount() == 6);
        } finally {
            shopData().put("seckill", seckill);
        }
        assertEquals(5, ((ViewPager) main.findViewById(R.id.cycle_viewpager)).getAdapter().getCount());
        View kill = main.findViewById(R.id.frag_main_index_click_seconds_kill);
        assertFalse(kill.isShown());
        assertTrue(shows(hot.getChildAt(0), "蒙牛纯牛奶") && shows(hot.getChildAt(0), " ¥49.9") && shows(hot.getChildAt(0), "已售890件"));
        ViewGroup areas = main.findViewById(R.id.ll_area);
        assertEquals(2, areas.getChildCount());
        ViewGroup area = areas.getChildAt(0).findViewById(R.id.fl_item);
        assertEquals(4, area.getChildCount());
        assertTrue(shows(area.getChildAt(0), "蒙牛鲜牛奶") && shows(area.getChildAt(0), "¥12.5"));
        ViewGroup activities = main.findViewById(R.id.ll_activities);
        assertEquals(2, activities.getChildCount());

        // The refresh is started by hand: the spinner is turned on and onRefresh is called on the
        // first fragment, the home index. The wait ends when the spinner is off again.
        final SwipeRefreshLayout swipe = main.findViewById(R.id.swiperefreshlayout);
        View first = hot.getChildAt(0);
        swipe.setRefreshing(true);
        ((MainIndexFragment) main.getSupportFragmentManager().getFragments().get(0)).onRefresh();
        waitFor(() -> !swipe.isRefreshing());
        // A new first child proves the hot row was rebuilt rather than kept from the first load,
        // while the counts stay the same.
        assertTrue(hot.getChildAt(0) != first && hot.getChildCount() == 6 && areas.getChildCount() == 2);
        assertTrue(kill.isShown());
        // For digits 0,1,5,9,5,9, seconds() gives 3600 + 59*60 + 59 = 7199. That is inside the
        // accepted range just under 7200 s, two hours, which leaves slack for the time the test
        // itself takes.
        int left = seconds(main.findViewById(R.id.frag_main_index_view_kill));
        assertTrue(left > 7100 && left <= 7200);

        // Each click below is paired with one nextRoute check, in turn.
        main.findViewById(R.id.frag_main_index_btn_importmilk).performClick();
        assertEquals("milk://milklist?type=importmilk", nextRoute());
        main.findViewById(R.id.frag_main_index_btn_freshsourmilk).performClick();
        assertEquals("milk://milklist?type=freshsourmilk", nextRoute());
        main.findViewById(R.id.frag_main_index_click_seconds_kill).performClick();
        assertEquals("milk://seconds_kill", nextRoute());
        idle();
        activities.getChildAt(1).performClick();
        assertEquals("milk://activities?id=2&url=" + ShopServer.baseUrl() + "/pic/activity2.png", nextRoute());
        hot.getChildAt(0).performClick();
        // Uri.decode turns any percent-encoding of the product name back into the text before
        // comparing.
        assertEquals("milk://milkdetail?milkid=7&milkname=蒙牛纯牛奶", Uri.decode(nextRoute()));
        area.getChildAt(0).performClick();
        assertEquals("milk://milkdetail?milkid=1&milkname=蒙牛鲜牛奶", Uri.decode(nextRoute()));
    }

    @Test
    public void chooseTheCity() throws Exception {
        // The home screen is built through an ActivityController rather than open(), so the test
        // can pause and stop it while the city picker is up. It restarts it afterwards, as happens
        // on a device when one activity covers another.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("milk://index"))).setup();
        final ViewGroup hot = home.get().findViewById(R.id.frag_main_index_btn_flowlayout_hot);
        waitFor(() -> hot.getChildCount() == 6);
        // Before a city is chosen the hot list shows 光明鲜牛奶. After choosing 北京市 it must show 伊利鲜牛奶
        // instead, which proves the home loads by city.
        assertTrue(shows(hot, "光明鲜牛奶"));
        TextView city = home.get().findViewById(R.id.templet_btn_right_txt);
        assertEquals("选择城市", city.getText().toString());
        city.performClick();
        home.pause().stop();
        LocationActivity location = openNext();
        assertEquals("milk://location?city=", location.getIntent().getData().toString());
        // The picker must ask for fine location. The test grants it and then hands the result to
        // the activity itself by calling onRequestPermissionsResult.
        ShadowActivity.PermissionsRequest ask = shadowOf(location).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, ask.requestedPermissions[0]);
        shadowOf(location.getApplication()).grantPermissions(ask.requestedPermissions);
        location.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        final RecyclerView list = location.findViewById(R.id.base_list_recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        // Row 0 is read through tv_head and row 2 through tv_city, so the list mixes heading rows
        // with city rows.
        assertEquals("上海市", text(row(list, 0), R.id.tv_head));
        assertEquals("北京市", text(row(list, 2), R.id.tv_city));
        row(list, 2).performClick();
        // Choosing a city stores it under key city in the preferences file city and closes the
        // picker.
        assertEquals("北京市", location.getSharedPreferences("city", 0).getString("city", null));
        assertTrue(location.isFinishing());
        // Running restart, start and resume again must reload the hot list for the stored city and
        // put the city in the title.
        home.restart().start().resume();
        waitFor(() -> shows(hot, "伊利鲜牛奶"));
        assertFalse(shows(hot, "光明鲜牛奶"));
        assertEquals("北京市", city.getText().toString());
    }

    @Test
    public void browseByCategoryAndBrand() throws Exception {
        // The nickname is the key ShopServer.user takes for this user, so the cart checks go
        // through it.
        String phone = signIn().getNickname();
        // Without 蒙牛原味酸奶, 酸奶 has the brands 伊利 and 光明 alone.
        JSONArray products = shopData().getJSONArray("products");
        // The product is re-added at the same index in the finally block, so the order of products
        // is unchanged afterwards.
        Object yogurt = products.remove(3);
        try {
            MainActivity main = open("milk://index");
            main.findViewById(R.id.main_tab_products).performClick();
            idle();
            final ExpandableListView side = main.findViewById(R.id.frag_main_product_listview);
            final RecyclerView list = main.findViewById(R.id.base_list_recycler);
            // On opening, the first group must be expanded and the list must hold only 蒙牛鲜牛奶.
            // Because names() joins every row with commas, equality with one name also proves
            // there is a single row.
            waitFor(() -> side.isGroupExpanded(0) && names(list).equals("蒙牛鲜牛奶"));
            assertTrue(shows(side, "鲜牛奶") && shows(side, "伊利") && shows(side, "酸奶"));
            // clickSide takes a flat position, which counts group rows and child rows as they are
            // laid out.
            clickSide(side, 2);
            waitFor(() -> names(list).equals("伊利鲜牛奶"));
            clickSide(side, 4);
            waitFor(() -> names(list).equals("伊利风味酸奶"));
            // Clicking position 4 opened another group and folded the first, so flat positions now
            // name different rows than before; the 3 used below is a row of the opened group.
            assertFalse(side.isGroupExpanded(0));
            assertTrue(shows(row(list, 0), "¥15.50"));
            row(list, 0).findViewById(R.id.grid_list_item_milk_list_ib_shopcar).performClick();
            waitFor(() -> badge(main.findViewById(R.id.main_tab_cart)).equals("1"));
            // The cart on the server, not just the badge, must hold the added product, pid 5.
            assertEquals(5, cart(phone).getJSONObject(0).getIntValue("pid"));
            clickSide(side, 3);
            waitFor(() -> names(list).equals("光明老酸奶"));
            // Only the chosen side row is drawn white, so exactly one name comes back.
            assertEquals("光明", whiteRows(side));
        } finally {
            products.add(3, yogurt);
        }
    }

    @Test
    public void productListWithSortAndFilter() throws Exception {
        String phone = signIn().getNickname();
        open("milk://index");
        MilkListActivity milks = open("milk://milklist?type=freshmilk");
        final RecyclerView list = milks.findViewById(R.id.base_list_recycler);
        // Row 0 here is the header holding the sort and brand choices, so products start at row 1.
        waitFor(() -> list.getAdapter().getItemCount() >= 11);
        assertEquals("蒙牛纯牛奶", text(row(list, 1), R.id.grid_list_item_milk_list_tv_name));
        // Scrolling near the end loads the next page and appends it, giving 13 rows in all.
        list.scrollToPosition(10);
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        assertEquals("光明进口有机牛奶", text(row(list, 12), R.id.grid_list_item_milk_list_tv_name));
        list.scrollToPosition(0);
        ViewGroup sorts = row(list, 0).findViewById(R.id.grid_list_item_milk_list_header_linearlayout);
        ViewGroup brands = row(list, 0).findViewById(R.id.grid_list_item_milk_list_header_linearlayout1);
        // Picking the second sort order reloads from the start: the count falls back to 11 and
        // 光明老酸奶 comes first.
        sorts.getChildAt(1).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 11 && "光明老酸奶".equals(text(row(list, 1), R.id.grid_list_item_milk_list_tv_name)));
        // The third brand choice leaves four products plus the header, five rows.
        brands.getChildAt(2).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("伊利鲜牛奶", text(row(list, 1), R.id.grid_list_item_milk_list_tv_name));
        assertEquals("伊利进口脱脂牛奶", text(row(list, 4), R.id.grid_list_item_milk_list_tv_name));
        assertEquals("已售280件", text(row(list, 1), R.id.grid_list_item_milk_list_tv_sales));
        row(list, 1).findViewById(R.id.grid_list_item_milk_list_ib_shopcar).performClick();
        waitFor(() -> cart(phone).size() == 1);
        assertEquals(2, cart(phone).getJSONObject(0).getIntValue("pid"));
        // On this screen the cart badge sits on the title's right view.
        assertEquals("1", badge(milks.getTitleRightView()));
        milks.findViewById(R.id.templet_et_search).performClick();
        assertEquals("milk://milksearch", nextRoute());
        // The title's right view routes to the home with tab=2 and closes the list.
        milks.getTitleRightView().performClick();
        assertEquals("milk://index?tab=2", nextRoute());
        assertTrue(milks.isFinishing());
    }

    @Test
    public void searchProducts() throws Exception {
        String phone = signIn().getNickname();
        open("milk://index");
        MilkSearchActivity search = open("milk://milksearch");
        final RecyclerView list = search.findViewById(R.id.base_list_recycler);
        EditText box = search.findViewById(R.id.templet_et_search);
        box.setText("奶");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Searching 奶 gives ten rows, and scrolling to the last adds a second page, twelve in all.
        // This list has no header, so products start at row 0.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(9);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        // A new search replaces the rows instead of appending to them.
        box.setText("伊利");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        list.scrollToPosition(0);
        assertEquals("伊利鲜牛奶", text(row(list, 0), R.id.grid_list_item_milk_list_tv_name));
        assertEquals("¥11.8", text(row(list, 0), R.id.grid_list_item_milk_list_tv_price));
        row(list, 0).findViewById(R.id.grid_list_item_milk_list_ib_shopcar).performClick();
        waitFor(() -> cart(phone).size() == 1);
        assertEquals(2, cart(phone).getJSONObject(0).getIntValue("pid"));
        assertEquals("1", badge(search.getTitleRightView()));
    }

    @Test
    public void productDetail() throws Exception {
        String phone = signIn().getNickname();
        open("milk://index");
        final MilkDetailActivity detail = open("milk://milkdetail?milkid=1");
        waitFor(() -> shows(detail.findViewById(R.id.act_milk_detail_name), "蒙牛鲜牛奶"));
        View screen = detail.getWindow().getDecorView();
        assertTrue(shows(screen, "¥12.5") && shows(screen, "已售320件") && shows(screen, "250ml*12盒") && shows(screen, "7天"));
        assertTrue(shows(screen, "限时特惠, 满30减10"));
        assertEquals(3, ((ViewPager) detail.findViewById(R.id.cycle_viewpager)).getAdapter().getCount());
        ViewPager pages = detail.findViewById(R.id.act_milk_detail_pager);
        assertTrue(shows(screen, "商品介绍") && shows(screen, "商品属性"));
        // The WebViews are read in whatever order the pager holds them. Their last loaded URLs are
        // joined with spaces, so both pages can be found in one string.
        String urls = "";
        for (int i = 0; i < pages.getChildCount(); i++) {
            urls += shadowOf((WebView) pages.getChildAt(i)).getLastLoadedUrl() + " ";
        }
        assertTrue(urls.contains("/page/desc/1.html") && urls.contains("/page/property/1.html"));

        detail.findViewById(R.id.act_milk_detail_btn_add_to_shop_car).performClick();
        // Waiting also for a nonzero item id in ShippingCarManager, besides the server cart, means
        // the local record has the server's item before the count buttons below are used.
        waitFor(() -> cart(phone).size() == 1 && ShippingCarManager.instance().getShopCarItem(1).getItem_id() != 0);
        assertEquals("1", badge(detail.findViewById(R.id.act_milk_detail_shop_car)));
        // idle runs pending main-looper work from the previous click before the next one.
        idle();
        detail.findViewById(R.id.act_milk_detail_btn_add).performClick();
        waitFor(() -> cart(phone).getJSONObject(0).getIntValue("quantity") == 2);
        assertTrue(shows(detail.findViewById(R.id.act_milk_detail_tv_count), "2"));
        idle();
        detail.findViewById(R.id.act_milk_detail_btn_minus).performClick();
        waitFor(() -> cart(phone).getJSONObject(0).getIntValue("quantity") == 1);
        assertTrue(shows(detail.findViewById(R.id.act_milk_detail_tv_count), "1"));

        detail.getTitleRightView().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_btn_session).performClick();
        // The share is read back from the last request in WXAPIFactory.sentRequests.
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(WXAPIFactory.sentRequests.size() - 1);
        assertEquals(ShopServer.baseUrl() + "/page/share/1.html", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("蒙牛鲜牛奶", req.message.title);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
    }

    @Test
    public void secondsKillList() throws Exception {
        SecondsKillActivity kill;
        synchronized (ShopServer.class) {
            // the list lays out before the server answers, as on a device
            kill = open("milk://seconds_kill");
        }
        final RecyclerView list = kill.findViewById(R.id.base_list_recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        // Row 0 holds the countdown, read the same way as on the home screen, and the products
        // start at row 1.
        int left = seconds(row(list, 0).findViewById(R.id.frag_main_index_view_kill));
        assertTrue(left > 7100 && left <= 7200);
        View item = row(list, 1);
        // An item shows two prices, ¥8.8 and ¥12.5, and the number left.
        assertTrue(shows(item, "蒙牛鲜牛奶") && shows(item, "¥8.8") && shows(item, "¥12.5") && shows(item, "剩余20件"));
        row(list, 2).performClick();
        assertEquals("milk://milkdetail?milkid=3&milkname=光明鲜牛奶", Uri.decode(nextRoute()));
    }

    @Test
    public void activityPage() throws Exception {
        // The picture URL is encoded so its own colon and slashes stay inside the url parameter of
        // the route.
        final ActivitiesActivity page = open("milk://activities?id=1&url=" + Uri.encode(ShopServer.baseUrl() + "/pic/activity1.png"));
        final RecyclerView list = page.findViewById(R.id.base_list_recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 4 && shows(page.findViewById(R.id.templet_tv_title), "酸奶节"));
        // Row 0 must have its picture drawable before the items are checked.
        waitFor(() -> ((android.widget.ImageView) row(list, 0).findViewById(R.id.imageView3)).getDrawable() != null);
        View item = row(list, 3);
        assertTrue(shows(item, "光明老酸奶") && shows(item, "¥6.5") && shows(item, "剩余60件"));
        item.performClick();
        assertEquals("milk://milkdetail?milkid=6&milkname=光明老酸奶", Uri.decode(nextRoute()));
    }

    /**
     * findViewHolderForAdapterPosition only finds holders that are laid out, so the list is first
     * scrolled and the looper run. A position that still is not laid out gives a null holder and a
     * NullPointerException.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Goes through row() for each position, so rows past the screen are scrolled in and read too.
     */
    private static String names(RecyclerView list) {
        String names = "";
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names += (i > 0 ? "," : "") + text(row(list, i), R.id.grid_list_item_milk_list_tv_name);
        }
        return names;
    }

    private static void clickSide(ExpandableListView side, int flat) {
        idle();
        // performItemClick needs the row's view. Flat minus the first visible position is its
        // index among the list's children, so the row must be on screen. The idle before and after
        // lets pending layout and the click's own work run.
        side.performItemClick(side.getChildAt(flat - side.getFirstVisiblePosition()), flat, 0);
        idle();
    }

    // The names of the side rows drawn white, as chosen.
    private static String whiteRows(ExpandableListView side) {
        String names = "";
        for (int i = 0; i < side.getChildCount(); i++) {
            TextView row = side.getChildAt(i).findViewById(R.id.list_item_product_list_left_tv);
            // Only a ColorDrawable background can be compared by colour; any other background
            // counts as not chosen.
            if (row.getBackground() instanceof ColorDrawable && ((ColorDrawable) row.getBackground()).getColor() == Color.WHITE) {
                names += (names.isEmpty() ? "" : ",") + row.getText();
            }
        }
        return names;
    }

    // The count on the badge pinned to target, "" when none shows.
    private static String badge(View target) {
        // The search covers target's siblings in its parent, and a badge that is not VISIBLE
        // counts as none.
        ViewGroup frame = (ViewGroup) target.getParent();
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof BadgeView && frame.getChildAt(i).getVisibility() == View.VISIBLE) {
                return ((BadgeView) frame.getChildAt(i)).getText().toString();
            }
        }
        return "";
    }

    // The seconds a SecKillView shows as hh:mm:ss.
    private static int seconds(View kill) {
        int[] ids = {R.id.view_sec_kill_tv1, R.id.view_sec_kill_tv2, R.id.view_sec_kill_tv3,
                R.id.view_sec_kill_tv4, R.id.view_sec_kill_tv5, R.id.view_sec_kill_tv6};
        int[] d = new int[6];
        for (int i = 0; i < 6; i++) {
            d[i] = Integer.parseInt(text(kill, ids[i]));
        }
        // Digit pairs make hours, minutes and seconds: for 01:58:40 this gives 3600 + 58*60 + 40 =
        // 7120. Each view is read as one number, which holds while the hours stay below 100, and
        // parseInt throws on a view with no digits.
        return (d[0] * 10 + d[1]) * 3600 + (d[2] * 10 + d[3]) * 60 + d[4] * 10 + d[5];
    }

    /**
     * The cart is read from the server's record of that user, so checks see what the app sent, not
     * only what it shows.
     */
    private static JSONArray cart(String phone) {
        return ShopServer.user(phone).getJSONArray("cart");
    }
}
