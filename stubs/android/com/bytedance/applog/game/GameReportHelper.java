// Stand-in for the ByteDance AppLog game events (com.bytedance.applog.game): records and logs each event, sends nothing.
package com.bytedance.applog.game;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Events pile up in the static EVENTS list and are never cleared; lock the list while iterating
 * it.
 */
public final class GameReportHelper {
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<>());

    private GameReportHelper() {
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
            String currency, boolean isSuccess, int amount) {
        record("purchase type=" + type + " name=" + name + " id=" + id + " num=" + num + " channel=" + channel
                + " currency=" + currency + " success=" + isSuccess + " amount=" + amount);
    }

    public static void onEventRegister(String method, boolean isSuccess) {
        record("register method=" + method + " success=" + isSuccess);
    }

    private static void record(String line) {
        EVENTS.add(line);
        Log.i("GameReportHelper", line);
    }
}
