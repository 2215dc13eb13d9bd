/*
 * Shows and edits the signed-in user's profile. Each onStart posts the account token to
 * getUserInfo and, on a result of type 1, fills the nickname, sex, birthday and address on the
 * main thread. Checking a sex button sends an immediate updateSex call, and a picked birthday is
 * sent and shown only after success. The nickname and address rows open other screens by URI.
 * Every request is built the same way: a JsonObject carrying the current token, run on the io
 * scheduler and observed on the main thread.
 */
package com.dalvolor.activity;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.dalvolor.MilkApplication;
import com.dalvolor.R;
import com.dalvolor.entity.Result;
import com.dalvolor.entity.UserInfo;
import com.dalvolor.retrofit.RetrofitUtil;

import java.util.Calendar;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserInfoActivity extends TempletActivity{


  @Bind(R.id.radio_group)
  RadioGroup radioGroup;
  @Bind(R.id.tv_nick) TextView tv_nick;
  @Bind(R.id.tv_birthday) TextView tv_birthday;
  @Bind(R.id.rb_man) RadioButton rb_man;
  @Bind(R.id.rb_woman) RadioButton rb_woman;
  @Bind(R.id.tv_address) TextView tv_address;
  /** True while a loaded profile checks a radio button, which must not send an update. */
  private boolean binding;
  @Override protected boolean hasBackBtn() {
    return true;
  }

  @Override public void initView() {
    super.initView();
    setView(R.layout.activity_userinfo);
    setTitle("个人信息");
    // radioGroup is dereferenced here, so setView must have bound the views before this listener
    // is attached.
    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the two known buttons send an update; any other id, such as -1 when the group is
        // cleared, is ignored, and so is a check made by a loaded profile.
        if(binding){
          return;
        }
        if(checkedId==R.id.rb_man){
          updateSex("male");
        }else if(checkedId==R.id.rb_woman){
          updateSex("female");
        }
      }
    });

  }

  @Override protected void onStart() {
    super.onStart();
    String token = MilkApplication.getInstance().accountService().token();
    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("token",token);
    // This runs on every onStart, not once, so coming back from a screen opened by onClick fetches
    // the profile again.
    RetrofitUtil.getService().getUserInfo(jsonObject).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<Result<UserInfo>>() {
          @Override public void onCompleted() {

          }

          @Override public void onError(Throwable e) {
            showToast("获取用户信息失败.");
          }

          @Override public void onNext(Result<UserInfo> result) {
             // Any type other than 1 leaves the fields as they were, with no message.
             if(result.getType()==1){
               tv_nick.setText(result.getResult().getNickname());
               // The flag brackets the setChecked calls so the group's listener returns early
               // instead of sending the loaded sex straight back as an update.
               binding = true;
               // Any sex other than the exact string "male", null included, checks the woman
               // button.
               if("male".equals(result.getResult().getSex())){
                 rb_man.setChecked(true);
               }else{
                 rb_woman.setChecked(true);
               }
               binding = false;
               tv_birthday.setText(result.getResult().getBirth_date());
               tv_address.setText(result.getResult().getAddress());
             }
          }
        });
  }

  private void updateSex(String sex){
    String token = MilkApplication.getInstance().accountService().token();
    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("type","sex");
    jsonObject.addProperty("data",sex);
    jsonObject.addProperty("token",token);
    RetrofitUtil.getService().updateUserInfo(jsonObject).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<Result>() {
          @Override public void onCompleted() {

          }

          @Override public void onError(Throwable e) {
            showToast("更新失败.");
          }

          @Override public void onNext(Result result) {
            // A failed update only shows a toast; the button the user checked stays checked, so
            // the screen can differ from the server until the next onStart reloads it.
            if(result.getType()!=1){
              showToast("更新失败.");
            }
          }
        });
  }
  @OnClick({R.id.ll_nick,R.id.ll_birthday,R.id.ll_address})
  @Override public void onClick(View v) {
    super.onClick(v);
    int id = v.getId();
    switch (id) {
      case R.id.ll_nick:
        startActivity("milk://modify_nick");
        break;
      case R.id.ll_birthday:

        // The picker opens on today's date from the device calendar.
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(this,
            new DatePickerDialog.OnDateSetListener() {
              public void onDateSet(DatePicker view, int year,
                  int monthOfYear, int dayOfMonth) {
                String token = MilkApplication.getInstance().accountService().token();
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("type","birth_date");
                // DatePicker months are zero-based, hence the +1: monthOfYear 0 with dayOfMonth 5
                // is sent as the year followed by "1月5日".
                jsonObject.addProperty("data",year+"年"+(monthOfYear+1)+"月"+dayOfMonth+"日");
                jsonObject.addProperty("token",token);
                RetrofitUtil.getService().updateUserInfo(jsonObject).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Result>() {
                      @Override public void onCompleted() {

                      }

                      @Override public void onError(Throwable e) {
                        showToast("更新失败.");
                      }

                      @Override public void onNext(Result result) {
                        // Unlike a sex change, the birthday text changes only once the server
                        // reports type 1, so a failure leaves the old value shown.
                        if(result.getType()==1){
                          showToast("更新成功.");
                          tv_birthday.setText(year+"年"+(monthOfYear+1)+"月"+dayOfMonth+"日");
                        }else{
                          showToast("更新失败.");
                        }
                      }
                    });
              }
            },
            c.get(Calendar.YEAR), //获取年月日
            c.get(Calendar.MONTH),
            c.get(Calendar.DAY_OF_MONTH)).show();


        break;
      case R.id.ll_address:
        startActivity("milk://modify_address");
        break;
    }
  }
}
