/*
 * Drives the login screen and the register and reset screens it opens in Robolectric, against an
 * in-process Backend on a free loopback port. setUp points the static Myurl.url at that server and
 * clears the static login flags and the sign-in stubs' profiles, so one test's state doesn't reach
 * the next. tearDown stops the server. Requests run on background threads and call back through
 * the main looper. That is why tests wait with waitFor, which runs the queued main-thread work
 * between polls, before checking the stored preferences, the flags or the alert text.
 */
package com.valmelia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.valmelia.backend.Backend;
import com.valmelia.request.Myurl;
import com.valmelia.xianpin.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginXPActivityTest {

    private Backend backend;
    /**
     * The stub ShareSDK hands back the same object for a name, so the profile and error set here
     * reach the screen's Weibo sign-in, and setUp must clear them.
     */
    private final Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
    /**
     * The same preferences file Rejest_Acitivy writes, read to check what a login stored.
     */
    private final SharedPreferences user =
            RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);

    @Before
    public void setUp() throws Exception {
        // Port 0 binds any free port; the app reaches it only because the next line rewrites
        // Myurl.url.
        backend = new Backend(0);
        Myurl.url = "http://localhost:" + backend.port() + "/app?";
        // These statics outlive each activity, so they are reset to keep one test's login from
        // showing in the next.
        LoginXPActivity.is_login = false;
        MainActivity.is_refresh_head_img = false;
        Rejest_Acitivy.is_loging = false;
        UMShareAPI.profiles.clear();
        weibo.profile = null;
        weibo.error = null;
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times, 20 ms apart (about ten seconds), running queued main-thread
        // callbacks each time; the final assert fails the test on timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static String message() {
        // Null until an alert has been created, which is the condition the waits below poll on.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    private static void login(LoginXPActivity activity, String account, String password) {
        activity.name.setText(account);
        activity.password.setText(password);
        activity.findViewById(R.id.denglu).performClick();
    }

    @Test
    public void opensWithTheRememberedLoginAndTitle() {
        // commit writes before the activity is built, so its onCreate reads these values.
        user.edit().putString("xpname", "13800000001").putString("xppassword", "123456")
                .putString("title_name", "鲜品商城").commit();
        LoginXPActivity activity = Robolectric.setupActivity(LoginXPActivity.class);
        assertEquals("登录", ((TextView) activity.findViewById(R.id.title_name)).getText().toString());
        assertEquals("鲜品商城", ((TextView) activity.findViewById(R.id.tx_title)).getText().toString());
        assertEquals("13800000001", activity.name.getText().toString());
        assertEquals("123456", activity.password.getText().toString());
    }

    @Test
    public void typedIllegalCharactersLeaveTheAccount() {
        EditText name = Robolectric.setupActivity(LoginXPActivity.class).name;
        // setText passes through the field's filters too, so each of / : * ? < > | " @ and the tab
        // is dropped.
        name.setText("a/b:c*d?e<f>g|h\"i@j\tk");
        assertEquals("abcdefghijk", name.getText().toString());
    }

    @Test
    public void withoutNetworkEveryButtonOnlyShowsNoNet() {
        LoginXPActivity activity = Robolectric.setupActivity(LoginXPActivity.class);
        // Robolectric reports a connected network by default; setting null makes the screen see
        // none.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.name.setText("13800000001");
        activity.password.setText("123456");
        for (int id : new int[] {R.id.denglu, R.id.WX_login, R.id.QQ_login, R.id.WB_login, R.id.forget_pwd, R.id.zhuce}) {
            // Reset for each button so the assert sees that button's own toast, not one left by
            // the previous click.
            ShadowToast.reset();
            activity.findViewById(id).performClick();
            assertEquals(activity.getString(R.string.no_net), ShadowToast.getTextOfLatestToast());
        }
        // No screen was opened and no login saved, so every button stopped before acting.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(user.contains("xpname"));
    }

    @Test
    public void emptyAccountOrPasswordShowsItsMessageAndPostsNothing() {
        LoginXPActivity activity = Robolectric.setupActivity(LoginXPActivity.class);
        // Validation fails before any request, so the alert is there at once without waiting.
        login(activity, "", "123456");
        assertEquals("登录帐号不能为空", message());
        login(activity, "13800000001", "");
        assertEquals("登录密码不能为空", message());
        assertFalse(user.contains("xpname"));
    }

    @Test
    public void accountLoginStoresTheMemberAndScoreAndCloses() throws Exception {
        LoginXPActivity activity = Robolectric.setupActivity(LoginXPActivity.class);
        login(activity, "13800000001", "123456");
        waitFor(activity::isFinishing);
        assertEquals("13800000001", user.getString("xpname", null));
        assertEquals("1", user.getString("id", null));
        assertEquals("小鲜", user.getString("name", null));
        // The seeded member starts at 100 points and the day's first login adds DAY_AWARD: 100 + 5
        // = 105.
        assertEquals("105", user.getString("score", null));
        // time holds today's day of the month as text, e.g. "7" on the seventh.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "", user.getString("time", null));
        assertTrue(LoginXPActivity.is_login && MainActivity.is_refresh_head_img);
        // Waits until no thread runs code in LoginXPActivity's nested classes or lambdas, so the
        // first login's background work is over before its server is stopped.
        waitFor(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .noneMatch(frame -> frame.getClassName().contains("LoginXPActivity$")));

        backend.stop();
        // The score request now answers "{}", with no vnResult at all; the login still finishes
        // and stores get_score "0".
        backend = new Backend(0) {
            @Override
            protected String answer(Map<String, String> in) {
                return in.get("vsDtype").equals("100") ? "{}" : super.answer(in);
            }
        };
        Myurl.url = "http://localhost:" + backend.port() + "/app?";
        activity = Robolectric.setupActivity(LoginXPActivity.class);
        login(activity, "13800000001", "123456");
        waitFor(activity::isFinishing);
        assertEquals("0", user.getString("get_score", null));
    }

    @Test
    public void aRefusedOrFailedLoginShowsItsMessage() throws Exception {
        LoginXPActivity activity = Robolectric.setupActivity(LoginXPActivity.class);
        login(activity, "13800000001", "654321");
        // The wrong password gets vnResult "1" and the backend's own message.
        waitFor(() -> message() != null);
        assertEquals("帐号或密码错误", message());
        // With the server gone the connection fails, and the screen shows its own failure text
        // rather than the exception's.
        backend.stop();
        login(activity, "13800000001", "123456");
        waitFor(() -> message().equals("登录失败") && !activity.dialog.isShowing());
        assertFalse(activity.isFinishing() || LoginXPActivity.is_login);
    }

    @Test
    public void weChatLoginStoresTheProfileAsAMember() throws Exception {
        Map<String, String> profile = new HashMap<>();
        profile.put("openid", "wx-7");
        profile.put("nickname", "Tom");
        // The stub UMShareAPI returns this map as the WeChat profile; the backend then adds member
        // 2 after the seeded member 1.
        UMShareAPI.profiles.put(SHARE_MEDIA.WEIXIN, profile);
        LoginXPActivity activity = Robolectric.setupActivity(LoginXPActivity.class);
        activity.findViewById(R.id.WX_login).performClick();
        waitFor(activity::isFinishing);
        assertEquals("2", user.getString("id", null));
        assertEquals("Tom", user.getString("name", null).trim());
        // The screen stores type 4 after a WeChat sign-in, as it stores 5 after Weibo below.
        assertEquals(4, user.getInt("type", 0));
    }

    @Test
    public void weiboLoginStoresTheProfileAndAnErrorStays() throws Exception {
        weibo.error = new Exception("refused");
        LoginXPActivity activity = Robolectric.setupActivity(LoginXPActivity.class);
        activity.findViewById(R.id.WB_login).performClick();
        // The stub reports the error at once, so one idle is enough; the screen stays open with no
        // progress dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.dialog.isShowing() || activity.isFinishing());

        weibo.error = null;
        // Wrapped because Map.of gives an unmodifiable Map and the stub's field is typed HashMap.
        weibo.profile = new HashMap<>(Map.of("id", "wb-9", "name", "Amy", "profile_image_url", "http://img.test/amy.png"));
        activity.findViewById(R.id.WB_login).performClick();
        waitFor(activity::isFinishing);
        assertEquals("Amy", user.getString("name", null));
        assertEquals("http://img.test/amy.png", user.getString("imghead", null));
        assertEquals(5, user.getInt("type", 0));
    }

    @Test
    public void registeringANewAccountLogsInAndClosesTheLogin() throws Exception {
        ActivityController<LoginXPActivity> login = Robolectric.buildActivity(LoginXPActivity.class).setup();
        login.get().findViewById(R.id.zhuce).performClick();
        // Robolectric records the started intent instead of opening the screen, so the test builds
        // that screen from the intent itself.
        Intent intent = shadowOf(login.get()).getNextStartedActivity();
        assertEquals(Rejest_Acitivy.class.getName(), intent.getComponent().getClassName());
        Rejest_Acitivy rejest = Robolectric.buildActivity(Rejest_Acitivy.class, intent).setup().get();
        rejest.phone.setText("13800000001");
        rejest.password.setText("abc123");
        rejest.findViewById(R.id.submit).performClick();
        // The seeded number is already registered, so the first submit is refused with the
        // backend's message.
        waitFor(() -> message() != null);
        assertEquals("该手机号已注册", message());
        rejest.phone.setText("13900000009");
        rejest.findViewById(R.id.submit).performClick();
        waitFor(rejest::isFinishing);
        assertEquals("13900000009", user.getString("phone", null));
        assertTrue(LoginXPActivity.is_login);
        // Pausing and resuming the login screen lets it see the new login flag and close itself.
        login.pause().resume();
        assertTrue(login.get().isFinishing());
    }

    @Test
    public void aResetPasswordLogsIn() throws Exception {
        LoginXPActivity login = Robolectric.setupActivity(LoginXPActivity.class);
        login.findViewById(R.id.forget_pwd).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(Forgetpwd_Acitivy.class.getName(), intent.getComponent().getClassName());
        Forgetpwd_Acitivy forget = Robolectric.buildActivity(Forgetpwd_Acitivy.class, intent).setup().get();
        forget.phone.setText("13800000001");
        forget.password.setText("new-pass");
        forget.findViewById(R.id.submit).performClick();
        // The reset screen's onDone only toasts and finishes, so nothing is written to the
        // preferences here.
        waitFor(forget::isFinishing);
        assertEquals(forget.getString(R.string.reset_done), ShadowToast.getTextOfLatestToast());
        // Logging in with the new password shows the backend kept its MD5.
        login(login, "13800000001", "new-pass");
        waitFor(login::isFinishing);
    }
}
