/*
 * Hosts the product list fragment for the "type" query parameter under a title bar whose right
 * button opens the cart. The button carries a badge with the cart item count. The badge is created
 * at start only if the count is positive, and it is refreshed by cart events received between
 * onResume and onPause.
 */
package com.dalvolor.activity;

import android.view.View;

import com.jauker.widget.BadgeView;
import com.dalvolor.R;
import com.dalvolor.fragment.MilkListFragment;
import com.dalvolor.manager.ShippingCarManager;
import com.dalvolor.utils.ViewUtil;
import com.squareup.otto.Subscribe;

public class MilkListActivity extends TempletActivity {
    private BadgeView badgeView;

    @Override
    public void initView() {
        super.initView();

        showSearchView(false);

        setRightBtnImg(R.drawable.btn_shopcar);

        // With an empty cart no badge is made, and badgeView stays null until the first event.
        if (ShippingCarManager.instance().getShopCar().getItem_count() > 0) {
            badgeView = ViewUtil.showViewBadge(this, getTitleRightView(), ShippingCarManager.instance().getShopCar().getItem_count());
        }


        setFragment(MilkListFragment.newInstance(getQueryParameter("type")));
    }

    @Override
    protected void btnSearchClick() {
        startActivity("milk://milksearch");
    }

    @Override
    protected void onTitleRightBtnClick(View v) {
        super.onTitleRightBtnClick(v);
        // The cart is tab 2 of the index screen, and this list closes after opening it.
        startActivity("milk://index?tab=2");
        finish();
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

    @Subscribe
    public void onEvent(ShippingCarManager.Message message) {
        // This overload takes the existing badge, which may be null, and its return value is kept
        // for the next update.
        badgeView = ViewUtil.showViewBadge(this, badgeView, getTitleRightView(), ShippingCarManager.instance().getShopCar().getItem_count());
    }
}
