/*
 * Connects AddShippingAddress's annotated fields to the views of its layout. bind looks up each
 * required view by resource id in the source, casts it to the field's type and stores it on the
 * target. The submit button also gets a debouncing click listener that forwards to target.onClick.
 * unbind clears the same nine fields so the target no longer holds the views.
 */
package com.dalvolor.activity;

import android.view.View;

import com.dalvolor.R;

public class AddShippingAddress$$ViewBinder<T extends AddShippingAddress> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws with the quoted field description if the id is absent from the
    // source, so every id here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.act_shipping_address_input_name, "field 'inputName'");
    target.inputName = finder.castView(view, R.id.act_shipping_address_input_name, "field 'inputName'");
    view = finder.findRequiredView(source, R.id.act_shipping_address_input_phone, "field 'inputPhone'");
    target.inputPhone = finder.castView(view, R.id.act_shipping_address_input_phone, "field 'inputPhone'");
    view = finder.findRequiredView(source, R.id.act_shipping_address_input_zip_code, "field 'inputZipCode'");
    target.inputZipCode = finder.castView(view, R.id.act_shipping_address_input_zip_code, "field 'inputZipCode'");
    view = finder.findRequiredView(source, R.id.act_shipping_address_input_area, "field 'inputArea'");
    target.inputArea = finder.castView(view, R.id.act_shipping_address_input_area, "field 'inputArea'");
    view = finder.findRequiredView(source, R.id.act_shipping_address_input_address, "field 'inputAddress'");
    target.inputAddress = finder.castView(view, R.id.act_shipping_address_input_address, "field 'inputAddress'");
    view = finder.findRequiredView(source, R.id.act_shipping_address_radio_group, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.act_shipping_address_radio_group, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.act_shipping_address_rb_home, "field 'rbHome'");
    target.rbHome = finder.castView(view, R.id.act_shipping_address_rb_home, "field 'rbHome'");
    view = finder.findRequiredView(source, R.id.act_shipping_address_rb_company, "field 'rbCompany'");
    target.rbCompany = finder.castView(view, R.id.act_shipping_address_rb_company, "field 'rbCompany'");
    // This view serves both the defaultButton field and the onClick handler, so its description
    // names both.
    view = finder.findRequiredView(source, R.id.act_shipping_address_btn_submit, "field 'defaultButton' and method 'onClick'");
    target.defaultButton = finder.castView(view, R.id.act_shipping_address_btn_submit, "field 'defaultButton'");
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has finished,
    // so a quick double tap calls onClick once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are reset; the click listener set in bind stays on the view.
    target.inputName = null;
    target.inputPhone = null;
    target.inputZipCode = null;
    target.inputArea = null;
    target.inputAddress = null;
    target.radioGroup = null;
    target.rbHome = null;
    target.rbCompany = null;
    target.defaultButton = null;
  }
}
