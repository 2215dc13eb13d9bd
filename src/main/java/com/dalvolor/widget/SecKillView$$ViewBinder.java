/*
 * Copies each of the six digit TextView references of a SecKillView from its inflated layout into
 * the view's fields, and clears them again on unbind. bind looks up every id as a required view,
 * so a layout that lacks any of them fails at bind time. It then casts the view to the field's
 * type, and the quoted field names only label error messages.
 */
package com.dalvolor.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvolor.R;

public class SecKillView$$ViewBinder<T extends SecKillView> implements ButterKnife.ViewBinder<T> {

  /**
   * Each find-then-cast pair runs in field order, and the single local view is reused between
   * pairs.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_sec_kill_tv1, "field 'tvHourTens'");
    target.tvHourTens = finder.castView(view, R.id.view_sec_kill_tv1, "field 'tvHourTens'");
    view = finder.findRequiredView(source, R.id.view_sec_kill_tv2, "field 'tvHourOnes'");
    target.tvHourOnes = finder.castView(view, R.id.view_sec_kill_tv2, "field 'tvHourOnes'");
    view = finder.findRequiredView(source, R.id.view_sec_kill_tv3, "field 'tvMinuteTens'");
    target.tvMinuteTens = finder.castView(view, R.id.view_sec_kill_tv3, "field 'tvMinuteTens'");
    view = finder.findRequiredView(source, R.id.view_sec_kill_tv4, "field 'tvMinuteOnes'");
    target.tvMinuteOnes = finder.castView(view, R.id.view_sec_kill_tv4, "field 'tvMinuteOnes'");
    view = finder.findRequiredView(source, R.id.view_sec_kill_tv5, "field 'tvSecondTens'");
    target.tvSecondTens = finder.castView(view, R.id.view_sec_kill_tv5, "field 'tvSecondTens'");
    view = finder.findRequiredView(source, R.id.view_sec_kill_tv6, "field 'tvSecondOnes'");
    target.tvSecondOnes = finder.castView(view, R.id.view_sec_kill_tv6, "field 'tvSecondOnes'");
  }

  /**
   * Nulls the six fields so that the target no longer holds the layout's views after unbinding.
   */
  @Override public void unbind(T target) {
    target.tvHourTens = null;
    target.tvHourOnes = null;
    target.tvMinuteTens = null;
    target.tvMinuteOnes = null;
    target.tvSecondTens = null;
    target.tvSecondOnes = null;
  }
}
