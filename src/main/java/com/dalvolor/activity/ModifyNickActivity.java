/*
 * Lets the user change their nickname. The title's right button reads the field and shows a toast
 * if it is empty. Otherwise it posts a JSON body to the user-info update service, holding the type
 * "nickname", the new value and the account token. The request runs on the IO scheduler and its
 * result arrives on the main thread, where the Result type decides between success and failure.
 */
package com.dalvolor.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import com.google.gson.JsonObject;
import com.dalvolor.MilkApplication;
import com.dalvolor.R;
import com.dalvolor.entity.Result;
import com.dalvolor.retrofit.RetrofitUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 设置昵称.
 *
 * @see TempletActivity
 */
public class ModifyNickActivity extends TempletActivity {

  /**
   * The generated binder assigns this field directly, so it must not be private.
   */
  @Bind(R.id.et_nick)
  EditText et_nick;

  @Override
  protected boolean hasBackBtn() {
    return true;
  }

  @Override
  public void initView() {
    super.initView();
    // The layout must contain an EditText with id et_nick, because the binder looks it up as a
    // required view.
    setView(R.layout.activity_modify_nick);
    setTitle("修改昵称");
    setRightBtnTxt("提交");
  }

  @Override
  protected void onTitleRightBtnClick(View v) {
    super.onTitleRightBtnClick(v);
    // A name made only of spaces is not empty here and is sent as typed.
    if (TextUtils.isEmpty(et_nick.getText().toString())) {
      showToast("请填写昵称.");
      return;
    }

    updateNick(et_nick.getText().toString());
  }

  private void updateNick(final String nick) {
    String token = MilkApplication.getInstance().accountService().token();

    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("type", "nickname");
    jsonObject.addProperty("data", nick);
    jsonObject.addProperty("token", token);

    RetrofitUtil.getService()
                .updateUserInfo(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Result>() {
                  // Nothing is needed on completion, because the outcome is handled in onNext or
                  // onError.
                  @Override
                  public void onCompleted() {
                  }

                  @Override
                  public void onError(Throwable e) {
                    showToast("更新失败.");
                  }

                  @Override
                  public void onNext(Result result) {
                    // Only a type of 1 counts as success and closes the screen; any other value
                    // keeps the screen open so the user can retry.
                    if (result.getType() == 1) {
                      showToast("更新成功.");
                      finish();
                    } else {
                      showToast("更新失败.");
                    }
                  }
                });
  }
}
