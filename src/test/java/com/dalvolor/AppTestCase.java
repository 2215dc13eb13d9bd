package com.dalvolor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvolor.activity.OrderDetailActivity;
import com.dalvolor.entity.Result;
import com.dalvolor.entity.UserInfo;
import com.dalvolor.manager.ShippingCarManager;
import com.dalvolor.retrofit.ApiService;
import com.dalvolor.retrofit.RetrofitUtil;
import com.google.gson.JsonObject;
import com.squareup.otto.Bus;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import shopserver.ShopServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend stand-in, started once in this JVM.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    private static final AtomicInteger users = new AtomicInteger();

    @Before
    public void startBackend() throws Exception {
        ShopServer.start(Uri.parse(MilkApplication.getInstance().getString(R.string.base_url)).getPort());
        // The cart manager is a process-wide singleton: every test starts with a new, empty one.
        Field manager = ShippingCarManager.class.getDeclaredField("manager");
        manager.setAccessible(true);
        manager.set(null, null);
        // Screens of earlier tests are never destroyed: a new process has none on the pay bus.
        OrderDetailActivity.bus = new Bus();
        // ButterKnife turns clicks back on from the main looper, which a new test starts afresh.
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
    }

    /**
     * Opens the screen of a milk:// route, as Android would.
     */
    protected static <A extends Activity> A open(String route) {
        return start(new Intent(Intent.ACTION_VIEW, Uri.parse(route)));
    }

    /**
     * Opens the screen the app last asked to start, and fails when it asked for none.
     */
    protected static <A extends Activity> A openNext() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("no screen started", intent != null);
        return start(intent);
    }

    protected static String nextRoute() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null || intent.getData() == null ? null : intent.getData().toString();
    }

    private static <A extends Activity> A start(Intent intent) {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertTrue("no screen for " + intent, info != null);
        intent.setClassName(RuntimeEnvironment.getApplication(), info.activityInfo.name);
        try {
            Class<A> type = (Class<A>) Class.forName(info.activityInfo.name);
            A activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Destroys the screen, as Android does once it has closed, and lets three seconds pass.
     */
    protected static void destroyAndWait(Activity activity) {
        ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /**
     * The stand-in's seed data, which a test may change and must put back.
     */
    protected static JSONObject shopData() throws Exception {
        Field data = ShopServer.class.getDeclaredField("data");
        data.setAccessible(true);
        return (JSONObject) data.get(null);
    }

    /**
     * Runs the main looper until the condition holds, for at most 20 seconds.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; ; Thread.sleep(10)) {
            idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
    }

    protected static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Whether the view tree shows a TextView with exactly this text.
     */
    protected static boolean shows(View view, String text) {
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static String newPhone() {
        return String.format("139%08d", (System.nanoTime() / 1000 + users.incrementAndGet()) % 100000000);
    }

    /**
     * Registers a new user with the stand-in through the app's own ApiService and signs in as it.
     */
    protected static UserInfo signIn() {
        String phone = newPhone();
        ApiService api = RetrofitUtil.getService();
        JsonObject sms = new JsonObject();
        sms.addProperty("phone", phone);
        api.smsCode(sms).toBlocking().first();
        JsonObject body = new JsonObject();
        body.addProperty("name", phone);
        body.addProperty("pwd", "secret1");
        body.addProperty("code", ShopServer.smsCode(phone));
        api.register(body).toBlocking().first();
        body.remove("code");
        Result<JSONObject> login = api.login(body).toBlocking().first();
        UserInfo user = JSON.parseObject(login.getResult().toJSONString(), UserInfo.class);
        MilkApplication.getInstance().accountService().update(user);
        return user;
    }
}
