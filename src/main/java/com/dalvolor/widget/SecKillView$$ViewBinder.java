package com.dalvolor.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvolor.R;

/**
 * Binds the six countdown digit views of SecKillView. The fields are not private, so this class
 * can assign them directly.
 */
public class SecKillView$$ViewBinder<T extends SecKillView> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup is required, so a layout missing any of these ids fails at bind time.
    view = finder.findRequiredView(source, R.id.view_sec_kill_tv1, "field 'tv1'");
    target.tv1 = finder.castView(view, R.id.view_sec_kill_tv1, "field 'tv1'");
    view = finder.findRequiredView(source, R.id.view_sec_kill_tv2, "field 'tv2'");
    target.tv2 = finder.castView(view, R.id.view_sec_kill_tv2, "field 'tv2'");
    view = finder.findRequiredView(source, R.id.view_sec_kill_tv3, "field 'tv3'");
    target.tv3 = finder.castView(view, R.id.view_sec_kill_tv3, "field 'tv3'");
    view = finder.findRequiredView(source, R.id.view_sec_kill_tv4, "field 'tv4'");
    target.tv4 = finder.castView(view, R.id.view_sec_kill_tv4, "field 'tv4'");
    view = finder.findRequiredView(source, R.id.view_sec_kill_tv5, "field 'tv5'");
    target.tv5 = finder.castView(view, R.id.view_sec_kill_tv5, "field 'tv5'");
    view = finder.findRequiredView(source, R.id.view_sec_kill_tv6, "field 'tv6'");
    target.tv6 = finder.castView(view, R.id.view_sec_kill_tv6, "field 'tv6'");
  }

  /**
   * Drops the view references held by the target.
   */
  @Override public void unbind(T target) {
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv4 = null;
    target.tv5 = null;
    target.tv6 = null;
  }
}
