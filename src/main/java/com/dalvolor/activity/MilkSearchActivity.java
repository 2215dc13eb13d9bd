/*
 * Hosts a search fragment with the search view shown and a cart button in the title bar.
 * performSearch passes the keyword to that fragment. Like the list screen, the cart badge appears
 * at start only when the cart has items, and it is updated from cart events between onResume and
 * onPause.
 */
package com.dalvolor.activity;

import android.view.View;

import com.jauker.widget.BadgeView;
import com.dalvolor.R;
import com.dalvolor.fragment.MilkSearchFragment;
import com.dalvolor.manager.ShippingCarManager;
import com.dalvolor.utils.ViewUtil;
import com.squareup.otto.Subscribe;

public class MilkSearchActivity extends TempletActivity {

    /**
     * The fragment is kept so that performSearch can forward keywords to it. initView must set it
     * before any search arrives.
     */
    MilkSearchFragment fragment;
    private BadgeView badgeView;

    @Override
    public void initView() {
        super.initView();
        showSearchView(true);

        setRightBtnImg(R.drawable.btn_shopcar);

        if (ShippingCarManager.instance().getShopCar().getItem_count() > 0) {
            // No badge is created for an empty cart, and onEvent then receives a null badgeView.
            badgeView = ViewUtil.showViewBadge(this, getTitleRightView(), ShippingCarManager.instance().getShopCar().getItem_count());
        }


        fragment = new MilkSearchFragment();
        setFragment(fragment);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ShippingCarManager.instance().register(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        ShippingCarManager.instance().unregister(this);

    }

    @Override
    protected void performSearch(String keyword) {
        super.performSearch(keyword);
        // The base handling runs first, then the fragment performs the actual search with the same
        // keyword.
        fragment.performSearch(keyword);
    }

    @Override
    protected void onTitleRightBtnClick(View v) {
        super.onTitleRightBtnClick(v);
        startActivity("milk://index?tab=2");
        finish();
    }

    @Subscribe
    public void onEvent(ShippingCarManager.Message message) {
        // The returned badge replaces the stored one, so later events reuse it.
        badgeView = ViewUtil.showViewBadge(this, badgeView, getTitleRightView(), ShippingCarManager.instance().getShopCar().getItem_count());
    }
}
