/*
 * Connects the order-submit screen's fields to views found by id and sends four clickable views to
 * its handler methods. bind looks up each required view, casts it to the field's declared type and
 * stores it on the target; unbind clears the same 18 fields. bind needs every listed id to be
 * present in the layout, because each lookup is required and fails rather than leaving a field
 * null. unbind only nulls fields and leaves the click listeners attached to their views.
 */
package com.dalvolor.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvolor.R;

public class OrderSubmitActivity$$ViewBinder<T extends OrderSubmitActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; it is assigned before each cast or listener, so no
    // value carries over between steps.
    View view;
    // A required lookup fails at bind time when the id is absent, so the activity never runs with
    // this field null.
    view = finder.findRequiredView(source, R.id.act_order_submit_product_linear, "field 'linProducts'");
    // castView converts the found view to the field's declared type, here LinearLayout; a view of
    // another type fails here instead of at first use.
    target.linProducts = finder.castView(view, R.id.act_order_submit_product_linear, "field 'linProducts'");
    view = finder.findRequiredView(source, R.id.act_order_submit_product_tv_name_phone, "field 'tvNameAndPhone'");
    target.tvNameAndPhone = finder.castView(view, R.id.act_order_submit_product_tv_name_phone, "field 'tvNameAndPhone'");
    view = finder.findRequiredView(source, R.id.act_order_submit_product_tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.act_order_submit_product_tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.act_order_submit_product_tv_final_price, "field 'tvPriceFinal'");
    target.tvPriceFinal = finder.castView(view, R.id.act_order_submit_product_tv_final_price, "field 'tvPriceFinal'");
    view = finder.findRequiredView(source, R.id.act_order_submit_product_tv_product_price, "field 'tvPriceProduct'");
    target.tvPriceProduct = finder.castView(view, R.id.act_order_submit_product_tv_product_price, "field 'tvPriceProduct'");
    view = finder.findRequiredView(source, R.id.act_order_submit_product_tv_yunfei, "field 'tvPriceYunfei'");
    target.tvPriceYunfei = finder.castView(view, R.id.act_order_submit_product_tv_yunfei, "field 'tvPriceYunfei'");
    view = finder.findRequiredView(source, R.id.act_order_submit_product_tv_youhui, "field 'tvPriceYouhui'");
    target.tvPriceYouhui = finder.castView(view, R.id.act_order_submit_product_tv_youhui, "field 'tvPriceYouhui'");
    view = finder.findRequiredView(source, R.id.act_order_submit_product_tv_price_coupon, "field 'tvPriceCoupon'");
    target.tvPriceCoupon = finder.castView(view, R.id.act_order_submit_product_tv_price_coupon, "field 'tvPriceCoupon'");
    // The two payment checkboxes are bound by id only; the activity's listener keeps them, and the
    // cash-on-delivery box below, mutually exclusive.
    view = finder.findRequiredView(source, R.id.act_order_submit_product_cb_1, "field 'cbWechat'");
    target.cbWechat = finder.castView(view, R.id.act_order_submit_product_cb_1, "field 'cbWechat'");
    view = finder.findRequiredView(source, R.id.act_order_submit_product_cb_2, "field 'cbAlipay'");
    target.cbAlipay = finder.castView(view, R.id.act_order_submit_product_cb_2, "field 'cbAlipay'");
    view = finder.findRequiredView(source, R.id.act_order_submit_product_tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.act_order_submit_product_tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.act_order_submit_product_tv_price_1, "field 'tvPrice1'");
    target.tvPrice1 = finder.castView(view, R.id.act_order_submit_product_tv_price_1, "field 'tvPrice1'");
    // These rows are the pay options whose visibility the activity turns on once the server
    // reports that type active.
    view = finder.findRequiredView(source, R.id.relativeLayout6, "field 'rl_wx_pay'");
    target.rl_wx_pay = finder.castView(view, R.id.relativeLayout6, "field 'rl_wx_pay'");
    view = finder.findRequiredView(source, R.id.relativeLayout14, "field 'rl_alipay'");
    target.rl_alipay = finder.castView(view, R.id.relativeLayout14, "field 'rl_alipay'");
    view = finder.findRequiredView(source, R.id.relativeLayout11, "field 'rl_deliver_pay'");
    target.rl_deliver_pay = finder.castView(view, R.id.relativeLayout11, "field 'rl_deliver_pay'");
    view = finder.findRequiredView(source, R.id.act_order_submit_product_cb_12, "field 'cbCashOnDelivery'");
    target.cbCashOnDelivery = finder.castView(view, R.id.act_order_submit_product_cb_12, "field 'cbCashOnDelivery'");
    // A single lookup serves both the field and its click handler, which is why the description
    // names both.
    view = finder.findRequiredView(source, R.id.relativeLayout5, "field 'rl_deliver_type' and method 'chooseDeliveryType'");
    target.rl_deliver_type = finder.castView(view, R.id.relativeLayout5, "field 'rl_deliver_type'");
    // The debouncing listener drops a repeated tap that arrives before the previous click has been
    // handled, so a quick double tap opens the delivery screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseDeliveryType(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textView28, "field 'tv_deliver_type'");
    target.tv_deliver_type = finder.castView(view, R.id.textView28, "field 'tv_deliver_type'");
    // This view and the two that follow get click handlers only; no field keeps a reference to
    // them.
    view = finder.findRequiredView(source, R.id.act_order_submit_select_shipping_address, "method 'selectShippingAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectShippingAddress(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.act_order_submit_select_coupon, "method 'selectCoupon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCoupon(p0);
      }
    });
    // The submit button goes through the same debouncing wrapper, which keeps a fast double tap
    // from sending submit twice.
    view = finder.findRequiredView(source, R.id.act_order_submit_product_btn_submit, "method 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.linProducts = null;
    target.tvNameAndPhone = null;
    target.tvAddress = null;
    target.tvPriceFinal = null;
    target.tvPriceProduct = null;
    target.tvPriceYunfei = null;
    target.tvPriceYouhui = null;
    target.tvPriceCoupon = null;
    target.cbWechat = null;
    target.cbAlipay = null;
    target.tvPrice = null;
    target.tvPrice1 = null;
    target.rl_wx_pay = null;
    target.rl_alipay = null;
    target.rl_deliver_pay = null;
    target.cbCashOnDelivery = null;
    target.rl_deliver_type = null;
    target.tv_deliver_type = null;
  }
}
