package com.dalvolor.activity;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.dalvolor.MilkApplication;
import com.dalvolor.R;
import com.dalvolor.entity.Result;
import com.dalvolor.retrofit.RetrofitUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingActivity extends TempletActivity {

    @Bind(R.id.tv_version)
    TextView tv_version;

    @Override
    protected boolean hasBackBtn() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        setView(R.layout.activity_setting);
        setTitle("设置");
        // version starts empty, so if the package lookup throws, the label reads just "v".
        String version = "";
        try {
            // Flag 0 asks for no extra package details. Only versionName is needed.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        tv_version.setText("v" + version);
    }

    @OnClick({R.id.ll_bind_phone, R.id.ll_modify_pass, R.id.ll_about_us, R.id.ll_send_explain, R.id.ll_send_back_explain, R.id.tv_logout})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.ll_bind_phone:
                startActivity("milk://phonebind");
                break;
            case R.id.ll_modify_pass:
                startActivity("milk://modifypass");
                break;
            case R.id.tv_logout:
                String token = MilkApplication.getInstance().accountService().token();
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("token", token);
                // The request runs on the IO scheduler and its callbacks arrive on the main
                // thread, so the toasts and finish run on the UI thread.
                RetrofitUtil.getService().logout(jsonObject)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Result>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed or thrown request leaves the local account signed in.
                                showToast("注销失败.");
                            }

                            @Override
                            public void onNext(Result result) {
                                // Only a result type of 1 counts as success. Any other type keeps
                                // the local session and shows the failure toast.
                                if (result.getType() == 1) {
                                    showToast("注销成功.");
                                    // The local account is cleared only after the server confirms,
                                    // then the screen closes.
                                    MilkApplication.getInstance().accountService().logout();
                                    finish();
                                } else {
                                    showToast("注销失败.");
                                }
                            }
                        });
                break;
            default:
                break;
        }
    }
}
