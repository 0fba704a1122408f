/*
 * A WebView for layout inflation, with JavaScript and DOM storage turned on. Its client keeps
 * every navigation inside this view and sends each resource request through the cache interceptor
 * singleton first.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

/**
 * 游戏的WebView：开启JS和DOM存储，页面留在本View中，资源请求先经缓存拦截
 */
public class DefaultWebView extends WebView {

    public DefaultWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false makes this WebView load the URL itself instead of handing it to
                // another app.
                return false;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // When the interceptor returns null, the WebView fetches the resource as it
                // normally would.
                return WebViewCacheInterceptorInst.getInstance().interceptRequest(request);
            }
        });
    }
}
