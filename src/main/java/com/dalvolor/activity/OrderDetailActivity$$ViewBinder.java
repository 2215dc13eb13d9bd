/*
 * Binds the nine view fields of OrderDetailActivity to views looked up by id in the given source,
 * and clears them again on unbind. Every lookup is required, so a missing view fails with a
 * message naming the field. The submit button is the only view that also gets a click listener,
 * which forwards to the activity's onClick.
 */
package com.dalvolor.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvolor.R;

public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is found and cast in turn. The string argument only labels the field in the error
   * raised when a view is absent or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.act_order_detail_tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.act_order_detail_tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.act_order_detail_tv_name_phone, "field 'tvNamePhone'");
    target.tvNamePhone = finder.castView(view, R.id.act_order_detail_tv_name_phone, "field 'tvNamePhone'");
    view = finder.findRequiredView(source, R.id.act_order_detail_tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.act_order_detail_tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.act_order_detail_tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.act_order_detail_tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.act_order_detail_tv_ship_price, "field 'tvShipPrice'");
    target.tvShipPrice = finder.castView(view, R.id.act_order_detail_tv_ship_price, "field 'tvShipPrice'");
    view = finder.findRequiredView(source, R.id.act_order_detail_tv_payment, "field 'tvPayment'");
    target.tvPayment = finder.castView(view, R.id.act_order_detail_tv_payment, "field 'tvPayment'");
    view = finder.findRequiredView(source, R.id.act_order_detail_tv_time_num, "field 'tvTimeNum'");
    target.tvTimeNum = finder.castView(view, R.id.act_order_detail_tv_time_num, "field 'tvTimeNum'");
    view = finder.findRequiredView(source, R.id.act_order_detail_product_linear, "field 'linearLayout'");
    target.linearLayout = finder.castView(view, R.id.act_order_detail_product_linear, "field 'linearLayout'");
    // The label names both the field and onClick because this one view also receives the listener
    // set just below.
    view = finder.findRequiredView(source, R.id.act_order_detail_btn_submit, "field 'btn_submit' and method 'onClick'");
    target.btn_submit = finder.castView(view, R.id.act_order_detail_btn_submit, "field 'btn_submit'");
    // DebouncingOnClickListener ignores repeat clicks that arrive before its reset runs, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled. The listener set in bind stays on the button view.
   */
  @Override public void unbind(T target) {
    target.tvStatus = null;
    target.tvNamePhone = null;
    target.tvAddress = null;
    target.tvPrice = null;
    target.tvShipPrice = null;
    target.tvPayment = null;
    target.tvTimeNum = null;
    target.linearLayout = null;
    target.btn_submit = null;
  }
}
