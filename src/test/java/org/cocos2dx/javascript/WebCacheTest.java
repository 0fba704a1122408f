/*
 * Checks the asset cache of the game WebView's client after a full launch. A request whose
 * extension is listed must be answered from the app's assets, with the same bytes as the file
 * under src/test/assets. An html page must give null, so the WebView fetches it from the network
 * even though a copy sits in assets. A file that is not present must give null as well.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebCacheTest {
    private static final String BASE = "http://127.0.0.1:18321/game/";
    private ActivityController<AppActivity> controller;

    @After
    public void tearDown() {
        // The only test launches first, so the controller is set by teardown.
        controller.destroy();
    }

    @Test
    public void listedExtensionsComeFromAssetsAndHtmlFromTheNetwork() throws Exception {
        controller = GameHost.launch();
        WebView view = GameHost.gameView(controller.get());
        WebViewClient client = shadowOf(view).getWebViewClient();
        byte[] expected = Files.readAllBytes(Paths.get("src/test/assets/static/game/res/main.js"));
        // The served bytes must match the source file exactly.
        assertArrayEquals(expected, client.shouldInterceptRequest(view, get(BASE + "res/main.js")).getData().readAllBytes());
        // index.html is in assets/static too, yet html always goes to the network.
        assertNull(client.shouldInterceptRequest(view, get(BASE + "index.html")));
        // A path missing from the assets falls through to the network too.
        assertNull(client.shouldInterceptRequest(view, get(BASE + "res/absent.png")));
    }

    /**
     * Only the URL varies; the rest describes a plain subresource GET with no headers.
     */
    private static WebResourceRequest get(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
