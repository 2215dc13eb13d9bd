/*
 * Binds MainMineFragment's views and clicks. bind finds each required id in source, stores seven
 * of the views in the target's fields, and gives ten views a DebouncingOnClickListener that
 * forwards to target.onClick. unbind sets the seven fields back to null but leaves the listeners
 * on the views. bind needs a source whose layout already contains every id, because each lookup is
 * required.
 */
package com.dalvolor.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvolor.R;

/**
 * Generic over T so a subclass of MainMineFragment is bound the same way; each cast takes its type
 * from the field it fills on T.
 */
public class MainMineFragment$$ViewBinder<T extends com.dalvolor.fragment.MainMineFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text only names the field or method in the error raised when the id is missing,
    // so it has no effect on a successful bind.
    view = finder.findRequiredView(source, R.id.frag_main_mine_iv_header, "field 'iv_head'");
    target.iv_head = finder.castView(view, R.id.frag_main_mine_iv_header, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.frag_main_mine_tv_username, "field 'tv_nick'");
    target.tv_nick = finder.castView(view, R.id.frag_main_mine_tv_username, "field 'tv_nick'");
    // The view is looked up once, then both stored in the field and given a listener, which is why
    // the local view is reused across these steps.
    view = finder.findRequiredView(source, R.id.imageButton11, "field 'ibUnpaid' and method 'onClick'");
    target.ibUnpaid = finder.castView(view, R.id.imageButton11, "field 'ibUnpaid'");
    // Debouncing ignores a click that arrives before the previous one has been handled, so a quick
    // double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        // p0 is the clicked view, and target.onClick switches on its id, so all ten listeners can
        // share one method.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imageButton15, "field 'ibUnshipped' and method 'onClick'");
    target.ibUnshipped = finder.castView(view, R.id.imageButton15, "field 'ibUnshipped'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imageButton14, "field 'ibShipping' and method 'onClick'");
    target.ibShipping = finder.castView(view, R.id.imageButton14, "field 'ibShipping'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imageButton13, "field 'ibCompleted' and method 'onClick'");
    target.ibCompleted = finder.castView(view, R.id.imageButton13, "field 'ibCompleted'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imageButton12, "field 'ibCanceled' and method 'onClick'");
    target.ibCanceled = finder.castView(view, R.id.imageButton12, "field 'ibCanceled'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    // From here on the views only get a listener and no field keeps them, so unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.rl_share, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.frag_main_mine_btn_show_myorders, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.relativeLayout12, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.relativeLayout13, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.relativeLayout14, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Leaves the target without references to its old views; the listeners still reference target
   * until the views themselves go.
   */
  @Override public void unbind(T target) {
    target.iv_head = null;
    target.tv_nick = null;
    target.ibUnpaid = null;
    target.ibUnshipped = null;
    target.ibShipping = null;
    target.ibCompleted = null;
    target.ibCanceled = null;
  }
}
