/*
 * Looks up the required frag_main_product_listview view in source and stores it as the target's
 * listView; unbind sets that field back to null.
 */
package com.dalvolor.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.dalvolor.R;

public class MainProductListFragment$$ViewBinder<T extends com.dalvolor.fragment.MainProductListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.frag_main_product_listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.frag_main_product_listview, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
