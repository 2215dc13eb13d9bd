/*
 * Hosts SelectShippingAddressFragment and forwards right-button taps to it. The right button gets
 * its label only when the isManage query parameter is absent or empty.
 */
package com.dalvolor.activity;

import android.text.TextUtils;
import android.view.View;

import com.dalvolor.fragment.SelectShippingAddressFragment;

public class SelectShippingAddressActivity extends TempletActivity {

    private SelectShippingAddressFragment fragment;

    @Override
    public void initView() {
        super.initView();
        setTitle("选择收货地址");
        if(TextUtils.isEmpty(getQueryParameter("isManage"))){
            setRightBtnTxt("选择");
        }
        fragment = new SelectShippingAddressFragment();
        setFragment(fragment);
    }

    @Override
    protected void onTitleRightBtnClick(View v) {
        super.onTitleRightBtnClick(v);
        // fragment is assigned in initView, so this relies on initView having run first.
        fragment.onRightBtnClick();
    }
}
