/*
 * Connects PhoneBindActivity's views to its fields once the layout exists. bind finds each
 * required view by id, casts it into the matching field, and sends clicks on the send button to
 * the activity's onClick. unbind nulls the four fields so the activity stops holding the views.
 */
package com.dalvolor.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvolor.R;

public class PhoneBindActivity$$ViewBinder<T extends com.dalvolor.activity.PhoneBindActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'et_password'");
    target.et_password = finder.castView(view, R.id.et_password, "field 'et_password'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'et_code'");
    target.et_code = finder.castView(view, R.id.et_code, "field 'et_code'");
    // The send button is both stored in a field and given a debouncing listener, so a burst of
    // quick taps reaches onClick once.
    view = finder.findRequiredView(source, R.id.tv_send, "field 'tv_send' and method 'onClick'");
    target.tv_send = finder.castView(view, R.id.tv_send, "field 'tv_send'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.et_phone = null;
    target.et_password = null;
    target.et_code = null;
    target.tv_send = null;
  }
}
