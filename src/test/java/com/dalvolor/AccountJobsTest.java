package com.dalvolor;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalvolor.account.AccountService;
import com.dalvolor.activity.LoginActivity;
import com.dalvolor.widget.ShareDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AccountJobsTest extends AppTestCase {

    @Test
    public void logInWithPhoneAndPassword() throws Exception {
        // The signed-in user's nickname is its phone number, so it serves as the login name.
        String phone = signIn().getNickname();
        MilkApplication.getInstance().accountService().logout();
        // The back route is encoded so its own query survives; after login the app routes to it.
        LoginActivity login = open("milk://login?back=" + android.net.Uri.encode("milk://index?tab=3"));
        ((EditText) login.findViewById(R.id.act_login_input_phone)).setText(phone);
        login.findViewById(R.id.act_login_btn_login).performClick();
        // With a phone but no password, the empty-field toast comes first.
        waitForToast("手机号和密码不能为空!");
        ((EditText) login.findViewById(R.id.act_login_input_psd)).setText("wrong");
        // Lets pending work finish before the next tap.
        idle();
        login.findViewById(R.id.act_login_btn_login).performClick();
        waitForToast("密码错误.");
        ((EditText) login.findViewById(R.id.act_login_input_psd)).setText("secret1");
        idle();
        // "secret1" logs in, so it is the password signIn leaves on the server; changePassword
        // relies on it too.
        login.findViewById(R.id.act_login_btn_login).performClick();
        waitForToast("登陆成功!");
        // The token kept by the app must equal the server's token for that user.
        assertEquals(ShopServer.user(phone).getString("token"), MilkApplication.getInstance().accountService().token());
        assertEquals(phone, MilkApplication.getInstance().accountService().profile().getNickname());
        assertEquals("milk://index?tab=3", nextRoute());
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerWithSmsCode() throws Exception {
        // This first screen only checks that its countdown stops once the screen is destroyed.
        Activity left = open("milk://register");
        sendCode(left, newPhone());
        idle();
        String countdown = text(left, R.id.tv_send);
        destroyAndWait(left);
        // The label must stay unchanged after destruction, so the countdown no longer updates a
        // dead screen.
        assertEquals(countdown, text(left, R.id.tv_send));
        String phone = newPhone();
        Activity register = open("milk://register");
        // Seven digits fail the phone check, which needs 11 digits starting with 1 and then 3 to
        // 9.
        sendCode(register, "1234567");
        waitForToast("请输入正确的手机号.");
        sendCode(register, phone);
        waitForToast("发送成功!");
        // After a successful send, the label shows a countdown ending in the seconds character.
        assertTrue(text(register, R.id.tv_send).endsWith("秒"));
        type(register, R.id.et_password, "secret1");
        // The code is read from the fake server's record for that phone.
        type(register, R.id.et_code, ShopServer.smsCode(phone));
        submit(register, "注册成功!");
        // The server's pwd field holds the typed password exactly.
        assertEquals("secret1", ShopServer.user(phone).getString("pwd"));
        assertTrue(register.isFinishing());
    }

    @Test
    public void resetForgottenPassword() throws Exception {
        String phone = signIn().getNickname();
        Activity forget = open("milk://forgetpassword");
        sendCode(forget, phone);
        waitForToast("发送成功!");
        type(forget, R.id.et_code, ShopServer.smsCode(phone));
        forget.findViewById(R.id.templet_btn_right_txt).performClick();
        // Submitting a valid code closes the reset screen and opens the next one.
        waitFor(forget::isFinishing);
        Activity modify = openNext();
        type(modify, R.id.et_pwd, "newpass");
        type(modify, R.id.et_pwd_confirm, "newpas");
        // "newpas" differs from "newpass" by one letter, so the check fails and the confirm field
        // is cleared.
        submit(modify, "请确保2次输入一致.");
        assertEquals("", text(modify, R.id.et_pwd_confirm));
        type(modify, R.id.et_pwd_confirm, "newpass");
        submit(modify, "修改成功.");
        assertEquals("newpass", ShopServer.user(phone).getString("pwd"));
        // After the reset the app holds the server's current token, so the user is signed in.
        assertEquals(ShopServer.user(phone).getString("token"), MilkApplication.getInstance().accountService().token());
        assertTrue(modify.isFinishing());
        // Reopening the modify screen with the same data reuses the code already spent, and the
        // server rejects it.
        Activity again = open(modify.getIntent().getData().toString());
        type(again, R.id.et_pwd, "newpass2");
        type(again, R.id.et_pwd_confirm, "newpass2");
        submit(again, "验证已失效,请重新获取验证码.");
    }

    @Test
    public void bindPhone() throws Exception {
        // The signed-in user's id, checked later against the record for the newly bound phone.
        int id = signIn().getId();
        String phone = newPhone();
        Activity bind = open("milk://phonebind");
        sendCode(bind, phone);
        waitForToast("发送成功!");
        type(bind, R.id.et_code, ShopServer.smsCode(phone));
        // A valid code without a password gives a prompt, not a bind.
        submit(bind, "请填写密码.");
        type(bind, R.id.et_password, "secret2");
        submit(bind, "绑定成功.");
        // The new phone's record must belong to the same user id.
        assertEquals(id, ShopServer.user(phone).getIntValue("id"));
        assertEquals("secret2", ShopServer.user(phone).getString("pwd"));
        assertTrue(bind.isFinishing());
        String countdown = text(bind, R.id.tv_send);
        // Same countdown check as in registration, after a successful bind.
        destroyAndWait(bind);
        assertEquals(countdown, text(bind, R.id.tv_send));
    }

    @Test
    public void changePassword() throws Exception {
        String phone = signIn().getNickname();
        Activity modify = open("milk://modifypass");
        type(modify, R.id.et_pass, "secret9");
        type(modify, R.id.et_new_pass, "secret2");
        type(modify, R.id.et_new_pass_gagin, "secret2");
        // "secret9" is not the current password, so the change is refused.
        submit(modify, "原密码错误.");
        type(modify, R.id.et_pass, "secret1");
        submit(modify, "修改成功.");
        assertEquals("secret2", ShopServer.user(phone).getString("pwd"));
        assertTrue(modify.isFinishing());
    }

    @Test
    public void settingsAndLogOut() throws Exception {
        final String phone = signIn().getNickname();
        final Activity main = open("milk://index?tab=3");
        waitFor(() -> shows(main.getWindow().getDecorView(), phone));
        main.findViewById(R.id.templet_btn_right_txt).performClick();
        Activity setting = openNext();
        // The settings screen shows the version label.
        assertEquals("v1.0", text(setting, R.id.tv_version));
        setting.findViewById(R.id.ll_bind_phone).performClick();
        assertEquals("milk://phonebind", nextRoute());
        // Each tap needs idle first, so the previous route is handled before the next.
        idle();
        setting.findViewById(R.id.ll_modify_pass).performClick();
        assertEquals("milk://modifypass", nextRoute());
        idle();
        setting.findViewById(R.id.tv_logout).performClick();
        waitForToast("注销成功.");
        AccountService account = MilkApplication.getInstance().accountService();
        assertNull(account.token());
        assertNull(account.profile());
        // Logout also clears the token on the server.
        assertNull(ShopServer.user(phone).getString("token"));
        assertTrue(setting.isFinishing());
        // The mine tab no longer shows the phone once logged out.
        assertTrue(!shows(main.getWindow().getDecorView(), phone));
    }

    @Test
    public void seeAndEditProfile() throws Exception {
        final String phone = signIn().getNickname();
        // Starts with no sex set, so the later rb_man tap is the only thing that sets it.
        ShopServer.user(phone).put("sex", "");
        final Activity info = open("milk://userinfo");
        waitFor(() -> shows(info.getWindow().getDecorView(), phone));
        info.findViewById(R.id.ll_birthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 0 is January in the date picker, so the label reads the 15th of January 1990.
        picker.updateDate(1990, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("更新成功.");
        assertEquals("1990年1月15日", text(info, R.id.tv_birthday));
        // Saving the birthday leaves sex untouched.
        assertEquals("", ShopServer.user(phone).getString("sex"));
        idle();
        info.findViewById(R.id.ll_nick).performClick();
        Activity nick = openNext();
        submit(nick, "请填写昵称.");
        type(nick, R.id.et_nick, "小明");
        submit(nick, "更新成功.");
        assertTrue(nick.isFinishing());
        idle();
        info.findViewById(R.id.ll_address).performClick();
        Activity address = openNext();
        // The address screen reuses the et_nick id for its input.
        type(address, R.id.et_nick, "朝阳路1号");
        submit(address, "更新成功.");
        info.findViewById(R.id.rb_man).performClick();
        // The sex update is asynchronous, so the test waits for the server record.
        waitFor(() -> "male".equals(ShopServer.user(phone).getString("sex")));
        JSONObject user = ShopServer.user(phone);
        assertEquals("1990年1月15日", user.getString("birth_date"));
        assertEquals("小明", user.getString("nickname"));
        assertEquals("朝阳路1号", user.getString("address"));
        final Activity again = open("milk://userinfo");
        waitFor(() -> shows(again.getWindow().getDecorView(), "朝阳路1号"));
        assertEquals("小明", text(again, R.id.tv_nick));
        assertEquals("1990年1月15日", text(again, R.id.tv_birthday));
        assertTrue(((RadioButton) again.findViewById(R.id.rb_man)).isChecked());
        ((LoginActivity) open("milk://login")).actionsCreator().updateSex("female");
        // The update is sent through the login screen's action creator, with no profile screen
        // open.
        waitFor(() -> "female".equals(ShopServer.user(phone).getString("sex")));
    }

    @Test
    public void mineTab() throws Exception {
        final String phone = signIn().getNickname();
        MilkApplication.getInstance().accountService().logout();
        // Two confirmed orders and one paid, so the badges read 2 and 1.
        for (String status : new String[]{"confirmed", "confirmed", "paid"}) {
            JSONObject order = new JSONObject();
            order.put("status", status);
            ShopServer.user(phone).getJSONArray("orders").add(order);
        }
        // Opening the tab while logged out leads to the login screen, which openNext returns.
        final Activity main = open("milk://index?tab=3");
        Activity login = openNext();
        type(login, R.id.act_login_input_phone, phone);
        type(login, R.id.act_login_input_psd, "secret1");
        login.findViewById(R.id.act_login_btn_login).performClick();
        waitForToast("登陆成功!");
        waitFor(() -> shows(main.getWindow().getDecorView(), phone));
        assertEquals("2", badge(main, R.id.imageButton11));
        assertEquals("1", badge(main, R.id.imageButton15));
        // rows[i] must route to routes[i]; both arrays have five entries.
        int[] rows = {R.id.imageButton14, R.id.frag_main_mine_btn_show_myorders, R.id.relativeLayout12,
                R.id.relativeLayout13, R.id.relativeLayout14};
        String[] routes = {"milk://orders?position=2", "milk://orders", "milk://coupon_list",
                "milk://select_shipping_address?isManage=true", "milk://userinfo"};
        for (int i = 0; i < rows.length; i++) {
            idle();
            main.findViewById(rows[i]).performClick();
            assertEquals(routes[i], nextRoute());
        }
        idle();
        main.findViewById(R.id.rl_share).performClick();
        idle();
        // The share row must show a ShareDialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Reads the badge as the second child of the target's parent; a hidden badge reads "", as
     * count 0 hides it.
     */
    private static String badge(Activity activity, int target) {
        ViewGroup frame = (ViewGroup) activity.findViewById(target).getParent();
        TextView badge = (TextView) frame.getChildAt(1);
        return badge.isShown() ? badge.getText().toString() : "";
    }

    private static void sendCode(Activity activity, String phone) {
        type(activity, R.id.et_phone, phone);
        activity.findViewById(R.id.tv_send).performClick();
    }

    private static void submit(Activity activity, String toast) throws Exception {
        // Clears earlier toasts so an identical older toast cannot satisfy the wait.
        ShadowToast.reset();
        activity.findViewById(R.id.templet_btn_right_txt).performClick();
        waitForToast(toast);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        // Lets any work started by the new text finish before the next step.
        idle();
    }

    private static String text(Activity activity, int id) {
        // Works for any TextView, including EditText fields.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
