/*
 * Tab host. selectTab adds a tab's fragment on first use, hides the rest, and sets the tab
 * selection, the title and the right button. currentTab and the cached city decide what the right
 * button shows and where it leads. routeTab reads the tab index from the route both at creation
 * and on each new intent. The screen registers as the cart manager's callback so cart updates
 * redraw the badge, and onResume compares the saved city with the cached one to refresh home.
 */
package com.dalvolor.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalvolor.R;
import com.dalvolor.fragment.MainIndexFragment;
import com.dalvolor.fragment.MainMineFragment;
import com.dalvolor.fragment.MainProductListFragment;
import com.dalvolor.fragment.MainShopCarFragment;
import com.dalvolor.manager.ShippingCarManager;
import com.dalvolor.utils.ViewUtil;
import com.jauker.widget.BadgeView;

/**
 * The launcher and milk://index?tab=N: four tabs (home, products, cart, mine), each made when first
 * shown. The title bar opens the city list on the home tab and the settings on the mine tab; the
 * cart tab carries the cart's item count.
 */
public class MainActivity extends TempletActivity implements ShippingCarManager.CallBack {
    /**
     * Filled lazily by newTab; the indexes match tabs: 0 home, 1 products, 2 cart, 3 mine.
     */
    private final Fragment[] fragments = new Fragment[4];
    private View[] tabs;
    private int currentTab;
    private String city;
    private BadgeView badgeView;

    @Override
    public void initView() {
        super.initView();
        setView(R.layout.activity_main);
        tabs = new View[]{findViewById(R.id.main_tab_index), findViewById(R.id.main_tab_products),
                findViewById(R.id.main_tab_cart), findViewById(R.id.main_tab_mine)};
        for (View tab : tabs) {
            tab.setOnClickListener(this);
        }
        ShippingCarManager.instance().setCallBack(this);
        // Cached so onResume can tell when the saved city has changed.
        city = getCity();
        selectTab(routeTab());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getQueryParameter read the new route rather than the one that first
        // launched the screen.
        setIntent(intent);
        selectTab(routeTab());
    }

    private int routeTab() {
        String tab = getQueryParameter("tab");
        return TextUtils.isEmpty(tab) ? 0 : Integer.parseInt(tab);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                selectTab(i);
            }
        }
    }

    private void selectTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Each fragment is added only once; later selections just show it again, so a tab keeps
        // its state while hidden.
        if (fragments[index] == null) {
            fragments[index] = newTab(index);
            transaction.add(R.id.main_container, fragments[index]);
        }
        for (int i = 0; i < fragments.length; i++) {
            if (i != index && fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
            tabs[i].setSelected(i == index);
        }
        transaction.show(fragments[index]).commit();
        currentTab = index;
        // The title is the chosen tab's own label, so each tab view must be a TextView.
        setTitle(((TextView) tabs[index]).getText());
        showRightButton();
    }

    private Fragment newTab(int index) {
        switch (index) {
            case 1:
                return new MainProductListFragment();
            case 2:
                return new MainShopCarFragment();
            case 3:
                return new MainMineFragment();
            default:
                return new MainIndexFragment();
        }
    }

    private void showRightButton() {
        if (currentTab == 0) {
            // Home shows the saved city, or the prompt text when none is saved. Mine shows the
            // settings label, and the other tabs get empty text while the button stays visible.
            setRightBtnTxt(TextUtils.isEmpty(city) ? "选择城市" : city);
        } else {
            setRightBtnTxt(currentTab == 3 ? "设置" : "");
        }
    }

    @Override
    protected void onTitleRightBtnClick(View v) {
        super.onTitleRightBtnClick(v);
        if (currentTab == 0) {
            // The current city goes, encoded, as the location route's city parameter.
            startActivity("milk://location?city=" + Uri.encode(getCity()));
        } else if (currentTab == 3) {
            startActivity("milk://setting");
        }
    }

    /**
     * The city chosen in the city list (LocationListFragment saves it), or "".
     */
    public String getCity() {
        return getSharedPreferences("city", MODE_PRIVATE).getString("city", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Home reloads for a city chosen while this screen was away.
        if (!getCity().equals(city)) {
            city = getCity();
            showRightButton();
            // Home is refreshed only if it has already been created.
            if (fragments[0] != null) {
                ((MainIndexFragment) fragments[0]).onRefresh();
            }
        }
    }

    @Override
    public void isShopCarOK() {
        // The returned badge is kept and handed back on the next call, with the cart's item count
        // on the cart tab.
        badgeView = ViewUtil.showViewBadge(this, badgeView, tabs[2], ShippingCarManager.instance().getShopCar().getItem_count());
    }
}
