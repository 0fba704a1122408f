/*
 * Sends every platform API call as a form-encoded POST on a new background thread and turns the
 * flat JSON reply into a Bundle of strings. It then hands either that Bundle or a failure reason
 * to a ZSResultListener on the main looper. The base URL is the apiUrl property of the assets
 * config, read once in the constructor. Each post gets its own thread with no queue or
 * cancellation, so callers may update UI from the listener but must not count on replies arriving
 * in the order the requests were sent.
 */
package com.lanvadex.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lanvadex.means.OutilString;
import com.lanvadex.means.OutilTool;
import com.lanvadex.msdk.BaseZHwanCore;
import com.lanvadex.msdk.api.listener.ZSResultListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * 平台服务器的客户端：表单POST到 apiUrl/接口名，返回JSON，code为1时成功。
 * 请求在子线程中进行，结果回到主线程。
 */
public class RequestManager {
    /**
     * 服务器没有应答时onFailture收到的原因
     */
    public static final String NO_ANSWER = "网络连接失败，请稍后重试";

    private final String apiUrl;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RequestManager(Context context) {
        // If the config is missing or has no apiUrl, apiUrl is empty. Every URL then starts with
        // "/" and has no protocol, so the URL constructor throws and each request ends in the
        // NO_ANSWER failure.
        apiUrl = OutilTool.readPropertites(context, OutilString.CONFIG_FILE).getProperty("apiUrl", "");
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public void post(final String action, final Map<String, ?> params, final ZSResultListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = null;
                // bundle starts as null and reason as NO_ANSWER, so any exception (network error,
                // body that is not JSON) ends as onFailture(NO_ANSWER).
                String reason = NO_ANSWER;
                try {
                    JSONObject json = new JSONObject(request(action, params));
                    bundle = new Bundle();
                    Iterator<String> keys = json.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // optString stores every value as text, so numbers and nested objects
                        // arrive as their JSON text. For example, {"code":1} gives code "1", which
                        // the check below accepts.
                        bundle.putString(key, json.optString(key));
                    }
                    // A reply whose code is not "1" becomes a failure carrying msg, or an empty
                    // reason if msg is missing. For example, {"code":"0","msg":"x"} calls
                    // onFailture("x").
                    if (!"1".equals(bundle.getString("code"))) {
                        reason = bundle.getString("msg", "");
                        bundle = null;
                    }
                } catch (Exception e) {
                    // The exception is only logged; bundle is still null, so the listener gets
                    // onFailture with NO_ANSWER.
                    BaseZHwanCore.sendLog("请求" + action + "失败：" + e);
                }
                // Copied into final locals so the anonymous Runnable can capture them.
                final Bundle result = bundle;
                final String failReason = reason;
                // Posting to the main-looper Handler makes every listener callback run on the UI
                // thread, whatever thread called post.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            listener.onSuccess(result);
                        } else {
                            listener.onFailture(failReason);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Joins the params as key=value pairs with '&', in the map's iteration order, with both sides
     * URL-encoded as UTF-8. Values go through String.valueOf, so for example {gid=7, cid="a b"}
     * becomes gid=7&cid=a+b.
     */
    private String request(String action, Map<String, ?> params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        // The action is added as a path segment: an apiUrl of X with action login posts to
        // X/login.
        HttpURLConnection connection = (HttpURLConnection) new URL(apiUrl + "/" + action).openConnection();
        // Both timeouts are in milliseconds. A silent server therefore fails after about ten
        // seconds on connect or on a read, which ends in NO_ANSWER.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        // try-with-resources closes the request body stream before the response code is read.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        // For status 400 and above the error stream is read instead, so an error body that is JSON
        // with code and msg still reaches the listener as a normal reply.
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            answer.write(buffer, 0, n);
        }
        in.close();
        connection.disconnect();
        // The body is decoded as UTF-8, whatever charset the server declares.
        return answer.toString("UTF-8");
    }
}
