/*
 * Shows the city list, passing the launching URI's city parameter to LocationListFragment.
 */
package com.dalvolor.activity;

import com.dalvolor.fragment.LocationListFragment;

public class LocationActivity extends TempletActivity {
    @Override
    public void initView() {
        super.initView();
        setTitle("城市列表");
        setFragment(LocationListFragment.newInstance(getQueryParameter("city")));
    }
}
