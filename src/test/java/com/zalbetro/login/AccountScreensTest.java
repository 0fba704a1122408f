/*
 * Robolectric tests for the login screens that AppActivity.RequestLogin opens, run against the
 * activity and the server that GameHost provides. They cover one-click register, a taken name,
 * field rules and name refresh, the local fallback when the server is stopped, failure codes,
 * agreement pages, login with a saved account, phone code login, WeChat login, password visibility
 * and notices that close themselves. A login counts as done when the last script sent to the game
 * page emits endGameTip, and a failure when it emits LoginFailReLogin. Messages are read from the
 * latest TipDialog.
 */
package com.zalbetro.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bravaRa.view.com.FloatShowActionDialog;
import com.bytedance.applog.game.GameReportHelper;
import com.ixtatec.mszcmygdt.R;
import com.ixtatec.mszcmygdt.wxapi.WXEntryActivity;
import com.lanvadex.means.OutilString;
import com.zalbetro.agreement.RegisterAgreementView;
import com.zalbetro.agreement.RegisterPrivateAgreementView;
import com.zalbetro.floatview.TipDialog;
import com.zalbetro.util.TgSPUtils;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.GameHost;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @Before
    public void launch() {
        controller = GameHost.launch();
        activity = controller.get();
    }

    @After
    public void destroy() {
        // closes what is left open, so the notices' own timers find nothing to close after the test
        ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).forEach(Dialog::dismiss);
        controller.destroy();
    }

    @Test
    public void oneClickRegisterLogsIn() throws Exception {
        // The report list is static and shared across tests, so it is emptied before the test
        // checks that a register event was logged.
        GameReportHelper.EVENTS.clear();
        EasyToRegisterDialog d = open();
        // The generated name is read before the click, so the test can compare it with the success
        // dialog and the saved entry.
        String name = text(d, R.id.et_user);
        click(d, R.id.btn_easy_register);
        GameHost.waitFor(() -> latest() instanceof RegisterSucceedDialog);
        Dialog done = latest();
        assertTrue(text(done, R.id.tv_succeed_user).contains(name));
        // Index 0 is the newest saved account, because putUserToList puts the latest first.
        JSONObject saved = TgSPUtils.getUserList(activity).getJSONObject(0);
        assertEquals(name, saved.getString("user"));
        assertEquals(text(d, R.id.et_password), saved.getString("password"));
        assertTrue(GameReportHelper.EVENTS.stream().anyMatch(e -> e.startsWith("register")));
        // The success dialog's screenshot shows up as an insert into the external images URI of
        // the content resolver.
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().stream()
                .anyMatch(s -> s.getUri().equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)));
        click(done, R.id.btn_enter_game);
        waitPage("endGameTip");
    }

    @Test
    public void registerRefusedForTakenName() {
        // The nanoTime suffix of up to five digits gives the name a different value from run to
        // run.
        String name = "tgtaken" + System.nanoTime() % 100000;
        // Registers the name on the server directly first, so the dialog's attempt with the same
        // name is refused.
        GameHost.post(activity, "register", "username", name, "password", "abc123");
        EasyToRegisterDialog d = open();
        set(d, R.id.et_user, name);
        click(d, R.id.btn_easy_register);
        GameHost.waitFor(() -> tip().equals("该账号已被注册"));
        // A refused registration is expected to send LoginFailReLogin to the page.
        waitPage("LoginFailReLogin");
    }

    @Test
    public void oneClickFieldRulesAndRefresh() {
        EasyToRegisterDialog d = open();
        String first = text(d, R.id.et_user);
        // Each case holds the user, the password, the agreement checkbox as 1 or 0, and the
        // expected tip. The five-character values fall just below the 6 to 16 range.
        String[][] cases = {{"", "abc123", "1", "账户不能为空"}, {"abc123", "", "1", "密码不能为空"},
                {"abc123", "abc123", "0", "请先阅读用户及隐私协议"}, {"abc12", "abc123", "1", "用户名需在6位到16位之间！"},
                {"abc123", "abc12", "1", "密码需在6位到16位之间！"}};
        for (String[] c : cases) {
            set(d, R.id.et_user, c[0]);
            set(d, R.id.et_password, c[1]);
            ((CheckBox) d.findViewById(R.id.cb_register_tip)).setChecked(c[2].equals("1"));
            click(d, R.id.btn_easy_register);
            // No wait is used here, so each message must already be showing right after the click.
            assertEquals(c[3], tip());
        }
        click(d, R.id.iv_refresh_user);
        // A refresh must bring a new tg name that differs from the first one.
        GameHost.waitFor(() -> text(d, R.id.et_user).startsWith("tg") && !text(d, R.id.et_user).equals(first));
    }

    @Test
    public void localFallbackAndFailureStates() {
        EasyToRegisterDialog d = open();
        // With the server stopped, a refresh is expected to fall back to a locally made name: my
        // plus nine more characters, 11 in total, and a 6-character password.
        GameHost.stopServer();
        try {
            click(d, R.id.iv_refresh_user);
            GameHost.waitFor(() -> text(d, R.id.et_user).startsWith("my"));
            assertEquals(11, text(d, R.id.et_user).length());
            assertEquals(6, text(d, R.id.et_password).length());
        } finally {
            // Calling GameHost.server() in finally brings the server back even when an assertion
            // above fails.
            GameHost.server();
        }
        // Failure code 1 is expected to show its message as a tip and to send LoginFailReLogin.
        d.setOnfailture(1, "注册失败");
        assertEquals("注册失败", tip());
        assertEquals("javascript:cc.director.emit('LoginFailReLogin')", GameHost.lastJs(activity));
        Dialog before = latest();
        GameHost.gameView(activity).evaluateJavascript("reset", null);
        d.setOnfailture(0, "无应答");
        // Code 0 is expected to show no new dialog, since the latest dialog stays the same one,
        // while LoginFailReLogin is still the last script.
        assertSame(before, latest());
        assertEquals("javascript:cc.director.emit('LoginFailReLogin')", GameHost.lastJs(activity));
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        EasyToRegisterDialog d = open();
        click(d, R.id.tv_user_agreement);
        assertTrue(latest() instanceof RegisterAgreementView);
        String url = agreementUrl();
        // Both agreement URLs start with their configured base and gid 1001; the user agreement
        // URL also carries agreement_type=1.
        assertTrue(url.startsWith(OutilString.ApiGetRegisterAgreementUrl_12 + "?gid=1001"));
        assertTrue(url.contains("agreement_type=1"));
        latest().dismiss();
        // Dismissing the agreement page is expected to bring the register dialog back, with its
        // is_show flag true again.
        GameHost.waitFor(() -> d.is_show);
        click(d, R.id.tv_private_agreement);
        assertTrue(latest() instanceof RegisterPrivateAgreementView);
        assertTrue(agreementUrl().startsWith(OutilString.ApiGetRegisterPrivateAgreementUrl_12 + "?gid=1001"));
    }

    @Test
    public void accountLoginWithSavedAccount() {
        String name = "tgacct" + System.nanoTime() % 100000;
        GameHost.post(activity, "register", "username", name, "password", "right1");
        // Saving the account locally lets the login dialog prefill both fields with it.
        TgSPUtils.putUserToList(activity, name, "right1", false);
        EasyToRegisterDialog d = open();
        click(d, R.id.tv_existing_account);
        Dialog login = latest();
        assertTrue(login instanceof LoginDialog);
        assertEquals(name, text(login, R.id.et_login_user));
        assertEquals("right1", text(login, R.id.et_login_password));
        set(login, R.id.et_login_password, "wrong1");
        click(login, R.id.btn_login);
        // A wrong password must leave the login dialog open, showing an error tip.
        GameHost.waitFor(() -> tip().equals("账号或密码错误"));
        assertTrue(login.isShowing());
        set(login, R.id.et_login_password, "right1");
        click(login, R.id.btn_login);
        waitPage("endGameTip");
    }

    @Test
    public void phoneLoginWithCode() {
        String phone = "13800000000";
        EasyToRegisterDialog d = open();
        click(d, R.id.tv_mobile_phone);
        Dialog p = latest();
        assertTrue(p instanceof MobilePhoneLoginDialog);
        set(p, R.id.et_phone, phone);
        click(p, R.id.btn_get_code);
        GameHost.waitFor(() -> tip().equals("验证码已发送"));
        // The code is read back from the server for the number it was sent to.
        String code = GameHost.server().smsCode(phone);
        assertNotNull(code);
        set(p, R.id.et_code, (code.charAt(0) == '0' ? "1" : "0") + code.substring(1));
        click(p, R.id.btn_phone_login);
        GameHost.waitFor(() -> tip().equals("验证码错误"));
        set(p, R.id.et_code, code);
        click(p, R.id.btn_phone_login);
        waitPage("endGameTip");
    }

    @Test
    public void weChatLoginGivesUserId() throws Exception {
        EasyToRegisterDialog d = open();
        click(d, R.id.tv_weixin);
        // The WeChat button is expected to start WXEntryActivity. Robolectric only records the
        // intent, so the activity is built from it, and the test waits for it to finish.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<WXEntryActivity> wx = Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
        GameHost.waitFor(() -> wx.get().isFinishing());
        waitPage("endGameTip");
        // uid and wxdata are static fields of AppActivity, read by reflection. The uid must be all
        // digits, and the nickname in wxdata must be a fixed prefix followed by that uid.
        String uid = (String) GameHost.field(AppActivity.class, null, "uid");
        assertTrue(uid.matches("\\d+"));
        assertTrue(((String) GameHost.field(AppActivity.class, null, "wxdata")).contains("\"nickname\":\"微信用户" + uid + "\""));
        wx.destroy();
    }

    @Test
    public void passwordVisibilityToggle() {
        EasyToRegisterDialog d = open();
        CheckBox visible = d.findViewById(R.id.cb_password_visible);
        EditText password = d.findViewById(R.id.et_password);
        visible.setChecked(true);
        // When checked, the password shows as plain text through HideReturnsTransformationMethod;
        // when unchecked, it is masked again.
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        visible.setChecked(false);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void noticesCloseThemselves() {
        long start = System.currentTimeMillis();
        TipDialog tip = new TipDialog(activity, "x");
        tip.show();
        assertTrue(tip.isShowing());
        GameHost.waitFor(() -> !tip.isShowing());
        // The tip must stay up for at least 450 ms before closing itself; the showTost dialog
        // below must stay at least 1900 ms.
        assertTrue(System.currentTimeMillis() - start >= 450);
        EasyToRegisterDialog d = open();
        start = System.currentTimeMillis();
        d.showTost("msg");
        Dialog toast = latest();
        assertTrue(toast instanceof FloatShowActionDialog && toast.isShowing());
        assertEquals("msg", text(toast, R.id.action_text));
        GameHost.waitFor(() -> !toast.isShowing());
        assertTrue(System.currentTimeMillis() - start >= 1900);
    }

    private EasyToRegisterDialog open() {
        // RequestLogin is static and opens the register dialog, which is then the latest dialog.
        AppActivity.RequestLogin();
        EasyToRegisterDialog d = (EasyToRegisterDialog) latest();
        // Waiting for a tg name makes sure the dialog's first name request has finished before the
        // test acts.
        GameHost.waitFor(() -> text(d, R.id.et_user).startsWith("tg"));
        return d;
    }

    private void waitPage(String event) {
        // The check compares the exact script string that the game view evaluated last.
        String js = "javascript:cc.director.emit('" + event + "')";
        GameHost.waitFor(() -> js.equals(GameHost.lastJs(activity)));
    }

    private String agreementUrl() {
        WebView web = latest().findViewById(R.id.zspaywebView);
        return shadowOf(web).getLastLoadedUrl();
    }

    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    private static String tip() {
        // Returns an empty string when the latest dialog is not a TipDialog, so a wait for a tip
        // keeps polling.
        return latest() instanceof TipDialog ? text(latest(), R.id.tv_tip) : "";
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static void set(Dialog d, int id, String value) {
        ((TextView) d.findViewById(id)).setText(value);
    }

    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
    }
}
