/*
 * Connects UserInfoActivity's annotated fields and its click handler to the inflated layout. bind
 * looks up each required view by id from source and casts it into the matching field on target. It
 * then attaches one debouncing listener to each of three rows, so every tap on them reaches
 * target.onClick. unbind clears the six view fields but leaves the listeners in place.
 */
package com.dalvolor.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvolor.R;

public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from source, and
    // castView fails the same way when the view is not the field's type, so a layout missing any
    // of these ids stops binding here.
    view = finder.findRequiredView(source, R.id.radio_group, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radio_group, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.tv_nick, "field 'tv_nick'");
    target.tv_nick = finder.castView(view, R.id.tv_nick, "field 'tv_nick'");
    view = finder.findRequiredView(source, R.id.tv_birthday, "field 'tv_birthday'");
    target.tv_birthday = finder.castView(view, R.id.tv_birthday, "field 'tv_birthday'");
    view = finder.findRequiredView(source, R.id.rb_man, "field 'rb_man'");
    target.rb_man = finder.castView(view, R.id.rb_man, "field 'rb_man'");
    view = finder.findRequiredView(source, R.id.rb_woman, "field 'rb_woman'");
    target.rb_woman = finder.castView(view, R.id.rb_woman, "field 'rb_woman'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
    view = finder.findRequiredView(source, R.id.ll_nick, "method 'onClick'");
    // The debouncing listener ignores a repeat click that arrives before the previous one has been
    // released, so a fast double tap runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_birthday, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_address, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.radioGroup = null;
    target.tv_nick = null;
    target.tv_birthday = null;
    target.rb_man = null;
    target.rb_woman = null;
    target.tv_address = null;
  }
}
