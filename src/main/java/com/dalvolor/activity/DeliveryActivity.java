/*
 * Shows the delivery-method fragment in the template screen with the title 配送方式, and hasBackBtn
 * returns true to show a back button.
 */
package com.dalvolor.activity;

import com.dalvolor.fragment.DeliveryFragment;

public class DeliveryActivity extends TempletActivity {

    @Override
    protected boolean hasBackBtn() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("配送方式");
        setFragment(DeliveryFragment.newInstance());
    }
}
