/*
 * ButterKnife binder for the three password fields of ModifyPassActivity. bind looks up each id as
 * a required view, which fails if the layout lacks it, then casts it into the field of the same
 * name. unbind nulls those same three fields.
 */
package com.dalvolor.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.dalvolor.R;

/**
 * 用ButterKnife.Bind代替findViewId.
 * @param <T> 你的activity的类名.
 */
public class ModifyPassActivity$$ViewBinder<T extends ModifyPassActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_pass, "field 'et_pass'");
    target.et_pass = finder.castView(view, R.id.et_pass, "field 'et_pass'");
    view = finder.findRequiredView(source, R.id.et_new_pass, "field 'et_new_pass'");
    target.et_new_pass = finder.castView(view, R.id.et_new_pass, "field 'et_new_pass'");
    // The id and the field name must both match the activity's declared spelling et_new_pass_gagin
    // exactly.
    view = finder.findRequiredView(source, R.id.et_new_pass_gagin, "field 'et_new_pass_gagin'");
    target.et_new_pass_gagin = finder.castView(view, R.id.et_new_pass_gagin, "field 'et_new_pass_gagin'");
  }

  @Override
  public void unbind(T target) {
    /* Clear references to views to help fight memory leaks.
      解除目标对象对于View的引用。 */
    target.et_pass = null;
    target.et_new_pass = null;
    target.et_new_pass_gagin = null;
  }
}
