/*
 * Binds the forgot-password screen's phone field, code field and send button into the activity's
 * fields, and sends taps on the send button to the activity's onClick. Unbind clears the same
 * three fields.
 */
package com.dalvolor.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvolor.R;

public class ForgetPassActivity$$ViewBinder<T extends com.dalvolor.activity.ForgetPassActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the layout lacks this id, so the layout given to the activity
    // must contain all three views.
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'et_code'");
    target.et_code = finder.castView(view, R.id.et_code, "field 'et_code'");
    view = finder.findRequiredView(source, R.id.tv_send, "field 'tv_send' and method 'onClick'");
    target.tv_send = finder.castView(view, R.id.tv_send, "field 'tv_send'");
    // The debouncing wrapper drops rapid repeat taps before they reach onClick, so a double tap
    // does not start the countdown and SMS request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.et_phone = null;
    target.et_code = null;
    target.tv_send = null;
  }
}
