/*
 * Binds the two password fields of the modify screen into the activity, requiring both to exist in
 * the layout. Unbind sets both fields back to null.
 */
package com.dalvolor.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.dalvolor.R;

public class ForgetPassModifyActivity$$ViewBinder<T extends com.dalvolor.activity.ForgetPassModifyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'et_pwd'");
    target.et_pwd = finder.castView(view, R.id.et_pwd, "field 'et_pwd'");
    view = finder.findRequiredView(source, R.id.et_pwd_confirm, "field 'et_pwd_confirm'");
    target.et_pwd_confirm = finder.castView(view, R.id.et_pwd_confirm, "field 'et_pwd_confirm'");
  }

  @Override public void unbind(T target) {
    target.et_pwd = null;
    target.et_pwd_confirm = null;
  }
}
