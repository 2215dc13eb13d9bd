/*
 * Binds the cart fragment's select-all checkbox and total-price text from the given source view,
 * and sends clicks on the submit button to the fragment's submit method through a debouncing
 * listener.
 */
package com.dalvolor.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvolor.R;

public class MainShopCarFragment$$ViewBinder<T extends MainShopCarFragment> implements ButterKnife.ViewBinder<T> {
      @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView fails if the layout lacks that id, and the string names the field or
    // method in that failure.
    view = finder.findRequiredView(source, R.id.frag_main_shop_car_checkbox, "field 'checkBoxSelectAll'");
    target.checkBoxSelectAll = finder.castView(view, R.id.frag_main_shop_car_checkbox, "field 'checkBoxSelectAll'");
    view = finder.findRequiredView(source, R.id.frag_main_shop_car_tv_total_price, "field 'tvTotalPrice'");
    target.tvTotalPrice = finder.castView(view, R.id.frag_main_shop_car_tv_total_price, "field 'tvTotalPrice'");
    view = finder.findRequiredView(source, R.id.frag_main_shop_car_btn_submit, "method 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit(p0);
      }
    });
  }

  /**
   * Only the two view fields are cleared; the click listener set on the submit button during bind
   * is left in place.
   */
  @Override public void unbind(T target) {
    target.checkBoxSelectAll = null;
    target.tvTotalPrice = null;
  }
}
