// Stand-in for CacheWebView's interceptor (ren.yale.android.cachewebviewlib): serves GET requests for allowed
// extensions from the app's assets dir; keeps no disk cache at all (the cache size is only recorded).
package ren.yale.android.cachewebviewlib;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import ren.yale.android.cachewebviewlib.config.CacheExtensionConfig;

public class WebViewCacheInterceptor {
    private static final String TAG = "CacheWebView";

    private final Context context;
    private final long cacheSize;
    private final boolean debug;
    private final CacheExtensionConfig extensionConfig;
    private final String assetsDir;
    private volatile String pageUrl;
    private volatile String userAgent;

    public WebViewCacheInterceptor(Builder builder) {
        context = builder.context;
        cacheSize = builder.cacheSize;
        debug = builder.debug;
        extensionConfig = builder.extensionConfig != null ? builder.extensionConfig : new CacheExtensionConfig();
        assetsDir = builder.assetsDir;
    }

    public void loadUrl(String url, String userAgent) {
        pageUrl = url;
        this.userAgent = userAgent;
        if (debug) {
            Log.d(TAG, "page " + url);
        }
    }

    public WebResourceResponse interceptRequest(WebResourceRequest request) {
        if (request == null || request.getUrl() == null || !"GET".equalsIgnoreCase(request.getMethod())) {
            return null;
        }
        Uri url = request.getUrl();
        String path = url.getPath();
        if (path == null || path.contains("..")) {
            return null;
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        String ext = name.substring(dot + 1).toLowerCase(Locale.ROOT);
        if (!extensionConfig.canCache(ext)) {
            return null;
        }
        String relative = path;
        while (relative.startsWith("/")) {
            relative = relative.substring(1);
        }
        String asset = assetsDir == null || assetsDir.isEmpty() ? relative
                : (assetsDir.endsWith("/") ? assetsDir : assetsDir + "/") + relative;
        InputStream stream;
        try {
            stream = context.getAssets().open(asset);
        } catch (IOException e) {
            if (debug) {
                Log.d(TAG, "no asset " + asset + ", network for " + url);
            }
            // Returning null lets the WebView fetch the file itself; the real interceptor
            // downloads it with its own HTTP client and keeps it in its disk cache.
            return null;
        }
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (mime == null) {
            mime = "application/octet-stream";
        }
        if (debug) {
            Log.d(TAG, "asset " + asset + " for " + url);
        }
        return new WebResourceResponse(mime, "UTF-8", stream);
    }

    public static class Builder {
        private final Context context;
        private long cacheSize;
        private boolean debug;
        private CacheExtensionConfig extensionConfig;
        private String assetsDir;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCacheSize(long cacheSize) {
            this.cacheSize = cacheSize;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setCacheExtensionConfig(CacheExtensionConfig config) {
            extensionConfig = config;
            return this;
        }

        public Builder setAssetsDir(String assetsDir) {
            this.assetsDir = assetsDir;
            return this;
        }
    }
}
