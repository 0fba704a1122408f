/*
 * Shared helpers for the tests and the start. server() lazily starts a platform server on the port
 * of apiUrl from the app's config. launch() installs a certificate on the package, builds
 * AppActivity and runs the main looper until the game WebView appears. Other helpers read private
 * static or singleton fields by reflection, or send requests through the app's RequestManager and
 * wait for the answer. All of them let asynchronous work finish through waitFor: server answers
 * arrive on other threads and are handled on the main looper, which Robolectric runs only when
 * idled.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixtatec.mszcmygdt.R;
import com.lanvadex.core.RequestManager;
import com.lanvadex.means.OutilString;
import com.lanvadex.means.OutilTool;
import com.lanvadex.msdk.ZSwanCore;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.lanvadex.msdk.api.listener.ZSResultListener;
import com.zalbetro.floatview.FloatView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubserver.PlatformServer;

/**
 * The host's part, for the start and the tests: the platform stand-in server on the port of apiUrl,
 * a signing certificate of the host's own for the package, and AppActivity launched until init answered.
 */
public final class GameHost {
    private static PlatformServer server;

    private GameHost() {
    }

    /**
     * Synchronized so two callers never start two servers; apiUrl must name an explicit port,
     * since URI.getPort gives -1 when it has none.
     */
    public static synchronized PlatformServer server() {
        if (server == null) {
            String apiUrl = OutilTool.readPropertites(RuntimeEnvironment.getApplication(), OutilString.CONFIG_FILE).getProperty("apiUrl");
            server = PlatformServer.start(URI.create(apiUrl).getPort());
        }
        return server;
    }

    public static synchronized void stopServer() {
        if (server != null) {
            server.stop();
            // Cleared so the next server() call starts a new one.
            server = null;
        }
    }

    /** An installed app always has a certificate; this one is not the one AppActivity expects. */
    public static void giveCertificate() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Replaces whatever signatures the package had with a single certificate made of these
        // bytes.
        info.signatures = new Signature[] {new Signature("0a1b2c3d4e5f")};
    }

    public static ActivityController<AppActivity> launch() {
        server();
        // Installed before the activity is built, so the certificate is in place from its first
        // start.
        giveCertificate();
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        // setup only runs the start lifecycle; the game view is added once init is answered, and
        // waitFor lets that happen.
        waitFor(() -> gameView(controller.get()) != null);
        return controller;
    }

    /** The game's WebView, at index 0 of viewGroup once init succeeded. */
    public static WebView gameView(Activity activity) {
        ViewGroup group = activity.findViewById(R.id.viewGroup);
        // Null while viewGroup has no child or its first child is another view, as before init
        // answers or after it failed.
        return group.getChildAt(0) instanceof DefaultWebView ? (WebView) group.getChildAt(0) : null;
    }

    public static String lastJs(Activity activity) {
        return shadowOf(gameView(activity)).getLastEvaluatedJavascript();
    }

    /** A private field of the app, read as a test sees what the program holds. */
    public static Object field(Class<?> type, Object owner, String name) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            // owner is null for a static field.
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            // Turns a wrong field name into a test failure that keeps the cause.
            throw new AssertionError(e);
        }
    }

    /** The listener AppActivity handed to ZSwanCore.init, through which the SDK reports to the game. */
    public static TgPlatFormListener platformListener() {
        return (TgPlatFormListener) field(AppActivity.class, null, "tgPlatFormListener");
    }

    public static FloatView floatView() {
        return (FloatView) field(ZSwanCore.class, ZSwanCore.getInstance(), "floatView");
    }

    /** A request to the platform server through the app's own client; the answer must be a success. */
    public static Bundle post(Context context, String action, String... pairs) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            // Pairs alternate key and value: (username, u, password, p) gives {username=u,
            // password=p}; an odd count throws on the missing value.
            map.put(pairs[i], pairs[i + 1]);
        }
        // Holds the Bundle on success or the message on failure; the request answers on another
        // thread.
        AtomicReference<Object> answer = new AtomicReference<>();
        new RequestManager(context).post(action, map, new ZSResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                answer.set(bundle);
            }

            @Override
            public void onFailture(String s) {
                answer.set(s);
            }
        });
        waitFor(() -> answer.get() != null);
        if (!(answer.get() instanceof Bundle)) {
            // A failure message becomes the assertion text.
            throw new AssertionError(answer.get());
        }
        return (Bundle) answer.get();
    }

    /** Runs the main looper until the condition holds, as the platform's answers arrive on other threads. */
    public static void waitFor(BooleanSupplier condition) {
        // Gives up after 15 seconds.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Runs tasks already posted to the main looper, where the callbacks land, then sleeps
            // briefly so worker threads can progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
