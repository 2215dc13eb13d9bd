/*
 * Binds the login screen's two input fields and four buttons into the activity. Each button gets
 * its own debouncing listener, and all of them forward to the activity's one onClick, which tells
 * them apart by view id. Unbind sets all six fields to null.
 */
package com.dalvolor.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvolor.R;

public class LoginActivity$$ViewBinder<T extends com.dalvolor.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.act_login_input_phone, "field 'inputPhone'");
    target.inputPhone = finder.castView(view, R.id.act_login_input_phone, "field 'inputPhone'");
    view = finder.findRequiredView(source, R.id.act_login_input_psd, "field 'inputPsd'");
    target.inputPsd = finder.castView(view, R.id.act_login_input_psd, "field 'inputPsd'");
    // For each button, the failure message names both the field and the onClick method, because
    // this one view fills the field and also gets a listener.
    view = finder.findRequiredView(source, R.id.act_login_btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = finder.castView(view, R.id.act_login_btn_login, "field 'btnLogin'");
    // A separate listener object is created per button, but every listener calls the same target
    // method, so routing depends only on p0's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.act_login_btn_wechat, "field 'btnLoginWechat' and method 'onClick'");
    target.btnLoginWechat = finder.castView(view, R.id.act_login_btn_wechat, "field 'btnLoginWechat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.act_login_btn_reg, "field 'btnRegister' and method 'onClick'");
    target.btnRegister = finder.castView(view, R.id.act_login_btn_reg, "field 'btnRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.act_login_btn_forget_psd, "field 'btnForgetPsd' and method 'onClick'");
    target.btnForgetPsd = finder.castView(view, R.id.act_login_btn_forget_psd, "field 'btnForgetPsd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Setting the fields to null releases the views after unbinding. The click listeners stay set on
   * the views themselves.
   */
  @Override public void unbind(T target) {
    target.inputPhone = null;
    target.inputPsd = null;
    target.btnLogin = null;
    target.btnLoginWechat = null;
    target.btnRegister = null;
    target.btnForgetPsd = null;
  }
}
