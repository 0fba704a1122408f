// Stand-in for the ReYun tracking helper (com.reyun): records and logs each call, sends nothing.
package com.reyun;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReYunUtil {
    /**
     * Static, so it collects calls from every instance and is never cleared.
     */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<>());

    private final Context context;

    public ReYunUtil(Context context) {
        this.context = context;
    }

    public void setAdShow(String platform, String adId, String type) {
        record("adShow platform=" + platform + " adId=" + adId + " type=" + type);
    }

    public void setAdClick(String platform, String adId) {
        record("adClick platform=" + platform + " adId=" + adId);
    }

    private static void record(String line) {
        EVENTS.add(line);
        Log.i("ReYunUtil", line);
    }
}
