package com.dalvolor.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.dalvolor.R;

/**
 * 用ButterKnife.Bind代替findViewId.
 *
 * @param <T> 你的activity的类名.
 */
public class ModifyNickActivity$$ViewBinder<T extends ModifyNickActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The layout must contain et_nick, or findRequiredView throws.
    view = finder.findRequiredView(source, R.id.et_nick, "field 'et_nick'");
    target.et_nick = finder.castView(view, R.id.et_nick, "field 'et_nick'");
  }

  /**
   * After this, et_nick is null and must not be read.
   */
  @Override
  public void unbind(T target) {
    /*
     * Clear references to views to help fight memory leaks. 解除目标对象对于View的引用。
     */
    target.et_nick = null;
  }
}
