package com.dalvolor.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.dalvolor.MilkApplication;
import com.dalvolor.R;
import com.dalvolor.base.BaseActivity;
import com.dalvolor.entity.Result;
import com.dalvolor.entity.ShippingAddress;
import com.dalvolor.retrofit.RetrofitUtil;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 添加和编辑收货地址
 */
public class AddShippingAddress extends TempletActivity {
    @Bind(R.id.act_shipping_address_input_name)
    EditText inputName;
    @Bind(R.id.act_shipping_address_input_phone)
    EditText inputPhone;
    @Bind(R.id.act_shipping_address_input_zip_code)
    EditText inputZipCode;
    @Bind(R.id.act_shipping_address_input_area)
    EditText inputArea;
    @Bind(R.id.act_shipping_address_input_address)
    EditText inputAddress;
    @Bind(R.id.act_shipping_address_radio_group)
    RadioGroup radioGroup;
    @Bind(R.id.act_shipping_address_rb_home)
    RadioButton rbHome;
    @Bind(R.id.act_shipping_address_rb_company)
    RadioButton rbCompany;
    @Bind(R.id.act_shipping_address_btn_submit)
    ImageButton defaultButton;
    /**
     * Parsed from obj only in edit mode; null means a new address.
     */
    private ShippingAddress address;

    @Override
    public void initView() {
        super.initView();
        setView(R.layout.activity_add_or_edit_shippingaddress);
        setRightBtnTxt("提交");
        String json = getQueryParameter("obj");

        // An absent or empty obj means add mode, where the default-address button is hidden
        // because its handler needs an existing address id.
        if (TextUtils.isEmpty(json)) {
            setTitle("添加收货地址");
            defaultButton.setVisibility(View.GONE);
        } else {
            setTitle("修改收货地址");
            address = JSON.parseObject(json, ShippingAddress.class);
            bindData(address);
        }
    }

    /**
     * 绑定数据
     */
    private void bindData(ShippingAddress address) {
        inputName.setText(address.getName());
        inputPhone.setText(address.getMobile());
        inputZipCode.setText(address.getCode());
        inputArea.setText(address.getRegion());
        inputAddress.setText(address.getAddress());


        // Any type other than home checks the company button.
        if (address.getType().equals("home")) {
            rbHome.setChecked(true);
            rbCompany.setChecked(false);
        } else {
            rbHome.setChecked(false);
            rbCompany.setChecked(true);
        }
    }

    @OnClick(R.id.act_shipping_address_btn_submit)
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Despite the submit id, this button sets the current address as the default; it is
        // visible only in edit mode, so address is set when this runs.
        if (v.getId() == R.id.act_shipping_address_btn_submit) {
            // 设置默认地址
            JsonObject jsonObject = new JsonObject();
            String token = MilkApplication.getInstance().accountService().token();
            jsonObject.addProperty("token", token);
            jsonObject.addProperty("id", address.getId());

            RetrofitUtil.getService().setDefaultAddress(jsonObject)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Result>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            showToast("设置默认收货地址失败");
                        }

                        @Override
                        public void onNext(Result result) {
                            // Type 1 is success; any other type, and any network error, shows a
                            // failure toast and leaves the screen open.
                            if (result.getType() == 1) {
                                showToast("设置默认收货地址成功.");
                            } else {
                                showToast("设置默认收货地址失败.");
                            }
                        }
                    });

        }
    }

    private void submit() {
        String name = inputName.getText().toString();
        String phone = inputPhone.getText().toString();
        String zipCode = inputZipCode.getText().toString();
        String area = inputArea.getText().toString();
        // This local shadows the address field, so the request below reaches the loaded address
        // through this.address.
        String address = inputAddress.getText().toString();

        View radioButton = findViewById(radioGroup.getCheckedRadioButtonId());
        // The address type sent to the server is the tag string of the checked radio button, so
        // each button's tag in the layout holds that value.
        String type = (String) radioButton.getTag();


        // Any blank field, type included, stops here before the wait dialog is shown.
        if (isEmpty(name, phone, zipCode, area, address, type)) {
            showToast("您输入的信息不能为空.");
            return;
        } else {
            JsonObject jsonObject = new JsonObject();
            String token = MilkApplication.getInstance().accountService().token();
            jsonObject.addProperty("token", token);
            jsonObject.addProperty("name", name);
            jsonObject.addProperty("mobile", phone);
            jsonObject.addProperty("region", area);
            jsonObject.addProperty("code", zipCode);
            jsonObject.addProperty("address", address);
            jsonObject.addProperty("type", type);

            showWaitDialog("正在修改信息,请稍后...");

            Observable.Transformer<Result<JSONObject>, JSONObject> transformer = RetrofitUtil.applySchedulers();
            // The conditional groups as address == null ? "" : ("" + id): a new address sends an
            // empty id, while editing id 12 sends "12", so one endpoint both creates and updates.
            RetrofitUtil.getService().addOrUpdateShopAddressList(this.address==null?"":"" + this.address.getId(), jsonObject)
                    .compose(transformer)
                    .subscribe(new Subscriber<JSONObject>() {
                        // On success onNext finishes the screen and onCompleted then hides the
                        // dialog; on failure onError hides it and the form stays for another try.
                        @Override
                        public void onCompleted() {
                            hideWaitDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            showToast("修改信息失败");
                            hideWaitDialog();
                        }

                        @Override
                        public void onNext(JSONObject object) {
                            showToast("修改信息成功");
                            finish();
                        }
                    });
        }
    }

    /**
     * Returns true as soon as one value is null or empty, and a null array counts as not empty.
     * For ("Li", "", "home") it returns true at the second value.
     */
    private boolean isEmpty(String... strs) {
        if (strs == null) {
            return false;
        }
        for (String str : strs) {
            if (TextUtils.isEmpty(str)) {
                return true;
            }
        }
        return false;
    }


    @Override
    protected void onTitleRightBtnClick(View v) {
        super.onTitleRightBtnClick(v);
        // The right title button, labelled 提交 in initView, is the only path that saves the form.
        submit();
    }


    public static void addOrEditShippingAddress(BaseActivity activity, ShippingAddress address) {
        String uri = "milk://add_shipping_address";
        if (address != null) {
            // Uri.encode escapes the JSON's braces, quotes and commas so the whole object arrives
            // as the single obj parameter read in initView.
            uri = uri + "?obj=" + Uri.encode(JSON.toJSONString(address));
        }
        activity.startActivity(uri);
    }
}
