/*
 * Hosts a CouponListFragment in the shared template screen, titled 优惠券.
 */
package com.dalvolor.activity;

import com.dalvolor.fragment.CouponListFragment;

public class CouponListActivity extends TempletActivity{

    @Override
    public void initView() {
        super.initView();
        setTitle("优惠券");
        setFragment(new CouponListFragment());
    }
}
