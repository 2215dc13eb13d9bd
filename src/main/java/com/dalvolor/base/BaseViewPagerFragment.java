/*
 * Builds a tab strip over a pager. initView makes the adapter, lets setupViewPager fill it, then
 * sets it on the pager and links the TabLayout, which takes each tab's label from getPageTitle.
 * Pages live in the child fragment manager, so they follow this fragment's lifecycle.
 */
package com.dalvolor.base;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dalvolor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs over a ViewPager of the fragments that setupViewPager adds.
 */
public abstract class BaseViewPagerFragment extends BaseFragment {
    protected ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_view_pager;
    }

    @Override
    public void initView(View contentView) {
        super.initView(contentView);
        viewPager = (ViewPager) contentView.findViewById(R.id.base_viewpager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        // Pages must be added here, before setAdapter, because the adapter is never notified of
        // later additions.
        setupViewPager(adapter);
        viewPager.setAdapter(adapter);
        ((TabLayout) contentView.findViewById(R.id.base_viewpager_tabs)).setupWithViewPager(viewPager);
    }

    protected abstract void setupViewPager(ViewPagerAdapter adapter);

    public static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        public void addFragment(Fragment fragment, String title) {
            // Both lists grow together, so index i in each refers to the same page.
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
