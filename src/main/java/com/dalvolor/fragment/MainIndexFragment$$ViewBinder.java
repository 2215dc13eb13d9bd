/*
 * Connects the home-screen fragment to its inflated layout by looking up ten views by ID and
 * assigning them to the fragment's fields. Each lookup is required, so a layout that lacks one of
 * these IDs fails at bind time with the field name in the message. The seconds-kill layout also
 * gets a click listener that passes the click to the fragment's onClick. unbind clears the same
 * ten fields so the fragment no longer holds the views.
 */
package com.dalvolor.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvolor.R;

/**
 * Generic over the fragment type, so subclasses of MainIndexFragment can be bound with the same
 * code.
 */
public class MainIndexFragment$$ViewBinder<T extends MainIndexFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string argument names the field and is used only in the error reported when the view is
    // not found.
    view = finder.findRequiredView(source, R.id.frag_main_index_btn_freshmilk, "field 'btnFreshMilk'");
    target.btnFreshMilk = finder.castView(view, R.id.frag_main_index_btn_freshmilk, "field 'btnFreshMilk'");
    view = finder.findRequiredView(source, R.id.frag_main_index_btn_freshsourmilk, "field 'btnFreshSourMilk'");
    target.btnFreshSourMilk = finder.castView(view, R.id.frag_main_index_btn_freshsourmilk, "field 'btnFreshSourMilk'");
    view = finder.findRequiredView(source, R.id.frag_main_index_btn_normalmilk, "field 'btnNormalMilk'");
    target.btnNormalMilk = finder.castView(view, R.id.frag_main_index_btn_normalmilk, "field 'btnNormalMilk'");
    view = finder.findRequiredView(source, R.id.frag_main_index_btn_importmilk, "field 'btnImportMilk'");
    target.btnImportMilk = finder.castView(view, R.id.frag_main_index_btn_importmilk, "field 'btnImportMilk'");
    view = finder.findRequiredView(source, R.id.frag_main_index_btn_flowlayout_hot, "field 'flowLayoutHot'");
    target.flowLayoutHot = finder.castView(view, R.id.frag_main_index_btn_flowlayout_hot, "field 'flowLayoutHot'");
    view = finder.findRequiredView(source, R.id.frag_main_index_iv_1, "field 'imageView1'");
    target.imageView1 = finder.castView(view, R.id.frag_main_index_iv_1, "field 'imageView1'");
    view = finder.findRequiredView(source, R.id.ll_activities, "field 'll_activities'");
    target.ll_activities = finder.castView(view, R.id.ll_activities, "field 'll_activities'");
    view = finder.findRequiredView(source, R.id.frag_main_index_view_kill, "field 'killView'");
    target.killView = finder.castView(view, R.id.frag_main_index_view_kill, "field 'killView'");
    // One lookup serves both the field and the click handler, which is why the description names
    // both.
    view = finder.findRequiredView(source, R.id.frag_main_index_click_seconds_kill, "field 'killRelativeLayout' and method 'onClick'");
    target.killRelativeLayout = finder.castView(view, R.id.frag_main_index_click_seconds_kill, "field 'killRelativeLayout'");
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession before
    // calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_area, "field 'll_area'");
    target.ll_area = finder.castView(view, R.id.ll_area, "field 'll_area'");
  }

  /**
   * Clears every field set in bind, so the views can be released after the fragment's view is
   * destroyed.
   */
  @Override public void unbind(T target) {
    target.btnFreshMilk = null;
    target.btnFreshSourMilk = null;
    target.btnNormalMilk = null;
    target.btnImportMilk = null;
    target.flowLayoutHot = null;
    target.imageView1 = null;
    target.ll_activities = null;
    target.killView = null;
    target.killRelativeLayout = null;
    target.ll_area = null;
  }
}
