/*
 * Binds the single address input to et_nick, failing if the id is missing or the view is not an
 * EditText, and clears it on unbind.
 */
package com.dalvolor.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.dalvolor.R;

public class ModifyAddressActivity$$ViewBinder<T extends com.dalvolor.activity.ModifyAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_nick, "field 'et_nick'");
    target.et_nick = finder.castView(view, R.id.et_nick, "field 'et_nick'");
  }

  @Override
  public void unbind(T target) {
    target.et_nick = null;
  }
}
