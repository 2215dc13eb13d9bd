/*
 * Fragment that pages through a caller-supplied list of views in a ViewPager, with one dot per
 * real page in a strip. setData installs the adapter and builds the dots from the cycle flag, so
 * setCycle must be called before it, and onCreateView must already have run because setData uses
 * the pager and the strip looked up there. In cycle mode the caller puts copies at both ends, and
 * when scrolling settles on a copy the pager silently swaps to the matching real page. The wheel
 * runnable reposts itself on a Handler bound to the thread that built the fragment until
 * setWheel(false) or onDestroyView removes it.
 */
package com.dalvolor.base.widget.cycleviewpager;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvolor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the given views with a dot per page. With setCycle the list is [last, 1..n, first]
 * and paging past either end jumps to the real page; setWheel turns the pages every 3 seconds.
 */
public class CycleViewPager extends Fragment {
    private static final int WHEEL_DELAY = 3000;
    private ViewPager viewPager;
    private LinearLayout indicator;
    private List<View> views = new ArrayList<>();
    private boolean cycle;
    private final Handler handler = new Handler();
    private final Runnable wheel = new Runnable() {
        @Override
        public void run() {
            if (views.size() > 1) {
                // Wraps from the final index back to 0. Example: with 5 views, index 4 goes to 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % views.size());
            }
            // Reposts even when there is nothing to page, so the loop keeps running until its
            // callbacks are removed.
            handler.postDelayed(this, WHEEL_DELAY);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cycle_viewpager, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.cycle_viewpager);
        indicator = (LinearLayout) view.findViewById(R.id.cycle_indicator);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                int last = views.size() - 1;
                // last > 1 needs at least three entries: one real page plus its two copies. Index
                // 0 is the copy of the last real page and maps to last - 1; index last is the copy
                // of the first and maps to 1. Example: with 5 entries, settling on 4 jumps to 1.
                if (cycle && state == ViewPager.SCROLL_STATE_IDLE && last > 1) {
                    if (viewPager.getCurrentItem() == 0) {
                        viewPager.setCurrentItem(last - 1, false);
                    } else if (viewPager.getCurrentItem() == last) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
            }
        });
        return view;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void setWheel(boolean wheel) {
        // Removing first keeps repeated calls from stacking several loops.
        handler.removeCallbacks(this.wheel);
        if (wheel) {
            handler.postDelayed(this.wheel, WHEEL_DELAY);
        }
    }

    public void setIndicatorCenter() {
        ((FrameLayout.LayoutParams) indicator.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        indicator.requestLayout();
    }

    public void setData(List<View> views) {
        this.views = views;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return CycleViewPager.this.views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = CycleViewPager.this.views.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        indicator.removeAllViews();
        // In cycle mode the two copies get no dot, so 5 views give 3 dots.
        int dots = cycle ? views.size() - 2 : views.size();
        for (int i = 0; i < dots; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(4, 0, 4, 0);
            indicator.addView(dot);
        }
        // Starts on the first real page, which is index 1 when cycling.
        viewPager.setCurrentItem(cycle ? 1 : 0, false);
        // Paints the dots now rather than waiting for the first page change.
        showDot(viewPager.getCurrentItem());
    }

    private void showDot(int position) {
        // On a copy page the index falls outside the dots (-1, or the dot count), so no dot is lit
        // until the jump to the real page.
        int selected = cycle ? position - 1 : position;
        for (int i = 0; i < indicator.getChildCount(); i++) {
            ((ImageView) indicator.getChildAt(i)).setImageResource(i == selected ? R.drawable.dot_selected : R.drawable.dot_normal);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the loop so that it no longer drives the pager of the destroyed view.
        handler.removeCallbacks(wheel);
    }
}
