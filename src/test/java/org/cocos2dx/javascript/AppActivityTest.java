/*
 * Robolectric tests that drive AppActivity through GameHost: a launch starts the platform server
 * if needed, installs a certificate and waits for the game WebView. Each test then calls a bridge
 * or listener method and checks what reached the page, the server or a reporting helper.
 * RecordingWebView is the WebView shadow, so every evaluated script stays in order, which matters
 * when one call emits two scripts. Static state is put back in finally blocks so no test leaks
 * into the next: the session token, the TouTiaoUtil properties, the security manager and the
 * server's paid flag.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.game.GameReportHelper;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.ixtatec.mszcmygdt.R;
import com.lanvadex.means.OutilString;
import com.lanvadex.means.OutilTool;
import com.lanvadex.msdk.api.LoginInfomayi;
import com.ralvotix.TouTiaoUtil;
import com.reyun.ReYunUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import stubserver.PlatformServer;

/** The platform core and the game bridge: launch, page bridge, login callback, purchase, role, ads, exit, lifecycle. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppActivityTest.RecordingWebView.class)
public class AppActivityTest {
    /** Keeps every script the app evaluates, in order (ShadowWebView keeps only the last). */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Static and shared by every WebView of a test; setUp empties it, so it holds only scripts
         * from the current test.
         */
        static final List<String> JS = Collections.synchronizedList(new ArrayList<>());

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            JS.add(script);
            // Calling through keeps ShadowWebView's own last-script record, which GameHost.lastJs
            // reads.
            super.evaluateJavascript(script, callback);
        }
    }

    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @Before
    public void setUp() {
        RecordingWebView.JS.clear();
    }

    @After
    public void tearDown() {
        // controller stays null for tests that never launch, and a test that already destroyed the
        // activity must not destroy it twice.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.destroy();
        }
    }

    private void launch() {
        controller = GameHost.launch();
        activity = controller.get();
    }

    /**
     * wxdata may be null; the callback still gets uid 10001 and token tok.
     */
    private static Bundle login(String wxdata) {
        Bundle b = new Bundle();
        b.putString("uid", "10001");
        b.putString("token", "tok");
        b.putString("wxdata", wxdata);
        return b;
    }

    /** A session token from a real registration on the platform server, kept as the login presenter does. */
    private String registerSession() {
        // The nanoTime suffix makes every username new, so repeated registrations on the shared
        // server do not collide; post fails the test unless the server answers with success.
        String token = GameHost.post(activity, "register", "username", "core" + System.nanoTime(), "password", "pw123456").getString("token");
        // Kept in the static field so later purchase and role calls send it; tests that register
        // clear it again in finally.
        LoginInfomayi.zhognshangToken = token;
        return token;
    }

    @Test // jobs 1, 21
    public void launchLoadsGamePageWithBridge() {
        launch();
        WebView web = GameHost.gameView(activity);
        String addr = activity.getString(R.string.clientaddr);
        // The URL must be the clientaddr string, then ?r= with one or more digits, then
        // &pf=mayiH5tab; Pattern.quote keeps dots and other regex characters in the address
        // literal.
        assertTrue(shadowOf(web).getLastLoadedUrl().matches(java.util.regex.Pattern.quote(addr) + "\\?r=\\d+&pf=mayiH5tab"));
        // The activity itself is the object exposed to the page under the name AppActivity.
        assertSame(activity, shadowOf(web).getJavascriptInterface("AppActivity"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loadingView).getVisibility());
        String ttAppId = OutilTool.readPropertites(activity, OutilString.CONFIG_FILE).getProperty("ttAPPID");
        assertEquals(ttAppId, AppLog.getAppId());
    }

    @Test // job 1, InitCallback(0)
    public void initFailureLoadsNoGame() {
        // With no server the init request cannot be answered, so the SDK reports failure.
        GameHost.stopServer();
        try {
            // Built directly rather than with GameHost.launch, which would start the server again
            // and wait for a game view that never appears.
            controller = Robolectric.buildActivity(AppActivity.class).setup();
            // Waits for a ZSwanCore log line holding the init-failure text before checking that no
            // game view was added.
            GameHost.waitFor(() -> ShadowLog.getLogsForTag("ZSwanCore").stream().anyMatch(l -> l.msg.contains("初始化失败")));
            assertNull(GameHost.gameView(controller.get()));
        } finally {
            // Starts a fresh server so later tests find one.
            GameHost.server();
        }
    }

    @Test // job 2
    public void splashEndRemovesFlashScene() {
        launch();
        assertNotNull(activity.findViewById(R.id.flashView));
        // JSToBigBlueH5 makes the loading view INVISIBLE, not GONE, and takes the flash view out
        // of the layout, so findViewById then gives null.
        activity.JSToBigBlueH5();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.loadingView).getVisibility());
        assertNull(activity.findViewById(R.id.flashView));
    }

    @Test // job 3
    public void pageQueries() throws Exception {
        assertTrue(AppActivity.getUnion());
        assertTrue(AppActivity.IsMiYaPlatform());
        assertEquals("mayiH5tab", AppActivity.getVideoTYpe());
        assertEquals("", AppActivity.getPlatformTYpe());
        assertEquals("", AppActivity.bigBlueTestUpdateType());
        // The WebView exposes only methods carrying @JavascriptInterface to the page, so each
        // static query must keep the annotation.
        for (String m : new String[] {"getUnion", "IsMiYaPlatform", "getVideoTYpe", "getPlatformTYpe", "bigBlueTestUpdateType"}) {
            assertTrue(m, AppActivity.class.getMethod(m).isAnnotationPresent(JavascriptInterface.class));
        }
    }

    @Test // job 6
    public void loginCallbackShowsFloatAndChecksSignature() throws Exception {
        launch();
        // Result 1 with wxdata JSON: the page gets endGameTip, the float icon shows, and the
        // openid oid42 becomes the crash-report user id.
        GameHost.platformListener().LoginCallback(1, login("{\"nickname\":\"n\",\"openid\":\"oid42\",\"sex\":\"1\"}"));
        assertEquals("javascript:cc.director.emit('endGameTip')", GameHost.lastJs(activity));
        assertEquals(View.VISIBLE, GameHost.floatView().getVisibility());
        assertEquals("oid42", CrashReport.getUserId());
        // Result 0 with an empty bundle makes the page emit LoginFailReLogin instead.
        GameHost.platformListener().LoginCallback(0, new Bundle());
        assertEquals("javascript:cc.director.emit('LoginFailReLogin')", GameHost.lastJs(activity));
    }

    @Test // job 6, the signature check's input
    public void signatureIsUppercaseMd5OfCertificate() throws Exception {
        launch();
        byte[] cert = activity.getPackageManager()
                .getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(cert)) {
            // Two uppercase hex digits per byte, so a digest byte 0x0a gives 0A and the whole
            // string has 32 characters.
            hex.append(String.format("%02X", b));
        }
        assertEquals(hex.toString(), AppActivity.getSignature());
        // The certificate installed by giveCertificate does not hash to the value held in sing.
        assertNotEquals(GameHost.field(AppActivity.class, null, "sing"), AppActivity.getSignature());
    }

    @Test // jobs 15, 21
    public void purchaseCreatesOrderAndReportsResult() {
        launch();
        PlatformServer server = GameHost.server();
        String token = registerSession();
        // Cleared so the first report lands at index 0 and the count can be awaited.
        GameReportHelper.EVENTS.clear();
        try {
            // The third argument is the amount; the server is not paid yet, so the report reads
            // success=false amount=6.
            AppActivity.purchase("g1", "s1", "6", "p1", "gem", "gems", "1", "1", "r", "role1", "srv", "", "0");
            GameHost.waitFor(() -> GameReportHelper.EVENTS.size() == 1);
            assertTrue(GameReportHelper.EVENTS.get(0), GameReportHelper.EVENTS.get(0).matches("purchase .*success=false amount=6"));
            // Found by this test's session token, since the shared server keeps orders from other
            // tests.
            Map<String, String> order = server.orders.stream().filter(o -> token.equals(o.get("token"))).findFirst().get();
            assertEquals("weixin", order.get("payName"));
            assertEquals("g1", order.get("gameOrder"));
            // Once the server marks orders paid, a second purchase with a new game order reports
            // success=true.
            server.setPaid(true);
            AppActivity.purchase("g2", "s1", "6", "p1", "gem", "gems", "1", "1", "r", "role1", "srv", "", "0");
            GameHost.waitFor(() -> GameReportHelper.EVENTS.size() == 2);
            assertTrue(GameReportHelper.EVENTS.get(1).contains("success=true"));
        } finally {
            // Reset so the shared server and the static token do not carry into later tests.
            server.setPaid(false);
            LoginInfomayi.zhognshangToken = "";
        }
    }

    @Test // job 21, a config without isOpenTT: TouTiao is off
    public void touTiaoWithoutIsOpenTTReportsNothing() {
        Object prop = GameHost.field(TouTiaoUtil.class, null, "prop");
        // An empty Properties has no isOpenTT key, so TouTiao counts as off.
        ReflectionHelpers.setStaticField(TouTiaoUtil.class, "prop", new Properties());
        GameReportHelper.EVENTS.clear();
        try {
            TouTiaoUtil.init();
            TouTiaoUtil.onEventRegister();
            TouTiaoUtil.onEventPurchase(new HashMap<>(), false);
            assertTrue(GameReportHelper.EVENTS.isEmpty());
        } finally {
            // Puts the configured properties back for the tests that follow.
            ReflectionHelpers.setStaticField(TouTiaoUtil.class, "prop", prop);
        }
    }

    @Test // job 16
    public void roleReportReachesServer() {
        launch();
        String token = registerSession();
        try {
            // The report is sent asynchronously; waitFor drives the looper until the server has
            // stored role77 with this session's token.
            AppActivity.sendInfoGame("s1", "srv", "role77", "hero", "3", "100", "200", "0");
            GameHost.waitFor(() -> GameHost.server().roles.stream().anyMatch(r -> "role77".equals(r.get("roleid"))));
            Map<String, String> role = GameHost.server().roles.stream().filter(r -> "role77".equals(r.get("roleid"))).findFirst().get();
            assertEquals(token, role.get("token"));
            assertEquals("enterGameView", role.get("type"));
        } finally {
            LoginInfomayi.zhognshangToken = "";
        }
    }

    @Test // job 17
    public void rewardedVideo() throws Exception {
        launch();
        Field adField = AppActivity.class.getDeclaredField("mttRewardVideoAd");
        adField.setAccessible(true);
        // mttRewardVideoAd is static, so null goes in with no owner, and the test starts with no
        // loaded ad.
        adField.set(null, null);
        // With no ad, showAds tells the page playVideoError and leaves a loaded, ready ad in the
        // field.
        activity.showAds();
        assertEquals("javascript:window.gamePlatforms.playVideoError()", GameHost.lastJs(activity));
        TTRewardVideoAd first = (TTRewardVideoAd) adField.get(null);
        assertTrue(first.getMediationManager().isReady());

        // Cleared so the list holds only what the second showAds evaluates.
        RecordingWebView.JS.clear();
        ReYunUtil.EVENTS.clear();
        activity.showAds();
        // Both scripts come from one call, so lastJs alone would miss the first; reward comes
        // before status.
        assertEquals(List.of("javascript:window.gamePlatforms.GrantMiYaVideoRwd()",
                "javascript:window.gamePlatforms.setPlayVideoStatus()"), RecordingWebView.JS);
        assertTrue(ReYunUtil.EVENTS.get(0).startsWith("adShow platform=csj"));
        TTRewardVideoAd next = (TTRewardVideoAd) adField.get(null);
        // Showing uses up the ad: the field then holds a newly loaded one that is ready again.
        assertNotSame(first, next);
        assertTrue(next.getMediationManager().isReady());
    }

    /**
     * A SecurityException subtype, so checkExit may throw it and carry the exit status out of
     * System.exit to the catch below.
     */
    private static final class ExitRequested extends SecurityException {
        final int status;

        ExitRequested(int status) {
            this.status = status;
        }
    }

    @Test // job 18
    @SuppressWarnings("removal")
    public void exitGameEndsProcess() {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Empty so that installing this manager, and restoring the previous one in finally,
            // pass their permission checks.
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // System.exit asks the manager before ending the JVM, so throwing here keeps the
                // test run alive.
                throw new ExitRequested(status);
            }
        });
        try {
            AppActivity.exitGame();
            fail("exitGame returned");
        } catch (ExitRequested e) {
            assertEquals(0, e.status);
        } finally {
            System.setSecurityManager(previous);
        }
    }

    @Test // job 19
    public void destroyRemovesFloatIcon() throws Exception {
        launch();
        GameHost.platformListener().LoginCallback(1, login(null));
        View icon = GameHost.floatView();
        // The icon attaches to the window asynchronously, so the test waits before destroying.
        GameHost.waitFor(icon::isAttachedToWindow);
        // After the full lifecycle the ZSwanCore field is null at once, while the icon's detach
        // may come a little later.
        controller.pause().stop().destroy();
        assertNull(GameHost.floatView());
        GameHost.waitFor(() -> !icon.isAttachedToWindow());
    }
}
