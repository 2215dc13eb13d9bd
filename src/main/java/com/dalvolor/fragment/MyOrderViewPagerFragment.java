/*
 * Shows the user's orders as a five-tab pager and opens it on the tab index passed to newInstance.
 * newInstance stores that index under "position" in the arguments, and initView reads it back only
 * after the base class has set up the pager, so the fragment needs that argument before its view
 * is built. setupViewPager gives each tab its own list fragment built from a status string, and
 * creates each one only when its field is still null, so a later call reuses the existing
 * children.
 */
package com.dalvolor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dalvolor.base.BaseViewPagerFragment;

/**
 * 我的订单
 */
public class MyOrderViewPagerFragment extends BaseViewPagerFragment {

    private Fragment unpaidFragment;
    private Fragment unshippedFragment;
    private Fragment shippingFragment;
    private Fragment completedFragment;
    private Fragment canceledFragment;

    public MyOrderViewPagerFragment() {
        super();
    }

    public static MyOrderViewPagerFragment newInstance(int position) {
        MyOrderViewPagerFragment fragment = new MyOrderViewPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(View contentView) {
        super.initView(contentView);
        // The index follows the order of addFragment in setupViewPager: 0 is the first tab and 4
        // the last, so newInstance(2) opens the "shipped" list.
        viewPager.setCurrentItem(getArguments().getInt("position"));
    }

    @Override
    protected void setupViewPager(ViewPagerAdapter adapter) {
        // Each status string is passed to the list fragment as it stands, so the tab title and the
        // status it loads are paired only by these lines.
        if (unpaidFragment == null) {
            unpaidFragment = MyOrderListFragment.instance("confirmed");
        }
        if (unshippedFragment == null) {
            unshippedFragment = MyOrderListFragment.instance("paid");
        }
        if (shippingFragment == null) {
            shippingFragment = MyOrderListFragment.instance("shipped");
        }
        if (completedFragment == null) {
            completedFragment = MyOrderListFragment.instance("completed");
        }
        if (canceledFragment == null) {
            canceledFragment = MyOrderListFragment.instance("canceled");
        }
        // The order of these calls fixes the tab indexes that the "position" argument refers to.
        adapter.addFragment(unpaidFragment, "待付款");
        adapter.addFragment(unshippedFragment, "待发货");
        adapter.addFragment(shippingFragment, "配送中");
        adapter.addFragment(completedFragment, "已完成");
        adapter.addFragment(canceledFragment, "已取消");
    }
}
