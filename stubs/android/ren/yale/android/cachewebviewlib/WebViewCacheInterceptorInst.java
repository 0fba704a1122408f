// Stand-in for CacheWebView's singleton entry point (ren.yale.android.cachewebviewlib): delegates to the
// interceptor built in init, and does nothing before it.
package ren.yale.android.cachewebviewlib;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

/**
 * Each init call replaces the interceptor, and volatile makes the new one visible to other
 * threads.
 */
public final class WebViewCacheInterceptorInst {
    private static final WebViewCacheInterceptorInst INSTANCE = new WebViewCacheInterceptorInst();

    private volatile WebViewCacheInterceptor interceptor;

    private WebViewCacheInterceptorInst() {
    }

    public static WebViewCacheInterceptorInst getInstance() {
        return INSTANCE;
    }

    public void init(WebViewCacheInterceptor.Builder builder) {
        interceptor = new WebViewCacheInterceptor(builder);
    }

    public void loadUrl(String url, String userAgent) {
        WebViewCacheInterceptor i = interceptor;
        if (i != null) {
            i.loadUrl(url, userAgent);
        }
    }

    public WebResourceResponse interceptRequest(WebResourceRequest request) {
        WebViewCacheInterceptor i = interceptor;
        return i == null ? null : i.interceptRequest(request);
    }
}
