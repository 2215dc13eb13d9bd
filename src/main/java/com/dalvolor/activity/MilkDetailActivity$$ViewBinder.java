/*
 * Connects a detail activity's views and click handlers to the inflated layout, and releases them
 * again. bind looks up each required view by id, casts it to the field's declared type and stores
 * it on the target. Four views also get debounced click listeners, all of which forward to the
 * target's single onClick, which tells the buttons apart by view id. unbind clears only the
 * fields.
 */
package com.dalvolor.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvolor.R;

/**
 * The type parameter lets the same binder serve MilkDetailActivity or any subclass of it, since it
 * touches only the fields and onClick that the subclass inherits.
 */
public class MilkDetailActivity$$ViewBinder<T extends com.dalvolor.activity.MilkDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception naming the description text when the id is absent
    // from the layout, so every one of these views must exist for binding to finish.
    view = finder.findRequiredView(source, R.id.act_milk_detail_pager, "field 'viewPager'");
    // castView converts the found view to the field's type and reports a mismatch using the same
    // id and description, which makes a wrong widget type in the layout fail here rather than
    // later.
    target.viewPager = finder.castView(view, R.id.act_milk_detail_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.act_milk_detail_tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.act_milk_detail_tabs, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.act_milk_detail_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.act_milk_detail_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.act_milk_detail_guige, "field 'tvGuige'");
    target.tvGuige = finder.castView(view, R.id.act_milk_detail_guige, "field 'tvGuige'");
    view = finder.findRequiredView(source, R.id.act_milk_detail_baozhiqi, "field 'tvBaozhiqi'");
    target.tvBaozhiqi = finder.castView(view, R.id.act_milk_detail_baozhiqi, "field 'tvBaozhiqi'");
    view = finder.findRequiredView(source, R.id.act_milk_detail_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.act_milk_detail_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.act_milk_detail_sales, "field 'tvSales'");
    target.tvSales = finder.castView(view, R.id.act_milk_detail_sales, "field 'tvSales'");
    // One lookup serves both the field and the click listener, so the description mentions both
    // uses.
    view = finder.findRequiredView(source, R.id.act_milk_detail_shop_car, "field 'ivShopCar' and method 'onClick'");
    target.ivShopCar = finder.castView(view, R.id.act_milk_detail_shop_car, "field 'ivShopCar'");
    // The debouncing listener drops a click that arrives before the main thread has handled the
    // previous one, so a fast double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.act_milk_detail_tv_count, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.act_milk_detail_tv_count, "field 'tvCount'");
    view = finder.findRequiredView(source, R.id.tv_description, "field 'tv_description'");
    target.tv_description = finder.castView(view, R.id.tv_description, "field 'tv_description'");
    view = finder.findRequiredView(source, R.id.ll_cu, "field 'll_cu'");
    target.ll_cu = finder.castView(view, R.id.ll_cu, "field 'll_cu'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.tv_old_price, "field 'tv_old_price'");
    target.tv_old_price = finder.castView(view, R.id.tv_old_price, "field 'tv_old_price'");
    // These three buttons are bound only for clicks and have no field, which is why unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.act_milk_detail_btn_add_to_shop_car, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.act_milk_detail_btn_minus, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.act_milk_detail_btn_add, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields stops the binder's references from keeping the views reachable through
    // the target; the click listeners set in bind are left on the views.
    target.viewPager = null;
    target.tabLayout = null;
    target.tvName = null;
    target.tvGuige = null;
    target.tvBaozhiqi = null;
    target.tvPrice = null;
    target.tvSales = null;
    target.ivShopCar = null;
    target.tvCount = null;
    target.tv_description = null;
    target.ll_cu = null;
    target.scrollView = null;
    target.tv_old_price = null;
  }
}
