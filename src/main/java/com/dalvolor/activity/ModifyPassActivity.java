/*
 * Password-change screen built on the flux form of the template, with RegisterStore and
 * RegisterActionCreator. Submitting runs its checks in order, and the first failing check shows a
 * toast and stops. Only when all checks pass are the passwords handed to the action creator. The
 * result comes back later through updateView rather than from the call.
 */
package com.dalvolor.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import com.dalvolor.R;
import com.dalvolor.actions.RegisterActionCreator;
import com.dalvolor.flux.stores.Store;
import com.dalvolor.stores.RegisterStore;

public class ModifyPassActivity extends TempletActivity<RegisterStore, RegisterActionCreator> {

  @Bind(R.id.et_pass)
  EditText et_pass;

  @Bind(R.id.et_new_pass)
  EditText et_new_pass;

  @Bind(R.id.et_new_pass_gagin)
  EditText et_new_pass_gagin;

  @Override
  protected boolean hasBackBtn() {
    return true;
  }

  @Override
  protected boolean flux() {
    return true;
  }

  @Override
  public void initView() {
    super.initView();
    setView(R.layout.activity_modify_pass);
    setTitle("修改密码");
    setRightBtnTxt("提交");
  }

  @Override
  protected void onTitleRightBtnClick(View v) {
    // The checks are: old password present, new present, confirmation present, then new equal to
    // confirmation. For example, "abc" and "abd" pass every empty check but fail the last one.
    if (TextUtils.isEmpty(et_pass.getText().toString())) {
      showToast("请输入原密码.");
    } else if (TextUtils.isEmpty(et_new_pass.getText().toString())) {
      showToast("请输入新密码.");
    } else if (TextUtils.isEmpty(et_new_pass_gagin.getText().toString())) {
      showToast("请再次输入新密码.");
    } else if (!et_new_pass.getText()
                           .toString()
                           .equals(et_new_pass_gagin.getText().toString())) {
      showToast("请确保2次输入密码一致.");
    } else {
      // Only the old and new passwords are sent; the confirmation is used only for the equality
      // check.
      actionsCreator().modifyPass(et_pass.getText().toString(),
                                  et_new_pass.getText().toString());
    }
  }

  @Override
  protected void updateView(Store.StoreChangeEvent event) {
    // An error shows the store's own message; any other event is taken as success and closes the
    // screen.
    if (event.error) {
      showToast(event.message);
    } else {
      showToast("修改成功.");
      finish();
    }
  }
}
